/*
 * Contract for building the Android view that displays one content block inside a parent.
 */
package app.blocks

import android.view.View
import android.view.ViewGroup
import com.cysanix.bridge.core.domain.models.ContentBlock

interface BlockRenderer<T : ContentBlock> {

    fun createView(parent: ViewGroup): View?
}
