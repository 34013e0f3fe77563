/*
 * Holds typed references to every child view of the cart screen layout so callers can use them
 * without their own id lookups. inflate builds R.layout.fragment_cart_kt, adds it to a parent only
 * on request, and hands the root to bind. bind searches the root's descendants for each required
 * id in a fixed order and passes the results to the private constructor. If any lookup comes back
 * null, bind stops at that id and throws a NullPointerException naming it, so a returned binding
 * never holds a null view.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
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
 * Instances come only from bind or inflate, because the constructor is private. Every field is
 * final and set once, so a binding stays tied to the one view tree it was built from.
 */
public final class CartBinding2 implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the passed root to ConstraintLayout, so a layout whose top
   * element is another type fails there with a ClassCastException rather than a missing-id error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HKTVButton btnCheckout;

  @NonNull
  public final HKTVButton btnEmpty;

  @NonNull
  public final HKTVButton btnNewEmpty;

  @NonNull
  public final HKTVButton btnNewTmp;

  @NonNull
  public final OverlayBackButton btnOverlayBack;

  @NonNull
  public final OverlayCloseButton btnOverlayClose;

  @NonNull
  public final HKTVButton btnShareList;

  @NonNull
  public final ConstraintLayout clLoading;

  /**
   * A Compose host inside the otherwise View-based layout. bind only locates it and sets no
   * content on it.
   */
  @NonNull
  public final ComposeView errorContainer;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivStickyEditIcon;

  @NonNull
  public final ImageView ivStickyEditRemove;

  @NonNull
  public final ImageView ivStickyEditSelectAll;

  @NonNull
  public final LinearLayout llCheckoutCover;

  @NonNull
  public final LinearLayout llStickyDeliveryStatusBar;

  @NonNull
  public final LinearLayout llStickyEditEnable;

  @NonNull
  public final LinearLayout llStickyEditRemove;

  @NonNull
  public final LinearLayout llStickyEditSelectAll;

  @NonNull
  public final LinearLayout llStickyEditbtn;

  @NonNull
  public final ListView lvMain;

  /**
   * Typed as LinearLayout regardless of its prefix. If the layout element with this id is any
   * other class, assigning the found view in bind throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout rlCheckout;

  /**
   * Typed as plain View, so any element carrying this id satisfies the lookup.
   */
  @NonNull
  public final View rlCheckoutShadow;

  @NonNull
  public final RelativeLayout rlStickyMultiRemove;

  @NonNull
  public final ConstraintLayout rlTitlebar;

  @NonNull
  public final SeekBar sbDeliveryStatus;

  @NonNull
  public final SimpleDraweeView sdCartLoading;

  /**
   * A plain TextView. Only the shared prefix links it to sdCartLoading, and nothing here ties
   * their visibility together.
   */
  @NonNull
  public final TextView sdCartLoadingMessage;

  @NonNull
  public final ScrollView svEmpty;

  @NonNull
  public final ScrollView svEmptyNew;

  @NonNull
  public final HKTVTextView tvDeliveryStatus;

  @NonNull
  public final HKTVTextView tvEmpty;

  @NonNull
  public final TextView tvStickyCartTotal;

  @NonNull
  public final TextView tvStickyEditRemove;

  @NonNull
  public final TextView tvStickyEditSelectAll;

  @NonNull
  public final TextView tvStickyEditText;

  @NonNull
  public final HKTVTextView tvTitle;

  @NonNull
  public final ShapeableImageView unlimitedAddOnBanner;

  @NonNull
  public final ConstraintLayout unlimitedAddOnBannerContainer;

  @NonNull
  public final HKTVTextView unlimitedAddOnBannerFirstLineText;

  @NonNull
  public final HKTVTextView unlimitedAddOnBannerSecondLineText;

  @NonNull
  public final ConstraintLayout unlimitedAddOnBannerTextContainer;

  @NonNull
  public final ImageView unlimitedAddOnLogo;

  @NonNull
  public final View viewTitlebarShadow;

  private CartBinding2(@NonNull ConstraintLayout rootView, @NonNull HKTVButton btnCheckout,
      @NonNull HKTVButton btnEmpty, @NonNull HKTVButton btnNewEmpty, @NonNull HKTVButton btnNewTmp,
      @NonNull OverlayBackButton btnOverlayBack, @NonNull OverlayCloseButton btnOverlayClose,
      @NonNull HKTVButton btnShareList, @NonNull ConstraintLayout clLoading,
      @NonNull ComposeView errorContainer, @NonNull ImageView ivEmpty,
      @NonNull ImageView ivStickyEditIcon, @NonNull ImageView ivStickyEditRemove,
      @NonNull ImageView ivStickyEditSelectAll, @NonNull LinearLayout llCheckoutCover,
      @NonNull LinearLayout llStickyDeliveryStatusBar, @NonNull LinearLayout llStickyEditEnable,
      @NonNull LinearLayout llStickyEditRemove, @NonNull LinearLayout llStickyEditSelectAll,
      @NonNull LinearLayout llStickyEditbtn, @NonNull ListView lvMain,
      @NonNull LinearLayout rlCheckout, @NonNull View rlCheckoutShadow,
      @NonNull RelativeLayout rlStickyMultiRemove, @NonNull ConstraintLayout rlTitlebar,
      @NonNull SeekBar sbDeliveryStatus, @NonNull SimpleDraweeView sdCartLoading,
      @NonNull TextView sdCartLoadingMessage, @NonNull ScrollView svEmpty,
      @NonNull ScrollView svEmptyNew, @NonNull HKTVTextView tvDeliveryStatus,
      @NonNull HKTVTextView tvEmpty, @NonNull TextView tvStickyCartTotal,
      @NonNull TextView tvStickyEditRemove, @NonNull TextView tvStickyEditSelectAll,
      @NonNull TextView tvStickyEditText, @NonNull HKTVTextView tvTitle,
      @NonNull ShapeableImageView unlimitedAddOnBanner,
      @NonNull ConstraintLayout unlimitedAddOnBannerContainer,
      @NonNull HKTVTextView unlimitedAddOnBannerFirstLineText,
      @NonNull HKTVTextView unlimitedAddOnBannerSecondLineText,
      @NonNull ConstraintLayout unlimitedAddOnBannerTextContainer,
      @NonNull ImageView unlimitedAddOnLogo, @NonNull View viewTitlebarShadow) {
    // Plain assignments. Their order has no effect, since every argument was already checked in
    // bind.
    this.rootView = rootView;
    this.btnCheckout = btnCheckout;
    this.btnEmpty = btnEmpty;
    this.btnNewEmpty = btnNewEmpty;
    this.btnNewTmp = btnNewTmp;
    this.btnOverlayBack = btnOverlayBack;
    this.btnOverlayClose = btnOverlayClose;
    this.btnShareList = btnShareList;
    this.clLoading = clLoading;
    this.errorContainer = errorContainer;
    this.ivEmpty = ivEmpty;
    this.ivStickyEditIcon = ivStickyEditIcon;
    this.ivStickyEditRemove = ivStickyEditRemove;
    this.ivStickyEditSelectAll = ivStickyEditSelectAll;
    this.llCheckoutCover = llCheckoutCover;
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
    this.sdCartLoadingMessage = sdCartLoadingMessage;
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
    this.viewTitlebarShadow = viewTitlebarShadow;
  }

  /**
   * Returns the ConstraintLayout that bind received, narrowing the interface's View return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the layout and binds it in one call. When attachToParent is true, parent must be
   * non-null because addView is called on it. When it is false, parent may be null and serves only
   * to let the inflater work out layout parameters.
   */
  @NonNull
  public static CartBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, and bind
    // needs that root. Attaching is done afterwards by hand.
    View root = inflater.inflate(R.layout.fragment_cart_kt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child below rootView in declaration order and returns a binding only
   * when all of them are present. The first absent id ends the search and becomes the exception
   * message, so ids after it are never checked.
   */
  @NonNull
  public static CartBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break inside this labeled block skips the return below and falls through to the throw,
    // with id still holding the lookup that failed.
    missingId: {
      // findChildViewById searches the views below rootView and returns null when the id is not
      // there. The result is assigned to the declared type, so a view with the right id but the
      // wrong class throws a ClassCastException here instead of reaching the null check.
      id = R.id.btnCheckout;
      HKTVButton btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        // Leaving here with id set to R.id.btnCheckout makes the thrown message name btnCheckout.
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

      id = R.id.btnShareList;
      HKTVButton btnShareList = ViewBindings.findChildViewById(rootView, id);
      if (btnShareList == null) {
        break missingId;
      }

      id = R.id.clLoading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      // If errorContainer is absent, the eight views already found before it are dropped and only
      // this id is reported.
      id = R.id.errorContainer;
      ComposeView errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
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

      // The ListView is bound like any other view. Its adapter and rows are not touched, so
      // binding never depends on list contents.
      id = R.id.lvMain;
      ListView lvMain = ViewBindings.findChildViewById(rootView, id);
      if (lvMain == null) {
        break missingId;
      }

      id = R.id.rlCheckout;
      LinearLayout rlCheckout = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckout == null) {
        break missingId;
      }

      id = R.id.rlCheckoutShadow;
      View rlCheckoutShadow = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckoutShadow == null) {
        break missingId;
      }

      id = R.id.rlStickyMultiRemove;
      RelativeLayout rlStickyMultiRemove = ViewBindings.findChildViewById(rootView, id);
      if (rlStickyMultiRemove == null) {
        break missingId;
      }

      id = R.id.rlTitlebar;
      ConstraintLayout rlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (rlTitlebar == null) {
        break missingId;
      }

      id = R.id.sbDeliveryStatus;
      SeekBar sbDeliveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (sbDeliveryStatus == null) {
        break missingId;
      }

      id = R.id.sdCartLoading;
      SimpleDraweeView sdCartLoading = ViewBindings.findChildViewById(rootView, id);
      if (sdCartLoading == null) {
        break missingId;
      }

      id = R.id.sdCartLoadingMessage;
      TextView sdCartLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (sdCartLoadingMessage == null) {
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

      // The Material ShapeableImageView is checked the same way. No image loading or shape setup
      // happens during bind.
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

      id = R.id.unlimitedAddOnLogo;
      ImageView unlimitedAddOnLogo = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedAddOnLogo == null) {
        break missingId;
      }

      // This is the last lookup. Once it succeeds, every local passed below is known to be
      // non-null.
      id = R.id.viewTitlebarShadow;
      View viewTitlebarShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewTitlebarShadow == null) {
        break missingId;
      }

      // The root cast runs only after all lookups succeed, so a missing id is reported before a
      // wrong root type would be. A root that is not a ConstraintLayout throws a
      // ClassCastException here.
      return new CartBinding2((ConstraintLayout) rootView, btnCheckout, btnEmpty, btnNewEmpty,
          btnNewTmp, btnOverlayBack, btnOverlayClose, btnShareList, clLoading, errorContainer,
          ivEmpty, ivStickyEditIcon, ivStickyEditRemove, ivStickyEditSelectAll, llCheckoutCover,
          llStickyDeliveryStatusBar, llStickyEditEnable, llStickyEditRemove, llStickyEditSelectAll,
          llStickyEditbtn, lvMain, rlCheckout, rlCheckoutShadow, rlStickyMultiRemove, rlTitlebar,
          sbDeliveryStatus, sdCartLoading, sdCartLoadingMessage, svEmpty, svEmptyNew,
          tvDeliveryStatus, tvEmpty, tvStickyCartTotal, tvStickyEditRemove, tvStickyEditSelectAll,
          tvStickyEditText, tvTitle, unlimitedAddOnBanner, unlimitedAddOnBannerContainer,
          unlimitedAddOnBannerFirstLineText, unlimitedAddOnBannerSecondLineText,
          unlimitedAddOnBannerTextContainer, unlimitedAddOnLogo, viewTitlebarShadow);
    }
    // Reached only through a break. getResourceName turns the failing id into its full resource
    // name; for example, a missing lvMain yields a name ending in id/lvMain.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails at once instead of returning an object with a null field. The message is the
    // fixed prefix followed by the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
