package com.cysanix.bridge.ui.renderers

/**
 * Thrown when a hero block is asked for a plain view: a hero only renders as an animated view.
 */
class HeroBridgeRendererWrongGetContentViewInvoked : RuntimeException()
