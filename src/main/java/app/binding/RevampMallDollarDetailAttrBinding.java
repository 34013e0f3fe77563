/*
 * Binds a detail section layout whose root is a ConstraintLayout. It holds a title, a LinearLayout
 * of attributes, a ComposeView and twelve included rows, each wrapped in its own
 * KeyValueRowBinding. inflate loads R.layout.revamp_mall_dollar_detail_attr and defers to bind.
 * For each row, bind first finds the row's view by id in this layout, then hands that view to
 * KeyValueRowBinding.bind, so the public clPair fields expose nested bindings rather than views.
 * All lookups share one id variable and one exit, so the first missing id, in the order bind
 * checks them, is the one reported.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;

public final class RevampMallDollarDetailAttrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding, not a View. The row's own views are reached through this object.
   */
  @NonNull
  public final KeyValueRowBinding clPair1;

  @NonNull
  public final KeyValueRowBinding clPair10;

  @NonNull
  public final KeyValueRowBinding clPair11;

  @NonNull
  public final KeyValueRowBinding clPair12;

  @NonNull
  public final KeyValueRowBinding clPair2;

  @NonNull
  public final KeyValueRowBinding clPair3;

  @NonNull
  public final KeyValueRowBinding clPair4;

  @NonNull
  public final KeyValueRowBinding clPair5;

  @NonNull
  public final KeyValueRowBinding clPair6;

  @NonNull
  public final KeyValueRowBinding clPair7;

  @NonNull
  public final KeyValueRowBinding clPair8;

  @NonNull
  public final KeyValueRowBinding clPair9;

  /**
   * Unlike the clPair fields, this is stored as the found view itself, with no wrapping binding.
   */
  @NonNull
  public final ComposeView composeTnc;

  @NonNull
  public final LinearLayout llAttrs;

  @NonNull
  public final TextView tvTitle;

  private RevampMallDollarDetailAttrBinding(@NonNull ConstraintLayout rootView,
      @NonNull KeyValueRowBinding clPair1, @NonNull KeyValueRowBinding clPair10,
      @NonNull KeyValueRowBinding clPair11, @NonNull KeyValueRowBinding clPair12,
      @NonNull KeyValueRowBinding clPair2, @NonNull KeyValueRowBinding clPair3,
      @NonNull KeyValueRowBinding clPair4, @NonNull KeyValueRowBinding clPair5,
      @NonNull KeyValueRowBinding clPair6, @NonNull KeyValueRowBinding clPair7,
      @NonNull KeyValueRowBinding clPair8, @NonNull KeyValueRowBinding clPair9,
      @NonNull ComposeView composeTnc, @NonNull LinearLayout llAttrs, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clPair1 = clPair1;
    this.clPair10 = clPair10;
    this.clPair11 = clPair11;
    this.clPair12 = clPair12;
    this.clPair2 = clPair2;
    this.clPair3 = clPair3;
    this.clPair4 = clPair4;
    this.clPair5 = clPair5;
    this.clPair6 = clPair6;
    this.clPair7 = clPair7;
    this.clPair8 = clPair8;
    this.clPair9 = clPair9;
    this.composeTnc = composeTnc;
    this.llAttrs = llAttrs;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RevampMallDollarDetailAttrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives this layout's root rather than the parent.
    // Attaching afterwards requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.revamp_mall_dollar_detail_attr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RevampMallDollarDetailAttrBinding bind(@NonNull View rootView) {
    // Holds the id of this layout currently being looked up, so an early exit can report which one
    // was absent.
    int id;
    // Rows are checked in the order 1, 10, 11, 12, then 2 through 9. For example, with clPair3 and
    // clPair11 both absent, the message names clPair11.
    missingId: {
      id = R.id.clPair1;
      View clPair1 = ViewBindings.findChildViewById(rootView, id);
      if (clPair1 == null) {
        break missingId;
      }
      // Each row is wrapped right after it is found, so if that nested call throws, no later
      // lookup in this method runs.
      KeyValueRowBinding binding_clPair1 = KeyValueRowBinding.bind(clPair1);

      id = R.id.clPair10;
      View clPair10 = ViewBindings.findChildViewById(rootView, id);
      if (clPair10 == null) {
        break missingId;
      }
      KeyValueRowBinding binding_clPair10 = KeyValueRowBinding.bind(clPair10);

      id = R.id.clPair11;
      View clPair11 = ViewBindings.findChildViewById(rootView, id);
      if (clPair11 == null) {
        break missingId;
      }
      KeyValueRowBinding binding_clPair11 = KeyValueRowBinding.bind(clPair11);

      id = R.id.clPair12;
      View clPair12 = ViewBindings.findChildViewById(rootView, id);
      if (clPair12 == null) {
        break missingId;
      }
      KeyValueRowBinding binding_clPair12 = KeyValueRowBinding.bind(clPair12);

      id = R.id.clPair2;
      View clPair2 = ViewBindings.findChildViewById(rootView, id);
      if (clPair2 == null) {
        break missingId;
      }
      KeyValueRowBinding binding_clPair2 = KeyValueRowBinding.bind(clPair2);

      id = R.id.clPair3;
      View clPair3 = ViewBindings.findChildViewById(rootView, id);
      if (clPair3 == null) {
        break missingId;
      }
      KeyValueRowBinding binding_clPair3 = KeyValueRowBinding.bind(clPair3);

      id = R.id.clPair4;
      View clPair4 = ViewBindings.findChildViewById(rootView, id);
      if (clPair4 == null) {
        break missingId;
      }
      KeyValueRowBinding binding_clPair4 = KeyValueRowBinding.bind(clPair4);

      id = R.id.clPair5;
      View clPair5 = ViewBindings.findChildViewById(rootView, id);
      if (clPair5 == null) {
        break missingId;
      }
      KeyValueRowBinding binding_clPair5 = KeyValueRowBinding.bind(clPair5);

      id = R.id.clPair6;
      View clPair6 = ViewBindings.findChildViewById(rootView, id);
      if (clPair6 == null) {
        break missingId;
      }
      KeyValueRowBinding binding_clPair6 = KeyValueRowBinding.bind(clPair6);

      id = R.id.clPair7;
      View clPair7 = ViewBindings.findChildViewById(rootView, id);
      if (clPair7 == null) {
        break missingId;
      }
      KeyValueRowBinding binding_clPair7 = KeyValueRowBinding.bind(clPair7);

      id = R.id.clPair8;
      View clPair8 = ViewBindings.findChildViewById(rootView, id);
      if (clPair8 == null) {
        break missingId;
      }
      KeyValueRowBinding binding_clPair8 = KeyValueRowBinding.bind(clPair8);

      id = R.id.clPair9;
      View clPair9 = ViewBindings.findChildViewById(rootView, id);
      if (clPair9 == null) {
        break missingId;
      }
      KeyValueRowBinding binding_clPair9 = KeyValueRowBinding.bind(clPair9);

      // From here on, lookups yield plain views stored directly, as in the other bindings.
      id = R.id.composeTnc;
      ComposeView composeTnc = ViewBindings.findChildViewById(rootView, id);
      if (composeTnc == null) {
        break missingId;
      }

      id = R.id.llAttrs;
      LinearLayout llAttrs = ViewBindings.findChildViewById(rootView, id);
      if (llAttrs == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups and twelve row bindings succeed. The cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new RevampMallDollarDetailAttrBinding((ConstraintLayout) rootView, binding_clPair1,
          binding_clPair10, binding_clPair11, binding_clPair12, binding_clPair2, binding_clPair3,
          binding_clPair4, binding_clPair5, binding_clPair6, binding_clPair7, binding_clPair8,
          binding_clPair9, composeTnc, llAttrs, tvTitle);
    }
    // id is only ever set to ids of this layout, never to an id inside a row. A lookup that fails
    // within KeyValueRowBinding.bind is therefore not reported through this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
