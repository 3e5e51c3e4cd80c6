package elratec.bar

/**
 * The display side that the presenter drives: it shows a banner from a URL or hides it.
 */
interface BarView {
    fun showBanner(bannerUrl: String)
    fun hideBanner()
}
