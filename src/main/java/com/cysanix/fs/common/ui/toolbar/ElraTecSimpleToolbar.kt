/*
 * Inflates a toolbar layout into this frame, wires its back image to a back-press listener, and
 * lets callers set the title text.
 */
package com.cysanix.fs.common.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import kotlinx.android.synthetic.main.layout_elratec_simple_toolbar.view.toolbar_title
import app.navigation2.BackPressClickListener
import uk.co.tallevel.fli.palace.R

class ElraTecSimpleToolbar constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    init {
        inflate(context, R.layout.layout_elratec_simple_toolbar, this)

        // This must come after inflate, because before it the lookup finds no back view.
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener(BackPressClickListener(context))
    }

    fun setTitle(title: String) {
        toolbar_title.text = title
    }
}
