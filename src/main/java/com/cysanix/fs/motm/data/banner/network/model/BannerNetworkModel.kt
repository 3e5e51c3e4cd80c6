/*
 * Header, footer and body image strings plus two colour strings, each defaulting to null.
 */
package com.cysanix.fs.motm.data.banner.network.model

data class BannerNetworkModel(
      val headerImage: String? = null
    , val headerBackgroundColour: String? = null
    , val footerImage: String? = null
    , val footerBackgroundColour: String? = null
    , val bodyImage: String? = null
)
