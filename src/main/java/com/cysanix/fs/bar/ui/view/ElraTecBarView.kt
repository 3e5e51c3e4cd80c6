/*
 * Shows a banner image that a presenter decides on, and passes banner taps on to a listener the
 * caller sets. The presenter is built with the shared auth repository and bar holder, the io
 * scheduler for work, the main thread for results, and this view as its BarView. A banner load
 * starts each time the view is attached and cleanup runs on detach. The presenter answers through
 * showBanner or hideBanner, and taps go to BarClickListener.
 */
package com.cysanix.fs.bar.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import app.auth2.AuthConfig
import app.holder.AppHolder

import com.bumptech.glide.Glide
import com.cysanix.fs.bar.core.network.model.BarModel

import elratec.bar.BarClickListener
import elratec.bar.BarView
import elratec.bar.ElraTecBarContract
import elratec.bar.ElraTecBarPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ElraTecBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, null, defStyleAttr), BarView {

    val presenter: ElraTecBarContract = ElraTecBarPresenter(AuthConfig.authRepository,
        AppHolder.elraTecBar,
        Schedulers.io(),
        AndroidSchedulers.mainThread(),
        this
    )

    init {
        setOnClickListener(BarClickListener(this))
    }

    override fun hideBanner() {
        // Setting a null drawable leaves the view empty.
        setImageDrawable(null)
    }

    /**
     * Glide ties the request to the context's lifecycle and replaces whatever image the view
     * showed before.
     */
    override fun showBanner(url: String) {
        Glide
            .with(context)
            .load(url)
            .into(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so a view that is detached and attached again loads its banner
        // again.
        presenter.loadBanner()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.cleanUp()
    }

    /**
     * The listener gets the banner's type, so the caller can decide where a tap leads.
     */
    fun setOnBarClickListener(listener: (BarModel.Type) -> Unit) {
        presenter.setTypeListener(listener)
    }
}
