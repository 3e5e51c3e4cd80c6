// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player that renders nothing: prepare() loads the source manifest off the main thread (BUFFERING), then the
 * player is READY, or reports the load failure as a player error. While READY and playWhenReady, the position runs
 * with the clock; a source of known duration reaches ENDED at its end. Events reach listeners on the thread that
 * made the player.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private final Handler handler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = C.TIME_UNSET;
    private long positionMs;
    private long playingSince = -1;
    private int generation;
    private float volume = 1f;
    private final Runnable end = () -> {
        pauseClock();
        positionMs = durationMs;
        setState(STATE_ENDED);
    };

    /**
     * The track selector is ignored, so no tracks are selected.
     */
    SimpleExoPlayer(TrackSelector trackSelector) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        final int loading = ++generation;
        pauseClock();
        positionMs = 0;
        durationMs = C.TIME_UNSET;
        setState(STATE_BUFFERING);
        for (EventListener l : listeners) l.onLoadingChanged(true);
        Thread loader = new Thread(() -> {
            long duration;
            try {
                duration = mediaSource.load();
            } catch (IOException e) {
                handler.post(() -> {
                    if (loading != generation) return;
                    for (EventListener l : listeners) l.onLoadingChanged(false);
                    setState(STATE_IDLE);
                    ExoPlaybackException error = ExoPlaybackException.createForSource(e);
                    for (EventListener l : listeners) l.onPlayerError(error);
                });
                return;
            }
            handler.post(() -> {
                if (loading != generation) return;
                durationMs = duration;
                for (EventListener l : listeners) l.onLoadingChanged(false);
                // onTracksChanged is never fired, unlike the library, which reports the selected
                // tracks after preparing.
                for (EventListener l : listeners) l.onTimelineChanged(new Timeline(), null);
                setState(STATE_READY);
            });
        }, "ExoPlayer:Loader");
        loader.setDaemon(true);
        loader.start();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        updateClock();
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    /**
     * Only stores the value; nothing is played, so no renderer volume changes as it would in the
     * library.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void seekTo(long positionMs) {
        pauseClock();
        this.positionMs = durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs);
        if (state == STATE_ENDED && (durationMs == C.TIME_UNSET || this.positionMs < durationMs)) state = STATE_READY;
        updateClock();
        for (EventListener l : listeners) l.onPositionDiscontinuity();
    }

    @Override
    public void stop() {
        generation++;
        pauseClock();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        generation++;
        pauseClock();
        state = STATE_IDLE;
        listeners.clear();
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        return playingSince < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - playingSince;
    }

    private void setState(int state) {
        this.state = state;
        updateClock();
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    /** Runs the clock exactly while READY and playWhenReady, and schedules the end of a known duration. */
    private void updateClock() {
        boolean playing = state == STATE_READY && playWhenReady;
        if (playing && playingSince < 0) {
            playingSince = SystemClock.elapsedRealtime();
            if (durationMs != C.TIME_UNSET) handler.postDelayed(end, Math.max(0, durationMs - positionMs));
        } else if (!playing) {
            pauseClock();
        }
    }

    private void pauseClock() {
        handler.removeCallbacks(end);
        if (playingSince >= 0) {
            positionMs += SystemClock.elapsedRealtime() - playingSince;
            playingSince = -1;
        }
    }
}
