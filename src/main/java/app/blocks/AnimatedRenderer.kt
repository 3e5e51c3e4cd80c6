/*
 * Extends BlockRenderer with a second view factory that also takes a lifecycle owner, a shared
 * collapse-factor LiveData and an optional parent title view.
 */
package app.blocks

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.cysanix.bridge.core.domain.models.ContentBlock

interface AnimatedRenderer<T : ContentBlock> : BlockRenderer<T> {
    fun createAnimatedView(viewGroup: ViewGroup, lifecycleOwner: LifecycleOwner?, parentCollapseFactor: MutableLiveData<Float>, parentTopTitle: TextView?) : View
}
