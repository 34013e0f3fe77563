/*
 * Binds the partner-promotion screen layout, rooted in a FrameLayout, and exposes twenty-four of
 * its descendant views as public final fields: a seek bar, two app bars, tab rows with their
 * indicator views, a cart product list, a view pager and several text views. inflate builds the
 * tree from the layout resource and passes it to bind. bind looks each view up in declaration
 * order and returns an instance only when every one is found; otherwise it throws, naming the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class FragmentPerfectPartnerPromotionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The binding stores this SeekBar as found, so its range and progress are whatever the layout
   * and callers set.
   */
  @NonNull
  public final SeekBar amountBar;

  @NonNull
  public final HKTVButton btnPromotionError;

  @NonNull
  public final LinearLayout llParentTab;

  @NonNull
  public final LinearLayout llPromoTab;

  @NonNull
  public final LinearLayout llSonTab;

  /**
   * The two AppBarLayout fields come from separate ids, so the layout must contain both
   * productInCartAppBar and promoAppBar.
   */
  @NonNull
  public final AppBarLayout productInCartAppBar;

  @NonNull
  public final AppBarLayout promoAppBar;

  @NonNull
  public final RelativeLayout rlAmountBar;

  /**
   * LinearLayout is the class the layout must supply under this id; a view of another class makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout rlProductInCartSummary;

  @NonNull
  public final RecyclerView rvProductInCart;

  @NonNull
  public final HKTVTextView tvAmountDesc;

  @NonNull
  public final HKTVTextView tvEditProductInCart;

  @NonNull
  public final HKTVTextView tvOverlayMsg;

  @NonNull
  public final TextView tvParentTabName;

  @NonNull
  public final HKTVTextView tvPromoCartAmount;

  @NonNull
  public final HKTVTextView tvPromoDesc;

  @NonNull
  public final HKTVTextView tvPromoName;

  @NonNull
  public final HKTVTextView tvPromoResultStatus;

  @NonNull
  public final TextView tvSonTabName;

  /**
   * vParentTabIndicator, vProductInCartDivider and vSonTabIndicator are plain View references, so
   * any View subclass in the layout satisfies them.
   */
  @NonNull
  public final View vParentTabIndicator;

  @NonNull
  public final View vProductInCartDivider;

  /**
   * Unlike the neighbouring View fields this one is typed RelativeLayout, so the view under this
   * id must be a RelativeLayout or a subclass.
   */
  @NonNull
  public final RelativeLayout vPromotionError;

  @NonNull
  public final View vSonTabIndicator;

  /**
   * The last view bind looks up, taken from the androidx ViewPager library.
   */
  @NonNull
  public final ViewPager vpPerfectPartnerContent;

  /**
   * Only copies references; bind is the sole caller and passes nothing null.
   */
  private FragmentPerfectPartnerPromotionBinding(@NonNull FrameLayout rootView,
      @NonNull SeekBar amountBar, @NonNull HKTVButton btnPromotionError,
      @NonNull LinearLayout llParentTab, @NonNull LinearLayout llPromoTab,
      @NonNull LinearLayout llSonTab, @NonNull AppBarLayout productInCartAppBar,
      @NonNull AppBarLayout promoAppBar, @NonNull RelativeLayout rlAmountBar,
      @NonNull LinearLayout rlProductInCartSummary, @NonNull RecyclerView rvProductInCart,
      @NonNull HKTVTextView tvAmountDesc, @NonNull HKTVTextView tvEditProductInCart,
      @NonNull HKTVTextView tvOverlayMsg, @NonNull TextView tvParentTabName,
      @NonNull HKTVTextView tvPromoCartAmount, @NonNull HKTVTextView tvPromoDesc,
      @NonNull HKTVTextView tvPromoName, @NonNull HKTVTextView tvPromoResultStatus,
      @NonNull TextView tvSonTabName, @NonNull View vParentTabIndicator,
      @NonNull View vProductInCartDivider, @NonNull RelativeLayout vPromotionError,
      @NonNull View vSonTabIndicator, @NonNull ViewPager vpPerfectPartnerContent) {
    this.rootView = rootView;
    this.amountBar = amountBar;
    this.btnPromotionError = btnPromotionError;
    this.llParentTab = llParentTab;
    this.llPromoTab = llPromoTab;
    this.llSonTab = llSonTab;
    this.productInCartAppBar = productInCartAppBar;
    this.promoAppBar = promoAppBar;
    this.rlAmountBar = rlAmountBar;
    this.rlProductInCartSummary = rlProductInCartSummary;
    this.rvProductInCart = rvProductInCart;
    this.tvAmountDesc = tvAmountDesc;
    this.tvEditProductInCart = tvEditProductInCart;
    this.tvOverlayMsg = tvOverlayMsg;
    this.tvParentTabName = tvParentTabName;
    this.tvPromoCartAmount = tvPromoCartAmount;
    this.tvPromoDesc = tvPromoDesc;
    this.tvPromoName = tvPromoName;
    this.tvPromoResultStatus = tvPromoResultStatus;
    this.tvSonTabName = tvSonTabName;
    this.vParentTabIndicator = vParentTabIndicator;
    this.vProductInCartDivider = vProductInCartDivider;
    this.vPromotionError = vPromotionError;
    this.vSonTabIndicator = vSonTabIndicator;
    this.vpPerfectPartnerContent = vpPerfectPartnerContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerfectPartnerPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching is decided by attachToParent, which requires a
    // non-null parent when true.
    View root = inflater.inflate(R.layout.fragment_perfect_partner_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root added just above stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPerfectPartnerPromotionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, and a break leaves it on the first missing view. For
    // example, with llSonTab and tvPromoName both absent, the block stops at llSonTab, the fifth
    // lookup, and tvPromoName is never searched.
    missingId: {
      id = R.id.amountBar;
      // findChildViewById searches rootView's descendants only and returns null when no view has
      // the id. The generic result is cast to SeekBar on assignment, so a wrong view class raises
      // ClassCastException instead of taking the missing-view path.
      SeekBar amountBar = ViewBindings.findChildViewById(rootView, id);
      if (amountBar == null) {
        break missingId;
      }

      id = R.id.btnPromotionError;
      HKTVButton btnPromotionError = ViewBindings.findChildViewById(rootView, id);
      if (btnPromotionError == null) {
        break missingId;
      }

      id = R.id.llParentTab;
      LinearLayout llParentTab = ViewBindings.findChildViewById(rootView, id);
      if (llParentTab == null) {
        break missingId;
      }

      id = R.id.llPromoTab;
      LinearLayout llPromoTab = ViewBindings.findChildViewById(rootView, id);
      if (llPromoTab == null) {
        break missingId;
      }

      id = R.id.llSonTab;
      LinearLayout llSonTab = ViewBindings.findChildViewById(rootView, id);
      if (llSonTab == null) {
        break missingId;
      }

      id = R.id.productInCartAppBar;
      AppBarLayout productInCartAppBar = ViewBindings.findChildViewById(rootView, id);
      if (productInCartAppBar == null) {
        break missingId;
      }

      id = R.id.promoAppBar;
      AppBarLayout promoAppBar = ViewBindings.findChildViewById(rootView, id);
      if (promoAppBar == null) {
        break missingId;
      }

      id = R.id.rlAmountBar;
      RelativeLayout rlAmountBar = ViewBindings.findChildViewById(rootView, id);
      if (rlAmountBar == null) {
        break missingId;
      }

      id = R.id.rlProductInCartSummary;
      // Whatever view carries the rlProductInCartSummary id is cast to LinearLayout here.
      LinearLayout rlProductInCartSummary = ViewBindings.findChildViewById(rootView, id);
      if (rlProductInCartSummary == null) {
        break missingId;
      }

      id = R.id.rvProductInCart;
      RecyclerView rvProductInCart = ViewBindings.findChildViewById(rootView, id);
      if (rvProductInCart == null) {
        break missingId;
      }

      id = R.id.tvAmountDesc;
      HKTVTextView tvAmountDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountDesc == null) {
        break missingId;
      }

      id = R.id.tvEditProductInCart;
      HKTVTextView tvEditProductInCart = ViewBindings.findChildViewById(rootView, id);
      if (tvEditProductInCart == null) {
        break missingId;
      }

      id = R.id.tvOverlayMsg;
      HKTVTextView tvOverlayMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayMsg == null) {
        break missingId;
      }

      id = R.id.tvParentTabName;
      TextView tvParentTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvParentTabName == null) {
        break missingId;
      }

      id = R.id.tvPromoCartAmount;
      HKTVTextView tvPromoCartAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoCartAmount == null) {
        break missingId;
      }

      id = R.id.tvPromoDesc;
      HKTVTextView tvPromoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoDesc == null) {
        break missingId;
      }

      id = R.id.tvPromoName;
      HKTVTextView tvPromoName = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoName == null) {
        break missingId;
      }

      id = R.id.tvPromoResultStatus;
      HKTVTextView tvPromoResultStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoResultStatus == null) {
        break missingId;
      }

      id = R.id.tvSonTabName;
      TextView tvSonTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvSonTabName == null) {
        break missingId;
      }

      id = R.id.vParentTabIndicator;
      View vParentTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vParentTabIndicator == null) {
        break missingId;
      }

      id = R.id.vProductInCartDivider;
      View vProductInCartDivider = ViewBindings.findChildViewById(rootView, id);
      if (vProductInCartDivider == null) {
        break missingId;
      }

      id = R.id.vPromotionError;
      // Cast to RelativeLayout on assignment, so this id must name a RelativeLayout in the layout.
      RelativeLayout vPromotionError = ViewBindings.findChildViewById(rootView, id);
      if (vPromotionError == null) {
        break missingId;
      }

      id = R.id.vSonTabIndicator;
      View vSonTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vSonTabIndicator == null) {
        break missingId;
      }

      id = R.id.vpPerfectPartnerContent;
      // Last of the twenty-four lookups; passing it means every required view exists.
      ViewPager vpPerfectPartnerContent = ViewBindings.findChildViewById(rootView, id);
      if (vpPerfectPartnerContent == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout; a layout with another root class fails here with
      // ClassCastException even though all lookups succeeded.
      return new FragmentPerfectPartnerPromotionBinding((FrameLayout) rootView, amountBar,
          btnPromotionError, llParentTab, llPromoTab, llSonTab, productInCartAppBar, promoAppBar,
          rlAmountBar, rlProductInCartSummary, rvProductInCart, tvAmountDesc, tvEditProductInCart,
          tvOverlayMsg, tvParentTabName, tvPromoCartAmount, tvPromoDesc, tvPromoName,
          tvPromoResultStatus, tvSonTabName, vParentTabIndicator, vProductInCartDivider,
          vPromotionError, vSonTabIndicator, vpPerfectPartnerContent);
    }
    // getResourceName maps the stored id to package:id/entry form, giving for the llSonTab case
    // "Missing required view with ID: <package>:id/llSonTab".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException and a wrongly typed one as
    // ClassCastException, so callers guarding against bad layouts must handle both.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
