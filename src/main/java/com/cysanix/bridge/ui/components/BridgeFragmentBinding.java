/*
 * Holds the article screen's views from an inflated bridge_fragment tree. inflate inflates the
 * layout, attaches it if asked, and calls bind. bind finds each required child by id and fails
 * with a NullPointerException naming the first absent one. The root view must itself be the
 * SwipeRefreshLayout, stored as both root and swipeRefresh, and the empty state gets its own
 * GenericStateBinding.
 */
package com.cysanix.bridge.ui.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.GenericStateBinding;
import com.google.android.material.appbar.AppBarLayout;
import uk.co.tallevel.fli.palace.R;

/**
 * View binding of layout bridge_fragment, the article screen (written by hand: the build generates no view bindings).
 */
public final class BridgeFragmentBinding implements ViewBinding {
    public final SwipeRefreshLayout root;
    public final AppBarLayout appBar;
    public final ImageButton backButton;
    public final GenericStateBinding emptyState;
    public final FrameLayout heroContainer;
    public final RecyclerView recycler;
    public final ImageButton shareButton;
    public final TextView toolbarTitle;
    /** Same view as root. */
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Takes views already found; swipeRefresh has no parameter of its own.
     */
    public BridgeFragmentBinding(SwipeRefreshLayout root, AppBarLayout appBar, ImageButton backButton, GenericStateBinding emptyState, FrameLayout heroContainer, RecyclerView recycler, ImageButton shareButton, TextView toolbarTitle)  {
        this.root = root;
        this.appBar = appBar;
        this.backButton = backButton;
        this.emptyState = emptyState;
        this.heroContainer = heroContainer;
        this.recycler = recycler;
        this.shareButton = shareButton;
        this.toolbarTitle = toolbarTitle;
        this.swipeRefresh = root;
    }

    /**
     * Checks run in this order, so the exception names the first absent id, such as backButton
     * even when later views are absent too.
     */
    public static BridgeFragmentBinding bind(View view) {
        AppBarLayout appBar = ViewBindings.findChildViewById(view, R.id.appBar);
        if (appBar == null) throw missing(view, R.id.appBar);
        ImageButton backButton = ViewBindings.findChildViewById(view, R.id.backButton);
        if (backButton == null) throw missing(view, R.id.backButton);
        // The empty state's view, id bridgeEmptyState, is bound whole through
        // GenericStateBinding.bind into the emptyState field.
        View emptyStateView = ViewBindings.findChildViewById(view, R.id.bridgeEmptyState);
        if (emptyStateView == null) throw missing(view, R.id.bridgeEmptyState);
        GenericStateBinding emptyState = GenericStateBinding.bind(emptyStateView);
        FrameLayout heroContainer = ViewBindings.findChildViewById(view, R.id.heroContainer);
        if (heroContainer == null) throw missing(view, R.id.heroContainer);
        RecyclerView recycler = ViewBindings.findChildViewById(view, R.id.recycler);
        if (recycler == null) throw missing(view, R.id.recycler);
        ImageButton shareButton = ViewBindings.findChildViewById(view, R.id.shareButton);
        if (shareButton == null) throw missing(view, R.id.shareButton);
        TextView toolbarTitle = ViewBindings.findChildViewById(view, R.id.toolbarTitle);
        if (toolbarTitle == null) throw missing(view, R.id.toolbarTitle);
        // The root is not looked up by id, and the cast throws ClassCastException if the layout's
        // root is not a SwipeRefreshLayout.
        return new BridgeFragmentBinding((SwipeRefreshLayout) view, appBar, backButton, emptyState, heroContainer, recycler, shareButton, toolbarTitle);
    }

    public static BridgeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached; parent still supplies layout params, and the view is added
        // by hand only when asked.
        View view = inflater.inflate(R.layout.bridge_fragment, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static BridgeFragmentBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's own layout_ params are dropped.
        return inflate(inflater, null, false);
    }

    private static NullPointerException missing(View view, int id) {
        // getResourceName gives the id's package:type/name form for the message.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return root;
    }
}
