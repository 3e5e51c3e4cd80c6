package com.cysanix.bridge.ui.exceptions

/**
 * Thrown when BridgeUi is asked for an auth token before an auth handler was set.
 */
class ICBridgeUiNoAuthHandlerInitialisedException : RuntimeException()
