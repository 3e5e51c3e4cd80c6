/*
 * Carries a web-link request on the event bus and across Parcels. writeToParcel and the Parcel
 * constructor are a matched pair, CREATOR exposes that constructor to Android, and the short
 * getters give the fields again under the names the main screen reads.
 */
package app.events

import android.os.Parcel
import android.os.Parcelable
import app.analytics.events.ArticleTrackingData

/**
 * Only url is required; by default there is no tracking, no title, no web view, no login and no
 * back-stack pop.
 */
data class WebLinkRequest(
        val url: String,
        val screenTrackingEvent: ArticleTrackingData? = null,
        val toolbarTitle: Int? = null,
        val useWebView: Boolean = false,
        val requiresLogin: Boolean = false,
        val shouldPopBackStack: Boolean = false
) : SealedEvent(), Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them; moving a read or a write on
     * either side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable(WebLinkRequest::class.java.classLoader),
            // a leading flag tells whether a toolbar title follows
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        // A null tracking object is written as null, and readParcelable gives null back for it.
        parcel.writeParcelable(screenTrackingEvent, flags)
        // Int? has no direct parcel form, so a presence flag comes first: title 5 writes 1 then 5,
        // null writes only 0.
        if (toolbarTitle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(toolbarTitle)
        }
        // Booleans go as ints, 1 for true and 0 for false; any non-zero reads back as true.
        parcel.writeInt(if (useWebView) 1 else 0)
        parcel.writeInt(if (requiresLogin) 1 else 0)
        parcel.writeInt(if (shouldPopBackStack) 1 else 0)
    }

    /**
     * Zero, because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /** The names the main screen's event handler and view model read these fields by. */
    val needsLogin get() = requiresLogin
    val tracking get() = screenTrackingEvent
    val titleRes get() = toolbarTitle
    val inApp get() = useWebView
    val popBackStack get() = shouldPopBackStack

    /**
     * Android finds the Parcelable factory through a static field named CREATOR, which this named
     * companion provides.
     */
    companion object CREATOR : Parcelable.Creator<WebLinkRequest> {
        /**
         * Delegates to the secondary constructor, so the read order is kept in one place.
         */
        override fun createFromParcel(parcel: Parcel): WebLinkRequest {
            return WebLinkRequest(parcel)
        }

        override fun newArray(size: Int): Array<WebLinkRequest?> {
            return arrayOfNulls(size)
        }
    }

}
