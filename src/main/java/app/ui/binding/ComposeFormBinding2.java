/*
 * Binds a form screen with a ConstraintLayout root: a content layout, an edit field, six repeated
 * rows, an icon, two linear sections, a scroll view and four text views. bind walks these ids in
 * one fixed order, turning each of the six row views into its own ViewTextRowBinding before moving
 * on. It exits through a shared block that names the first id not found. inflate builds the tree
 * from LayoutIds.composeForm, optionally attaches it to parent, and then delegates to bind, so
 * both entry points apply the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import resources.ViewIds;

public final class ComposeFormBinding2 implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatTextView textOne;
  @NonNull public final ScrollView scrollView;
  @NonNull public final ConstraintLayout contentLayout;
  @NonNull public final LinearLayout sectionTwo;
  @NonNull public final AppCompatTextView textThree;
  /**
   * itemOne to itemSix are nested bindings rather than views; each wraps the row found under its
   * own compose item id, so the row's children are reached through them.
   */
  @NonNull public final ViewTextRowBinding itemOne;
  @NonNull public final ViewTextRowBinding itemSix;
  @NonNull public final LinearLayout sectionOne;
  @NonNull public final ViewTextRowBinding itemFour;
  @NonNull public final ViewTextRowBinding itemThree;
  @NonNull public final AppCompatEditText inputField;
  @NonNull public final AppCompatImageView ivReportBack;
  @NonNull public final AppCompatTextView textFour;
  @NonNull public final AppCompatTextView tvReportDetailSubmit;
  @NonNull public final ViewTextRowBinding itemTwo;
  @NonNull public final ViewTextRowBinding itemFive;

  /**
   * Private and called from bind alone. The parameter order differs from the field order above,
   * and many parameters share a type, so the call in bind has to match this list position by
   * position.
   */
  private ComposeFormBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatEditText inputField,
      @NonNull ViewTextRowBinding itemOne, @NonNull ViewTextRowBinding itemTwo,
      @NonNull ViewTextRowBinding itemThree, @NonNull ViewTextRowBinding itemFour,
      @NonNull ViewTextRowBinding itemFive, @NonNull ViewTextRowBinding itemSix,
      @NonNull AppCompatImageView ivReportBack, @NonNull LinearLayout sectionOne,
      @NonNull LinearLayout sectionTwo, @NonNull ScrollView scrollView,
      @NonNull AppCompatTextView textOne, @NonNull AppCompatTextView tvReportDetailSubmit,
      @NonNull AppCompatTextView textThree, @NonNull AppCompatTextView textFour) {
    this.rootView = rootView;
    this.textOne = textOne;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.sectionTwo = sectionTwo;
    this.textThree = textThree;
    this.itemOne = itemOne;
    this.itemSix = itemSix;
    this.sectionOne = sectionOne;
    this.itemFour = itemFour;
    this.itemThree = itemThree;
    this.inputField = inputField;
    this.ivReportBack = ivReportBack;
    this.textFour = textFour;
    this.tvReportDetailSubmit = tvReportDetailSubmit;
    this.itemTwo = itemTwo;
    this.itemFive = itemFive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeFormBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.composeContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.composeInput;
      AppCompatEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ViewIds.composeItemOne;
      // Fetched as a plain View and null-checked first, so ViewTextRowBinding.bind is only given a
      // row that exists, and a missing row is reported with its compose item id.
      View itemOneView = ViewBindings.findChildViewById(rootView, id);
      if (itemOneView == null) {
        break missingId;
      }
      ViewTextRowBinding itemOne = ViewTextRowBinding.bind(itemOneView);

      id = ViewIds.composeItemTwo;
      View itemTwoView = ViewBindings.findChildViewById(rootView, id);
      if (itemTwoView == null) {
        break missingId;
      }
      ViewTextRowBinding itemTwo = ViewTextRowBinding.bind(itemTwoView);

      id = ViewIds.composeItemThree;
      View itemThreeView = ViewBindings.findChildViewById(rootView, id);
      if (itemThreeView == null) {
        break missingId;
      }
      ViewTextRowBinding itemThree = ViewTextRowBinding.bind(itemThreeView);

      id = ViewIds.composeItemFour;
      View itemFourView = ViewBindings.findChildViewById(rootView, id);
      if (itemFourView == null) {
        break missingId;
      }
      ViewTextRowBinding itemFour = ViewTextRowBinding.bind(itemFourView);

      id = ViewIds.composeItemFive;
      View itemFiveView = ViewBindings.findChildViewById(rootView, id);
      if (itemFiveView == null) {
        break missingId;
      }
      ViewTextRowBinding itemFive = ViewTextRowBinding.bind(itemFiveView);

      id = ViewIds.composeItemSix;
      View itemSixView = ViewBindings.findChildViewById(rootView, id);
      if (itemSixView == null) {
        break missingId;
      }
      ViewTextRowBinding itemSix = ViewTextRowBinding.bind(itemSixView);

      // Looked up after all six rows, so when several views are missing the error names whichever
      // comes first in this sequence; for example, composeItemThree is reported before
      // composeIcon.
      id = ViewIds.composeIcon;
      AppCompatImageView ivReportBack = ViewBindings.findChildViewById(rootView, id);
      if (ivReportBack == null) {
        break missingId;
      }

      id = ViewIds.composeSectionOne;
      LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = ViewIds.composeSectionTwo;
      LinearLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = ViewIds.composeScroll;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.composeTextOne;
      AppCompatTextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ViewIds.composeTextTwo;
      // tvReportDetailSubmit is filled from composeTextTwo; the field name and the id name differ,
      // so search by id when changing the layout.
      AppCompatTextView tvReportDetailSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvReportDetailSubmit == null) {
        break missingId;
      }

      id = ViewIds.composeTextThree;
      AppCompatTextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = ViewIds.composeTextFour;
      AppCompatTextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeded, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException only when all children exist.
      return new ComposeFormBinding2((ConstraintLayout) rootView, contentLayout, inputField,
          itemOne, itemTwo, itemThree, itemFour, itemFive, itemSix, ivReportBack, sectionOne,
          sectionTwo, scrollView, textOne, tvReportDetailSubmit, textThree, textFour);
    }
    // Builds the message from the id left by the last assignment above, e.g. composeScroll when
    // scrollView was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComposeFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with parent supplied, so the root gets layout parameters from parent.
    // Adding it happens below only on request and needs a non-null parent then.
    View root = inflater.inflate(LayoutIds.composeForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child in the freshly inflated layout makes this throw, so inflate never returns
    // a partially filled binding.
    return bind(root);
  }
}
