package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import q5.a_2;
import q5.b_2;
import resources.ViewIds;

/**
 * Binding for a profile header; every child listed here is required and has no null fallback.
 */
public final class ProfileHeaderBinding implements a_2 {
    private final ConstraintLayout root;

    public final AppCompatImageView iconView;

    public final AppCompatTextView titleView;

    public final LinearLayout footerLayout;

    public final AppCompatTextView subtitleView;

    public final ConstraintLayout headerLayout;

    public final ConstraintLayout contentLayout;

    private ProfileHeaderBinding(ConstraintLayout root,
                                 ConstraintLayout contentLayout,
                                 ConstraintLayout headerLayout,
                                 LinearLayout footerLayout,
                                 AppCompatImageView iconView,
                                 AppCompatTextView titleView,
                                 AppCompatTextView subtitleView) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups run content, header, footer, icon, title, subtitle; the exception names the first of
     * these that is absent.
     */
    public static ProfileHeaderBinding bind(View view) {
        int id = ViewIds.profileContent;
        ConstraintLayout contentLayout = (ConstraintLayout) b_2.a(view, id);
        if (contentLayout != null) {
            id = ViewIds.profileHeader;
            ConstraintLayout headerLayout = (ConstraintLayout) b_2.a(view, id);
            if (headerLayout != null) {
                id = ViewIds.profileFooter;
                LinearLayout footerLayout = (LinearLayout) b_2.a(view, id);
                if (footerLayout != null) {
                    id = ViewIds.profileIcon;
                    AppCompatImageView iconView = (AppCompatImageView) b_2.a(view, id);
                    if (iconView != null) {
                        id = ViewIds.profileTitle;
                        AppCompatTextView titleView = (AppCompatTextView) b_2.a(view, id);
                        if (titleView != null) {
                            id = ViewIds.profileSubtitle;
                            AppCompatTextView subtitleView = (AppCompatTextView) b_2.a(view, id);
                            if (subtitleView != null) {
                                // The root cast runs only after all six children are found, so a
                                // non-ConstraintLayout root fails last.
                                return new ProfileHeaderBinding((ConstraintLayout) view, contentLayout, headerLayout, footerLayout, iconView, titleView, subtitleView);
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
