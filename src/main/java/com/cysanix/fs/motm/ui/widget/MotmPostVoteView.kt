/*
 * Inflates the post-vote layout into this frame and shows the powered-by image only when
 * AppContainer reports it is initialized; otherwise the image is INVISIBLE, so it still takes up
 * its space.
 */
package com.cysanix.fs.motm.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import app.di.AppContainer
import uk.co.tallevel.fli.palace.R

class MotmPostVoteView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet, 0) {

    interface Listener {
        fun onVote()
        fun onCancel()
        fun onRetry()
    }

    init {
        inflate(context, R.layout.layout_motm_post_vote, this)
        findViewById<ImageView>(R.id.powered_by_elratec).visibility = if (AppContainer.initialized)
            {VISIBLE} else {INVISIBLE}
    }
}
