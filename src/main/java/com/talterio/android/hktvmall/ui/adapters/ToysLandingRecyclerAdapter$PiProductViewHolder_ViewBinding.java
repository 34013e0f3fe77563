/*
 * Binds a holder whose row has a left set and a right set of product views with parallel names.
 * The constructor resolves every required child of source by id and assigns it to a holder field.
 * For four views (the left and right images and promotion texts) it also attaches debounced click
 * listeners that call clickProductLeft, clickPromotionLeft, clickProductRight and
 * clickPromotionRight. Those four views are also kept in this binding's own fields, so that
 * unbind, which may run only once, can strip their listeners after nulling every holder field.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

/**
 * Holds the bound holder and the listener-bearing views between construction and unbind; it keeps
 * no other state.
 */
public class ToysLandingRecyclerAdapter$PiProductViewHolder_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
     */
    private ToysLandingRecyclerAdapter.PiProductViewHolder target;

    /**
     * This and the next three fields mirror the four listeners set in the constructor; unbind
     * needs each one to call setOnClickListener(null) on the exact view.
     */
    private View viewIvLeftImage;

    private View viewTvLeftPromotionText;

    private View viewIvRightImage;

    private View viewTvRightPromotionText;

    /**
     * Lookups run through the left block, then the right block, then the header and container.
     * Every lookup is required, so a missing id or wrong view class throws IllegalStateException
     * naming the field, and any fields assigned before that point stay set on the holder.
     */
    public ToysLandingRecyclerAdapter$PiProductViewHolder_ViewBinding(final ToysLandingRecyclerAdapter.PiProductViewHolder target, View source) {
        this.target = target;

        View view;
        target.mRelativeLayoutLeft = Utils.findRequiredViewAsType(source, R.id.rlLeft, "field 'mRelativeLayoutLeft'", RelativeLayout.class);
        // Found as a plain View and cast separately because the same object gets both the field
        // assignment and a click listener. The description names both uses, so an error message
        // points at either.
        view = Utils.findRequiredView(source, R.id.ivLeftImage, "field 'mIvLeftImage' and method 'clickProductLeft'");
        target.mIvLeftImage = Utils.castView(view, R.id.ivLeftImage, "field 'mIvLeftImage'", SimpleDraweeView.class);
        // Stored so unbind can later detach the listener attached next.
        viewIvLeftImage = view;
        // The anonymous listener captures the final target parameter, so it calls the holder given
        // here even after this.target is nulled, until unbind removes it. A click that arrives
        // before the previous one has been handled and re-enabled is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickProductLeft();
            }
        });
        // Left detail containers use plain lookups with no listener, so they need no entry in
        // unbind's listener cleanup.
        target.mRelativeLayoutDetail = Utils.findRequiredViewAsType(source, R.id.rlLeftDetail, "field 'mRelativeLayoutDetail'", RelativeLayout.class);
        target.mLinearLayoutDetail = Utils.findRequiredViewAsType(source, R.id.llLeftDetail, "field 'mLinearLayoutDetail'", LinearLayout.class);
        // Uses the same find-then-cast pattern as the left image. The holder field is
        // mTvPromotionText; the right side's counterpart is mTvRightPromotionText.
        view = Utils.findRequiredView(source, R.id.tvLeftPromotionText, "field 'mTvPromotionText' and method 'clickPromotionLeft'");
        target.mTvPromotionText = Utils.castView(view, R.id.tvLeftPromotionText, "field 'mTvPromotionText'", HKTVTextView.class);
        viewTvLeftPromotionText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPromotionLeft();
            }
        });
        // The remaining left-side text, price, button and label views get no listener, so
        // findRequiredViewAsType does the lookup and cast in one call.
        target.mTvLeftName = Utils.findRequiredViewAsType(source, R.id.tvLeftName, "field 'mTvLeftName'", TextView.class);
        // Both price fields take PriceTextView, so the layout must declare that class at these ids
        // or the cast fails.
        target.mTvLeftFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftFirstPrice, "field 'mTvLeftFirstPrice'", PriceTextView.class);
        target.mTvLeftSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftSecondPrice, "field 'mTvLeftSecondPrice'", PriceTextView.class);
        target.mTvLeftVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvLeftVipPriceTag, "field 'mTvLeftVipPriceTag'", TextView.class);
        target.mTvLeftDetail = Utils.findRequiredViewAsType(source, R.id.tvLeftDetail, "field 'mTvLeftDetail'", TextView.class);
        // The quick-add buttons get no listener in this binding, so unbind only nulls their
        // fields.
        target.mIbLeftQuickAddCart = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddCart, "field 'mIbLeftQuickAddCart'", ImageButton.class);
        target.mIbLeftQuickAddList = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddList, "field 'mIbLeftQuickAddList'", ImageButton.class);
        // The id ivLeftStockText resolves to an HKTVTextView here. The field's class, not the id
        // prefix, decides the required type.
        target.mLeftStockText = Utils.findRequiredViewAsType(source, R.id.ivLeftStockText, "field 'mLeftStockText'", HKTVTextView.class);
        target.mLinearLayoutLeftDeliveryLabel = Utils.findRequiredViewAsType(source, R.id.llLeftDeliveryLabel, "field 'mLinearLayoutLeftDeliveryLabel'", LinearLayout.class);
        target.mIvLeftDeliveryLabelIcon = Utils.findRequiredViewAsType(source, R.id.ivLeftDeliveryLabelIcon, "field 'mIvLeftDeliveryLabelIcon'", ImageView.class);
        target.mTvLeftDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvLeftDeliveryLabelName, "field 'mTvLeftDeliveryLabelName'", TextView.class);
        target.mTvLeftStore = Utils.findRequiredViewAsType(source, R.id.tvLeftStore, "field 'mTvLeftStore'", TextView.class);
        target.mIvLeftMallDollar = Utils.findRequiredViewAsType(source, R.id.ivLeftMallDollar, "field 'mIvLeftMallDollar'", MallDollarIconImageView.class);
        // A star container, followed by five individually bound star images, one field per id from
        // ivLeftStar1 to ivLeftStar5.
        target.mLinearLayoutLeftStar = Utils.findRequiredViewAsType(source, R.id.llLeftStar, "field 'mLinearLayoutLeftStar'", LinearLayout.class);
        target.mIvLeftStar1 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar1, "field 'mIvLeftStar1'", ImageView.class);
        target.mIvLeftStar2 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar2, "field 'mIvLeftStar2'", ImageView.class);
        target.mIvLeftStar3 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar3, "field 'mIvLeftStar3'", ImageView.class);
        target.mIvLeftStar4 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar4, "field 'mIvLeftStar4'", ImageView.class);
        target.mIvLeftStar5 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar5, "field 'mIvLeftStar5'", ImageView.class);
        target.mTvLeftOverallRating = Utils.findRequiredViewAsType(source, R.id.tvLeftOverallRating, "field 'mTvLeftOverallRating'", TextView.class);
        target.mTvLeftReviewCount = Utils.findRequiredViewAsType(source, R.id.tvLeftReviewCount, "field 'mTvLeftReviewCount'", TextView.class);
        // The right block mirrors the left-side lookups with right ids in the same order, so the
        // two sides can be compared line by line.
        target.mRelativeLayoutRight = Utils.findRequiredViewAsType(source, R.id.rlRight, "field 'mRelativeLayoutRight'", RelativeLayout.class);
        // The right image field is ivRightImage, while its left counterpart is mIvLeftImage; its
        // listener calls clickProductRight.
        view = Utils.findRequiredView(source, R.id.ivRightImage, "field 'ivRightImage' and method 'clickProductRight'");
        target.ivRightImage = Utils.castView(view, R.id.ivRightImage, "field 'ivRightImage'", SimpleDraweeView.class);
        viewIvRightImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickProductRight();
            }
        });
        target.mRelativeLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.rlRightDetail, "field 'mRelativeLayoutRightDetail'", RelativeLayout.class);
        target.mLinearLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.llRightDetail, "field 'mLinearLayoutRightDetail'", LinearLayout.class);
        // This is the last of the four clickable views; its listener calls clickPromotionRight and
        // is removed in unbind through viewTvRightPromotionText.
        view = Utils.findRequiredView(source, R.id.tvRightPromotionText, "field 'mTvRightPromotionText' and method 'clickPromotionRight'");
        target.mTvRightPromotionText = Utils.castView(view, R.id.tvRightPromotionText, "field 'mTvRightPromotionText'", HKTVTextView.class);
        viewTvRightPromotionText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPromotionRight();
            }
        });
        target.mTvRightName = Utils.findRequiredViewAsType(source, R.id.tvRightName, "field 'mTvRightName'", TextView.class);
        target.mTvRightFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvRightFirstPrice, "field 'mTvRightFirstPrice'", PriceTextView.class);
        target.mTvRightSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvRightSecondPrice, "field 'mTvRightSecondPrice'", PriceTextView.class);
        target.mTvRightVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvRightVipPriceTag, "field 'mTvRightVipPriceTag'", TextView.class);
        target.mTvRightDetail = Utils.findRequiredViewAsType(source, R.id.tvRightDetail, "field 'mTvRightDetail'", TextView.class);
        // These fields use Quickadd casing (mIbRightQuickaddCart), unlike the left side's
        // mIbLeftQuickAddCart; each name must match the holder's declaration exactly.
        target.mIbRightQuickaddCart = Utils.findRequiredViewAsType(source, R.id.ibRightQuickaddCart, "field 'mIbRightQuickaddCart'", ImageButton.class);
        target.mIbRightQuickaddList = Utils.findRequiredViewAsType(source, R.id.ibRightQuickaddList, "field 'mIbRightQuickaddList'", ImageButton.class);
        target.mIvRightStockText = Utils.findRequiredViewAsType(source, R.id.ivRightStockText, "field 'mIvRightStockText'", HKTVTextView.class);
        target.mLinearLayoutRightDeliveryLabel = Utils.findRequiredViewAsType(source, R.id.llRightDeliveryLabel, "field 'mLinearLayoutRightDeliveryLabel'", LinearLayout.class);
        target.mIvRightDeliveryLabelIcon = Utils.findRequiredViewAsType(source, R.id.ivRightDeliveryLabelIcon, "field 'mIvRightDeliveryLabelIcon'", ImageView.class);
        target.mTvRightDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvRightDeliveryLabelName, "field 'mTvRightDeliveryLabelName'", TextView.class);
        target.mTvRightStore = Utils.findRequiredViewAsType(source, R.id.tvRightStore, "field 'mTvRightStore'", TextView.class);
        target.mIvRightMallDollar = Utils.findRequiredViewAsType(source, R.id.ivRightMallDollar, "field 'mIvRightMallDollar'", MallDollarIconImageView.class);
        target.mLinearLayoutRightStar = Utils.findRequiredViewAsType(source, R.id.llRightStar, "field 'mLinearLayoutRightStar'", LinearLayout.class);
        target.mIvRightStar1 = Utils.findRequiredViewAsType(source, R.id.ivRightStar1, "field 'mIvRightStar1'", ImageView.class);
        target.mIvRightStar2 = Utils.findRequiredViewAsType(source, R.id.ivRightStar2, "field 'mIvRightStar2'", ImageView.class);
        target.mIvRightStar3 = Utils.findRequiredViewAsType(source, R.id.ivRightStar3, "field 'mIvRightStar3'", ImageView.class);
        target.mIvRightStar4 = Utils.findRequiredViewAsType(source, R.id.ivRightStar4, "field 'mIvRightStar4'", ImageView.class);
        target.mIvRightStar5 = Utils.findRequiredViewAsType(source, R.id.ivRightStar5, "field 'mIvRightStar5'", ImageView.class);
        target.mTvRightOverallRating = Utils.findRequiredViewAsType(source, R.id.tvRightOverallRating, "field 'mTvRightOverallRating'", TextView.class);
        target.mTvRightReviewCount = Utils.findRequiredViewAsType(source, R.id.tvRightReviewCount, "field 'mTvRightReviewCount'", TextView.class);
        // The header block, the header image and the llPiProduct container belong to neither side
        // and are bound last.
        target.mHeaderImageBlock = Utils.findRequiredViewAsType(source, R.id.llHeaderImage, "field 'mHeaderImageBlock'", LinearLayout.class);
        target.mIvHeaderImage = Utils.findRequiredViewAsType(source, R.id.ivHeaderImage, "field 'mIvHeaderImage'", ImageView.class);
        target.mLinearLayoutPiProduct = Utils.findRequiredViewAsType(source, R.id.llPiProduct, "field 'mLinearLayoutPiProduct'", LinearLayout.class);
    }

    /**
     * Valid once per binding. Afterwards the holder's view fields are null and the four clickable
     * views no longer call into it.
     */
    @Override
    public void unbind() {
        // Copied to a local so that the guard and the nulling below work on the same holder.
        ToysLandingRecyclerAdapter.PiProductViewHolder target = this.target;
        // A second call finds null and throws instead of touching the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field nulling, so this binding stops referencing the holder.
        this.target = null;

        // Nulls every field assigned in the constructor, in the same order, so the holder keeps no
        // references to the row's views. Any field added to the constructor needs a matching line
        // here.
        target.mRelativeLayoutLeft = null;
        target.mIvLeftImage = null;
        target.mRelativeLayoutDetail = null;
        target.mLinearLayoutDetail = null;
        target.mTvPromotionText = null;
        target.mTvLeftName = null;
        target.mTvLeftFirstPrice = null;
        target.mTvLeftSecondPrice = null;
        target.mTvLeftVipPriceTag = null;
        target.mTvLeftDetail = null;
        target.mIbLeftQuickAddCart = null;
        target.mIbLeftQuickAddList = null;
        target.mLeftStockText = null;
        target.mLinearLayoutLeftDeliveryLabel = null;
        target.mIvLeftDeliveryLabelIcon = null;
        target.mTvLeftDeliveryLabelName = null;
        target.mTvLeftStore = null;
        target.mIvLeftMallDollar = null;
        target.mLinearLayoutLeftStar = null;
        target.mIvLeftStar1 = null;
        target.mIvLeftStar2 = null;
        target.mIvLeftStar3 = null;
        target.mIvLeftStar4 = null;
        target.mIvLeftStar5 = null;
        target.mTvLeftOverallRating = null;
        target.mTvLeftReviewCount = null;
        // Right-side fields, in the order of the constructor's right block.
        target.mRelativeLayoutRight = null;
        target.ivRightImage = null;
        target.mRelativeLayoutRightDetail = null;
        target.mLinearLayoutRightDetail = null;
        target.mTvRightPromotionText = null;
        target.mTvRightName = null;
        target.mTvRightFirstPrice = null;
        target.mTvRightSecondPrice = null;
        target.mTvRightVipPriceTag = null;
        target.mTvRightDetail = null;
        target.mIbRightQuickaddCart = null;
        target.mIbRightQuickaddList = null;
        target.mIvRightStockText = null;
        target.mLinearLayoutRightDeliveryLabel = null;
        target.mIvRightDeliveryLabelIcon = null;
        target.mTvRightDeliveryLabelName = null;
        target.mTvRightStore = null;
        target.mIvRightMallDollar = null;
        target.mLinearLayoutRightStar = null;
        target.mIvRightStar1 = null;
        target.mIvRightStar2 = null;
        target.mIvRightStar3 = null;
        target.mIvRightStar4 = null;
        target.mIvRightStar5 = null;
        target.mTvRightOverallRating = null;
        target.mTvRightReviewCount = null;
        // Header and container fields come last, as in the constructor.
        target.mHeaderImageBlock = null;
        target.mIvHeaderImage = null;
        target.mLinearLayoutPiProduct = null;

        // Each listener captured the holder. Without this step the views would still call
        // clickProductLeft and the others on a holder whose fields are now null.
        viewIvLeftImage.setOnClickListener(null);
        // The reference is dropped as well, so this binding no longer keeps the view alive.
        viewIvLeftImage = null;
        viewTvLeftPromotionText.setOnClickListener(null);
        viewTvLeftPromotionText = null;
        // The same two steps for the right image and the right promotion text views.
        viewIvRightImage.setOnClickListener(null);
        viewIvRightImage = null;
        viewTvRightPromotionText.setOnClickListener(null);
        viewTvRightPromotionText = null;
    }
}
