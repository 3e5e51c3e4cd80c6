/*
 * Holds a form as SyneLio, with a required id, an optional theme, linked sources, hero media and
 * publish bounds as unparsed strings.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.SyneLio

class BridgeApiForm(
  override val id: String,
  override val title: String?,
  override val description: String?,
  override val publishFrom: String?,
  override val publishTo: String?,
  override val theme: BridgeApiFormTheme?,
  override val linkedIds: List<BridgeApiSource>?,
  override val heroMedia: BridgeApiHeroMedia?
) : SyneLio
