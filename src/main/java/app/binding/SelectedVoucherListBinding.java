/*
 * Gives typed access to the fragment_selected_voucher_list layout, a RelativeLayout root with a
 * main RecyclerView, a header text, a back-to-top text, and loading, error and promotion-error
 * views. inflate creates the tree and passes its root to bind. bind finds ten children by ID in a
 * fixed order and either returns a binding holding all of them or throws a NullPointerException
 * naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class SelectedVoucherListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button retryButton;

  /**
   * Bound from btnPromotionError. It is distinct from retryButton, which comes from btRetry.
   */
  @NonNull
  public final HKTVButton promotionErrorButton;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final RecyclerView mainList;

  @NonNull
  public final HKTVTextView backToTopText;

  @NonNull
  public final TextView errorMsgText;

  @NonNull
  public final TextView headerText;

  /**
   * Bound from vPromotionError and typed as RelativeLayout. findChildViewById's generic result is
   * cast at the assignment, so a view of another type under that ID throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout promotionErrorLayout;

  /**
   * Private, and every field is final, so a binding's views never change after bind creates it.
   */
  private SelectedVoucherListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button retryButton, @NonNull HKTVButton promotionErrorButton,
      @NonNull ImageView errorImage, @NonNull LinearLayout errorLayout,
      @NonNull RelativeLayout loadingLayout, @NonNull RecyclerView mainList,
      @NonNull HKTVTextView backToTopText, @NonNull TextView errorMsgText,
      @NonNull TextView headerText, @NonNull RelativeLayout promotionErrorLayout) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.promotionErrorButton = promotionErrorButton;
    this.errorImage = errorImage;
    this.errorLayout = errorLayout;
    this.loadingLayout = loadingLayout;
    this.mainList = mainList;
    this.backToTopText = backToTopText;
    this.errorMsgText = errorMsgText;
    this.headerText = headerText;
    this.promotionErrorLayout = promotionErrorLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedVoucherListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the inflater would return the parent rather than the new root. So
    // false is passed and the root is added by hand, leaving bind with the layout's own root.
    View root = inflater.inflate(R.layout.fragment_selected_voucher_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedVoucherListBinding bind(@NonNull View rootView) {
    int id;
    // The order matters only for the error message: the first ID in this sequence that has no view
    // is the one reported.
    missingId: {
      id = R.id.btRetry;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.btnPromotionError;
      HKTVButton promotionErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (promotionErrorButton == null) {
        break missingId;
      }

      id = R.id.ivError;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.llError;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.rlLoading;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // rvMain is bound as a plain RecyclerView. The binding attaches no adapter or layout
      // manager.
      id = R.id.rvMain;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.tvBackToTop;
      HKTVTextView backToTopText = ViewBindings.findChildViewById(rootView, id);
      if (backToTopText == null) {
        break missingId;
      }

      id = R.id.tvErrorMsg;
      TextView errorMsgText = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgText == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.vPromotionError;
      RelativeLayout promotionErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (promotionErrorLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups return non-null. The cast of rootView to RelativeLayout
      // happens here, so a wrong root type surfaces as ClassCastException rather than the
      // missing-ID error.
      return new SelectedVoucherListBinding((RelativeLayout) rootView, retryButton,
          promotionErrorButton, errorImage, errorLayout, loadingLayout, mainList, backToTopText,
          errorMsgText, headerText, promotionErrorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
