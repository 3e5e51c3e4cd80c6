package com.cysanix.bridge.core.data

/**
 * The payload of v2/articles/grouped. Nothing reads it, so none of its fields are mapped.
 */
class BridgeApiCmsArticlesGroupedResponse
