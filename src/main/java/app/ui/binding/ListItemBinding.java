/*
 * Binds a list row layout made of an icon and two text views. inflate creates the row, and bind
 * checks itemIcon, itemPrimaryText and itemSecondaryText in that order. A successful bind yields a
 * binding whose root and contentLayout are the same ConstraintLayout; otherwise it throws with the
 * resource name of the first absent child.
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
import resources.ViewIds;

public final class ListItemBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final AppCompatImageView iconView;

    public final AppCompatTextView primaryText;

    /**
     * Not a separate child: bind sets it to the root view itself.
     */
    public final ConstraintLayout contentLayout;

    public final AppCompatTextView secondaryText;

    private ListItemBinding(ConstraintLayout root,
                            AppCompatImageView iconView,
                            ConstraintLayout contentLayout,
                            AppCompatTextView primaryText,
                            AppCompatTextView secondaryText) {
        this.root = root;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ListItemBinding bind(View view) {
        int id = ViewIds.itemIcon;
        AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (iconView != null) {
            // Cast only after itemIcon is found; a root of another type throws ClassCastException
            // here.
            ConstraintLayout contentLayout = (ConstraintLayout) view;
            id = ViewIds.itemPrimaryText;
            AppCompatTextView primaryText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (primaryText != null) {
                id = ViewIds.itemSecondaryText;
                AppCompatTextView secondaryText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (secondaryText != null) {
                    return new ListItemBinding(contentLayout, iconView, contentLayout, primaryText, secondaryText);
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * When attachToParent is true, parent must be non-null; the row is added to it before bind
     * runs.
     */
    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.listItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
