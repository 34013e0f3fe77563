/*
 * Gives typed, final references to the views of the cart fragment layout, so callers reach them
 * without repeated lookups. inflate builds the layout from R.layout.fragment_cart, optionally
 * attaches it to a parent, and hands the new view to bind. bind searches under that view for each
 * required child ID in a fixed order. Only when every child is found does it call the private
 * constructor; otherwise it throws a NullPointerException naming the first ID it could not find.
 * getRoot then returns the view that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

/**
 * Implementing ViewBinding lets generic code fetch the layout's root through getRoot without
 * knowing the concrete binding class.
 */
public final class CartBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; it is the only reference that does not come
   * from a child lookup.
   */
  private final RelativeLayout root;

  /**
   * Each public view field below is final and set once by the constructor. bind calls that
   * constructor only after every lookup has returned non-null, so none of these fields is ever
   * null on an instance.
   */
  public final HKTVButton btnCheckout;

  public final HKTVButton btnEmpty;

  public final HKTVButton btnNewEmpty;

  public final HKTVButton btnNewTmp;

  public final OverlayBackButton btnOverlayBack;

  public final OverlayCloseButton btnOverlayClose;

  public final HKTVButton btnResetCart;

  public final HKTVButton btnShareList;

  public final ImageView ivEmpty;

  public final ImageView ivStickyEditIcon;

  public final ImageView ivStickyEditRemove;

  public final ImageView ivStickyEditSelectAll;

  public final LinearLayout llCheckoutCover;

  public final LinearLayout llResetCartBlock;

  public final LinearLayout llStickyDeliveryStatusBar;

  public final LinearLayout llStickyEditEnable;

  public final LinearLayout llStickyEditRemove;

  public final LinearLayout llStickyEditSelectAll;

  public final LinearLayout llStickyEditbtn;

  public final ListView lvMain;

  /**
   * Declared as LinearLayout, and bind looks it up with that same type, so the layout must put
   * this ID on a LinearLayout or a subclass of it.
   */
  public final LinearLayout rlCheckout;

  public final RelativeLayout rlCheckoutShadow;

  public final RelativeLayout rlStickyMultiRemove;

  public final RelativeLayout rlTitlebar;

  public final SeekBar sbDeliveryStatus;

  public final SimpleDraweeView sdCartLoading;

  public final ScrollView svEmpty;

  public final ScrollView svEmptyNew;

  public final HKTVTextView tvDeliveryStatus;

  public final HKTVTextView tvEmpty;

  public final TextView tvStickyCartTotal;

  public final TextView tvStickyEditRemove;

  public final TextView tvStickyEditSelectAll;

  public final TextView tvStickyEditText;

  public final HKTVTextView tvTitle;

  public final ShapeableImageView unlimitedAddOnBanner;

  public final ConstraintLayout unlimitedAddOnBannerContainer;

  public final HKTVTextView unlimitedAddOnBannerFirstLineText;

  public final HKTVTextView unlimitedAddOnBannerSecondLineText;

  public final ConstraintLayout unlimitedAddOnBannerTextContainer;

  public final ImageView unlimitedAddOnLogo;

  /**
   * Private, so instances come only through bind or inflate. It stores each argument as given and
   * does no checks of its own, relying on bind for non-null children.
   */
  private CartBinding(RelativeLayout root, HKTVButton btnCheckout, HKTVButton btnEmpty,
      HKTVButton btnNewEmpty, HKTVButton btnNewTmp, OverlayBackButton btnOverlayBack,
      OverlayCloseButton btnOverlayClose, HKTVButton btnResetCart, HKTVButton btnShareList,
      ImageView ivEmpty, ImageView ivStickyEditIcon, ImageView ivStickyEditRemove,
      ImageView ivStickyEditSelectAll, LinearLayout llCheckoutCover, LinearLayout llResetCartBlock,
      LinearLayout llStickyDeliveryStatusBar, LinearLayout llStickyEditEnable,
      LinearLayout llStickyEditRemove, LinearLayout llStickyEditSelectAll,
      LinearLayout llStickyEditbtn, ListView lvMain, LinearLayout rlCheckout,
      RelativeLayout rlCheckoutShadow, RelativeLayout rlStickyMultiRemove,
      RelativeLayout rlTitlebar, SeekBar sbDeliveryStatus, SimpleDraweeView sdCartLoading,
      ScrollView svEmpty, ScrollView svEmptyNew, HKTVTextView tvDeliveryStatus,
      HKTVTextView tvEmpty, TextView tvStickyCartTotal, TextView tvStickyEditRemove,
      TextView tvStickyEditSelectAll, TextView tvStickyEditText, HKTVTextView tvTitle,
      ShapeableImageView unlimitedAddOnBanner,
      ConstraintLayout unlimitedAddOnBannerContainer,
      HKTVTextView unlimitedAddOnBannerFirstLineText,
      HKTVTextView unlimitedAddOnBannerSecondLineText,
      ConstraintLayout unlimitedAddOnBannerTextContainer,
      ImageView unlimitedAddOnLogo) {
    this.root = root;
    this.btnCheckout = btnCheckout;
    this.btnEmpty = btnEmpty;
    this.btnNewEmpty = btnNewEmpty;
    this.btnNewTmp = btnNewTmp;
    this.btnOverlayBack = btnOverlayBack;
    this.btnOverlayClose = btnOverlayClose;
    this.btnResetCart = btnResetCart;
    this.btnShareList = btnShareList;
    this.ivEmpty = ivEmpty;
    this.ivStickyEditIcon = ivStickyEditIcon;
    this.ivStickyEditRemove = ivStickyEditRemove;
    this.ivStickyEditSelectAll = ivStickyEditSelectAll;
    this.llCheckoutCover = llCheckoutCover;
    this.llResetCartBlock = llResetCartBlock;
    this.llStickyDeliveryStatusBar = llStickyDeliveryStatusBar;
    this.llStickyEditEnable = llStickyEditEnable;
    this.llStickyEditRemove = llStickyEditRemove;
    this.llStickyEditSelectAll = llStickyEditSelectAll;
    this.llStickyEditbtn = llStickyEditbtn;
    this.lvMain = lvMain;
    this.rlCheckout = rlCheckout;
    this.rlCheckoutShadow = rlCheckoutShadow;
    this.rlStickyMultiRemove = rlStickyMultiRemove;
    this.rlTitlebar = rlTitlebar;
    this.sbDeliveryStatus = sbDeliveryStatus;
    this.sdCartLoading = sdCartLoading;
    this.svEmpty = svEmpty;
    this.svEmptyNew = svEmptyNew;
    this.tvDeliveryStatus = tvDeliveryStatus;
    this.tvEmpty = tvEmpty;
    this.tvStickyCartTotal = tvStickyCartTotal;
    this.tvStickyEditRemove = tvStickyEditRemove;
    this.tvStickyEditSelectAll = tvStickyEditSelectAll;
    this.tvStickyEditText = tvStickyEditText;
    this.tvTitle = tvTitle;
    this.unlimitedAddOnBanner = unlimitedAddOnBanner;
    this.unlimitedAddOnBannerContainer = unlimitedAddOnBannerContainer;
    this.unlimitedAddOnBannerFirstLineText = unlimitedAddOnBannerFirstLineText;
    this.unlimitedAddOnBannerSecondLineText = unlimitedAddOnBannerSecondLineText;
    this.unlimitedAddOnBannerTextContainer = unlimitedAddOnBannerTextContainer;
    this.unlimitedAddOnLogo = unlimitedAddOnLogo;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Always inflates with attachToRoot false, because LayoutInflater.inflate would otherwise return
   * parent rather than the layout's own root, and bind needs that root. Passing parent still lets
   * the inflater build layout params for the root. When attachToParent is true, parent must not be
   * null, since addView is called on it.
   */
  public static CartBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      // Adding after inflation keeps the returned view as the layout root while still placing it
      // inside parent.
      parent.addView(root);
    }
    // If a child is missing, bind throws after the addView above has already run, so the layout
    // may already sit in parent when the exception escapes.
    return CartBinding.bind(root);
  }

  /**
   * Works on any view whose descendants carry the required IDs, not only one produced by inflate.
   * rootView must be the layout's RelativeLayout root for the final cast to succeed.
   */
  public static CartBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id is assigned before each lookup, so after a break it still holds the ID that failed. The
    // block ends in a return, so the code after it runs only after a break. The lookup order
    // decides which ID is reported when several are missing: if btnCheckout and btnEmpty are found
    // but btnNewEmpty and btnNewTmp are not, the break happens at btnNewEmpty, and that name goes
    // into the message.
    missingId: {
      id = R.id.btnCheckout;
      // findChildViewById looks among rootView's descendants rather than at rootView itself, and
      // returns null when none has the ID. Its result type is taken from the variable being
      // assigned, so a view of an incompatible class under this ID raises ClassCastException here
      // instead of producing a null.
      HKTVButton btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.btnEmpty;
      HKTVButton btnEmpty = ViewBindings.findChildViewById(rootView, id);
      if (btnEmpty == null) {
        break missingId;
      }

      id = R.id.btnNewEmpty;
      HKTVButton btnNewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (btnNewEmpty == null) {
        break missingId;
      }

      id = R.id.btnNewTmp;
      HKTVButton btnNewTmp = ViewBindings.findChildViewById(rootView, id);
      if (btnNewTmp == null) {
        break missingId;
      }

      id = R.id.btnOverlayBack;
      OverlayBackButton btnOverlayBack = ViewBindings.findChildViewById(rootView, id);
      if (btnOverlayBack == null) {
        break missingId;
      }

      id = R.id.btnOverlayClose;
      OverlayCloseButton btnOverlayClose = ViewBindings.findChildViewById(rootView, id);
      if (btnOverlayClose == null) {
        break missingId;
      }

      id = R.id.btnResetCart;
      HKTVButton btnResetCart = ViewBindings.findChildViewById(rootView, id);
      if (btnResetCart == null) {
        break missingId;
      }

      id = R.id.btnShareList;
      HKTVButton btnShareList = ViewBindings.findChildViewById(rootView, id);
      if (btnShareList == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ivStickyEditIcon;
      ImageView ivStickyEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStickyEditIcon == null) {
        break missingId;
      }

      id = R.id.ivStickyEditRemove;
      ImageView ivStickyEditRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivStickyEditRemove == null) {
        break missingId;
      }

      id = R.id.ivStickyEditSelectAll;
      ImageView ivStickyEditSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivStickyEditSelectAll == null) {
        break missingId;
      }

      id = R.id.llCheckoutCover;
      LinearLayout llCheckoutCover = ViewBindings.findChildViewById(rootView, id);
      if (llCheckoutCover == null) {
        break missingId;
      }

      id = R.id.llResetCartBlock;
      LinearLayout llResetCartBlock = ViewBindings.findChildViewById(rootView, id);
      if (llResetCartBlock == null) {
        break missingId;
      }

      id = R.id.llStickyDeliveryStatusBar;
      LinearLayout llStickyDeliveryStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (llStickyDeliveryStatusBar == null) {
        break missingId;
      }

      id = R.id.llStickyEditEnable;
      LinearLayout llStickyEditEnable = ViewBindings.findChildViewById(rootView, id);
      if (llStickyEditEnable == null) {
        break missingId;
      }

      id = R.id.llStickyEditRemove;
      LinearLayout llStickyEditRemove = ViewBindings.findChildViewById(rootView, id);
      if (llStickyEditRemove == null) {
        break missingId;
      }

      id = R.id.llStickyEditSelectAll;
      LinearLayout llStickyEditSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (llStickyEditSelectAll == null) {
        break missingId;
      }

      id = R.id.llStickyEditbtn;
      LinearLayout llStickyEditbtn = ViewBindings.findChildViewById(rootView, id);
      if (llStickyEditbtn == null) {
        break missingId;
      }

      id = R.id.lvMain;
      ListView lvMain = ViewBindings.findChildViewById(rootView, id);
      if (lvMain == null) {
        break missingId;
      }

      id = R.id.rlCheckout;
      // Looked up as LinearLayout to match the field, so a different view class under this ID
      // fails here rather than taking the missing-ID path.
      LinearLayout rlCheckout = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckout == null) {
        break missingId;
      }

      id = R.id.rlCheckoutShadow;
      RelativeLayout rlCheckoutShadow = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckoutShadow == null) {
        break missingId;
      }

      id = R.id.rlStickyMultiRemove;
      RelativeLayout rlStickyMultiRemove = ViewBindings.findChildViewById(rootView, id);
      if (rlStickyMultiRemove == null) {
        break missingId;
      }

      id = R.id.rlTitlebar;
      RelativeLayout rlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (rlTitlebar == null) {
        break missingId;
      }

      id = R.id.sbDeliveryStatus;
      SeekBar sbDeliveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (sbDeliveryStatus == null) {
        break missingId;
      }

      id = R.id.sdCartLoading;
      // Required like every other child, so a layout variant that omits this view cannot be bound
      // at all.
      SimpleDraweeView sdCartLoading = ViewBindings.findChildViewById(rootView, id);
      if (sdCartLoading == null) {
        break missingId;
      }

      id = R.id.svEmpty;
      ScrollView svEmpty = ViewBindings.findChildViewById(rootView, id);
      if (svEmpty == null) {
        break missingId;
      }

      id = R.id.svEmptyNew;
      ScrollView svEmptyNew = ViewBindings.findChildViewById(rootView, id);
      if (svEmptyNew == null) {
        break missingId;
      }

      id = R.id.tvDeliveryStatus;
      HKTVTextView tvDeliveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryStatus == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      HKTVTextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvStickyCartTotal;
      TextView tvStickyCartTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvStickyCartTotal == null) {
        break missingId;
      }

      id = R.id.tvStickyEditRemove;
      TextView tvStickyEditRemove = ViewBindings.findChildViewById(rootView, id);
      if (tvStickyEditRemove == null) {
        break missingId;
      }

      id = R.id.tvStickyEditSelectAll;
      TextView tvStickyEditSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvStickyEditSelectAll == null) {
        break missingId;
      }

      id = R.id.tvStickyEditText;
      TextView tvStickyEditText = ViewBindings.findChildViewById(rootView, id);
      if (tvStickyEditText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      HKTVTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The add-on banner views are all required too. bind checks only that they are present in
      // the tree, not whether they are visible, so hidden or gone views still satisfy it.
      id = R.id.unlimitedAddOnBanner;
      ShapeableImageView unlimitedAddOnBanner = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedAddOnBanner == null) {
        break missingId;
      }

      id = R.id.unlimitedAddOnBannerContainer;
      ConstraintLayout unlimitedAddOnBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedAddOnBannerContainer == null) {
        break missingId;
      }

      id = R.id.unlimitedAddOnBannerFirstLineText;
      HKTVTextView unlimitedAddOnBannerFirstLineText = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedAddOnBannerFirstLineText == null) {
        break missingId;
      }

      id = R.id.unlimitedAddOnBannerSecondLineText;
      HKTVTextView unlimitedAddOnBannerSecondLineText = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedAddOnBannerSecondLineText == null) {
        break missingId;
      }

      id = R.id.unlimitedAddOnBannerTextContainer;
      ConstraintLayout unlimitedAddOnBannerTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedAddOnBannerTextContainer == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required child was found.
      id = R.id.unlimitedAddOnLogo;
      ImageView unlimitedAddOnLogo = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedAddOnLogo == null) {
        break missingId;
      }

      // The root is cast only after all children are found. If it is not a RelativeLayout, a
      // ClassCastException is thrown here instead of the NullPointerException below.
      return new CartBinding((RelativeLayout) rootView, btnCheckout, btnEmpty, btnNewEmpty,
          btnNewTmp, btnOverlayBack, btnOverlayClose, btnResetCart, btnShareList, ivEmpty,
          ivStickyEditIcon, ivStickyEditRemove, ivStickyEditSelectAll, llCheckoutCover,
          llResetCartBlock, llStickyDeliveryStatusBar, llStickyEditEnable, llStickyEditRemove,
          llStickyEditSelectAll, llStickyEditbtn, lvMain, rlCheckout, rlCheckoutShadow,
          rlStickyMultiRemove, rlTitlebar, sbDeliveryStatus, sdCartLoading, svEmpty, svEmptyNew,
          tvDeliveryStatus, tvEmpty, tvStickyCartTotal, tvStickyEditRemove, tvStickyEditSelectAll,
          tvStickyEditText, tvTitle, unlimitedAddOnBanner, unlimitedAddOnBannerContainer,
          unlimitedAddOnBannerFirstLineText, unlimitedAddOnBannerSecondLineText, unlimitedAddOnBannerTextContainer, unlimitedAddOnLogo);
    }
    // getResourceName turns the failing int ID into its full package:type/entry name, for example
    // one ending in id/btnNewEmpty. It throws Resources.NotFoundException if these resources do
    // not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives an instance with some views
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
