/*
 * Gives typed access to the views of a detail layout, which is inflated from
 * LayoutIds.detailScreen or bound from a view the caller already holds. bind checks eleven
 * children in a fixed order, and it wraps the three included sections in SpaceRowBinding,
 * SwitchItemBinding and ProfileHeaderBinding as soon as each is found. Only after all eleven
 * checks pass does it cast the root and build the instance. A missing child ends the search, and
 * its resource name is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.resources.LayoutIds;
import app.resources.ResourceIdsE;

public final class DetailScreenBinding implements ViewBinding {

    /**
     * The inflated root, cast to ConstraintLayout in bind and exposed through getRoot.
     */
    private final ConstraintLayout root;

    public final AppBarLayout appBar;

    public final AppCompatImageView backButton;

    public final SpaceRowBinding summary;

    public final ConstraintLayout contentLayout;

    public final AppCompatImageView shareButton;

    /**
     * Wraps the child with id priceSection, so callers reach its inner views through
     * SwitchItemBinding.
     */
    public final SwitchItemBinding priceSection;

    /**
     * Wraps the child with id ratingSection, bound through ProfileHeaderBinding.
     */
    public final ProfileHeaderBinding ratingSection;

    public final NestedScrollView scrollContainer;

    public final AppCompatTextView dateText;

    public final TextView nameText;

    public final TextView detailText;

    private DetailScreenBinding(ConstraintLayout root, AppBarLayout appBar,
            AppCompatImageView backButton, SpaceRowBinding summary, ConstraintLayout contentLayout,
            AppCompatImageView shareButton, SwitchItemBinding priceSection,
            ProfileHeaderBinding ratingSection, NestedScrollView scrollContainer,
            AppCompatTextView dateText, TextView nameText, TextView detailText) {
        this.root = root;
        this.appBar = appBar;
        this.backButton = backButton;
        this.summary = summary;
        this.contentLayout = contentLayout;
        this.shareButton = shareButton;
        this.priceSection = priceSection;
        this.ratingSection = ratingSection;
        this.scrollContainer = scrollContainer;
        this.dateText = dateText;
        this.nameText = nameText;
        this.detailText = detailText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static DetailScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated detached and then attached by hand, so with attachToParent true the
        // parent must not be null, since addView is called on it.
        View root = inflater.inflate(LayoutIds.detailScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DetailScreenBinding bind(View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // Each break jumps past the return to the throw, leaving id on the lookup that failed. For
        // example, if shareButton is absent, the three sections already bound stay unused and the
        // message names shareButton's resource.
        missingId: {
            id = ResourceIdsE.appBar;
            // The assignment target decides the type, so a child with this id that is not an
            // AppBarLayout throws ClassCastException instead of reaching the null check.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = ResourceIdsE.backButton;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ResourceIdsE.summary;
            View summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }
            // The included summary is bound before the following lookups, so its own missing
            // children throw from SpaceRowBinding first.
            SpaceRowBinding binding_summary = SpaceRowBinding.bind(summary);

            id = ResourceIdsE.detailContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIdsE.shareButton;
            AppCompatImageView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = ResourceIdsE.priceSection;
            View priceSection = ViewBindings.findChildViewById(rootView, id);
            if (priceSection == null) {
                break missingId;
            }
            // priceSection and ratingSection follow the same pattern as summary: each is wrapped
            // straight after its own null check.
            SwitchItemBinding binding_priceSection = SwitchItemBinding.bind(priceSection);

            id = ResourceIdsE.ratingSection;
            View ratingSection = ViewBindings.findChildViewById(rootView, id);
            if (ratingSection == null) {
                break missingId;
            }
            ProfileHeaderBinding binding_ratingSection = ProfileHeaderBinding.bind(ratingSection);

            id = ResourceIdsE.scrollContainer;
            NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = ResourceIdsE.dateText;
            AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = ResourceIdsE.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIdsE.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // The root is cast only here, after all eleven lookups have passed, so a root of the
            // wrong type surfaces as ClassCastException only when every child exists.
            return new DetailScreenBinding((ConstraintLayout) rootView, appBar, backButton,
                    binding_summary, contentLayout, shareButton, binding_priceSection,
                    binding_ratingSection, scrollContainer, dateText, nameText, detailText);
        }
        // Converts the stored id to its resource name for the message; an id unknown to these
        // resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
