/*
 * Contract to read a T from a Parcel and write one back.
 */
package app.parcel

import android.os.Parcel

interface ParcelCodec<T> {
    fun create(parcel : Parcel) : T
    fun write(value : T, parcel: Parcel, flags: Int)
}
