/*
 * Connects a SkuPromotionViewHolder to the views inside one item layout. The constructor finds
 * each view by id, casts it to the holder field's type and assigns it. It also puts click
 * listeners on the image and the promotion text, which call the holder's productClick and
 * promotionClick. unbind reverses this by clearing every field and removing both listeners. Each
 * instance is meant to be bound once and unbound once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AnimatedHintEditText;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.RecommendationRatingView;

public class LandingSkuPromotionAdapter$SkuPromotionViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets this to null, and that null is what tells a second unbind
     * call that the bindings are already gone.
     */
    private LandingSkuPromotionAdapter.SkuPromotionViewHolder target;

    /**
     * Kept apart from target.mainImage so unbind can still remove the listener after the holder's
     * field has been cleared.
     */
    private View mainImageView;

    private View promotionTextView;

    public LandingSkuPromotionAdapter$SkuPromotionViewHolder_ViewBinding(final LandingSkuPromotionAdapter.SkuPromotionViewHolder target, View source) {
        this.target = target;

        View view;
        // This is the only optional lookup, so a layout without rlBackground leaves background
        // null. Every required lookup below fails at construction if its id is missing from the
        // layout.
        target.background = Utils.findOptionalViewAsType(source, R.id.rlBackground, "field 'background'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivImage, "field 'mainImage' and method 'productClick'");
        target.mainImage = Utils.castView(view, R.id.ivImage, "field 'mainImage'", HKTVImageView.class);
        mainImageView = view;
        // ButterKnife's debouncing listener ignores a rapid repeat tap, so a double tap opens the
        // product only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.productClick();
            }
        });
        target.mallDollarImage = Utils.findRequiredViewAsType(source, R.id.ivMallDollar, "field 'mallDollarImage'", MallDollarIconImageView.class);
        target.eCoinsImage = Utils.findRequiredViewAsType(source, R.id.ivEcoins, "field 'eCoinsImage'", EcoinsIconImageView.class);
        target.recommendationRatingView = Utils.findRequiredViewAsType(source, R.id.clRating, "field 'recommendationRatingView'", RecommendationRatingView.class);
        target.marketingText = Utils.findRequiredViewAsType(source, R.id.tvMarketingLabel, "field 'marketingText'", HKTVTextView.class);
        // The quoted strings only appear in the error message thrown when a lookup or cast fails.
        view = Utils.findRequiredView(source, R.id.tvPromotion, "field 'promotionText' and method 'promotionClick'");
        target.promotionText = Utils.castView(view, R.id.tvPromotion, "field 'promotionText'", HKTVTextView.class);
        promotionTextView = view;
        // Calls the holder's promotionClick, which uses the holder's current adapter position
        // rather than a position stored when the row was bound.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.promotionClick();
            }
        });
        target.stockText = Utils.findRequiredViewAsType(source, R.id.tvStock, "field 'stockText'", HKTVTextView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'nameText'", HKTVTextView.class);
        target.firstPriceText = Utils.findRequiredViewAsType(source, R.id.tvFirstPrice, "field 'firstPriceText'", PriceTextView.class);
        target.secondPriceText = Utils.findRequiredViewAsType(source, R.id.tvSecondPrice, "field 'secondPriceText'", PriceTextView.class);
        target.ibLeftQuickaddCart = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddCart, "field 'ibLeftQuickaddCart'", ImageButton.class);
        target.brandNameTv = Utils.findRequiredViewAsType(source, R.id.tvBrandName, "field 'brandNameTv'", AnimatedHintEditText.class);
        target.mBMSMPromoTagView = Utils.findRequiredViewAsType(source, R.id.bmsmPromotionText, "field 'mBMSMPromoTagView'", BMSMPromoTagView.class);
    }

    @Override
    public void unbind() {
        LandingSkuPromotionAdapter.SkuPromotionViewHolder target = this.target;
        // Calling unbind a second time fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.background = null;
        target.mainImage = null;
        target.mallDollarImage = null;
        target.eCoinsImage = null;
        target.recommendationRatingView = null;
        target.marketingText = null;
        target.promotionText = null;
        target.stockText = null;
        target.nameText = null;
        target.firstPriceText = null;
        target.secondPriceText = null;
        target.ibLeftQuickaddCart = null;
        target.brandNameTv = null;
        target.mBMSMPromoTagView = null;

        // Removing the listeners drops the anonymous classes' references to the old holder, so the
        // views do not keep it alive.
        mainImageView.setOnClickListener(null);
        mainImageView = null;
        promotionTextView.setOnClickListener(null);
        promotionTextView = null;
    }
}
