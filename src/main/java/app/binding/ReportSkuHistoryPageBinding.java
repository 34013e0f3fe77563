/*
 * Gives typed access to the fragment_report_sku_hisotry_page layout, a RelativeLayout root holding
 * overlay back and close buttons, two RecyclerViews, filter images and text, and loading and error
 * views. inflate builds the tree from the layout and passes the root to bind. bind finds eighteen
 * children by ID and builds an immutable binding holding them with the root. The lookups run in
 * the fixed order of the code and stop at the first null, whose ID is named in the thrown
 * NullPointerException, so callers never receive a partly filled binding.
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
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public final class ReportSkuHistoryPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final OverlayBackButton overlayBackButton;

  @NonNull
  public final OverlayCloseButton overlayCloseButton;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final ImageView filterLeftImage;

  @NonNull
  public final ImageView filterRightImage;

  @NonNull
  public final LinearLayout advanceFilterLayout;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final LinearLayout errorMessageLayout;

  /**
   * Bound from rlLoading. The binding sets no visibility, so showing or hiding the loading and
   * error layouts is up to the caller.
   */
  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final RelativeLayout titlebarLayout;

  /**
   * The two RecyclerViews are distinct: this one comes from rvHistoryTopFilter, and
   * reportSkuHistoryList comes from rvReportSkuHistoryList. Neither gets an adapter or layout
   * manager here.
   */
  @NonNull
  public final RecyclerView historyTopFilterList;

  @NonNull
  public final RecyclerView reportSkuHistoryList;

  /**
   * Bound from tvErrorMessage. It is a separate view from errorMsgText, which is bound from
   * tvErrorMsg, so the two must not be swapped when editing the layout.
   */
  @NonNull
  public final HKTVTextView errorMessageText;

  @NonNull
  public final TextView errorMsgText;

  @NonNull
  public final TextView filterText;

  /**
   * Bound from the view with ID tvNohting.
   */
  @NonNull
  public final TextView nothingText;

  @NonNull
  public final HKTVTextView titleText;

  /**
   * Private. bind is its only caller and passes the views in the same order as the fields are
   * declared.
   */
  private ReportSkuHistoryPageBinding(@NonNull RelativeLayout rootView,
      @NonNull Button retryButton, @NonNull OverlayBackButton overlayBackButton,
      @NonNull OverlayCloseButton overlayCloseButton, @NonNull ImageView errorImage,
      @NonNull ImageView filterLeftImage, @NonNull ImageView filterRightImage,
      @NonNull LinearLayout advanceFilterLayout, @NonNull LinearLayout errorLayout,
      @NonNull LinearLayout errorMessageLayout, @NonNull RelativeLayout loadingLayout,
      @NonNull RelativeLayout titlebarLayout, @NonNull RecyclerView historyTopFilterList,
      @NonNull RecyclerView reportSkuHistoryList, @NonNull HKTVTextView errorMessageText,
      @NonNull TextView errorMsgText, @NonNull TextView filterText, @NonNull TextView nothingText,
      @NonNull HKTVTextView titleText) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.overlayBackButton = overlayBackButton;
    this.overlayCloseButton = overlayCloseButton;
    this.errorImage = errorImage;
    this.filterLeftImage = filterLeftImage;
    this.filterRightImage = filterRightImage;
    this.advanceFilterLayout = advanceFilterLayout;
    this.errorLayout = errorLayout;
    this.errorMessageLayout = errorMessageLayout;
    this.loadingLayout = loadingLayout;
    this.titlebarLayout = titlebarLayout;
    this.historyTopFilterList = historyTopFilterList;
    this.reportSkuHistoryList = reportSkuHistoryList;
    this.errorMessageText = errorMessageText;
    this.errorMsgText = errorMsgText;
    this.filterText = filterText;
    this.nothingText = nothingText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportSkuHistoryPageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // With true here the inflater would return parent rather than the new root. So false is always
    // passed and addView is called below, leaving bind's input the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_report_sku_hisotry_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportSkuHistoryPageBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: every failed lookup breaks out to the throw below with id still set to the
    // ID just tried, so one throw site serves all eighteen checks.
    missingId: {
      id = R.id.btRetry;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.btnOverlayBack;
      OverlayBackButton overlayBackButton = ViewBindings.findChildViewById(rootView, id);
      if (overlayBackButton == null) {
        break missingId;
      }

      id = R.id.btnOverlayClose;
      OverlayCloseButton overlayCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (overlayCloseButton == null) {
        break missingId;
      }

      id = R.id.ivError;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.ivFilterLeft;
      ImageView filterLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (filterLeftImage == null) {
        break missingId;
      }

      id = R.id.ivFilterRight;
      ImageView filterRightImage = ViewBindings.findChildViewById(rootView, id);
      if (filterRightImage == null) {
        break missingId;
      }

      id = R.id.llAdvanceFilter;
      LinearLayout advanceFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (advanceFilterLayout == null) {
        break missingId;
      }

      id = R.id.llError;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.llErrorMessage;
      LinearLayout errorMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageLayout == null) {
        break missingId;
      }

      id = R.id.rlLoading;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.rlTitlebar;
      RelativeLayout titlebarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titlebarLayout == null) {
        break missingId;
      }

      id = R.id.rvHistoryTopFilter;
      RecyclerView historyTopFilterList = ViewBindings.findChildViewById(rootView, id);
      if (historyTopFilterList == null) {
        break missingId;
      }

      id = R.id.rvReportSkuHistoryList;
      RecyclerView reportSkuHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (reportSkuHistoryList == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      HKTVTextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageText == null) {
        break missingId;
      }

      id = R.id.tvErrorMsg;
      TextView errorMsgText = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgText == null) {
        break missingId;
      }

      id = R.id.tvFilterText;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.tvNohting;
      TextView nothingText = ViewBindings.findChildViewById(rootView, id);
      if (nothingText == null) {
        break missingId;
      }

      // tvTitle is also the ID of the title view in the NoMore layout. Each lookup searches only
      // the tree under this rootView.
      id = R.id.tvTitle;
      HKTVTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ReportSkuHistoryPageBinding((RelativeLayout) rootView, retryButton,
          overlayBackButton, overlayCloseButton, errorImage, filterLeftImage, filterRightImage,
          advanceFilterLayout, errorLayout, errorMessageLayout, loadingLayout, titlebarLayout,
          historyTopFilterList, reportSkuHistoryList, errorMessageText, errorMsgText, filterText,
          nothingText, titleText);
    }
    // Suppose the layout lacks ivFilterRight. The five lookups before it succeed, the sixth
    // returns null, and the message ends with the resource name of ivFilterRight. Later IDs are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
