/*
 * Connects the main product row's holder to its inflated layout. The constructor resolves
 * sixty-one views from the row by id into holder fields and attaches debounced click listeners to
 * two of them, the left area and the check box, which call the holder's leftAreaOnClick() and
 * cellCheckBoxOnClick(). Those two views are also kept here so that unbind() can detach their
 * listeners after it nulls every holder field. The holder's fields are usable only between
 * construction and unbind(), and unbind() may run once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import resources.ViewIds;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.DeliveryLabelView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MultiDeliveryLabelsView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class MyListDetailAdapter$NormalViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being populated; it is null once unbind() has run, which is how a second unbind() is
     * detected.
     */
    private MyListDetailAdapter.NormalViewHolder target;
    /**
     * The rlMyListDetailLeft view, kept only so unbind() can remove the click listener set on it;
     * the holder's rlLeft field is nulled separately.
     */
    private View leftAreaView;
    /**
     * The ivMyListDetailCellCheckBox view, kept for the same reason, for its listener.
     */
    private View checkBoxView;

    /**
     * target is final because both anonymous listeners below capture it; every lookup searches
     * within source, so each id must belong to this row's layout.
     */
    public MyListDetailAdapter$NormalViewHolder_ViewBinding(final MyListDetailAdapter.NormalViewHolder target, View source) {
        this.target = target;
        // Each required lookup throws IllegalStateException if the id is not found under source,
        // and the quoted description names the field in that message; a view that is found but has
        // the wrong class also throws when it is cast to the requested type.
        target.layout = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
        target.llFakeHeader = Utils.findRequiredViewAsType(source, R.id.llFakeHeader, "field 'llFakeHeader'", LinearLayout.class);
        target.productImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'productImage'", ImageView.class);
        target.marketingLabelText = Utils.findRequiredViewAsType(source, R.id.tvMarketingLabel, "field 'marketingLabelText'", HKTVTextView.class);
        target.promotionText = Utils.findRequiredViewAsType(source, R.id.tvPromotionText, "field 'promotionText'", HKTVTextView.class);
        target.stockText = Utils.findRequiredViewAsType(source, R.id.tvStockText, "field 'stockText'", HKTVTextView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'nameText'", HKTVTextView.class);
        target.detailText = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'detailText'", HKTVTextView.class);
        target.optionText = Utils.findRequiredViewAsType(source, R.id.tvOption, "field 'optionText'", HKTVTextView.class);
        target.firstPriceText = Utils.findRequiredViewAsType(source, R.id.tvFirstPrice, "field 'firstPriceText'", PriceTextView.class);
        target.secondPriceText = Utils.findRequiredViewAsType(source, R.id.tvSecondPrice, "field 'secondPriceText'", PriceTextView.class);
        target.vipPriceText = Utils.findRequiredViewAsType(source, R.id.tvVipPriceTag, "field 'vipPriceText'", HKTVTextView.class);
        target.storeText = Utils.findRequiredViewAsType(source, R.id.tvStore, "field 'storeText'", HKTVTextView.class);
        // As with layout above, a plain findRequiredView performs no cast, so addCartLayout,
        // disableCartLayout, remove, llBMSM and the two vBMSMItem views accept any View subclass
        // in the layout.
        target.addCartLayout = Utils.findRequiredView(source, R.id.rlAddToCart, "field 'addCartLayout'");
        target.addCartImage = Utils.findRequiredViewAsType(source, R.id.ivAddToCart, "field 'addCartImage'", ImageView.class);
        target.addCartText = Utils.findRequiredViewAsType(source, R.id.tvAddToCart, "field 'addCartText'", HKTVTextView.class);
        target.disableCartLayout = Utils.findRequiredView(source, R.id.llDisabledCart, "field 'disableCartLayout'");
        target.disableCartText = Utils.findRequiredViewAsType(source, R.id.tvDisabledCart, "field 'disableCartText'", HKTVTextView.class);
        // mBMSMPromoTagView, deliveryLabelViewInfo and mMultiDeliveryLabelsView use custom view
        // classes from the ui.views package, so the layout must declare those classes at these ids
        // or the cast throws.
        target.mBMSMPromoTagView = Utils.findRequiredViewAsType(source, R.id.bmsmPromotionText, "field 'mBMSMPromoTagView'", BMSMPromoTagView.class);
        target.mIvBMSMBtn = Utils.findRequiredViewAsType(source, R.id.ivBulkPurchaseBtn, "field 'mIvBMSMBtn'", ImageView.class);
        target.remove = Utils.findRequiredView(source, R.id.ivRemove, "field 'remove'");
        target.deliveryLabelViewInfo = Utils.findRequiredViewAsType(source, R.id.deliveryLabelViewInfo, "field 'deliveryLabelViewInfo'", DeliveryLabelView.class);
        target.mMultiDeliveryLabelsView = Utils.findRequiredViewAsType(source, R.id.MultiDeliveryLabels, "field 'mMultiDeliveryLabelsView'", MultiDeliveryLabelsView.class);
        // The view is fetched untyped first so that the same instance can be cast into rlLeft and
        // also given a listener; the description names both the field and the method, so a missing
        // id reports both bindings.
        View view = Utils.findRequiredView(source, R.id.rlMyListDetailLeft, "field 'rlLeft' and method 'leftAreaOnClick'");
        // castView throws IllegalStateException if the found view is not a RelativeLayout.
        target.rlLeft = Utils.castView(view, R.id.rlMyListDetailLeft, "field 'rlLeft'", RelativeLayout.class);
        // Keeping this reference lets unbind() clear the listener even after target.rlLeft has
        // been nulled.
        this.leftAreaView = view;
        // Butter Knife's DebouncingOnClickListener ignores further clicks until a re-enable
        // runnable it posts to the main thread has run, so a rapid double tap reaches
        // leftAreaOnClick() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls into the holder captured at construction; the listener keeps that
                // reference until unbind() removes it.
                target.leftAreaOnClick();
            }
        });
        // The first failing lookup throws and stops binding, so the order of lookups only decides
        // which missing id gets reported.
        target.llDetail = Utils.findRequiredViewAsType(source, R.id.llDetail, "field 'llDetail'", LinearLayout.class);
        target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rlSharedListDetailNotice, "field 'rlNotice'", RelativeLayout.class);
        target.swlMyList = Utils.findRequiredViewAsType(source, R.id.swlMyList, "field 'swlMyList'", SwipeLayout.class);
        target.llRight = Utils.findRequiredViewAsType(source, R.id.llMyListRight, "field 'llRight'", LinearLayout.class);
        // Same pattern as the left area: one lookup feeds both the ivCheckBox field and the
        // listener that calls cellCheckBoxOnClick().
        view = Utils.findRequiredView(source, R.id.ivMyListDetailCellCheckBox, "field 'ivCheckBox' and method 'cellCheckBoxOnClick'");
        target.ivCheckBox = Utils.castView(view, R.id.ivMyListDetailCellCheckBox, "field 'ivCheckBox'", ImageView.class);
        this.checkBoxView = view;
        // Debounced like the left area, so rapid taps on the check box do not reach
        // cellCheckBoxOnClick() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cellCheckBoxOnClick();
            }
        });
        target.rlMyListDetailRight = Utils.findRequiredViewAsType(source, R.id.rlMyListDetailRight, "field 'rlMyListDetailRight'", RelativeLayout.class);
        target.tvMyListDetailNoticeMe = Utils.findRequiredViewAsType(source, R.id.tvMyListDetailNoticeMe, "field 'tvMyListDetailNoticeMe'", TextView.class);
        target.ivMyListDetailNoticeMe = Utils.findRequiredViewAsType(source, R.id.ivMyListDetailNoticeMe, "field 'ivMyListDetailNoticeMe'", ImageView.class);
        target.rlUnderLeftBTN = Utils.findRequiredViewAsType(source, R.id.rlMyListUnderLeftbtn, "field 'rlUnderLeftBTN'", RelativeLayout.class);
        target.rlUnderRightBTN = Utils.findRequiredViewAsType(source, R.id.rlMyListUnderRightbtn, "field 'rlUnderRightBTN'", RelativeLayout.class);
        target.ivUnderLeftIcon = Utils.findRequiredViewAsType(source, R.id.ivMyListUnderLeftIcon, "field 'ivUnderLeftIcon'", ImageView.class);
        target.ivUnderRightIcon = Utils.findRequiredViewAsType(source, R.id.ivMyListUnderRightIcon, "field 'ivUnderRightIcon'", ImageView.class);
        target.tvUnderLeftText = Utils.findRequiredViewAsType(source, R.id.tvMyListUnderLeftText, "field 'tvUnderLeftText'", TextView.class);
        target.tvUnderRightText = Utils.findRequiredViewAsType(source, R.id.tvMyListUnderRightText, "field 'tvUnderRightText'", TextView.class);
        target.rlMyListDetailItemTop = Utils.findRequiredViewAsType(source, R.id.rlMyListDetailItemTop, "field 'rlMyListDetailItemTop'", RelativeLayout.class);
        target.tvStockQTY = Utils.findRequiredViewAsType(source, R.id.tvStockQTY, "field 'tvStockQTY'", HKTVTextView.class);
        target.llBMSM = Utils.findRequiredView(source, R.id.llPLItemBMSMLeft, "field 'llBMSM'");
        // The BMSM block has three fixed slots, 0 to 2, each a RelativeLayout with an ImageView
        // and a TextView; all nine ids must be present in the row layout because each lookup is
        // required.
        target.rlBMSMLeftItem0 = Utils.findRequiredViewAsType(source, R.id.rlPLItemBMSMItem0Left, "field 'rlBMSMLeftItem0'", RelativeLayout.class);
        target.ivBMSMLeftItem0 = Utils.findRequiredViewAsType(source, R.id.ivPLItemBMSMItem0Left, "field 'ivBMSMLeftItem0'", ImageView.class);
        target.tvBMSMLeftItem0 = Utils.findRequiredViewAsType(source, R.id.tvPLItemBMSMItem0Left, "field 'tvBMSMLeftItem0'", TextView.class);
        target.rlBMSMLeftItem1 = Utils.findRequiredViewAsType(source, R.id.rlPLItemBMSMItem1Left, "field 'rlBMSMLeftItem1'", RelativeLayout.class);
        target.ivBMSMLeftItem1 = Utils.findRequiredViewAsType(source, R.id.ivPLItemBMSMItem1Left, "field 'ivBMSMLeftItem1'", ImageView.class);
        target.tvBMSMLeftItem1 = Utils.findRequiredViewAsType(source, R.id.tvPLItemBMSMItem1Left, "field 'tvBMSMLeftItem1'", TextView.class);
        target.rlBMSMLeftItem2 = Utils.findRequiredViewAsType(source, R.id.rlPLItemBMSMItem2Left, "field 'rlBMSMLeftItem2'", RelativeLayout.class);
        target.ivBMSMLeftItem2 = Utils.findRequiredViewAsType(source, R.id.ivPLItemBMSMItem2Left, "field 'ivBMSMLeftItem2'", ImageView.class);
        target.tvBMSMLeftItem2 = Utils.findRequiredViewAsType(source, R.id.tvPLItemBMSMItem2Left, "field 'tvBMSMLeftItem2'", TextView.class);
        target.llBMSMTopTitleLeft = Utils.findRequiredViewAsType(source, R.id.llPLItemBMSLeftTitle, "field 'llBMSMTopTitleLeft'", LinearLayout.class);
        // Only slots 1 and 2 have a companion view here; slot 0 has none.
        target.vBMSMItem1Left = Utils.findRequiredView(source, R.id.vPLItemBMSItem1Left, "field 'vBMSMItem1Left'");
        target.vBMSMItem2Left = Utils.findRequiredView(source, R.id.vPLItemBMSItem2Left, "field 'vBMSMItem2Left'");
        // The quantity controls llQtyAdjustBlock, ivQtyDeduct, ivQtyAdd and tvQtyAmount are only
        // looked up here; this class attaches no listener to them.
        target.mLLQtyAdjustController = Utils.findRequiredViewAsType(source, R.id.llQtyAdjustBlock, "field 'mLLQtyAdjustController'", LinearLayout.class);
        target.mAddDeduct = Utils.findRequiredViewAsType(source, R.id.ivQtyDeduct, "field 'mAddDeduct'", ImageView.class);
        target.mAddQty = Utils.findRequiredViewAsType(source, R.id.ivQtyAdd, "field 'mAddQty'", ImageView.class);
        target.mTvQtyAmount = Utils.findRequiredViewAsType(source, R.id.tvQtyAmount, "field 'mTvQtyAmount'", TextView.class);
        target.mTvLastPurhcaseDate = Utils.findRequiredViewAsType(source, R.id.tvLastPurchaseDate, "field 'mTvLastPurhcaseDate'", TextView.class);
        target.mAddCartActionBlock = Utils.findRequiredViewAsType(source, R.id.llAddCartAction, "field 'mAddCartActionBlock'", LinearLayout.class);
        target.mLLProductWrapToOrderDetail = Utils.findRequiredViewAsType(source, R.id.llProductWrapOrderDetail, "field 'mLLProductWrapToOrderDetail'", LinearLayout.class);
        target.mEachAddCart = Utils.findRequiredViewAsType(source, R.id.ivEachAddCartBtn, "field 'mEachAddCart'", ImageView.class);
    }

    public void unbind() {
        MyListDetailAdapter.NormalViewHolder target = this.target;
        // A null target means unbind() has already run; without this check a second call would
        // reach leftAreaView.setOnClickListener on a null field and fail with
        // NullPointerException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before the fields so the binding forgets the holder, while the
            // local copy is still used to null the holder's fields.
            this.target = null;
            target.layout = null;
            target.llFakeHeader = null;
            target.productImage = null;
            target.marketingLabelText = null;
            target.promotionText = null;
            target.stockText = null;
            target.nameText = null;
            target.detailText = null;
            target.optionText = null;
            target.firstPriceText = null;
            target.secondPriceText = null;
            target.vipPriceText = null;
            target.storeText = null;
            target.addCartLayout = null;
            target.addCartImage = null;
            target.addCartText = null;
            target.disableCartLayout = null;
            target.disableCartText = null;
            target.mBMSMPromoTagView = null;
            target.mIvBMSMBtn = null;
            target.remove = null;
            target.deliveryLabelViewInfo = null;
            target.mMultiDeliveryLabelsView = null;
            target.rlLeft = null;
            target.llDetail = null;
            target.rlNotice = null;
            target.swlMyList = null;
            target.llRight = null;
            target.ivCheckBox = null;
            target.rlMyListDetailRight = null;
            target.tvMyListDetailNoticeMe = null;
            target.ivMyListDetailNoticeMe = null;
            target.rlUnderLeftBTN = null;
            target.rlUnderRightBTN = null;
            target.ivUnderLeftIcon = null;
            target.ivUnderRightIcon = null;
            target.tvUnderLeftText = null;
            target.tvUnderRightText = null;
            target.rlMyListDetailItemTop = null;
            target.tvStockQTY = null;
            target.llBMSM = null;
            target.rlBMSMLeftItem0 = null;
            target.ivBMSMLeftItem0 = null;
            target.tvBMSMLeftItem0 = null;
            target.rlBMSMLeftItem1 = null;
            target.ivBMSMLeftItem1 = null;
            target.tvBMSMLeftItem1 = null;
            target.rlBMSMLeftItem2 = null;
            target.ivBMSMLeftItem2 = null;
            target.tvBMSMLeftItem2 = null;
            target.llBMSMTopTitleLeft = null;
            target.vBMSMItem1Left = null;
            target.vBMSMItem2Left = null;
            target.mLLQtyAdjustController = null;
            target.mAddDeduct = null;
            target.mAddQty = null;
            target.mTvQtyAmount = null;
            target.mTvLastPurhcaseDate = null;
            target.mAddCartActionBlock = null;
            target.mLLProductWrapToOrderDetail = null;
            target.mEachAddCart = null;
            // Removing the listeners drops the holder reference captured by the anonymous
            // listeners, which nulling the fields alone would not do; leftAreaView and
            // checkBoxView are non-null here because the constructor either set them or threw.
            this.leftAreaView.setOnClickListener(null);
            this.leftAreaView = null;
            this.checkBoxView.setOnClickListener(null);
            this.checkBoxView = null;
        }
    }
}
