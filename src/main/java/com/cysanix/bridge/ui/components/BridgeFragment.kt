package com.cysanix.bridge.ui.components

import androidx.fragment.app.Fragment

/**
 * The Bridge article screen (a_2 in the decompiled files). Only its toolbar style is written so
 * far, which article events carry; the screen itself comes with the content area (G5).
 */
abstract class BridgeFragment : Fragment() {
    /** How the article's toolbar looks: over a hero image, or a plain bar. */
    enum class ToolbarStyle { HERO, STANDARD }
}
