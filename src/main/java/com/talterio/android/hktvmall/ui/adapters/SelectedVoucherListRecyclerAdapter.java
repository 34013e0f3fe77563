/*
 * Shows a list of store vouchers in a RecyclerView, with an optional header view at the top and an
 * optional loading row at the end. getItemCount and getItemViewType map positions in this order:
 * the header at 0 when one is set, then one row per voucher, then a loading row while mCallingNext
 * is true. The view type is the layout resource id, which onCreateViewHolder inflates directly.
 * Binding a voucher row fills in the store, validity, terms, amount, button state and up to three
 * product images, and routes clicks to the VoucherEventListener. Each voucher row bound also sends
 * at most one promotion-view ping through the RequestGaPingListener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.StoreVoucherDetail;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreObject;
import com.talterio.android.hktvlib.bg.objects.occ.PromotedSku;
import com.talterio.android.hktvlib.bg.objects.occ.VoucherContent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectedVoucherListRecyclerAdapter extends RecyclerView.Adapter<SelectedVoucherListRecyclerAdapter.ViewHolder> {
    /**
     * bindItemViewHolder compares statuses against the same text as literals, ignoring case,
     * rather than reading these fields.
     */
    public final String VOUCHER_STATUS_RAN_OUT = "unAvailable";
    public final String VOUCHER_STATUS_AVAILABLE = "available";

    /**
     * Stays null until the first appendVoucherListData call and afterwards only grows. Index i is
     * shown at adapter position i, or i + 1 when a header is set.
     */
    private List<VoucherContent> mSelectedVouchers;
    private VoucherEventListener mVoucherEventListener;
    private String mStringRangout;
    private String mStringVoucherAvailable;
    private String mStringValidDatePrefix;
    /**
     * When non-null, this view takes adapter position 0 and shifts every voucher down by one. The
     * header holder wraps this same view instead of inflating a layout.
     */
    private View mHeaderView;
    private RequestGaPingListener mRequestGaPingListener;
    /**
     * Vouchers already pinged, compared through contains and therefore through VoucherContent
     * equality. Nothing clears it, so each voucher is pinged at most once per adapter instance.
     */
    private List<VoucherContent> mGAPingedDataList = new ArrayList<>();
    /**
     * Static, so one value is shared by every adapter instance and outlives any one of them.
     */
    private static String mMabsRefId;
    /**
     * Adds one trailing loading row to the count while true.
     */
    private boolean mCallingNext = false;

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    protected class LoadingViewHolder extends ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    protected class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    protected class ItemViewHolder extends ViewHolder {
        @BindView(R.id.tvStoreName)
        protected TextView mTvStoreName;
        @BindView(R.id.ivStoreImage)
        protected SimpleDraweeView mIvStoreImage;
        @BindView(R.id.tvVoucherValidDatePeriod)
        protected TextView mTvVoucherValidDatePeriod;
        @BindView(R.id.tvVoucherTnc)
        protected TextView mTvVoucherTnc;
        @BindView(R.id.tvVoucherAmount)
        protected TextView mTvVoucherAmount;
        @BindView(R.id.tvVoucherDesc)
        protected TextView mTvVoucherDesc;
        @BindView(R.id.btnGetVoucherAction)
        protected Button mBtnGetVoucherAction;
        @BindView(R.id.ivVoucherSkuOne)
        protected AspectRatioWidthImageView ivSkuOne;
        @BindView(R.id.ivVoucherSkuTwo)
        protected AspectRatioWidthImageView ivSkuTwo;
        @BindView(R.id.ivVoucherSkuThree)
        protected AspectRatioWidthImageView ivSkuThree;
        @BindView(R.id.llStoreLayout)
        protected RelativeLayout mLLStoreLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reads the three strings once. The valid-date prefix is later used as a format pattern with
     * one argument.
     */
    public SelectedVoucherListRecyclerAdapter(Activity activity) {
        mStringRangout = activity.getResources().getString(R.string.landing_store_voucher_action_status_rang_out);
        mStringVoucherAvailable = activity.getResources().getString(R.string.landing_store_voucher_action_status_collect);
        mStringValidDatePrefix = activity.getResources().getString(R.string.landing_store_voucher_valid_date_prefix);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view;

        // viewType is the layout id that getItemViewType returned, so the default branch inflates
        // the voucher item cell.
        switch (viewType) {
            case R.layout.element_listview_loading_cell:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                viewHolder = new LoadingViewHolder(view);
                break;
            case R.layout.element_voucher_list_banner_header:
                viewHolder = new HeaderViewHolder(mHeaderView);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
        }

        return viewHolder;
    }

    /**
     * Header and loading rows need no binding; only voucher rows are filled and pinged.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            bindItemViewHolder((ItemViewHolder) holder, position);
            // Removes the header slot, as bindItemViewHolder does, so the ping covers the entry
            // shown.
            pingPromoImpression(mHeaderView != null ? position - 1 : position);
        }
    }

    /**
     * position is the adapter position; getVoucherItem removes the header offset. When no voucher
     * is found, the method returns without touching the views, which keep whatever a recycled row
     * last showed.
     */
    private void bindItemViewHolder(ItemViewHolder itemViewHolder, final int position) {
        final VoucherContent voucherContentItem = getVoucherItem(position);

        if (itemViewHolder != null && voucherContentItem != null) {

            // Views are recycled, so every slot and the store click are cleared before being
            // filled below.
            List<AspectRatioWidthImageView> ivSkuList = new ArrayList<>();
            // The ratio is reset to 1.0 on every bind, so a value set elsewhere does not carry
            // over into a recycled row.
            itemViewHolder.ivSkuOne.setAspectRatio(1.0f);
            itemViewHolder.ivSkuTwo.setAspectRatio(1.0f);
            itemViewHolder.ivSkuThree.setAspectRatio(1.0f);
            ivSkuList.add(itemViewHolder.ivSkuOne);
            ivSkuList.add(itemViewHolder.ivSkuTwo);
            ivSkuList.add(itemViewHolder.ivSkuThree);
            for (AspectRatioWidthImageView ivSku : ivSkuList) {
                ivSku.setImageDrawable(null);
                ivSku.setOnClickListener(null);
            }
            itemViewHolder.mLLStoreLayout.setOnClickListener(null);

            // If the store is null, its name and logo are not rewritten here; only the store click
            // was cleared above.
            final HKTVStoreObject store = voucherContentItem.getStoreObject();
            final StoreVoucherDetail voucherDetail = voucherContentItem.getStoreVoucherDetail();

            if (voucherDetail != null) {
                // The prefix is captured once and passed to every listener callback for this row.
                final String voucherPrefix = voucherDetail.getVoucherPrefix();

                if (store != null) {
                    itemViewHolder.mTvStoreName.setText(store.getStoreName());
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(store.getHKTVStoreLogo().getLogoUrl()), itemViewHolder.mIvStoreImage);
                    itemViewHolder.mLLStoreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mVoucherEventListener != null) {
                                mVoucherEventListener.onStoreClick(store.getStoreClickThrough(), store.getStoreCode(), voucherPrefix);

                            }
                        }
                    });
                }

                itemViewHolder.mTvVoucherValidDatePeriod.setText(String.format(mStringValidDatePrefix, voucherDetail.getVoucherValidDateFormatted()));
                // Only the terms part is made clickable. For example, tnc "T&C" and terms
                // "Details" give "T&C Details" (length 11), and the span runs from 11 - 7 = 4 to
                // 11, which covers "Details".
                if (!StringUtils.isNullOrEmpty(voucherDetail.getVoucherTncTerms())) {
                    String tncString = voucherDetail.getVoucherTnc() + " " + voucherDetail.getVoucherTncTerms();
                    SpannableString ss = new SpannableString(tncString);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(true);
                            ds.setColor(Color.WHITE);
                        }

                        @Override
                        public void onClick(View tv) {
                            // The link is drawn underlined even when no URL exists; a click on it
                            // then does nothing.
                            if (TextUtils.isEmpty(voucherDetail.getVoucherTncTermsUrl())) {
                                return;
                            }
                            if (mVoucherEventListener != null) {
                                mVoucherEventListener.onVoucherTncClick(voucherDetail.getVoucherTncTermsUrl(), voucherPrefix);
                            }
                        }
                    };
                    ss.setSpan(clickableSpan, tncString.length() - voucherDetail.getVoucherTncTerms().length(), tncString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    itemViewHolder.mTvVoucherTnc.setText(ss);
                    // Without LinkMovementMethod, taps on the TextView never reach the span's
                    // onClick.
                    itemViewHolder.mTvVoucherTnc.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    itemViewHolder.mTvVoucherTnc.setText(voucherDetail.getVoucherTnc());
                }
                setHTMLText(itemViewHolder.mTvVoucherAmount, voucherDetail.getVoucherDisplayValue());
                itemViewHolder.mTvVoucherDesc.setText(voucherDetail.getVoucherDesc());
                // button
                if ("unAvailable".equalsIgnoreCase(voucherDetail.getVoucherStatus())) {
                    itemViewHolder.mBtnGetVoucherAction.setText(mStringRangout);
                    itemViewHolder.mBtnGetVoucherAction.setBackgroundResource(R.drawable.bg_landing_voucher_get_deactive);
                } else {
                    itemViewHolder.mBtnGetVoucherAction.setText(mStringVoucherAvailable);
                    itemViewHolder.mBtnGetVoucherAction.setBackgroundResource(R.drawable.bg_landing_voucher_get_active);
                }
                itemViewHolder.mBtnGetVoucherAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The status is read again at click time from the item rather than
                        // captured at bind time.
                        if (!"available".equalsIgnoreCase(voucherContentItem.getStoreVoucherDetail().getVoucherStatus())) {
                            return;
                        }
                        if (!TextUtils.isEmpty(voucherPrefix) && mVoucherEventListener != null) {
                            // The position sent is the adapter position captured at bind time,
                            // which includes the header offset.
                            mVoucherEventListener.onCollectVoucher(voucherPrefix, String.valueOf(position));
                        }
                    }
                });
                // sku images
                if (voucherContentItem.getPromotedSkus() != null && voucherContentItem.getPromotedSkus().size() > 0) {
                    int index = 0;
                    for (final PromotedSku promotedSku : voucherContentItem.getPromotedSkus()) {
                        // Null entries are skipped without using up a slot, and entries past the
                        // third slot are ignored. For example, [null, A, B, C, D] fills the slots
                        // with A, B and C.
                        if (promotedSku != null && index < ivSkuList.size()) {
                            final AspectRatioWidthImageView skuImageView = ivSkuList.get(index);
                            final String url = promotedSku.getProductId();
                            // An empty product id leaves this view without a click listener.
                            if (!TextUtils.isEmpty(url)) {
                                skuImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mVoucherEventListener != null) {
                                            mVoucherEventListener.onVoucherSkuClick(url, voucherPrefix);
                                        }
                                    }
                                });
                            }
                            HKTVImageUtils.loadImage(OCCUtils.getImageLink(promotedSku.getImageUrl()), skuImageView, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
                            index++;
                        }
                    }
                } else {
                    if (voucherContentItem.getPromotedSkuDisplayImage() != null) {
                        int index = 0;
                        for (String skuImageUrl : voucherContentItem.getPromotedSkuDisplayImage()) {
                            // Empty URLs are skipped without using up a slot, so later images fill
                            // in from the first free view.
                            if (!TextUtils.isEmpty(skuImageUrl) && index < ivSkuList.size()) {
                                ImageView skuImageView = ivSkuList.get(index);
                                HKTVImageUtils.loadImage(OCCUtils.getImageLink(skuImageUrl), skuImageView, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
                                index++;
                            }
                        }
                    }
                }
            }
        }
    }

    public static String getPromoImpressionId(final StoreVoucherDetail voucher) {
        return StringUtils.getFirstNonEmptyString(voucher.getVoucherPrefix(), "NA");
    }

    /**
     * mMabsRefId is passed ahead of the store code, so once it is set it is offered first for
     * every store's impression name.
     */
    public static String getPromoImpressionName(final HKTVStoreObject store) {
        return StringUtils.getFirstNonEmptyString(mMabsRefId, store.getStoreCode(), "mabs_false");
    }


    /**
     * With a header, position 1 maps to index 0 and position 0 maps to -1, which returns null.
     * There is no upper-bound check, so position must not go past the last voucher row, or
     * List.get throws.
     */
    public VoucherContent getVoucherItem(int position) {
        if (mHeaderView != null) {
            position--;
        }

        if (position >= 0 && mSelectedVouchers != null && mSelectedVouchers.size() > 0) {
            return mSelectedVouchers.get(position);
        }
        return null;
    }

    public static void setMabsRefId(String mabsRefId) {
        SelectedVoucherListRecyclerAdapter.mMabsRefId = mabsRefId;
    }

    public void addHeaderView(View view) {
        this.mHeaderView = view;
    }

    /**
     * vouchersList must be non-null, because addAll is called on it directly. Data is only
     * appended, and the whole list is then refreshed.
     */
    public void appendVoucherListData(List<VoucherContent> vouchersList) {
        if (mSelectedVouchers == null) {
            mSelectedVouchers = new ArrayList<>();
        }
        mSelectedVouchers.addAll(vouchersList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, a header, 5 vouchers and a load in progress give 1 + 5 + 1 = 7 rows.
        return (mHeaderView == null ? 0 : 1) + (mSelectedVouchers == null ? 0 : mSelectedVouchers.size())
                + (mCallingNext ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0){
            return R.layout.element_voucher_list_banner_header;
        }

        int tempPos = position - (mHeaderView == null ? 0 : 1);
        // Any position past the header needs mSelectedVouchers to be non-null, meaning
        // appendVoucherListData must already have run.
        if (tempPos < mSelectedVouchers.size()) {
            return R.layout.element_landing_voucher_item_cell;
        } else if (tempPos - mSelectedVouchers.size() == 0 && mCallingNext) {
            return R.layout.element_listview_loading_cell;
        }

        return R.layout.element_landing_voucher_item_cell;
    }

    public int getVoucherCount() {
        return mSelectedVouchers == null ? 0 : mSelectedVouchers.size();
    }

    /**
     * position here is the voucher index, not the adapter position; it is also sent as the
     * promotion's position text.
     */
    public void pingPromoImpression(int position) {
        if (mSelectedVouchers != null && position < mSelectedVouchers.size()) {
            if (mRequestGaPingListener != null) {
                final VoucherContent voucher = mSelectedVouchers.get(position);
                if (voucher != null && voucher.getStoreVoucherDetail() != null && voucher.getStoreObject() != null) {
                    if (mGAPingedDataList != null && !mGAPingedDataList.contains(voucher)) {
                        final String promoIdPostfix = "voucher_popup";
                        mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, promoIdPostfix)
                                .addPromotion(getPromoImpressionId(voucher.getStoreVoucherDetail()), getPromoImpressionName(voucher.getStoreObject()), String.valueOf(position)));
                        // The voucher is recorded after the ping, so rebinding the same row while
                        // scrolling does not send another one.
                        mGAPingedDataList.add(voucher);
                    }
                }
            }
        }
    }

    /**
     * Does not notify the adapter; the caller must trigger a refresh for the loading row to appear
     * or disappear.
     */
    public void setCallingNext(boolean callingNext) {
        this.mCallingNext = callingNext;
    }

    protected void setHTMLText(TextView view, String htmlText) {
        if (view == null)
            return;
        // This overload of Html.fromHtml, which takes a flags argument, exists from API level 24.
        view.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT));
    }

    /**
     * Every call site checks for a null listener first, so leaving it unset only disables the
     * callbacks. The collect position arrives as text.
     */
    public interface VoucherEventListener {
        void onCollectVoucher(String voucherPrefix, String position);

        void onStoreClick(String url, String storeCode, String voucherPrefix);

        void onVoucherSkuClick(String url, String voucherPrefix);

        void onVoucherTncClick(String url, String voucherPrefix);
    }

    /**
     * May be left null; pingPromoImpression then sends nothing and records nothing.
     */
    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        this.mRequestGaPingListener = requestGaPingListener;
    }

    public void setVoucherEventListener(VoucherEventListener voucherEventListener) {
        this.mVoucherEventListener = voucherEventListener;
    }
}
