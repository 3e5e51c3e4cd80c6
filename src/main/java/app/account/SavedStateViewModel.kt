/*
 * A ViewModel that only exposes its SavedStateHandle to callers.
 */
package app.account

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class SavedStateViewModel(
    val savedState: SavedStateHandle
) : ViewModel()
