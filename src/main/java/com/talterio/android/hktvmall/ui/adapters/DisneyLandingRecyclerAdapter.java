/*
 * Feeds a vertical RecyclerView for a Disney landing page as one flat sequence of rows: an
 * optional header, then mix-and-match promotion boxes, then SKU promotion boxes, then rows holding
 * two recommended products each, then an optional loading row. getItemCount, getItemViewType and
 * the getMnmPromo, getSkuPromo and getPiProduct lookups all use that order and subtract the sizes
 * of earlier sections to find an index, so they must change together. Layout resource ids double
 * as view types, and onCreateViewHolder maps each one to a holder class whose bound views a
 * matching bind method fills. Clicks from every holder leave through the Listener and the GA ping
 * listener set from outside.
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
import com.talterio.android.hktvlib.bg.objects.occ.DisneyMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.DisneySkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.homes.DisneyLandingFragment;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DisneyLandingRecyclerAdapter extends RecyclerView.Adapter<DisneyLandingRecyclerAdapter.ViewHolder> {

    private static final String TAG = DisneyLandingRecyclerAdapter.class.getSimpleName();

    /**
     * Fallback background for a product's promotion label, read once from resources;
     * getPromotionColor returns it when the product's own colour is missing or cannot be parsed.
     */
    protected final int mPromotionDefaultColor;
    /**
     * Format string from resources that takes the product's colour count as its only argument;
     * used to build the "more colours" part of a product's detail line.
     */
    private String mMoreColorFormat;

    /**
     * When non-null, it takes adapter position 0, and every position lookup shifts by one. Its
     * root view is reused as the header row rather than being inflated here.
     */
    private DisneyLandingFragment.LandingHeader mHeaderView;
    private List<DisneySkuPromotion> mSkuPromotions = new ArrayList<>();
    private List<DisneyMixAndMatchPromotion> mMixAndMatchPromotions = new ArrayList<>();
    /**
     * Flat list of recommended products that is shown two per row; stays null until addPiProduct
     * is first called, and every reader checks for that.
     */
    private List<PiProduct> mPiProductsLists;
    private LandingCommonAdapter.Listener mListener;
    /**
     * True while a loading row is appended after the last product row; changed only through
     * setCallingNext so the RecyclerView gets a matching insert or remove notice.
     */
    private boolean mCallingNext;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    /**
     * VIP flag and membership level are read from the token package once, in the constructor, so a
     * login or membership change only shows up in a new adapter.
     */
    private boolean mVip;
    private String mMembershipLevel;
    private RequestGaPingListener mRequestGaPingListener;
    /**
     * SKU promotions that have already sent an impression ping; the set relies on
     * DisneySkuPromotion's equals and hashCode to skip repeats.
     */
    private Set<DisneySkuPromotion> mShowedSkuPromotions = new HashSet();

    /**
     * Needs an Activity only for resources; the token singleton must already hold an OCC token
     * package, since its VIP fields are read straight away.
     */
    public DisneyLandingRecyclerAdapter(Activity activity) {
        mPromotionDefaultColor = activity.getResources().getColor(R.color.element_promotion_pi_blue);
        mMoreColorFormat = activity.getResources().getString(R.string.element_product_listview_cell_morecolor);

        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    public void setListener(LandingCommonAdapter.Listener listener) {
        mListener = listener;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener advancePromotionBoxListener) {
        mAdvancePromotionBoxListener = advancePromotionBoxListener;
    }

    public void setRequestGaPingListener(RequestGaPingListener bannerGaPingListener) {
        this.mRequestGaPingListener = bannerGaPingListener;
    }

    public void setHeaderView(DisneyLandingFragment.LandingHeader headerView) {
        mHeaderView = headerView;
    }

    /**
     * Appends one box to the SKU section; no change notification is sent here, so the caller must
     * notify after adding.
     */
    public void addSkuPromotion(DisneySkuPromotion skuPromotion) {
        if (mSkuPromotions == null) {
            mSkuPromotions = new ArrayList<>();
        }
        mSkuPromotions.add(skuPromotion);
    }


    /**
     * Appends one box to the mix-and-match section, which is drawn before the SKU section; as with
     * SKU boxes, nothing is notified here.
     */
    public void addMnmPromotion(DisneyMixAndMatchPromotion mnmPromotion) {
        if (mMixAndMatchPromotions == null) {
            mMixAndMatchPromotions = new ArrayList<>();
        }
        mMixAndMatchPromotions.add(mnmPromotion);
    }

    /**
     * Replaces the product list instead of appending to it: the list is cleared first, and a null
     * argument leaves it empty, which gives zero product rows.
     */
    public void addPiProduct(List<PiProduct> piProducts) {
        if (mPiProductsLists == null) {
            mPiProductsLists = new ArrayList<>();
        }
        mPiProductsLists.clear();
        if (piProducts != null)
            mPiProductsLists.addAll(piProducts);
    }

    /**
     * Notifies before the flag changes, because getItemCount still counts the old state. Turning
     * off: with 10 rows including the loader, item 9 is removed. Turning on: with 9 rows, the new
     * loader is inserted at 9, the index it will have once the flag is true.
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
    public int getItemCount() {
        // Product rows are ceil(size / 2), from getPiProductDisplaySize. Example: header, 2
        // mix-and-match, 3 SKU boxes, 5 products and loading gives 1 + 2 + 3 + 3 + 1 = 10.
        return (mHeaderView == null ? 0 : 1) + mSkuPromotions.size() + mMixAndMatchPromotions.size() + getPiProductDisplaySize() + (mCallingNext ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if ((null != mHeaderView) && (0 == position)) {
            type = R.layout.element_disney_landing_listview_header;
        } else {
            int tmpPosition = position - (mHeaderView == null ? 0 : 1);
            if (tmpPosition < mMixAndMatchPromotions.size()) {
                // mnm promotion
                type = R.layout.element_disney_landing_listview_mnmpromotion_cell;
            } else {
                tmpPosition -= mMixAndMatchPromotions.size();
                if (tmpPosition < mSkuPromotions.size()) {
                    // sku promotion
                    type = R.layout.element_disney_landing_listview_commonpromotion_cell;
                } else {
                    tmpPosition = tmpPosition - mSkuPromotions.size();
                    if (tmpPosition < getPiProductDisplaySize()) {
                        // pi product
                        type = R.layout.element_disney_pi_product_listview_cell;
                    } else {
                        tmpPosition = tmpPosition - getPiProductDisplaySize();
                        if (0 == tmpPosition && mCallingNext) {
                            // call next
                            type = R.layout.element_listview_loading_cell;
                        } else {
                            // nothing
                            type = R.layout.element_listview_empty_cell;
                        }
                    }
                }
            }
        }
        return type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        ViewHolder holder;
        switch (viewType) {
            case R.layout.element_disney_landing_listview_header:
                if (mHeaderView == null) {
                    // normally shouldn't happen
                    view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                    holder = new ViewHolder(view);
                } else {
                    // Reuses the one header root view held by the header object instead of
                    // inflating, so that view must not already have a parent when this holder is
                    // created.
                    holder = new HeaderViewHolder(mHeaderView.mRootView);
                }
                break;
            case R.layout.element_disney_landing_listview_mnmpromotion_cell:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                holder = new MnmPromotionViewHolder(view);

                break;
            case R.layout.element_disney_landing_listview_commonpromotion_cell:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                holder = new CommonPromotionViewHolder(view);

                break;
            case R.layout.element_disney_pi_product_listview_cell:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                holder = new PiProductViewHolder(view);

                break;
            case R.layout.element_listview_loading_cell:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                holder = new LoadingViewHolder(view);

                break;

            default:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                holder = new ViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            mHeaderView.mYmalView.refreshUI();

        } else if (holder instanceof MnmPromotionViewHolder) {
            bindMnmPromoViewHolder((MnmPromotionViewHolder) holder, getMnmPromo(position));

        } else if (holder instanceof CommonPromotionViewHolder) {
            bindSkuPromoViewHolder((CommonPromotionViewHolder) holder, getSkuPromo(position));

        } else if (holder instanceof PiProductViewHolder) {
            bindPiProductViewHolder((PiProductViewHolder) holder, getPiProduct(position));
        }
    }


    /**
     * Stores the promotion on the holder because the holder's click handlers read it later; the
     * nested adapter gets the new promotion list and is fully refreshed, since holders are
     * recycled between boxes.
     */
    private void bindMnmPromoViewHolder(MnmPromotionViewHolder holder, DisneyMixAndMatchPromotion promo) {
        if (promo == null) {
            return;
        }

        holder.titleTv.setText(promo.name);
        holder.descriptionTv.setText(promo.description);
        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(promo.description) ? View.GONE : View.VISIBLE);
        holder.mMnmPromo = promo;

        holder.mMinAndMatchPromoAdapter.setData(promo.mixAndMatchPromotion);
        holder.mMinAndMatchPromoAdapter.notifyDataSetChanged();

    }

    /**
     * Returns null for positions outside the mix-and-match section, and the bind method then
     * leaves the holder as it was. Example: with a header, position 1 maps to index 0.
     */
    private DisneyMixAndMatchPromotion getMnmPromo(int position) {
        if (mMixAndMatchPromotions == null) {
            return null;
        }

        int headerSize = mHeaderView == null ? 0 : 1;
        position -= headerSize;
        if (position < 0 || position >= mMixAndMatchPromotions.size()) {
            return null;
        }

        return mMixAndMatchPromotions.get(position);
    }

    /**
     * Same pattern as the mix-and-match binder; the tag icon is shown only when the promotion
     * carries a non-empty ref id, and the nested product adapter is given the new products and
     * refreshed.
     */
    private void bindSkuPromoViewHolder(CommonPromotionViewHolder holder, DisneySkuPromotion promo) {
        if(promo == null){
            return;
        }
        holder.titleTv.setText(promo.name);
        holder.descriptionTv.setText(promo.description);
        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(promo.description) ? View.GONE : View.VISIBLE);
        holder.mIvMabsRefIdTag.setVisibility(!TextUtils.isEmpty(promo.mMabsRefId) ? View.VISIBLE : View.GONE);

        holder.mSkuPromo = promo;
        holder.mSkuPromoAdapter.setProducts(promo.products);
        holder.mSkuPromoAdapter.notifyDataSetChanged();
    }

    /**
     * Subtracts the header and the whole mix-and-match section, because SKU boxes come after it.
     * Example: header plus 2 mix-and-match boxes puts SKU index 0 at position 3.
     */
    private DisneySkuPromotion getSkuPromo(int position) {
        if (mSkuPromotions == null) {
            return null;
        }

        int headerSize = mHeaderView == null ? 0 : 1;
        position -= headerSize;
        position -= mMixAndMatchPromotions != null ? mMixAndMatchPromotions.size() : 0;
        if (position < 0 || position >= mSkuPromotions.size()) {
            return null;
        }

        return mSkuPromotions.get(position);
    }

    /**
     * Receives the two-slot pair from getPiProduct: slot 0 is the left product and slot 1 the
     * right product or null. Each field is reset on every bind because holders are recycled
     * between rows.
     */
    private void bindPiProductViewHolder(PiProductViewHolder holder, PiProduct... products) {
        holder.mIbLeftQuickAddCart.setVisibility(View.GONE);
        holder.mIbRightQuickaddCart.setVisibility(View.GONE);
        holder.mIbLeftQuickAddList.setVisibility(View.GONE);
        holder.mIbRightQuickaddList.setVisibility(View.GONE);
        holder.mHeaderImageBlock.setBackgroundResource(R.drawable.bg_element_landing_line_disney);
        holder.mIvHeaderImage.setBackgroundResource(R.color.bg_disney_landing_background);
        holder.mIvHeaderImage.setImageResource(R.drawable.bg_disney_youmayalsolike_title);
        holder.mLinearLayoutPiProduct.setBackgroundColor(Color.parseColor("#f5f5f5"));
        // The recommendation title banner shows only on the first product row, found by taking one
        // header slot and both promotion counts off the adapter position and testing for zero.
        if (holder.getAdapterPosition() - 1 - mSkuPromotions.size() - mMixAndMatchPromotions.size() == 0) {
            // pi first row
            holder.mHeaderImageBlock.setVisibility(View.VISIBLE);
        } else {
            holder.mHeaderImageBlock.setVisibility(View.GONE);
        }
        // Slot 0 is filled for any position inside the product section, while slot 1 is null on
        // the last row when the product count is odd, and that is what switches the row to one
        // column.
        PiProduct leftProduct = products[0];
        PiProduct rightProduct = products[1];
        float leftProductRating = 0;
        float rightProductRating = 0;
        boolean oneColumn = products[1] == null;
        final Context context = holder.itemView.getContext();
        // The promotion label is only touched when the price is shown, purchasable and not zero.
        // Otherwise it is hidden.
        if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, leftProduct.getOccProductPrice())
                && leftProduct.getOccProductPrice() != null && leftProduct.getOccProductPrice().isPurchasable() && !PriceUtils.isZeroPrice(leftProduct.getOccProductPrice())) {
            if (!TextUtils.isEmpty(leftProduct.getPromoName())) {
                int promoColor = getPromotionColor(leftProduct);
                GradientDrawable bgShape = (GradientDrawable) holder.mTvPromotionText.getBackground();
                if (bgShape != null) {
                    bgShape.setColor(promoColor);
                }
                holder.mTvPromotionText.setText(leftProduct.getPromoName());
                holder.mTvPromotionText.setVisibility(View.VISIBLE);
            } else {
                holder.mTvPromotionText.setVisibility(View.GONE);
            }
        } else {
            holder.mTvPromotionText.setVisibility(View.GONE);
        }
        // A rating that is missing or not a number is swallowed and left at 0, which
        // drawReviewStars then draws as its star value.
        try {
            leftProductRating = Float.parseFloat(leftProduct.getRating());
        } catch (Exception e) {
        }
        // Everything from here to the star drawing sits in one try block: an exception anywhere is
        // printed and stops the binding, which can leave later views showing a recycled row's
        // data.
        try {
            holder.mRelativeLayoutLeft.setVisibility(View.VISIBLE);
            // INVISIBLE, not GONE, keeps the empty right cell's space, so a lone left product
            // keeps its half-width place.
            holder.mRelativeLayoutRight.setVisibility(oneColumn ? View.INVISIBLE : View.VISIBLE);

            PriceUtils.display(holder.itemView.getContext(), leftProduct.getOccProductPrice(), holder.mTvLeftFirstPrice, holder.mTvLeftSecondPrice, holder.mTvLeftVipPriceTag);
            String imageUrl = OCCUtils.getImageLink(leftProduct.getImageLink());
            // The URL is kept as the image view's tag so a rebind with the same product skips a
            // new image request; a different URL replaces the tag and reloads.
            if (holder.mIvLeftImage.getTag() == null || !imageUrl.equals(holder.mIvLeftImage.getTag())) {
                holder.mIvLeftImage.setTag(imageUrl);
                HKTVImageUtils.loadImageForSkuThumbnail(leftProduct.getCode(), imageUrl, holder.mIvLeftImage, 500);
            }

            // Brand and name are joined with " - " only when the brand is non-empty; otherwise the
            // name alone is shown. StringUtils.getValue turns nulls into text before the
            // comparison.
            String brandAndPName = StringUtils.getValue(leftProduct.getBrandName()).equals("") ? StringUtils.getValue(leftProduct.getName()) :
                    String.format("%s - %s", StringUtils.getValue(leftProduct.getBrandName()), StringUtils.getValue(leftProduct.getName()));
            holder.mTvLeftName.setText(brandAndPName);

            if (!TextUtils.isEmpty(leftProduct.getMerchantName())) {
                holder.mTvLeftStore.setVisibility(View.VISIBLE);
                holder.mTvLeftStore.setText(leftProduct.getMerchantName());
                if (leftProduct.getStoreType() != null) {
                    // A non-null store type gets the crown icon, otherwise the plain store icon;
                    // the drawable is reset on each bind so a recycled row does not keep the other
                    // icon.
                    holder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                }else{
                    holder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_product_store), null, null, null);
                }
            } else {
                holder.mTvLeftStore.setVisibility(View.GONE);
            }

            // The detail line is hidden only when there is no packing spec and at most one colour.
            // Example: spec "500ml" with 3 colours gives "500ml // " followed by the colour format
            // filled with 3; spec only or colours only shows just that part.
            if (leftProduct.getPackingSpec().equals("") && leftProduct.getNumberOfColor() <= 1) {
                holder.mTvLeftDetail.setVisibility(View.GONE);
            } else {
                String packSpec = "";
                if (!leftProduct.getPackingSpec().equals("") && leftProduct.getNumberOfColor() > 1) {
                    String moreColorDetail = String.format(mMoreColorFormat, leftProduct.getNumberOfColor());
                    packSpec = String.format("%s // %s", leftProduct.getPackingSpec(), moreColorDetail);
                } else if (!leftProduct.getPackingSpec().equals("")) {
                    packSpec = leftProduct.getPackingSpec();
                } else if (leftProduct.getNumberOfColor() > 1) {
                    packSpec = String.format(mMoreColorFormat, leftProduct.getNumberOfColor());
                }
                holder.mTvLeftDetail.setText(packSpec);
                holder.mTvLeftDetail.setVisibility(View.VISIBLE);
            }

            // The rebate icon is driven by the product price and the VIP flag read in the
            // constructor.
            RebateUtils.displayRebatePercentage(leftProduct.getOccProductPrice(), mVip, holder.mIvLeftMallDollar);
            // The image is set but the label is then hidden, so with this code the 24-hour label
            // never shows in these rows.
            holder.mTvLeft24HLabel.setImageResource(R.drawable.ic_24h_search_result);
            holder.mTvLeft24HLabel.setVisibility(View.GONE);
            // The right cell is bound only when a second product exists; in one-column rows its
            // views keep earlier values but stay invisible.
            if (!oneColumn) {
                try {
                    rightProductRating = Float.parseFloat(rightProduct.getRating());
                } catch (Exception e) {
                }
                // Same gate as the left label: a price has to be shown, present, purchasable and
                // non-zero before a promotion name can appear.
                if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, rightProduct.getOccProductPrice())
                        && rightProduct.getOccProductPrice() != null && rightProduct.getOccProductPrice().isPurchasable() && !PriceUtils.isZeroPrice(rightProduct.getOccProductPrice())) {
                    if (!TextUtils.isEmpty(rightProduct.getPromoName())) {
                        int promoColor = getPromotionColor(rightProduct);
                        GradientDrawable bgShape = (GradientDrawable) holder.mTvRightPromotionText.getBackground();
                        if (bgShape != null) {
                            bgShape.setColor(promoColor);
                        }
                        holder.mTvRightPromotionText.setText(rightProduct.getPromoName());
                        holder.mTvRightPromotionText.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTvRightPromotionText.setVisibility(View.GONE);
                    }
                } else {
                    holder.mTvRightPromotionText.setVisibility(View.GONE);
                }
                PriceUtils.display(holder.itemView.getContext(), rightProduct.getOccProductPrice(), holder.mTvRightFirstPrice, holder.mTvRightSecondPrice, holder.mTvRightVipPriceTag);
                String imageUrl_right = OCCUtils.getImageLink(rightProduct.getImageLink());
                if (holder.ivRightImage.getTag() == null || !imageUrl_right.equals(holder.ivRightImage.getTag())) {
                    holder.ivRightImage.setTag(imageUrl_right);
                    HKTVImageUtils.loadImageForSkuThumbnail(rightProduct.getCode(), imageUrl_right, holder.ivRightImage, 500);
                }

                String brandAndPName_right = StringUtils.getValue(rightProduct.getBrandName()).equals("") ? StringUtils.getValue(rightProduct.getName())
                        : String.format("%s - %s", StringUtils.getValue(rightProduct.getBrandName()), StringUtils.getValue(rightProduct.getName()));
                holder.mTvRightName.setText(brandAndPName_right);
                // Unlike the left store line, visibility is set after the text and icon, but the
                // outcome is the same: shown only with a merchant name.
                if (!TextUtils.isEmpty(rightProduct.getMerchantName())) {
                    holder.mTvRightStore.setText(rightProduct.getMerchantName());
                    if (rightProduct.getStoreType() != null) {
                        holder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);

                    }else{
                        holder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_product_store), null, null, null);
                    }
                    holder.mTvRightStore.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvRightStore.setVisibility(View.GONE);
                }

                // Same detail-line rules as the left cell, built from the right product's packing
                // spec and colour count.
                if (rightProduct.getPackingSpec().equals("") && rightProduct.getNumberOfColor() <= 1) {
                    holder.mTvRightDetail.setVisibility(View.GONE);
                } else {
                    String packSpec_right = "";
                    if (!rightProduct.getPackingSpec().equals("") && rightProduct.getNumberOfColor() > 1) {
                        String moreColorDetail = String.format(mMoreColorFormat, rightProduct.getNumberOfColor());
                        packSpec_right = String.format("%s // %s", rightProduct.getPackingSpec(), moreColorDetail);
                    } else if (!rightProduct.getPackingSpec().equals("")) {
                        packSpec_right = rightProduct.getPackingSpec();
                    } else if (rightProduct.getNumberOfColor() > 1) {
                        packSpec_right = String.format(mMoreColorFormat, rightProduct.getNumberOfColor());
                    }
                    holder.mTvRightDetail.setText(packSpec_right);
                    holder.mTvRightDetail.setVisibility(View.VISIBLE);
                }

                RebateUtils.displayRebatePercentage(rightProduct.getOccProductPrice(), mVip, holder.mIvRightMallDollar);
                holder.mTvRight24HLabel.setVisibility(View.GONE);
            }
            // Runs last, still inside the try, so a failure earlier in the bind skips the stars
            // too.
            drawReviewStars(context, holder, leftProduct, rightProduct, leftProductRating, rightProductRating);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a row position to a pair of products, always returning a two-element array. Positions
     * outside the product section give two nulls. Example: 5 products, row index 2 gives products
     * 4 and null, because 5 > 5 fails the check for a right product.
     */
    private PiProduct[] getPiProduct(int position) {
        PiProduct[] piProducts = new PiProduct[2];
        piProducts[0] = null;
        piProducts[1] = null;
        if (this.mPiProductsLists != null) {
            int headerSize = mHeaderView == null ? 0 : 1;
            position -= headerSize;
            // Both promotion sections come before the product rows, so both sizes are taken off;
            // the order of these two subtractions does not change the result.
            position -= mSkuPromotions == null ? 0 : mSkuPromotions.size();
            position -= mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size();
            if (position >= 0 && position < getPiProductDisplaySize()) {
                piProducts[0] = mPiProductsLists.get(position * 2);
                if (mPiProductsLists.size() > position * 2 + 1)
                    piProducts[1] = mPiProductsLists.get(position * 2 + 1);
            }
        }
        return piProducts;
    }

    /**
     * Rounds the pair count up so an odd last product gets its own row: 4 products give 2 rows, 5
     * give 3, and an empty or null list gives 0.
     */
    private int getPiProductDisplaySize() {
        if (mPiProductsLists == null)
            return 0;
        int size = mPiProductsLists.size();
        boolean isEven = size % 2 == 0;
        return isEven ? size / 2 : size / 2 + 1;
    }


    /**
     * Uses INVISIBLE rather than GONE for a hidden star row so both halves keep the same height.
     * The overall rating text is filled but kept hidden; only the stars and the review count tag
     * show. The right side is null-checked because one-column rows pass a null right product.
     */
    protected void drawReviewStars(Context context, PiProductViewHolder holder, PiProduct leftProduct, PiProduct rightProduct, float leftCurrentRating, float rightCurrentRating) {
        if (leftProduct.showRating()) {
            holder.mLinearLayoutLeftStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, leftCurrentRating, false, holder.mIvLeftStar1, holder.mIvLeftStar2, holder.mIvLeftStar3, holder.mIvLeftStar4, holder.mIvLeftStar5);
            holder.mTvLeftOverallRating.setText(leftProduct.getRating());
            holder.mTvLeftOverallRating.setVisibility(View.GONE);
            holder.mTvLeftReviewCount.setText(leftProduct.getReviewCountTag());
        } else {
            holder.mLinearLayoutLeftStar.setVisibility(View.INVISIBLE);
        }
        if (rightProduct != null && rightProduct.showRating()) {
            holder.mLinearLayoutRightStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, rightCurrentRating, false, holder.mIvRightStar1, holder.mIvRightStar2, holder.mIvRightStar3, holder.mIvRightStar4, holder.mIvRightStar5);
            holder.mTvRightOverallRating.setText(rightProduct.getRating());
            holder.mTvRightOverallRating.setVisibility(View.GONE);
            holder.mTvRightReviewCount.setText(rightProduct.getReviewCountTag());
        } else {
            holder.mLinearLayoutRightStar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sends one product-impression event per promotion: a promotion already in the set returns
     * early. It is recorded only after a ping is actually sent, so with no ping listener nothing
     * is recorded and a later call can still ping.
     */
    private void pingGAImpressionSkuPromotionView(DisneySkuPromotion promo) {
        if (mShowedSkuPromotions.size() > 0 && mShowedSkuPromotions.contains(promo)) {
            return;
        }

        if (this.mRequestGaPingListener != null) {
            // The ecommerce list category is "sku_promotion_box" joined by "_" with the
            // promotion's url, matching the click events built in CommonPromotionViewHolder.
            String category = StringUtils.join("_", "sku_promotion_box", promo.url);
            this.mRequestGaPingListener.onRequestEcommProductPing(GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, category)
                    .setProductListMabsRefId(promo.mMabsRefId)
                    .addProducts(promo.products.toArray(new OCCProduct[0]))
                    .overrideName("")
                    .overrideBrand("")
                    .setMaxDataCountInBatch(50));
            mShowedSkuPromotions.add(promo);
        }
    }

    /**
     * Base holder for every row type; ButterKnife binds the subclass's annotated views and click
     * methods, so each subclass's ids must exist in the layout it is created with.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    protected class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    protected class LoadingViewHolder extends ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds one mix-and-match box; its nested horizontal list is built once per holder and given
     * new data on each bind.
     */
    protected class MnmPromotionViewHolder extends ViewHolder {

        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;
        @BindView(R.id.rvMixAndMatch)
        protected RecyclerView mnmRv;

        /**
         * Created once in the constructor and reused across binds; bindMnmPromoViewHolder only
         * swaps its data.
         */
        private LandingDisneyPackagePromotionAdapter mMinAndMatchPromoAdapter;
        /**
         * Last promotion bound to this holder; the click handlers read it when the click happens,
         * so they always act on whichever box the holder currently shows.
         */
        private DisneyMixAndMatchPromotion mMnmPromo;

        public MnmPromotionViewHolder(View itemView) {
            super(itemView);
            // A layout manager is added only when the layout did not already supply one, giving a
            // horizontal list by default.
            if (mnmRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                mnmRv.setLayoutManager(layoutManager);
            }
            mMinAndMatchPromoAdapter = new LandingDisneyPackagePromotionAdapter();
            mMinAndMatchPromoAdapter.setListener(new LandingDisneyPackagePromotionAdapter.Listener() {
                @Override
                public void onMinAndMatchClick(ThresholdPromotion minAndMatchPromotion, int position) {
                    // Forwards the tapped threshold promotion's code, then sends a GA event
                    // labelled with the box name and code, plus an ecommerce promo click whose
                    // position is the item's index in the nested list. Empty values fall back to
                    // "undefined_tab_name" or "NA".
                    if (mListener != null) {
                        mListener.onMinAndMatchClick(minAndMatchPromotion.code);
                    }
                    if (mRequestGaPingListener != null) {
                        String gaCategory = "mixnmatch_box_" + mMnmPromo.name;

                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box")
                                .setLabelId(StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name"),
                                        StringUtils.getFirstNonEmptyString(minAndMatchPromotion.code, "NA")));

                        mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, gaCategory)
                                .addPromotion(StringUtils.getFirstNonEmptyString(minAndMatchPromotion.code, "NA"),
                                        StringUtils.getFirstNonEmptyString(minAndMatchPromotion.name, "NA"),
                                        String.valueOf(position)));
                    }
                }
            });
            mnmRv.setAdapter(mMinAndMatchPromoAdapter);
        }

        @OnClick(R.id.btnMore)
        protected void mnmPromoMore() {
            if (mMnmPromo == null) {
                return;
            }
            if (mListener != null) {
                mListener.onMinAndMatchMoreClick(mMnmPromo.name, mMnmPromo.url);
            }
            if (mRequestGaPingListener != null) {
                mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box_see_all")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name")));
            }

        }
    }

    /**
     * Holds one SKU promotion box: a title, description, optional tag icon, and a horizontal
     * product list whose clicks are forwarded to the shared Listener.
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

        private LandingSkuPromotionAdapter mSkuPromoAdapter;
        private DisneySkuPromotion mSkuPromo;

        public CommonPromotionViewHolder(View itemView) {
            super(itemView);
            if (productRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                productRv.setLayoutManager(layoutManager);
            }
            // Created once per holder with the Disney product cell layout; bindSkuPromoViewHolder
            // only swaps in new products.
            mSkuPromoAdapter = new LandingSkuPromotionAdapter(itemView.getContext(), R.layout.element_disney_landing_listview_skupromotion_listview_cell, false);
            mSkuPromoAdapter.setMarketingLabelCallback(
                    new MarketingLabelCallback() {
                        @Override
                        public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                            if (mListener != null) {
                                mListener.onMinAndMatchMoreClick(promoDetail.getCode(), promoDetail.getClickThroughUrl());
                                mListener.onMarketingLabelClick(product, promoDetail);
                            }
                        }
                    }
            );
            mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
                @Override
                public void onProductClick(OCCProduct product) {
                    // The ecommerce list name is the product's own mabs id when present, otherwise
                    // "sku_promotion_box_" plus the box url. The GA label's last part is
                    // "mabs_false" or "mabs_" plus the id. The product position sent is this box's
                    // adapter position, not the product's place in the nested list.
                    if (mListener != null) {
                        mListener.onProductClick(product);
                    }
                    String url = TextUtils.isEmpty(product.getMabsid()) ? "sku_promotion_box_" + mSkuPromo.url : product.getMabsid();
                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                            .setCategoryId("disney")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "NA"),
                                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                            .ping(itemView.getContext());

                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, url)
                            .setProductListNameScreenName("disney")
                            .addProduct(product, getAdapterPosition())
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
                            .ping(itemView.getContext());

                }

                @Override
                public void onProductAddToCart(OCCProduct product, int index) {
                    if (mListener != null) {
                        mListener.onProductAddToCart(product, index);
                    }
                }

                @Override
                public void onPromotionClick(OCCProduct product) {
                    if (mListener != null) {
                        mListener.onPromotionClick(product);
                    }
                }
            });
            productRv.setAdapter(mSkuPromoAdapter);
        }

        @OnClick(R.id.btnMore)
        protected void skuPromoMore() {
            if (mSkuPromo == null) {
                return;
            }
            if (mListener != null) {
                mListener.onProductMoreClick(mSkuPromo.name, mSkuPromo.url, mSkuPromo.url);
            }

            GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                    .setCategoryId("disney")
                    .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"), StringUtils.isNullOrEmpty(mSkuPromo.mMabsRefId) ? "mabs_false" : "mabs_" + mSkuPromo.mMabsRefId)
                    .ping(itemView.getContext());
        }
    }

    /**
     * Holds one row of two recommended products, with a full set of left and right views bound by
     * ButterKnife; bindPiProductViewHolder fills them.
     */
    protected class PiProductViewHolder extends ViewHolder {

        @BindView(R.id.llPiProduct)
        LinearLayout mLinearLayoutPiProduct;
        @BindView(R.id.llHeaderImage)
        View mHeaderImageBlock;
        @BindView(R.id.ivHeaderImage)
        ImageView mIvHeaderImage;
        @BindView(R.id.rlLeft)
        RelativeLayout mRelativeLayoutLeft;
        @BindView(R.id.rlRight)
        RelativeLayout mRelativeLayoutRight;
        @BindView(R.id.tvLeftPromotionText)
        HKTVTextView mTvPromotionText;
        @BindView(R.id.tvLeftFirstPrice)
        PriceTextView mTvLeftFirstPrice;
        @BindView(R.id.tvLeftSecondPrice)
        PriceTextView mTvLeftSecondPrice;
        @BindView(R.id.tvLeftVipPriceTag)
        TextView mTvLeftVipPriceTag;
        @BindView(R.id.ivLeftImage)
        SimpleDraweeView mIvLeftImage;
        @BindView(R.id.tvLeftName)
        TextView mTvLeftName;
        @BindView(R.id.llLeftStar)
        LinearLayout mLinearLayoutLeftStar;
        @BindView(R.id.tvLeftOverallRating)
        TextView mTvLeftOverallRating;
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
        @BindView(R.id.tvLeftReviewCount)
        TextView mTvLeftReviewCount;
        @BindView(R.id.tvLeftStore)
        TextView mTvLeftStore;
        @BindView(R.id.rlLeftDetail)
        RelativeLayout mRelativeLayoutDetail;
        @BindView(R.id.llLeftDetail)
        LinearLayout mLinearLayoutDetail;
        @BindView(R.id.tvLeftDetail)
        TextView mTvLeftDetail;
        @BindView(R.id.ivLeftMallDollar)
        MallDollarIconImageView mIvLeftMallDollar;
        @BindView(R.id.tvLeft24HLabel)
        ImageView mTvLeft24HLabel;

        @BindView(R.id.ivLeftDeliveryLabelIcon)
        ImageView mIvLeftDeliveryLabelIcon;

        @BindView(R.id.tvLeftDeliveryLabelName)
        TextView mTvLeftDeliveryLabelName;

        @BindView(R.id.ivLeftStockText)
        HKTVTextView mLeftStockText;

        @BindView(R.id.ibLeftQuickaddCart)
        ImageButton mIbLeftQuickAddCart;

        @BindView(R.id.ibLeftQuickaddList)
        ImageButton mIbLeftQuickAddList;
        @BindView(R.id.llLeftDeliveryLabel)
        LinearLayout mLinearLayoutLeftDeliveryLabel;
        @BindView(R.id.tvRightPromotionText)
        HKTVTextView mTvRightPromotionText;
        @BindView(R.id.tvRightFirstPrice)
        PriceTextView mTvRightFirstPrice;
        @BindView(R.id.tvRightSecondPrice)
        PriceTextView mTvRightSecondPrice;
        @BindView(R.id.tvRightVipPriceTag)
        TextView mTvRightVipPriceTag;
        @BindView(R.id.ivRightImage)
        SimpleDraweeView ivRightImage;
        @BindView(R.id.tvRightName)
        TextView mTvRightName;
        @BindView(R.id.llRightStar)
        LinearLayout mLinearLayoutRightStar;
        @BindView(R.id.tvRightOverallRating)
        TextView mTvRightOverallRating;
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
        @BindView(R.id.tvRightReviewCount)
        TextView mTvRightReviewCount;
        @BindView(R.id.tvRightStore)
        TextView mTvRightStore;
        @BindView(R.id.rlRightDetail)
        RelativeLayout mRelativeLayoutRightDetail;
        @BindView(R.id.llRightDetail)
        LinearLayout mLinearLayoutRightDetail;
        @BindView(R.id.tvRightDetail)
        TextView mTvRightDetail;
        @BindView(R.id.ivRightMallDollar)
        MallDollarIconImageView mIvRightMallDollar;
        @BindView(R.id.tvRight24HLabel)
        ImageView mTvRight24HLabel;

        @BindView(R.id.ivRightStockText)
        HKTVTextView mIvRightStockText;

        @BindView(R.id.ibRightQuickaddCart)
        ImageButton mIbRightQuickaddCart;
        @BindView(R.id.ibRightQuickaddList)
        ImageButton mIbRightQuickaddList;
        @BindView(R.id.llRightDeliveryLabel)
        LinearLayout mLinearLayoutRightDeliveryLabel;

        @BindView(R.id.ivRightDeliveryLabelIcon)
        ImageView mIvRightDeliveryLabelIcon;

        @BindView(R.id.tvRightDeliveryLabelName)
        TextView mTvRightDeliveryLabelName;


        public PiProductViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.tvLeftName)
        protected void clickProductLeft() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            int position = getAdapterPosition();
            PiProduct product = getPiProduct(position)[0];
            if (mListener != null && product != null && !TextUtils.isEmpty(product.code)) {
                mListener.onProductClick(product.getOccProductPrice());
            }
        }

        @OnClick(R.id.ivRightName)
        protected void clickProductRight() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            int position = getAdapterPosition();
            PiProduct product = getPiProduct(position)[1];
            if (mListener != null && product != null && !TextUtils.isEmpty(product.code)) {
                mListener.onProductClick(product.getOccProductPrice());
            }
        }

        @OnClick(R.id.tvLeftPromotionText)
        protected void clickPromotionLeft() {
            int position = getAdapterPosition();
            PiProduct product = getPiProduct(position)[0];
            if (mListener != null && product != null && !TextUtils.isEmpty(product.getPromoLink())) {
                mListener.urlClicked(product);
            }
        }

        @OnClick(R.id.tvRightPromotionText)
        protected void clickPromotionRight() {
            int position = getAdapterPosition();
            PiProduct product = getPiProduct(position)[1];
            if (mListener != null && product != null && !TextUtils.isEmpty(product.getPromoLink())) {
                mListener.urlClicked(product);
            }
        }
    }

    /**
     * Parses the product's colour only after ColorUtils accepts it, and any parse error is
     * swallowed, so a bad value falls back to the default promotion colour instead of failing the
     * bind.
     */
    protected int getPromotionColor(PiProduct product) {
        int promotionBackgroundColor = mPromotionDefaultColor;
        if (ColorUtils.isColorCode(product.getPromoColor())) {
            try {
                promotionBackgroundColor = Color.parseColor(product.getPromoColor());
            } catch (Exception e) {
            }
        }
        return promotionBackgroundColor;
    }
}
