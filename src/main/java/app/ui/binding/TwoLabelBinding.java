/*
 * Gives typed access to a layout holding two text views. inflate creates it from
 * LayoutIds.twoLabel and passes it to bind, and bind can also take a view inflated elsewhere. bind
 * checks primaryText and then secondaryText, and it builds the instance only if both exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIdsE;

public final class TwoLabelBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final AppCompatTextView primaryText;

    public final AppCompatTextView secondaryText;

    private TwoLabelBinding(ConstraintLayout root, AppCompatTextView primaryText,
            AppCompatTextView secondaryText) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates detached and attaches by hand, so parent must be non-null when attachToParent is
     * true.
     */
    public static TwoLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.twoLabel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TwoLabelBinding bind(View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // If primaryText is missing, the break skips the secondaryText lookup, and only
        // primaryText's id reaches the message.
        missingId: {
            id = ResourceIdsE.primaryText;
            AppCompatTextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = ResourceIdsE.secondaryText;
            AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // The root is cast after both lookups pass, so a non-ConstraintLayout root fails here
            // with ClassCastException.
            return new TwoLabelBinding((ConstraintLayout) rootView, primaryText, secondaryText);
        }
        // Looks up the name of the missing id for the message; an unknown id throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
