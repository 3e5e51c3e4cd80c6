/*
 * Shares a poll question through the view model. Kind 0 uses the results message and its app-link
 * string, and any other kind uses the voted message and its link. Each branch builds the message
 * from the question and BridgeUi.userFacingAppName and the link from
 * BridgeUi.appUniversalDownloadLink, then passes both to viewModel.share.
 */
package poll;

import android.view.View;

import uk.co.tallevel.fli.palace.R;

import app.articles.BridgeUi;
import kotlin.jvm.internal.Intrinsics;

public final class PollShareClickListener implements View.OnClickListener {
    public final int kind;
    public final BridgePollFragment fragment;
    /**
     * Used as the first format argument of the share message.
     */
    public final String question;

    public PollShareClickListener(BridgePollFragment bridgePollFragment, String str, int i) {
        this.kind = i;
        this.fragment = bridgePollFragment;
        this.question = str;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BridgePollFragment fragment2 = this.fragment;
                String question2 = this.question;
                BridgePollFragment.Companion companion = BridgePollFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Intrinsics.checkNotNullParameter(question2, "$question");
                PollViewModel viewModel = fragment2.getViewModel();
                BridgeUi bridgeUi = BridgeUi.INSTANCE;
                String appName = BridgeUi.userFacingAppName;
                // An unset userFacingAppName throws UninitializedPropertyAccessException before
                // any string is built, so nothing is shared; the throw null after it is never
                // reached.
                if (appName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userFacingAppName");
                    throw null;
                }
                // The question fills the first format argument and the app name the second.
                String string = fragment2.getString(R.string.bridge_poll_fragment_share_message_results, question2, appName);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.bridge_poll_fragment_share_message_results, question, ICBridgeUi.userFacingAppName)");
                // The link string takes a single argument, the download link.
                String string2 = fragment2.getString(R.string.bridge_poll_fragment_share_message_results_app_link, BridgeUi.appUniversalDownloadLink);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.bridge_poll_fragment_share_message_results_app_link, ICBridgeUi.appUniversalDownloadLink)");
                viewModel.share(string, string2);
                return;
            default:
                BridgePollFragment fragment3 = this.fragment;
                String question3 = this.question;
                BridgePollFragment.Companion companion2 = BridgePollFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                Intrinsics.checkNotNullParameter(question3, "$question");
                PollViewModel viewModel2 = fragment3.getViewModel();
                BridgeUi bridgeUi2 = BridgeUi.INSTANCE;
                String appName2 = BridgeUi.userFacingAppName;
                // Same check as in kind 0; the two branches differ only in the string resources
                // they use.
                if (appName2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userFacingAppName");
                    throw null;
                }
                String string3 = fragment3.getString(R.string.bridge_poll_fragment_share_message_voted, question3, appName2);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.bridge_poll_fragment_share_message_voted, question, ICBridgeUi.userFacingAppName)");
                String string4 = fragment3.getString(R.string.bridge_poll_fragment_share_message_voted_app_link, BridgeUi.appUniversalDownloadLink);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.bridge_poll_fragment_share_message_voted_app_link, ICBridgeUi.appUniversalDownloadLink)");
                viewModel2.share(string3, string4);
                return;
        }
    }
}
