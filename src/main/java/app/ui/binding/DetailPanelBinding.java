/*
 * Maps a detail panel layout onto typed fields so callers reach its views without repeated id
 * lookups. inflate builds the view tree from the layout resource, adds it to a parent if asked,
 * and passes the root to bind. bind checks each required child in a fixed order. It either returns
 * a fully populated, immutable binding or throws, naming the first child it could not find. The
 * footer is an included layout, so it is wrapped by its own FrameIconTextBinding rather than
 * stored as a raw view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import resources.ViewIds;

public final class DetailPanelBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind also stores this same object in
     * listContainer.
     */
    private final LinearLayout root;

    public final AppCompatButton actionButton;

    public final AppCompatImageView iconView;

    /**
     * Nested binding built from the footer view, giving typed access to the included layout's own
     * children.
     */
    public final FrameIconTextBinding footerBinding;

    public final AppCompatTextView badgeText;

    public final TextView firstText;

    public final ConstraintLayout leftLayout;

    /**
     * Not a separate child: this is the same LinearLayout instance as root, because bind passes
     * root for both constructor arguments.
     */
    public final LinearLayout listContainer;

    public final RecyclerView recyclerView;

    public final TextView secondText;

    public final ConstraintLayout rightLayout;

    /**
     * Private, so instances come only from bind, after every required child lookup has succeeded.
     */
    private DetailPanelBinding(LinearLayout root,
                               AppCompatButton actionButton,
                               ConstraintLayout leftLayout,
                               ConstraintLayout rightLayout,
                               AppCompatImageView iconView,
                               LinearLayout listContainer,
                               FrameIconTextBinding footerBinding,
                               RecyclerView recyclerView,
                               TextView firstText,
                               TextView secondText,
                               AppCompatTextView badgeText) {
        this.root = root;
        this.actionButton = actionButton;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.iconView = iconView;
        this.listContainer = listContainer;
        this.footerBinding = footerBinding;
        this.recyclerView = recyclerView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.badgeText = badgeText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Each lookup sets id before searching. When a lookup returns null, the chain falls through
     * with id still holding that view's id, and the exception names it. For example, if firstText
     * is absent, the panelRecycler lookup has already passed and the message reports firstText's
     * resource name. A child found with a different class than expected fails its cast with
     * ClassCastException instead.
     */
    public static DetailPanelBinding bind(View rootView) {
        LinearLayout root;
        int id = ViewIds.actionButton;
        AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = ViewIds.contentContainer;
            ConstraintLayout leftLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (leftLayout != null) {
                id = ViewIds.rightContainer;
                ConstraintLayout rightLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (rightLayout != null) {
                    id = ViewIds.panelIcon;
                    AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (iconView != null) {
                        // The root cast waits until the first four children are found, so a root
                        // that is not a LinearLayout fails only here, with ClassCastException
                        // rather than the missing-view message.
                        root = (LinearLayout) rootView;
                        id = ViewIds.panelFooter;
                        View footerBindingView = ViewBindings.findChildViewById(rootView, id);
                        if (footerBindingView != null) {
                            // The included footer is bound at once, before the remaining lookups
                            // run, so anything FrameIconTextBinding.bind throws surfaces ahead of
                            // later missing-view errors.
                            FrameIconTextBinding footerBinding = FrameIconTextBinding.bind(footerBindingView);
                            id = ViewIds.panelRecycler;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (recyclerView != null) {
                                id = ViewIds.firstText;
                                TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (firstText != null) {
                                    id = ViewIds.secondText;
                                    TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (secondText != null) {
                                        id = ViewIds.badgeText;
                                        AppCompatTextView badgeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (badgeText != null) {
                                            return new DetailPanelBinding(root, actionButton, leftLayout, rightLayout, iconView, root, footerBinding, recyclerView, firstText, secondText, badgeText);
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
     * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds
     * the view by hand when attachToParent is true. That path needs a non-null parent, otherwise
     * addView throws NullPointerException. Binding runs after attachment, so a missing child
     * leaves the view already added.
     */
    public static DetailPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.detailPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
