/*
 * Saved view state that carries the selected page and page count with the parent View state.
 * CREATOR rebuilds it from a Parcel.
 */
package app.resources

import android.os.Parcel
import android.os.Parcelable
import android.view.View

internal class SavedState : View.BaseSavedState {

  internal var selectedPage: Int = 0
  internal var pageCount: Int = 0

  constructor(superState: Parcelable?) : super(superState)

  /**
   * The reads must match the write order in writeToParcel, selectedPage then pageCount, after the
   * superclass data; otherwise the values come back swapped.
   */
  private constructor(`in`: Parcel) : super(`in`) {
    this.selectedPage = `in`.readInt()
    this.pageCount = `in`.readInt()
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    super.writeToParcel(out, flags)
    out.writeInt(this.selectedPage)
    out.writeInt(this.pageCount)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
      override fun createFromParcel(`in`: Parcel): SavedState {
        return SavedState(`in`)
      }

      override fun newArray(size: Int): Array<SavedState?> {
        return arrayOfNulls(size)
      }
    }
  }
}
