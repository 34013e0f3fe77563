/*
 * Feeds a RecyclerView for a pet-care landing screen whose rows come in a fixed order: an optional
 * header, then mix-and-match promotion rows, then SKU promotion rows, then rows that pair two
 * recommended products, then an optional loading row. Layout resource ids double as view types, so
 * getItemViewType, onCreateViewHolder and the impression checks all compare against the same
 * layout constants. Callers fill the lists through the add and set methods and switch the loading
 * row on and off with setCallingNext. Row holders keep the promotion they are bound to and forward
 * clicks to the shared listener, while product rows recompute their items from the adapter
 * position.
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
import com.talterio.android.hktvlib.bg.objects.occ.PetCareMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.homes.PetCareLandingFragment;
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
 * Implements GaImpressionAdapter so an impression tracker can ask, for each position, whether the
 * row is tracked and which event batch to send for it; only SKU promotion rows answer yes.
 */
public class PetCareLandingRecyclerAdapter extends RecyclerView.Adapter<PetCareLandingRecyclerAdapter.ViewHolder> implements GaImpressionAdapter {
    private static final String TAG = "PetcareLandingRecyclerAdapter";
    /**
     * Both promotion lists start empty and are only appended to in the shown code, which is why
     * getItemCount and getItemViewType read their sizes without null checks.
     */
    private List<PetCareSkuPromotion> mSkuPromotions = new ArrayList<>();
    private List<PetCareMixAndMatchPromotion> mMixAndMatchPromotions = new ArrayList<>();
    /**
     * Stays null until addPiProduct is first called; getPiProductDisplaySize and getPiProduct
     * treat null as having no product rows.
     */
    private List<PiProduct> mPiProductsLists;
    /**
     * When null there is no header row, and every offset calculation subtracts zero instead of
     * one.
     */
    private PetCareLandingFragment.LandingHeader mHeaderView;
    /**
     * True while the next page is loading; it adds one trailing loading row to the item count.
     */
    private boolean mCallingNext;
    private LandingCommonAdapter.Listener mListener;
    private RequestGaPingListener mRequestGaPingListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * Fallback background colour for promotion labels, used when a product's own colour code is
     * missing or cannot be parsed.
     */
    protected final int mPromotionDefaultColor;
    /**
     * Format string that takes an integer argument, filled with a product's colour count for the
     * detail line.
     */
    private String mMoreColorFormat;
    private final boolean mVip;
    private final String mMembershipLevel;

    /**
     * VIP state and membership level are read once from the token package here, so a later login
     * or level change shows up only in a newly built adapter. mVip drives the rebate badge, and
     * the membership level decides whether a price tag counts as displayable.
     */
    public PetCareLandingRecyclerAdapter(Activity activity) {
        this.mPromotionDefaultColor = activity.getResources().getColor(R.color.element_promotion_pi_blue);
        this.mMoreColorFormat = activity.getResources().getString(R.string.element_product_listview_cell_morecolor);
        this.mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        this.mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    /**
     * Dispatches on the holder's class rather than on the view type. The header only refreshes the
     * view it already owns, and loading or empty rows are left unbound because they carry no data.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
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
     * Each known layout gets its own holder subclass so that ButterKnife binds that layout's
     * views. The header reuses the root view owned by the header object instead of inflating a new
     * one, so there is only ever that one header view.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        View view;

            switch(viewType) {
                case R.layout.element_petcare_landing_listview_header:
                    // If no header object is set, the switch breaks out and the header layout is
                    // inflated below as a plain row.
                    if (mHeaderView != null) {
                        viewHolder = new HeaderViewHolder(mHeaderView.mRootView);
                        return viewHolder;
                    } else {
                        break;
                    }
                case R.layout.element_petcare_landing_listview_mnmpromotion_cell:
                    view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                    viewHolder = new MnmPromotionViewHolder(view);
                    return viewHolder;
                case R.layout.element_petcare_landing_listview_commonpromotion_cell:
                    view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                    return new CommonPromotionViewHolder(view);
                case R.layout.element_listview_loading_cell:
                    view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                    return new LoadingViewHolder(view);
                case R.layout.element_common_pi_product_listview_cell:
                    view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                    return new PiProductViewHolder(view);
            }

            // Unmatched layouts, including the empty cell, are inflated into the base holder,
            // which has no bound fields.
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * Shows the promotion's title, hides the description when it is empty, and hands the
     * promotion's offers to the nested horizontal adapter. A null promotion, which getMnmPromo
     * returns for an out-of-range position, leaves the row showing whatever it held before.
     */
    private void bindMnmPromoViewHolder(MnmPromotionViewHolder holder, PetCareMixAndMatchPromotion mnmPromo) {
        if (mnmPromo == null) {
            return;
        }

        holder.titleTv.setText(mnmPromo.name);
        holder.descriptionTv.setText(mnmPromo.description);
        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(mnmPromo.description) ? View.GONE : View.VISIBLE);

        // Stored on the holder so that the see-all and item click handlers report the promotion
        // currently bound, not the one the recycled view showed first.
        holder.mMnmPromo = mnmPromo;
        holder.mMinAndMatchPromoAdapter.setTabName(mnmPromo.name);
        holder.mMinAndMatchPromoAdapter.setData(mnmPromo.mixAndMatchPromotion);
        holder.mMinAndMatchPromoAdapter.notifyDataSetChanged();
    }

    /**
     * Fills one row with up to two products; productList is the pair from getPiProduct, left
     * first. Every bind resets the quick-add buttons, the title artwork and the background,
     * because the shared cell layout is themed here for the pet-care page. The left and right
     * sides each run in their own try block, and an exception on the left side ends the bind
     * before the right side and the stars are drawn.
     */
    private void bindPiProductViewHolder(PiProductViewHolder mPiHolder, PiProduct... productList) {
        mPiHolder.mIbLeftQuickAddCart.setVisibility(View.GONE);
        mPiHolder.mIbRightQuickaddCart.setVisibility(View.GONE);
        mPiHolder.mIbLeftQuickAddList.setVisibility(View.GONE);
        mPiHolder.mIbRightQuickaddList.setVisibility(View.GONE);
        mPiHolder.mHeaderImageBlock.setBackgroundResource(R.drawable.bg_element_landing_pi_title_border_petcare);
        mPiHolder.mIvHeaderImage.setImageResource(R.drawable.bg_pets_youmayalsolike_title);
        mPiHolder.mLinearLayoutPiProduct.setBackgroundColor(Color.parseColor("#fff7f7"));

        // Rank of this row among the product rows, counting one header row and both promotion
        // lists. With 2 mix-and-match and 3 SKU promotions, the first product row sits at position
        // 6, and 6 - 1 - 3 - 2 = 0, so only that row shows the title block.
        int piAdapterPosition = mPiHolder.getAdapterPosition() - 1 - mSkuPromotions.size() - mMixAndMatchPromotions.size();

        if (piAdapterPosition  == 0) {mPiHolder.mHeaderImageBlock.setVisibility(View.VISIBLE);} else {mPiHolder.mHeaderImageBlock.setVisibility(View.GONE);}

        // For an in-range row the left item comes from index 2r of the list; the right one is null
        // on the last row when the list has an odd length.
        PiProduct productLeft = productList[0];
        PiProduct productRight = productList[1];
        Context ctx = mPiHolder.itemView.getContext();

        // The promotion label is only updated when the left product has a displayable,
        // purchasable, non-zero price. Otherwise the label is hidden.
        if(!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, productLeft.getOccProductPrice()) && productLeft.getOccProductPrice() != null && productLeft.getOccProductPrice().isPurchasable() && !PriceUtils.isZeroPrice(productLeft.getOccProductPrice())) {
            if (!TextUtils.isEmpty(productLeft.getPromoName())) {
                int promoColor = getPromotionColor(productLeft);
                GradientDrawable drawable = (GradientDrawable) mPiHolder.mTvPromotionText.getBackground();
                if (drawable != null) {
                    drawable.setColor(promoColor);
                }
                mPiHolder.mTvPromotionText.setText(productLeft.getPromoName());
                mPiHolder.mTvPromotionText.setVisibility(View.VISIBLE);
            } else {
                mPiHolder.mTvPromotionText.setVisibility(View.GONE);
            }
        } else {
            mPiHolder.mTvPromotionText.setVisibility(View.GONE);
        }

        // Ratings start at zero and keep that value when parsing fails, for example on a null or
        // non-numeric rating string.
        float ratingLeft = 0.0f;
        float ratingRight = 0.0f;

        try {
            ratingLeft = Float.parseFloat(productLeft.getRating());
        } catch (Exception e) {

        }

        boolean isLastOneEmpty = productList[1] == null;

        try {
            mPiHolder.mRelativeLayoutLeft.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the right half's space, so a lone left product
            // stays at half width.
            mPiHolder.mRelativeLayoutRight.setVisibility(isLastOneEmpty ? View.INVISIBLE : View.VISIBLE);

            PriceUtils.display(mPiHolder.itemView.getContext(), productLeft.getOccProductPrice(), mPiHolder.mTvLeftFirstPrice, mPiHolder.mTvLeftSecondPrice, mPiHolder.mTvLeftVipPriceTag);

            String imageUrl = OCCUtils.getImageLink(productLeft.getImageLink());
            // The image tag holds the URL last loaded into this view. The load is skipped when a
            // recycled view is rebound to the same URL, which avoids a repeated request and a
            // flicker.
            if (mPiHolder.mIvLeftImage.getTag() == null || !imageUrl.equals(mPiHolder.mIvLeftImage.getTag())) {
                mPiHolder.mIvLeftImage.setTag(imageUrl);
                HKTVImageUtils.loadImageForSkuThumbnail(productLeft.getCode(), imageUrl, mPiHolder.mIvLeftImage, 500);
            }

            // Shows "brand - name" when a brand exists and only the name otherwise; with brand
            // "Acme" and name "Cat Litter" the text is "Acme - Cat Litter".
            String brandName = StringUtils.getValue(productLeft.getBrandName())
                    .equals("") ? StringUtils.getValue(productLeft.getName()) : String.format("%s - %s"
                    , StringUtils.getValue(productLeft.getBrandName())
                    , StringUtils.getValue(productLeft.getName()));
            mPiHolder.mTvLeftName.setText(brandName);

            if (!TextUtils.isEmpty(productLeft.getMerchantName())) {
                mPiHolder.mTvLeftStore.setVisibility(View.VISIBLE);
                mPiHolder.mTvLeftStore.setText(productLeft.getMerchantName());
                // Any non-null store type selects the crown icon; only a null type gets the plain
                // shopper icon.
                if (productLeft.getStoreType() != null) {
                    mPiHolder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                } else {
                    mPiHolder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.ic_element_shopper_gray), null, null, null);
                }
            } else {
                mPiHolder.mTvLeftStore.setVisibility(View.GONE);
            }

            // The detail line is hidden only when there is no packing spec and at most one colour.
            // With spec "2kg" and 3 colours it reads "2kg // " followed by the colour text from
            // mMoreColorFormat; when only one of the two is present, only that one is shown.
            if (productLeft.getPackingSpec().equals("") && productLeft.getNumberOfColor() <= 1) {
                mPiHolder.mTvLeftDetail.setVisibility(View.GONE);
            } else {
                String productDetail = "";

                if (!productLeft.getPackingSpec().equals("") && productLeft.getNumberOfColor() > 1) {
                    String colorString = String.format(mMoreColorFormat, productLeft.getNumberOfColor());
                    productDetail = String.format("%s // %s", productLeft.getPackingSpec(), colorString);
                } else if (!productLeft.getPackingSpec().equals("")) {
                    productDetail = productLeft.getPackingSpec();
                } else if (productLeft.getNumberOfColor() > 1) {
                    productDetail = String.format(mMoreColorFormat, productLeft.getNumberOfColor());
                }

                mPiHolder.mTvLeftDetail.setText(productDetail);
                mPiHolder.mTvLeftDetail.setVisibility(View.VISIBLE);
            }

            // The rebate badge uses the VIP flag captured in the constructor.
            RebateUtils.displayRebatePercentage(productLeft.getOccProductPrice(), mVip, mPiHolder.mIvLeftMallDollar);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The right side repeats the left side's steps on the second product, and only when that
        // product exists.
        if (!isLastOneEmpty) {
            try {
                ratingRight = Float.parseFloat(productRight.getRating());
            } catch (Exception e) {

            }

            try {
                // Same rule as for the left label: it is shown only for a displayable,
                // purchasable, non-zero price together with a promotion name.
                if(!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, productRight.getOccProductPrice()) && productRight.getOccProductPrice() != null && productRight.getOccProductPrice().isPurchasable() && !PriceUtils.isZeroPrice(productRight.getOccProductPrice())) {
                    if (!TextUtils.isEmpty(productRight.getPromoName())) {
                        int promoColor = getPromotionColor(productRight);
                        GradientDrawable drawable = (GradientDrawable) mPiHolder.mTvRightPromotionText.getBackground();
                        if (drawable != null) {
                            drawable.setColor(promoColor);
                        }
                        mPiHolder.mTvRightPromotionText.setText(productRight.getPromoName());
                        mPiHolder.mTvRightPromotionText.setVisibility(View.VISIBLE);
                    } else {
                        mPiHolder.mTvRightPromotionText.setVisibility(View.GONE);
                    }
                } else {
                    mPiHolder.mTvRightPromotionText.setVisibility(View.GONE);
                }

                PriceUtils.display(mPiHolder.itemView.getContext(), productRight.getOccProductPrice(), mPiHolder.mTvRightFirstPrice, mPiHolder.mTvRightSecondPrice, mPiHolder.mTvRightVipPriceTag);

                String imageUrl = OCCUtils.getImageLink(productRight.getImageLink());
                if (mPiHolder.ivRightImage.getTag() == null || !imageUrl.equals(mPiHolder.ivRightImage.getTag())) {
                    mPiHolder.ivRightImage.setTag(imageUrl);
                    HKTVImageUtils.loadImageForSkuThumbnail(productRight.getCode(), imageUrl, mPiHolder.ivRightImage, 500);
                }

                String brandName = StringUtils.getValue(productRight.getBrandName())
                        .equals("") ? StringUtils.getValue(productRight.getName()) : String.format("%s - %s"
                        , StringUtils.getValue(productRight.getBrandName())
                        , StringUtils.getValue(productRight.getName()));
                mPiHolder.mTvRightName.setText(brandName);

                if (!TextUtils.isEmpty(productRight.getMerchantName())) {
                    mPiHolder.mTvRightStore.setText(productRight.getMerchantName());
                    if (productRight.getStoreType() != null) {
                        mPiHolder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                    } else {
                        mPiHolder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.ic_element_shopper_gray), null, null, null);
                    }
                    mPiHolder.mTvRightStore.setVisibility(View.VISIBLE);
                } else {
                    mPiHolder.mTvRightStore.setVisibility(View.GONE);
                }

                if (productRight.getPackingSpec().equals("") && productRight.getNumberOfColor() <= 1) {
                    mPiHolder.mTvRightDetail.setVisibility(View.GONE);
                } else {
                    String productDetail = "";

                    if (!productRight.getPackingSpec().equals("") && productRight.getNumberOfColor() > 1) {
                        String colorString = String.format(mMoreColorFormat, productRight.getNumberOfColor());
                        productDetail = String.format("%s // %s", productRight.getPackingSpec(), colorString);
                    } else if (!productRight.getPackingSpec().equals("")) {
                        productDetail = productRight.getPackingSpec();
                    } else if (productRight.getNumberOfColor() > 1) {
                        productDetail = String.format(mMoreColorFormat, productRight.getNumberOfColor());
                    }

                    mPiHolder.mTvRightDetail.setText(productDetail);
                    mPiHolder.mTvRightDetail.setVisibility(View.VISIBLE);
                }

                RebateUtils.displayRebatePercentage(productRight.getOccProductPrice(), mVip, mPiHolder.mIvRightMallDollar);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // Stars are drawn last so they can use the ratings parsed above; a missing right product
        // is handled inside drawReviewStars.
        try {
            drawReviewStars(ctx, mPiHolder, productLeft, productRight, ratingLeft, ratingRight);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Mirrors the mix-and-match bind: title, optional description, the stored promotion for the
     * click handlers, and the product list for the nested adapter. The tag icon is visible only
     * when the promotion carries a reference id, the same id that is attached to its impression
     * and click events.
     */
    private void bindSkuPromoViewHolder(CommonPromotionViewHolder holder, PetCareSkuPromotion skuPromo) {
        if (skuPromo == null) {
            return;
        }

        holder.titleTv.setText(skuPromo.name);
        holder.descriptionTv.setText(skuPromo.description);
        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(skuPromo.description) ? View.GONE : View.VISIBLE);

        holder.mSkuPromo = skuPromo;
        holder.mSkuPromoAdapter.setProducts(skuPromo.products);
        holder.mIvMabsRefIdTag.setVisibility(TextUtils.isEmpty(skuPromo.mMabsRefId) ? View.GONE : View.VISIBLE);
        holder.mSkuPromoAdapter.notifyDataSetChanged();
    }

    /**
     * Mix-and-match rows follow the header directly, so their index is the position minus the
     * header row. Returns null outside the list, for example at position 0 when a header is
     * present.
     */
    private PetCareMixAndMatchPromotion getMnmPromo(int position) {
        if (mMixAndMatchPromotions == null) {
            return null;
        }
        int mnmPromoPosition = position - (mHeaderView == null ? 0 : 1);
        if (mnmPromoPosition < 0 || mnmPromoPosition >= mMixAndMatchPromotions.size()) {
            return null;
        }
        return mMixAndMatchPromotions.get(mnmPromoPosition);
    }

    /**
     * SKU rows come after all mix-and-match rows. With a header and 2 mix-and-match promotions,
     * position 3 maps to SKU index 3 - 1 - 2 = 0.
     */
    private PetCareSkuPromotion getSkuPromo(int position) {
        if (mSkuPromotions == null) {
            return null;
        }
        int skuPromoPosition = position - (mHeaderView == null ? 0 : 1) - (mMixAndMatchPromotions != null ? mMixAndMatchPromotions.size() : 0);
        if (skuPromoPosition < 0 || skuPromoPosition >= mSkuPromotions.size()) {
            return null;
        }
        return mSkuPromotions.get(skuPromoPosition);
    }

    /**
     * Returns a two-element array, left then right, which may hold nulls. The row index r is the
     * position minus the header, SKU and mix-and-match rows, and the products are list items 2r
     * and 2r+1. With 5 products, row 2 gives item 4 on the left and null on the right, because
     * item 5 does not exist. Positions outside the product rows give two nulls.
     */
    private PiProduct[] getPiProduct(int position) {
        PiProduct mProductLeft = null;
        PiProduct mProductRight = null;

        if (mPiProductsLists != null) {
            int positionWithoutHeaderAndOtherPromo = position - (mHeaderView == null ? 0 : 1) - (mSkuPromotions == null ? 0 : mSkuPromotions.size()) - (mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size());

            if (positionWithoutHeaderAndOtherPromo < 0 || positionWithoutHeaderAndOtherPromo >= getPiProductDisplaySize()) {
                return new PiProduct[]{mProductLeft, mProductRight};
            }

            mProductLeft = mPiProductsLists.get(positionWithoutHeaderAndOtherPromo * 2);

            if (mPiProductsLists.size() > positionWithoutHeaderAndOtherPromo * 2 + 1) {
                mProductRight = mPiProductsLists.get(positionWithoutHeaderAndOtherPromo * 2 + 1);
            }
        }

        return new PiProduct[] {mProductLeft, mProductRight};
    }

    /**
     * Number of product rows at two products per row, rounded up: 4 products give 2 rows and 5
     * products give 3.
     */
    private int getPiProductDisplaySize() {
        if (mPiProductsLists == null) {
            return 0;
        }

        int piProductsListSize = mPiProductsLists.size();

        return  piProductsListSize % 2 == 0 ? piProductsListSize / 2 : (piProductsListSize / 2) + 1;
    }

    /**
     * Builds one impression batch for a whole SKU promotion. It lists every product with names and
     * brands blanked and caps each batch at 50 entries. The label joins the sku_promotion_box
     * prefix with the promotion url, and the product click handler builds its fallback label from
     * the same two parts. A null promotion yields null, meaning there is nothing to send.
     */
    private EventBuilderBatch pingGAImpressionSkuPromotionView(PetCareSkuPromotion promo) {
        if(promo != null) {
            String label = StringUtils.join("_", "sku_promotion_box", promo.url);
            return new EventBuilderBatch(GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, label)
                    .setProductListMabsRefId(promo.mMabsRefId)
                    .addProducts((promo.products.toArray(new OCCProduct[0])))
                    .overrideName("")
                    .overrideBrand("")
                    .setMaxDataCountInBatch(50));
        }
        return null;
    }

    /**
     * Appends without notifying the RecyclerView, so the new row appears only after the caller
     * signals a data change. Duplicates are not checked.
     */
    public void addMnmPromotion(PetCareMixAndMatchPromotion promotion) {
        if (mMixAndMatchPromotions == null) {
            mMixAndMatchPromotions = new ArrayList<>();
        }
        mMixAndMatchPromotions.add(promotion);
    }

    /**
     * Replaces rather than appends: the stored list is cleared first, and a null argument leaves
     * it empty. The elements are copied into the adapter's own list, so adding to or removing from
     * the caller's list afterwards does not change the rows.
     */
    public void addPiProduct(List<PiProduct> piProductsLists) {
        if (mPiProductsLists == null) {
            mPiProductsLists = new ArrayList<>();
        }

        mPiProductsLists.clear();

        if (piProductsLists != null) {
            mPiProductsLists.addAll(piProductsLists);
        }
    }

    /**
     * Appends a SKU promotion under the same rules as addMnmPromotion.
     */
    public void addSkuPromotion(PetCareSkuPromotion promotion) {
        if (mSkuPromotions == null) {
            mSkuPromotions = new ArrayList<>();
        }
        mSkuPromotions.add(promotion);
    }

    /**
     * Only SKU promotion rows produce an event batch; every other view type returns null.
     */
    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        int viewType = getItemViewType(position);
        if (viewType == R.layout.element_petcare_landing_listview_commonpromotion_cell) {
            return pingGAImpressionSkuPromotionView(getSkuPromo(position));
        }

        return null;
    }

    /**
     * Shows the star strip when the product allows ratings and hides it with INVISIBLE otherwise,
     * so the row height does not change. The numeric rating is written to its text view, but that
     * view is kept hidden, so only the stars and the review count are visible. The right side is
     * skipped when the right product is null.
     */
    protected void drawReviewStars(Context context, PiProductViewHolder mPiHolder, PiProduct productLeft, PiProduct productRight, float ratingLeft, float ratingRight) {
        if(productLeft.showRating()) {
            mPiHolder.mLinearLayoutLeftStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, ratingLeft, false, mPiHolder.mIvLeftStar1, mPiHolder.mIvLeftStar2, mPiHolder.mIvLeftStar3, mPiHolder.mIvLeftStar4, mPiHolder.mIvLeftStar5);
            mPiHolder.mTvLeftOverallRating.setText(productLeft.getRating());
            mPiHolder.mTvLeftOverallRating.setVisibility(View.GONE);
            mPiHolder.mTvLeftReviewCount.setText(productLeft.getReviewCountTag());
        } else {
            mPiHolder.mLinearLayoutLeftStar.setVisibility(View.INVISIBLE);
        }

        if(productRight != null && productRight.showRating()) {
            mPiHolder.mLinearLayoutRightStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, ratingRight, false, mPiHolder.mIvRightStar1, mPiHolder.mIvRightStar2, mPiHolder.mIvRightStar3, mPiHolder.mIvRightStar4, mPiHolder.mIvRightStar5);
            mPiHolder.mTvRightOverallRating.setText(productRight.getRating());
            mPiHolder.mTvRightOverallRating.setVisibility(View.GONE);
            mPiHolder.mTvRightReviewCount.setText(productRight.getReviewCountTag());
        } else {
            mPiHolder.mLinearLayoutRightStar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sums the sections in the same order getItemViewType walks them. With a header, 2
     * mix-and-match promotions, 3 SKU promotions, 5 products and loading on, the count is 1 + 3 +
     * 2 + 3 + 1 = 10.
     */
    @Override
    public int getItemCount() {
            return (mHeaderView ==null ? 0 : 1) + mSkuPromotions.size() + mMixAndMatchPromotions.size() + getPiProductDisplaySize() + (mCallingNext ? 1 : 0);
    }

    /**
     * Walks the sections in display order, subtracting each section's size before testing the
     * next. Any position past the product rows that is not the loading row gets the empty cell
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return R.layout.element_petcare_landing_listview_header;
        }
        int typePosition = position - (mHeaderView == null ? 0 : 1);

        if (typePosition < mMixAndMatchPromotions.size()) {
            return R.layout.element_petcare_landing_listview_mnmpromotion_cell;
        }

        typePosition -= mMixAndMatchPromotions.size();
        if (typePosition < mSkuPromotions.size()) {
            return R.layout.element_petcare_landing_listview_commonpromotion_cell;
        }

        typePosition -= mSkuPromotions.size();

        if (typePosition < getPiProductDisplaySize()) {
            return R.layout.element_common_pi_product_listview_cell;
        }
        typePosition -= getPiProductDisplaySize();
        if (typePosition == 0 && mCallingNext) {
            return R.layout.element_listview_loading_cell;
        }
        return R.layout.element_listview_empty_cell;
    }

    /**
     * Parses the product's promotion colour only when ColorUtils accepts it as a colour code.
     * Otherwise, or when parsing throws, the default colour from the constructor is used.
     */
    protected int getPromotionColor(PiProduct product) {
        int color = mPromotionDefaultColor;
        if(ColorUtils.isColorCode(product.getPromoColor())) {
            try {
                color = Color.parseColor(product.getPromoColor());
            } catch (Exception e) {

            }
        }
        return color;
    }

    /**
     * Pairs with createGaImpressionEventBuilderBatch: both decide by the SKU promotion view type.
     */
    @Override
    public boolean isImpressionTrackingItem(int position) {
        return getItemViewType(position) == R.layout.element_petcare_landing_listview_commonpromotion_cell;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener listener) {
        this.mAdvancePromotionBoxListener = listener;
    }

    /**
     * Notifies before updating the flag, so getItemCount still reflects the old state. When
     * turning loading off, the count still includes the loading row, so count - 1 is that row.
     * When turning it on, the count does not yet include it, so count is the index where it will
     * be inserted. Setting the same value twice notifies nothing.
     */
    public void setCallingNext(boolean callingNext) {
        if (mCallingNext && !callingNext) {
            notifyItemRemoved(getItemCount() - 1);
        } else if (!mCallingNext && callingNext) {
            notifyItemInserted(getItemCount());
        }
        mCallingNext = callingNext;
    }

    /**
     * Changes every position offset at once without notifying, so rows already laid out move only
     * when the caller refreshes the list.
     */
    public void setHeaderView(PetCareLandingFragment.LandingHeader headerView) {
        this.mHeaderView = headerView;
    }

    /**
     * Shared by all holders. The inner holder classes read it at click time, so replacing it also
     * affects rows that were already created.
     */
    public void setListener(LandingCommonAdapter.Listener listener) {
        this.mListener = listener;
    }

    /**
     * Holders read this at click time, except that each mix-and-match holder hands the value
     * current at its construction to its nested adapter.
     */
    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        this.mRequestGaPingListener = requestGaPingListener;
    }

    /**
     * Base holder; ButterKnife.bind fills the view fields and click methods declared in the
     * concrete subclass, because it binds by the runtime class.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Carries no fields; it only marks the loading row so that onBindViewHolder leaves it alone.
     */
    protected class LoadingViewHolder extends ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the root view owned by the header object; binding it only refreshes that object's
     * view.
     */
    protected class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Hosts a horizontal nested list of mix-and-match offers for one promotion. Being an inner
     * class, its handlers read the adapter's current listeners and the promotion stored by the
     * last bind.
     */
    protected class MnmPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle) protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription) protected HKTVTextView descriptionTv;
        @BindView(R.id.rvMixAndMatch) protected RecyclerView mnmRv;
        private PetCareMixAndMatchPromotion mMnmPromo;
        private LandingMotherPackagePromotionAdapter mMinAndMatchPromoAdapter;

        public MnmPromotionViewHolder(View itemView) {
            super(itemView);
            // A layout manager is added only when the inflated layout does not already supply one.
            if (mnmRv.getLayoutManager() == null) {
                LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                mnmRv.setLayoutManager(llm);
            }

            mMinAndMatchPromoAdapter = new LandingMotherPackagePromotionAdapter();
            mMinAndMatchPromoAdapter.setListener(new LandingMotherPackagePromotionAdapter.Listener() {
                // Forwards the clicked offer's code, then sends a GA event labelled with the tab
                // name and code, and an ecommerce promo click carrying the offer's position in the
                // nested list. Empty values are replaced with placeholder strings such as "NA".
                @Override
                public void onMinAndMatchClick(ThresholdPromotion promotion, int position) {
                    if (mListener != null) {
                        mListener.onMinAndMatchClick(promotion.code);
                    }
                    if (mRequestGaPingListener != null) {

                        String lableId = "mixnmatch_box_" + mMnmPromo.name;
                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box").setLabelId(
                                StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(promotion.code, "NA")
                        ));
                        mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, lableId)
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(promotion.code, "NA"),
                                        StringUtils.getFirstNonEmptyString(promotion.name, "NA"),
                                        String.valueOf(position)
                                ));
                    }
                }
            });
            // Captured once at this point, so a ping listener set on the adapter after this holder
            // is created never reaches this nested adapter.
            mMinAndMatchPromoAdapter.setRequestGaPingListener(mRequestGaPingListener);
            mnmRv.setAdapter(mMinAndMatchPromoAdapter);
        }

        /**
         * Ignored until a promotion has been bound; it passes the promotion's name and url to the
         * listener and sends a see-all GA event labelled with the tab name.
         */
        @OnClick(R.id.llMore)
        protected void mnmPromoMore() {
            if (mMnmPromo == null) {
                return;
            }

            if (mListener != null) {
                mListener.onMinAndMatchMoreClick(mMnmPromo.name, mMnmPromo.url);
            }

            if (mRequestGaPingListener != null) {
                mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box_see_all")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name")
                        ));
            }
        }
    }

    /**
     * Hosts a horizontal list of SKUs for one promotion. Unlike the mix-and-match row, its product
     * click and see-all events are pinged directly with the view's context instead of going
     * through the ping listener.
     */
    protected class CommonPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle) protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription) protected HKTVTextView descriptionTv;
        @BindView(R.id.rvSku) protected RecyclerView productRv;
        @BindView(R.id.ivMabsRefIdTag) protected ImageView mIvMabsRefIdTag;

        private PetCareSkuPromotion mSkuPromo;
        private LandingSkuPromotionAdapter mSkuPromoAdapter;

        public CommonPromotionViewHolder(View itemView) {
            super(itemView);
            if (productRv.getLayoutManager() == null) {
                LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                productRv.setLayoutManager(llm);
            }

            // One nested adapter per holder, using the pet-care SKU cell layout; later binds only
            // swap its products.
            mSkuPromoAdapter = new LandingSkuPromotionAdapter(itemView.getContext(), R.layout.element_petcare_landing_listview_skupromotion_listview_cell, true);
            mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
                // A marketing label click reports both a see-all request, using the label's code
                // and click-through url, and the label click itself, but only when a listener is
                // set.
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                    if (mListener != null) {
                        mListener.onMinAndMatchMoreClick(promoDetail.getCode(), promoDetail.getClickThroughUrl());
                        mListener.onMarketingLabelClick(product, promoDetail);
                    }
                }
            });

            mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
                @Override
                public void onProductAddToCart(OCCProduct product, int position) {
                    if (mListener != null) {
                        mListener.onProductAddToCart(product, position);
                    }
                }

                // Forwards the product, then sends a GA event, an ecommerce product click and a
                // Kafka select-item event. The ecommerce label is the product's mabs id when one
                // exists, and otherwise the sku_promotion_box label built from the promotion url.
                // getAdapterPosition here is this promotion row's position in the outer list, not
                // the product's index in the nested list.
                @Override
                public void onProductClick(OCCProduct product) {
                    if (mListener != null) {
                        mListener.onProductClick(product);
                    }

                    String ecommLabel = TextUtils.isEmpty(product.getMabsid()) ?
                            "sku_promotion_box_" + mSkuPromo.url :
                            product.getMabsid();
                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                            .setCategoryId("pets")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "NA"),
                                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
                            )
                            .ping(itemView.getContext());
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, ecommLabel)
                            .setProductListNameScreenName("pets")
                            .addProduct(product, getAdapterPosition())
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
                            .ping(itemView.getContext());
                    KafkaUtils.pingSelectItem(itemView.getContext(), product, getAdapterPosition(), "", 1, StringUtils.join("_", "sku_promotion_box", mSkuPromo.url), "sku_promotion_box", "pets", mSkuPromo.mMabsRefId);
                }

                // The GA event is sent only when a ping listener, a bound promotion and a product
                // are all present; missing fields are replaced with placeholder strings.
                @Override
                public void onPromotionClick(OCCProduct product) {
                    if (mListener != null) {
                        mListener.onPromotionClick(product);
                    }

                    if (mRequestGaPingListener != null && mSkuPromo != null && product != null) {
                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("sku_promotion_box_promotion")
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                                        StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                        StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA")
                                ));
                    }
                }
            });
            productRv.setAdapter(mSkuPromoAdapter);
        }

        /**
         * Passes the promotion url as both the second and third listener argument. The GA label
         * marks "mabs_false" when the promotion has no reference id, and "mabs_" plus the id
         * otherwise.
         */
        @OnClick(R.id.llMore)
        protected void skuPromoMore() {
            if (mSkuPromo == null) {
                return;
            }

            if (mListener != null) {
                mListener.onProductMoreClick(mSkuPromo.name, mSkuPromo.url, mSkuPromo.url);
            }

            GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                        .setCategoryId("pets")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                                StringUtils.isNullOrEmpty(mSkuPromo.mMabsRefId) ? "mabs_false" : "mabs_" + mSkuPromo.mMabsRefId
                        )
                        .ping(itemView.getContext());
        }
    }


    /**
     * Holds the left and right halves of one product row, plus the title block that
     * bindPiProductViewHolder shows only on the first product row.
     */
    protected class PiProductViewHolder extends ViewHolder {
        @BindView(R.id.llPiProduct)
        LinearLayout mLinearLayoutPiProduct;

        @BindView(R.id.rlLeft)
        RelativeLayout mRelativeLayoutLeft;
        @BindView(R.id.ivLeftImage)
        SimpleDraweeView mIvLeftImage;
        @BindView(R.id.tvLeftName)
        TextView mTvLeftName;
        @BindView(R.id.tvLeftStore)
        TextView mTvLeftStore;
        @BindView(R.id.tvLeftDetail)
        TextView mTvLeftDetail;
        @BindView(R.id.tvLeftFirstPrice)
        PriceTextView mTvLeftFirstPrice;
        @BindView(R.id.tvLeftSecondPrice)
        PriceTextView mTvLeftSecondPrice;
        @BindView(R.id.tvLeftVipPriceTag)
        TextView mTvLeftVipPriceTag;
        @BindView(R.id.ivLeftMallDollar)
        MallDollarIconImageView mIvLeftMallDollar;
        @BindView(R.id.tvLeftPromotionText)
        HKTVTextView mTvPromotionText;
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
        @BindView(R.id.tvLeftReviewCount)
        TextView mTvLeftReviewCount;
        @BindView(R.id.tvLeftOverallRating)
        TextView mTvLeftOverallRating;
        @BindView(R.id.llLeftDeliveryLabel)
        LinearLayout mLinearLayoutLeftDeliveryLabel;
        @BindView(R.id.ivLeftDeliveryLabelIcon)
        ImageView mIvLeftDeliveryLabelIcon;
        @BindView(R.id.tvLeftDeliveryLabelName)
        TextView mTvLeftDeliveryLabelName;
        @BindView(R.id.llLeftDetail)
        LinearLayout mLinearLayoutDetail;
        @BindView(R.id.rlLeftDetail)
        RelativeLayout mRelativeLayoutDetail;
        @BindView(R.id.ibLeftQuickaddList)
        ImageButton mIbLeftQuickAddList;
        @BindView(R.id.ibLeftQuickaddCart)
        ImageButton mIbLeftQuickAddCart;
        @BindView(R.id.ivLeftStockText)
        HKTVTextView mLeftStockText;
        //---right
        @BindView(R.id.rlRight)
        RelativeLayout mRelativeLayoutRight;
        @BindView(R.id.ivRightImage)
        SimpleDraweeView ivRightImage;
        @BindView(R.id.tvRightName)
        TextView mTvRightName;
        @BindView(R.id.tvRightStore)
        TextView mTvRightStore;
        @BindView(R.id.tvRightDetail)
        TextView mTvRightDetail;
        @BindView(R.id.tvRightFirstPrice)
        PriceTextView mTvRightFirstPrice;
        @BindView(R.id.tvRightSecondPrice)
        PriceTextView mTvRightSecondPrice;
        @BindView(R.id.tvRightVipPriceTag)
        TextView mTvRightVipPriceTag;
        @BindView(R.id.ivRightMallDollar)
        MallDollarIconImageView mIvRightMallDollar;
        @BindView(R.id.tvRightPromotionText)
        HKTVTextView mTvRightPromotionText;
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
        @BindView(R.id.tvRightReviewCount)
        TextView mTvRightReviewCount;
        @BindView(R.id.tvRightOverallRating)
        TextView mTvRightOverallRating;
        @BindView(R.id.llRightDeliveryLabel)
        LinearLayout mLinearLayoutRightDeliveryLabel;
        @BindView(R.id.ivRightDeliveryLabelIcon)
        ImageView mIvRightDeliveryLabelIcon;
        @BindView(R.id.tvRightDeliveryLabelName)
        TextView mTvRightDeliveryLabelName;
        @BindView(R.id.llRightDetail)
        LinearLayout mLinearLayoutRightDetail;
        @BindView(R.id.rlRightDetail)
        RelativeLayout mRelativeLayoutRightDetail;
        @BindView(R.id.ibRightQuickaddList)
        ImageButton mIbRightQuickaddList;
        @BindView(R.id.ibRightQuickaddCart)
        ImageButton mIbRightQuickaddCart;
        @BindView(R.id.ivRightStockText)
        HKTVTextView mIvRightStockText;
        @BindView(R.id.llHeaderImage)
        LinearLayout mHeaderImageBlock;
        @BindView(R.id.ivHeaderImage)
        ImageView mIvHeaderImage;


        public PiProductViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Ignored unless HKTVmall's click detector accepts the event. The product is looked up
         * again from the current adapter position, so a recycled row reports the product it now
         * shows. A product with a blank code is not reported, and the listener receives the
         * product's getOccProductPrice value.
         */
        @OnClick protected void clickProductLeft() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }

            int positionLeft = getAdapterPosition();

            PiProduct mProductLeft = PetCareLandingRecyclerAdapter.this.getPiProduct(positionLeft)[0];
            if (mListener != null && mProductLeft != null) {
                if (!TextUtils.isEmpty(mProductLeft.code)) {
                    mListener.onProductClick(mProductLeft.getOccProductPrice());
                }
            }
        }

        /**
         * Same as the left click but on the second element, which is null on the last row when the
         * product count is odd.
         */
        @OnClick protected void clickProductRight() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }

            int positionRight = getAdapterPosition();

            PiProduct mProductRight = PetCareLandingRecyclerAdapter.this.getPiProduct(positionRight)[1];
            if (mListener != null && mProductRight != null) {
                if (!TextUtils.isEmpty(mProductRight.code)) {
                    mListener.onProductClick(mProductRight.getOccProductPrice());
                }
            }
        }

        /**
         * Unlike the product clicks, this has no click-detector check; it reports the left product
         * only when it has a non-empty promotion link.
         */
        @OnClick protected void clickPromotionLeft() {
            int positionLeft = getAdapterPosition();

            PiProduct mProductLeft = PetCareLandingRecyclerAdapter.this.getPiProduct(positionLeft)[0];
            if (mListener != null && mProductLeft != null) {
                if (!TextUtils.isEmpty(mProductLeft.getPromoLink())) {
                    mListener.urlClicked(mProductLeft);
                }
            }
        }

        /**
         * Right-side counterpart of the promotion click; it does nothing when the row has no right
         * product.
         */
        @OnClick protected void clickPromotionRight() {
            int positionRight = getAdapterPosition();
            PiProduct mProductRight = PetCareLandingRecyclerAdapter.this.getPiProduct(positionRight)[1];
            if (mListener != null && mProductRight != null) {
                if (!TextUtils.isEmpty(mProductRight.getPromoLink())) {
                    mListener.urlClicked(mProductRight);
                }
            }
        }
    }
}
