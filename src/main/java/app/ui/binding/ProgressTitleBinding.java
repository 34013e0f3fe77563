/*
 * Binds a small layout of a title text and a progress bar under a LinearLayout root. inflate
 * creates it, and bind resolves progressTitle then progressIndicator, returning a binding or
 * throwing with the missing child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import resources.ViewIds;

public final class ProgressTitleBinding implements ViewBinding {
    private final LinearLayout root;

    public final ProgressBar progressBar;

    public final TextView titleView;

    private ProgressTitleBinding(LinearLayout root, TextView titleView,
                                 ProgressBar progressBar) {
        this.root = root;
        this.titleView = titleView;
        this.progressBar = progressBar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * If progressTitle is missing, id still holds its value and the message names it; if only
     * progressIndicator is missing, it names that one. The root cast waits until both children are
     * found.
     */
    public static ProgressTitleBinding bind(View rootView) {
        int id = ViewIds.progressTitle;
        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = ViewIds.progressIndicator;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                return new ProgressTitleBinding((LinearLayout) rootView, titleView, progressBar);
            }
        }

        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    /**
     * Parent must be non-null when attachToParent is true; attachment happens before bind.
     */
    public static ProgressTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.progressTitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
