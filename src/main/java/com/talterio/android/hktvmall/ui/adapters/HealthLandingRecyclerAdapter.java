/*
 * Backs a vertical list of stacked sections: an optional header, then one cell per mix-and-match
 * promotion, one cell per SKU promotion, product rows that each show two PiProducts side by side,
 * and an optional loading cell at the end. getItemViewType walks these sections in that order and
 * returns a layout resource id, which onCreateViewHolder then inflates as the matching holder.
 * onBindViewHolder dispatches on the holder class, and the getMnmPromo, getSkuPromo and
 * getPiProduct lookups undo the same offsets to find the data for a position. The section lists
 * are filled through addMnmPromotion, addSkuPromotion and addPiProduct. The header and the loading
 * flag both shift the positions. The nested holders forward clicks to the shared listener and send
 * analytics events built from the promotion they were last bound to.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.talterio.android.hktvlib.bg.objects.occ.HealthMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.HealthSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.homes.HealthLandingFragment;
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
 * Health Landing listview adapter
 */
public class HealthLandingRecyclerAdapter extends RecyclerView.Adapter implements GaImpressionAdapter {
    private static final String TAG = HealthLandingRecyclerAdapter.class.getSimpleName();

    /**
     * Stored by its setter; no shown code reads it.
     */
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    /**
     * True while a loading cell is appended after the product rows; changed only through
     * setCallingNext so that the insert or remove notification matches the count.
     */
    private boolean mCallingNext;
    /**
     * When non-null it occupies position 0, and every index calculation subtracts one for it.
     */
    private HealthLandingFragment.LandingHeader mHeaderView;
    private LandingCommonAdapter.Listener mListener;
    /**
     * Null until addPiProduct is first called; each product row shows two consecutive entries of
     * this list.
     */
    private List<PiProduct> mPiProductsLists;
    private RequestGaPingListener mRequestGaPingListener;
    /**
     * Starts empty rather than null, which getItemCount and getItemViewType depend on because they
     * call size() on it without a null check.
     */
    private List<HealthSkuPromotion> mSkuPromotions = new ArrayList<>();
    private List<HealthMixAndMatchPromotion> mMixAndMatchPromotions = new ArrayList<>();

    /**
     * Fallback background colour for a product's promotion tag, used when the product has no
     * usable colour code.
     */
    protected final int mPromotionDefaultColor;
    /**
     * Format string applied to a colour count to build the "more colours" detail text.
     */
    private String mMoreColorFormat;
    /**
     * Captured once from the token package in the constructor; later VIP changes are not seen by
     * this adapter.
     */
    private boolean mVip;
    private String mMembershipLevel;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder created by onCreateViewHolder extends the nested ViewHolder, so this cast
        // holds for all view types.
        this.onBindViewHolder((HealthLandingRecyclerAdapter.ViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The header is not bound from adapter data; its mYmalView is asked to refresh itself
            // instead.
            mHeaderView.mYmalView.refreshUI();
        } else {
            // Loading cells and plain ViewHolder cells match none of these branches and get no
            // binding.
            if (holder instanceof MnmPromotionViewHolder) {
                bindMnmPromoViewHolder((MnmPromotionViewHolder) holder, getMnmPromo(position));
            } else if (holder instanceof CommonPromotionViewHolder) {
                bindSkuPromoViewHolder((CommonPromotionViewHolder) holder, getSkuPromo(position));
            } else if (holder instanceof PiProductViewHolder) {
                bindPiProductViewHolder((PiProductViewHolder) holder, getPiProduct(position));
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the layout resource id itself, so each case inflates exactly the id it
        // switches on.
        ViewHolder vh = null;
        View v = null;
        switch (viewType) {
            case R.layout.element_health_landing_listview_mnmpromotion_cell:
                v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                vh = new MnmPromotionViewHolder(v);
                break;
            case R.layout.element_listview_loading_cell:
                v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                vh = new LoadingViewHolder(v);
                break;
            case R.layout.element_health_landing_listview_commonpromotion_cell:
                v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                vh = new CommonPromotionViewHolder(v);
                break;
            case R.layout.element_common_pi_product_listview_cell:
                v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                vh = new PiProductViewHolder(v);
                break;
            // The header reuses the fragment-supplied root view instead of inflating a new one. If
            // mHeaderView is null, v stays null and the fallback below inflates the header layout
            // into a plain ViewHolder.
            case R.layout.element_health_landing_listview_header:
                if (mHeaderView != null) {
                    v = mHeaderView.mRootView;
                    vh = new HeaderViewHolder(v);
                }
                break;
        }
        // Covers the empty-cell layout and any unmatched type: it is inflated into a base
        // ViewHolder that binds nothing.
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            vh = new ViewHolder(v);
        }
        return vh;
    }

    /**
     * @param activity Operation activity
     */
    public HealthLandingRecyclerAdapter(Activity activity) {
        // Resources and the VIP state are read once here. Later changes to the colour, the format
        // string or the membership level need a new adapter.
        mPromotionDefaultColor = activity.getResources().getColor(R.color.element_promotion_pi_blue);
        mMoreColorFormat = activity.getResources().getString(R.string.element_product_listview_cell_morecolor);
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    /**
     * A null promo, which getMnmPromo returns for an out-of-range position, leaves a recycled
     * holder showing its previous content.
     */
    private void bindMnmPromoViewHolder(MnmPromotionViewHolder holder, HealthMixAndMatchPromotion promo) {
        if (promo == null) {
            return;
        }
        holder.titleTv.setText(promo.name);
        holder.descriptionTv.setText(promo.description);
        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(promo.description) ? View.GONE : View.VISIBLE);
        // The promo is kept on the holder so its click handlers can read the tab name and url of
        // the cell they belong to.
        holder.mMnmPromo = promo;
        holder.mMinAndMatchPromoAdapter.setTabName(promo.name);
        holder.mMinAndMatchPromoAdapter.setData(promo.mixAndMatchPromotion);
        // The inner horizontal list must be notified here, because the outer bind does not refresh
        // the nested adapter.
        holder.mMinAndMatchPromoAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the pair from getPiProduct: index 0 is the left product and index 1 is the right
     * product, which is null when the list has an odd length and this is the last row.
     */
    private void bindPiProductViewHolder(PiProductViewHolder holder, PiProduct... piProducts) {
        // Quick-add buttons are hidden on every bind, so recycled holders never show them in this
        // list.
        holder.mIbLeftQuickAddCart.setVisibility(View.GONE);
        holder.mIbRightQuickaddCart.setVisibility(View.GONE);
        holder.mIbLeftQuickAddList.setVisibility(View.GONE);
        holder.mIbRightQuickaddList.setVisibility(View.GONE);
        holder.mHeaderImageBlock.setBackgroundResource(R.drawable.bg_element_pi_title_border_health);
        holder.mIvHeaderImage.setImageResource(R.drawable.bg_health_youmayalsolike_title);
        holder.mLinearLayoutPiProduct.setBackgroundColor(Color.parseColor("#fffded"));
        // Counts product rows from the first one by subtracting one for the header and both
        // promotion sections. For example, with 2 mix-and-match and 3 SKU cells, adapter position
        // 6 gives 6-1-3-2 = 0, so only that row shows the header image block.
        final int headerPos = holder.getAdapterPosition() - 1 - mSkuPromotions.size() - mMixAndMatchPromotions.size();
        if (headerPos == 0) {
            holder.mHeaderImageBlock.setVisibility(View.VISIBLE);
        } else {
            holder.mHeaderImageBlock.setVisibility(View.GONE);
        }

        final PiProduct leftProduct = piProducts[0];
        final PiProduct rightProduct = piProducts[1];
        Context context = holder.itemView.getContext();

        // The promotion tag is touched only for a purchasable, nonzero, price-tagged product.
        // Otherwise it is hidden.
        if(!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, leftProduct.getOccProductPrice()) && leftProduct.getOccProductPrice() != null &&
                leftProduct.getOccProductPrice().isPurchasable() && !PriceUtils.isZeroPrice(leftProduct.getOccProductPrice())) {
            if (!TextUtils.isEmpty(leftProduct.getPromoName())) {
                int color = getPromotionColor(leftProduct);
                GradientDrawable drawable = (GradientDrawable) holder.mTvPromotionText.getBackground();
                if (drawable != null) {
                    drawable.setColor(color);
                }
                holder.mTvPromotionText.setText(leftProduct.getPromoName());
                holder.mTvPromotionText.setVisibility(View.VISIBLE);
            } else {
                holder.mTvPromotionText.setVisibility(View.GONE);
            }
        } else {
            holder.mTvPromotionText.setVisibility(View.GONE);
        }

        // The right rating starts at 0 so that it keeps that value when there is no right product.
        float leftProductRating;
        float rightProductRating = 0;

        // A missing or non-numeric rating string makes parseFloat throw; the exception is caught
        // and the star count falls back to 0.
        try {
            leftProductRating = Float.parseFloat(leftProduct.getRating());
        } catch (Exception ignore) {
            leftProductRating = 0;
        }
        try {
            if (rightProduct != null) {
                rightProductRating = Float.parseFloat(rightProduct.getRating());
            }
        } catch (Exception ignore) {
            rightProductRating = 0;
        }

        // An exception anywhere in this block is printed and the remaining steps, including the
        // stars, are skipped for this row.
        try {
            boolean isRightProductEmpty = rightProduct == null;
            holder.mRelativeLayoutLeft.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the right slot's space in the layout when the row
            // holds only one product.
            holder.mRelativeLayoutRight.setVisibility(isRightProductEmpty ? View.INVISIBLE : View.VISIBLE);

            PriceUtils.display(holder.itemView.getContext(),
                    leftProduct.getOccProductPrice(),
                    holder.mTvLeftFirstPrice,
                    holder.mTvLeftSecondPrice,
                    holder.mTvLeftVipPriceTag);

            final String leftImageLink = OCCUtils.getImageLink(leftProduct.getImageLink());
            // The image is reloaded only when the link differs from the one stored in the view's
            // tag, so rebinding a recycled holder to the same product does not restart the load.
            if (holder.mIvLeftImage.getTag() == null || !leftImageLink.equals(holder.mIvLeftImage.getTag())) {
                holder.mIvLeftImage.setTag(leftImageLink);
                HKTVImageUtils.loadImageForSkuThumbnail(leftProduct.getCode(), leftImageLink, holder.mIvLeftImage, 500);
            }

            // Shows "brand - name" when a brand is present, so brand "A" and name "B" give "A -
            // B"; an empty brand shows only the name.
            holder.mTvLeftName.setText(StringUtils.getValue(leftProduct.getBrandName()).equals("") ? StringUtils.getValue(leftProduct.getName()) :
                    String.format("%s - %s", StringUtils.getValue(leftProduct.getBrandName()), StringUtils.getValue(leftProduct.getName())));

            if (!TextUtils.isEmpty(leftProduct.getMerchantName())) {
                holder.mTvLeftStore.setVisibility(View.VISIBLE);
                holder.mTvLeftStore.setText(leftProduct.getMerchantName());

                // Any non-null store type gets the crown icon, whatever its value; a null store
                // type gets the plain store icon.
                if(leftProduct.getStoreType() != null) {
                    holder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                }
                else {
                    holder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_store_gray), null, null, null);
                }
            } else {
                holder.mTvLeftStore.setVisibility(View.GONE);
            }

            // Built from the packing spec and the colour count. Spec "500ml" with 3 colours gives
            // "500ml // " followed by the more-colour text formatted with 3. A spec with 1 colour
            // gives the spec alone, and an empty spec with 1 colour gives "", which hides the
            // view.
            String detail = "";
            int numberOfColor = leftProduct.getNumberOfColor();

            if (!leftProduct.getPackingSpec().equals("") && numberOfColor > 1) {
                detail = String.format("%s // %s", leftProduct.getPackingSpec(), String.format(mMoreColorFormat, numberOfColor));
            } else {
                if (!leftProduct.getPackingSpec().equals("")) {
                    detail = leftProduct.getPackingSpec();
                } else if (numberOfColor > 1) {
                    detail = String.format(mMoreColorFormat, numberOfColor);
                }
            }

            if(detail.equals("")) {
                holder.mTvLeftDetail.setVisibility(View.GONE);
            }
            else {
                holder.mTvLeftDetail.setText(detail);
                holder.mTvLeftDetail.setVisibility(View.VISIBLE);
            }

            // The rebate figure depends on mVip, which was captured in the constructor.
            RebateUtils.displayRebatePercentage(leftProduct.getOccProductPrice(), mVip, holder.mIvLeftMallDollar);

            // Every right-side step mirrors the left side, and the whole set is skipped when the
            // row has only a left product.
            if (!isRightProductEmpty) {
                if(!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, rightProduct.getOccProductPrice()) && rightProduct.getOccProductPrice() != null &&
                        rightProduct.getOccProductPrice().isPurchasable() && !PriceUtils.isZeroPrice(rightProduct.getOccProductPrice())) {
                    if (!TextUtils.isEmpty(rightProduct.getPromoName())) {
                        int color = getPromotionColor(rightProduct);
                        GradientDrawable drawable = (GradientDrawable) holder.mTvRightPromotionText.getBackground();
                        if (drawable != null) {
                            drawable.setColor(color);
                        }
                        holder.mTvRightPromotionText.setText(rightProduct.getPromoName());
                        holder.mTvRightPromotionText.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTvRightPromotionText.setVisibility(View.GONE);
                    }
                } else {
                    holder.mTvRightPromotionText.setVisibility(View.GONE);
                }

                PriceUtils.display(holder.itemView.getContext(),
                        rightProduct.getOccProductPrice(),
                        holder.mTvRightFirstPrice,
                        holder.mTvRightSecondPrice,
                        holder.mTvRightVipPriceTag);

                final String rightImageLink = OCCUtils.getImageLink(rightProduct.getImageLink());
                if (holder.ivRightImage.getTag() == null || !rightImageLink.equals(holder.ivRightImage.getTag())) {
                    holder.ivRightImage.setTag(rightImageLink);
                    HKTVImageUtils.loadImageForSkuThumbnail(rightProduct.getCode(), rightImageLink, holder.ivRightImage, 500);
                }

                holder.mTvRightName.setText(StringUtils.getValue(rightProduct.getBrandName()).equals("") ? StringUtils.getValue(rightProduct.getName()) :
                        String.format("%s - %s", StringUtils.getValue(rightProduct.getBrandName()), StringUtils.getValue(rightProduct.getName())));

                if (!TextUtils.isEmpty(rightProduct.getMerchantName())) {
                    holder.mTvRightStore.setText(rightProduct.getMerchantName());
                    if(rightProduct.getStoreType() != null) {
                        holder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                    }
                    else {
                        holder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_store_gray), null, null, null);
                    }
                    holder.mTvRightStore.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvRightStore.setVisibility(View.GONE);
                }

                String rightDetail = "";
                int rightNumberOfColor = rightProduct.getNumberOfColor();

                if (!rightProduct.getPackingSpec().equals("") && rightNumberOfColor > 1) {
                    rightDetail = String.format("%s // %s", rightProduct.getPackingSpec(), String.format(mMoreColorFormat, rightNumberOfColor));
                } else {
                    if (!rightProduct.getPackingSpec().equals("")) {
                        rightDetail = rightProduct.getPackingSpec();
                    } else if (rightNumberOfColor > 1) {
                        rightDetail = String.format(mMoreColorFormat, rightNumberOfColor);
                    }
                }

                if(rightDetail.equals("")) {
                    holder.mTvRightDetail.setVisibility(View.GONE);
                }
                else {
                    holder.mTvRightDetail.setText(rightDetail);
                    holder.mTvRightDetail.setVisibility(View.VISIBLE);
                }

                RebateUtils.displayRebatePercentage(rightProduct.getOccProductPrice(), mVip, holder.mIvRightMallDollar);
            }

            // The ratings parsed earlier are passed in so the stars are drawn from numbers, while
            // the raw rating text goes to the hidden overall-rating view.
            drawReviewStars(context, holder, leftProduct, rightProduct, leftProductRating, rightProductRating);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Like the mix-and-match bind, a null promo keeps whatever a recycled holder showed before.
     */
    private void bindSkuPromoViewHolder(CommonPromotionViewHolder holder, HealthSkuPromotion promo) {
        if (promo == null) {
            return;
        }
        holder.titleTv.setText(promo.name);
        holder.descriptionTv.setText(promo.description);
        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(promo.description) ? View.GONE : View.VISIBLE);
        // The tag image is shown only when the promotion carries a non-empty mabs reference id.
        holder.mIvMabsRefIdTag.setVisibility(TextUtils.isEmpty(promo.mMabsRefId) ? View.GONE : View.VISIBLE);
        // Stored for the holder's click, see-all and analytics handlers, which read the url and
        // mabs id from it.
        holder.mSkuPromo = promo;
        holder.mSkuPromoAdapter.setProducts(promo.products);
        holder.mSkuPromoAdapter.notifyDataSetChanged();
    }

    /**
     * The mix-and-match section starts right after the header. With a header and 2 promos,
     * position 1 gives index 0, position 2 gives index 1, and position 3 returns null.
     */
    private HealthMixAndMatchPromotion getMnmPromo(int position) {
        if (mMixAndMatchPromotions == null) {
            return null;
        }
        int index = position - (mHeaderView == null ? 0 : 1);
        if (index < 0 || index >= mMixAndMatchPromotions.size()) {
            return null;
        }
        return mMixAndMatchPromotions.get(index);
    }

    /**
     * Always returns a two-element array, with nulls for slots that have no product. With a
     * header, 1 mix-and-match promo, 2 SKU promos and 5 products, position 4 gives index 0 and
     * products 0 and 1. Position 6 gives index 2 and product 4, with null on the right because 5
     * is not greater than 5.
     */
    private PiProduct[] getPiProduct(int position) {
        PiProduct[] products = new PiProduct[]{null, null};
        if (mPiProductsLists != null) {
            int index = position - (mHeaderView == null ? 0 : 1);
            index -= (mSkuPromotions == null ? 0 : mSkuPromotions.size());
            index -= (mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size());
            if (index >= 0 && index < getPiProductDisplaySize()) {
                products[0] = mPiProductsLists.get(index * 2);

                if (mPiProductsLists.size() > (index * 2) + 1) {
                    products[1] = mPiProductsLists.get((index * 2) + 1);
                }
            }
        }
        return products;
    }

    /**
     * The number of product rows is half the list size rounded up: 4 products give 2 rows, 5 give
     * 3, and none gives 0.
     */
    private int getPiProductDisplaySize() {
        if (mPiProductsLists == null) {
            return 0;
        }
        int size = mPiProductsLists.size();
        return size % 2 == 0 ? size / 2 : size / 2 + 1;
    }

    /**
     * SKU promotions follow the mix-and-match cells. With a header and 2 mix-and-match promos,
     * position 3 gives index 0.
     */
    private HealthSkuPromotion getSkuPromo(int position) {
        if (mSkuPromotions == null) {
            return null;
        }
        int index = position - (mHeaderView == null ? 0 : 1);
        index -= (mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size());
        if (index < 0 || index >= mSkuPromotions.size()) {
            return null;
        }
        return mSkuPromotions.get(index);
    }

    /**
     * Builds one impression batch that lists every product of the promotion under a list name made
     * from the prefix and the promotion url, with name and brand overridden to empty and at most
     * 50 items per batch. A null promotion yields no batch.
     */
    private EventBuilderBatch pingGAImpressionSkuPromotionView (HealthSkuPromotion skuPromotion) {
        if(skuPromotion != null) {
            String listName = StringUtils.join("_", "sku_promotion_box", skuPromotion.url);
            return new EventBuilderBatch(GTMUtils
                    .ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                    .setProductListMabsRefId(skuPromotion.mMabsRefId)
                    .addProducts(skuPromotion.products.toArray(new OCCProduct[0]))
                    .overrideName("").overrideBrand("")
                    .setMaxDataCountInBatch(50));
        }
        return null;
    }

    /**
     * @param promo mmnPromotion
     */
    public void addMnmPromotion(HealthMixAndMatchPromotion promo) {
        // The list is appended to without any adapter notification, so the caller has to notify
        // before the new cell appears.
        if(mMixAndMatchPromotions == null) {
            mMixAndMatchPromotions = new ArrayList<>();
        }
        mMixAndMatchPromotions.add(promo);
    }

    /**
     * @param piList health product list
     */
    public void addPiProduct(List<PiProduct> piList) {
        // Replaces the whole product list instead of appending to it. A null argument leaves the
        // list empty, which gives zero product rows.
        if (mPiProductsLists == null) {
            mPiProductsLists = new ArrayList<>();
        }

        mPiProductsLists.clear();
        if (piList != null) {
            mPiProductsLists.addAll(piList);
        }
    }

    /**
     * @param promo promotion
     */
    public void addSkuPromotion(HealthSkuPromotion promo) {
        // Appends one SKU cell; as with mix-and-match promos, no notify is sent.
        if(mSkuPromotions == null) {
            mSkuPromotions = new ArrayList<>();
        }
        mSkuPromotions.add(promo);
    }

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        // Only SKU promotion cells produce an impression batch; every other position yields null,
        // which matches isImpressionTrackingItem.
        return getItemViewType(position) == R.layout.element_health_landing_listview_commonpromotion_cell ?
                pingGAImpressionSkuPromotionView(getSkuPromo(position)) : null;
    }

    /**
     * @param context Context of application
     * @param viewHolder Filled for particular holder
     * @param leftProduct left product data
     * @param rightProduct right product data
     * @param leftProductRating left product rating
     * @param rightProductRating right product rating
     */
    protected void drawReviewStars(Context context, PiProductViewHolder viewHolder, PiProduct leftProduct, PiProduct rightProduct,
                                float leftProductRating, float rightProductRating) {
        // Hidden star rows use INVISIBLE, so the row keeps its height whether or not a product
        // shows a rating.
        if(leftProduct.showRating()) {
            viewHolder.mLinearLayoutLeftStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context,
                    leftProductRating,
                    false,
                    viewHolder.mIvLeftStar1, viewHolder.mIvLeftStar2, viewHolder.mIvLeftStar3, viewHolder.mIvLeftStar4, viewHolder.mIvLeftStar5);

            viewHolder.mTvLeftOverallRating.setText(leftProduct.getRating());
            // The numeric rating text is set but kept hidden, leaving only the stars and the
            // review count visible.
            viewHolder.mTvLeftOverallRating.setVisibility(View.GONE);
            viewHolder.mTvLeftReviewCount.setText(leftProduct.getReviewCountTag());
        }
        else {
            viewHolder.mLinearLayoutLeftStar.setVisibility(View.INVISIBLE);
        }

        // A missing right product is treated like one with no rating to show.
        if(rightProduct != null && rightProduct.showRating()) {
            viewHolder.mLinearLayoutRightStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context,
                    rightProductRating,
                    false,
                    viewHolder.mIvRightStar1, viewHolder.mIvRightStar2, viewHolder.mIvRightStar3, viewHolder.mIvRightStar4, viewHolder.mIvRightStar5);

            viewHolder.mTvRightOverallRating.setText(rightProduct.getRating());
            viewHolder.mTvRightOverallRating.setVisibility(View.GONE);
            viewHolder.mTvRightReviewCount.setText(rightProduct.getReviewCountTag());
        }
        else {
            viewHolder.mLinearLayoutRightStar.setVisibility(View.INVISIBLE);
        }
    }

    /******************************************************************************
     *
     * Methods of RecyclerView.Adapter
     *
     ******************************************************************************/
    @Override
    public int getItemCount() {
        // Neither promotion list is null-checked here; both start as empty lists and are only ever
        // appended to.
        int mnmPromotionCellNum = mMixAndMatchPromotions.size();
        int skuPromotionCellNum = mSkuPromotions.size();
        int headerViewCellNum = mHeaderView == null ? 0 : 1;
        int productCellNum = getPiProductDisplaySize();
        // Sum in section order. For example, a header, 2 mix-and-match promos, 3 SKU promos, 5
        // products (3 rows) and an active load give 1+2+3+3+1 = 10.
        int loadingCellNum = mCallingNext ? 1 : 0;

        // header cell + mixnmatch cells + sku promotion cells + product cells + loading cells
        return headerViewCellNum + mnmPromotionCellNum + skuPromotionCellNum + productCellNum + loadingCellNum;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks follow the same section order as getItemCount, each subtracting the size of
        // the section before it. With no header, 1 mix-and-match, 1 SKU and 4 products, position 0
        // is mix-and-match, 1 is SKU, 2 and 3 are product rows, and 4 is loading only while
        // mCallingNext is true.
        if (mHeaderView != null && position == 0) {
            return R.layout.element_health_landing_listview_header;
        }
        int index = (position - (mHeaderView == null ? 0 : 1));
        if (index < mMixAndMatchPromotions.size()) {
            return R.layout.element_health_landing_listview_mnmpromotion_cell;
        }
        index -= mMixAndMatchPromotions.size();
        if (index < mSkuPromotions.size()) {
            return R.layout.element_health_landing_listview_commonpromotion_cell;
        }
        index -= mSkuPromotions.size();
        if(index < getPiProductDisplaySize()) {
            return R.layout.element_common_pi_product_listview_cell;
        }
        index -= getPiProductDisplaySize();
        if(index == 0 && mCallingNext) {
            return R.layout.element_listview_loading_cell;
        }

        // Reached for positions past every section, such as when the loading flag is off.
        return R.layout.element_listview_empty_cell;
    }

    /**
     * Inflated from the loading layout and never bound.
     */
    protected class LoadingViewHolder extends ViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * The product colour is used only when ColorUtils accepts it as a colour code and
     * Color.parseColor also accepts it; otherwise the default blue from the constructor is kept.
     */
    protected int getPromotionColor(PiProduct product) {
        int color = mPromotionDefaultColor;
        if (ColorUtils.isColorCode(product.getPromoColor())) {
            try {
                color = Color.parseColor(product.getPromoColor());
            } catch (Exception ignore) {
            }
        }
        return color;
    }

    @Override
    public boolean isImpressionTrackingItem(int position) {
        // Only SKU promotion cells take part in impression tracking.
        return getItemViewType(position) == R.layout.element_health_landing_listview_commonpromotion_cell;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener listener) {
        mAdvancePromotionBoxListener = listener;
    }

    /**
     * The notification is sent before the flag changes, and the order matters. When turning off,
     * getItemCount still includes the loading cell, so count-1 is its position. When turning on,
     * the count does not yet include it, so the current count is where it is inserted. Calls that
     * leave the flag unchanged notify nothing.
     */
    public void setCallingNext(boolean calling) {
        if (mCallingNext && ! calling) {
            notifyItemRemoved(getItemCount() - 1);
        }
        else if (! mCallingNext && calling) {
            notifyItemInserted(getItemCount());
        }
        mCallingNext = calling;
    }

    /**
     * Setting or clearing the header shifts every other position by one, and no notification is
     * sent here.
     */
    public void setHeaderView(HealthLandingFragment.LandingHeader headerView) {
        mHeaderView = headerView;
    }

    public void setListener(LandingCommonAdapter.Listener listener) {
        mListener = listener;
    }

    /**
     * Mix-and-match holders copy this listener into their inner adapter when they are constructed,
     * so holders built before this call keep the earlier value there.
     */
    public void setRequestGaPingListener(RequestGaPingListener listener) {
        mRequestGaPingListener = listener;
    }

    /**
     * A mix-and-match cell with a title, an optional description and a horizontal list of the
     * promotion's packages.
     */
    protected class MnmPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle) protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription) protected HKTVTextView descriptionTv;
        @BindView(R.id.rvMixAndMatch) protected androidx.recyclerview.widget.RecyclerView mnmRv;

        private LandingHealthPackagePromotionAdapter mMinAndMatchPromoAdapter;
        private HealthMixAndMatchPromotion mMnmPromo;

        public MnmPromotionViewHolder(@NonNull View itemView) {
            super(itemView);
            // Runs after the base constructor has bound the views, so mnmRv is already set. A
            // horizontal layout manager is added only if the layout did not supply one.
            if (mnmRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
                mnmRv.setLayoutManager(layoutManager);
            }

            mMinAndMatchPromoAdapter = new LandingHealthPackagePromotionAdapter();
            mMinAndMatchPromoAdapter.setListener(new LandingHealthPackagePromotionAdapter.Listener() {
                @Override
                public void onMinAndMatchClick(ThresholdPromotion product, int position) {
                    if (HealthLandingRecyclerAdapter.this.mListener != null) {
                        HealthLandingRecyclerAdapter.this.mListener.onMinAndMatchClick(product.code);
                    }
                    if (HealthLandingRecyclerAdapter.this.mRequestGaPingListener != null) {
                        String tabName = mMnmPromo.name;
                        String promotionCode = product.code;
                        String listName = "mixnmatch_box_" + tabName;
                        HealthLandingRecyclerAdapter.this.mRequestGaPingListener.onRequestGaPing(
                                GTMUtils.gaEventBuilder("mixnmatch_box")
                                        .setLabelId(StringUtils.getFirstNonEmptyString(tabName, "undefined_tab_name"),
                                                StringUtils.getFirstNonEmptyString(promotionCode, "NA")));

                        HealthLandingRecyclerAdapter.this.mRequestGaPingListener.onRequestEcommPromoPing(
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, listName)
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(promotionCode, "NA"),
                                                StringUtils.getFirstNonEmptyString(product.name, "NA"),
                                                String.valueOf(position)
                                        )
                        );
                    }
                }
            });
            // Copies the listener's current value, so later calls to setRequestGaPingListener do
            // not reach this inner adapter.
            mMinAndMatchPromoAdapter.setRequestGaPingListener(HealthLandingRecyclerAdapter.this.mRequestGaPingListener);
            mnmRv.setAdapter(mMinAndMatchPromoAdapter);
        }

        @OnClick(R.id.llMore)
        protected void mnmPromoMore() {
            // Ignores the tap until a promo has been bound to this holder.
            if (mMnmPromo == null) {
                return;
            }
            if (mListener != null) {
                mListener.onMinAndMatchMoreClick(mMnmPromo.name, mMnmPromo.url);
            }

            if (HealthLandingRecyclerAdapter.this.mRequestGaPingListener != null) {
                String tabName = mMnmPromo.name;
                HealthLandingRecyclerAdapter.this.mRequestGaPingListener.onRequestGaPing(
                        GTMUtils.gaEventBuilder("mixnmatch_box_see_all")
                                .setLabelId(StringUtils.getFirstNonEmptyString(tabName, "undefined_tab_name")));
            }
        }

    }

    /**
     * Two product slots per row. Every id listed below must exist in the inflated layout, because
     * the base ViewHolder binds them all with ButterKnife.
     */
    protected class PiProductViewHolder extends ViewHolder {
        @BindView(R.id.llPiProduct) LinearLayout mLinearLayoutPiProduct;
        @BindView(R.id.llHeaderImage) LinearLayout mHeaderImageBlock;
        @BindView(R.id.ivHeaderImage) ImageView mIvHeaderImage;

        @BindView(R.id.rlLeft) RelativeLayout mRelativeLayoutLeft;
        @BindView(R.id.rlRight) RelativeLayout mRelativeLayoutRight;

        @BindView(R.id.llLeftStar) LinearLayout mLinearLayoutLeftStar;
        @BindView(R.id.llRightStar) LinearLayout mLinearLayoutRightStar;

        @BindView(R.id.ivLeftStar1) ImageView mIvLeftStar1;
        @BindView(R.id.ivLeftStar2) ImageView mIvLeftStar2;
        @BindView(R.id.ivLeftStar3) ImageView mIvLeftStar3;
        @BindView(R.id.ivLeftStar4) ImageView mIvLeftStar4;
        @BindView(R.id.ivLeftStar5) ImageView mIvLeftStar5;

        @BindView(R.id.ivRightStar1) ImageView mIvRightStar1;
        @BindView(R.id.ivRightStar2) ImageView mIvRightStar2;
        @BindView(R.id.ivRightStar3) ImageView mIvRightStar3;
        @BindView(R.id.ivRightStar4) ImageView mIvRightStar4;
        @BindView(R.id.ivRightStar5) ImageView mIvRightStar5;

        @BindView(R.id.tvLeftOverallRating) TextView mTvLeftOverallRating;
        @BindView(R.id.tvRightOverallRating) TextView mTvRightOverallRating;
        @BindView(R.id.tvLeftReviewCount) TextView mTvLeftReviewCount;
        @BindView(R.id.tvRightReviewCount) TextView mTvRightReviewCount;

        @BindView(R.id.tvLeftStore) TextView mTvLeftStore;
        @BindView(R.id.tvRightStore) TextView mTvRightStore;

        @BindView(R.id.ibLeftQuickaddCart) ImageButton mIbLeftQuickAddCart;
        @BindView(R.id.ibRightQuickaddCart) ImageButton mIbRightQuickaddCart;
        @BindView(R.id.ibLeftQuickaddList) ImageButton mIbLeftQuickAddList;
        @BindView(R.id.ibRightQuickaddList) ImageButton mIbRightQuickaddList;

        @BindView(R.id.tvLeftPromotionText) HKTVTextView mTvPromotionText;

        @BindView(R.id.tvRightPromotionText) HKTVTextView mTvRightPromotionText;
        @BindView(R.id.llLeftDetail) LinearLayout mLinearLayoutDetail;
        @BindView(R.id.rlLeftDetail) RelativeLayout mRelativeLayoutDetail;
        @BindView(R.id.tvLeftDetail) TextView mTvLeftDetail;
        @BindView(R.id.tvRightDetail) TextView mTvRightDetail;
        @BindView(R.id.llRightDetail) LinearLayout mLinearLayoutRightDetail;
        @BindView(R.id.rlRightDetail) RelativeLayout mRelativeLayoutRightDetail;

        @BindView(R.id.ivLeftImage) SimpleDraweeView mIvLeftImage;
        @BindView(R.id.ivRightImage) SimpleDraweeView ivRightImage;

        @BindView(R.id.tvLeftName) TextView mTvLeftName;
        @BindView(R.id.tvRightName) TextView mTvRightName;

        @BindView(R.id.tvLeftFirstPrice) PriceTextView mTvLeftFirstPrice;
        @BindView(R.id.tvLeftSecondPrice) PriceTextView mTvLeftSecondPrice;
        @BindView(R.id.tvLeftVipPriceTag) TextView mTvLeftVipPriceTag;
        @BindView(R.id.ivLeftMallDollar) MallDollarIconImageView mIvLeftMallDollar;

        @BindView(R.id.tvRightFirstPrice) PriceTextView mTvRightFirstPrice;
        @BindView(R.id.tvRightSecondPrice) PriceTextView mTvRightSecondPrice;
        @BindView(R.id.tvRightVipPriceTag) TextView mTvRightVipPriceTag;
        @BindView(R.id.ivRightMallDollar) MallDollarIconImageView mIvRightMallDollar;

        @BindView(R.id.tvLeftDeliveryLabelName) TextView mTvLeftDeliveryLabelName;
        @BindView(R.id.tvRightDeliveryLabelName) TextView mTvRightDeliveryLabelName;
        @BindView(R.id.llLeftDeliveryLabel) LinearLayout mLinearLayoutLeftDeliveryLabel;
        @BindView(R.id.llRightDeliveryLabel) LinearLayout mLinearLayoutRightDeliveryLabel;
        @BindView(R.id.ivLeftDeliveryLabelIcon) ImageView mIvLeftDeliveryLabelIcon;
        @BindView(R.id.ivRightDeliveryLabelIcon) ImageView mIvRightDeliveryLabelIcon;
        @BindView(R.id.ivLeftStockText) HKTVTextView mLeftStockText;
        @BindView(R.id.ivRightStockText) HKTVTextView mIvRightStockText;



        public PiProductViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @OnClick(R.id.ivLeftImage)
        protected void clickProductLeft() {
            // The tap is dropped when the app-wide click detector rejects the event.
            if(!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            // The product is looked up again from the current adapter position instead of being
            // cached at bind time, so the click reflects the data now at this row.
            int adapterPosition = getAdapterPosition();
            PiProduct product = getPiProduct(adapterPosition)[0];
            // A product without a code is ignored; the listener receives the product's OCC price
            // object as the clicked product.
            if(mListener != null && product != null && !TextUtils.isEmpty(product.code)) {
                OCCProduct occProduct = product.getOccProductPrice();
                mListener.onProductClick(occProduct);
            }
        }

        @OnClick(R.id.ivRightImage)
        protected void clickProductRight() {
            if(!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            int adapterPosition = getAdapterPosition();
            // Index 1 is null for the last row of an odd-length list, and the null check makes
            // such a tap do nothing.
            PiProduct product = getPiProduct(adapterPosition)[1];
            if(mListener != null && product != null && !TextUtils.isEmpty(product.code)) {
                OCCProduct occProduct = product.getOccProductPrice();
                mListener.onProductClick(occProduct);
            }
        }

        @OnClick protected void clickPromotionLeft() {
            int adapterPosition = getAdapterPosition();
            PiProduct product = getPiProduct(adapterPosition)[0];
            // Forwards only when the product has a promotion link.
            if(mListener != null && product != null && !TextUtils.isEmpty(product.getPromoLink())) {
                mListener.urlClicked(product);
            }
        }
        @OnClick protected void  clickPromotionRight() {
            int adapterPosition = getAdapterPosition();
            PiProduct product = getPiProduct(adapterPosition)[1];
            if(mListener != null && product != null && !TextUtils.isEmpty(product.getPromoLink())) {
                mListener.urlClicked(product);
            }
        }
    }

    /**
     * A SKU promotion cell with a title, an optional description, a mabs tag and a horizontal
     * product list.
     */
    protected class CommonPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle) protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription) protected HKTVTextView descriptionTv;
        @BindView(R.id.ivMabsRefIdTag) protected ImageView mIvMabsRefIdTag;
        @BindView(R.id.rvSku) protected androidx.recyclerview.widget.RecyclerView productRv;

        private LandingSkuPromotionAdapter mSkuPromoAdapter;
        private HealthSkuPromotion mSkuPromo;

        public CommonPromotionViewHolder(@NonNull View itemView) {
            super(itemView);
            // As in the mix-and-match holder, a horizontal layout manager is added only if the
            // layout did not provide one.
            if (productRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
                productRv.setLayoutManager(layoutManager);
            }
            // The same inner adapter instance is kept for the life of this holder; each bind only
            // swaps its product list.
            mSkuPromoAdapter = new LandingSkuPromotionAdapter(itemView.getContext(), R.layout.element_health_landing_listview_skupromotion_listview_cell, true);
            mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promotionModel) {
                    if (mListener != null) {
                        mListener.onMinAndMatchMoreClick(promotionModel.getCode(), promotionModel.getClickThroughUrl());
                        mListener.onMarketingLabelClick(product, promotionModel);
                    }
                }
            });
            mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {

                @Override
                public void onProductAddToCart(OCCProduct product, int position) {
                    if (HealthLandingRecyclerAdapter.this.mListener != null) {
                        HealthLandingRecyclerAdapter.this.mListener.onProductAddToCart(product, position);
                    }
                }

                @Override
                public void onProductClick(OCCProduct product) {
                    if (HealthLandingRecyclerAdapter.this.mListener != null) {
                        HealthLandingRecyclerAdapter.this.mListener.onProductClick(product);
                    }

                    // Product Click
                    String listName = mSkuPromo.url;
                    // A product's own mabs id, when present, replaces the box list name for the
                    // ecommerce event.
                    String listNameMabs = TextUtils.isEmpty(product.getMabsid()) ? "sku_promotion_box_" + listName : product.getMabsid();

                    // Label fields fall back to "NA", and the last field is "mabs_" plus the
                    // product's mabs id, or "mabs_false" when it has none.
                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                            .setCategoryId("personalcare_and_health")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "NA"),
                                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
                            )
                            .ping(itemView.getContext());

                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listNameMabs)
                            .setProductListNameScreenName("personalcare_and_health")
                            .addProduct(product, getAdapterPosition())
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
                            .ping(itemView.getContext());

                    KafkaUtils.pingSelectItem(itemView.getContext(), product, getAdapterPosition(), "", 1,
                            StringUtils.join("_", "sku_promotion_box", mSkuPromo.url), "sku_promotion_box", "personalcare_and_health", mSkuPromo.mMabsRefId);

                }

                @Override
                public void onPromotionClick(OCCProduct product) {
                    if (mListener != null) {
                        mListener.onPromotionClick(product);
                    }

                    // Promotion Click
                    if (HealthLandingRecyclerAdapter.this.mRequestGaPingListener != null && mSkuPromo != null && product != null)
                    {
                        String promotionCode = PromotionUtils.getPromotionCode(product);

                        HealthLandingRecyclerAdapter.this.mRequestGaPingListener.onRequestGaPing(
                                GTMUtils.gaEventBuilder("sku_promotion_box_promotion")
                                        .setLabelId(
                                                StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                                StringUtils.getFirstNonEmptyString(promotionCode, "NA")
                                        ));
                    }
                }
            });
            productRv.setAdapter(mSkuPromoAdapter);
        }

        @OnClick(R.id.llMore)
        protected void skuPromoMore() {
            // Ignores the tap until a SKU promotion has been bound.
            if (mSkuPromo == null) {
                return;
            }
            if (mListener != null) {
                // The promotion url is passed as both of the last two arguments.
                mListener.onProductMoreClick(mSkuPromo.name, mSkuPromo.url, mSkuPromo.url);
            }

            // Unlike the mix-and-match see-all, this event is sent directly, with no ping
            // listener, and its label records whether the promotion has a mabs reference id.
            GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                    .setCategoryId("personalcare_and_health")
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                            StringUtils.isNullOrEmpty(mSkuPromo.mMabsRefId) ? "mabs_false" : "mabs_" + mSkuPromo.mMabsRefId
                        )
                    .ping(itemView.getContext());
        }
    }

    /**
     * Wraps the fragment's shared header root view; its content is refreshed in onBindViewHolder,
     * not bound here.
     */
    protected class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding in the base constructor means each subclass's @BindView fields are already
            // set when its own constructor body runs, which the nested-list setup relies on.
            ButterKnife.bind(this, itemView);
        }
    }
}
