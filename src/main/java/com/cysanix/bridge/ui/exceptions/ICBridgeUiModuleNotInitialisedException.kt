package com.cysanix.bridge.ui.exceptions

/**
 * Thrown when a BridgeUi event is dispatched before BridgeUi was initialised (no API key set).
 */
class ICBridgeUiModuleNotInitialisedException : RuntimeException()
