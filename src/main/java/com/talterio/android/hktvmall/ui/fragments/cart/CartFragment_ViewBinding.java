/*
 * Connects a CartFragment to its inflated layout. The constructor looks up each view by id in the
 * source view, casts it into the fragment's fields, sets debounced click listeners that call the
 * fragment's handler methods, and loads six drawables from the source view's context. unbind
 * reverses the view part: it clears the view fields and detaches the listeners. The constructor
 * must run first, and unbind may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.fragments.cart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;

public class CartFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which also marks the binding as cleared.
     */
    private CartFragment target;

    /**
     * Views with click listeners are kept here so unbind can remove those listeners; the other
     * views are held only by the fragment.
     */
    private View viewBtnNewEmpty;
    private View viewBtnNewTmp;
    private View viewLlStickyEditbtn;
    private View viewLlCheckoutCover;
    private View viewLlStickyEditSelectAll;
    private View viewLlStickyEditRemove;

    public CartFragment_ViewBinding(final CartFragment target, View source) {
        this.target = target;

        View view;
        target.svEmptyNew = Utils.findRequiredViewAsType(source, R.id.svEmptyNew, "field 'svEmptyNew'", ScrollView.class);
        // Butter Knife's findRequiredView throws IllegalStateException with this description when
        // the layout has no view with that id. So a missing id stops the binding at this point.
        view = Utils.findRequiredView(source, R.id.btnNewEmpty, "field 'btnNewEmpty' and method 'shoppingBtnOnClick'");
        target.btnNewEmpty = Utils.castView(view, R.id.btnNewEmpty, "field 'btnNewEmpty'", HKTVButton.class);
        viewBtnNewEmpty = view;
        // The debouncing listener drops a second tap that comes before the main thread re-enables
        // clicks, so a quick double tap calls shoppingBtnOnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shoppingBtnOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNewTmp, "field 'btnNewTmp' and method 'addTmpProductOnClick'");
        target.btnNewTmp = Utils.castView(view, R.id.btnNewTmp, "field 'btnNewTmp'", HKTVButton.class);
        viewBtnNewTmp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addTmpProductOnClick();
            }
        });
        // The fragment field names differ from the ids here, e.g. rlStickyMultiRemoveBar is bound
        // from R.id.rlStickyMultiRemove.
        target.rlStickyMultiRemoveBar = Utils.findRequiredViewAsType(source, R.id.rlStickyMultiRemove, "field 'rlStickyMultiRemoveBar'", RelativeLayout.class);
        target.tvCartTotal = Utils.findRequiredViewAsType(source, R.id.tvStickyCartTotal, "field 'tvCartTotal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llStickyEditbtn, "field 'llEditbtn' and method 'editOnClick'");
        target.llEditbtn = Utils.castView(view, R.id.llStickyEditbtn, "field 'llEditbtn'", LinearLayout.class);
        viewLlStickyEditbtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editOnClick();
            }
        });
        target.ivEditIcon = Utils.findRequiredViewAsType(source, R.id.ivStickyEditIcon, "field 'ivEditIcon'", ImageView.class);
        target.tvEditText = Utils.findRequiredViewAsType(source, R.id.tvStickyEditText, "field 'tvEditText'", TextView.class);
        target.llEditEnable = Utils.findRequiredViewAsType(source, R.id.llStickyEditEnable, "field 'llEditEnable'", LinearLayout.class);
        target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.ivStickyEditSelectAll, "field 'ivSelectAll'", ImageView.class);
        // A click on this cover goes to checkCoverDummyOnClick, so the tap is consumed by the
        // cover and does not pass to the views under it.
        view = Utils.findRequiredView(source, R.id.llCheckoutCover, "field 'llCheckoutCover' and method 'checkCoverDummyOnClick'");
        target.llCheckoutCover = Utils.castView(view, R.id.llCheckoutCover, "field 'llCheckoutCover'", LinearLayout.class);
        viewLlCheckoutCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkCoverDummyOnClick();
            }
        });
        target.ivStickyRemove = Utils.findRequiredViewAsType(source, R.id.ivStickyEditRemove, "field 'ivStickyRemove'", ImageView.class);
        target.tvStickyRemove = Utils.findRequiredViewAsType(source, R.id.tvStickyEditRemove, "field 'tvStickyRemove'", TextView.class);
        // Bound for its click only, so this view is stored here but in no fragment field.
        view = Utils.findRequiredView(source, R.id.llStickyEditSelectAll, "method 'selectAllOnClick'");
        viewLlStickyEditSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectAllOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llStickyEditRemove, "method 'editRemoveOnClick'");
        viewLlStickyEditRemove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editRemoveOnClick();
            }
        });
        // The drawables come from the source view's context and are not views, so unbind leaves
        // these fields set.
        Context context = source.getContext();
        target.icCartCheckboxMenuChecked = ContextCompat.getDrawable(context, R.drawable.ic_cart_checkbox_menu_checked);
        target.icCartCheckboxMenu = ContextCompat.getDrawable(context, R.drawable.ic_cart_checkbox_menu);
        target.icCartCancel = ContextCompat.getDrawable(context, R.drawable.ic_cart_cancel);
        target.icCartEdit = ContextCompat.getDrawable(context, R.drawable.ic_cart_edit);
        target.icCartBinActive = ContextCompat.getDrawable(context, R.drawable.ic_cart_bin_active);
        target.icCartBinInactive = ContextCompat.getDrawable(context, R.drawable.ic_cart_bin_inactive);
    }

    @Override
    public void unbind() {
        CartFragment target = this.target;
        // A second unbind call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fragment's fields, so the binding counts as unbound even if a later
        // step fails.
        this.target = null;

        target.svEmptyNew = null;
        target.btnNewEmpty = null;
        target.btnNewTmp = null;
        target.rlStickyMultiRemoveBar = null;
        target.tvCartTotal = null;
        target.llEditbtn = null;
        target.ivEditIcon = null;
        target.tvEditText = null;
        target.llEditEnable = null;
        target.ivSelectAll = null;
        target.llCheckoutCover = null;
        target.ivStickyRemove = null;
        target.tvStickyRemove = null;

        // Removing the listeners keeps the views from calling into the fragment after unbinding,
        // since each listener holds the fragment.
        viewBtnNewEmpty.setOnClickListener(null);
        viewBtnNewEmpty = null;
        viewBtnNewTmp.setOnClickListener(null);
        viewBtnNewTmp = null;
        viewLlStickyEditbtn.setOnClickListener(null);
        viewLlStickyEditbtn = null;
        viewLlCheckoutCover.setOnClickListener(null);
        viewLlCheckoutCover = null;
        viewLlStickyEditSelectAll.setOnClickListener(null);
        viewLlStickyEditSelectAll = null;
        viewLlStickyEditRemove.setOnClickListener(null);
        viewLlStickyEditRemove = null;
    }
}
