/*
 * Card that inflates a video layout and acts as the view side of the home contract. start creates
 * the presenter over the given collection, triggers loading and makes the whole card clickable.
 * The presenter then calls the setters to fill in the title, description, category, date and
 * image. The text setters do nothing when their view is not found.
 */
package com.cysanix.video.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysanix.network.core.ICNetwork
import com.cysanix.video.core.VideoCollection
import com.cysanix.video.ui.R

open class VideoHomeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), VideoHomeContract.View {

    /**
     * Assigned in start, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: VideoHomeContract.Presenter

    init {
        ViewGroup.inflate(context, R.layout.vid__video_card_2, this)
    }

    override fun start(collection: VideoCollection) {
        presenter = VideoHomePresenter(this, collection)
        presenter.loadData()
        // Clicks are only handled after start. A click before a video has loaded makes the
        // presenter show a toast instead of playing.
        setOnClickListener { presenter.onClicked() }
    }

    // <-------------- view ----------------->

    override fun displayMessage(message: String) {
        // Short toast on the card's own context, used by the presenter when no video is loaded.
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show()
    }

    override fun setCategory(category: String?) {
        findViewById<TextView>(R.id.vid_card_category)?.let {
            // A null category, for example when the video has no tags, falls back to the default
            // category string resource.
            it.text = if (category == null) {
                context.getString(R.string.ic_vid_default_category)
            } else {
                category
            }
        }
    }

    override fun setDate(date: String) {
        findViewById<TextView>(R.id.vid_card_date)?.let {
            it.text = date
        }
    }

    override fun setDescription(description: String) {
        findViewById<TextView>(R.id.vid_description_tv)?.let {
            it.text = description
        }
    }

    override fun setHeroMedia(link: String) {
        // The load request is built from the link first and then bound to vid_thumb_iv, with null
        // passed as the second argument of into.
        val imageLoader = ICNetwork
            .imageLoader
            .load(link)


        val imageView = findViewById<ImageView>(R.id.vid_thumb_iv)
        imageLoader.into(imageView, null)
    }

    override fun setTitle(title: String) {
        findViewById<TextView>(R.id.vid_title_tv)?.let {
            it.text = title
        }
    }

    override fun setPremiumOverlay(premium: Boolean) {
        // TODO Handle premium overlay
    }
}
