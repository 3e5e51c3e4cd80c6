/*
 * Carries optional bridge settings across Android Parcels; writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: linked ids, categories,
 * single-page flag, share flag.
 */
package app.bridge.model

import android.os.Parcel
import android.os.Parcelable

data class BridgeConfig(
    val linkedIds: Map<String, List<String>>? = null,
    val categories: List<String>? = null,
    val singlePage: Boolean? = null,
    val isShareEnabled: Boolean = true,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A present map is written as 1, its size, then each key followed by its string list,
        // while null writes only 0; for example {"a": ["x"]} writes 1, 1, "a", ["x"].
        linkedIds?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            for ((key, value) in it) {
                out.writeString(key)
                out.writeStringList(value)
            }
        } ?: out.writeInt(0)

        out.writeStringList(categories)

        // The nullable Boolean uses a presence int followed by the value, so false writes 1, 0 and
        // null writes only 0.
        singlePage?.let {
            out.writeInt(1)
            out.writeInt(if (it) 1 else 0)
        } ?: out.writeInt(0)

        out.writeInt(if (isShareEnabled) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BridgeConfig> {

            override fun createFromParcel(parcel: Parcel): BridgeConfig {
                val linkedIds = when (parcel.readInt()) {
                    0 -> null
                    else -> {
                        val size = parcel.readInt()
                        // LinkedHashMap keeps the entries in the order they were written.
                        val map = LinkedHashMap<String?, List<String>?>(size)
                        for (i in 0 until size) {
                            val key = parcel.readString()
                            val value = parcel.createStringArrayList()
                            map[key] = value
                        }
                        @Suppress("UNCHECKED_CAST")
                        map as Map<String, List<String>>
                    }
                }
                val categories = parcel.createStringArrayList()
                // Reading mirrors the writer's presence marker, so any nonzero first int means a
                // value int follows.
                val singlePage = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt() != 0
                }
                // The share flag is not nullable, so it has no presence marker.
                val shareEnabled = parcel.readInt() != 0
                return BridgeConfig(linkedIds, categories, singlePage, shareEnabled)
            }

            override fun newArray(size: Int): Array<BridgeConfig?> = arrayOfNulls(size)
        }
    }
}
