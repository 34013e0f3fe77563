/*
 * Binds a profile header layout; with no inflate method here, it is always bound from a view that
 * already exists. bind checks profileContent, profileHeader, profileFooter, profileIcon,
 * profileTitle and profileSubtitle in that order. It returns a binding holding them plus the root
 * ConstraintLayout, or throws naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.ViewIds;

public final class ProfileHeaderBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final AppCompatImageView iconView;

    public final AppCompatTextView titleView;

    /**
     * A LinearLayout, unlike the two ConstraintLayout sections, so a different class under
     * profileFooter fails its cast.
     */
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
     * Because id is reassigned before each lookup, the exception reports the first missing child.
     * For example, if profileIcon is absent, three lookups succeed and the message names
     * profileIcon. The root cast sits in the return, so a non-ConstraintLayout root fails only
     * after all six children are found.
     */
    public static ProfileHeaderBinding bind(View view) {
        int id = ViewIds.profileContent;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (contentLayout != null) {
            id = ViewIds.profileHeader;
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (headerLayout != null) {
                id = ViewIds.profileFooter;
                LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (footerLayout != null) {
                    id = ViewIds.profileIcon;
                    AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (iconView != null) {
                        id = ViewIds.profileTitle;
                        AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (titleView != null) {
                            id = ViewIds.profileSubtitle;
                            AppCompatTextView subtitleView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (subtitleView != null) {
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
