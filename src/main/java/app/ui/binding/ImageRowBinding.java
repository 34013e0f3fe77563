/*
 * Binds a row layout that has no inflate method here, so callers must pass a view that is already
 * inflated. bind first casts the root, then checks five children in order, and builds the instance
 * only if none is missing. The first missing child is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsE;

public final class ImageRowBinding implements ViewBinding {

    private final ConstraintLayout root;

    /**
     * Holds the root view itself, cast once in bind, so content and getRoot return the same
     * layout.
     */
    public final ConstraintLayout content;

    public final View divider;

    public final AppCompatImageView iconStart;

    public final AppCompatImageView iconEnd;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    private ImageRowBinding(ConstraintLayout root, ConstraintLayout content, View divider,
            AppCompatImageView iconStart, AppCompatImageView iconEnd, AppCompatTextView titleText,
            AppCompatTextView subtitleText) {
        this.root = root;
        this.content = content;
        this.divider = divider;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ImageRowBinding bind(View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        missingId: {
            // Casting first means a root that is not a ConstraintLayout fails with
            // ClassCastException before any child is checked; no break can occur before id is
            // first assigned below.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = ResourceIdsE.rowDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIdsE.iconStart;
            AppCompatImageView iconStart = ViewBindings.findChildViewById(rootView, id);
            if (iconStart == null) {
                break missingId;
            }

            id = ResourceIdsE.iconEnd;
            AppCompatImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
            if (iconEnd == null) {
                break missingId;
            }

            // The title and subtitle are checked after both icons, so a row missing an icon is
            // reported for the icon even if its text views are also absent.
            id = ResourceIdsE.rowTitleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIdsE.rowSubtitleText;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // rootView is cast again for the root field, which gives two fields holding the same
            // object.
            return new ImageRowBinding((ConstraintLayout) rootView, content, divider, iconStart,
                    iconEnd, titleText, subtitleText);
        }
        // Looks up the name of the id that failed; if the id is unknown to these resources,
        // getResourceName throws Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
