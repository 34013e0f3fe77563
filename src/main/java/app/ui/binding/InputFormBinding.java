/*
 * Binds three children of an already inflated form view: an input field and two text views,
 * checked in that order. It offers only bind, so callers must inflate the layout elsewhere.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsE;

public final class InputFormBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final AppCompatEditText input;

    public final AppCompatTextView hintText;

    public final AppCompatTextView counterText;

    private InputFormBinding(ConstraintLayout root, AppCompatEditText input,
            AppCompatTextView hintText, AppCompatTextView counterText) {
        this.root = root;
        this.input = input;
        this.hintText = hintText;
        this.counterText = counterText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * rootView must be a ConstraintLayout, or the cast at the return throws ClassCastException; a
     * missing child is reported before the cast is reached.
     */
    public static InputFormBinding bind(View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // The first null lookup breaks to the throw with id set to that child's resource.
        missingId: {
            id = ResourceIdsE.formInput;
            AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = ResourceIdsE.formHintText;
            AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ResourceIdsE.formCounterText;
            AppCompatTextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break missingId;
            }

            return new InputFormBinding((ConstraintLayout) rootView, input, hintText, counterText);
        }
        // The message carries the resource name of the first missing child, for example the
        // counter text's when only it is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
