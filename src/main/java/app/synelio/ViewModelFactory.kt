package app.synelio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates [SyneLioViewModel] instances.
 */
class ViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is ignored, so any model type gets a SyneLioViewModel and the
        // unchecked cast fails at the caller if it asked for another type.
        return SyneLioViewModel() as T
    }
}
