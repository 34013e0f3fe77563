/*
 * Wires MyListDetailFragment to its inflated layout with ButterKnife. The constructor resolves
 * each required view by id, casts it to the declared type and assigns the fragment field. For 13
 * clickable views it also attaches a debounced listener that forwards the click to one no-argument
 * handler on the fragment, such as selectAllOnClick or sortOnClick. Each of those views is also
 * kept in a private field here so unbind can detach its listener. The fragment must be bound
 * before its fields or handlers are used. unbind may run only once, after which every field the
 * constructor assigned is null.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import it.sephiroth.android.library.widget.HListView;

public class MyListDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value means unbind has already run.
   */
  private MyListDetailFragment target;

  /**
   * Each of these view fields holds one clickable view so unbind can remove its listener.
   * viewEmptyButton is the only reference kept to its view, since no fragment field is bound to
   * rlMyListDetailEmptyBtn.
   */
  private View viewSelectAll;

  private View viewAddCart;

  private View viewScrollRemove;

  private View viewScrollShare;

  private View viewScrollCopy;

  private View viewSort;

  private View viewFilter;

  private View viewScan;

  private View viewRetry;

  private View viewSharedListAddList;

  private View viewSharedListAddCart;

  private View viewEdit;

  private View viewEmptyButton;

  /**
   * If an id is missing from source or a view has the wrong type, ButterKnife throws an
   * IllegalStateException whose message includes the quoted description string. Fields assigned
   * before the failing lookup stay set.
   */
  public MyListDetailFragment_ViewBinding(final MyListDetailFragment target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener; the matching view field keeps
    // each one before the next lookup overwrites it.
    View view;
    // rvMyListDetail and rvBreadCrumb are both RecyclerViews bound by id only; no adapter or
    // layout manager is set in this class.
    target.rvMyListDetail = Utils.findRequiredViewAsType(source, R.id.rvMyListDetail, "field 'rvMyListDetail'", RecyclerView.class);
    target.tvCannotAddProduct = Utils.findRequiredViewAsType(source, R.id.tvMyListDetailCannotAddProduct, "field 'tvCannotAddProduct'", TextView.class);
    // The description is used only in the failure message; it names both the field and the handler
    // this view serves.
    view = Utils.findRequiredView(source, R.id.ivMyListDetailSelectAll, "field 'ivScrollSelectAll' and method 'selectAllOnClick'");
    target.ivScrollSelectAll = Utils.castView(view, R.id.ivMyListDetailSelectAll, "field 'ivScrollSelectAll'", ImageView.class);
    viewSelectAll = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances.
    // After a click it ignores further clicks on any debounced view until a posted task re-enables
    // it, so a fast double tap calls selectAllOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Captures the constructor parameter target, not this.target, so clearing this.target in
        // unbind does not stop clicks; removing the listener does.
        target.selectAllOnClick();
      }
    });
    // The rlMyListDetailAddCart layout is the click target; tvMyListDetailAddCart, bound next,
    // gets no listener of its own.
    view = Utils.findRequiredView(source, R.id.rlMyListDetailAddCart, "field 'rlMyListDetailAddCart' and method 'addCartOnClick'");
    target.rlMyListDetailAddCart = Utils.castView(view, R.id.rlMyListDetailAddCart, "field 'rlMyListDetailAddCart'", RelativeLayout.class);
    viewAddCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCartOnClick();
      }
    });
    target.tvMyListDetailAddCart = Utils.findRequiredViewAsType(source, R.id.tvMyListDetailAddCart, "field 'tvMyListDetailAddCart'", TextView.class);
    // The scroll-action icons and labels are bound without listeners; only the llScrollRemove,
    // llScrollShare and llScrollCopy layouts below receive clicks.
    target.ivScrollRemove = Utils.findRequiredViewAsType(source, R.id.ivMyListDetailScrollRemove, "field 'ivScrollRemove'", ImageView.class);
    target.tvScrollRemove = Utils.findRequiredViewAsType(source, R.id.tvMyListDetailScrollRemove, "field 'tvScrollRemove'", TextView.class);
    target.ivScrollShare = Utils.findRequiredViewAsType(source, R.id.ivMyListDetailScrollShare, "field 'ivScrollShare'", ImageView.class);
    target.tvScrollShare = Utils.findRequiredViewAsType(source, R.id.tvMyListDetailScrollShare, "field 'tvScrollShare'", TextView.class);
    target.ivScrollCopy = Utils.findRequiredViewAsType(source, R.id.ivMyListDetailScrollCopy, "field 'ivScrollCopy'", ImageView.class);
    target.tvScrollCopy = Utils.findRequiredViewAsType(source, R.id.tvMyListDetailScrollCopy, "field 'tvScrollCopy'", TextView.class);
    // The id spells Mylist with a lower-case l while the copy row uses MyList. R.id names are
    // case-sensitive, so keep each spelling exactly when renaming layout ids.
    view = Utils.findRequiredView(source, R.id.llMylistDetailScrollRemove, "field 'llScrollRemove' and method 'scrollRemoveOnClick'");
    target.llScrollRemove = Utils.castView(view, R.id.llMylistDetailScrollRemove, "field 'llScrollRemove'", LinearLayout.class);
    viewScrollRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scrollRemoveOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMylistDetailScrollShare, "field 'llScrollShare' and method 'scrollShareOnClick'");
    target.llScrollShare = Utils.castView(view, R.id.llMylistDetailScrollShare, "field 'llScrollShare'", LinearLayout.class);
    viewScrollShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scrollShareOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMyListDetailScrollCopy, "field 'llScrollCopy' and method 'scrollCopyOnClick'");
    target.llScrollCopy = Utils.castView(view, R.id.llMyListDetailScrollCopy, "field 'llScrollCopy'", LinearLayout.class);
    viewScrollCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scrollCopyOnClick();
      }
    });
    // rlSortFilter gets no listener; clicks come only from rlMyListDetailSort and rlMyListFilter.
    target.rlSortFilter = Utils.findRequiredViewAsType(source, R.id.rlSortFilter, "field 'rlSortFilter'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlMyListDetailSort, "field 'rlSort' and method 'sortOnClick'");
    target.rlSort = Utils.castView(view, R.id.rlMyListDetailSort, "field 'rlSort'", RelativeLayout.class);
    viewSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMyListFilter, "field 'rlFilter' and method 'filterOnClick'");
    target.rlFilter = Utils.castView(view, R.id.rlMyListFilter, "field 'rlFilter'", RelativeLayout.class);
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterOnClick();
      }
    });
    target.tvFilterText = Utils.findRequiredViewAsType(source, R.id.tvMyListFilterTitle, "field 'tvFilterText'", TextView.class);
    target.ivFilterIcon = Utils.findRequiredViewAsType(source, R.id.ivMyListFilterIcon, "field 'ivFilterIcon'", ImageView.class);
    target.ivFilterArrow = Utils.findRequiredViewAsType(source, R.id.ivMyListFilterArrow, "field 'ivFilterArrow'", ImageView.class);
    // Both ivScan and the later ivEmptyScan are bound, but only ivScan calls scanOnClick.
    view = Utils.findRequiredView(source, R.id.ivMyListDetailScan, "field 'ivScan' and method 'scanOnClick'");
    target.ivScan = Utils.castView(view, R.id.ivMyListDetailScan, "field 'ivScan'", ImageView.class);
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scanOnClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Typed as the project's overlay button classes, so the cast fails at bind time if the layout
    // puts another view type under these ids.
    target.overlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'overlayCloseButton'", OverlayCloseButton.class);
    target.overlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'overlayBackButton'", OverlayBackButton.class);
    // rlNormalView and empty are bound from ids whose names differ from the fields
    // (rlMyListDetailBottomView and tvMyListDetailEmptyText); search by the id when editing the
    // layout.
    target.rlNormalView = Utils.findRequiredViewAsType(source, R.id.rlMyListDetailBottomView, "field 'rlNormalView'", RelativeLayout.class);
    target.rlEmptyView = Utils.findRequiredViewAsType(source, R.id.rlMyListDetailEmptyView, "field 'rlEmptyView'", RelativeLayout.class);
    target.ivEmptyScan = Utils.findRequiredViewAsType(source, R.id.ivMyListDetailEmptyScan, "field 'ivEmptyScan'", ImageView.class);
    target.tvEmptyBtnText = Utils.findRequiredViewAsType(source, R.id.tvMyListDetailEmpty, "field 'tvEmptyBtnText'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.tvMyListDetailEmptyText, "field 'empty'", TextView.class);
    target.rlScrollBar = Utils.findRequiredViewAsType(source, R.id.rlScrollBar, "field 'rlScrollBar'", RelativeLayout.class);
    target.rlSharedListBottom = Utils.findRequiredViewAsType(source, R.id.rlMyListDetailSharedListBottom, "field 'rlSharedListBottom'", RelativeLayout.class);
    target.rlMSGDialog = Utils.findRequiredViewAsType(source, R.id.rlMessageDialog, "field 'rlMSGDialog'", RelativeLayout.class);
    target.tvMSGDialogTitle = Utils.findRequiredViewAsType(source, R.id.tvMessageDialogTitle, "field 'tvMSGDialogTitle'", TextView.class);
    target.ivMSGDialogIMG = Utils.findRequiredViewAsType(source, R.id.ivMessageDialogIcon, "field 'ivMSGDialogIMG'", ImageView.class);
    // Of the message dialog views, only btnRetry gets a listener, which calls retryBtnOnClick.
    view = Utils.findRequiredView(source, R.id.btnMessageDialogRetry, "field 'btnRetry' and method 'retryBtnOnClick'");
    target.btnRetry = Utils.castView(view, R.id.btnMessageDialogRetry, "field 'btnRetry'", Button.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryBtnOnClick();
      }
    });
    // The two shared-list buttons call separate handlers, sharedListAddListOnClick and
    // sharedListAddCartOnClick, distinct from the addCartOnClick handler on rlMyListDetailAddCart.
    view = Utils.findRequiredView(source, R.id.btnMyListDetailSharedListAddList, "field 'btnSharedListAddList' and method 'sharedListAddListOnClick'");
    target.btnSharedListAddList = Utils.castView(view, R.id.btnMyListDetailSharedListAddList, "field 'btnSharedListAddList'", Button.class);
    viewSharedListAddList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sharedListAddListOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMyListDetailSharedListAddCart, "field 'btnSharedListAddCart' and method 'sharedListAddCartOnClick'");
    target.btnSharedListAddCart = Utils.castView(view, R.id.btnMyListDetailSharedListAddCart, "field 'btnSharedListAddCart'", Button.class);
    viewSharedListAddCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sharedListAddCartOnClick();
      }
    });
    target.rvBreadCrumb = Utils.findRequiredViewAsType(source, R.id.rvBreadcrumb, "field 'rvBreadCrumb'", RecyclerView.class);
    target.llBreadcrumb = Utils.findRequiredViewAsType(source, R.id.llBreadcrumb, "field 'llBreadcrumb'", LinearLayout.class);
    // llFreqPurCat and hlvFreqPurCat come from the ids incCategory and hlvCategory. hlvFreqPurCat
    // is an HListView from the it.sephiroth library, not a RecyclerView.
    target.llFreqPurCat = Utils.findRequiredViewAsType(source, R.id.incCategory, "field 'llFreqPurCat'", LinearLayout.class);
    target.hlvFreqPurCat = Utils.findRequiredViewAsType(source, R.id.hlvCategory, "field 'hlvFreqPurCat'", HListView.class);
    target.llEditLayout = Utils.findRequiredViewAsType(source, R.id.llEditLayout, "field 'llEditLayout'", LinearLayout.class);
    // btnEdit calls editBtnOnClick; llEditLayout, rlEdit and editSlider are bound without
    // listeners.
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'editBtnOnClick'");
    target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", Button.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editBtnOnClick();
      }
    });
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rlEdit, "field 'rlEdit'", RelativeLayout.class);
    target.flowCategory = Utils.findRequiredViewAsType(source, R.id.cat_flowlayout, "field 'flowCategory'", FlowLayout.class);
    // Looked up without a type, so editSlider is a plain View and no cast can fail here.
    target.editSlider = Utils.findRequiredView(source, R.id.editSlider, "field 'editSlider'");
    target.rlMyListDetailFunctionBar = Utils.findRequiredViewAsType(source, R.id.rlMyListDetailFunctionBar, "field 'rlMyListDetailFunctionBar'", RelativeLayout.class);
    target.rlMyListDetailFunctionBarLower = Utils.findRequiredViewAsType(source, R.id.rlMyListDetailFunctionBarLower, "field 'rlMyListDetailFunctionBarLower'", RelativeLayout.class);
    // The description names only a method because no fragment field holds this view;
    // viewEmptyButton keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.rlMyListDetailEmptyBtn, "method 'emptyButtonOnClick'");
    viewEmptyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyButtonOnClick();
      }
    });
  }

  /**
   * Clears this.target first so a repeated call fails fast, then nulls every fragment field set in
   * the constructor and detaches all 13 listeners. Nulling the fields lets the fragment stop
   * holding the views. The listeners must also be removed because each one holds the fragment
   * through the captured parameter.
   */
  @Override
  public void unbind() {
    MyListDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must name every field the constructor assigns; a field added there but not here
    // keeps its view referenced from the fragment after unbind.
    target.rvMyListDetail = null;
    target.tvCannotAddProduct = null;
    target.ivScrollSelectAll = null;
    target.rlMyListDetailAddCart = null;
    target.tvMyListDetailAddCart = null;
    target.ivScrollRemove = null;
    target.tvScrollRemove = null;
    target.ivScrollShare = null;
    target.tvScrollShare = null;
    target.ivScrollCopy = null;
    target.tvScrollCopy = null;
    target.llScrollRemove = null;
    target.llScrollShare = null;
    target.llScrollCopy = null;
    target.rlSortFilter = null;
    target.rlSort = null;
    target.rlFilter = null;
    target.tvFilterText = null;
    target.ivFilterIcon = null;
    target.ivFilterArrow = null;
    target.ivScan = null;
    target.tvTitle = null;
    target.overlayCloseButton = null;
    target.overlayBackButton = null;
    target.rlNormalView = null;
    target.rlEmptyView = null;
    target.ivEmptyScan = null;
    target.tvEmptyBtnText = null;
    target.empty = null;
    target.rlScrollBar = null;
    target.rlSharedListBottom = null;
    target.rlMSGDialog = null;
    target.tvMSGDialogTitle = null;
    target.ivMSGDialogIMG = null;
    target.btnRetry = null;
    target.btnSharedListAddList = null;
    target.btnSharedListAddCart = null;
    target.rvBreadCrumb = null;
    target.llBreadcrumb = null;
    target.llFreqPurCat = null;
    target.hlvFreqPurCat = null;
    target.llEditLayout = null;
    target.btnEdit = null;
    target.rlEdit = null;
    target.flowCategory = null;
    target.editSlider = null;
    target.rlMyListDetailFunctionBar = null;
    target.rlMyListDetailFunctionBarLower = null;

    // Each saved view has its listener removed before the reference is dropped. Setting the field
    // to null first would lose the only handle on that view, which for viewEmptyButton exists
    // nowhere else.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewAddCart.setOnClickListener(null);
    viewAddCart = null;
    viewScrollRemove.setOnClickListener(null);
    viewScrollRemove = null;
    viewScrollShare.setOnClickListener(null);
    viewScrollShare = null;
    viewScrollCopy.setOnClickListener(null);
    viewScrollCopy = null;
    viewSort.setOnClickListener(null);
    viewSort = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewSharedListAddList.setOnClickListener(null);
    viewSharedListAddList = null;
    viewSharedListAddCart.setOnClickListener(null);
    viewSharedListAddCart = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewEmptyButton.setOnClickListener(null);
    viewEmptyButton = null;
  }
}
