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

/**
 * Binding for an image picker item; the loading indicator is an included layout bound through
 * ProgressBarBinding.
 */
public final class ImagePickerItemBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final AppCompatTextView captionView;

    public final UploadImagePicker imagePicker;

    public final AppCompatImageView imageView;

    public final ProgressBarBinding loadingIndicator;

    public final AppCompatTextView hintView;

    public final AppCompatImageView avatarView;

    public final ConstraintLayout rootLayout;

    public final ConstraintLayout contentLayout;

    private ImagePickerItemBinding(ConstraintLayout root,
                                   ConstraintLayout contentLayout,
                                   ConstraintLayout rootLayout,
                                   AppCompatImageView imageView,
                                   AppCompatImageView avatarView,
                                   ProgressBarBinding loadingIndicator,
                                   UploadImagePicker imagePicker,
                                   AppCompatTextView captionView,
                                   AppCompatTextView hintView) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.avatarView = avatarView;
        this.loadingIndicator = loadingIndicator;
        this.imagePicker = imagePicker;
        this.captionView = captionView;
        this.hintView = hintView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Nine children are checked in order; the first missing one ends the chain and its ID goes
     * into the exception.
     */
    public static ImagePickerItemBinding bind(View view) {
        int id = ViewIds.contentContainer;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (contentLayout != null) {
            // The root is cast only once the first child is found, so a wrong root type surfaces
            // after that lookup succeeds.
            ConstraintLayout rootView = (ConstraintLayout) view;
            id = ViewIds.pickerImage;
            AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = ViewIds.secondaryImage;
                AppCompatImageView avatarView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (avatarView != null) {
                    id = ViewIds.loadingIndicator;
                    // Fetched as a plain View because ProgressBarBinding.bind performs its own
                    // cast of the included root.
                    View loadingIndicatorView = ViewBindings.findChildViewById(view, id);
                    if (loadingIndicatorView != null) {
                        ProgressBarBinding loadingIndicator = ProgressBarBinding.bind(loadingIndicatorView);
                        id = ViewIds.imagePicker;
                        UploadImagePicker imagePicker = (UploadImagePicker) ViewBindings.findChildViewById(view, id);
                        if (imagePicker != null) {
                            id = ViewIds.captionText;
                            AppCompatTextView captionView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (captionView != null) {
                                id = ViewIds.hintText;
                                AppCompatTextView hintView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                if (hintView != null) {
                                    // rootView fills both root and rootLayout, so these two fields
                                    // always refer to the same ConstraintLayout.
                                    return new ImagePickerItemBinding(rootView, contentLayout, rootView, imageView, avatarView, loadingIndicator, imagePicker, captionView, hintView);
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
     * Inflation never attaches through the inflater; attaching is done manually so bind gets the
     * item root, not the parent.
     */
    public static ImagePickerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.imagePickerItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
