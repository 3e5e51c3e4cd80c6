/*
 * Holds a BannerService, exposed as a public property, and adds no other behaviour.
 */
package app.banner

import com.cysanix.fs.motm.data.banner.network.BannerService

class BannerRepository(val bannerService: BannerService)
