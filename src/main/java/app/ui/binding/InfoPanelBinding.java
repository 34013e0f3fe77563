/*
 * Binds the info panel layout: two ConstraintLayout containers, two image views and five text
 * views, all looked up below the root by id. Several fields are filled from ids with other names.
 * For example, iconOne comes from ViewIds.statusIcon and tvExploreGroupButton from
 * ViewIds.infoText, so renaming either side means keeping that mapping in bind in step. inflate
 * uses LayoutIds.infoPanel. A missing child makes bind throw a NullPointerException naming its id.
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

public final class InfoPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout infoContainer;

  @NonNull
  public final ConstraintLayout detailContainer;

  /**
   * Filled from ViewIds.statusIcon.
   */
  @NonNull
  public final AppCompatImageView iconOne;

  /**
   * Filled from ViewIds.arrowIcon.
   */
  @NonNull
  public final AppCompatImageView iconTwo;

  /**
   * Filled from ViewIds.labelText.
   */
  @NonNull
  public final AppCompatTextView labelThree;

  /**
   * Filled from ViewIds.infoText.
   */
  @NonNull
  public final AppCompatTextView tvExploreGroupButton;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView noteText;

  @NonNull
  public final AppCompatTextView valueText;

  private InfoPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout infoContainer, @NonNull ConstraintLayout detailContainer,
      @NonNull AppCompatImageView iconOne, @NonNull AppCompatImageView iconTwo,
      @NonNull AppCompatTextView labelThree, @NonNull AppCompatTextView tvExploreGroupButton,
      @NonNull AppCompatTextView detailText, @NonNull AppCompatTextView noteText,
      @NonNull AppCompatTextView valueText) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
    this.detailContainer = detailContainer;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.labelThree = labelThree;
    this.tvExploreGroupButton = tvExploreGroupButton;
    this.detailText = detailText;
    this.noteText = noteText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so bind gets this layout's root and not parent. When
    // attachToParent is true, the view is added afterwards and parent must be non-null.
    View root = inflater.inflate(LayoutIds.infoPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    int id;
    // A break here leaves the block with id still naming the lookup that returned null, which the
    // code after the block reports.
    missingId: {
      id = ViewIds.infoContainer;
      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = ViewIds.detailContainer;
      ConstraintLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      // The id read here differs from the field name iconOne; the constructor places the result by
      // argument position.
      id = ViewIds.statusIcon;
      AppCompatImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = ViewIds.arrowIcon;
      AppCompatImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = ViewIds.labelText;
      AppCompatTextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ViewIds.infoText;
      AppCompatTextView tvExploreGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (tvExploreGroupButton == null) {
        break missingId;
      }

      id = ViewIds.detailText;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.noteText;
      AppCompatTextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ViewIds.valueText;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The cast requires the panel's root to be a ConstraintLayout. Arguments must stay in the
      // constructor's parameter order, because several neighbouring ones share a type and a swap
      // would still compile.
      return new InfoPanelBinding((ConstraintLayout) rootView, infoContainer, detailContainer,
          iconOne, iconTwo, labelThree, tvExploreGroupButton, detailText, noteText, valueText);
    }
    // Resolves the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
