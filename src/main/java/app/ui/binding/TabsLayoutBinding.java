/*
 * Gives typed access to a tab layout built from a frame container, an included section, a progress
 * bar and a TabLayout. inflate creates the layout from LayoutIds.tabsLayout and passes it to bind.
 * bind checks the four children in order and wraps the included section with
 * LabeledIconItemBinding as soon as it is found. It builds the instance only when nothing is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import app.resources.LayoutIds;
import app.resources.ResourceIdsE;

public final class TabsLayoutBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final FrameLayout contentContainer;

    /**
     * Wraps the child with id tabContent, so its inner views are reached through
     * LabeledIconItemBinding.
     */
    public final LabeledIconItemBinding tabContent;

    public final ContentLoadingProgressBar progressBar;

    public final TabLayout tabs;

    private TabsLayoutBinding(ConstraintLayout root, FrameLayout contentContainer,
            LabeledIconItemBinding tabContent, ContentLoadingProgressBar progressBar, TabLayout tabs) {
        this.root = root;
        this.contentContainer = contentContainer;
        this.tabContent = tabContent;
        this.progressBar = progressBar;
        this.tabs = tabs;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates detached and attaches by hand, so parent must be non-null whenever attachToParent
     * is true.
     */
    public static TabsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.tabsLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabsLayoutBinding bind(View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // A null lookup breaks to the throw with id left on that child; for example, a missing
        // tabs view is reported after tabContent has already been bound.
        missingId: {
            id = ResourceIdsE.contentContainer;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = ResourceIdsE.tabContent;
            View tabContent = ViewBindings.findChildViewById(rootView, id);
            if (tabContent == null) {
                break missingId;
            }
            // The included section is bound before progressBar and tabs are looked up.
            LabeledIconItemBinding binding_tabContent = LabeledIconItemBinding.bind(tabContent);

            id = ResourceIdsE.progressBar;
            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResourceIdsE.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // The root is cast only here, after all four lookups pass, so a root of the wrong type
            // fails with ClassCastException.
            return new TabsLayoutBinding((ConstraintLayout) rootView, contentContainer,
                    binding_tabContent, progressBar, tabs);
        }
        // Turns the failing id into its resource name; an unknown id throws
        // Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
