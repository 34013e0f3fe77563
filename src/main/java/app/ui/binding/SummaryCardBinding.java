/*
 * Binds a summary card layout with two images, a row, a body section, a progress bar and four text
 * views under a ConstraintLayout root. bind, the only factory, checks nine children in a fixed
 * order. It returns an immutable binding, or throws NullPointerException with the resource name of
 * the first child it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.ViewIds;

public final class SummaryCardBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final AppCompatTextView subtitleView;

    public final AppCompatTextView detailView;

    /**
     * imageView1 is the summaryImage child and imageView2 is the secondaryImage child.
     */
    public final AppCompatImageView imageView1;

    public final AppCompatImageView imageView2;

    public final LinearLayout rowLayout;

    public final ConstraintLayout bodyLayout;

    public final ProgressBar progressBar;

    /**
     * Not a child lookup: bind assigns the root view itself, so footerLayout and getRoot() return
     * the same object.
     */
    public final ConstraintLayout footerLayout;

    public final AppCompatTextView titleView;

    /**
     * footerText, by contrast, is the summaryFooter child.
     */
    public final AppCompatTextView footerText;

    private SummaryCardBinding(ConstraintLayout root,
                               AppCompatImageView imageView1,
                               AppCompatImageView imageView2,
                               LinearLayout rowLayout,
                               ConstraintLayout bodyLayout,
                               ProgressBar progressBar,
                               ConstraintLayout footerLayout,
                               AppCompatTextView titleView,
                               AppCompatTextView subtitleView,
                               AppCompatTextView detailView,
                               AppCompatTextView footerText) {
        this.root = root;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.rowLayout = rowLayout;
        this.bodyLayout = bodyLayout;
        this.progressBar = progressBar;
        this.footerLayout = footerLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
        this.footerText = footerText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * id tracks the current step, so a failure reports the first child that returned null. For
     * instance, with summaryDetail missing, seven lookups succeed and the message names
     * summaryDetail.
     */
    public static SummaryCardBinding bind(View view) {
        int id = ViewIds.summaryImage;
        AppCompatImageView imageView1 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (imageView1 != null) {
            id = ViewIds.secondaryImage;
            AppCompatImageView imageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (imageView2 != null) {
                id = ViewIds.summaryRow;
                LinearLayout rowLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (rowLayout != null) {
                    id = ViewIds.bodySection;
                    ConstraintLayout bodyLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (bodyLayout != null) {
                        id = ViewIds.summaryProgress;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                        if (progressBar != null) {
                            // The root cast is made once the progress bar is found, so a root that
                            // is not a ConstraintLayout throws ClassCastException only after the
                            // first five lookups pass.
                            ConstraintLayout footerLayout = (ConstraintLayout) view;
                            id = ViewIds.summaryTitle;
                            AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (titleView != null) {
                                id = ViewIds.summarySubtitle;
                                AppCompatTextView subtitleView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                if (subtitleView != null) {
                                    id = ViewIds.summaryDetail;
                                    AppCompatTextView detailView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if (detailView != null) {
                                        id = ViewIds.summaryFooter;
                                        AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                        if (footerText != null) {
                                            return new SummaryCardBinding(footerLayout, imageView1, imageView2, rowLayout, bodyLayout, progressBar, footerLayout, titleView, subtitleView, detailView, footerText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
