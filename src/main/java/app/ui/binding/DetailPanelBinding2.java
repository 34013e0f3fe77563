/*
 * Holds typed references into a detail panel: a top layout with an icon, three linear rows and
 * four labels, all found under a ConstraintLayout root. The root is also handed out a second time
 * as bodyLayout. bind looks each child up in a fixed order and throws at the first one missing,
 * naming its resource id. inflate builds the tree from LayoutIds.detailPanel2 and then relies on
 * bind for the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class DetailPanelBinding2 implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatTextView labelFour;
  @NonNull public final LinearLayout rowTwo;
  /**
   * Points to the same ConstraintLayout as getRoot(), not to a separate child.
   */
  @NonNull public final ConstraintLayout bodyLayout;
  @NonNull public final AppCompatTextView labelTwo;
  @NonNull public final AppCompatTextView labelOne;
  @NonNull public final LinearLayout rowOne;
  @NonNull public final AppCompatImageView iconImage;
  @NonNull public final LinearLayout rowThree;
  @NonNull public final ConstraintLayout topLayout;
  @NonNull public final AppCompatTextView labelThree;

  /**
   * Only bind calls this. Rows and labels come in groups of the same type, so their order here
   * must match the order in the call at the end of bind.
   */
  private DetailPanelBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout topLayout, @NonNull AppCompatImageView iconImage,
      @NonNull ConstraintLayout bodyLayout, @NonNull LinearLayout rowOne,
      @NonNull LinearLayout rowTwo, @NonNull LinearLayout rowThree,
      @NonNull AppCompatTextView labelOne, @NonNull AppCompatTextView labelTwo,
      @NonNull AppCompatTextView labelThree, @NonNull AppCompatTextView labelFour) {
    this.rootView = rootView;
    this.labelFour = labelFour;
    this.rowTwo = rowTwo;
    this.bodyLayout = bodyLayout;
    this.labelTwo = labelTwo;
    this.labelOne = labelOne;
    this.rowOne = rowOne;
    this.iconImage = iconImage;
    this.rowThree = rowThree;
    this.topLayout = topLayout;
    this.labelThree = labelThree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPanelBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.detailTop;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ViewIds.detailIcon;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The cast sits between lookups: a missing detailTop or detailIcon is reported first, and
      // only after that does a root of the wrong type throw ClassCastException.
      ConstraintLayout bodyLayout = (ConstraintLayout) rootView;

      id = ViewIds.detailRowOne;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = ViewIds.detailRowTwo;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = ViewIds.detailRowThree;
      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = ViewIds.detailLabelOne;
      AppCompatTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.detailLabelTwo;
      AppCompatTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.detailLabelThree;
      AppCompatTextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ViewIds.detailLabelFour;
      AppCompatTextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts yield the same object, which becomes both
      // rootView and bodyLayout.
      return new DetailPanelBinding2((ConstraintLayout) rootView, topLayout, iconImage, bodyLayout,
          rowOne, rowTwo, rowThree, labelOne, labelTwo, labelThree, labelFour);
    }
    // Translates the id of the absent child, e.g. detailLabelThree, into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DetailPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. Attachment is done by addView below, which
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.detailPanel2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
