/*
 * Holds typed references to the views of the detail screen layout, so callers do not have to
 * repeat findViewById lookups. inflate builds the view tree from LayoutIds.detailScreen and hands
 * its root to bind. bind looks up twenty-three child views by id, wraps six of them in their own
 * binding classes (three image rows, one space row and two list sections), and passes everything
 * to the private constructor. Every public field is final and set once. If any child is missing,
 * bind throws a NullPointerException naming the first absent id, so no partly filled binding is
 * ever returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.resources.LayoutIds;
import resources.ViewIds;

/**
 * Implements ViewBinding, so code that only knows the interface can still reach the root through
 * getRoot.
 */
public final class DetailScreenBinding2 implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot. bind casts the view it receives to
   * ConstraintLayout, so the layout's top element must have that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for an included image row. The row's inner views are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final ImageRowBinding primaryImageRow;

  @NonNull
  public final ImageRowBinding secondaryImageRow;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView navigationIcon;

  @NonNull
  public final AppCompatImageView actionIcon;

  /**
   * Binding for the included space row. SpaceRowBinding.bind requires a Space and two labels
   * inside that row.
   */
  @NonNull
  public final SpaceRowBinding spaceRow;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ConstraintLayout sectionLayout;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final AppCompatImageView mainImage;

  /**
   * Nested binding for an included section resolved by RecyclerWithTitleBinding.bind.
   * relatedListSection below uses the same type with a separate id.
   */
  @NonNull
  public final RecyclerWithTitleBinding listSection;

  @NonNull
  public final RecyclerWithTitleBinding relatedListSection;

  @NonNull
  public final ImageRowBinding extraImageRow;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView headlineText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final AppCompatTextView headerTitle;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null. The
   * final call in bind must pass arguments in exactly this parameter order.
   */
  private DetailScreenBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ImageRowBinding primaryImageRow, @NonNull ImageRowBinding secondaryImageRow,
      @NonNull AppBarLayout appBar, @NonNull AppCompatImageView navigationIcon,
      @NonNull AppCompatImageView actionIcon, @NonNull SpaceRowBinding spaceRow,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout mainLayout,
      @NonNull View dividerLine, @NonNull ConstraintLayout sectionLayout,
      @NonNull ConstraintLayout summaryLayout, @NonNull AppCompatImageView mainImage,
      @NonNull RecyclerWithTitleBinding listSection,
      @NonNull RecyclerWithTitleBinding relatedListSection,
      @NonNull ImageRowBinding extraImageRow, @NonNull NestedScrollView scrollView,
      @NonNull TextView summaryText, @NonNull TextView subtitleText,
      @NonNull TextView headlineText, @NonNull TextView bodyText, @NonNull TextView captionText,
      @NonNull AppCompatTextView headerTitle, @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.primaryImageRow = primaryImageRow;
    this.secondaryImageRow = secondaryImageRow;
    this.appBar = appBar;
    this.navigationIcon = navigationIcon;
    this.actionIcon = actionIcon;
    this.spaceRow = spaceRow;
    this.contentLayout = contentLayout;
    this.mainLayout = mainLayout;
    this.dividerLine = dividerLine;
    this.sectionLayout = sectionLayout;
    this.summaryLayout = summaryLayout;
    this.mainImage = mainImage;
    this.listSection = listSection;
    this.relatedListSection = relatedListSection;
    this.extraImageRow = extraImageRow;
    this.scrollView = scrollView;
    this.summaryText = summaryText;
    this.subtitleText = subtitleText;
    this.headlineText = headlineText;
    this.bodyText = bodyText;
    this.captionText = captionText;
    this.headerTitle = headerTitle;
    this.footerText = footerText;
  }

  /**
   * Returns the same ConstraintLayout instance that bind received, which is the view a caller
   * attaches or shows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null, because the root is then added to it with addView.
   */
  @NonNull
  public static DetailScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while still letting it use parent,
    // when given, to build the root's layout params. With true the inflater would return parent
    // rather than the layout root, and bind would then search and cast the wrong view. Attaching
    // is therefore done explicitly below.
    View root = inflater.inflate(LayoutIds.detailScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of an already inflated detail-screen tree. Lookups run in a
   * fixed order, and the first one that returns null ends the search; that view's id is then
   * reported in the exception.
   */
  @NonNull
  public static DetailScreenBinding2 bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names exactly the view
    // that was not found.
    int id;
    // Labeled block: break missingId skips the constructor call and drops to the error path after
    // the block. Reaching the return inside means every view was found.
    missingId: {
      id = ViewIds.primaryImageRow;
      View primaryImageRow = ViewBindings.findChildViewById(rootView, id);
      if (primaryImageRow == null) {
        break missingId;
      }
      // The included row is found as a plain View and only then wrapped by ImageRowBinding.bind.
      // This is why the lookup type here is View, not a specific widget class.
      ImageRowBinding binding_primaryImageRow = ImageRowBinding.bind(primaryImageRow);

      id = ViewIds.secondaryImageRow;
      View secondaryImageRow = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImageRow == null) {
        break missingId;
      }
      ImageRowBinding binding_secondaryImageRow = ImageRowBinding.bind(secondaryImageRow);

      id = ViewIds.appBar;
      // findChildViewById is generic, so the result is assigned straight to the declared widget
      // type. A view that has this id but another class fails with ClassCastException, not with
      // the missing-id error.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.navigationIcon;
      AppCompatImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = ViewIds.actionIcon;
      AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = ViewIds.spaceRow;
      View spaceRow = ViewBindings.findChildViewById(rootView, id);
      if (spaceRow == null) {
        break missingId;
      }
      // SpaceRowBinding.bind throws its own NullPointerException if the space or either label is
      // missing inside this row. A failure can therefore report an id from the nested layout
      // rather than one listed here.
      SpaceRowBinding binding_spaceRow = SpaceRowBinding.bind(spaceRow);

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = ViewIds.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = ViewIds.sectionLayout;
      ConstraintLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = ViewIds.summaryLayout;
      ConstraintLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = ViewIds.mainImage;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = ViewIds.listSection;
      View listSection = ViewBindings.findChildViewById(rootView, id);
      if (listSection == null) {
        break missingId;
      }
      RecyclerWithTitleBinding binding_listSection = RecyclerWithTitleBinding.bind(listSection);

      // Looked up by its own id, so this section gets views independent of listSection even though
      // both use RecyclerWithTitleBinding.
      id = ViewIds.relatedListSection;
      View relatedListSection = ViewBindings.findChildViewById(rootView, id);
      if (relatedListSection == null) {
        break missingId;
      }
      RecyclerWithTitleBinding binding_relatedListSection =
          RecyclerWithTitleBinding.bind(relatedListSection);

      id = ViewIds.extraImageRow;
      View extraImageRow = ViewBindings.findChildViewById(rootView, id);
      if (extraImageRow == null) {
        break missingId;
      }
      ImageRowBinding binding_extraImageRow = ImageRowBinding.bind(extraImageRow);

      id = ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.headlineText;
      TextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
        break missingId;
      }

      id = ViewIds.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = ViewIds.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.headerTitle;
      AppCompatTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout. Any other root type
      // throws ClassCastException here, even though every child was found.
      return new DetailScreenBinding2((ConstraintLayout) rootView, binding_primaryImageRow,
          binding_secondaryImageRow, appBar, navigationIcon, actionIcon, binding_spaceRow,
          contentLayout, mainLayout, dividerLine, sectionLayout, summaryLayout, mainImage,
          binding_listSection, binding_relatedListSection, binding_extraImageRow, scrollView,
          summaryText, subtitleText, headlineText, bodyText, captionText, headerTitle, footerText);
    }
    // getResourceName turns the numeric id into its full name, in the form package:type/entry, so
    // the message names the view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of bind and inflate need no throws clause or
    // try block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
