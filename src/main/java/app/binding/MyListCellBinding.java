/*
 * Binds a list cell layout, R.layout.element_mylist_default_recyclerview_cell_revamp, to typed
 * fields under a ConstraintLayout root. The fields are two Guidelines, a MaterialButton, four
 * SimpleDraweeView image slots, a MaterialCardView and a title TextView. inflate builds the tree
 * and calls bind, which finds the nine children in declaration order. bind throws a
 * NullPointerException naming the first absent id; otherwise it hands all children to the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.talterio.android.hktvmall.R;

public final class MyListCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are looked up and held like any other child. One missing from the layout makes bind
   * fail exactly as a missing image would.
   */
  @NonNull
  public final Guideline axisX;

  @NonNull
  public final Guideline axisY;

  @NonNull
  public final MaterialButton btnMore;

  /**
   * The four image slots, suffixed 00, 01, 10 and 11, are separate required lookups in bind, tried
   * in that suffix order.
   */
  @NonNull
  public final SimpleDraweeView ivMyListItem00;

  @NonNull
  public final SimpleDraweeView ivMyListItem01;

  @NonNull
  public final SimpleDraweeView ivMyListItem10;

  @NonNull
  public final SimpleDraweeView ivMyListItem11;

  @NonNull
  public final MaterialCardView mcAlbum;

  @NonNull
  public final TextView tvCatTitle;

  private MyListCellBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline axisX,
      @NonNull Guideline axisY, @NonNull MaterialButton btnMore,
      @NonNull SimpleDraweeView ivMyListItem00, @NonNull SimpleDraweeView ivMyListItem01,
      @NonNull SimpleDraweeView ivMyListItem10, @NonNull SimpleDraweeView ivMyListItem11,
      @NonNull MaterialCardView mcAlbum, @NonNull TextView tvCatTitle) {
    this.rootView = rootView;
    this.axisX = axisX;
    this.axisY = axisY;
    this.btnMore = btnMore;
    this.ivMyListItem00 = ivMyListItem00;
    this.ivMyListItem01 = ivMyListItem01;
    this.ivMyListItem10 = ivMyListItem10;
    this.ivMyListItem11 = ivMyListItem11;
    this.mcAlbum = mcAlbum;
    this.tvCatTitle = tvCatTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout loaded here is named differently from this class. attachToRoot stays false so
    // that bind gets the layout's root, and attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.element_mylist_default_recyclerview_cell_revamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyListCellBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so after an early exit it identifies the missing
    // view for the message.
    int id;
    missingId: {
      id = R.id.axisX;
      Guideline axisX = ViewBindings.findChildViewById(rootView, id);
      if (axisX == null) {
        break missingId;
      }

      id = R.id.axisY;
      Guideline axisY = ViewBindings.findChildViewById(rootView, id);
      if (axisY == null) {
        break missingId;
      }

      id = R.id.btnMore;
      MaterialButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.ivMyListItem00;
      SimpleDraweeView ivMyListItem00 = ViewBindings.findChildViewById(rootView, id);
      if (ivMyListItem00 == null) {
        break missingId;
      }

      id = R.id.ivMyListItem01;
      SimpleDraweeView ivMyListItem01 = ViewBindings.findChildViewById(rootView, id);
      if (ivMyListItem01 == null) {
        break missingId;
      }

      id = R.id.ivMyListItem10;
      SimpleDraweeView ivMyListItem10 = ViewBindings.findChildViewById(rootView, id);
      if (ivMyListItem10 == null) {
        break missingId;
      }

      id = R.id.ivMyListItem11;
      SimpleDraweeView ivMyListItem11 = ViewBindings.findChildViewById(rootView, id);
      if (ivMyListItem11 == null) {
        break missingId;
      }

      id = R.id.mcAlbum;
      MaterialCardView mcAlbum = ViewBindings.findChildViewById(rootView, id);
      if (mcAlbum == null) {
        break missingId;
      }

      id = R.id.tvCatTitle;
      TextView tvCatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCatTitle == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new MyListCellBinding((ConstraintLayout) rootView, axisX, axisY, btnMore,
          ivMyListItem00, ivMyListItem01, ivMyListItem10, ivMyListItem11, mcAlbum, tvCatTitle);
    }
    // For example, with ivMyListItem10 absent and every earlier view present, id is
    // R.id.ivMyListItem10 here, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
