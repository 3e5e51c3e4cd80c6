package text

import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

/** Text styles applied to views at bind time. */
object ArticleFontMapper {
    /** Gives the text view the text appearance of this style. */
    fun applyStyle(textView: TextView, @StyleRes style: Int) = TextViewCompat.setTextAppearance(textView, style)
}
