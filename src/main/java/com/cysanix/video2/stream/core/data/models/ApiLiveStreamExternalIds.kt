/*
 * External ids of a fixture. optaFixtureId is nullable, so callers must handle it being absent.
 */
package com.cysanix.video2.stream.core.data.models

import livestream.LiveStreamExternalIds

data class ApiLiveStreamExternalIds(val optaFixtureId: String?): LiveStreamExternalIds
