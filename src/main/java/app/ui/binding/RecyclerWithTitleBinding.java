/*
 * Binds a LinearLayout holding a RecyclerView and a title text from an existing view, since no
 * inflate method is present; bind looks up recyclerView, then titleText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.ViewIds;

public final class RecyclerWithTitleBinding implements ViewBinding {
    private final LinearLayout root;

    /**
     * Same LinearLayout as root; bind passes the root for both.
     */
    public final LinearLayout container;

    public final RecyclerView recyclerView;

    public final TextView titleView;

    private RecyclerWithTitleBinding(LinearLayout root, LinearLayout container,
                                     RecyclerView recyclerView, TextView titleView) {
        this.root = root;
        this.container = container;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static RecyclerWithTitleBinding bind(View rootView) {
        // The cast comes first here, so a root of another type throws ClassCastException before
        // any lookup, even when children are missing.
        LinearLayout root = (LinearLayout) rootView;
        int id = ViewIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = ViewIds.titleText;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                return new RecyclerWithTitleBinding(root, root, recyclerView, titleView);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
