// Stand-in for the Kaltura player SDK (com.kaltura.playersdk), which no registry here serves.
package com.kaltura.playersdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kaltura.playersdk.events.KPEventListener;
import com.kaltura.playersdk.events.KPlayerState;
import com.kaltura.playersdk.types.KPError;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player view. It renders nothing: once loaded into an activity and given a configuration with an entry it
 * reports LOADED, READY and (autoplay) PLAYING; its media control pauses and resumes it, the play head running with
 * the clock while playing. A configuration without an entry id is reported as a player error.
 */
public class PlayerViewController extends FrameLayout {
    /** Play and pause of the loaded media. */
    public interface KPMediaControl {
        void start();

        void pause();
    }

    private final CopyOnWriteArrayList<KPEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private KPPlayerConfig config;
    private KPlayerState state = KPlayerState.UNKNOWN;
    private double positionSec;
    private long playingSince = -1;
    private final KPMediaControl mediaControl = new KPMediaControl() {
        @Override
        public void start() {
            if (state == KPlayerState.READY || state == KPlayerState.PAUSED) {
                playingSince = SystemClock.elapsedRealtime();
                report(KPlayerState.PLAYING);
            }
        }

        @Override
        public void pause() {
            if (state == KPlayerState.PLAYING) {
                positionSec = getCurrentPlaybackTime();
                playingSince = -1;
                report(KPlayerState.PAUSED);
            }
        }
    };

    public PlayerViewController(Context context) {
        this(context, null);
    }

    public PlayerViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadPlayerIntoActivity(Activity activity) {
        this.activity = activity;
    }

    public void addEventListener(KPEventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(KPEventListener listener) {
        listeners.remove(listener);
    }

    public void initWithConfiguration(KPPlayerConfig configuration) {
        config = configuration;
        positionSec = 0;
        playingSince = -1;
        handler.post(() -> {
            if (activity == null || config.getEntryId() == null || config.getEntryId().isEmpty()) {
                KPError error = new KPError(activity == null ? "Player not loaded into an activity" : "No entry id");
                for (KPEventListener l : listeners) l.onKPlayerError(this, error);
                return;
            }
            report(KPlayerState.LOADED);
            report(KPlayerState.READY);
            // Plays whatever the configuration says; the SDK plays on load only when autoPlay is
            // set.
            mediaControl.start();
        });
    }

    public KPPlayerConfig getConfig() {
        return config;
    }

    public KPlayerState getState() {
        return state;
    }

    public KPMediaControl getMediaControl() {
        return config == null ? null : mediaControl;
    }

    /**
     * Computed only on request: no onKPlayerPlayheadUpdate is ever sent, unlike the SDK, which
     * reports the play head while playing.
     */
    public double getCurrentPlaybackTime() {
        return playingSince < 0 ? positionSec : positionSec + (SystemClock.elapsedRealtime() - playingSince) / 1000.0;
    }

    /** The stand-in knows no media duration. */
    public double getDurationSec() {
        return 0;
    }

    private void report(KPlayerState newState) {
        state = newState;
        for (KPEventListener l : listeners) l.onKPlayerStateChanged(this, newState);
    }
}
