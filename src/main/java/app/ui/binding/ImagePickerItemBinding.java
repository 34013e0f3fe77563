/*
 * Binds an image picker item layout. inflate creates the view tree from its layout resource and
 * passes the root to bind. bind fetches each required child by id in a fixed order and builds an
 * immutable binding, or throws naming the first absent child. The loading indicator is an included
 * layout, wrapped in a ProgressBarBinding rather than kept as a raw view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solnobex.android.groupchat.ui.components.UploadImagePicker;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import resources.ViewIds;

public final class ImagePickerItemBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final AppCompatTextView captionView;

    public final UploadImagePicker layoutUploadImage;

    /**
     * ivBack is the pickerImage child and ivAction the secondaryImage child; bind assigns them by
     * these ids, whatever the field names suggest.
     */
    public final AppCompatImageView ivBack;

    /**
     * Wraps the loadingIndicator child; ProgressBarBinding.bind casts it straight to
     * ContentLoadingProgressBar, so that child must be that widget type.
     */
    public final ProgressBarBinding loadingIndicator;

    public final AppCompatTextView hintView;

    public final AppCompatImageView ivAction;

    public final ConstraintLayout containerAccount;

    public final ConstraintLayout contentLayout;

    private ImagePickerItemBinding(ConstraintLayout root,
                                   ConstraintLayout contentLayout,
                                   ConstraintLayout containerAccount,
                                   AppCompatImageView ivBack,
                                   AppCompatImageView ivAction,
                                   ProgressBarBinding loadingIndicator,
                                   UploadImagePicker layoutUploadImage,
                                   AppCompatTextView captionView,
                                   AppCompatTextView hintView) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.containerAccount = containerAccount;
        this.ivBack = ivBack;
        this.ivAction = ivAction;
        this.loadingIndicator = loadingIndicator;
        this.layoutUploadImage = layoutUploadImage;
        this.captionView = captionView;
        this.hintView = hintView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookup order is contentContainer, pickerImage, secondaryImage, loadingIndicator,
     * imagePicker, captionText, hintText. id always holds the id of the step that just ran, so the
     * exception text names whichever child came up null first. For example, a layout lacking
     * hintText passes six lookups and then reports hintText.
     */
    public static ImagePickerItemBinding bind(View view) {
        int id = ViewIds.contentContainer;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (contentLayout != null) {
            // The root cast runs only once contentContainer is found, so a non-ConstraintLayout
            // root whose contentContainer is missing gets the missing-view message, not a
            // ClassCastException.
            ConstraintLayout rootView = (ConstraintLayout) view;
            id = ViewIds.pickerImage;
            AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (ivBack != null) {
                id = ViewIds.secondaryImage;
                AppCompatImageView ivAction = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (ivAction != null) {
                    id = ViewIds.loadingIndicator;
                    View loadingIndicatorView = ViewBindings.findChildViewById(view, id);
                    if (loadingIndicatorView != null) {
                        ProgressBarBinding loadingIndicator = ProgressBarBinding.bind(loadingIndicatorView);
                        id = ViewIds.imagePicker;
                        UploadImagePicker layoutUploadImage = (UploadImagePicker) ViewBindings.findChildViewById(view, id);
                        if (layoutUploadImage != null) {
                            id = ViewIds.captionText;
                            AppCompatTextView captionView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (captionView != null) {
                                id = ViewIds.hintText;
                                AppCompatTextView hintView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                if (hintView != null) {
                                    // rootView fills both root and containerAccount, so these two fields
                                    // always refer to the same ConstraintLayout.
                                    return new ImagePickerItemBinding(rootView, contentLayout, rootView, ivBack, ivAction, loadingIndicator, layoutUploadImage, captionView, hintView);
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * attachToParent true needs a non-null parent for addView; the view is attached before bind
     * validates it.
     */
    public static ImagePickerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.imagePickerItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
