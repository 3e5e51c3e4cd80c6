/*
 * The minimal shape that every video model shares: a title.
 */
package com.cysanix.video.core.models

/**
 * A video of any of the video sources: its title is what they all have.
 */
interface IVideo {
    val title: String
}
