/*
 * Binds a PiProductViewHolder whose layout shows two products side by side, a left and a right
 * column, each with an image, promotion text, prices, stock and delivery labels, star rating and
 * review count, plus a header image block. The constructor looks up every view by id and stores it
 * in the holder, and it attaches click listeners to the two product images and the two promotion
 * texts that forward to the holder's clickProductLeft, clickPromotionLeft, clickProductRight and
 * clickPromotionRight. unbind must come after the constructor and only once; it nulls each holder
 * field it set, then detaches the four listeners.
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

public class ElectricalLandingRecyclerAdapter$PiProductViewHolder_ViewBinding implements Unbinder {
	/**
	 * The holder whose fields are filled here; unbind sets this to null so that a second unbind
	 * throws instead of touching cleared views.
	 */
	private ElectricalLandingRecyclerAdapter.PiProductViewHolder target;

	/**
	 * These four keep the views that carry click listeners, because unbind nulls the holder's
	 * fields before it detaches listeners and reaches the views through these instead.
	 */
	private View leftImageView;
	private View leftPromotionView;
	private View rightImageView;
	private View rightPromotionView;

	/**
	 * source must be the inflated item view containing every id below; binding stops at the first
	 * missing or mistyped view, leaving earlier holder fields set and later ones null.
	 */
	public ElectricalLandingRecyclerAdapter$PiProductViewHolder_ViewBinding(final ElectricalLandingRecyclerAdapter.PiProductViewHolder target, View source) {
		this.target = target;

		// Each typed lookup throws IllegalStateException naming the quoted field if the id is
		// missing or the view is not an instance of the given class.
		target.mRelativeLayoutLeft = Utils.findRequiredViewAsType(source, R.id.rlLeft, "field 'mRelativeLayoutLeft'", RelativeLayout.class);
		// Views that both fill a field and take a click are found once untyped and then cast; the
		// lookup message names both the field and the method, so a missing view reports both uses.
		View viewLeftImage = Utils.findRequiredView(source, R.id.ivLeftImage, "field 'mIvLeftImage' and method 'clickProductLeft'");
		// castView throws IllegalStateException if ivLeftImage is not a SimpleDraweeView; the
		// untyped reference is the one that gets the listener and is saved for unbind.
		target.mIvLeftImage = Utils.castView(viewLeftImage, R.id.ivLeftImage, "field 'mIvLeftImage'", SimpleDraweeView.class);
		leftImageView = viewLeftImage;
		// doClick ignores the tapped view v and calls one fixed holder method, here
		// clickProductLeft, so each listener is tied to exactly one view.
		viewLeftImage.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickProductLeft();
			}
		});
		target.mRelativeLayoutDetail = Utils.findRequiredViewAsType(source, R.id.rlLeftDetail, "field 'mRelativeLayoutDetail'", RelativeLayout.class);
		target.mLinearLayoutDetail = Utils.findRequiredViewAsType(source, R.id.llLeftDetail, "field 'mLinearLayoutDetail'", LinearLayout.class);
		// The left promotion text goes through the same find, cast and listen steps, forwarding
		// taps to clickPromotionLeft.
		View viewLeftPromotionText = Utils.findRequiredView(source, R.id.tvLeftPromotionText, "field 'mTvPromotionText' and method 'clickPromotionLeft'");
		target.mTvPromotionText = Utils.castView(viewLeftPromotionText, R.id.tvLeftPromotionText, "field 'mTvPromotionText'", HKTVTextView.class);
		leftPromotionView = viewLeftPromotionText;
		viewLeftPromotionText.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickPromotionLeft();
			}
		});
		// Name, prices, VIP tag and detail text are plain lookups with no click handling in this
		// class.
		target.mTvLeftName = Utils.findRequiredViewAsType(source, R.id.tvLeftName, "field 'mTvLeftName'", TextView.class);
		// PriceTextView, like HKTVTextView and MallDollarIconImageView, is checked by instance
		// type, so swapping it in the layout for a plain TextView makes binding throw.
		target.mTvLeftFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftFirstPrice, "field 'mTvLeftFirstPrice'", PriceTextView.class);
		target.mTvLeftSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftSecondPrice, "field 'mTvLeftSecondPrice'", PriceTextView.class);
		target.mTvLeftVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvLeftVipPriceTag, "field 'mTvLeftVipPriceTag'", TextView.class);
		target.mTvLeftDetail = Utils.findRequiredViewAsType(source, R.id.tvLeftDetail, "field 'mTvLeftDetail'", TextView.class);
		// The quick-add buttons are bound here without any listener from this class.
		target.mIbLeftQuickAddCart = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddCart, "field 'mIbLeftQuickAddCart'", ImageButton.class);
		target.mIbLeftQuickAddList = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddList, "field 'mIbLeftQuickAddList'", ImageButton.class);
		target.mLeftStockText = Utils.findRequiredViewAsType(source, R.id.ivLeftStockText, "field 'mLeftStockText'", HKTVTextView.class);
		target.mLinearLayoutLeftDeliveryLabel = Utils.findRequiredViewAsType(source, R.id.llLeftDeliveryLabel, "field 'mLinearLayoutLeftDeliveryLabel'", LinearLayout.class);
		target.mTvLeftDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvLeftDeliveryLabelName, "field 'mTvLeftDeliveryLabelName'", TextView.class);
		target.mTvLeftStore = Utils.findRequiredViewAsType(source, R.id.tvLeftStore, "field 'mTvLeftStore'", TextView.class);
		target.mIvLeftMallDollar = Utils.findRequiredViewAsType(source, R.id.ivLeftMallDollar, "field 'mIvLeftMallDollar'", MallDollarIconImageView.class);
		target.mLinearLayoutLeftStar = Utils.findRequiredViewAsType(source, R.id.llLeftStar, "field 'mLinearLayoutLeftStar'", LinearLayout.class);
		// The five star ImageViews are bound to separate fields rather than a collection, so code
		// that shows a rating must address each of the five.
		target.mIvLeftStar1 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar1, "field 'mIvLeftStar1'", ImageView.class);
		target.mIvLeftStar2 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar2, "field 'mIvLeftStar2'", ImageView.class);
		target.mIvLeftStar3 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar3, "field 'mIvLeftStar3'", ImageView.class);
		target.mIvLeftStar4 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar4, "field 'mIvLeftStar4'", ImageView.class);
		target.mIvLeftStar5 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar5, "field 'mIvLeftStar5'", ImageView.class);
		target.mTvLeftOverallRating = Utils.findRequiredViewAsType(source, R.id.tvLeftOverallRating, "field 'mTvLeftOverallRating'", TextView.class);
		target.mTvLeftReviewCount = Utils.findRequiredViewAsType(source, R.id.tvLeftReviewCount, "field 'mTvLeftReviewCount'", TextView.class);
		// The right column starts here and repeats the left pattern, with ivRightImage and
		// tvRightPromotionText wired to clickProductRight and clickPromotionRight.
		target.mRelativeLayoutRight = Utils.findRequiredViewAsType(source, R.id.rlRight, "field 'mRelativeLayoutRight'", RelativeLayout.class);
		View viewRightImage = Utils.findRequiredView(source, R.id.ivRightImage, "field 'ivRightImage' and method 'clickProductRight'");
		target.ivRightImage = Utils.castView(viewRightImage, R.id.ivRightImage, "field 'ivRightImage'", SimpleDraweeView.class);
		rightImageView = viewRightImage;
		viewRightImage.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickProductRight();
			}
		});
		target.mRelativeLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.rlRightDetail, "field 'mRelativeLayoutRightDetail'", RelativeLayout.class);
		target.mLinearLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.llRightDetail, "field 'mLinearLayoutRightDetail'", LinearLayout.class);
		// As on the left, the promotion view is found untyped for the listener and saved in
		// rightPromotionView for unbind.
		View viewRightPromotionText = Utils.findRequiredView(source, R.id.tvRightPromotionText, "field 'mTvRightPromotionText' and method 'clickPromotionRight'");
		target.mTvRightPromotionText = Utils.castView(viewRightPromotionText, R.id.tvRightPromotionText, "field 'mTvRightPromotionText'", HKTVTextView.class);
		rightPromotionView = viewRightPromotionText;
		viewRightPromotionText.setOnClickListener(new DebouncingOnClickListener() {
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
		// The header image block and the llPiProduct container are bound last and carry no
		// listeners.
		target.mHeaderImageBlock = Utils.findRequiredViewAsType(source, R.id.llHeaderImage, "field 'mHeaderImageBlock'", LinearLayout.class);
		target.mIvHeaderImage = Utils.findRequiredViewAsType(source, R.id.ivHeaderImage, "field 'mIvHeaderImage'", ImageView.class);
		target.mLinearLayoutPiProduct = Utils.findRequiredViewAsType(source, R.id.llPiProduct, "field 'mLinearLayoutPiProduct'", LinearLayout.class);
	}

	/**
	 * Reads target into a local, throws IllegalStateException if an earlier unbind already cleared
	 * it, and clears the field before anything else so repeated calls are rejected.
	 */
	@Override
	public void unbind() {
		ElectricalLandingRecyclerAdapter.PiProductViewHolder target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every field set in the constructor is nulled, so the holder keeps no view references
		// once unbound; a field added to the constructor needs a matching line here.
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

		// Listeners are removed last because each anonymous listener captures target; detaching
		// them stops the item views keeping the holder reachable, and nulling the saved views ends
		// this binding's own references to them.
		leftImageView.setOnClickListener(null);
		leftImageView = null;
		leftPromotionView.setOnClickListener(null);
		leftPromotionView = null;
		rightImageView.setOnClickListener(null);
		rightImageView = null;
		rightPromotionView.setOnClickListener(null);
		rightPromotionView = null;
	}
}
