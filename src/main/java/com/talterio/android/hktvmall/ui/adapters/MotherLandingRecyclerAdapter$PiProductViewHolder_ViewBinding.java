/*
 * Binds a two-column product row: it fills about fifty holder fields with the views of a left
 * card, a right card and a header image block. It attaches click handlers to four views, the
 * product image and the promotion text on each side. The constructor looks up every view by id and
 * casts it, so any missing or wrongly typed view stops binding with an exception. unbind nulls
 * each field in the holder, removes the four listeners and then refuses further calls.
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
import resources.ViewIds;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class MotherLandingRecyclerAdapter$PiProductViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses it to detect a repeated call.
     */
    private MotherLandingRecyclerAdapter.PiProductViewHolder target;
    /**
     * This and the three fields below keep the clickable views so unbind can detach their
     * listeners. Nulling only the holder's fields would leave the listeners, and the holder they
     * capture, attached to the views.
     */
    private View viewLeftImage;
    private View viewLeftPromotionText;
    private View viewRightImage;
    private View viewRightPromotionText;

    /**
     * target is final because the four anonymous listeners capture it. source must be the inflated
     * row root that contains every id used below.
     */
    public MotherLandingRecyclerAdapter$PiProductViewHolder_ViewBinding(final MotherLandingRecyclerAdapter.PiProductViewHolder target, View source) {
        this.target = target;
        target.mRelativeLayoutLeft = Utils.findRequiredViewAsType(source, R.id.rlLeft, "field 'mRelativeLayoutLeft'", RelativeLayout.class);
        // The image is looked up once and used both as the holder field and as the click target.
        // The description string names both uses, so an error message identifies the field and the
        // method.
        View view = Utils.findRequiredView(source, R.id.ivLeftImage, "field 'mIvLeftImage' and method 'clickProductLeft'");
        // castView checks the view's type separately from the lookup, so a present view of the
        // wrong type still fails here.
        target.mIvLeftImage = Utils.castView(view, R.id.ivLeftImage, "field 'mIvLeftImage'", SimpleDraweeView.class);
        this.viewLeftImage = view;
        // Tapping the left image calls clickProductLeft on the holder, with repeat taps debounced.
        // The tapped view argument is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickProductLeft();
            }
        });
        // The left card has a detail RelativeLayout and a detail LinearLayout as separate fields,
        // with distinct ids, both required.
        target.mRelativeLayoutDetail = Utils.findRequiredViewAsType(source, R.id.rlLeftDetail, "field 'mRelativeLayoutDetail'", RelativeLayout.class);
        target.mLinearLayoutDetail = Utils.findRequiredViewAsType(source, R.id.llLeftDetail, "field 'mLinearLayoutDetail'", LinearLayout.class);
        // The local view variable is reused for each clickable view. Each value is copied into its
        // own field first, so reusing the variable loses nothing.
        view = Utils.findRequiredView(source, R.id.tvLeftPromotionText, "field 'mTvPromotionText' and method 'clickPromotionLeft'");
        // The left promotion text goes into mTvPromotionText, whose name has no side prefix, while
        // the right one goes into mTvRightPromotionText.
        target.mTvPromotionText = Utils.castView(view, R.id.tvLeftPromotionText, "field 'mTvPromotionText'", HKTVTextView.class);
        this.viewLeftPromotionText = view;
        // Tapping the left promotion text calls clickPromotionLeft.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPromotionLeft();
            }
        });
        target.mTvLeftName = Utils.findRequiredViewAsType(source, R.id.tvLeftName, "field 'mTvLeftName'", TextView.class);
        // The first and second price views are both PriceTextView. The VIP tag, the detail text
        // and the rest of the text fields are plain TextView.
        target.mTvLeftFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftFirstPrice, "field 'mTvLeftFirstPrice'", PriceTextView.class);
        target.mTvLeftSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftSecondPrice, "field 'mTvLeftSecondPrice'", PriceTextView.class);
        target.mTvLeftVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvLeftVipPriceTag, "field 'mTvLeftVipPriceTag'", TextView.class);
        target.mTvLeftDetail = Utils.findRequiredViewAsType(source, R.id.tvLeftDetail, "field 'mTvLeftDetail'", TextView.class);
        // The quick-add cart and list buttons get no listener here. Any click handling for them
        // has to be set by the holder itself.
        target.mIbLeftQuickAddCart = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddCart, "field 'mIbLeftQuickAddCart'", ImageButton.class);
        target.mIbLeftQuickAddList = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddList, "field 'mIbLeftQuickAddList'", ImageButton.class);
        // The stock text uses an iv-prefixed id but is bound as an HKTVTextView, and this cast
        // succeeds only if the layout declares that type.
        target.mLeftStockText = Utils.findRequiredViewAsType(source, R.id.ivLeftStockText, "field 'mLeftStockText'", HKTVTextView.class);
        target.mLinearLayoutLeftDeliveryLabel = Utils.findRequiredViewAsType(source, R.id.llLeftDeliveryLabel, "field 'mLinearLayoutLeftDeliveryLabel'", LinearLayout.class);
        target.mIvLeftDeliveryLabelIcon = Utils.findRequiredViewAsType(source, R.id.ivLeftDeliveryLabelIcon, "field 'mIvLeftDeliveryLabelIcon'", ImageView.class);
        target.mTvLeftDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvLeftDeliveryLabelName, "field 'mTvLeftDeliveryLabelName'", TextView.class);
        target.mTvLeftStore = Utils.findRequiredViewAsType(source, R.id.tvLeftStore, "field 'mTvLeftStore'", TextView.class);
        // Requires the custom MallDollarIconImageView class at this id. A plain ImageView in the
        // layout would fail the cast.
        target.mIvLeftMallDollar = Utils.findRequiredViewAsType(source, R.id.ivLeftMallDollar, "field 'mIvLeftMallDollar'", MallDollarIconImageView.class);
        // The rating block is a container and five star images, one per id from 1 to 5, followed
        // by the overall rating and review count texts. All seven are required even if a product
        // has no reviews.
        target.mLinearLayoutLeftStar = Utils.findRequiredViewAsType(source, R.id.llLeftStar, "field 'mLinearLayoutLeftStar'", LinearLayout.class);
        target.mIvLeftStar1 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar1, "field 'mIvLeftStar1'", ImageView.class);
        target.mIvLeftStar2 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar2, "field 'mIvLeftStar2'", ImageView.class);
        target.mIvLeftStar3 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar3, "field 'mIvLeftStar3'", ImageView.class);
        target.mIvLeftStar4 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar4, "field 'mIvLeftStar4'", ImageView.class);
        target.mIvLeftStar5 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar5, "field 'mIvLeftStar5'", ImageView.class);
        target.mTvLeftOverallRating = Utils.findRequiredViewAsType(source, R.id.tvLeftOverallRating, "field 'mTvLeftOverallRating'", TextView.class);
        target.mTvLeftReviewCount = Utils.findRequiredViewAsType(source, R.id.tvLeftReviewCount, "field 'mTvLeftReviewCount'", TextView.class);
        // The right card binds the same kinds of views as the left card with Right ids, in the
        // same order. Quick-add field names here use "Quickadd" spelling, while the left side uses
        // "QuickAdd".
        target.mRelativeLayoutRight = Utils.findRequiredViewAsType(source, R.id.rlRight, "field 'mRelativeLayoutRight'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivRightImage, "field 'ivRightImage' and method 'clickProductRight'");
        // Unlike the other right-side fields, the right image field has no m prefix, and unbind
        // clears it under that same name.
        target.ivRightImage = Utils.castView(view, R.id.ivRightImage, "field 'ivRightImage'", SimpleDraweeView.class);
        this.viewRightImage = view;
        // Tapping the right image calls clickProductRight.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickProductRight();
            }
        });
        target.mRelativeLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.rlRightDetail, "field 'mRelativeLayoutRightDetail'", RelativeLayout.class);
        target.mLinearLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.llRightDetail, "field 'mLinearLayoutRightDetail'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvRightPromotionText, "field 'mTvRightPromotionText' and method 'clickPromotionRight'");
        target.mTvRightPromotionText = Utils.castView(view, R.id.tvRightPromotionText, "field 'mTvRightPromotionText'", HKTVTextView.class);
        this.viewRightPromotionText = view;
        // Tapping the right promotion text calls clickPromotionRight.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPromotionRight();
            }
        });
        target.mTvRightName = Utils.findRequiredViewAsType(source, R.id.tvRightName, "field 'mTvRightName'", TextView.class);
        target.mTvRightFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvRightFirstPrice, "field 'mTvRightFirstPrice'", PriceTextView.class);
        target.mTvRightSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvRightSecondPrice, "field 'mTvRightSecondPrice'", PriceTextView.class);
        target.mTvRightVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvRightVipPriceTag, "field 'mTvRightVipPriceTag'", TextView.class);
        target.mTvRightDetail = Utils.findRequiredViewAsType(source, R.id.tvRightDetail, "field 'mTvRightDetail'", TextView.class);
        target.mIbRightQuickaddCart = Utils.findRequiredViewAsType(source, R.id.ibRightQuickaddCart, "field 'mIbRightQuickaddCart'", ImageButton.class);
        target.mIbRightQuickaddList = Utils.findRequiredViewAsType(source, R.id.ibRightQuickaddList, "field 'mIbRightQuickaddList'", ImageButton.class);
        // The right stock text field is named mIvRightStockText, while the left one is
        // mLeftStockText. Both refer to HKTVTextView views.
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
        // The header image block and the outer product container are bound after both cards and
        // get no listeners.
        target.mHeaderImageBlock = Utils.findRequiredViewAsType(source, R.id.llHeaderImage, "field 'mHeaderImageBlock'", LinearLayout.class);
        target.mIvHeaderImage = Utils.findRequiredViewAsType(source, R.id.ivHeaderImage, "field 'mIvHeaderImage'", ImageView.class);
        target.mLinearLayoutPiProduct = Utils.findRequiredViewAsType(source, R.id.llPiProduct, "field 'mLinearLayoutPiProduct'", LinearLayout.class);
    }

    /**
     * Releases the views in roughly the order they were bound, then detaches the four click
     * listeners.
     */
    public void unbind() {
        var target = this.target;
        // Checked before anything is cleared, so a repeated call leaves state untouched and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a later call fails the check above, even though the local copy is still
        // used to null the holder's fields.
        this.target = null;
        // Each holder field is set to null, so code in the holder that reads a view after unbind
        // gets null.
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
        target.mHeaderImageBlock = null;
        target.mIvHeaderImage = null;
        target.mLinearLayoutPiProduct = null;
        // Each stored clickable view has its listener removed and is then dropped. The listener
        // fields are non-null here because the constructor set all four before unbind could run.
        this.viewLeftImage.setOnClickListener((View.OnClickListener) null);
        this.viewLeftImage = null;
        this.viewLeftPromotionText.setOnClickListener((View.OnClickListener) null);
        this.viewLeftPromotionText = null;
        this.viewRightImage.setOnClickListener((View.OnClickListener) null);
        this.viewRightImage = null;
        this.viewRightPromotionText.setOnClickListener((View.OnClickListener) null);
        this.viewRightPromotionText = null;
    }
}
