/*
 * Presents one order's details as a vertical list in a RecyclerView, with each row drawn from a
 * fixed set of integer view types. setOrder stores the order and its batch data, rebuilds
 * mItemViewTypeList and notifies the view, and that list alone decides the row count and the type
 * at each position. onCreateViewHolder builds each row's view, and the banner rows (additional
 * order, 3R, consolidator, eCoins) get their image, text and click handlers there from the order
 * current at creation time. onBindViewHolder refreshes only the summary, address, batch,
 * re-add-to-cart and payment rows. setIsPreload and setBatchEntryListener change what the list
 * contains, so they take effect at the next setOrder call.
 */
package com.talterio.android.hktvmall.ui.adapters.orderdetails;

import android.text.Html;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.CourierTrackingDetails;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.bg.object.orderdetails.BatchItemData;
import com.talterio.android.hktvmall.ui.adapters.ProductRecentlyHorizontalAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsAddressView;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsBatchEntryView;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsBatchView;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsCourierTrackingView;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsPaymentDetailsView;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsRecentlyViewSkuView;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsSummaryView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailsAdapter extends RecyclerView.Adapter {

    // -- View types -------------------------------------------------------------------------------------------------

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            VIEW_TYPE_LOADING_CELL,
            VIEW_TYPE_ADDITIONAL_ORDER,
            VIEW_TYPE_SUMMARY,
            VIEW_TYPE_ADDRESS,
            VIEW_TYPE_DELIVERY_AND_BATCHES_HEADER,
            VIEW_TYPE_DELIVERY_AND_BATCHES,
            VIEW_TYPE_RE_ADD_TO_CART,
            VIEW_TYPE_PAYMENT_DETAILS,
            VIEW_TYPE_RECENTLY_VIEW,
            VIEW_TYPE_THREE_R_BANNER,
            VIEW_TYPE_CONSOLIDATOR,
            VIEW_TYPE_ECOINS
    })
    public @interface ViewType {}
    /**
     * These values are stored in mItemViewTypeList and handed to RecyclerView as view types, so
     * each must stay distinct.
     */
    public static final int VIEW_TYPE_LOADING_CELL = 0;
    public static final int VIEW_TYPE_ADDITIONAL_ORDER = 1;
    public static final int VIEW_TYPE_SUMMARY = 2;
    public static final int VIEW_TYPE_ADDRESS = 3;
    public static final int VIEW_TYPE_DELIVERY_AND_BATCHES_HEADER = 4;
    public static final int VIEW_TYPE_DELIVERY_AND_BATCHES = 5;
    public static final int VIEW_TYPE_RE_ADD_TO_CART = 6;
    public static final int VIEW_TYPE_PAYMENT_DETAILS = 7;
    public static final int VIEW_TYPE_RECENTLY_VIEW = 8;
    public static final int VIEW_TYPE_THREE_R_BANNER = 9;
    public static final int VIEW_TYPE_CONSOLIDATOR = 10;
    public static final int VIEW_TYPE_ECOINS = 11;

    // ---------------------------------------------------------------------------------------------------------------

    // -- Constants --------------------------------------------------------------------------------------------------
    private static final String TAG = "OrderDetailsAdapter";
    /**
     * Order status values, compared ignoring case; either one adds the re-add-to-cart row, and
     * only ACTIVATE makes its button clickable.
     */
    private static final String ORDER_DEACTIVATE = "DEACTIVATE";
    private static final String ORDER_ACTIVATE = "ACTIVATE";

    /**
     * Matched ignoring case against each banner's bannerType in getBannerImageUrl to pick the
     * image for the matching banner row.
     */
    public static final String BANNER_TYPE_STRING_ADDON_BANNER = "addonPromotion";
    public static final String BANNER_TYPE_STRING_3R = "3R";
    public static final String BANNER_TYPE_STRING_OVERSEAS_CONSOLIDATOR = "overseasConsolidator";

    // ---------------------------------------------------------------------------------------------------------------

    private OrderWithBatches mOrder;
    /**
     * One batch row is shown per element, in list order; a row's element is found from its
     * position relative to the first batch row.
     */
    private List<BatchItemData> mBatchDataList;
    /**
     * Read when the row list is built and on every summary bind; changing it through setIsPreload
     * does not rebuild the list.
     */
    private boolean mIsPreload;

    /**
     * Row layout in display order; getItemCount and getItemViewType read straight from it, so it
     * must be rebuilt whenever the order or preload state changes.
     */
    private List<Integer> mItemViewTypeList;
    /**
     * Given once at construction and passed to the recently-viewed row only when that row's view
     * is created.
     */
    private final List<ProductHistory> mRecentlyViewHistory;
    private OrderDetailsBatchEntryView.OrderDetailsBatchEntryListener mBatchEntryListener;
    private OrderDetailsSummaryView.OrderDetailsSummaryListener mSummaryListener;
    private OrderDetailsCourierTrackingView.OrderDetailsCourierTrackingListener mOrderDetailsCourierTrackingListener;
    private Listener mListener;
    private ProductRecentlyHorizontalAdapter.Listener mRecentlyViewProductClickListener;
    /**
     * One map instance shared with every batch view created; setOrder merges new entries into it,
     * so keys from earlier orders remain and repeated keys take the newer size.
     */
    private Map<String, Size> mProgressStatusImageSizeMap;

    public OrderDetailsAdapter(List<ProductHistory> recentlyViewHistory) {
        mItemViewTypeList = new ArrayList<>();
        mProgressStatusImageSizeMap = new HashMap<>();
        mIsPreload = false;
        this.mRecentlyViewHistory = recentlyViewHistory;
    }

    /**
     * Rebuilds the row layout from mOrder, mIsPreload, the batch list and the login state. A null
     * order leaves the list empty, so the adapter reports zero rows. Example: an ACTIVATE order
     * with three batches, no banner, no eCoins row and not a replacement gives SUMMARY, HEADER,
     * BATCH x3, RE_ADD_TO_CART, ADDRESS, PAYMENT_DETAILS, RECENTLY_VIEW, nine rows in all.
     */
    private void buildItemViewTypeList() {
        mItemViewTypeList.clear();
        if (mOrder == null) {
            return;
        }

        // While preloading only the summary and a loading spinner are listed; every other row
        // waits for a non-preload rebuild.
        if (mIsPreload) {
            mItemViewTypeList.add(VIEW_TYPE_SUMMARY);
            mItemViewTypeList.add(VIEW_TYPE_LOADING_CELL);
        } else {
            // The else-if chain shows at most one top banner, with priority additional order, then
            // consolidator, then 3R; the additional order banner needs an active market offer, a
            // non-linked order and a non-empty deeplink.
            if (mOrder.marketOfferStatus == OrderBase.MarketOfferStatus.ACTIVE && !mOrder.isLinkedOrder && !StringUtils.isNullOrEmpty(mOrder.deeplinkURL)) {
                mItemViewTypeList.add(VIEW_TYPE_ADDITIONAL_ORDER);
            } else if (mOrder.overseasConsolidator && !StringUtils.isNullOrEmpty(mOrder.consolidatorUrl)) {
                mItemViewTypeList.add(VIEW_TYPE_CONSOLIDATOR);
            } else if (mOrder.shouldShowThreeRBanner) {
                mItemViewTypeList.add(VIEW_TYPE_THREE_R_BANNER);
            }

            // Needs a logged-in, non-guest account and a non-empty rebate total that parses as a
            // number of at least zero; Double.parseDouble throws NumberFormatException on a
            // non-numeric total, and a zero total still adds the row, which then shows the
            // zero-rebate text.
            if(HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount() && !StringUtils.isNullOrEmpty(TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal()) && Double.parseDouble(TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal()) >= 0){
                mItemViewTypeList.add(VIEW_TYPE_ECOINS);
            }

            mItemViewTypeList.add(VIEW_TYPE_SUMMARY);

            if (mBatchDataList != null && !mBatchDataList.isEmpty()) {
                mItemViewTypeList.add(VIEW_TYPE_DELIVERY_AND_BATCHES_HEADER);
                // nCopies appends one identical entry per batch, which is why binding has to work
                // out each batch's index from its position.
                mItemViewTypeList.addAll(Collections.nCopies(mBatchDataList.size(), VIEW_TYPE_DELIVERY_AND_BATCHES));
            }

            if (ORDER_DEACTIVATE.equalsIgnoreCase(mOrder.status) || ORDER_ACTIVATE.equalsIgnoreCase(mOrder.status)) {
                mItemViewTypeList.add(VIEW_TYPE_RE_ADD_TO_CART);
            }

            mItemViewTypeList.add(VIEW_TYPE_ADDRESS);

            // Payment details are left out for replacement orders, and that decision may come from
            // mBatchEntryListener, so the listener should be set before setOrder.
            if (!isReplacementOrder()) {
                mItemViewTypeList.add(VIEW_TYPE_PAYMENT_DETAILS);
            }

            mItemViewTypeList.add(VIEW_TYPE_RECENTLY_VIEW);
        }
    }

    // Returns the image of the first banner of the given type
    private String getBannerImageUrl(String bannerType) {
        for (OrderWithBatches.Banner banner : mOrder.bannerList) {
            if (bannerType.equalsIgnoreCase(banner.bannerType)) {
                return banner.imageUrl;
            }
        }

        return null;
    }

    /**
     * A set batch entry listener overrides the order's own fields entirely; otherwise the order
     * counts as a replacement if its transaction status code equals "replacement" ignoring case,
     * or its isReplacementOrder flag is set.
     */
    private boolean isReplacementOrder() {
        if (mBatchEntryListener != null) {
            return mBatchEntryListener.isReplacementOrder();
        }

        if (mOrder == null) {
            return false;
        }

        return "replacement".equalsIgnoreCase(mOrder.transactionStatusCode) || mOrder.isReplacementOrder;
    }

    /**
     * Gives the first position holding that type, or -1 when it is absent; for the batch type this
     * is the first batch row.
     */
    public int getFirstIndexOfItemViewType(@ViewType int itemViewType) {
        return mItemViewTypeList.indexOf(itemViewType);
    }

    @Override
    public int getItemCount() {
        return mItemViewTypeList.size();
    }

    /**
     * Ids are just positions, so after a rebuild the same id can refer to a different row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @ViewType
    public int getItemViewType(int position) {
        // A position outside the current list throws IndexOutOfBoundsException.
        return mItemViewTypeList.get(position);
    }

    /**
     * The first row, the batch rows and the re-add row get no top margin; batch rows set their own
     * card margins in onBindViewHolder. Example: position 0 is always false.
     */
    public boolean needTopMargin(int position) {
        @ViewType int viewType = getItemViewType(position);
        return position > 0
                && viewType != VIEW_TYPE_DELIVERY_AND_BATCHES
                && viewType != VIEW_TYPE_RE_ADD_TO_CART;
    }

    /**
     * The three image banners all load through here with the same fixed loader arguments.
     */
    private void loadUrlImageBanner(String imageUrl, ImageView imageView) {
        HKTVImageUtils.loadImage(imageUrl, imageView, 500, Integer.MIN_VALUE, Integer.MIN_VALUE, true);
    }

    // ---------------------------------------------------------------------------------------------------------------

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only five row types are filled in here; banner, header, loading and recently-viewed rows
        // get their content once, in onCreateViewHolder, and are not refreshed on rebind.
        @ViewType int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case VIEW_TYPE_SUMMARY:
                OrderDetailsSummaryView summaryView = (OrderDetailsSummaryView) holder.itemView;
                // Preload state and listener are reapplied on every bind because a reused holder
                // may have last shown another state.
                summaryView.setIsPreload(mIsPreload);
                summaryView.setListener(mSummaryListener);
                summaryView.updateViews(mOrder);
                break;

            case VIEW_TYPE_ADDRESS:
                OrderDetailsAddressView addressView = (OrderDetailsAddressView) holder.itemView;
                addressView.updateViews(mOrder);
                break;

            case VIEW_TYPE_DELIVERY_AND_BATCHES:
                // The batch index is the offset from the first batch row. Example: rows ECOINS,
                // SUMMARY, HEADER, BATCH, BATCH put the first batch at 3, so position 4 maps to
                // batch 1.
                int batchIndex = position - mItemViewTypeList.indexOf(VIEW_TYPE_DELIVERY_AND_BATCHES);
                BatchItemData batchItemData = mBatchDataList.get(batchIndex);
                OrderDetailsBatchView batchView = (OrderDetailsBatchView) holder.itemView;
                batchView.setTransactionStatus(mOrder.transactionStatusCode);

                // With margin m, the first card gets top m and the others m/4, and the last card
                // gets bottom m and the others 3m/4, so neighbouring cards are about m apart.
                // Example: m = 16 gives 4 + 12 = 16, while m = 10 truncates to 2 + 7 = 9.
                int margin = batchView.getResources().getDimensionPixelSize(R.dimen.order_details_batch_view_margin);
                View cardView = batchView.getRootLayoutCardView();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
                if (batchIndex == 0) {
                    layoutParams.topMargin = margin;
                } else {
                    layoutParams.topMargin = (int) (((float) margin) / 4);
                }
                // Using >= makes a lone batch (size 1, index 0) take the full margin on both
                // sides.
                if (batchIndex >= mBatchDataList.size() - 1) {
                    layoutParams.bottomMargin = margin;
                } else {
                    layoutParams.bottomMargin = (int) (((float) margin) / 4 * 3);
                }
                // The params object is changed in place, and setting it again makes the view
                // request a new layout with the new margins.
                cardView.setLayoutParams(layoutParams);

                batchView.setBatchItemData(batchItemData);
                break;

            case VIEW_TYPE_RE_ADD_TO_CART:
                // Only this row type uses a custom holder class; all others use anonymous plain
                // holders around a view.
                ReAddToCartViewHolder holder_re_add = ((ReAddToCartViewHolder) holder);
                holder_re_add.updateViews(mOrder);
                break;

            case VIEW_TYPE_PAYMENT_DETAILS:
                OrderDetailsPaymentDetailsView paymentDetailsView = (OrderDetailsPaymentDetailsView) holder.itemView;
                paymentDetailsView.updateViews(mOrder);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @ViewType int viewType) {
        switch (viewType) {
            case VIEW_TYPE_LOADING_CELL:
                View loadingCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_listview_loading_cell, parent, false);
                // The spinner cell fills the whole list area in both directions instead of
                // wrapping its content.
                loadingCell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(loadingCell) {};

            case VIEW_TYPE_ADDITIONAL_ORDER:

                // New Design
                View additionalOrderBannerNew = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_details_additional_order_banner_new, parent, false);
                ImageView ivAddOn = (ImageView) additionalOrderBannerNew.findViewById(R.id.ivAddOn);

                // getBannerImageUrl may return null here; an empty result sends creation to the
                // old design.
                String url = OCCUtils.getImageLink(getBannerImageUrl(BANNER_TYPE_STRING_ADDON_BANNER));

                if(!StringUtils.isNullOrEmpty(url)){
                    loadUrlImageBanner(url, ivAddOn);
                    ivAddOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                // mListener and mOrder are read at click time, so the current
                                // listener and order status are reported, not the ones present
                                // when the view was built.
                                mListener.onAdditionalOrderBannerActionButtonClick(mOrder.transactionStatus);
                            }
                        }
                    });
                }else{
                    // Old Design
                    View additionalOrderBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_details_additional_order_banner, parent, false);
                    Button btnAction = (Button) additionalOrderBanner.findViewById(R.id.btnAction);
                    // The click handler is only attached when the layout has this button.
                    if (btnAction != null) {
                        btnAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onAdditionalOrderBannerActionButtonClick(mOrder.transactionStatus);
                                }
                            }
                        });
                    }
                    return new RecyclerView.ViewHolder(additionalOrderBanner) {};
                }

                return new RecyclerView.ViewHolder(additionalOrderBannerNew) {};

            case VIEW_TYPE_THREE_R_BANNER:
                View threeRBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_details_three_r_banner, parent, false);

                ImageView ivThreeRBanner = (ImageView) threeRBanner.findViewById(R.id.ivThreeRBanner);

                // Uses the server banner image when one exists for the 3R type, otherwise the
                // bundled 3R drawable.
                String threeRUrl = OCCUtils.getImageLink(getBannerImageUrl(BANNER_TYPE_STRING_3R));
                if(!StringUtils.isNullOrEmpty(threeRUrl)){
                    loadUrlImageBanner(threeRUrl, ivThreeRBanner);
                }else{
                    ivThreeRBanner.setImageResource(R.drawable.ic_three_r_banner);
                }

                // A promotion view event is sent each time a holder of this type is created, not
                // on each bind; an empty deeplink or order number is reported as "NA".
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "3r_banner")
                        .addPromotion(StringUtils.getFirstNonEmptyString(mOrder.deeplinkURL, "NA"),
                                StringUtils.getFirstNonEmptyString(mOrder.orderNumber, "NA"),
                                StringUtils.getFirstNonEmptyString("top","NA"))
                        .ping(threeRBanner.getContext());

                ivThreeRBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onThreeRBannerClick(mOrder.deeplinkURL, mOrder.transactionStatus);
                        }
                    }
                });

                return new RecyclerView.ViewHolder(threeRBanner) {};

            case VIEW_TYPE_ECOINS:
                View eCoinsBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_details_ecoins_banner, parent, false);
                // The eCoins banner fills the width and wraps its height.
                eCoinsBanner.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

                TextView eCoinsRebateTextView = (TextView) eCoinsBanner.findViewById(R.id.tvEcoinRebate);
                // The total is parsed again when the view is created; the row list already
                // excludes negative totals, so only the positive and zero branches can apply.
                double ecoinRebate = Double.parseDouble(TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal());
                if(ecoinRebate > 0){
                    // If the localized description is empty, the text view keeps whatever text its
                    // layout sets.
                    if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_ORDER_DETAILS_DESCRIPTION)) {
                        String ecoinRebateMessage = OCCSystemLocalization.ECOINS_ORDER_DETAILS_DESCRIPTION;
                        if(!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_ORDER_DETAILS_DESCRIPTION_PLACEHOLDER)) {
                            // Replaces every occurrence of the placeholder with the raw total
                            // string. Example: "Get X coins" with placeholder "X" and total "12.5"
                            // becomes "Get 12.5 coins".
                            ecoinRebateMessage = OCCSystemLocalization.ECOINS_ORDER_DETAILS_DESCRIPTION.replace(OCCSystemLocalization.ECOINS_ORDER_DETAILS_DESCRIPTION_PLACEHOLDER, TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal());
                        }
                        eCoinsRebateTextView.setText(ecoinRebateMessage);
                    }
                } else if(ecoinRebate == 0){
                    if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_ORDER_DETAILS_DESCRIPTION_ZERO)){
                        eCoinsRebateTextView.setText(OCCSystemLocalization.ECOINS_ORDER_DETAILS_DESCRIPTION_ZERO);
                    }
                }

                eCoinsBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Forwards the localized eCoins URL as read at click time.
                            mListener.onEcoinBannerClick(OCCSystemLocalization.ECOINS_ORDER_DETAILS_DESCRIPTION_URL);
                        }
                    }
                });

                return new RecyclerView.ViewHolder(eCoinsBanner) {};

            case VIEW_TYPE_CONSOLIDATOR:
                View ukBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_details_uk_banner, parent, false);

                ImageView ivUKBanner = (ImageView) ukBanner.findViewById(R.id.ivUKBanner);
                // Same image choice as the 3R banner, falling back to a bundled drawable when no
                // overseas consolidator banner URL is found.
                String ukBannerUrl = OCCUtils.getImageLink(getBannerImageUrl(BANNER_TYPE_STRING_OVERSEAS_CONSOLIDATOR));
                if(!StringUtils.isNullOrEmpty(ukBannerUrl)){
                    loadUrlImageBanner(ukBannerUrl, ivUKBanner);
                }else{
                    ivUKBanner.setImageResource(R.drawable.ic_uk_banner);
                }

                ivUKBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Passes the consolidator URL, which buildItemViewTypeList required to
                            // be non-empty before adding this row.
                            mListener.onUKBannerClick(mOrder.consolidatorUrl, mOrder.transactionStatus);
                        }
                    }
                });

                return new RecyclerView.ViewHolder(ukBanner) {};

            case VIEW_TYPE_SUMMARY:
                // Created empty; updateViews in onBindViewHolder fills it.
                OrderDetailsSummaryView summaryView = new OrderDetailsSummaryView(parent.getContext());
                summaryView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(summaryView) {};

            case VIEW_TYPE_ADDRESS:
                OrderDetailsAddressView addressView = new OrderDetailsAddressView(parent.getContext());
                addressView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(addressView) {};

            case VIEW_TYPE_DELIVERY_AND_BATCHES_HEADER:
                // A static section header that onBindViewHolder never touches.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_details_batch_section_header, parent, false);
                return new RecyclerView.ViewHolder(v) {};

            case VIEW_TYPE_DELIVERY_AND_BATCHES:
                OrderDetailsBatchView batchView = new OrderDetailsBatchView(parent.getContext());
                batchView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                // Wraps the outside listener so the batch view always gets a non-null one;
                // isReplacementOrder goes through the adapter, so batch rows get the same answer
                // that decided whether payment details are shown.
                batchView.setOrderDetailsBatchEntryListener(new OrderDetailsBatchEntryView.OrderDetailsBatchEntryListener() {
                    @Override
                    public boolean isReplacementOrder() {
                        return OrderDetailsAdapter.this.isReplacementOrder();
                    }

                    @Override
                    public void onProductClick(String productItemNoSeqNo) {
                        if (mBatchEntryListener != null) {
                            mBatchEntryListener.onProductClick(productItemNoSeqNo);
                        }
                    }
                });
                // Tracking-number clicks reach the outside listener only if one is set at click
                // time.
                batchView.setOrderDetailsCourierTrackingListener(new OrderDetailsCourierTrackingView.OrderDetailsCourierTrackingListener() {
                    @Override
                    public void onTrackingNoClick(CourierTrackingDetails courierTrackingDetails) {
                        if (mOrderDetailsCourierTrackingListener != null) {
                            mOrderDetailsCourierTrackingListener.onTrackingNoClick(courierTrackingDetails);
                        }
                    }
                });
                // Passes the shared map itself, so later merges by setOrder are seen by batch
                // views already created.
                batchView.setProgressStatusImageSizeMap(mProgressStatusImageSizeMap);
                return new RecyclerView.ViewHolder(batchView) {};

            case VIEW_TYPE_RE_ADD_TO_CART:
                View reAddToCardViewRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_details_re_add_to_cart, parent, false);
                // The click handler only forwards; ReAddToCartViewHolder decides whether to attach
                // it based on the order status.
                return new ReAddToCartViewHolder(reAddToCardViewRoot, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onReAddToCartButtonClick();
                        }
                    }
                });

            case VIEW_TYPE_PAYMENT_DETAILS:
                OrderDetailsPaymentDetailsView paymentDetailsView = new OrderDetailsPaymentDetailsView(parent.getContext());
                paymentDetailsView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(paymentDetailsView) {};

            case VIEW_TYPE_RECENTLY_VIEW:
                OrderDetailsRecentlyViewSkuView recentlyViewSkuView = new OrderDetailsRecentlyViewSkuView(parent.getContext());
                recentlyViewSkuView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                // Impressions are ignored; product clicks are forwarded with their list index when
                // a listener is set.
                recentlyViewSkuView.setItemClickListener(new ProductRecentlyHorizontalAdapter.Listener() {
                    @Override
                    public void onProductImpress(ProductHistory product, int list_index) {
                        // Do nothing.
                    }

                    @Override
                    public void onProductClick(ProductHistory product, int list_index) {
                        if (mRecentlyViewProductClickListener != null) {
                            mRecentlyViewProductClickListener.onProductClick(product, list_index);
                        }
                    }
                });
                // History is given only when the row is created; onBindViewHolder does not touch
                // this row.
                recentlyViewSkuView.updateViews(mRecentlyViewHistory);
                return new RecyclerView.ViewHolder(recentlyViewSkuView) {};

            default:
                // Unknown types get an empty placeholder view instead of throwing.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
    }

    // ---------------------------------------------------------------------------------------------------------------

    private static class ReAddToCartViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once when the holder is created and reused on every updateViews call.
         */
        private LinearLayout mReAddToCartButtonLayout;
        private TextView mMessageTextView;
        private View.OnClickListener mOnReAddToCartButtonClickListener;

        public ReAddToCartViewHolder(View itemView, View.OnClickListener onReAddToCartButtonClickListener) {
            super(itemView);
            mOnReAddToCartButtonClickListener = onReAddToCartButtonClickListener;

            mReAddToCartButtonLayout = (LinearLayout) itemView.findViewById(R.id.llReAddToCartButtonLayout);
            mMessageTextView = (TextView) itemView.findViewById(R.id.tvMessage);
        }

        /**
         * DEACTIVATE shows a disabled background without attaching the click listener, ACTIVATE
         * shows the green background and attaches it, and any other status changes neither.
         */
        public void updateViews(OrderWithBatches order) {
            if (ORDER_DEACTIVATE.equalsIgnoreCase(order.status)) {
                mReAddToCartButtonLayout.setBackgroundResource(R.drawable.bg_order_details_readd_button_disabled);
            } else if (ORDER_ACTIVATE.equalsIgnoreCase(order.status)) {
                mReAddToCartButtonLayout.setBackgroundResource(R.drawable.bg_btn_app_green_fill);
                mReAddToCartButtonLayout.setOnClickListener(mOnReAddToCartButtonClickListener);
            }

            // TextUtils.isEmpty covers both null and empty remarks, hiding the message row.
            if (TextUtils.isEmpty(order.reAddRemarks)) {
                mMessageTextView.setVisibility(View.GONE);
            } else {
                mMessageTextView.setVisibility(View.VISIBLE);
                // Remarks are treated as HTML, so their markup is rendered as styled text.
                mMessageTextView.setText(Html.fromHtml(order.reAddRemarks));
            }
        }

    }

    // ---------------------------------------------------------------------------------------------------------------

    public void setBatchEntryListener(OrderDetailsBatchEntryView.OrderDetailsBatchEntryListener listener) {
        this.mBatchEntryListener = listener;
    }

    /**
     * Only stores the flag; call setOrder afterwards so the row list reflects it.
     */
    public void setIsPreload(boolean isPreload) {
        mIsPreload = isPreload;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Main entry point for data. The size map must be non-null because putAll is called on it, and
     * as with any notifyDataSetChanged call this should run on the main thread. The full refresh
     * follows the rebuild, so RecyclerView sees the new count and types together.
     */
    public void setOrder(OrderWithBatches order, List<BatchItemData> batchDataList, Map<String, Size> progressStatusImageSizeMap) {
        mOrder = order;
        mBatchDataList = batchDataList;
        this.mProgressStatusImageSizeMap.putAll(progressStatusImageSizeMap);
        buildItemViewTypeList();
        notifyDataSetChanged();
    }

    public void setOrderDetailsCourierTrackingListener(OrderDetailsCourierTrackingView.OrderDetailsCourierTrackingListener listener) {
        this.mOrderDetailsCourierTrackingListener = listener;
    }

    public void setRecentlyViewProductClickListener(ProductRecentlyHorizontalAdapter.Listener listener) {
        this.mRecentlyViewProductClickListener = listener;
    }

    public void setSummaryListener(OrderDetailsSummaryView.OrderDetailsSummaryListener listener) {
        this.mSummaryListener = listener;
    }

    // ---------------------------------------------------------------------------------------------------------------

    public interface Listener {
        void onAdditionalOrderBannerActionButtonClick(String transactionStatus);
        void onReAddToCartButtonClick();
        void onEcoinBannerClick(String deeplinkUrl);
        void onThreeRBannerClick(String deeplinkUrl, String transactionStatus);
        void onUKBannerClick(String deeplinkUrl, String transactionStatus);
    }

}
