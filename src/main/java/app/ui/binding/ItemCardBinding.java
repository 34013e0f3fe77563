/*
 * Gives typed access to a small card layout made of a divider, an icon and a title. inflate
 * creates it from LayoutIds.itemCard and passes it to bind, and bind can also take a view inflated
 * elsewhere. bind checks the three children in order and builds the instance only if all are
 * present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIdsE;

public final class ItemCardBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final View divider;

    public final AppCompatImageView iconView;

    public final AppCompatTextView titleText;

    private ItemCardBinding(ConstraintLayout root, View divider, AppCompatImageView iconView,
            AppCompatTextView titleText) {
        this.root = root;
        this.divider = divider;
        this.iconView = iconView;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates detached and attaches by hand, so parent must be non-null when attachToParent is
     * true, or addView fails.
     */
    public static ItemCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.itemCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemCardBinding bind(View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // Each lookup that returns null breaks here to the throw, with id naming that child.
        missingId: {
            id = ResourceIdsE.itemDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIdsE.itemIcon;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIdsE.itemTitleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast only after all three lookups succeed, so a wrong root type shows up
            // as ClassCastException, not as the missing-view message.
            return new ItemCardBinding((ConstraintLayout) rootView, divider, iconView, titleText);
        }
        // Turns the failing id into its resource name; an unknown id makes getResourceName throw
        // Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
