/*
 * Carries an article id and its display options as a Parcelable event. writeToParcel and
 * createFromParcel have to handle the fields in the same order, or the values land in the wrong
 * fields.
 */
package app.events

import android.os.Parcel
import android.os.Parcelable
import com.cysanix.bridge.ui.components.BridgeFragment.ToolbarStyle as a_3

data class ArticleEvent(
    val articleId: String,
    val toolbarState: a_3 = a_3.HERO,
    val isDeepLink: Boolean = false,
    val shouldPopBackStack: Boolean = false
) : SealedEvent (), Parcelable {

    override fun describeContents() = 0

    /**
     * Stores the enum by name and the booleans as 1 or 0, because Parcel has no boolean writer
     * here.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(articleId)
        out.writeString(toolbarState.name)
        out.writeInt(if (isDeepLink) 1 else 0)
        out.writeInt(if (shouldPopBackStack) 1 else 0)
    }

    /**
     * Parcelable lookup expects a static CREATOR, and the companion's name provides it.
     */
    companion object CREATOR : Parcelable.Creator<ArticleEvent> {
        override fun createFromParcel(parcel: Parcel): ArticleEvent {
            // Throws if a string is null or a name matches no ToolbarStyle constant.
            return ArticleEvent(
                parcel.readString()!!,
                a_3.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ArticleEvent?> {
            return arrayOfNulls(size)
        }
    }
}
