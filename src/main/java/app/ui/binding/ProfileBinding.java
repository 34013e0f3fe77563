/*
 * Binds a profile layout under a ConstraintLayout root, mixing plain views with two nested
 * bindings. bind walks the ids in a fixed order: avatar, header, name, footer, stats, then the two
 * counts. The header and stats views are first found as plain Views and then wrapped by
 * LabeledIconItemBinding and ProgressBarBinding. Any missing view ends the walk with a
 * NullPointerException naming that id. inflate builds the tree from LayoutIds.profile and then
 * relies on bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class ProfileBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * statsSection and headerSection are nested bindings, so their inner views are reached through
   * them rather than through fields of this class.
   */
  @NonNull public final ProgressBarBinding statsSection;
  @NonNull public final AppCompatTextView nameText;
  @NonNull public final AppCompatImageView avatarImage;
  @NonNull public final ConstraintLayout footerLayout;
  @NonNull public final AppCompatTextView followerCount;
  @NonNull public final LabeledIconItemBinding headerSection;
  @NonNull public final AppCompatTextView followingCount;

  /**
   * Private and used only by bind, which passes the views in this parameter order; it differs from
   * the field order above.
   */
  private ProfileBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView avatarImage,
      @NonNull LabeledIconItemBinding headerSection, @NonNull AppCompatTextView nameText,
      @NonNull ConstraintLayout footerLayout, @NonNull ProgressBarBinding statsSection,
      @NonNull AppCompatTextView followerCount, @NonNull AppCompatTextView followingCount) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.headerSection = headerSection;
    this.nameText = nameText;
    this.footerLayout = footerLayout;
    this.statsSection = statsSection;
    this.followerCount = followerCount;
    this.followingCount = followingCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.profileAvatar;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.profileHeader;
      // Null-checked here so a missing header is reported with profileHeader before
      // LabeledIconItemBinding.bind ever sees it.
      View headerSectionView = ViewBindings.findChildViewById(rootView, id);
      if (headerSectionView == null) {
        break missingId;
      }
      LabeledIconItemBinding headerSection = LabeledIconItemBinding.bind(headerSectionView);

      id = ViewIds.profileName;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.profileFooter;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.profileStats;
      View statsSectionView = ViewBindings.findChildViewById(rootView, id);
      if (statsSectionView == null) {
        break missingId;
      }
      // Runs only once avatar, header, name, footer and the stats view itself have been found.
      ProgressBarBinding statsSection = ProgressBarBinding.bind(statsSectionView);

      id = ViewIds.profileFollowers;
      AppCompatTextView followerCount = ViewBindings.findChildViewById(rootView, id);
      if (followerCount == null) {
        break missingId;
      }

      id = ViewIds.profileFollowing;
      AppCompatTextView followingCount = ViewBindings.findChildViewById(rootView, id);
      if (followingCount == null) {
        break missingId;
      }

      return new ProfileBinding((ConstraintLayout) rootView, avatarImage, headerSection, nameText,
          footerLayout, statsSection, followerCount, followingCount);
    }
    // Gives the resource name of the id stored by the failed step, such as profileFollowing when
    // only followingCount is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while not attaching lets the inflater size the root from parent's layout
    // parameters. addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
