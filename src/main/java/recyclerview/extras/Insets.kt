/*
 * Holds four item offsets as a Rect; the secondary constructor copies horizontal into left and
 * right and vertical into top and bottom.
 */
package recyclerview.extras

import android.graphics.Rect

class Insets(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    val rect = Rect(left, top, right, bottom)

    constructor(horizontal: Int = 0, vertical: Int = 0) : this(horizontal, vertical, horizontal, vertical)
}
