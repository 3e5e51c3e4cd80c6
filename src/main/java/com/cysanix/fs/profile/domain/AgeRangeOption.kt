/*
 * Maps an age range network model into a domain option.
 */
package com.cysanix.fs.profile.domain

import com.cysanix.fs.profile.data.model.AgeRangeNetworkModel

data class AgeRangeOption(
        val id: Int,
        val name: String?,
        val selected: Boolean,
        val sourceId: String?
) {
        companion object {
            /**
             * The display name comes from the model's value field, and sourceId is null whenever
             * metadata is missing.
             */
            internal fun from(model: AgeRangeNetworkModel): AgeRangeOption {
                return AgeRangeOption(
                        model.id,
                        model.value,
                        model.selected,
                        model.metadata?.sourceId
                )
            }
        }
    }
