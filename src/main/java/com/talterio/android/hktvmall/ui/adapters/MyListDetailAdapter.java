/*
 * Feeds a RecyclerView of saved-list products in one of two layouts. When setData has supplied a
 * product list, each product becomes a cell, followed by one bottom loading row. Otherwise,
 * setSharedListData or setOfflineModeData supply shared entries that are split into out-of-stock
 * and normal groups and shown as a header row, then out-of-stock cells, then normal cells, then
 * the bottom row. getItemViewType returns layout resource ids that onCreateViewHolder inflates
 * directly, and onBindViewHolder dispatches on holder class. Taps on quantity, checkbox, remove,
 * promotion, bulk-purchase and delivery-label controls are forwarded to the registered listeners
 * and callbacks.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.BulkyPurchasePromotion;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCShareListProduct;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.dialogs.HKTVDialogBuilder;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetailFragment;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.DeliveryLabelView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MultiDeliveryLabelsView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the two data modes in separate fields: mData for plain lists and the three shared lists
 * for shared-list links. The view-type and count methods check mData first, so plain mode takes
 * precedence whenever mData is non-null.
 */
public class MyListDetailAdapter extends RecyclerView.Adapter<MyListDetailAdapter.ViewHolder> {
    /**
     * Number of bulk-purchase level rows each cell layout provides. The three view arrays below
     * are sized by it, and processBMSMHandler asks ProductHelper for at most three levels to
     * match.
     */
    private final int OFFSET_MAX_BMSM_ITEM = 3;
    private Activity mActivity;
    /**
     * Guards the mData reference between setData and updateItem.
     */
    private Object mLock = new Object();
    /**
     * Plain-list products, where adapter position i shows mData element i and one extra trailing
     * row holds the loading indicator. It is held by reference, so appendProduct grows the
     * caller's list.
     */
    private List<OCCProduct> mData;
    @BindColor(R.color.white)
    int colorWhite;
    /**
     * Every shared entry in input order. Its size sets the row count in shared mode: the entries
     * plus a header and a bottom row.
     */
    List<OCCShareListProduct> sharedListFullList;
    /**
     * Entries that getInOutStock did not class as out of stock; they are shown after the
     * out-of-stock group.
     */
    List<OCCShareListProduct> sharedListNormalList;
    /**
     * Entries whose status is stockNotifiable, offline or outOfStock. In offline mode this is the
     * same list object as the full list.
     */
    List<OCCShareListProduct> sharedListOOSList;
    private boolean mCallingNext;
    /**
     * Adapter position of the last checkbox tap, which is NO_POSITION when that tap was ignored.
     */
    private int mSelectedItem;

    /**
     * Height in pixels applied to the llFakeHeader spacer of the cell bound at position 0.
     */
    int mFakeHeaderHeight;
    /**
     * Products already reported through the impression callback. contains() uses OCCProduct
     * equality, so each product is reported at most once for the adapter's lifetime.
     */
    private ArrayList<OCCProduct> mGAPingedProductList;
    private OnItemClickListener mOnItemClickListener;
    private ListDetailListener mListDetailListener;
    /**
     * Map from product id to a quantity string, supplied by the caller. The presence of a key
     * marks that cell as checked, and updateAddCartCount rewrites the value only for ids already
     * present.
     */
    private HashMap<String, String> mCurrentCheckedItem;
    MyListDetailFragment.LISTTYPE mCurrentListType;
    private ProductActionCallback mProductClickCallback, mPromotionClickCallback, mProductImpressionCallback, mAddCartCallback, mAddNotiftMeCallback;
    private GenericArgumentHandler<OCCProduct> mProductClickHandler, mPromotionClickHandler;
    private MarketingLabelCallback mMarketingLabelCallback;
    /**
     * Scratch references to the bulk-purchase level views of the NormalViewHolder being bound.
     * bindNormalViewHolder refills them before processBMSMHandler and drawBMSMLayout index into
     * them, so they are valid only for the cell currently being bound.
     */
    private View[] mRlBMSMLeftItem = new View[OFFSET_MAX_BMSM_ITEM];
    private TextView[] mBMSMLeftTextView = new TextView[OFFSET_MAX_BMSM_ITEM];
    private ImageView[] mBMSMLeftImageView = new ImageView[OFFSET_MAX_BMSM_ITEM];
    /**
     * mIsFromShareListLink hides editing controls and isLastPage hides the bottom spinner.
     * isItemOffline picks the offline header and texts. mShowQTY shows the per-row quantity label
     * and hides the quantity controls.
     */
    boolean mIsFromShareListLink = false, isLastPage = false, isItemOffline = false, mShowQTY = false;
    /**
     * Count formatted into the offline header when mSaveCartText is empty.
     */
    int productAddSuccess = 0;
    String mSaveCartText = "";

    /**
     * Offline variant that shows a moved-to-cart count. Every entry goes into the out-of-stock
     * group, which is the same list object as the full list, and the normal group is emptied.
     * While mData is null, the rows are the offline header, one out-of-stock cell per entry, and a
     * bottom row without a spinner; for example, three entries give five rows.
     */
    public void setOfflineModeData(List<OCCShareListProduct> sharedListFullList, int productAddSuccess) {
        mShowQTY = true;
        this.productAddSuccess = productAddSuccess;
        this.isItemOffline = true;
        this.mIsFromShareListLink = true;
        this.sharedListFullList = sharedListFullList;
        this.sharedListOOSList = sharedListFullList;
        this.sharedListNormalList = new ArrayList<>();
        this.isLastPage = true;
        notifyDataSetChanged();
    }

    /**
     * Same layout as the other overload, but the offline header shows mSaveCartText instead of the
     * formatted count whenever that text is non-empty.
     */
    public void setOfflineModeData(List<OCCShareListProduct> sharedListFullList, String mSaveCartText) {
        mShowQTY = true;
        this.mSaveCartText = mSaveCartText;
        this.isItemOffline = true;
        this.mIsFromShareListLink = true;
        this.sharedListFullList = sharedListFullList;
        this.sharedListOOSList = sharedListFullList;
        this.sharedListNormalList = new ArrayList<>();
        this.isLastPage = true;
        notifyDataSetChanged();
    }

    /**
     * fakeHeaderHeight becomes the spacer height for the first cell. The list type decides whether
     * bulk-purchase controls can appear; they are hidden for the save and share types.
     */
    public MyListDetailAdapter(Activity activity, MyListDetailFragment.LISTTYPE currentListType, int fakeHeaderHeight) {
        mActivity = activity;
        mCurrentListType = currentListType;
        mFakeHeaderHeight = fakeHeaderHeight;
        mGAPingedProductList = new ArrayList<>();
    }

    /**
     * The view type is itself a layout resource id, so it is passed straight to inflate. Each
     * known layout maps to its own holder class, and any other value yields null.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == R.layout.element_mylist_detail_item_fake_bottom) {
            return new MyListDetailAdapter.BottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else if (viewType == R.layout.element_my_list_detail_cell) {
            return new MyListDetailAdapter.NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else if (viewType == R.layout.element_my_list_out_of_stock_cell) {
            return new MyListDetailAdapter.OOSViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else if (viewType == R.layout.element_my_list_shared_list_header) {
            return new MyListDetailAdapter.HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else if (viewType == R.layout.element_my_list_shared_list_offline_header) {
            return new MyListDetailAdapter.OfflineViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
        return null;
    }

    /**
     * Dispatches on holder class rather than on the view type. Each block reads the mode fields
     * set by setData, setSharedListData or setOfflineModeData, and every row of any kind then goes
     * through the impression ping.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (holder instanceof OfflineViewHolder) {
            OfflineViewHolder offlineViewHolder = (OfflineViewHolder) holder;
            // A non-empty save-to-cart text takes priority; otherwise the header formats
            // productAddSuccess into the moved-to-cart string.
            if (!TextUtils.isEmpty(mSaveCartText)) {
                offlineViewHolder.tvTitle.setText(mSaveCartText);
            } else {
                offlineViewHolder.tvTitle.setText(String.format(mActivity.getResources().getString(R.string.shared_list_mylist_detail_moved_to_cart), productAddSuccess + ""));
            }

        }

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The header counts the summed quantities of the normal group, not the number of
            // entries. For example, entries with quantities 3 and 1 give 4. Out-of-stock entries
            // are not counted.
            int quantitySum = 0;
            if (sharedListNormalList != null) {
                for (int count = 0; count < sharedListNormalList.size(); count++) {
                    quantitySum = quantitySum + sharedListNormalList.get(count).quantity;
                }
            }
            headerViewHolder.tvItemAdd.setText(String.format(mActivity.getResources().getString(R.string.shared_list_mylist_product_add_cart), quantitySum + ""));
        }

        if (holder instanceof BottomViewHolder) {
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            // The spinner shows only while more pages may come. setSharedListData and both offline
            // setters set isLastPage, so the spinner stays hidden in those modes.
            bottomViewHolder.showLoading(!isLastPage);
        }
        if (holder instanceof OOSViewHolder) {
            OOSViewHolder oosViewHolder = (OOSViewHolder) holder;
            // Row 0 is the header, so adapter position 1 maps to the first out-of-stock entry at
            // index 0.
            final int finalPosition = position - 1;
            final OCCProduct product = sharedListOOSList.get(finalPosition).product;
            // The product and index are captured at bind time, and the click reports the index
            // within the out-of-stock group.
            oosViewHolder.rlOOS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mProductClickHandler != null) {
                        mProductClickHandler.setArgument(product).run();
                    }
                    if (mProductClickCallback != null) {
                        mProductClickCallback.onAction(product, finalPosition);
                    }
                }
            });

            // Offline rows use a different cannot-add-to-cart message from ordinary out-of-stock
            // rows.
            if (isItemOffline) {
                oosViewHolder.tvEmptyRedBar.setText(mActivity.getResources().getString(R.string.sahred_list_mylist_detail_cannot_add_cart));
            } else {
                oosViewHolder.tvEmptyRedBar.setText(mActivity.getResources().getString(R.string.shared_list_mylist_oos_cannot_add_cart));
            }

            String imageUrl = OCCUtils.getImageLink(product.getDefaultProductImage());
            // The image URL is stored as the view tag, so rebinding the same image to a recycled
            // view skips the reload. A different URL or an untagged view triggers a load.
            if (oosViewHolder.sdv.getTag() == null || !imageUrl.equals(oosViewHolder.sdv.getTag())) {
                HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageUrl, oosViewHolder.sdv);
                oosViewHolder.sdv.setTag(imageUrl);
            }

            String productTitletmp;
            // Titles read as brand, dash, name, or just the name when the brand is empty.
            // getBrandName must return a non-null value because equals is called on it.
            if (product.getBrandName().equals("")) {
                productTitletmp = product.getName();
            } else {
                productTitletmp = String.format("%s - %s", product.getBrandName(), product.getName());
            }

            oosViewHolder.tvTitle.setText(productTitletmp);

            String qtyText = "";
            // Offline rows show a fixed offline label in place of the saved quantity.
            if (isItemOffline) {
                qtyText = mActivity.getResources().getString(R.string.share_list_cell_product_offline);
            } else {
                qtyText = String.format(mActivity.getResources().getString(R.string.cart_cell_quantity), (sharedListOOSList.get(finalPosition).quantity) + "");
            }
            oosViewHolder.tvQTY.setText(qtyText);
            // Only the first out-of-stock row shows the red label block, so that block heads the
            // group; the outer check skips negative indexes.
            if (finalPosition >= 0) {
                if (finalPosition == 0) {
                    oosViewHolder.llRedLabel.setVisibility(View.VISIBLE);
                } else {
                    oosViewHolder.llRedLabel.setVisibility(View.GONE);
                }
            }

            // The last out-of-stock row ends with the red dotted image over a transparent
            // background, marking the end of the group. Other rows clear the image and draw a
            // plain line colour. Both branches set both properties, so a recycled view does not
            // keep the other style.
            if (finalPosition == sharedListOOSList.size() - 1) {
                oosViewHolder.ivBottomLine.setBackgroundColor(Color.TRANSPARENT);
                oosViewHolder.ivBottomLine.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.red_dot_line));
            } else {
                oosViewHolder.ivBottomLine.setImageDrawable(null);
                oosViewHolder.ivBottomLine.setBackgroundColor(mActivity.getResources().getColor(R.color.shared_list_mylist_oos_line));

            }

        }
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder vh = (NormalViewHolder) holder;
            bindNormalViewHolder(vh, position);
        }

        // getItem is called with the raw adapter position for every row type, including header and
        // bottom rows. Rows for which it returns null send no impression.
        pingProductImpress(getItem(position), position);
    }


    /**
     * Binds a product cell in either mode. It first points the adapter's bulk-purchase arrays at
     * this holder's views, then resolves the product, offsetting for the header and the
     * out-of-stock group in shared mode. It then fills text, prices, labels and images, sets the
     * editing controls by mode, and installs click handlers that capture the product and index.
     */
    private void bindNormalViewHolder(final NormalViewHolder vh, int position) {
        // Any exception thrown while binding is printed and swallowed, which leaves the cell
        // partly bound instead of stopping the list.
        try {
            // These must be set before processBMSMHandler runs, because it draws into whatever
            // views the arrays hold at that moment.
            mRlBMSMLeftItem[0] = vh.rlBMSMLeftItem0;
            mRlBMSMLeftItem[1] = vh.rlBMSMLeftItem1;
            mRlBMSMLeftItem[2] = vh.rlBMSMLeftItem2;

            mBMSMLeftTextView[0] = vh.tvBMSMLeftItem0;
            mBMSMLeftTextView[1] = vh.tvBMSMLeftItem1;
            mBMSMLeftTextView[2] = vh.tvBMSMLeftItem2;

            mBMSMLeftImageView[0] = vh.ivBMSMLeftItem0;
            mBMSMLeftImageView[1] = vh.ivBMSMLeftItem1;
            mBMSMLeftImageView[2] = vh.ivBMSMLeftItem2;

            // Only position 0 gets the spacer, keeping the view's current width and using
            // mFakeHeaderHeight as the height. Every other position hides it, so a recycled cell
            // drops it.
            if (position == 0) {
                vh.llFakeHeader.setLayoutParams(new LinearLayout.LayoutParams(vh.llFakeHeader.getWidth(), mFakeHeaderHeight));
                vh.llFakeHeader.setVisibility(View.VISIBLE);
            } else {
                vh.llFakeHeader.setVisibility(View.GONE);
            }

            // Shared-link cells register the right edge with no view to reveal. Own lists reveal
            // llRight beneath the cell in LayDown mode.
            if (mIsFromShareListLink) {
                vh.swlMyList.addDrag(SwipeLayout.DragEdge.Right, null);
            } else {
                vh.swlMyList.setShowMode(SwipeLayout.ShowMode.LayDown);
                vh.swlMyList.addDrag(SwipeLayout.DragEdge.Right, vh.llRight);
                vh.swlMyList.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout swipeLayout) {
                    }
                });
            }

            int positionForcallData = position;
            // shared list rows start after the header row
            if (sharedListFullList != null) {
                positionForcallData = position - 1;
            }
            final int finalPosition = positionForcallData;
            // In plain mode getItem returns the mData element at this index; in shared mode the
            // value is replaced just below.
            OCCProduct item = getItem(positionForcallData);
            if (sharedListFullList != null) {
                if (sharedListOOSList != null) {
                    // Normal entries follow the out-of-stock group, so its size is subtracted. For
                    // example, with 2 out-of-stock and 3 normal entries, adapter positions 3 to 5
                    // become 2 to 4 above, and then normal-group indexes 0 to 2 here.
                    item = sharedListNormalList.get(positionForcallData - sharedListOOSList.size()).product;
                } else {
                    item = sharedListNormalList.get(positionForcallData).product;
                }
            }
            // Captured by the listeners installed below; rebinding the holder replaces those
            // listeners with ones for the new product.
            final OCCProduct product = item;

            //cell init
            vh.mTvQtyAmount.setText(Integer.toString(product.getmQty()));

            // The last-purchased line is hidden when the product has no date string.
            if (!TextUtils.isEmpty(product.getLastPurchasedDate())) {
                vh.mTvLastPurhcaseDate.setText(String.format(mActivity.getResources().getString(R.string.shared_list_mylist_last_purchased), product.getLastPurchasedDate()));
                vh.mTvLastPurhcaseDate.setVisibility(View.VISIBLE);
            } else {
                vh.mTvLastPurhcaseDate.setVisibility(View.GONE);
            }

            // set promo
            ProductPromotionLabelHelper helper = new ProductPromotionLabelHelper(mActivity, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART);
            // The helper receives the promotion, stock, tag and marketing-label views plus the
            // quantity controller. The final argument routes marketing-label taps to
            // mMarketingLabelCallback.
            helper.drawPromotionLabelWithBMSM(product, vh.promotionText, vh.stockText, vh.mBMSMPromoTagView, vh.mLLQtyAdjustController, true, vh.marketingLabelText, mMarketingLabelCallback);

            // Each holder owns one AddCartButtonHelper, and setLayout rebinds it to this product
            // and the current mShowQTY on every bind.
            if (vh.mAddCartButtonHelper != null) {
                vh.mAddCartButtonHelper.setLayout(vh.rlNotice, vh.tvMyListDetailNoticeMe, vh.ivMyListDetailNoticeMe, vh.rlUnderLeftBTN, vh.ivUnderLeftIcon, vh.tvUnderLeftText, vh.ivCheckBox, vh.rlMyListDetailItemTop, vh.stockText, mShowQTY, null, vh.mEachAddCart, product);
                vh.mAddCartButtonHelper.setRequireRefreshReturnProduct(true);
                vh.mAddCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {

                    @Override
                    public void onAddCart(int reqQty, int successQty, int failQty) {

                    }

                    // Reports a finished add-to-cart with the raw adapter position, not the
                    // shared-mode index used by the click handlers.
                    @Override
                    public void onAddCart(int successQty, int failQty) {
                        if (mAddCartCallback != null) {
                            mAddCartCallback.onAction(product, position);
                        }
                    }

                    // Stock data from the refreshed product is merged into the mData element at
                    // the raw position, so this path acts on plain-list data.
                    @Override
                    public void onRefreshRequired(OCCProduct product) {
                        updateItem(position, product);
                    }

                    @Override
                    public void onRefreshRequired() {
                    }

                    @Override
                    public void onAddNotifyMe() {
                        if (mAddNotiftMeCallback != null) {
                            mAddNotiftMeCallback.onAction(product, position);
                        }
                    }

                    @Override
                    public void onClickNotifyMe() {
                        // mOnItemClickListener is called without a null check here and in the
                        // quantity and bulk-purchase handlers, so it must be set before those
                        // controls are tapped.
                        mOnItemClickListener.onNotifyMeClick(product);

                    }
                });
            }
            // This must follow setLayout above, because the bulk-purchase check reads the helper's
            // add-to-cart display state.
            processBMSMHandler(vh, mActivity, product, vh.mIvBMSMBtn, vh.mAddCartButtonHelper);
            // When quantities are shown, the label reads the product's mQty field directly.
            if (mShowQTY) {
                vh.tvStockQTY.setVisibility(View.VISIBLE);
                vh.tvStockQTY.setText(String.format(mActivity.getResources().getString(R.string.shared_list_mylist_cell_quantity), product.mQty + ""));
            } else {
                vh.tvStockQTY.setVisibility(View.GONE);
            }


            // Zero-price products hide both the add-to-cart and disabled-cart areas. INVISIBLE
            // keeps their space, so the cell height does not change.
            if (PriceUtils.isZeroPrice(product)) {
                vh.addCartLayout.setVisibility(View.INVISIBLE);
                vh.disableCartLayout.setVisibility(View.INVISIBLE);
            }

            String imageUrl = OCCUtils.getImageLink(product.getDefaultProductImage());

            if (vh.productImage.getTag() == null || !imageUrl.equals(vh.productImage.getTag())) {
                HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageUrl, vh.productImage);
                vh.productImage.setTag(imageUrl);
            }
            String productTitletmp;
            if (product.getBrandName().equals("")) {
                productTitletmp = product.getName();
            } else {
                productTitletmp = String.format("%s - %s", product.getBrandName(), product.getName());
            }
            vh.nameText.setText(productTitletmp);


            // Own and flagship stores get a crown icon and plastic-reduction stores a recycle
            // icon. Any other store type, or a missing one, gets the plain store icon.
            vh.storeText.setText(product.getStoreName());
            if (product.getmStoreType() != null) {
                if (product.getmStoreType().equals(StoreTypes.StoreType.HKTVOwnStore) || product.getmStoreType().equals(StoreTypes.StoreType.FlagshipStore)) {
                    vh.storeText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                } else if (product.getmStoreType().equals(StoreTypes.StoreType.PlasticReduction)) {
                    vh.storeText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_recycle_store), null, null, null);
                } else {
                    vh.storeText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_store_gray), null, null, null);
                }
            } else {
                vh.storeText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_store_gray), null, null, null);
            }

            // The packing-spec and option lines are hidden when their strings are empty. Both
            // values are compared with equals and so must not be null.
            if (product.getPackingSpec().equals("")) {
                vh.detailText.setVisibility(View.GONE);
            } else {
                vh.detailText.setText(product.getPackingSpec());
                vh.detailText.setVisibility(View.VISIBLE);
            }

            String tempOption = "";
            tempOption = ProductHelper.getSelectedOptionsString(mActivity, product);

            if (tempOption.equals("")) {
                vh.optionText.setVisibility(View.GONE);
            } else {
                vh.optionText.setVisibility(View.VISIBLE);
                vh.optionText.setText(tempOption);

            }

            // Fills the first, second and VIP price views from the product's pricing.
            PriceUtils.display(mActivity, product, vh.firstPriceText, vh.secondPriceText, vh.vipPriceText);

            final OCCProduct itemProduct = product;

            // A non-null result from the delivery flow logic means the product has a region label
            // to show. Otherwise the left area is reset to colorWhite and the label view is
            // hidden.
            if (DeliveryLabelHelper.deliveryLabelFlowLogic(product.getDeliveryLabelScheduleCode(), product.getDeliveryLabelCode()) != null) {
                vh.deliveryLabelViewInfo.setupRegionLabel(vh.rlLeft, product.getDeliveryLabelScheduleCode(), product.getDeliveryLabelCode(), 0);
                vh.deliveryLabelViewInfo.setVisibility(View.VISIBLE);
            } else {
                vh.rlLeft.setBackgroundColor(colorWhite);
                vh.deliveryLabelViewInfo.setVisibility(View.GONE);

            }

            // The view is hidden first, so a recycled cell never shows another product's overseas
            // labels; it is shown again only for a non-empty region list.
            vh.mMultiDeliveryLabelsView.setVisibility(View.GONE);
            if (product.getOverseasRegionCodes() != null && !product.getOverseasRegionCodes().isEmpty()) {
                List<String> regionCodes = product.getOverseasRegionCodes();
                vh.mMultiDeliveryLabelsView.setupMultiDeliveryLabelHorizontalFlowlayout(regionCodes, false, true, true);
                vh.mMultiDeliveryLabelsView.setVisibility(View.VISIBLE);
            } else{
                vh.mMultiDeliveryLabelsView.setVisibility(View.GONE);
            }

            // A key for the product id marks the row as checked. When no map was set, the holder
            // keeps whatever isChecked value it already had.
            if (mCurrentCheckedItem != null) {
                if (mCurrentCheckedItem.get(itemProduct.getId()) != null) {
                    vh.isChecked = true;
                } else {
                    vh.isChecked = false;
                }
            }


            // Cells opened from a shared-list link are read-only: the checkbox, the add-cart block
            // and the quantity controls are all hidden.
            if (mIsFromShareListLink) {
                vh.ivCheckBox.setVisibility(View.GONE);
                vh.mAddCartActionBlock.setVisibility(View.GONE);

                vh.mLLQtyAdjustController.setVisibility(View.GONE);


            } else {
                // Quantity controls disappear for insurance items, when quantities are shown as
                // text, or for products outside the add-to-cart flow. In plain mode,
                // getItem(position) is the same product bound here.
                if ( getItem(position).isInsurance() || mShowQTY || getItem(position).isNonAddToCartFlow() ) {
                    vh.mLLQtyAdjustController.setVisibility(View.GONE);
                }

                if (getItem(position).isNonAddToCartFlow() ) {
                    vh.ivCheckBox.setVisibility(View.GONE);
                }

                // When the schedule's current label equals the closed-store code, the quantity
                // controls and the checkbox are removed, so the item cannot be picked.
                if (product.getDeliveryLabelScheduleCode() != null && !product.getDeliveryLabelScheduleCode().isEmpty()) {
                    String currentLabel = DeliveryLabelHelper.findCurrentDeliveryLabel(product.getDeliveryLabelScheduleCode());

                    if (!StringUtils.isNullOrEmpty(currentLabel)) {
                        if (currentLabel.equalsIgnoreCase(HKTVmallHostConfig.CLOSED_STORE_CODE)) {
                            vh.mLLQtyAdjustController.setVisibility(View.GONE);
                            vh.ivCheckBox.setVisibility(View.GONE);
                        }
                    }
                }

                // The checkbox image follows vh.isChecked as resolved from the checked map above.
                if (vh.isChecked) {
                    vh.ivCheckBox.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_shared_list_checkbox_checked));
                } else {
                    vh.ivCheckBox.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_shared_list_checkbox_uncheck));
                }
            }

            DeliveryLabelAdapter deliveryLabelAdapter;
            // A new adapter is created on every bind from the current localization list and is
            // reused by this cell's dialog.
            deliveryLabelAdapter = new DeliveryLabelAdapter(OCCSystemLocalization.getDeliveryLabelInfoList());

            View.OnClickListener deliveryLabelViewOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that the click detector rejects are dropped.
                    if(!HKTVmall.getClickEventDetector().onEvent(v)){
                        return;
                    }

                    // The dialog and the delivery-mode callback run only when label info is
                    // present; a null or empty list makes the tap do nothing.
                    if (OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST != null && !OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST.isEmpty()) {
                        AlertDialog.Builder builder = new HKTVDialogBuilder(mActivity, R.style.DialogHUD_DeliveryLabel);
                        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_product_label_info, null);
                        RecyclerView recyclerView = view.findViewById(R.id.rv_delivery_label_info);
                        // A vertical layout manager is added only when the inflated layout has
                        // none, because a RecyclerView lays out no rows without one.
                        if (recyclerView.getLayoutManager() == null) {
                            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                        }
                        recyclerView.setAdapter(deliveryLabelAdapter);
                        builder.setView(view);
                        builder.setPositiveButton(R.string._common_button_got_it, null);
                        builder.show();

                        mOnItemClickListener.onDeliveryModeClick(itemProduct);
                    }

                }
            };

            // Tapping the details area runs the click handler and then the callback, both with the
            // shared-mode-adjusted index.
            vh.llDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProductClickHandler != null) {
                        mProductClickHandler.setArgument(itemProduct).run();
                    }
                    if (mProductClickCallback != null) {
                        mProductClickCallback.onAction(itemProduct, finalPosition);
                    }
                }
            });

            vh.promotionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The promotion text and the BMSM tag share the same handler and callback
                    // pair, each gated by the click detector.
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    if (mPromotionClickHandler != null) {
                        mPromotionClickHandler.setArgument(itemProduct).run();
                    }
                    if (mPromotionClickCallback != null) {
                        mPromotionClickCallback.onAction(itemProduct, finalPosition);
                    }
                }
            });

            vh.mBMSMPromoTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    if (mPromotionClickHandler != null) {
                        mPromotionClickHandler.setArgument(itemProduct).run();
                    }
                    if (mPromotionClickCallback != null) {
                        mPromotionClickCallback.onAction(itemProduct, finalPosition);
                    }
                }
            });


            vh.rlUnderRightBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Removal reads the product from mData by the adjusted index, so this path
                        // works on plain-mode data, where that index equals the adapter position.
                        OCCProduct proudct = mData.get(finalPosition);
                        mOnItemClickListener.onRemoveItemsClick(finalPosition, proudct.getId(), proudct.getPrimaryCatCode());
                    }
                }
            });

            vh.mAddDeduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrements only from 2 upward, so the quantity never drops below 1. For
                    // example, 3 becomes 2, while at 1 nothing changes but onQuantityMinusClick
                    // still fires.
                    if (itemProduct.getmQty() >= 2) {
                        int minusvalue = itemProduct.getmQty() - 1;
                        itemProduct.setQty(minusvalue);
                        if (vh.mAddCartButtonHelper != null) {
                            vh.mAddCartButtonHelper.changeQuantity(minusvalue);
                        }

                        // The whole list is redrawn, and then the checked map and the
                        // ListDetailListener receive the new quantity.
                        notifyDataSetChanged();
                        updateAddCartCount(itemProduct.getId(), minusvalue);


                    }
                    mOnItemClickListener.onQuantityMinusClick(itemProduct);

                }
            });

            vh.mAddQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any non-negative quantity is incremented; for example, 1 becomes 2. The
                    // helper gets the same value, so a later add-to-cart uses it.
                    if (itemProduct.getmQty() >= 0) {
                        int plusvalue = itemProduct.getmQty() + 1;
                        itemProduct.setQty(plusvalue);
                        if (vh.mAddCartButtonHelper != null) {
                            vh.mAddCartButtonHelper.changeQuantity(plusvalue);
                        }
                        notifyDataSetChanged();
                        updateAddCartCount(itemProduct.getId(), plusvalue);
                    }
                    mOnItemClickListener.onQuantityPlusClick(itemProduct);
                }
            });

            vh.deliveryLabelViewInfo.setOnClickListener(deliveryLabelViewOnClickListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the bulk-purchase toggle button and its expandable level panel when the product has
     * verified level details and the add-cart helper reports display state 201. Save and share
     * lists, missing levels and other states hide both. The toggle flips the product's
     * isBMSMEnabled flag and redraws, so the panel's visibility follows that flag on the next
     * bind.
     */
    private void processBMSMHandler(NormalViewHolder vh, Activity mActivity, OCCProduct product, View mIvBMSMBtn, AddCartButtonHelper addCartButtonHelper) {
        if (mActivity == null || product == null) {
            return;
        }

        // The save and share list types never show bulk-purchase controls.
        if (mCurrentListType == MyListDetailFragment.LISTTYPE.save ||
                mCurrentListType == MyListDetailFragment.LISTTYPE.share) {
            mIvBMSMBtn.setVisibility(View.GONE);
            vh.llBMSM.setVisibility(View.GONE);
            return;
        }

        // Zero price hides the button here, but the level check below can still make it visible
        // again.
        if (PriceUtils.isZeroPrice(product)) {
            mIvBMSMBtn.setVisibility(View.GONE);
        }

        // addCartButtonHelper must be non-null whenever the promotion has level details, because
        // its display state is read without a check.
        if (product.getBulkyPurchasePromotion() != null
                && product.getBulkyPurchasePromotion().getVerifiedLevelDetails() != null
                && product.getBulkyPurchasePromotion().hasLevelDetails()
                && addCartButtonHelper.getAddToCartButtonDisplay() == 201) {
            mIvBMSMBtn.setVisibility(View.VISIBLE);
            mIvBMSMBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    product.setIsBMSMEnabled(!product.getIsBMSMEnabled());
                    notifyDataSetChanged();
                }
            });

            // At most three levels are requested, so they fit the three level rows held in the
            // arrays.
            List<BulkyPurchasePromotion.LevelDetail> levelDetails = ProductHelper.getMaxSizeLevelDetails(product.getBulkyPurchasePromotion().getVerifiedLevelDetails(), 3);
            if (levelDetails != null) {
                boolean isVIPStyle = false;
                // VIP styling needs both a VIP message on the first level and a VIP user token.
                if (levelDetails.get(0).hasVipMessage() && TokenUtils.getInstance().getOCCTokenPackage().isOCCVip()) {
                    isVIPStyle = true;
                }

                vh.llBMSM.setVisibility(product.getIsBMSMEnabled() ? View.VISIBLE : View.GONE);
                drawBMSMLayout(isVIPStyle, mActivity.getApplicationContext(), vh, levelDetails.size());

                if (isVIPStyle) {
                    mIvBMSMBtn.setBackgroundDrawable(product.getIsBMSMEnabled() ? mActivity.getResources().getDrawable(R.drawable.btn_bmsm_vip_active) : mActivity.getResources().getDrawable(R.drawable.btn_bmsm_vip_deactive));
                } else {
                    mIvBMSMBtn.setBackgroundDrawable(product.getIsBMSMEnabled() ? mActivity.getResources().getDrawable(R.drawable.btn_bmsm_active) : mActivity.getResources().getDrawable(R.drawable.btn_bmsm_deactive));
                }

                // update
                for (int i = 0; i < levelDetails.size(); i++) {
                    BulkyPurchasePromotion.LevelDetail levelDetail = levelDetails.get(i);
                    // Each level gets its message and quantity, and level i is drawn into index i
                    // of the arrays filled for this cell.
                    setUpBMSMItem(levelDetail.getDisplayMessage(isVIPStyle), levelDetail.getQuantity(), mRlBMSMLeftItem[i], mBMSMLeftTextView[i], addCartButtonHelper, i, product);
                }
                // Rows beyond the number of levels are hidden; for example, two levels hide only
                // the row at index 2.
                for (int i = levelDetails.size(); i < OFFSET_MAX_BMSM_ITEM; i++) {
                    mRlBMSMLeftItem[i].setVisibility(View.GONE);
                }
            } else {
                mIvBMSMBtn.setVisibility(View.GONE);
                vh.llBMSM.setVisibility(View.GONE);
            }

        } else {
            mIvBMSMBtn.setVisibility(View.GONE);
            vh.llBMSM.setVisibility(View.GONE);
        }
    }


    /**
     * Makes one level row visible with its HTML message. On tap, it sets the helper's quantity to
     * the level quantity before triggering the helper's add-to-cart click, then records the level
     * index, collapses the panel by clearing isBMSMEnabled, redraws, and notifies the item
     * listener. The quantity must be set before onClick so the add uses the level's amount.
     */
    public void setUpBMSMItem(String desc, int qty, View itemLayout, TextView itemText, AddCartButtonHelper addCartButtonHelper, int level, OCCProduct product) {
        itemLayout.setVisibility(View.VISIBLE);
        setHTMLText(itemText, desc);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCartButtonHelper.changeQuantity(qty);
                addCartButtonHelper.onClick(v);
                addCartButtonHelper.setBMSMGAVariable(level);
                product.setIsBMSMEnabled(false);
                notifyDataSetChanged();
                mOnItemClickListener.onBMSMAddToCartClick(product, qty);

            }
        });
    }


    /**
     * Colours the first min(3, itemCount) level texts and cart icons, plus the panel, title and
     * two divider backgrounds, in VIP or normal style. It writes through the adapter arrays, so it
     * must run after they point at this cell.
     */
    private void drawBMSMLayout(boolean isVipStyle, Context applicationContext, NormalViewHolder vh, int itemCount) {
        if (applicationContext == null || vh == null) {
            return;
        }

        for (int i = 0; i < Math.min(OFFSET_MAX_BMSM_ITEM, itemCount); i++) {
            mBMSMLeftTextView[i].setTextColor(applicationContext.getResources().getColor((isVipStyle) ? R.color.bp_vip : R.color.bp_normal));
            mBMSMLeftImageView[i].setImageDrawable(applicationContext.getResources().getDrawable((isVipStyle) ? (R.drawable.btn_cart_vip_no_background) : (R.drawable.btn_cart_no_background)));

        }

        vh.llBMSM.setBackgroundResource(isVipStyle ? R.drawable.bg_all_rounded_boarder_vip : R.drawable.bg_all_rounded_boarder_normal);
        vh.llBMSMTopTitleLeft.setBackgroundResource(isVipStyle ? R.drawable.bg_top_left_right_rounded_boarder_vip : R.drawable.bg_top_left_right_rounded_boarder_normal);
        vh.vBMSMItem1Left.setBackgroundColor(applicationContext.getResources().getColor((isVipStyle) ? R.color.bp_vip : R.color.bp_normal));
        vh.vBMSMItem2Left.setBackgroundColor(applicationContext.getResources().getColor((isVipStyle) ? R.color.bp_vip : R.color.bp_normal));
    }

    /**
     * Reports each product once. mProductImpressionCallback is called without a null check, so it
     * must be set before any row that resolves to a product is bound.
     */
    private void pingProductImpress(OCCProduct product, int pos) {
        if (product != null && !mGAPingedProductList.contains(product)) {
            mProductImpressionCallback.onAction(product, pos);
            mGAPingedProductList.add(product);
        }
    }

    /**
     * Renders the level message as compact HTML; Html.fromHtml with a flags argument needs API 24
     * or later.
     */
    private void setHTMLText(TextView t, String text) {
        t.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
    }

    public void setPromotionClickCallback(ProductActionCallback promotionClickCallback) {
        mPromotionClickCallback = promotionClickCallback;
    }

    public void setPromotionClickHandler(GenericArgumentHandler<OCCProduct> promotionClickHandler) {
        mPromotionClickHandler = promotionClickHandler;
    }

    public void setProductClickCallback(ProductActionCallback productClickCallback) {
        mProductClickCallback = productClickCallback;
    }

    public void setProductClickHandler(GenericArgumentHandler<OCCProduct> productClickHandler) {
        mProductClickHandler = productClickHandler;
    }

    public void setProductImpressionCallback(ProductActionCallback ProductImpressionCallback) {
        mProductImpressionCallback = ProductImpressionCallback;
    }

    public void setAddCartCallback(ProductActionCallback addCartCallback) {
        mAddCartCallback = addCartCallback;
    }

    public void setAddNotiftMeCallback(ProductActionCallback addNotiftMeCallback) {
        mAddNotiftMeCallback = addNotiftMeCallback;
    }

    public void setCallingNext(boolean flag) {
        mCallingNext = flag;
    }

    /**
     * Takes effect the next time position 0 is bound; no refresh is triggered here.
     */
    public void updateFakeHeaderHeaderHeight(int fakeHeaderHeight) {
        mFakeHeaderHeight = fakeHeaderHeight;
    }

    /**
     * In plain mode, resolves the product from mData; otherwise it reads the normal group of the
     * shared list at the same index. Negative or out-of-range indexes return null. In shared mode
     * the index points into the normal group, not to an adapter position.
     */
    public OCCProduct getItem(int index) {
        if (index < 0) {
            return null;
        }
        if (mData != null && mData.size() > index) {
            return mData.get(index);
        } else if (sharedListFullList != null && sharedListNormalList.size() > index) {
            return sharedListNormalList.get(index).product;
        }
        return null;
    }

    /**
     * Updates the checked map only for ids that are already checked, storing the quantity as a
     * string, so 2 becomes "2". The listener is notified whenever a map is set, even if this id
     * was not checked.
     */
    private void updateAddCartCount(String id, int qty) {
        if (mCurrentCheckedItem != null) {
            if (mCurrentCheckedItem.containsKey(id)) {
                mCurrentCheckedItem.put(id, qty + "");
            }

            if (mListDetailListener != null) mListDetailListener.onQuantityChanged();
        }

    }

    /**
     * Lets the host react when the quantity of an item in the checked map changes.
     */
    public interface ListDetailListener {
        void onQuantityChanged();
    }

    /**
     * Serialized with setData on mLock. The refreshed product's stock data is merged into the
     * mData element at this position and the list redraws. Errors such as a null mData or a
     * position out of range are printed and ignored.
     */
    private void updateItem(int position, OCCProduct product) {
        synchronized (mLock) {
            try {
                OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(position), product);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the list type to a label string; a null type and any type not listed here, including
     * share, return null.
     */
    private String getListTypeStringConvertor() {
        if (mCurrentListType != null) {
            if (mCurrentListType == MyListDetailFragment.LISTTYPE.wishList) {
                return "Wishlist";
            } else if (mCurrentListType == MyListDetailFragment.LISTTYPE.purchasedItem) {
                return "Purchased_Items";
            } else if (mCurrentListType == MyListDetailFragment.LISTTYPE.recentlyView) {
                return "Recently_Viewed";
            } else if (mCurrentListType == MyListDetailFragment.LISTTYPE.scanHistory) {
                return "Scanned_Record";
            } else if (mCurrentListType == MyListDetailFragment.LISTTYPE.save) {
                return "Save_Area";
            } else if (mCurrentListType == MyListDetailFragment.LISTTYPE.userCreate) {
                return "Custom_List";
            } else if (mCurrentListType == MyListDetailFragment.LISTTYPE.shareLink) {
                return "Share_List";
            }
        }
        return null;
    }


    /**
     * Returns layout ids as view types. In plain mode, the row after the last product is the
     * bottom row. In shared mode, row 0 is the header (the offline variant when isItemOffline is
     * set), row size plus one is the bottom, and the rows between are out-of-stock cells while
     * position minus one is below the out-of-stock count, then normal cells. For example, 2
     * out-of-stock and 3 normal entries give header 0, out-of-stock 1 and 2, normal 3 to 5, and
     * bottom 6.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData != null) {
            if (position == mData.size()) {
                return R.layout.element_mylist_detail_item_fake_bottom;
            } else {
                return R.layout.element_my_list_detail_cell;
            }
        } else if (sharedListNormalList != null) {
            if (position == 0) {
                if (isItemOffline) {
                    return R.layout.element_my_list_shared_list_offline_header;
                } else {
                    return R.layout.element_my_list_shared_list_header;
                }
            } else if (position == sharedListFullList.size() + 1) {
                return R.layout.element_mylist_detail_item_fake_bottom;
            } else {
                if (sharedListOOSList.size() > 0) {
                    if (position - 1 < sharedListOOSList.size()) {
                        return R.layout.element_my_list_out_of_stock_cell;
                    }
                }
                return R.layout.element_my_list_detail_cell;
            }
        }
        return 0;
    }


    /**
     * Plain mode adds one row for the bottom loader; shared mode adds two, for the header and the
     * bottom row.
     */
    @Override
    public int getItemCount() {
        if (mData != null) {
            return mData.size() + 1;
        } else if (sharedListFullList != null) {
            return sharedListFullList.size() + 2;
        }
        return 0;
    }

    /**
     * Views for a product cell, plus the holder's own checked flag and add-cart helper, which
     * persist while the holder is rebound to other products.
     */
    public class NormalViewHolder extends ViewHolder {

        @BindView(R.id.layout)
        public View layout;

        @BindView(R.id.ivImage)
        public ImageView productImage;

        @BindView(R.id.tvOption)
        public HKTVTextView nameText, storeText, detailText, optionText;

        @BindView(R.id.tvSecondPrice)
        public PriceTextView firstPriceText, secondPriceText;
        @BindView(R.id.ivAddToCart)
        public ImageView addCartImage;

        @BindView(R.id.tvStockQTY)
        HKTVTextView tvStockQTY;
        @BindView(R.id.tvAddToCart)
        public HKTVTextView addCartText;
        @BindView(R.id.rlAddToCart)
        public View addCartLayout;

        @BindView(R.id.tvDisabledCart)
        public HKTVTextView disableCartText;
        @BindView(R.id.llDisabledCart)
        public View disableCartLayout;

        @BindView(R.id.ivRemove)
        public View remove;

        @BindView(R.id.tvVipPriceTag)
        public HKTVTextView vipPriceText;

        @BindView(R.id.ivPLItemBMSMItem2Left)
        public ImageView ivBMSMLeftItem0, ivBMSMLeftItem1, ivBMSMLeftItem2;

        @BindView(R.id.vPLItemBMSItem2Left)
        public View llBMSM, vBMSMItem1Left, vBMSMItem2Left;
        @BindView(R.id.llPLItemBMSLeftTitle)
        public LinearLayout llBMSMTopTitleLeft;
        @BindView(R.id.rlPLItemBMSMItem2Left)
        public RelativeLayout rlBMSMLeftItem0, rlBMSMLeftItem1, rlBMSMLeftItem2;
        @BindView(R.id.tvPLItemBMSMItem2Left)
        public TextView tvBMSMLeftItem0, tvBMSMLeftItem1, tvBMSMLeftItem2;
        @BindView(R.id.llFakeHeader)
        public LinearLayout llFakeHeader;

        @BindView(R.id.rlSharedListDetailNotice)
        RelativeLayout rlNotice;

        @BindView(R.id.ivMyListDetailCellCheckBox)
        ImageView ivCheckBox;

        @BindView(R.id.rlMyListDetailLeft)
        RelativeLayout rlMyListDetailItemTop, rlLeft;

        @BindView(R.id.rlMyListDetailRight)
        RelativeLayout rlUnderLeftBTN, rlMyListDetailRight;

        @BindView(R.id.rlMyListUnderRightbtn)
        RelativeLayout rlUnderRightBTN;

        @BindView(R.id.tvMyListUnderRightText)
        TextView tvUnderRightText;

        @BindView(R.id.tvMyListDetailNoticeMe)
        TextView tvMyListDetailNoticeMe;

        @BindView(R.id.ivMyListUnderRightIcon)
        ImageView ivMyListDetailNoticeMe, ivUnderRightIcon;

        @BindView(R.id.tvMyListUnderLeftText)
        TextView tvUnderLeftText;

        @BindView(R.id.llDetail)
        LinearLayout llRight, llDetail;

        @BindView(R.id.tvPromotionText)
        public HKTVTextView promotionText;
        @BindView(R.id.bmsmPromotionText)
        public BMSMPromoTagView mBMSMPromoTagView;
        @BindView(R.id.ivBulkPurchaseBtn)
        public ImageView mIvBMSMBtn;
        @BindView(R.id.tvMarketingLabel)
        public HKTVTextView marketingLabelText;
        @BindView(R.id.tvStockText)
        public HKTVTextView stockText;

        @BindView(R.id.ivMyListUnderLeftIcon)
        ImageView ivUnderLeftIcon;
        @BindView(R.id.deliveryLabelViewInfo)
        DeliveryLabelView deliveryLabelViewInfo;
        @BindView(R.id.MultiDeliveryLabels)
        MultiDeliveryLabelsView mMultiDeliveryLabelsView;

        @BindView(R.id.swlMyList)
        SwipeLayout swlMyList;
        @BindView(R.id.tvLastPurchaseDate)
        public TextView mTvQtyAmount, mTvLastPurhcaseDate;

        @BindView(R.id.ivQtyAdd)
        public ImageView mAddDeduct, mAddQty;
        @BindView(R.id.ivEachAddCartBtn)
        protected ImageView mEachAddCart;

        @BindView(R.id.llAddCartAction)
        public LinearLayout mLLQtyAdjustController, mAddCartActionBlock;

        @BindView(R.id.llProductWrapOrderDetail)
        protected LinearLayout mLLProductWrapToOrderDetail;

        /**
         * Per-holder checked state, set from the checked map on bind and toggled by a checkbox
         * tap.
         */
        public boolean isChecked = false;
        private AddCartButtonHelper mAddCartButtonHelper;

        /**
         * The helper is created once per holder. getItem returns null for a negative position, so
         * the quantity seed runs only when the holder already has an adapter position.
         */
        public NormalViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            if (mAddCartButtonHelper == null) {
                mAddCartButtonHelper = new AddCartButtonHelper(mActivity, AddCartButtonHelper.TYPE_WISHLIST);
                if (getItem(getAdapterPosition()) != null) {
                    mAddCartButtonHelper.changeQuantity(getItem(getAdapterPosition()).getmQty());
                }
            }
        }

        @OnClick(R.id.rlMyListDetailLeft)
        public void leftAreaOnClick() {

        }

        /**
         * Toggles this holder's flag and reports the new state together with the product read from
         * mData, so this tap works on plain-mode data.
         */
        @OnClick(R.id.ivMyListDetailCellCheckBox)
        public void cellCheckBoxOnClick() {
            mSelectedItem = getAdapterPosition();
            // Taps on a holder that has no adapter position are ignored.
            if (mSelectedItem == RecyclerView.NO_POSITION)
                return;
            if (isChecked)
                isChecked = false;
            else
                isChecked = true;
            if (mOnItemClickListener != null) {

                OCCProduct product = mData.get(mSelectedItem);
                mOnItemClickListener.onCheckBoxClick(mSelectedItem, isChecked, product);
            }
        }
    }

    /**
     * Views for an out-of-stock or offline shared entry.
     */
    public class OOSViewHolder extends ViewHolder {

        @BindView(R.id.ivMyListOOSCellBottomLine)
        ImageView ivBottomLine;

        @BindView(R.id.llMyListCellOOS)
        LinearLayout llRedLabel;

        @BindView(R.id.sdvMyListCellOOS)
        SimpleDraweeView sdv;

        @BindView(R.id.tvEmptyRedBar)
        TextView tvTitle, tvQTY, tvEmptyRedBar;

        @BindView(R.id.rlMyLIstDetailOOS)
        RelativeLayout rlOOS;


        public OOSViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Header row for the shared list, whose title shows the summed quantity of the normal group.
     */
    public class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tvMyListSharedListTitle)
        TextView tvItemAdd;

        public HeaderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

        }
    }

    /**
     * Header row for offline mode, showing either the save-to-cart text or the moved-to-cart
     * count.
     */
    public class OfflineViewHolder extends ViewHolder {
        @BindView(R.id.tvSharedListOfflineTitle)
        TextView tvTitle;

        public OfflineViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

        }
    }

    /**
     * Bottom row holding the paging spinner.
     */
    public class BottomViewHolder extends ViewHolder {
        @BindView(R.id.pbLoading)
        ProgressBar bp;

        public BottomViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

        }

        public void showLoading(boolean flag) {
            if (flag) {
                bp.setVisibility(View.VISIBLE);
            } else {
                bp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Common base class, so onCreateViewHolder can return any of the five holder kinds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Switches to shared mode: the full list is split by status into fresh out-of-stock and normal
     * groups, paging is marked finished, and all rows redraw. mData must be null for these rows to
     * show, because plain mode wins whenever mData is set.
     */
    public void setSharedListData(List<OCCShareListProduct> sharedListFullList) {
        mShowQTY = true;
        this.isItemOffline = false;
        this.mIsFromShareListLink = true;
        this.sharedListFullList = sharedListFullList;
        this.sharedListOOSList = new ArrayList<>();
        this.sharedListNormalList = new ArrayList<>();
        this.isLastPage = true;
        // Must run after the two empty groups are created, because it appends to them.
        getInOutStock();
        notifyDataSetChanged();
    }

    /**
     * Sorts each entry by status, ignoring case: stockNotifiable, offline or outOfStock go to the
     * out-of-stock group and everything else to the normal group, keeping input order. Each status
     * must be non-null. Calling this twice without fresh groups duplicates entries.
     */
    public void getInOutStock() {
        for (int count = 0; count < sharedListFullList.size(); count++) {
            String status = sharedListFullList.get(count).status;
            if (status.equalsIgnoreCase("stockNotifiable") || status.equalsIgnoreCase("offline") || status.equalsIgnoreCase("outOfStock")) {
                sharedListOOSList.add(sharedListFullList.get(count));
            } else {
                sharedListNormalList.add(sharedListFullList.get(count));
            }
        }
    }


    /**
     * Returns false only for the outOfStock or stockNotifiable stock codes, ignoring case. A null
     * code counts as addable, because the constant is the receiver of equalsIgnoreCase.
     */
    public boolean checkProductCanAddCart(OCCProduct product) {
        String stockCode = product.getStockCode();
        return !("outOfStock".equalsIgnoreCase(stockCode) || "stockNotifiable".equalsIgnoreCase(stockCode));
    }

    /**
     * Switches to plain mode without redrawing, so callers must call notifyDataSetChanged. The
     * list is kept by reference, and the assignment is guarded by mLock against updateItem.
     */
    public void setData(List<OCCProduct> data, boolean lastPage, boolean showQtyFlag) {
        this.mIsFromShareListLink = false;
        this.isLastPage = lastPage;
        synchronized (mLock) {
            mData = data;
        }
        this.mShowQTY = showQtyFlag;
    }

    /**
     * Appends a page to the list passed to setData, which must have been called first. A null page
     * is ignored, and no refresh is triggered.
     */
    public void appendProduct(List<OCCProduct> list) {
        if (list != null) {
            mData.addAll(list);
        }
    }


    public void setListDetailListener(ListDetailListener listDetailListener) {
        mListDetailListener = listDetailListener;
    }

    /**
     * The map is kept by reference, so the caller's map reflects the changes made by
     * updateAddCartCount.
     */
    public void setCheckeditem(HashMap<String, String> checkeditem) {
        mCurrentCheckedItem = checkeditem;
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setMarketingLabelCallback(MarketingLabelCallback callback) {
        mMarketingLabelCallback = callback;
    }

    /**
     * This is interface for onItemClickListener
     */
    public interface OnItemClickListener {
        /**
         * Called after a level row's add-to-cart, with that level's quantity.
         */
        void onBMSMAddToCartClick(OCCProduct product, int qty);

        /**
         * position is the shared-mode-adjusted index, and pid and primaryCatCode come from the
         * mData element at that index.
         */
        void onRemoveItemsClick(int position, String pid, String primaryCatCode);

        void onDeliveryModeClick(OCCProduct product);

        /**
         * position is the raw adapter position, and isChecked is the newly toggled state.
         */
        void onCheckBoxClick(int position, boolean isChecked, OCCProduct product);

        void onNotifyMeClick(OCCProduct product);

        /**
         * Fires on every minus tap, including when the quantity is already 1 and stays unchanged.
         */
        void onQuantityMinusClick(OCCProduct product);

        void onQuantityPlusClick(OCCProduct product);

    }

}
