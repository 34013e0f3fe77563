/*
 * Binds the title_bar layout, a ConstraintLayout root with eight required children: one nested
 * ConstraintLayout, three image views, three text views and a plain View. inflate inflates without
 * attaching, adds to parent on request and calls bind, which looks each child up in turn and
 * throws naming the first id not found; the private constructor then fixes all fields for the
 * binding's life.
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
import com.talterio.android.hktvmall.R;

public final class TitleBarBinding implements ViewBinding {
    /**
     * Private, and returned by getRoot as a ConstraintLayout; titleBarLayout is a separate view
     * looked up by id under this root.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout titleBarLayout;

    public final AppCompatImageView ivBack;

    public final AppCompatTextView titleText;

    public final AppCompatTextView toolbarTitle;

    public final AppCompatTextView chatroomName;

    public final AppCompatImageView icTitleClose;

    public final AppCompatImageView icTitleAction;

    public final View titleDivider;

    private TitleBarBinding(ConstraintLayout rootView, ConstraintLayout titleBarLayout, AppCompatImageView ivBack, AppCompatTextView titleText, AppCompatTextView toolbarTitle, AppCompatTextView chatroomName, AppCompatImageView icTitleClose, AppCompatImageView icTitleAction, View titleDivider) {
        this.rootView = rootView;
        this.titleBarLayout = titleBarLayout;
        this.ivBack = ivBack;
        this.titleText = titleText;
        this.toolbarTitle = toolbarTitle;
        this.chatroomName = chatroomName;
        this.icTitleClose = icTitleClose;
        this.icTitleAction = icTitleAction;
        this.titleDivider = titleDivider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TitleBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false and then added by addView, so the returned
     * binding's root is the layout's root, not parent; attaching with a null parent fails at
     * addView.
     */
    public static TitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TitleBarBinding bind(View rootView) {
        int id;
        // id is set before each lookup so the failure path knows which view was absent. Example:
        // with titleBarLayout and ivBack present but titleText missing, the block exits at the
        // third check and the message names titleText.
        missingId: {
            id = R.id.titleBarLayout;
            ConstraintLayout titleBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleBarLayout == null) {
                break missingId;
            }
            id = R.id.ivBack;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.titleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.toolbarTitle;
            AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }
            id = R.id.chatroomName;
            AppCompatTextView chatroomName = ViewBindings.findChildViewById(rootView, id);
            if (chatroomName == null) {
                break missingId;
            }
            id = R.id.icTitleClose;
            AppCompatImageView icTitleClose = ViewBindings.findChildViewById(rootView, id);
            if (icTitleClose == null) {
                break missingId;
            }
            id = R.id.icTitleAction;
            AppCompatImageView icTitleAction = ViewBindings.findChildViewById(rootView, id);
            if (icTitleAction == null) {
                break missingId;
            }
            id = R.id.titleDivider;
            View titleDivider = ViewBindings.findChildViewById(rootView, id);
            if (titleDivider == null) {
                break missingId;
            }
            // A root of any class other than ConstraintLayout fails this cast.
            return new TitleBarBinding((ConstraintLayout) rootView, titleBarLayout, ivBack, titleText, toolbarTitle, chatroomName, icTitleClose, icTitleAction, titleDivider);
        }
        // The exception carries the full resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
