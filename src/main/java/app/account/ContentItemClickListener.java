/*
 * Passes a click on a view to the delegate's onItemClick callback, handing it the content item
 * bound at construction.
 */
package app.account;

import android.view.View;

import app.bridge.model.ContentItem;

import f5.f_2;

public final class ContentItemClickListener implements View.OnClickListener {

    public final VideoBlockDelegate viewModel;
    public final ContentItem contentItem;
    public final int type;

    public ContentItemClickListener(VideoBlockDelegate viewModel, ContentItem contentItem, int type) {
        this.viewModel = viewModel;
        this.contentItem = contentItem;
        this.type = type;
    }


    @Override
    public final void onClick(View v) {
        // Both branches run the same two checks and the same callback, so the type value never
        // changes what a click does.
        switch (this.type) {
            case 0:
                f_2.h(this.viewModel, "this$0");
                f_2.h(this.contentItem, "$contentItem");
                // invoke the lambda
                this.viewModel.onItemClick.invoke(this.contentItem);
                break;
            default:
                f_2.h(this.viewModel, "this$0");
                f_2.h(this.contentItem, "$contentItem");
                this.viewModel.onItemClick.invoke(this.contentItem);
                break;
        }
    }
}
