/*
 * Builds the beauty landing list from rows in a fixed order: an optional header, mix-and-match
 * promotion boxes, SKU promotion boxes, then PiProduct items laid out two per row, and finally one
 * trailing loading or empty cell. Callers fill the three lists through the add methods and set the
 * header and listeners. The RecyclerView then calls getItemCount, getItemViewType and
 * onBindViewHolder, and each of these finds its item by subtracting the sizes of the earlier
 * sections from the adapter position. Each promotion holder owns a horizontal child adapter and
 * passes that adapter's clicks to the shared LandingCommonAdapter.Listener. Analytics go out
 * through GTMUtils, KafkaUtils or the RequestGaPingListener. Layout resource ids double as view
 * type values, so getItemViewType and onCreateViewHolder must agree on them.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.BeautyMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BeautySkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.homes.BeautyLandingFragment;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionAdapter;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps adapter positions onto the section lists and reports SKU promotion rows for impression
 * tracking through GaImpressionAdapter. Example: a header, two mix-and-match boxes, three SKU
 * boxes, five PiProducts and a pending load give 1 + 2 + 3 + 3 + 1 = 10 rows. Position 0 is the
 * header, 1-2 are mix-and-match, 3-5 are SKU boxes, 6-8 are product pairs and 9 is the loading
 * cell.
 */
public class BeautyLandingRecyclerAdapter extends RecyclerView.Adapter<BeautyLandingRecyclerAdapter.ViewHolder> implements GaImpressionAdapter {

    private static final String TAG = "BeautyLandingRecyclerAdapter";

    /**
     * When non-null, the header takes position 0 and every index lookup shifts by one. Its root
     * view is reused as the header row, and its mYmalView is refreshed on each bind.
     */
    private BeautyLandingFragment.LandingHeader mHeaderView;
    /**
     * SKU boxes are appended by addSkuPromotion and shown after the mix-and-match boxes. Both
     * promotion lists start empty rather than null because getItemCount and getItemViewType call
     * size() on them without a null check.
     */
    private List<BeautySkuPromotion> mSkuPromotions = new ArrayList<>();
    private List<BeautyMixAndMatchPromotion> mMixAndMatchPromotions = new ArrayList<>();
    /**
     * PiProducts are shown two per row. The list stays null until addPiProduct is called, and the
     * lookup methods treat null as zero product rows.
     */
    private List<PiProduct> mPiProductsLists;

    /**
     * While true, one extra loading row follows the product rows. Change it only through
     * setCallingNext so that the insert and remove notifications stay matched with the row count.
     */
    private boolean mCallingNext;
    /**
     * Color for the promotion tag when a product's own promo color is missing or cannot be parsed.
     */
    protected final int mPromotionDefaultColor;
    /**
     * Read once from the token package at construction, together with mMembershipLevel. A later
     * change to VIP status or membership level is not seen by this adapter instance.
     */
    private final boolean mVip;

    private final String mMembershipLevel;
    /**
     * Format string for the "more colors" text. String.format passes it the color count as its
     * only argument.
     */
    private String mMoreColorFormat;

    /**
     * Page-level click listener. Every call through getListener checks it for null first, so it
     * may stay unset.
     */
    private LandingCommonAdapter.Listener mListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    /**
     * Receives GA pings from the mix-and-match holders and from SKU promotion-tag clicks. Other
     * pings in this adapter are sent directly with ping(context) and do not depend on this
     * listener.
     */
    private RequestGaPingListener mRequestGaPingListener;

    /**
     * Resolves the resources and token values once. No data is loaded here, so the list has no
     * rows until data or a header is supplied.
     */
    public BeautyLandingRecyclerAdapter(Activity activity) {
        mPromotionDefaultColor = activity.getResources().getColor(R.color.element_promotion_pi_blue);
        mMoreColorFormat = activity.getResources().getString(R.string.element_product_listview_cell_morecolor);
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    /**
     * Binds one mix-and-match box: title, a description hidden when empty, the promotion stored on
     * the holder for its click handlers, and the threshold promotions handed to the holder's child
     * adapter. A null promotion, which getMnmPromo returns for an out-of-range position, leaves
     * the holder showing what it last held.
     */
    private void bindMnmPromoViewHolder(MnmPromotionViewHolder mnmPromoViewHolder, BeautyMixAndMatchPromotion beautyMixAndMatchPromotion) {
        if (beautyMixAndMatchPromotion == null) {
            return;
        }

        mnmPromoViewHolder.titleTv.setText(beautyMixAndMatchPromotion.name);
        mnmPromoViewHolder.descriptionTv.setText(beautyMixAndMatchPromotion.description);
        mnmPromoViewHolder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(beautyMixAndMatchPromotion.description) ? View.GONE : View.VISIBLE);
        mnmPromoViewHolder.setMnmPromo(beautyMixAndMatchPromotion);
        mnmPromoViewHolder.getMinAndMatchPromoAdapter();
        // This setter is called on the class, not on this holder's adapter instance, so nothing in
        // the call ties the name to this particular row.
        LandingBeautyPackagePromotionAdapter.setTabName(beautyMixAndMatchPromotion.name);
        // The child list is replaced on every bind, so a full notifyDataSetChanged follows rather
        // than a ranged notification.
        mnmPromoViewHolder.getMinAndMatchPromoAdapter().setData(beautyMixAndMatchPromotion.mixAndMatchPromotion);
        mnmPromoViewHolder.getMinAndMatchPromoAdapter().notifyDataSetChanged();
    }

    /**
     * Binds one product pair. piProducts comes from getPiProduct and always has two slots; slot 1
     * is null on the last row when the product count is odd. The left side is bound first, then
     * the right side if it exists, then the stars. An exception in the main block stops binding
     * before the stars are drawn.
     */
    private void bindPiProductViewHolder(PiProductViewHolder piProductViewHolder, PiProduct... piProducts) {
        // On this page the quick add-to-cart and add-to-list buttons are always hidden, and the
        // shared product cell is restyled for the beauty page on every bind.
        piProductViewHolder.mIbLeftQuickAddCart.setVisibility(View.GONE);
        piProductViewHolder.mIbRightQuickaddCart.setVisibility(View.GONE);
        piProductViewHolder.mIbLeftQuickAddList.setVisibility(View.GONE);
        piProductViewHolder.mIbRightQuickaddList.setVisibility(View.GONE);
        piProductViewHolder.mHeaderImageBlock.setBackgroundResource(R.drawable.bg_element_landing_title_border_beauty);
        piProductViewHolder.mIvHeaderImage.setImageResource(R.drawable.bg_beauty_youmayalsolike_title);
        piProductViewHolder.mLinearLayoutPiProduct.setBackgroundColor(Color.parseColor("#fff0e9"));
        // The header banner appears only on the first product row. Example: with the header at 0,
        // two mix-and-match rows and three SKU rows, the first pair sits at position 6, and 6 - 1
        // - 3 - 2 = 0. Both branches set visibility because a recycled holder keeps its previous
        // state.
        if (piProductViewHolder.getAdapterPosition() - 1 - mSkuPromotions.size() - mMixAndMatchPromotions.size() ==  0){
            piProductViewHolder.mHeaderImageBlock.setVisibility(View.VISIBLE);
        } else {
            piProductViewHolder.mHeaderImageBlock.setVisibility(View.GONE);
        }

        // Slot 0 is dereferenced below without a null check. Binding therefore requires
        // getPiProduct to return a real product in slot 0 for every product-row position.
        PiProduct piLeftData = piProducts[0];
        PiProduct piRightData = piProducts[1];
        Context context = piProductViewHolder.itemView.getContext();

        // The promotion tag is updated only for a purchasable, non-zero price that shows a price
        // tag. Otherwise the tag is hidden.
        if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, piLeftData.getOccProductPrice()) &&
                piLeftData.getOccProductPrice() != null &&
                piLeftData.getOccProductPrice().isPurchasable() &&
                !PriceUtils.isZeroPrice(piLeftData.getOccProductPrice())) {
            if (!TextUtils.isEmpty(piLeftData.getPromoName())) {
                // The background is cast to GradientDrawable and recolored in place. A null
                // background leaves the tag uncolored but still shows its text.
                int color = getPromotionColor(piLeftData);
                GradientDrawable drawable = (GradientDrawable) piProductViewHolder.mTvPromotionText.getBackground();
                if (drawable != null) {
                    drawable.setColor(color);
                }
                piProductViewHolder.mTvPromotionText.setText(piLeftData.getPromoName());
                piProductViewHolder.mTvPromotionText.setVisibility(View.VISIBLE);
            } else {
                piProductViewHolder.mTvPromotionText.setVisibility(View.GONE);
            }
        } else {
            piProductViewHolder.mTvPromotionText.setVisibility(View.GONE);
        }

        // Both ratings start at 0f and stay there if parsing fails. The broad catch covers a null
        // rating (NullPointerException) as well as text that is not a number
        // (NumberFormatException); "4.5" gives 4.5f.
        float ratingLeft = 0f;
        float ratingRight = 0f;

        try {
            ratingLeft = Float.parseFloat(piLeftData.getRating());
        } catch (Exception e) {
            //will keep value = 0
        }

        try {
            //left product
            boolean noRightProduct = piProducts[1] == null;
            piProductViewHolder.mRelativeLayoutLeft.setVisibility(View.VISIBLE);
            // A missing right product makes the right card INVISIBLE rather than GONE, so its
            // space in the layout is kept.
            piProductViewHolder.mRelativeLayoutRight.setVisibility(noRightProduct ? View.INVISIBLE : View.VISIBLE);

            PriceUtils.display(piProductViewHolder.itemView.getContext(), piLeftData.getOccProductPrice(),
                    piProductViewHolder.mTvLeftFirstPrice, piProductViewHolder.mTvLeftSecondPrice, piProductViewHolder.mTvLeftVipPriceTag);

            // The resolved link is stored as the image view's tag. The image reloads only when the
            // new link differs from the tag, so rebinding the same product does not start a second
            // load.
            String leftImageLink = OCCUtils.getImageLink(piLeftData.getImageLink());

            if (piProductViewHolder.mIvLeftImage.getTag() == null || !leftImageLink.equals(piProductViewHolder.mIvLeftImage.getTag())) {
                piProductViewHolder.mIvLeftImage.setTag(leftImageLink);

                HKTVImageUtils.loadImageForSkuThumbnail(piLeftData.getCode(),
                        leftImageLink, piProductViewHolder.mIvLeftImage, 500);
            }

            // Brand B and name N display as "B - N". When the brand value equals the empty string,
            // only the name is shown.
            String bn = (StringUtils.getValue(piLeftData.getBrandName()).equals("") ? StringUtils.getValue(piLeftData.getName())
                    : String.format("%s - %s", StringUtils.getValue(piLeftData.getBrandName()), StringUtils.getValue(piLeftData.getName())));
            piProductViewHolder.mTvLeftName.setText(bn);

            if (!TextUtils.isEmpty(piLeftData.getMerchantName())) {
                piProductViewHolder.mTvLeftStore.setVisibility(View.VISIBLE);
                piProductViewHolder.mTvLeftStore.setText(piLeftData.getMerchantName());
                // Any non-null store type, whatever its value, selects the crown icon. Otherwise
                // the plain store icon is used.
                if (piLeftData.getStoreType() != null) {
                    piProductViewHolder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                }else {
                    piProductViewHolder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_product_store), null, null, null);
                }
            } else {
                piProductViewHolder.mTvLeftStore.setVisibility(View.GONE);
            }

            // The detail line is hidden only when the packing spec is empty and there is at most
            // one color. Spec "50ml" with 3 colors gives "50ml // " followed by the more-color
            // text for 3. Spec "" with 3 colors gives only the color text. "50ml" with 1 color
            // gives "50ml".
            if (piLeftData.getPackingSpec().equals("") && piLeftData.getNumberOfColor() <= 1) {
                piProductViewHolder.mTvLeftDetail.setVisibility(View.GONE);
            } else {
                String detail = "";
                if (!piLeftData.getPackingSpec().equals("") && piLeftData.getNumberOfColor() > 1) {
                    String colorText = String.format(mMoreColorFormat, piLeftData.getNumberOfColor());
                    detail = String.format("%s // %s", piLeftData.getPackingSpec(), colorText);
                } else if (!piLeftData.getPackingSpec().equals("")) {
                    detail = piLeftData.getPackingSpec();
                } else if (piLeftData.getNumberOfColor() > 1) {
                    detail = String.format(mMoreColorFormat, piLeftData.getNumberOfColor());
                }

                piProductViewHolder.mTvLeftDetail.setText(detail);
                piProductViewHolder.mTvLeftDetail.setVisibility(View.VISIBLE);
            }
            // The rebate icon is updated for every bound left product, using the VIP flag captured
            // at construction.
            RebateUtils.displayRebatePercentage(piLeftData.getOccProductPrice(), mVip, piProductViewHolder.mIvLeftMallDollar);

            //right product
            if (!noRightProduct) {
                try {
                    ratingRight = Float.parseFloat(piRightData.getRating());
                } catch (Exception ignored) {
                }

                if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, piRightData.getOccProductPrice()) &&
                        piRightData.getOccProductPrice() != null &&
                        piRightData.getOccProductPrice().isPurchasable() &&
                        !PriceUtils.isZeroPrice(piRightData.getOccProductPrice())) {
                    if (!TextUtils.isEmpty(piRightData.getPromoName())) {
                        int color = getPromotionColor(piRightData);
                        GradientDrawable drawable = (GradientDrawable) piProductViewHolder.mTvRightPromotionText.getBackground();
                        if (drawable != null) {
                            drawable.setColor(color);
                        }
                        piProductViewHolder.mTvRightPromotionText.setText(piRightData.getPromoName());
                        piProductViewHolder.mTvRightPromotionText.setVisibility(View.VISIBLE);
                    } else {
                        piProductViewHolder.mTvRightPromotionText.setVisibility(View.GONE);
                    }
                } else {
                    piProductViewHolder.mTvRightPromotionText.setVisibility(View.GONE);
                }
                PriceUtils.display(piProductViewHolder.itemView.getContext(), piRightData.getOccProductPrice(),
                        piProductViewHolder.mTvRightFirstPrice, piProductViewHolder.mTvRightSecondPrice, piProductViewHolder.mTvRightVipPriceTag);

                String rightImageLink = OCCUtils.getImageLink(piRightData.getImageLink());
                if (piProductViewHolder.ivRightImage.getTag() == null || !rightImageLink.equals(piProductViewHolder.ivRightImage.getTag())) {
                    piProductViewHolder.ivRightImage.setTag(rightImageLink);

                    HKTVImageUtils.loadImageForSkuThumbnail(piRightData.getCode(),
                            rightImageLink, piProductViewHolder.ivRightImage, 500);
                }

                String brandName = (StringUtils.getValue(piRightData.getBrandName()).equals("") ? StringUtils.getValue(piRightData.getName())
                        : String.format("%s - %s", StringUtils.getValue(piRightData.getBrandName()), StringUtils.getValue(piRightData.getName())));
                piProductViewHolder.mTvRightName.setText(brandName);

                // Visibility is set after the text and icon here, the reverse of the left side;
                // the result is the same.
                if (!TextUtils.isEmpty(piRightData.getMerchantName())) {
                    piProductViewHolder.mTvRightStore.setText(piRightData.getMerchantName());
                    if (piRightData.getStoreType() != null) {
                        piProductViewHolder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                    }else {
                        piProductViewHolder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_product_store), null, null, null);
                    }
                    piProductViewHolder.mTvRightStore.setVisibility(View.VISIBLE);
                } else {
                    piProductViewHolder.mTvRightStore.setVisibility(View.GONE);
                }
                if (piRightData.getPackingSpec().equals("") && piRightData.getNumberOfColor() <= 1) {
                    piProductViewHolder.mTvRightDetail.setVisibility(View.GONE);
                } else {
                    String detail = "";
                    if (!piRightData.getPackingSpec().equals("") && piRightData.getNumberOfColor() > 1) {
                        String colorText = String.format(mMoreColorFormat, piRightData.getNumberOfColor());
                        detail = String.format("%s // %s", piRightData.getPackingSpec(), colorText);
                    } else if (!piRightData.getPackingSpec().equals("")) {
                        detail = piRightData.getPackingSpec();
                    } else if (piRightData.getNumberOfColor() > 1) {
                        detail = String.format(mMoreColorFormat, piRightData.getNumberOfColor());
                    }

                    piProductViewHolder.mTvRightDetail.setText(detail);
                    piProductViewHolder.mTvRightDetail.setVisibility(View.VISIBLE);
                }
                RebateUtils.displayRebatePercentage(piRightData.getOccProductPrice(),
                        mVip, piProductViewHolder.mIvRightMallDollar);
            }

        } catch (Exception e) {
            // An exception on either side is printed and the method returns, so the star rows keep
            // their previous state for this holder.
            e.printStackTrace();
            return;
        }

        // Stars are drawn in their own try block, so a failure there does not undo the fields
        // already bound.
        try {
            //star rating
            drawReviewStars(context, piProductViewHolder, piLeftData, piRightData, ratingLeft, ratingRight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one SKU box: title, a description hidden when empty, and a tag icon shown only when
     * mMabsRefId is non-empty. It then stores the promotion on the holder for its click and
     * analytics handlers and replaces the child adapter's products. A null promotion leaves the
     * holder unchanged.
     */
    private void bindSkuPromoViewHolder(CommonPromotionViewHolder commonPromotionViewHolder, BeautySkuPromotion beautySkuPromotion) {
        if (beautySkuPromotion == null) {
            return;
        }
        commonPromotionViewHolder.titleTv.setText(beautySkuPromotion.name);
        commonPromotionViewHolder.descriptionTv.setText(beautySkuPromotion.description);
        commonPromotionViewHolder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(beautySkuPromotion.description) ? View.GONE : View.VISIBLE);
        commonPromotionViewHolder.mIvMabsRefIdTag.setVisibility(!TextUtils.isEmpty(beautySkuPromotion.mMabsRefId) ? View.VISIBLE : View.GONE);

        commonPromotionViewHolder.setSkuPromo(beautySkuPromotion);
        commonPromotionViewHolder.getSkuPromoAdapter().setProducts(beautySkuPromotion.products);
        commonPromotionViewHolder.getSkuPromoAdapter().notifyDataSetChanged();
    }

    /**
     * Mix-and-match boxes come right after the optional header, so only the header is subtracted.
     * With a header, position 2 maps to index 1. Out-of-range positions return null instead of
     * throwing.
     */
    private BeautyMixAndMatchPromotion getMnmPromo(int position) {
        if (mMixAndMatchPromotions == null)
            return null;

        position -= mHeaderView == null ? 0 : 1;

        if (position < 0 || position >= mMixAndMatchPromotions.size()) {
            return null;
        }
        return mMixAndMatchPromotions.get(position);
    }

    /**
     * Returns a two-slot array for one product row, where slot i of row r holds product 2r + i.
     * Example: with a header, 2 mix-and-match, 3 SKU and 5 products, position 8 gives row 8 - 1 -
     * 3 - 2 = 2. Slot 0 is product 4 and slot 1 stays null. Positions outside the product section,
     * including -1, return both slots null.
     */
    private PiProduct[] getPiProduct(int position) {
        PiProduct[] piProducts = new PiProduct[]{null, null};
        if (mPiProductsLists == null) {
            return piProducts;
        }

        position -= mHeaderView == null ? 0 : 1;
        position -= mSkuPromotions == null ? 0 : mSkuPromotions.size();
        position -= mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size();

        if (position < 0 || position >= getPiProductDisplaySize())
            return piProducts;

        piProducts[0] = mPiProductsLists.get(position * 2);

        if (mPiProductsLists.size() > position * 2 + 1) {
            piProducts[1] = mPiProductsLists.get(position * 2 + 1);
        }

        return piProducts;
    }

    /**
     * Counts product rows, rounding up so an odd last product gets a row of its own. Five products
     * give 2 + 1 = 3 rows, four give 2, and an empty or null list gives 0.
     */
    private int getPiProductDisplaySize() {
        if (mPiProductsLists == null) {
            return 0;
        }
        int size = mPiProductsLists.size();
        boolean isEven = size % 2 == 0;
        return isEven ? size / 2 : size / 2 + 1;
    }

    /**
     * SKU boxes follow the header and the mix-and-match boxes, so both are subtracted. With a
     * header and two mix-and-match boxes, position 4 maps to index 1.
     */
    private BeautySkuPromotion getSkuPromo(int position) {
        if (mSkuPromotions == null) {
            return null;
        }

        position -= mHeaderView == null ? 0 : 1;
        position -= mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size();

        if (position < 0 || position >= mSkuPromotions.size())
            return null;

        return mSkuPromotions.get(position);
    }

    /**
     * Builds the impression batch for one SKU box. The list name joins "sku_promotion_box" and the
     * box url with "_", and every product in the box is added. Name and brand are overridden with
     * empty strings, and the batch size is capped by setMaxDataCountInBatch(50). A null promotion
     * returns null, so no impression is built.
     */
    private EventBuilderBatch pingGAImpressionSkuPromotionView(BeautySkuPromotion beautySkuPromotion) {
        if (beautySkuPromotion != null) {
            String name = StringUtils.join("_", "sku_promotion_box", beautySkuPromotion.url);

            return new EventBuilderBatch(GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, name)
                    .setProductListMabsRefId(beautySkuPromotion.mMabsRefId)
                    .addProducts(beautySkuPromotion.products.toArray(new OCCProduct[0]))
                    .overrideName("")
                    .overrideBrand("")
                    .setMaxDataCountInBatch(50));
        }
        return null;
    }

    /**
     * Appends one mix-and-match box. Like the other add methods, it sends no change notification,
     * so the caller must notify the adapter after changing data.
     */
    public void addMnmPromotion(BeautyMixAndMatchPromotion mnmPromo) {
        if (mMixAndMatchPromotions == null)
            mMixAndMatchPromotions = new ArrayList<>();
        mMixAndMatchPromotions.add(mnmPromo);
    }

    /**
     * Replaces the product list rather than appending to it; a null argument leaves the list
     * empty. The elements are copied into the adapter's own list, so later changes to the caller's
     * list do not alter the rows.
     */
    public void addPiProduct(List<PiProduct> piProducts) {
        if (mPiProductsLists == null)
            mPiProductsLists = new ArrayList<>();
        mPiProductsLists.clear();
        if (piProducts != null)
            mPiProductsLists.addAll(piProducts);
    }

    /**
     * Appends one SKU box without checking for duplicates, so adding the same promotion twice
     * shows it twice.
     */
    public void addSkuPromotion(BeautySkuPromotion skuPromo) {
        if (mSkuPromotions == null)
            mSkuPromotions = new ArrayList<>();
        mSkuPromotions.add(skuPromo);
    }

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        if (getItemViewType(position) == R.layout.element_beauty_landing_listview_commonpromotion_cell) {
            return pingGAImpressionSkuPromotionView(getSkuPromo(position));
        }

        return null;
    }

    /**
     * Draws the star rows for both sides. The numeric rating text is set but kept GONE, so only
     * the stars and the review count tag show. A side whose product does not show ratings, or a
     * missing right product, becomes INVISIBLE and keeps its space.
     */
    protected void drawReviewStars(Context context, PiProductViewHolder piProductViewHolder,
                                   PiProduct piLeftData, PiProduct piRightData, float ratingLeft, float ratingRight) {
        //left product
        if (piLeftData.showRating()) {
            piProductViewHolder.mLinearLayoutLeftStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(
                    context, ratingLeft, false,
                    piProductViewHolder.mIvLeftStar1,
                    piProductViewHolder.mIvLeftStar2,
                    piProductViewHolder.mIvLeftStar3,
                    piProductViewHolder.mIvLeftStar4,
                    piProductViewHolder.mIvLeftStar5);
            piProductViewHolder.mTvLeftOverallRating.setText(piLeftData.getRating());
            piProductViewHolder.mTvLeftOverallRating.setVisibility(View.GONE);
            piProductViewHolder.mTvLeftReviewCount.setText(piLeftData.getReviewCountTag());
        } else {
            piProductViewHolder.mLinearLayoutLeftStar.setVisibility(View.INVISIBLE);
        }

        //right product
        if (piRightData != null && piRightData.showRating()) {
            piProductViewHolder.mLinearLayoutRightStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(
                    context, ratingRight, false,
                    piProductViewHolder.mIvRightStar1,
                    piProductViewHolder.mIvRightStar2,
                    piProductViewHolder.mIvRightStar3,
                    piProductViewHolder.mIvRightStar4,
                    piProductViewHolder.mIvRightStar5);
            piProductViewHolder.mTvRightOverallRating.setText(piRightData.getRating());
            piProductViewHolder.mTvRightOverallRating.setVisibility(View.GONE);
            piProductViewHolder.mTvRightReviewCount.setText(piRightData.getReviewCountTag());
        } else {
            piProductViewHolder.mLinearLayoutRightStar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return (mHeaderView == null ? 0 : 1)
                + mSkuPromotions.size()
                + mMixAndMatchPromotions.size()
                + getPiProductDisplaySize()
                + (mCallingNext ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return R.layout.element_beauty_landing_listview_header;
        }

        position -= (mHeaderView == null ? 0 : 1);

        if (position < mMixAndMatchPromotions.size()) {
            return R.layout.element_beauty_landing_listview_mnmpromotion_cell;
        } else {
            position -= mMixAndMatchPromotions.size();

            if (position < mSkuPromotions.size()) {
                return R.layout.element_beauty_landing_listview_commonpromotion_cell;
            } else {
                position -= mSkuPromotions.size();

                if (position < getPiProductDisplaySize()) {
                    return R.layout.element_common_pi_product_listview_cell;
                } else {
                    return position - getPiProductDisplaySize() == 0 && mCallingNext ? R.layout.element_listview_loading_cell : R.layout.element_listview_empty_cell;
                }
            }
        }
    }

    /**
     * Uses the product's promo color only if ColorUtils accepts it as a color code and
     * Color.parseColor can parse it. Otherwise it falls back to mPromotionDefaultColor.
     */
    protected int getPromotionColor(PiProduct piLeftData) {
        int color = mPromotionDefaultColor;
        if (ColorUtils.isColorCode(piLeftData.getPromoColor())) {
            try {
                color = Color.parseColor(piLeftData.getPromoColor());
            } catch (Exception ignore) {
            }
        }
        return color;
    }

    @Override
    public boolean isImpressionTrackingItem(int position) {
        return getItemViewType(position) == R.layout.element_beauty_landing_listview_commonpromotion_cell;
    }

    /**
     * Its view is the header's own root view rather than an inflated layout. Binding only
     * refreshes the header's mYmalView.
     */
    protected class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one mix-and-match box. Its horizontal child adapter is created once per holder and
     * reused across binds. The promotion currently bound is kept in mMnmPromo for the click
     * handlers.
     */
    protected class MnmPromotionViewHolder extends ViewHolder {

        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;

        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;

        @BindView(R.id.rvMixAndMatch)
        protected RecyclerView mnmRv;

        @BindView(R.id.llMore)
        protected LinearLayout mLinearLayoutMoreMnM;

        private BeautyMixAndMatchPromotion mMnmPromo;

        private LandingBeautyPackagePromotionAdapter mMinAndMatchPromoAdapter;

        public MnmPromotionViewHolder(View view) {
            super(view);

            // A horizontal layout manager is set only when the inflated RecyclerView has none, so
            // one defined in the layout takes precedence.
            if (mnmRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false);
                mnmRv.setLayoutManager(layoutManager);
            }

            // When the "more" button background is a StateListDrawable, its first two children are
            // recolored. The casts need at least two children, both GradientDrawable; anything
            // else throws here, when the holder is created.
            Drawable background = mLinearLayoutMoreMnM.getBackground();
            if (background instanceof StateListDrawable) {
                DrawableContainer.DrawableContainerState drawableContainerState =
                        (DrawableContainer.DrawableContainerState) ((StateListDrawable) background).getConstantState();
                if (drawableContainerState != null) {
                    LogUtils.i(String.valueOf(drawableContainerState.getChildCount()),"there are the child count");
                    Drawable[] drawableItems = drawableContainerState.getChildren();
                    GradientDrawable leftItem = (GradientDrawable) drawableItems[0];
                    GradientDrawable rightItem = (GradientDrawable) drawableItems[1];
                    leftItem.setColor(Color.parseColor("#FF4081"));
                    rightItem.setColor(Color.parseColor("#FF4081"));
                }
            }

            mMinAndMatchPromoAdapter = new LandingBeautyPackagePromotionAdapter();
            // An item click forwards the threshold code to the page listener. If a GA listener is
            // set, it also sends a GA event labelled with the box name and code, and an ecommerce
            // promo click at the clicked index. An empty name with code "X" gives the labels
            // "undefined_tab_name" and "X".
            mMinAndMatchPromoAdapter.setListener(new LandingBeautyPackagePromotionAdapter.Listener() {
                @Override
                public void onMinAndMatchClick(ThresholdPromotion thresholdPromotions, int curPosition) {
                    if (getListener() != null) {
                        getListener().onMinAndMatchClick(thresholdPromotions.code);
                    }
                    if (getRequestGaPingListener() != null) {
                        // Plain string concatenation is used, so a null box name yields
                        // "mixnmatch_box_null" here, unlike the fallback used in the GA labels.
                        String labelId = "mixnmatch_box_"+getMnmPromo().name;
                        getRequestGaPingListener().onRequestGaPing(
                                GTMUtils.gaEventBuilder("mixnmatch_box")
                                        .setLabelId(
                                                StringUtils.getFirstNonEmptyString(getMnmPromo().name,"undefined_tab_name"),
                                                StringUtils.getFirstNonEmptyString(thresholdPromotions.code,"NA")
                                        )
                        );
                        getRequestGaPingListener().onRequestEcommPromoPing(
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, labelId)
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(thresholdPromotions.code,"NA"),
                                        StringUtils.getFirstNonEmptyString(thresholdPromotions.name,"NA"),
                                        String.valueOf(curPosition)));
                    }
                }
            });
            // The GA listener is read only once, when the holder is created. A listener set on
            // this adapter after holders exist does not reach their child adapters.
            mMinAndMatchPromoAdapter.setRequestGaPingListener(getRequestGaPingListener());
            mnmRv.setAdapter(mMinAndMatchPromoAdapter);
        }

        private LandingBeautyPackagePromotionAdapter getMinAndMatchPromoAdapter() {
            return mMinAndMatchPromoAdapter;
        }

        private BeautyMixAndMatchPromotion getMnmPromo() {
            return mMnmPromo;
        }

        private void setMnmPromo(BeautyMixAndMatchPromotion mnmPromo) {
            this.mMnmPromo = mnmPromo;
        }

        @OnClick(R.id.llMore)
        protected void mnmPromoMore() {
            if (getMnmPromo() == null)
                return;

            if (getListener() != null) {
                getListener().onMinAndMatchMoreClick(getMnmPromo().name, getMnmPromo().url);
            }

            if (getRequestGaPingListener() != null) {
                getRequestGaPingListener().onRequestGaPing(
                        GTMUtils.gaEventBuilder("mixnmatch_box_see_all")
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(getMnmPromo().name,"undefined_tab_name")
                                )
                );
            }
        }
    }

    /**
     * Holds one product pair with mirrored left and right view sets. Fields that
     * bindPiProductViewHolder never touches are still bound by ButterKnife, so each listed id must
     * exist in the cell layout.
     */
    protected class PiProductViewHolder extends ViewHolder {

        // left
        @BindView(R.id.rlLeft)
        RelativeLayout mRelativeLayoutLeft;

        @BindView(R.id.tvLeftPromotionText)
        HKTVTextView mTvPromotionText;

        @BindView(R.id.ivLeftImage)
        SimpleDraweeView mIvLeftImage;

        @BindView(R.id.tvLeftName)
        TextView mTvLeftName;

        @BindView(R.id.llLeftStar)
        LinearLayout mLinearLayoutLeftStar;

        @BindView(R.id.ivLeftStar1)
        ImageView mIvLeftStar1;

        @BindView(R.id.ivLeftStar2)
        ImageView mIvLeftStar2;

        @BindView(R.id.ivLeftStar3)
        ImageView mIvLeftStar3;

        @BindView(R.id.ivLeftStar4)
        ImageView mIvLeftStar4;

        @BindView(R.id.ivLeftStar5)
        ImageView mIvLeftStar5;

        @BindView(R.id.tvLeftOverallRating)
        TextView mTvLeftOverallRating;

        @BindView(R.id.tvLeftReviewCount)
        TextView mTvLeftReviewCount;

        @BindView(R.id.tvLeftStore)
        TextView mTvLeftStore;

        @BindView(R.id.rlLeftDetail)
        RelativeLayout mRelativeLayoutDetail;

        @BindView(R.id.llLeftDetail)
        LinearLayout mLinearLayoutDetail;

        @BindView(R.id.tvLeftFirstPrice)
        PriceTextView mTvLeftFirstPrice;

        @BindView(R.id.tvLeftSecondPrice)
        PriceTextView mTvLeftSecondPrice;

        @BindView(R.id.tvLeftDetail)
        TextView mTvLeftDetail;

        @BindView(R.id.tvLeftVipPriceTag)
        TextView mTvLeftVipPriceTag;

        @BindView(R.id.llLeftDeliveryLabel)
        LinearLayout mLinearLayoutLeftDeliveryLabel;

        @BindView(R.id.ivLeftDeliveryLabelIcon)
        ImageView mIvLeftDeliveryLabelIcon;

        @BindView(R.id.tvLeftDeliveryLabelName)
        TextView mTvLeftDeliveryLabelName;

        @BindView(R.id.ivLeftStockText)
        HKTVTextView mLeftStockText;

        @BindView(R.id.ivLeftMallDollar)
        MallDollarIconImageView mIvLeftMallDollar;

        // right
        @BindView(R.id.rlRight)
        RelativeLayout mRelativeLayoutRight;

        @BindView(R.id.tvRightPromotionText)
        HKTVTextView mTvRightPromotionText;

        @BindView(R.id.ivRightImage)
        SimpleDraweeView ivRightImage;

        @BindView(R.id.tvRightName)
        TextView mTvRightName;

        @BindView(R.id.llRightStar)
        LinearLayout mLinearLayoutRightStar;

        @BindView(R.id.ivRightStar1)
        ImageView mIvRightStar1;

        @BindView(R.id.ivRightStar2)
        ImageView mIvRightStar2;

        @BindView(R.id.ivRightStar3)
        ImageView mIvRightStar3;

        @BindView(R.id.ivRightStar4)
        ImageView mIvRightStar4;

        @BindView(R.id.ivRightStar5)
        ImageView mIvRightStar5;

        @BindView(R.id.tvRightOverallRating)
        TextView mTvRightOverallRating;

        @BindView(R.id.tvRightReviewCount)
        TextView mTvRightReviewCount;

        @BindView(R.id.tvRightStore)
        TextView mTvRightStore;

        @BindView(R.id.rlRightDetail)
        RelativeLayout mRelativeLayoutRightDetail;

        @BindView(R.id.llRightDetail)
        LinearLayout mLinearLayoutRightDetail;

        @BindView(R.id.tvRightFirstPrice)
        PriceTextView mTvRightFirstPrice;

        @BindView(R.id.tvRightSecondPrice)
        PriceTextView mTvRightSecondPrice;

        @BindView(R.id.ivRightStockText)
        HKTVTextView mIvRightStockText;

        @BindView(R.id.tvRightDetail)
        TextView mTvRightDetail;

        @BindView(R.id.tvRightVipPriceTag)
        TextView mTvRightVipPriceTag;

        @BindView(R.id.llRightDeliveryLabel)
        LinearLayout mLinearLayoutRightDeliveryLabel;

        @BindView(R.id.ivRightDeliveryLabelIcon)
        ImageView mIvRightDeliveryLabelIcon;

        @BindView(R.id.tvRightDeliveryLabelName)
        TextView mTvRightDeliveryLabelName;

        @BindView(R.id.ivRightMallDollar)
        MallDollarIconImageView mIvRightMallDollar;

        @BindView(R.id.ibLeftQuickaddCart)
        ImageButton mIbLeftQuickAddCart;

        @BindView(R.id.ibRightQuickaddCart)
        ImageButton mIbRightQuickaddCart;

        @BindView(R.id.ibLeftQuickaddList)
        ImageButton mIbLeftQuickAddList;

        @BindView(R.id.ibRightQuickaddList)
        ImageButton mIbRightQuickaddList;

        @BindView(R.id.llPiProduct)
        LinearLayout mLinearLayoutPiProduct;

        @BindView(R.id.llHeaderImage)
        LinearLayout mHeaderImageBlock;

        @BindView(R.id.ivHeaderImage)
        ImageView mIvHeaderImage;

        public PiProductViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.rlLeft)
        protected void clickProductLeft() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            PiProduct left = getPiProduct(getAdapterPosition())[0];

            if (getListener() != null && left != null && !TextUtils.isEmpty(left.code)) {
                getListener().onProductClick(left.getOccProductPrice());
            }
        }

        @OnClick(R.id.rlRight)
        protected void clickProductRight() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            PiProduct right = getPiProduct(getAdapterPosition())[1];

            if (getListener() != null && right != null && !TextUtils.isEmpty(right.code)) {
                getListener().onProductClick(right.getOccProductPrice());
            }
        }

        @OnClick(R.id.tvLeftPromotionText)
        protected void clickPromotionLeft() {
            PiProduct left = getPiProduct(getAdapterPosition())[0];

            if (getListener() != null && left != null && !TextUtils.isEmpty(left.getPromoLink())) {
                getListener().urlClicked(left);
            }
        }

        @OnClick(R.id.tvRightPromotionText)
        protected void clickPromotionRight() {
            PiProduct right = getPiProduct(getAdapterPosition())[1];

            if (getListener() != null && right != null && !TextUtils.isEmpty(right.getPromoLink())) {
                getListener().urlClicked(right);
            }
        }
    }

    /**
     * Holds one SKU box. Its horizontal product adapter is created once per holder and reused. The
     * promotion currently bound is kept in mSkuPromo for the click and analytics handlers.
     */
    protected class CommonPromotionViewHolder extends ViewHolder {

        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;

        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;

        @BindView(R.id.rvSku)
        protected RecyclerView productRv;

        @BindView(R.id.ivMabsRefIdTag)
        protected ImageView mIvMabsRefIdTag;

        private BeautySkuPromotion mSkuPromo;

        private LandingSkuPromotionAdapter mSkuPromoAdapter;


        public CommonPromotionViewHolder(View itemView) {
            super(itemView);

            if (productRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
                productRv.setLayoutManager(layoutManager);
            }
            mSkuPromoAdapter = new LandingSkuPromotionAdapter(itemView.getContext(), R.layout.element_beauty_landing_listview_skupromotion_listview_cell, true);
            // A marketing label tap reaches the page listener twice: first as a see-more click
            // with the promo detail's code and click-through url, then as a marketing label click.
            mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct occProduct, ProductPromoDetail productPromoDetail) {
                    if (getListener() != null) {
                        getListener().onMinAndMatchMoreClick(productPromoDetail.getCode(), productPromoDetail.getClickThroughUrl());
                        getListener().onMarketingLabelClick(occProduct, productPromoDetail);
                    }
                }
            });
            mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
                @Override
                public void onProductAddToCart(OCCProduct product, int position) {
                    if (getListener() != null) {
                        getListener().onProductAddToCart(product, position);
                    }
                }

                @Override
                public void onProductClick(OCCProduct product) {
                    if (getListener() != null) {
                        getListener().onProductClick(product);
                    }

                    String url = TextUtils.isEmpty(product.getMabsid()) ? "sku_promotion_box_" + getSkuPromo().url : product.getMabsid();

                    // Pinged directly with the item's context rather than through
                    // RequestGaPingListener, so it is sent even when no GA listener is set.
                    // Example: an empty url, category "C", id "S" and no mabs id give the labels
                    // "NA", "C", "S", "mabs_false".
                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                            .setCategoryId("beauty_and_health")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getSkuPromo().url, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "NA"),
                                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
                            ).ping(itemView.getContext());

                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, url)
                            .setProductListNameScreenName("beauty_and_health")
                            .addProduct(product, getAdapterPosition())
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
                            .ping(itemView.getContext());

                    // Joins the three parts with "_". A box url U gives
                    // "beauty_and_health_sku_promotion_box_U" as the Kafka event list.
                    String eventList = StringUtils.join("_", "beauty_and_health", "sku_promotion_box", getSkuPromo().url);
                    KafkaUtils.pingSelectItem(itemView.getContext(), product, getAdapterPosition(), "", 1, eventList, "beauty_and_health");
                }

                @Override
                public void onPromotionClick(OCCProduct product) {
                    if (getListener() != null) {
                        getListener().onPromotionClick(product);
                    }

                    if (getRequestGaPingListener() != null && getSkuPromo() != null && product != null) {
                        getRequestGaPingListener().onRequestGaPing(
                                GTMUtils.gaEventBuilder("sku_promotion_box_promotion")
                                        .setLabelId(
                                                StringUtils.getFirstNonEmptyString(getSkuPromo().url, "NA"),
                                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                                StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA")
                                        )
                        );
                    }
                }
            });
            productRv.setAdapter(mSkuPromoAdapter);
        }

        private LandingSkuPromotionAdapter getSkuPromoAdapter() {
            return mSkuPromoAdapter;
        }

        private BeautySkuPromotion getSkuPromo() {
            return mSkuPromo;
        }

        private void setSkuPromo(BeautySkuPromotion skuPromo) {
            this.mSkuPromo = skuPromo;
        }

        @OnClick(R.id.llMore)
        protected void skuPromoMore() {
            if (getSkuPromo() == null)
                return;

            if (getListener() != null) {
                getListener().onProductMoreClick(getSkuPromo().name, getSkuPromo().url, getSkuPromo().url);
            }

            GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                    .setCategoryId("beauty_and_health")
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(getSkuPromo().url, "NA"),
                            StringUtils.isNullOrEmpty(getSkuPromo().mMabsRefId) ? "mabs_false" : "mabs_" + getSkuPromo().mMabsRefId)
                    .ping(itemView.getContext());
        }
    }

    /**
     * Holder for the trailing loading cell; onBindViewHolder binds nothing to it.
     */
    protected class LoadingViewHolder extends ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * ButterKnife binds the annotated fields of the runtime subclass in this constructor, so
     * subclass constructors can use those views right after super(itemView). This class also
     * serves directly as the holder for the empty cell.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * No change notification is sent, so adding or removing the header needs a notify from the
     * caller to shift the rows.
     */
    public void setHeaderView(BeautyLandingFragment.LandingHeader headerView) {
        mHeaderView = headerView;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener advancePromotionBoxListener) {
        mAdvancePromotionBoxListener = advancePromotionBoxListener;
    }

    public void setListener(LandingCommonAdapter.Listener listener) {
        mListener = listener;
    }

    private LandingCommonAdapter.Listener getListener() {
        return mListener;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    private RequestGaPingListener getRequestGaPingListener() {
        return mRequestGaPingListener;
    }

    /**
     * The notification is sent before the flag changes, while getItemCount still reflects the old
     * state. Turning loading on inserts at the old count, the new last index; nine rows give an
     * insert at 9. Turning it off removes at count - 1 while the loading row is still counted.
     * Setting the same value again sends nothing.
     */
    public void setCallingNext(boolean callingNext) {
        if (mCallingNext && !callingNext) {
            notifyItemRemoved(getItemCount() - 1);
        } else if (!mCallingNext && callingNext) {
            notifyItemInserted(getItemCount());
        }
        mCallingNext = callingNext;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof MnmPromotionViewHolder) {
            bindMnmPromoViewHolder((MnmPromotionViewHolder) holder, getMnmPromo(position));
        } else if (holder instanceof PiProductViewHolder) {
            bindPiProductViewHolder((PiProductViewHolder) holder, getPiProduct(position));
        } else if (holder instanceof CommonPromotionViewHolder) {
            bindSkuPromoViewHolder((CommonPromotionViewHolder) holder, getSkuPromo(position));
        } else if (holder instanceof HeaderViewHolder) {
            mHeaderView.mYmalView.refreshUI();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case R.layout.element_common_pi_product_listview_cell:
                return new PiProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            case R.layout.element_listview_loading_cell:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            case R.layout.element_beauty_landing_listview_commonpromotion_cell:
                return new CommonPromotionViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            case R.layout.element_beauty_landing_listview_mnmpromotion_cell:
                return new MnmPromotionViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            case R.layout.element_beauty_landing_listview_header:
                if (mHeaderView != null) {
                    return new HeaderViewHolder(mHeaderView.mRootView);
                }
        }

        // Reached for the empty cell and for the header type when no header is set. In both cases
        // a plain ViewHolder inflates the layout named by viewType.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }
}
