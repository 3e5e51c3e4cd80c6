package app.badge;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

import com.onesignal.shortcutbadger.impl.SonyHomeBadger;

// Query handler created for the Sony badger; adds no behaviour of its own
public class SonyBadgeQueryHandler extends AsyncQueryHandler {
    /**
     * The badger argument is accepted but not stored or used.
     */
    public SonyBadgeQueryHandler(SonyHomeBadger badger, ContentResolver contentResolver) {
        super(contentResolver);
    }
}
