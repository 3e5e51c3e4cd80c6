/*
 * Holds an article row's ConstraintLayout root and its image, share button, time and title views.
 * All of them are given to the constructor; it looks up nothing itself.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** Binding of layout content_item: an article row (image, title, time, share button); ArticleItemViewHolder binds it. */
class SuccessBinding(
    private val rootView: ConstraintLayout,
    val imageView: ImageView,
    val shareButton: MaterialButton,
    val timeTextView: TextView,
    val titleTextView: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
