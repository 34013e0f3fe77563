/*
 * Binds one voucher cell layout: a LinearLayout root with a Button, a SimpleDraweeView, three
 * AspectRatioWidthImageViews, several LinearLayouts, a RelativeLayout and six TextViews. bind
 * looks up sixteen child ids in a fixed order and aliases the root itself as rootLayout partway
 * through. It throws a NullPointerException naming the first missing id; otherwise it passes all
 * seventeen views plus the root to the constructor. inflate builds the tree unattached, adds it to
 * the parent only when asked, and then binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;

public final class VoucherItemCellBinding implements ViewBinding {
  @NonNull
  public final Button btnGetVoucherAction;

  @NonNull
  public final SimpleDraweeView ivStoreImage;

  /**
   * ivVoucherSkuOne, ivVoucherSkuTwo and ivVoucherSkuThree are three separate children. Lookups
   * and constructor parameters take them in the order One, Three, Two.
   */
  @NonNull
  public final AspectRatioWidthImageView ivVoucherSkuOne;

  @NonNull
  public final AspectRatioWidthImageView ivVoucherSkuThree;

  @NonNull
  public final AspectRatioWidthImageView ivVoucherSkuTwo;

  @NonNull
  public final LinearLayout llSkuDisplayImage;

  /**
   * Typed as RelativeLayout, so the view under this id must be one; any other type makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout llStoreLayout;

  @NonNull
  public final LinearLayout llStoreName;

  @NonNull
  public final LinearLayout llVoucherLeft;

  @NonNull
  public final LinearLayout llVoucherRight;

  /**
   * This is not a child: bind sets it to the root view itself, so rootLayout and root are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvClickThrough;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvVoucherAmount;

  @NonNull
  public final TextView tvVoucherDesc;

  @NonNull
  public final TextView tvVoucherTnc;

  @NonNull
  public final TextView tvVoucherValidDatePeriod;

  /**
   * Parameter order differs from field order: rootLayout comes seventh, right after the three
   * image views, matching where bind derives it.
   */
  private VoucherItemCellBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGetVoucherAction, @NonNull SimpleDraweeView ivStoreImage,
      @NonNull AspectRatioWidthImageView ivVoucherSkuOne,
      @NonNull AspectRatioWidthImageView ivVoucherSkuThree,
      @NonNull AspectRatioWidthImageView ivVoucherSkuTwo, @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout llSkuDisplayImage, @NonNull RelativeLayout llStoreLayout,
      @NonNull LinearLayout llStoreName, @NonNull LinearLayout llVoucherLeft,
      @NonNull LinearLayout llVoucherRight, @NonNull TextView tvClickThrough,
      @NonNull TextView tvStoreName, @NonNull TextView tvVoucherAmount,
      @NonNull TextView tvVoucherDesc, @NonNull TextView tvVoucherTnc,
      @NonNull TextView tvVoucherValidDatePeriod) {
    // The root field is declared below the constructor but is assigned here like the rest.
    this.root = rootView;
    this.btnGetVoucherAction = btnGetVoucherAction;
    this.ivStoreImage = ivStoreImage;
    this.ivVoucherSkuOne = ivVoucherSkuOne;
    this.ivVoucherSkuThree = ivVoucherSkuThree;
    this.ivVoucherSkuTwo = ivVoucherSkuTwo;
    this.rootLayout = rootLayout;
    this.llSkuDisplayImage = llSkuDisplayImage;
    this.llStoreLayout = llStoreLayout;
    this.llStoreName = llStoreName;
    this.llVoucherLeft = llVoucherLeft;
    this.llVoucherRight = llVoucherRight;
    this.tvClickThrough = tvClickThrough;
    this.tvStoreName = tvStoreName;
    this.tvVoucherAmount = tvVoucherAmount;
    this.tvVoucherDesc = tvVoucherDesc;
    this.tvVoucherTnc = tvVoucherTnc;
    this.tvVoucherValidDatePeriod = tvVoucherValidDatePeriod;
  }

  @NonNull
  private final LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VoucherItemCellBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // If btnGetVoucherAction and tvStoreName are both absent, only btnGetVoucherAction is named,
      // because the walk stops at the first gap.
      id = R.id.btnGetVoucherAction;
      Button btnGetVoucherAction = ViewBindings.findChildViewById(rootView, id);
      if (btnGetVoucherAction == null) {
        break missingId;
      }

      id = R.id.ivStoreImage;
      SimpleDraweeView ivStoreImage = ViewBindings.findChildViewById(rootView, id);
      if (ivStoreImage == null) {
        break missingId;
      }

      id = R.id.ivVoucherSkuOne;
      AspectRatioWidthImageView ivVoucherSkuOne = ViewBindings.findChildViewById(rootView, id);
      if (ivVoucherSkuOne == null) {
        break missingId;
      }

      id = R.id.ivVoucherSkuThree;
      AspectRatioWidthImageView ivVoucherSkuThree = ViewBindings.findChildViewById(rootView, id);
      if (ivVoucherSkuThree == null) {
        break missingId;
      }

      id = R.id.ivVoucherSkuTwo;
      AspectRatioWidthImageView ivVoucherSkuTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivVoucherSkuTwo == null) {
        break missingId;
      }

      // Mid-walk alias of the root, needed because child searches skip the root itself. A root
      // that is not a LinearLayout passes the first five lookups and then fails here with
      // ClassCastException, unless one of those lookups already broke out.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.llSkuDisplayImage;
      LinearLayout llSkuDisplayImage = ViewBindings.findChildViewById(rootView, id);
      if (llSkuDisplayImage == null) {
        break missingId;
      }

      id = R.id.llStoreLayout;
      RelativeLayout llStoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (llStoreLayout == null) {
        break missingId;
      }

      id = R.id.llStoreName;
      LinearLayout llStoreName = ViewBindings.findChildViewById(rootView, id);
      if (llStoreName == null) {
        break missingId;
      }

      id = R.id.llVoucherLeft;
      LinearLayout llVoucherLeft = ViewBindings.findChildViewById(rootView, id);
      if (llVoucherLeft == null) {
        break missingId;
      }

      id = R.id.llVoucherRight;
      LinearLayout llVoucherRight = ViewBindings.findChildViewById(rootView, id);
      if (llVoucherRight == null) {
        break missingId;
      }

      id = R.id.tvClickThrough;
      TextView tvClickThrough = ViewBindings.findChildViewById(rootView, id);
      if (tvClickThrough == null) {
        break missingId;
      }

      id = R.id.tvStoreName;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tvVoucherAmount;
      TextView tvVoucherAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherAmount == null) {
        break missingId;
      }

      id = R.id.tvVoucherDesc;
      TextView tvVoucherDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherDesc == null) {
        break missingId;
      }

      id = R.id.tvVoucherTnc;
      TextView tvVoucherTnc = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherTnc == null) {
        break missingId;
      }

      // This is the last of the sixteen lookups. Getting past it means every child exists, and the
      // return below fills all seventeen fields.
      id = R.id.tvVoucherValidDatePeriod;
      TextView tvVoucherValidDatePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherValidDatePeriod == null) {
        break missingId;
      }

      // The argument list mirrors the constructor's parameter order, not the field order, so both
      // must change together when a view is added or removed.
      return new VoucherItemCellBinding((LinearLayout) rootView, btnGetVoucherAction, ivStoreImage,
          ivVoucherSkuOne, ivVoucherSkuThree, ivVoucherSkuTwo, rootLayout, llSkuDisplayImage,
          llStoreLayout, llStoreName, llVoucherLeft, llVoucherRight, tvClickThrough, tvStoreName,
          tvVoucherAmount, tvVoucherDesc, tvVoucherTnc, tvVoucherValidDatePeriod);
    }
    // getResourceName turns the integer id into a package:type/entry string, for example ending in
    // id/tvVoucherTnc when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VoucherItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the cell's own root, which is what bind expects
    // to cast to LinearLayout.
    View root = inflater.inflate(R.layout.element_landing_voucher_item_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
