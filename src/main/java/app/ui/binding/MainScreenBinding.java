/*
 * Binds the main screen: an app bar, a content area, three image views, four included layouts, two
 * RecyclerViews and a title text. inflate builds the tree from its layout resource and calls bind.
 * bind looks up twelve children in a fixed order, wrapping each included layout in its own binding
 * as soon as it is found. It returns an immutable binding only when every lookup succeeds. The
 * first missing child ends the chain with a NullPointerException carrying that child's resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import resources.ViewIds;

public final class MainScreenBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Wraps the toolbarInclude child.
     */
    public final IncludedToolbarBinding headerBinding;

    /**
     * Built from the child with id bodySection, not from a tabs-specific id.
     */
    public final IncludedTabsBinding tabsBinding;

    public final IncludedSearchBinding searchBinding;

    /**
     * Wraps the loadingIndicator child, which ProgressBarBinding.bind casts to
     * ContentLoadingProgressBar.
     */
    public final ProgressBarBinding loadingBinding;

    public final AppBarLayout appBar;

    /**
     * messageRecycleView is the mainList child, and rvMentionList below is the mainGrid child.
     */
    public final RecyclerView messageRecycleView;

    /**
     * ivBack, ivToLast and ivChatroomIcon hold the secondaryImage, shareImage and menuImage
     * children respectively; bind assigns them by id, not by field name.
     */
    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivToLast;

    public final RecyclerView rvMentionList;

    public final AppCompatImageView ivChatroomIcon;

    /**
     * tvChatroomName is the mainTitle child.
     */
    public final AppCompatTextView tvChatroomName;

    public final ConstraintLayout contentLayout;

    private MainScreenBinding(ConstraintLayout root, AppBarLayout appBar,
                              ConstraintLayout contentLayout, AppCompatImageView ivBack,
                              AppCompatImageView ivToLast, AppCompatImageView ivChatroomIcon,
                              IncludedToolbarBinding headerBinding, IncludedTabsBinding tabsBinding,
                              IncludedSearchBinding searchBinding, ProgressBarBinding loadingBinding,
                              RecyclerView messageRecycleView, RecyclerView rvMentionList,
                              AppCompatTextView tvChatroomName) {
        this.root = root;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.ivBack = ivBack;
        this.ivToLast = ivToLast;
        this.ivChatroomIcon = ivChatroomIcon;
        this.headerBinding = headerBinding;
        this.tabsBinding = tabsBinding;
        this.searchBinding = searchBinding;
        this.loadingBinding = loadingBinding;
        this.messageRecycleView = messageRecycleView;
        this.rvMentionList = rvMentionList;
        this.tvChatroomName = tvChatroomName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each step writes id before searching, so on failure id still names the missing child. For
     * example, a layout without searchInclude passes the first seven lookups, binds the toolbar
     * and tabs includes, and then reports searchInclude. The included-layout binds run in the
     * middle of the chain, so their own failures surface before later lookups.
     */
    public static MainScreenBinding bind(View rootView) {
        AppBarLayout appBar;
        ConstraintLayout contentLayout;

        int id = ViewIds.appBar;
        appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBar != null) {
            id = ViewIds.mainContent;
            contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ViewIds.secondaryImage;
                AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivBack != null) {
                    id = ViewIds.shareImage;
                    AppCompatImageView ivToLast = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivToLast != null) {
                        id = ViewIds.menuImage;
                        AppCompatImageView ivChatroomIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivChatroomIcon != null) {
                            id = ViewIds.toolbarInclude;
                            View headerBindingView = ViewBindings.findChildViewById(rootView, id);
                            if (headerBindingView != null) {
                                IncludedToolbarBinding headerBinding = IncludedToolbarBinding.bind(headerBindingView);

                                id = ViewIds.bodySection;
                                View tabsBindingView = ViewBindings.findChildViewById(rootView, id);
                                if (tabsBindingView != null) {
                                    IncludedTabsBinding tabsBinding = IncludedTabsBinding.bind(tabsBindingView);

                                    id = ViewIds.searchInclude;
                                    View searchBindingView = ViewBindings.findChildViewById(rootView, id);
                                    if (searchBindingView != null) {
                                        IncludedSearchBinding searchBinding = IncludedSearchBinding.bind(searchBindingView);

                                        id = ViewIds.loadingIndicator;
                                        View loadingBindingView = ViewBindings.findChildViewById(rootView, id);
                                        if (loadingBindingView != null) {
                                            ProgressBarBinding loadingBinding = ProgressBarBinding.bind(loadingBindingView);
                                            id = ViewIds.mainList;
                                            RecyclerView messageRecycleView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                            if (messageRecycleView != null) {
                                                id = ViewIds.mainGrid;
                                                RecyclerView rvMentionList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                if (rvMentionList != null) {
                                                    id = ViewIds.mainTitle;
                                                    AppCompatTextView tvChatroomName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvChatroomName != null) {
                                                        // Root is cast only after every lookup succeeds; a
                                                        // root of another type throws ClassCastException
                                                        // here instead of the missing-view message.
                                                        return new MainScreenBinding((ConstraintLayout) rootView, appBar, contentLayout, ivBack,
                                                                ivToLast, ivChatroomIcon, headerBinding, tabsBinding, searchBinding, loadingBinding,
                                                                messageRecycleView, rvMentionList, tvChatroomName);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    /**
     * Shorthand for a detached inflate: with a null parent and attachToParent false, addView is
     * never reached and the inflater has no parent to derive layout params from.
     */
    public static MainScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent; the view is added before bind checks it.
     */
    public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.mainScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
