/*
 * Binds the layout that LayoutIds.itemQuickAction names, whose root is a single AppCompatTextView.
 * Unlike the other bindings here it has only the three-argument inflate, and bind does no child
 * lookup; it only checks and casts the given view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;

/**
 * One quick action chip of the chat keyboard. The layout is the button itself, so root and
 * btnAction are the same object.
 */
public final class ItemQuickActionBinding implements ViewBinding {
    private final AppCompatTextView root;

    public final AppCompatTextView btnAction;

    private ItemQuickActionBinding(AppCompatTextView root, AppCompatTextView btnAction) {
        this.root = root;
        this.btnAction = btnAction;
    }

    @Override
    public AppCompatTextView getRoot() {
        return root;
    }

    public static ItemQuickActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.itemQuickAction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemQuickActionBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // Any view other than an AppCompatTextView or its subclass fails this cast with
        // ClassCastException.
        AppCompatTextView btnAction = (AppCompatTextView) view;
        return new ItemQuickActionBinding(btnAction, btnAction);
    }
}
