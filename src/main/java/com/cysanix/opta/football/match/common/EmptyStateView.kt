/*
 * Shows a placeholder block of image, title and description whose content comes from XML
 * attributes. The init block inflates the layout into this view first, so that setup's
 * findViewById calls can find the children. setup then reads the styled attributes, fills in
 * defaults and passes the values to setEmptyState.
 */
package com.cysanix.opta.football.match.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cysanix.opta.football.match.R
import app.util2.setVisible

class EmptyStateView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  init {
    // Inflation must come before setup, because setEmptyState looks up child views that exist only
    // once this layout is added.
    inflate(context, R.layout.opta__match_empty_state_layout, this)
    setup(context, attrs, defStyleAttr)
  }

  private fun setEmptyState(
    imageResource: Int,
    title: String?,
    description: String
  ) {
    // An asset of 0 is the getResourceId default for a missing attribute, so the layout's own
    // image is kept.
    if (imageResource != 0) {
      findViewById<ImageView>(R.id.opta__empty_state_image_view).setImageResource(imageResource)
    }

    findViewById<TextView>(R.id.opta__empty_state_title_text_view).apply {
      // With no title attribute, the title is null, so false is passed here and the text is set to
      // null.
      this.setVisible(!(title.isNullOrEmpty()))
      text = title
    }

    findViewById<TextView>(R.id.opta__empty_state_description_text_view).apply {
      text = description
    }
  }

  private fun setup(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) {
    val ta = context.obtainStyledAttributes(
      attrs,
      R.styleable.EmptyStateView,
      defStyleAttr,
      0
    )

    val asset = ta.getResourceId(R.styleable.EmptyStateView_asset, 0)
    val title = ta.getText(R.styleable.EmptyStateView_title)?.toString()
    // The description always has a value: if the attribute is missing, the opta__empty_state_match
    // string is used.
    val description = ta.getText(R.styleable.EmptyStateView_description)?.toString()
      ?: context.getString(R.string.opta__empty_state_match)

    setEmptyState(asset, title, description)
    ta.recycle()
  }
}
