/*
 * Holds a category whose children are categories too, which forms a tree, with translations held
 * in i18n.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeCategory

class BridgeApiCategory(
  override val id: String,
  override val text: String?,
  override val clientId: String?,
  override val i18n: List<BridgeApiTranslation>?,
  override val children: List<BridgeApiCategory>?
) : BridgeCategory
