/*
 * Copies a banner network model's header, footer and body fields into a LabelSet by position, so
 * their order must match its constructor.
 */
package app.banner

import app.zenralor.LabelSet
import com.cysanix.fs.motm.data.banner.network.model.BannerNetworkModel
import io.reactivex.functions.Function

object BannerMapper : Function<BannerNetworkModel, LabelSet> {
    override fun apply(model: BannerNetworkModel) = LabelSet(
        model.headerImage,
        model.headerBackgroundColour,
        model.footerImage,
        model.footerBackgroundColour,
        model.bodyImage
    )
}
