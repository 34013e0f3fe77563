/*
 * Binds three children of an already inflated search view: an input field and two text views. bind
 * follows the same steps as InputFormBinding but uses its own resource ids. With no inflate
 * method, callers must supply the inflated view.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsE;

public final class SearchBarBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final AppCompatEditText input;

    public final AppCompatTextView hintText;

    public final AppCompatTextView counterText;

    private SearchBarBinding(ConstraintLayout root, AppCompatEditText input,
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
     * rootView must be a ConstraintLayout for the cast at the return; that cast runs only after
     * all three children are found.
     */
    public static SearchBarBinding bind(View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // The first lookup that returns null breaks to the throw, so only that one child is
        // reported.
        missingId: {
            id = ResourceIdsE.searchInput;
            AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = ResourceIdsE.searchHintText;
            AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ResourceIdsE.searchCounterText;
            AppCompatTextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break missingId;
            }

            return new SearchBarBinding((ConstraintLayout) rootView, input, hintText, counterText);
        }
        // Names the failing resource in the message; an id unknown to these resources makes
        // getResourceName throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
