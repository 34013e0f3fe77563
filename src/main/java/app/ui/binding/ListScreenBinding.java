/*
 * Binds a list screen made of an included header, a progress bar, a RecyclerView and an
 * empty-state text. inflate creates the tree and calls bind, which resolves listHeader,
 * listProgress, listRecycler and emptyText in that order. It either returns an immutable binding
 * or throws NullPointerException naming the first absent view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import resources.ViewIds;

public final class ListScreenBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final AppCompatTextView emptyText;

    /**
     * Typed access to the header's own children through LabeledIconItemBinding, built from the
     * listHeader view.
     */
    public final LabeledIconItemBinding headerBinding;

    public final RecyclerView listView;

    public final ContentLoadingProgressBar progressBar;

    private ListScreenBinding(ConstraintLayout root, LabeledIconItemBinding headerBinding,
                              ContentLoadingProgressBar progressBar, RecyclerView listView,
                              AppCompatTextView emptyText) {
        this.root = root;
        this.headerBinding = headerBinding;
        this.progressBar = progressBar;
        this.listView = listView;
        this.emptyText = emptyText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The header is an included layout, so its view is bound separately and any failure inside
     * LabeledIconItemBinding.bind propagates before later lookups.
     */
    public static ListScreenBinding bind(View rootView) {
        // id is updated before every lookup, so the final exception message names the view whose
        // lookup returned null. For example, with no emptyText the first three steps succeed and
        // the message reports emptyText.
        int id = ViewIds.listHeader;
        View headerBindingView = ViewBindings.findChildViewById(rootView, id);
        if (headerBindingView != null) {
            LabeledIconItemBinding headerBinding = LabeledIconItemBinding.bind(headerBindingView);

            id = ViewIds.listProgress;
            ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = ViewIds.listRecycler;
                RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (listView != null) {
                    id = ViewIds.emptyText;
                    AppCompatTextView emptyText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (emptyText != null) {
                        // The root cast happens only here, after all four lookups, so a root that
                        // is not a ConstraintLayout throws ClassCastException at this point.
                        return new ListScreenBinding((ConstraintLayout) rootView, headerBinding, progressBar, listView, emptyText);
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    /**
     * Inflates detached so parent only shapes the layout params, and adds the view when asked
     * (parent must then be non-null). Binding happens after that.
     */
    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.listScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
