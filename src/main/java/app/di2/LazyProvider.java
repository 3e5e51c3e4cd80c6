/*
 * Supplies the TagsMediator by asking the notification-tags service locator's worker for its
 * value, and refuses to return null. Holder gives one shared instance of this provider.
 */
package app.di2;

import notification.tags.core.NotificationTags;

import app.tags.TagsMediator;

public final class LazyProvider implements javax.inject.Provider {
    @Override
    public Object get() {
        TagsMediator __result = NotificationTags.ServiceLocator.INSTANCE.getWorker().getValue();
        // A null mediator throws at once, with the message a @Provides method gives.
        if (__result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return __result;
    }

    public static final class Holder {
        public static final LazyProvider INSTANCE = new LazyProvider();
    }
}
