/*
 * Gives typed access to the views of one inflated form layout, found by resource id, so callers
 * need no lookups of their own. inflate builds the layout from LayoutIds.composeForm, may add it
 * to a parent, and passes the new root to bind. bind can also be called on its own with a view
 * that was inflated elsewhere. bind looks up each required child in a fixed order and wraps two
 * included sections in their own binding classes. It builds the instance only when every lookup
 * succeeds; otherwise it throws a NullPointerException naming the first missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnobex.android.groupchat.ui.components.UploadImagePicker;

import app.resources.LayoutIds;
import app.resources.ResourceIdsE;

public final class ComposeFormBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the same view object that was passed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout root;

    /**
     * Found under the appBar id, but wrapped by SummaryCardBinding rather than kept as a plain
     * view.
     */
    public final SummaryCardBinding header;

    public final ConstraintLayout containerEditAccount;

    public final ConstraintLayout formLayout;

    /**
     * Holds the root view itself, not a child found by id, so this field and getRoot refer to the
     * same layout.
     */
    public final ConstraintLayout bottomLayout;

    public final AppCompatEditText nameInput;

    public final AppCompatEditText descriptionInput;

    /**
     * The child with id progressSection, wrapped by ProgressBarBinding; MainScreenBinding2 binds
     * the same id the same way.
     */
    public final ProgressBarBinding mediaSection;

    public final UploadImagePicker layoutUploadImage;

    public final AppCompatTextView labelOne;

    public final AppCompatTextView labelTwo;

    public final AppCompatTextView labelThree;

    public final AppCompatTextView labelFour;

    private ComposeFormBinding(ConstraintLayout root, SummaryCardBinding header,
            ConstraintLayout containerEditAccount, ConstraintLayout formLayout,
            ConstraintLayout bottomLayout, AppCompatEditText nameInput,
            AppCompatEditText descriptionInput, ProgressBarBinding mediaSection,
            UploadImagePicker layoutUploadImage, AppCompatTextView labelOne, AppCompatTextView labelTwo,
            AppCompatTextView labelThree, AppCompatTextView labelFour) {
        this.root = root;
        this.header = header;
        this.containerEditAccount = containerEditAccount;
        this.formLayout = formLayout;
        this.bottomLayout = bottomLayout;
        this.nameInput = nameInput;
        this.descriptionInput = descriptionInput;
        this.mediaSection = mediaSection;
        this.layoutUploadImage = layoutUploadImage;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with attachToRoot false and then adds the view by hand, so the parent can still
     * supply layout parameters while attaching stays a separate step. parent must be non-null
     * whenever attachToParent is true, because addView is called on it.
     */
    public static ComposeFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.composeForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ComposeFormBinding bind(View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // A failed lookup breaks out of this labeled block to the throw below, with id still
        // holding the resource that was not found. For example, if nameInput and labelTwo are both
        // absent, only nameInput's id is reported, because the search stops at the first gap.
        missingId: {
            id = ResourceIdsE.appBar;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            SummaryCardBinding binding_header = SummaryCardBinding.bind(header);

            id = ResourceIdsE.composeContentLayout;
            ConstraintLayout containerEditAccount = ViewBindings.findChildViewById(rootView, id);
            if (containerEditAccount == null) {
                break missingId;
            }

            id = ResourceIdsE.formLayout;
            ConstraintLayout formLayout = ViewBindings.findChildViewById(rootView, id);
            if (formLayout == null) {
                break missingId;
            }

            // This cast runs after only three children have been checked, so a root that is not a
            // ConstraintLayout fails here with ClassCastException rather than with the
            // missing-view message.
            ConstraintLayout bottomLayout = (ConstraintLayout) rootView;

            id = ResourceIdsE.nameInput;
            AppCompatEditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = ResourceIdsE.descriptionInput;
            AppCompatEditText descriptionInput = ViewBindings.findChildViewById(rootView, id);
            if (descriptionInput == null) {
                break missingId;
            }

            id = ResourceIdsE.progressSection;
            View mediaSection = ViewBindings.findChildViewById(rootView, id);
            if (mediaSection == null) {
                break missingId;
            }
            ProgressBarBinding binding_mediaSection = ProgressBarBinding.bind(mediaSection);

            id = ResourceIdsE.imagePicker;
            // The view under layoutUploadImage must be an UploadImagePicker, or the assignment fails
            // with ClassCastException.
            UploadImagePicker layoutUploadImage = ViewBindings.findChildViewById(rootView, id);
            if (layoutUploadImage == null) {
                break missingId;
            }

            // The four labels are checked last, so a missing label is reported only once
            // everything above it has been found.
            id = ResourceIdsE.labelOne;
            AppCompatTextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = ResourceIdsE.labelTwo;
            AppCompatTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = ResourceIdsE.labelThree;
            AppCompatTextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = ResourceIdsE.labelFour;
            AppCompatTextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            // The constructor receives the views in field order; the root is cast a second time
            // here for the private root field.
            return new ComposeFormBinding((ConstraintLayout) rootView, binding_header, containerEditAccount, formLayout, bottomLayout, nameInput, descriptionInput, binding_mediaSection, layoutUploadImage, labelOne, labelTwo, labelThree, labelFour);
        }
        // getResourceName turns the numeric id back into its package:type/name text for the
        // message; it throws Resources.NotFoundException instead if the id is unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
