/*
 * Maps an auth token to a delayed poll fetch. apply builds a DelayTimer on
 * RxSchedulers.ioScheduler with 20 seconds when delayQuery is true, or 0 otherwise. It chains the
 * timer through g with a kind-0 PollRequestMapper, whose case calls the view model repository's
 * getPoll with the formatted token and poll ID.
 */
package poll;

import io.reactivex.Scheduler;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import functions.RxFunction;
import operators.DelayTimer;
import kotlin.jvm.internal.Intrinsics;
import schedulers.RxSchedulers;

/**
* Loads a poll with the given auth token, after a 20 second delay when {@code delayQuery} is set.
*/
public final class DelayedPollLoader implements RxFunction {
    public final boolean delayQuery;
    public final PollViewModel presenter;
    public final String pollId;

    public DelayedPollLoader(boolean z, PollViewModel pollViewModel, String str) {
        this.delayQuery = z;
        this.presenter = pollViewModel;
        this.pollId = str;
    }

    @Override
    public final Object apply(Object authToken) {
        boolean delayQuery = this.delayQuery;
        PollViewModel this_getPoll = this.presenter;
        String pollId = this.pollId;
        String token = (String) authToken;
        // These checks throw NullPointerException on a null presenter, poll ID or token before any
        // timer is built.
        Intrinsics.checkNotNullParameter(this_getPoll, "this$0");
        Intrinsics.checkNotNullParameter(pollId, "$pollId");
        Intrinsics.checkNotNullParameter(token, "authToken");
        long delay = delayQuery ? 20L : 0L;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Scheduler ioScheduler = RxSchedulers.ioScheduler;
        Objects.requireNonNull(timeUnit, "unit is null");
        Objects.requireNonNull(ioScheduler, "scheduler is null");
        return new DelayTimer(delay, timeUnit, ioScheduler).g(new PollRequestMapper(this_getPoll, token, pollId, 0));
    }
}
