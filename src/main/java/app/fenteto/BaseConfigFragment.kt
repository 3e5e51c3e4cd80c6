/*
 * Provides a news fragment with a config unpacked lazily from its arguments and a view model
 * factory fetched from the application's component on attach, so getViewModelFactory must not run
 * before onAttach.
 */
package app.fenteto

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.bridge.model.BridgeConfig
import app.di2.AppComponent
import app.news.NewsFragment
import uk.co.tallevel.fli.palace.App

/**
 * News fragment configured from the config passed in its arguments.
 */
class BaseConfigFragment : NewsFragment() {

    override fun getConfig(): BridgeConfig = bridgeConfig

    /* factory taken from the app component on attach */
    override fun getViewModelFactory() = viewModelFactory
    private lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * This is read once, on first use, and throws if the arguments are missing or hold no config
     * under CONFIG_KEY.
     */
    private val bridgeConfig by lazy {
        arguments
            ?.getParcelable<BridgeConfig>("CONFIG_KEY")
            ?: throw java.lang.IllegalArgumentException("Required value was null.")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (requireActivity().application as App).also { application ->
            viewModelFactory = (application.getScope() as AppComponent).viewModelFactory.get()
        }
    }


}
