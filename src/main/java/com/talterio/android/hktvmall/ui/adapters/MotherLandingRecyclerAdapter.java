/*
 * Feeds a RecyclerView with one list made of row kinds in a fixed order: an optional header,
 * mix-and-match promotion rows, SKU promotion rows, recommended products paired two per row, and a
 * trailing loading row while more data is being fetched. Callers fill the lists through the add
 * methods and switch the loading row with setCallingNext. The row type from getItemViewType is a
 * layout resource id, which onCreateViewHolder inflates directly and onBindViewHolder uses to
 * choose a binder. The position helpers find their data by subtracting the sizes of the sections
 * in front, so they must agree with the order in getItemViewType and the total in getItemCount.
 * Each promotion row hosts its own horizontal adapter whose clicks go to the shared Listener and
 * to analytics, and only SKU promotion rows are offered for impression tracking.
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
import com.talterio.android.hktvlib.bg.objects.occ.MotherMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MotherSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.homes.MotherLandingFragment;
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
 * A RecyclerView adapter of the mother landing page.
 * Contains: header, mix and match promotion, sku promotion, product recommendation
 */
public class MotherLandingRecyclerAdapter extends RecyclerView.Adapter implements GaImpressionAdapter {
    private static final String TAG = MotherLandingRecyclerAdapter.class.getSimpleName();

    /**
     * When null there is no header row, and every section offset below drops by one. When set, its
     * root view is reused as the header row's item view instead of inflating a new one.
     */
    private MotherLandingFragment.LandingHeader mHeaderView;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonAdapter.Listener mListener;
    private RequestGaPingListener mRequestGaPingListener;

    /**
     * True adds exactly one loading row after the product rows. Change it only through
     * setCallingNext so the insert and remove notifications stay in step with getItemCount.
     */
    private boolean mCallingNext;
    /**
     * This flag and the membership level are read once in the constructor from the token package,
     * so a later change in membership shows only after a new adapter is created.
     */
    private boolean mVip;
    private String mMemberShip;
    private String mMoreColorFormat;
    /**
     * Colour used for a product's promotion label when the product has no usable colour of its
     * own; see getPromotionColor.
     */
    protected final int mPromotionDefaultColor;
    /**
     * Both promotion lists start empty rather than null, so getItemCount and getItemViewType can
     * call size() before anything has been added.
     */
    private List<MotherSkuPromotion> mSkuPromotions = new ArrayList<>();
    private List<MotherMixAndMatchPromotion> mMixAndMatchPromotions = new ArrayList<>();
    /**
     * Stays null until addPiProduct runs, and the helpers treat null as zero products. Product i
     * is shown in product row i / 2, on the left when i is even and on the right when it is odd.
     */
    private List<PiProduct> mPiProductsLists;

    public MotherLandingRecyclerAdapter(Activity activity) {
        mPromotionDefaultColor = activity.getResources().getColor(R.color.element_promotion_pi_blue);
        mMoreColorFormat = activity.getResources().getString(R.string.element_product_listview_cell_morecolor);
        // Reads the VIP state and membership level from the current OCC token package. The level
        // is passed to the no-price-tag check and the flag to the rebate display on every product
        // bind.
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMemberShip = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    public void setHeaderView(MotherLandingFragment.LandingHeader headerView) {
        this.mHeaderView = headerView;
    }

    /**
     * Appends at the end, so the call order sets the row order. Duplicates are kept and no change
     * is notified here, so the caller must notify the adapter afterwards.
     */
    public void addMnmPromotion(MotherMixAndMatchPromotion promotion) {
        if (mMixAndMatchPromotions == null) {
            mMixAndMatchPromotions = new ArrayList<>();
        }
        mMixAndMatchPromotions.add(promotion);
    }

    public void addSkuPromotion(MotherSkuPromotion promotion) {
        if (mSkuPromotions == null) {
            mSkuPromotions = new ArrayList<>();
        }
        mSkuPromotions.add(promotion);
    }

    /**
     * Replaces the whole product list instead of appending; a null argument leaves it empty. Like
     * the other add methods it sends no change notification.
     */
    public void addPiProduct(List<PiProduct> piProducts) {
        if(mPiProductsLists == null) {
            mPiProductsLists = new ArrayList<>();
        }
        mPiProductsLists.clear();
        if(piProducts != null) {
            mPiProductsLists.addAll(piProducts);
        }
    }

    /**
     * The notification is sent before the flag changes, which makes getItemCount still describe
     * the old state when it is read here.
     */
    public void setCallingNext(boolean callingNext) {
        if(mCallingNext && !callingNext) {
            // The flag is still true, so the last index is the loading row itself. For example,
            // with 8 rows the row at index 7 is removed.
            notifyItemRemoved(getItemCount() - 1);
        } else if(!mCallingNext && callingNext) {
            // The flag is still false, so getItemCount is the index the new loading row will take.
            // For example, with 7 rows the row is inserted at index 7 and the count then becomes
            // 8.
            notifyItemInserted(getItemCount());
        }
        mCallingNext = callingNext;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder extends the inner ViewHolder, so this cast holds
        // for all rows of this adapter.
        onBindViewHolder((ViewHolder)holder, position);
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderViewHolder) {
            // The header row takes no data from the adapter's lists; binding only asks the
            // header's own view to refresh its UI.
            mHeaderView.mYmalView.refreshUI();
        } else if (viewHolder instanceof MnmPromotionViewHolder) {
            bindMnmPromoViewHolder((MnmPromotionViewHolder) viewHolder, getMnmPromo(position));
        } else if (viewHolder instanceof CommonPromotionViewHolder) {
            bindSkuPromoViewHolder((CommonPromotionViewHolder) viewHolder, getSkuPromo(position));
        } else if (viewHolder instanceof PiProductViewHolder) {
            bindPiProductViewHolder((PiProductViewHolder) viewHolder, getPiProduct(position));
        }
    }

    /**
     * The array comes from getPiProduct and always has two slots. The right slot is null on the
     * last row when the product count is odd.
     */
    private void bindPiProductViewHolder(MotherLandingRecyclerAdapter.PiProductViewHolder viewHolder, PiProduct... piProducts) {
        // The quick-add buttons are hidden on every bind, whatever the products are, so recycled
        // rows never show them on this page.
        viewHolder.mIbLeftQuickAddCart.setVisibility(View.GONE);
        viewHolder.mIbRightQuickaddCart.setVisibility(View.GONE);
        viewHolder.mIbLeftQuickAddList.setVisibility(View.GONE);
        viewHolder.mIbRightQuickaddList.setVisibility(View.GONE);

        // A fixed title image, title border and row background are set for this page's product
        // section.
        viewHolder.mHeaderImageBlock.setBackgroundResource(R.drawable.bg_element_landing_pi_title_border_mother);
        viewHolder.mIvHeaderImage.setImageResource(R.drawable.bg_mother_youmayalsolike_title);
        viewHolder.mLinearLayoutPiProduct.setBackgroundColor(Color.parseColor("#e0f7fa"));

        // Gives the row's offset inside the product section, always taking one off for a header.
        // With a header, 2 mix-and-match rows and 1 SKU row, the first product row sits at
        // position 4, and 4 - 1 - 1 - 2 = 0.
        int positionY = viewHolder.getAdapterPosition();
        positionY = positionY - 1 - this.mSkuPromotions.size();
        positionY -= this.mMixAndMatchPromotions.size();

        // Only the row with offset 0 shows the title block. The explicit GONE is needed because a
        // recycled first row would otherwise keep it visible.
        if (positionY == 0) {
            viewHolder.mHeaderImageBlock.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mHeaderImageBlock.setVisibility(View.GONE);
        }

        PiProduct piProductLeft = piProducts[0];
        PiProduct piProductRight = piProducts[1];

        // Promotion Display
        Context context = viewHolder.itemView.getContext();
        // The promotion label is only touched when the product has a displayable, purchasable,
        // non-zero price. Otherwise the label is hidden.
        if(!OCCProductDisplayHelper.isNoPriceTag(mMemberShip, piProductLeft.getOccProductPrice())
                && piProductLeft.getOccProductPrice() != null
                && piProductLeft.getOccProductPrice().isPurchasable()
                && !PriceUtils.isZeroPrice(piProductLeft.getOccProductPrice())) {
            // Within a priced, purchasable product, the label still shows only when the promotion
            // name is non-empty. Its colour comes from getPromotionColor.
            if (!TextUtils.isEmpty(piProductLeft.getPromoName())) {
                int color = getPromotionColor(piProductLeft);
                // The label's background must be a GradientDrawable or null. The shape is
                // recoloured in place, and a null background just skips the recolouring.
                final GradientDrawable bgShape = (GradientDrawable) viewHolder.mTvPromotionText.getBackground();
                if (bgShape != null) {
                    bgShape.setColor(color);
                }
                viewHolder.mTvPromotionText.setText(piProductLeft.getPromoName());
                viewHolder.mTvPromotionText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvPromotionText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mTvPromotionText.setVisibility(View.GONE);
        }

        // user reviews
        float ratingLeft = 0;
        // Both ratings start at 0. A rating string that fails to parse leaves 0, and the stars are
        // then drawn from that value.
        float ratingRight = 0;

        try {
            ratingLeft = Float.parseFloat(piProductLeft.getRating());
        } catch(Exception e) {
        }

        // Left product display
        try {
            // When the right product is missing, the right half is made INVISIBLE rather than
            // GONE. This keeps its space in the layout, so the left card keeps its position.
            boolean isRightNull = piProducts[1] == null;
            viewHolder.mRelativeLayoutLeft.setVisibility(View.VISIBLE);
            viewHolder.mRelativeLayoutRight.setVisibility(isRightNull ? View.INVISIBLE : View.VISIBLE);

            // price
            PriceUtils.display(viewHolder.itemView.getContext(), piProductLeft.getOccProductPrice(), viewHolder.mTvLeftFirstPrice, viewHolder.mTvLeftSecondPrice, viewHolder.mTvLeftVipPriceTag);

            // image
            String leftImageUrl = OCCUtils.getImageLink(piProductLeft.getImageLink());
            // The view's tag holds the last URL loaded into it, so an image is loaded again only
            // when a recycled view is shown for a different URL.
            if(viewHolder.mIvLeftImage.getTag() == null || (!leftImageUrl.equals(viewHolder.mIvLeftImage.getTag()))) {
                viewHolder.mIvLeftImage.setTag(leftImageUrl);
                HKTVImageUtils.loadImageForSkuThumbnail(piProductLeft.getCode(), leftImageUrl, viewHolder.mIvLeftImage, 500);
            }

            // brand name and product name
            String leftDisplayName = StringUtils.getValue(piProductLeft.getBrandName()).equals("") ? StringUtils.getValue(piProductLeft.getName()) : String.format("%s - %s", StringUtils.getValue(piProductLeft.getBrandName()), StringUtils.getValue(piProductLeft.getName()));
            viewHolder.mTvLeftName.setText(leftDisplayName);

            // store name
            if(!TextUtils.isEmpty (piProductLeft.getMerchantName())) {
                viewHolder.mTvLeftStore.setVisibility(View.VISIBLE);
                viewHolder.mTvLeftStore.setText(piProductLeft.getMerchantName());
                if(piProductLeft.getStoreType() != null) {
                    viewHolder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray),null,null,null);
                } else {
                    viewHolder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.tag_detail_small2),null,null,null);
                }
            } else {
                viewHolder.mTvLeftStore.setVisibility(View.GONE);
            }

            // product detail and number of color
            if(piProductLeft.getPackingSpec().equals("") && piProductLeft.getNumberOfColor() <= 1) {
                viewHolder.mTvLeftDetail.setVisibility(View.GONE);
            } else {
                String leftDetailText = "";
                if(!piProductLeft.getPackingSpec().equals("") && piProductLeft.getNumberOfColor() > 1) {
                    String numColor = String.format(mMoreColorFormat, piProductLeft.getNumberOfColor());
                    leftDetailText = String.format("%s // %s", piProductLeft.getPackingSpec(), numColor);
                } else if(!piProductLeft.getPackingSpec().equals("")) {
                    leftDetailText = piProductLeft.getPackingSpec();
                } else if(piProductLeft.getNumberOfColor() > 1) {
                    leftDetailText = String.format(mMoreColorFormat, piProductLeft.getNumberOfColor());
                }
                viewHolder.mTvLeftDetail.setText(leftDetailText);
                viewHolder.mTvLeftDetail.setVisibility(View.VISIBLE);
            }

            // mall dollar
            RebateUtils.displayRebatePercentage(piProductLeft.getOccProductPrice(), mVip, viewHolder.mIvLeftMallDollar);

            // right product display
            if(!isRightNull) {
                try {
                    ratingRight = Float.parseFloat(piProductRight.getRating());
                } catch(Exception e) {

                }
                // Promotion Display
                if(!OCCProductDisplayHelper.isNoPriceTag(mMemberShip, piProductRight.getOccProductPrice())
                        && piProductRight.getOccProductPrice() != null
                        && piProductRight.getOccProductPrice().isPurchasable()
                        && !PriceUtils.isZeroPrice(piProductRight.getOccProductPrice())) {
                    if (!TextUtils.isEmpty(piProductRight.getPromoName())) {
                        int color = getPromotionColor(piProductRight);
                        final GradientDrawable bgShape = (GradientDrawable) viewHolder.mTvRightPromotionText.getBackground();
                        if (bgShape != null) {
                            bgShape.setColor(color);
                        }
                        viewHolder.mTvRightPromotionText.setText(piProductRight.getPromoName());
                        viewHolder.mTvRightPromotionText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTvRightPromotionText.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.mTvRightPromotionText.setVisibility(View.GONE);
                }

                // price
                PriceUtils.display(viewHolder.itemView.getContext(), piProductRight.getOccProductPrice(), viewHolder.mTvRightFirstPrice, viewHolder.mTvRightSecondPrice, viewHolder.mTvRightVipPriceTag);

                // image
                String rightImageUrl = OCCUtils.getImageLink(piProductRight.getImageLink());
                if(viewHolder.ivRightImage.getTag() == null || (!rightImageUrl.equals(viewHolder.ivRightImage.getTag()))) {
                    viewHolder.ivRightImage.setTag(rightImageUrl);
                    HKTVImageUtils.loadImageForSkuThumbnail(piProductRight.getCode(), rightImageUrl, viewHolder.ivRightImage, 500);
                }

                // brand name and product name
                String rightDisplayName = StringUtils.getValue(piProductRight.getBrandName()).equals("") ? StringUtils.getValue(piProductRight.getName()) : String.format("%s - %s", StringUtils.getValue(piProductRight.getBrandName()), StringUtils.getValue(piProductRight.getName()));
                viewHolder.mTvRightName.setText(rightDisplayName);

                // store name
                if(!TextUtils.isEmpty (piProductRight.getMerchantName())) {
                    viewHolder.mTvRightStore.setText(piProductRight.getMerchantName());
                    if(piProductRight.getStoreType() != null) {
                        viewHolder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray),null,null,null);
                    } else {
                        viewHolder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.tag_detail_small2),null,null,null);
                    }
                    viewHolder.mTvRightStore.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTvRightStore.setVisibility(View.GONE);
                }

                // product detail and number of color
                if(!piProductRight.getPackingSpec().equals("") || piProductRight.getNumberOfColor() > 1) {
                    String rightDetailText = "";
                    if(!piProductRight.getPackingSpec().equals("") && piProductRight.getNumberOfColor() > 1) {
                        String numColor = String.format(mMoreColorFormat, piProductRight.getNumberOfColor());
                        rightDetailText = String.format("%s // %s", piProductRight.getPackingSpec(), numColor);
                    } else if(!piProductRight.getPackingSpec().equals("")) {
                        rightDetailText = piProductRight.getPackingSpec();
                    } else if(piProductRight.getNumberOfColor() > 1) {
                        rightDetailText = String.format(mMoreColorFormat, piProductRight.getNumberOfColor());
                    }
                    viewHolder.mTvRightDetail.setText(rightDetailText);
                    viewHolder.mTvRightDetail.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTvRightDetail.setVisibility(View.GONE);
                }

                // mall dollar
                RebateUtils.displayRebatePercentage(piProductRight.getOccProductPrice(), mVip, viewHolder.mIvRightMallDollar);
            }

            // draw review stars
            drawReviewStars(context, viewHolder, piProductLeft, piProductRight, ratingLeft, ratingRight);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null promotion, which the lookup returns for a position outside this section, leaves the
     * holder's views unchanged.
     */
    private void bindMnmPromoViewHolder(MnmPromotionViewHolder viewHolder, MotherMixAndMatchPromotion mnmPromo) {
        if (mnmPromo == null) {
            return;
        }
        viewHolder.titleTv.setText(mnmPromo.name);

        viewHolder.descriptionTv.setText(mnmPromo.description);
        viewHolder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(mnmPromo.description) ?
                View.GONE : View.VISIBLE);

        // The holder keeps the promotion so its tab and see-all handlers can read the name and url
        // at click time.
        viewHolder.mMnmPromo = mnmPromo;
        viewHolder.mMinAndMatchPromoAdapter.setTabName(mnmPromo.name);
        viewHolder.mMinAndMatchPromoAdapter.setData(mnmPromo.mixAndMatchPromotion);
        // The inner adapter's data has just been replaced, so it is told to redraw its whole list.
        viewHolder.mMinAndMatchPromoAdapter.notifyDataSetChanged();
    }

    private void bindSkuPromoViewHolder(CommonPromotionViewHolder viewHolder, MotherSkuPromotion skuPromo) {
        if (skuPromo == null) {
            return;
        }
        viewHolder.titleTv.setText(skuPromo.name);

        viewHolder.descriptionTv.setText(skuPromo.description);
        viewHolder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(skuPromo.description) ?
                View.GONE : View.VISIBLE);

        // The ref-id tag image is shown only when the promotion has a non-empty mMabsRefId.
        viewHolder.mIvMabsRefIdTag.setVisibility(TextUtils.isEmpty(skuPromo.mMabsRefId) ? View.GONE : View.VISIBLE);

        // Stored for the click handlers, which read the promotion's url, name and ref id when a
        // product or see-all is tapped.
        viewHolder.mSkuPromo = skuPromo;
        viewHolder.mSkuPromoAdapter.setProducts(skuPromo.products);
        viewHolder.mSkuPromoAdapter.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(viewType) {
            case R.layout.element_mother_landing_listview_header:
                if(mHeaderView != null) {
                    return new HeaderViewHolder(mHeaderView.mRootView);
                }
                break;
            case R.layout.element_mother_landing_listview_mnmpromotion_cell:
                View mnmPromoView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new MnmPromotionViewHolder(mnmPromoView);
            case R.layout.element_mother_landing_listview_commonpromotion_cell:
                View skuPromoView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new CommonPromotionViewHolder(skuPromoView);
            case R.layout.element_common_pi_product_listview_cell:
                View productView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new PiProductViewHolder(productView);
            case R.layout.element_listview_loading_cell:
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new LoadingViewHolder(loadingView);
        }
        // Reached for the empty-cell layout and for the header type when mHeaderView is null. The
        // plain holder binds nothing in onBindViewHolder.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public int getItemCount() {
        // Worked count: header, 1 SKU promotion, 2 mix-and-match promotions, 5 products (3 rows)
        // and loading on gives 1 + 1 + 2 + 3 + 1 = 8.
        return (mHeaderView == null ? 0 : 1) +
        mSkuPromotions.size() +
        mMixAndMatchPromotions.size() +
                getPiProductDisplaySize() +
                (mCallingNext ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Walks the sections in display order, taking each section's size off the index until the
        // index falls inside one.
        int index = position;

        if (mHeaderView != null) {
            if (position == 0) {
                return R.layout.element_mother_landing_listview_header;
            } else {
                index = position - 1;
            }
        }

        // MnM
        if(index < mMixAndMatchPromotions.size()) {
            return R.layout.element_mother_landing_listview_mnmpromotion_cell;
        }
        index -= mMixAndMatchPromotions.size();

        // Sku promo
        if(index < mSkuPromotions.size()) {
            return R.layout.element_mother_landing_listview_commonpromotion_cell;
        }
        index -= mSkuPromotions.size();

        // Product recommendation
        if(index < getPiProductDisplaySize()) {
            return R.layout.element_common_pi_product_listview_cell;
        }
        index -= getPiProductDisplaySize();
        // Only the first position past the product rows can be the loading row, and only while the
        // flag is set. Any other position gets the empty-cell layout.
        if(index == 0 && mCallingNext) {
            return R.layout.element_listview_loading_cell;
        }
        return R.layout.element_listview_empty_cell;
    }

    private MotherMixAndMatchPromotion getMnmPromo(int position) {
        if (mMixAndMatchPromotions == null) {
            return null;
        }
        // Takes off only the header row. An index outside the list gives null, which the binder
        // treats as nothing to show.
        int index = position - (mHeaderView == null ? 0 : 1);
        return (index < 0 || index >= mMixAndMatchPromotions.size()) ? null : mMixAndMatchPromotions.get(index);
    }

    private MotherSkuPromotion getSkuPromo(int position) {
        if (mSkuPromotions == null) {
            return null;
        }
        // Takes off the header and every mix-and-match row, because those come before SKU rows.
        int index = position - (mHeaderView == null ? 0 : 1) - (mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size());
        return (index < 0 || index >= mSkuPromotions.size()) ? null : mSkuPromotions.get(index);
    }

    private PiProduct[] getPiProduct(int position) {
        // Always returns two slots. With 5 products, product-row index 2 gives the products at
        // list indices 4 and 5, and since there is no index 5 the result is [p4, null]. Positions
        // outside the section, including -1, give [null, null].
        PiProduct[] piProducts = new PiProduct[]{null, null};
        if (mPiProductsLists != null) {
            int index = position - (mHeaderView == null ? 0 : 1) - (mSkuPromotions == null ? 0 : mSkuPromotions.size()) - (mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size());
            if(index >= 0 && index < getPiProductDisplaySize()) {
                piProducts[0] = mPiProductsLists.get(index * 2);
                if(mPiProductsLists.size() > index * 2 + 1) {
                    piProducts[1] = mPiProductsLists.get(index * 2 + 1);
                }
            }
        }
        return piProducts;
    }

    private int getPiProductDisplaySize() {
        if(mPiProductsLists == null) {
            return 0;
        }
        int num = mPiProductsLists.size();
        // Rounds up so an odd product gets its own row: 5 products give 3 rows, 4 give 2, and 0
        // give 0.
        return (num % 2 == 0 ? num / 2 : num / 2 + 1);
    }

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        EventBuilderBatch eventBuilder = null;
        if(getItemViewType(position) == R.layout.element_mother_landing_listview_commonpromotion_cell) {
            MotherSkuPromotion skuPromotion = getSkuPromo(position);
            eventBuilder = pingGAImpressionSkuPromotionView(skuPromotion);
        }
        return eventBuilder;
    }

    /**
     * Builds the GA impression event batch for a sku promotion box.
     */
    private EventBuilderBatch pingGAImpressionSkuPromotionView(MotherSkuPromotion skuPromotion) {
        EventBuilderBatch eventBuilder = null;
        if (skuPromotion != null) {
            // The list name is built from the fixed prefix and the promotion's url.
            String link = StringUtils.join("_", "sku_promotion_box", skuPromotion.url);
            // All products of the promotion go into one impression batch. Their names and brands
            // are overridden with empty strings, and the batch size is capped at 50 entries.
            eventBuilder = new EventBuilderBatch(GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress,
                    link).setProductListMabsRefId(skuPromotion.mMabsRefId).addProducts(skuPromotion.products.toArray(new OCCProduct[]{})).
                    overrideName("").overrideBrand("").setMaxDataCountInBatch(50));

        }
        return eventBuilder;
    }

    /**
     * Binds the subclass's annotated views through ButterKnife. The holders are inner classes, so
     * their handlers read the adapter's listener fields when a click happens, not when the holder
     * is created.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected class HeaderViewHolder extends MotherLandingRecyclerAdapter.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class LoadingViewHolder extends MotherLandingRecyclerAdapter.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class MnmPromotionViewHolder extends MotherLandingRecyclerAdapter.ViewHolder {

        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;
        @BindView(R.id.rvMixAndMatch)
        protected RecyclerView mnmRv;
        private LandingMotherPackagePromotionAdapter mMinAndMatchPromoAdapter;
        private MotherMixAndMatchPromotion mMnmPromo;

        public MnmPromotionViewHolder(View itemView) {
            super(itemView);
            // A horizontal layout manager is set only when the inflated layout has not already
            // given the list one.
            if (mnmRv.getLayoutManager() == null) {
                final LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                        LinearLayoutManager.HORIZONTAL, false/*reverse layout*/);
                mnmRv.setLayoutManager(layoutManager);
            }
            mMinAndMatchPromoAdapter = new LandingMotherPackagePromotionAdapter();
            // The listener forwards the tab's promotion code to the shared Listener, then sends
            // two analytics pings if a ping listener is set.
            mMinAndMatchPromoAdapter.setListener(new LandingMotherPackagePromotionAdapter.Listener() {
                @Override
                public void onMinAndMatchClick(ThresholdPromotion promotion, int index) {
                    if (mListener != null) {
                        mListener.onMinAndMatchClick(promotion.code);
                    }
                    //Ping ga log
                    if(mRequestGaPingListener != null) {
                        // mMnmPromo is the promotion stored by the last bind of this holder, so
                        // the link and labels describe the row the tab belongs to.
                        final String link = "mixnmatch_box_" + mMnmPromo.name;
                        // First a plain event labelled with the tab name and promotion code, then
                        // an ecommerce promo click with code, name and the tab index as text.
                        // Missing values fall back to placeholders.
                        mRequestGaPingListener.onRequestGaPing(
                                GTMUtils.gaEventBuilder("mixnmatch_box").setLabelId(
                                        StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name"),
                                        StringUtils.getFirstNonEmptyString(promotion.code, "NA")
                                ));
                        mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, link).addPromotion(StringUtils.getFirstNonEmptyString(promotion.code, "NA"),
                                StringUtils.getFirstNonEmptyString(promotion.name, "NA"),
                                String.valueOf(index)));
                    }
                }
            });
            // The inner adapter receives the ping listener's value at holder creation.
            // setRequestGaPingListener on this adapter must therefore be called before these rows
            // are created for the inner adapter to get it.
            mMinAndMatchPromoAdapter.setRequestGaPingListener(mRequestGaPingListener);
            mnmRv.setAdapter(mMinAndMatchPromoAdapter);
        }

        @OnClick(R.id.llMore)
        protected void mnmPromoMore() {
            // Nothing happens before the first bind, since there is no promotion to report.
            if (mMnmPromo == null) {
                return;
            }
            if(mListener != null) {
                mListener.onMinAndMatchMoreClick(mMnmPromo.name, mMnmPromo.url);
            }
            //Ping ga log
            if(mRequestGaPingListener != null) {
                mRequestGaPingListener.onRequestGaPing(
                        GTMUtils.gaEventBuilder("mixnmatch_box_see_all").setLabelId(
                                StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name")
                        ));
            }
        }
    }

    protected class CommonPromotionViewHolder extends MotherLandingRecyclerAdapter.ViewHolder {

        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;
        @BindView(R.id.rvSku)
        protected RecyclerView productRv;
        @BindView(R.id.ivMabsRefIdTag)
        protected ImageView mIvMabsRefIdTag;
        private LandingSkuPromotionAdapter mSkuPromoAdapter;
        private MotherSkuPromotion mSkuPromo;

        public CommonPromotionViewHolder(View itemView) {
            super(itemView);
            if (productRv.getLayoutManager() == null) {
                final LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                        LinearLayoutManager.HORIZONTAL, false/*reverse layout*/);
                productRv.setLayoutManager(layoutManager);
            }
            mSkuPromoAdapter = new LandingSkuPromotionAdapter(itemView.getContext(), R.layout.element_mother_landing_listview_skupromotion_listview_cell, true);
            // A marketing label tap sends the label's code and click-through URL to
            // onMinAndMatchMoreClick, then sends the product and label to onMarketingLabelClick.
            // Both calls run only when a listener is set.
            mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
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
                public void onProductClick(OCCProduct product) {
                    if (mListener != null) {
                        mListener.onProductClick(product);
                    }

                    // The product's mabs id is used as the list name when present; otherwise the
                    // name is the fixed prefix plus the promotion url.
                    String link = TextUtils.isEmpty(product.getMabsid()) ? ("sku_promotion_box_" + mSkuPromo.url) : product.getMabsid();
                    // Pinged directly with the item's context rather than through
                    // mRequestGaPingListener, so it is sent even when no ping listener is set.
                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp").setCategoryId("mother_and_baby").setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                            StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "NA"),
                            StringUtils.getFirstNonEmptyString(product.getId(), "NA"),
                            StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()).ping(itemView.getContext());

                    // Inside this anonymous class, getAdapterPosition is the enclosing promotion
                    // row's position in the outer list, not the product's index in the inner list.
                    // The same value goes to the Kafka call below.
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, link).setProductListNameScreenName("mother_and_baby").
                            addProduct(product, getAdapterPosition()).overrideName("").overrideBrand("").setMaxDataCountInBatch(50).ping(itemView.getContext());

                    // Reports the selection to Kafka with the same list name the impression batch
                    // uses and the promotion's ref id.
                    KafkaUtils.pingSelectItem(itemView.getContext(), product, getAdapterPosition(), "", 1,
                            StringUtils.join("_", "sku_promotion_box", mSkuPromo.url),
                            "sku_promotion_box", "mother_and_baby", mSkuPromo.mMabsRefId);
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
                    //Ping ga log
                    if(mRequestGaPingListener != null && mSkuPromo != null && product != null) {
                        mRequestGaPingListener.onRequestGaPing(
                                GTMUtils.gaEventBuilder("sku_promotion_box_promotion").setLabelId(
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

        @OnClick(R.id.llMore)
        protected void skuPromoMore() {
            // Returns early before the first bind, since there is no promotion to open or report.
            if (mSkuPromo == null) {
                return;
            }
            if(mListener != null) {
                // The promotion url is passed as both the second and third arguments.
                mListener.onProductMoreClick(mSkuPromo.name,
                        mSkuPromo.url, mSkuPromo.url);
            }

            GTMUtils.gaEventBuilder("sku_promotion_box_see_all").setCategoryId("mother_and_baby")
                    .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                            StringUtils.isNullOrEmpty(mSkuPromo.mMabsRefId) ? "mabs_false" : "mabs_" + mSkuPromo.mMabsRefId).ping(itemView.getContext());
        }
    }

    /**
     * One row shows a pair of products. The left and right fields mirror each other and are bound
     * by id from the shared product cell layout.
     */
    protected class PiProductViewHolder extends MotherLandingRecyclerAdapter.ViewHolder {

        @BindView(R.id.llPiProduct) LinearLayout mLinearLayoutPiProduct;

        @BindView(R.id.llLeftStar) LinearLayout mLinearLayoutLeftStar;
        @BindView(R.id.ivLeftStar1) ImageView mIvLeftStar1;
        @BindView(R.id.ivLeftStar2) ImageView mIvLeftStar2;
        @BindView(R.id.ivLeftStar3) ImageView mIvLeftStar3;
        @BindView(R.id.ivLeftStar4) ImageView mIvLeftStar4;
        @BindView(R.id.ivLeftStar5) ImageView mIvLeftStar5;

        @BindView(R.id.llLeftDetail) LinearLayout mLinearLayoutDetail;
        @BindView(R.id.rlLeftDetail) RelativeLayout mRelativeLayoutDetail;

        @BindView(R.id.rlLeft) RelativeLayout mRelativeLayoutLeft;
        @BindView(R.id.rlRight) RelativeLayout mRelativeLayoutRight;

        @BindView(R.id.ivRightStockText) HKTVTextView mIvRightStockText;
        @BindView(R.id.ivLeftStockText) HKTVTextView mLeftStockText;

        @BindView(R.id.llRightStar) LinearLayout mLinearLayoutRightStar;
        @BindView(R.id.ivRightStar1) ImageView mIvRightStar1;
        @BindView(R.id.ivRightStar2) ImageView mIvRightStar2;
        @BindView(R.id.ivRightStar3) ImageView mIvRightStar3;
        @BindView(R.id.ivRightStar4) ImageView mIvRightStar4;
        @BindView(R.id.ivRightStar5) ImageView mIvRightStar5;

        @BindView(R.id.llRightDetail) LinearLayout mLinearLayoutRightDetail;
        @BindView(R.id.rlRightDetail) RelativeLayout mRelativeLayoutRightDetail;

        @BindView(R.id.ibLeftQuickaddCart) ImageButton mIbLeftQuickAddCart;

        @BindView(R.id.tvLeftPromotionText) HKTVTextView mTvPromotionText;
        @BindView(R.id.tvRightPromotionText) HKTVTextView mTvRightPromotionText;

        @BindView(R.id.ivLeftImage) SimpleDraweeView mIvLeftImage;
        @BindView(R.id.ivRightImage) SimpleDraweeView ivRightImage;

        @BindView(R.id.ibLeftQuickaddList) ImageButton mIbLeftQuickAddList;

        @BindView(R.id.tvLeftName) TextView mTvLeftName;
        @BindView(R.id.tvRightName) TextView mTvRightName;

        @BindView(R.id.tvLeftVipPriceTag) TextView mTvLeftVipPriceTag;
        @BindView(R.id.tvRightVipPriceTag) TextView mTvRightVipPriceTag;

        @BindView(R.id.tvLeftFirstPrice) PriceTextView mTvLeftFirstPrice;      // Main Price
        @BindView(R.id.tvRightFirstPrice) PriceTextView mTvRightFirstPrice;

        @BindView(R.id.tvLeftSecondPrice) PriceTextView mTvLeftSecondPrice;     // Strike through Price
        @BindView(R.id.tvRightSecondPrice) PriceTextView mTvRightSecondPrice;

        @BindView(R.id.tvLeftStore) TextView mTvLeftStore;
        @BindView(R.id.tvRightStore) TextView mTvRightStore;

        @BindView(R.id.tvLeftDetail) TextView mTvLeftDetail;
        @BindView(R.id.tvRightDetail) TextView mTvRightDetail;

        @BindView(R.id.llHeaderImage) LinearLayout mHeaderImageBlock;
        @BindView(R.id.ivHeaderImage) ImageView mIvHeaderImage;

        @BindView(R.id.ivLeftMallDollar) MallDollarIconImageView mIvLeftMallDollar;
        @BindView(R.id.ivRightMallDollar) MallDollarIconImageView mIvRightMallDollar;

        // Right product
        @BindView(R.id.ibRightQuickaddCart) ImageButton mIbRightQuickaddCart;

        @BindView(R.id.ibRightQuickaddList) ImageButton mIbRightQuickaddList;

        @BindView(R.id.tvLeftReviewCount) TextView mTvLeftReviewCount;
        @BindView(R.id.tvRightReviewCount) TextView mTvRightReviewCount;

        // Delivery label
        @BindView(R.id.llLeftDeliveryLabel) LinearLayout mLinearLayoutLeftDeliveryLabel;
        @BindView(R.id.ivLeftDeliveryLabelIcon) ImageView mIvLeftDeliveryLabelIcon;
        @BindView(R.id.tvLeftDeliveryLabelName) TextView mTvLeftDeliveryLabelName;

        @BindView(R.id.llRightDeliveryLabel) LinearLayout mLinearLayoutRightDeliveryLabel;
        @BindView(R.id.ivRightDeliveryLabelIcon) ImageView mIvRightDeliveryLabelIcon;
        @BindView(R.id.tvRightDeliveryLabelName) TextView mTvRightDeliveryLabelName;

        // Review
        @BindView(R.id.tvLeftOverallRating) TextView mTvLeftOverallRating;
        @BindView(R.id.tvRightOverallRating) TextView mTvRightOverallRating;

        public PiProductViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.ivLeftImage)
        protected void clickProductLeft() {
            // The tap is dropped whenever the app-wide click event detector rejects it.
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }

            // The pair is looked up again from the current adapter position, so the tap goes to
            // the product shown now. A holder with no position (-1) gets [null, null] and does
            // nothing.
            int position = getAdapterPosition();
            PiProduct piProduct = getPiProduct(position)[0];
            // Needs a listener and a product with a non-empty code. The listener receives the
            // product's OCC price object.
            if(mListener != null && piProduct != null && !TextUtils.isEmpty(piProduct.code)) {
                mListener.onProductClick(piProduct.getOccProductPrice());
            }
        }

        @OnClick(R.id.ivRightImage)
        protected void clickProductRight() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }

            int position = getAdapterPosition();
            PiProduct piProduct = getPiProduct(position)[1];
            if(mListener != null && piProduct != null && !TextUtils.isEmpty(piProduct.code)) {
                mListener.onProductClick(piProduct.getOccProductPrice());
            }
        }

        @OnClick(R.id.tvLeftPromotionText)
        protected void clickPromotionLeft() {
            // Promotion label taps skip the click detector. They are forwarded only when the
            // product has a non-empty promo link.
            int position = getAdapterPosition();
            PiProduct piProduct = getPiProduct(position)[0];
            if(mListener != null && piProduct != null && !TextUtils.isEmpty(piProduct.getPromoLink())) {
                mListener.urlClicked(piProduct);
            }
        }

        @OnClick(R.id.tvRightPromotionText)
        protected void clickPromotionRight() {
            int position = getAdapterPosition();
            PiProduct piProduct = getPiProduct(position)[1];
            if(mListener != null && piProduct != null && !TextUtils.isEmpty(piProduct.getPromoLink())) {
                mListener.urlClicked(piProduct);
            }
        }
    }

    // Draws the review stars and rating texts of both products
    protected void drawReviewStars(Context context , PiProductViewHolder viewHolder, PiProduct piProductLeft, PiProduct piProductRight, float ratingLeft, float ratingRight){
        
        // User reviews for left product
        if(piProductLeft.showRating()) {
            viewHolder.mLinearLayoutLeftStar.setVisibility(View.VISIBLE);

            ReviewRatingExplicitStarHelper.drawSmallStar(context, ratingLeft, false, viewHolder.mIvLeftStar1, viewHolder.mIvLeftStar2, viewHolder.mIvLeftStar3, viewHolder.mIvLeftStar4, viewHolder.mIvLeftStar5);
            viewHolder.mTvLeftOverallRating.setText(piProductLeft.getRating());

            // Hide text of overall rating
            viewHolder.mTvLeftOverallRating.setVisibility(View.GONE);
            viewHolder.mTvLeftReviewCount.setText(piProductLeft.getReviewCountTag());
        } else {
            // INVISIBLE keeps the star row's space, so rows with and without ratings keep the same
            // layout.
            viewHolder.mLinearLayoutLeftStar.setVisibility(View.INVISIBLE);
        }

        // User reviews for right product
        if(piProductRight != null && piProductRight.showRating()) {
            viewHolder.mLinearLayoutRightStar.setVisibility(View.VISIBLE);

            ReviewRatingExplicitStarHelper.drawSmallStar(context, ratingRight, false, viewHolder.mIvRightStar1, viewHolder.mIvRightStar2, viewHolder.mIvRightStar3, viewHolder.mIvRightStar4, viewHolder.mIvRightStar5);
        
            viewHolder.mTvRightOverallRating.setText(piProductRight.getRating());

            // Hide text of overall rating
            viewHolder.mTvRightOverallRating.setVisibility(View.GONE);
            viewHolder.mTvRightReviewCount.setText(piProductRight.getReviewCountTag());
        } else {
            viewHolder.mLinearLayoutRightStar.setVisibility(View.INVISIBLE);
        }
    }

    protected int getPromotionColor(PiProduct piProduct) {
        // For example, a promo colour that ColorUtils.isColorCode rejects keeps the default. One
        // it accepts but that Color.parseColor cannot read also falls back to the default instead
        // of throwing.
        int color = mPromotionDefaultColor;
        if(ColorUtils.isColorCode(piProduct.getPromoColor())) {
            try {
                color = Color.parseColor(piProduct.getPromoColor());
            } catch(Exception e) {
                color = mPromotionDefaultColor;
            }
        }
        return color;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener listener) {
        mAdvancePromotionBoxListener = listener;
    }

    /**
     * Every click handler reads this field when it fires, so it can be set or replaced after rows
     * exist.
     */
    public void setListener(LandingCommonAdapter.Listener listener) {
        mListener = listener;
    }

    /**
     * Click handlers read this field when they fire, but promotion rows pass its value to their
     * inner adapter only at creation; see the mix-and-match holder.
     */
    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    @Override
    public boolean isImpressionTrackingItem(int position) {
        // Uses the same test as createGaImpressionEventBuilderBatch, so every tracked position
        // yields a batch unless its promotion lookup returns null.
        return getItemViewType(position) == R.layout.element_mother_landing_listview_commonpromotion_cell;
    }
}
