/*
 * Turns a tap on one of the welcome screen's buttons into an action for the fragment's view model,
 * logging an analytics event first for every tap except login.
 */
package app.onboarding;

import android.view.View;

import app.events.AnalyticsTracker;
import app.events.LoginPressed;
import app.events.RegisterPressed;
import app.events.SkipPressed;

public final class OnboardingClickListener implements View.OnClickListener {
  public final int kind;

  public final WelcomeFragment owner;
  
  @Override
  public final void onClick(View v) {
    // kind is fixed when the listener is built: 0 only dispatches LoginPressed, 1 tracks and
    // dispatches RegisterPressed, and any other value tracks and dispatches SkipPressed.
    switch (kind) {
      case 0:
        owner.getViewModel().actions.dispatch(LoginPressed.INSTANCE);
        return;
      case 1:
        owner.getTracker().track("onboarding", "button_pressed", "register", "", 0.0);
        owner.getViewModel().actions.dispatch(RegisterPressed.INSTANCE);
        return;
      default:
        owner.getTracker().track("onboarding", "button_pressed", "skip", "", 0.0);
        owner.getViewModel().actions.dispatch(SkipPressed.INSTANCE);
        return;
    }
  }

  public OnboardingClickListener(WelcomeFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

}
