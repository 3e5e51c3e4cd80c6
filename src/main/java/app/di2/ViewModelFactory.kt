/*
 * Resolves view models by class from a map fixed at construction; each create() asks the matching
 * provider again, so any caching is up to that provider.
 */
package app.di2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * The app's one ViewModelProvider.Factory (SingleProviderFactory kind 1, shared through the
 * component's viewModelFactoryProvider): builds a view model through the provider the
 * component's map keeps under its class; a class the map does not name cannot be built.
 */
class ViewModelFactory(
    private val providers: Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key is tried first. Failing that, the first key that is a subclass of the
        // requested class is used, so a request for a base type gets whichever matching entry the
        // map yields first.
        val provider = providers[modelClass]
            ?: providers.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("No view model provider for ${modelClass.name}")
        return provider.get() as T
    }
}
