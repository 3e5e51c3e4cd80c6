/*
 * Operations of the bar presenter: report the type to a listener, load the banner, and release
 * subscriptions.
 */
package elratec.bar

import com.cysanix.fs.bar.core.network.model.BarModel.Type

interface ElraTecBarContract {
    fun notifyBarType()
    fun setTypeListener(listener: (type: Type) -> Unit)
    fun loadBanner()
    fun cleanUp()
}
