// Stand-in for the Kaltura player SDK (com.kaltura.playersdk), which no registry here serves.
package com.kaltura.playersdk.events;

/** The states a player reports. */
public enum KPlayerState {
    UNKNOWN, LOADED, READY, PLAYING, PAUSED, SEEKING, SEEKED, ENDED
}
