/*
 * Lists goal kinds; Gson reads and writes each one by its SerializedName string rather than the
 * constant's name.
 */
package com.cysanix.opta.football.core.models

import com.google.gson.annotations.SerializedName

enum class GoalDetailsType {
    @SerializedName("Goal")
    GOAL,
    @SerializedName("Own")
    OWN_GOAL,
    @SerializedName("Penalty")
    PENALTY
}
