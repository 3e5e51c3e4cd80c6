/*
 * Reads an identifier from the view's XML attributes, builds a video collection for it and starts
 * that collection during construction. Click callbacks are passed on to the collection, and the
 * collection is cleared when the view leaves the window.
 */
package com.cysanix.video.stream.ui.home

import android.content.Context
import android.util.AttributeSet
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.StreamVideoCollection
import com.cysanix.video.stream.core.models.StreamVideo
import com.cysanix.video.ui.home.VideoHomeView

class StreamHomeView : VideoHomeView {

    private val collection: StreamVideoCollection

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.VideoHomeView,
                0,
                0
        )
        val optaId = typedArray.getString(R.styleable.VideoHomeView_optaId)
        typedArray.recycle()

        // Throws IllegalArgumentException when the attribute is missing, so every layout using
        // this view must supply it.
        collection = StreamVideoCollection(requireNotNull(optaId), 1)

        start(collection)
    }

    var onClick: ((video: StreamVideo) -> Unit)? = null
        set(value) {
            collection.callback = value
            field = value
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        collection.clear()
    }
}
