/*
 * One class serves two unrelated callbacks, and which one works depends on the constructor that
 * filled the shared target. As an activity-result callback it holds an OnboardingActivity and, on
 * a true result, dispatches the success event to that activity's view model. As a Function it
 * holds an SQL string and executes it on whatever database apply receives. Calling the method that
 * does not match the stored target fails on its cast.
 */
package app.ui.support;

import androidx.activity.result.ActivityResultCallback;
import androidx.arch.core.util.Function;
import app.onboarding.OnboardingViewModel;
import app.events.SuccessState;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import androidx.sqlite.db.SupportSQLiteDatabase;
import uk.co.tallevel.fli.palace.features.onboarding.OnboardingActivity;

public final class OnboardingResultHandler implements Function, ActivityResultCallback<Boolean> {
    /**
     * Holds either an OnboardingActivity or an SQL String; each method casts it to the type it
     * needs.
     */
    public final Object target;

    public OnboardingResultHandler(OnboardingActivity onboardingActivity) {
        this.target = onboardingActivity;
    }

    public OnboardingResultHandler(String sql) {
        this.target = sql;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Boolean bool) {
        OnboardingActivity onboardingActivity = (OnboardingActivity) this.target;
        Boolean isSuccess = (Boolean) bool;
        int i = OnboardingActivity.RESULT_CANCELED;
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        Intrinsics.checkNotNullExpressionValue(isSuccess, "isSuccess");
        // A false result does nothing, while a null result has already thrown at the not-null
        // check above.
        if (isSuccess.booleanValue()) {
            OnboardingViewModel viewModel = onboardingActivity.getViewModel();
            SuccessState event = SuccessState.INSTANCE;
            Objects.requireNonNull(viewModel);
            Intrinsics.checkNotNullParameter(event, "event");
            viewModel.actions.dispatch(event);
        }
    }

    // Runs the stored SQL string against the given database.
    @Override // androidx.arch.core.util.Function
    public Object apply(Object database) {
        String str = (String) this.target;
        ((SupportSQLiteDatabase) database).execSQL(str);
        // apply always returns null; its only effect is the statement run on the database.
        return null;
    }
}
