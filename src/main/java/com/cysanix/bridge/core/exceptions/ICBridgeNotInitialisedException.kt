package com.cysanix.bridge.core.exceptions

/**
 * Thrown when the Bridge services are used before their base URLs are set.
 */
class ICBridgeNotInitialisedException :
    IllegalStateException("ICBridge has not been initialised. Have you called ICBridge.init()?")
