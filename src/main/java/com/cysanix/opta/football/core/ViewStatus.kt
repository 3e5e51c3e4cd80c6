/*
 * Enumerates four status values a view can be in.
 */
package com.cysanix.opta.football.core

enum class ViewStatus {
    SUCCESS,
    ERROR,
    LOADING,
    EMPTY
}
