/*
 * Shows a header banner row at adapter position 0, followed by one row per personal voucher, so
 * adapter position p shows list index p - 1. setCouponDataList fills the shared voucher list and
 * tells the RecyclerView what changed, and setPersonalCouponImageUrl stores the header image URL
 * and rebinds row 0. Binding a voucher row fills its countdown or new tag, text, up to four
 * product thumbnails, expiry text and image, and wires clicks to the Listener callbacks. The first
 * time a given voucher is bound, it is reported once to the optional PingGAListener.
 */
package com.talterio.android.hktvmall.ui.adapters.hub;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.PersonalVoucherDetails;
import com.talterio.android.hktvlib.bg.objects.VoucherProductDetails;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PersonalCouponCountDownView;

import java.util.ArrayList;
import java.util.List;

public class PersonalCouponAdapter extends RecyclerView.Adapter {

    /**
     * Used as the log tag when an error while setting up the countdown view is swallowed.
     */
    public String                              TAG = PersonalCouponAdapter.class.getSimpleName();
    /**
     * Stays null until the first non-null setCouponDataList call; after that the same list object
     * is cleared and refilled. It holds the vouchers for rows 1 to n.
     */
    protected ArrayList< PersonalVoucherDetails > mCouponDataList;
    private final Listener      mListener;
    private final PingGAListener mPingGAListener;
    /**
     * Vouchers already reported as impressions, matched with contains, so it relies on
     * PersonalVoucherDetails equality. Nothing here ever clears it, so a voucher reported once is
     * not reported again after the list is replaced.
     */
    private List<PersonalVoucherDetails> mPingedImpressionProducts = new ArrayList<>();
    /**
     * Horizontal padding in dp taken off the screen width before that width is split among the
     * thumbnail slots.
     */
    private static final int totalPadding = 60;
    /**
     * Serves three roles: the number of thumbnail slots, the divisor for their width, and the
     * product count at which the "more" label appears.
     */
    private static final int maxImages = 4;
    /**
     * Header banner URL; while null or empty, binding row 0 loads nothing.
     */
    protected String personalCouponImageUrl;

    public PersonalCouponAdapter(Listener listener, PingGAListener pingGAListener) {
        mListener  = listener;
        mPingGAListener = pingGAListener;
    }


    /**
     * Takes a list index, not an adapter position, which is why callers pass position - 1. Returns
     * null only while the list is unset; an index outside the list throws from ArrayList.get.
     */
    public PersonalVoucherDetails getData(int position) {
        if (mCouponDataList == null) {
            return null;
        } else {
            return mCouponDataList.get(position);
        }
    }

    /**
     * Always one more than the voucher count because of the header row, so the header row exists
     * even before any data arrives.
     */
    @Override
    public int getItemCount() {
        if (mCouponDataList != null) {
            return mCouponDataList.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Layout resource ids double as view types, so onCreateViewHolder can inflate the viewType
     * value directly.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.element_personal_coupon_image_cell;
        } else {
            return R.layout.element_personal_coupon_listview_cell;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PersonalCouponViewHolder) {
            final PersonalCouponViewHolder viewHolder = (PersonalCouponViewHolder) holder;
            // Subtracts one for the header row; for example, position 1 binds list index 0.
            final PersonalVoucherDetails data = getData(position - 1);

            if (data != null) {
                try {
                    // With the countdown flag set, the remaining time comes from the voucher end
                    // timestamp; with only the new tag set, it is 0. The setData result decides
                    // whether the view shows and starts counting, but a new tag forces it visible
                    // anyway. An exception is only logged, so the view can keep the state of a
                    // recycled row.
                    if (data.isDisplayCountDownView() || data.isDisplayNewTag()) {
                        CountdownTimerObject countDownTimerObject = new CountdownTimerObject();
                        if (data.isDisplayCountDownView()) {
                            countDownTimerObject.setTimeRemain(PromotionUtils.getCouponBecomeCountDownInterval(data.getVoucherEndTimestamp()));
                        } else {
                            countDownTimerObject.setTimeRemain(0);
                        }
                        if (viewHolder.pccdv.setData(countDownTimerObject, data.isDisplayNewTag())) {
                            viewHolder.pccdv.setVisibility(View.VISIBLE);
                            viewHolder.pccdv.startCountDown();
                        } else {
                            viewHolder.pccdv.setVisibility(View.GONE);
                        }
                        if (data.isDisplayNewTag()) {
                            viewHolder.pccdv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.pccdv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "e=" + e.toString());
                }

                viewHolder.tvTitle.setText(data.getTitle());
                // The info icon sits at the end of the title only when a click-through link is
                // non-empty. It is removed otherwise, so a recycled row does not keep the previous
                // coupon's icon.
                if (data.getVoucherClickThroughLink() == null || data.getVoucherClickThroughLink().isEmpty()) {
                    viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_coupon_information), null);
                }
                viewHolder.tvPCDesc.setText(data.getDescription());
                viewHolder.tvPCCode.setText(data.getVoucherCode());

                // Slot i shows product i. Empty slots are set INVISIBLE rather than GONE, so they
                // keep their space. For example, with 2 products, slots 0 and 1 load images and
                // slots 2 and 3 stay blank.
                List<ImageView> ivSKUs = new ArrayList<ImageView>();
                ivSKUs.add(viewHolder.ivSKU0);
                ivSKUs.add(viewHolder.ivSKU1);
                ivSKUs.add(viewHolder.ivSKU2);
                ivSKUs.add(viewHolder.ivSKU3);

                ArrayList< VoucherProductDetails > skus = data.getVoucherProductDetails();
                for (int i = 0; i < ivSKUs.size() ; i++) {
                    if (skus != null && skus.size() > i && skus.get(i) != null) {
                        HKTVImageUtils.loadImage(OCCUtils.getImageLink(skus.get(i).getProductImageUrl()), ivSKUs.get(i));
                        ivSKUs.get(i).setVisibility(View.VISIBLE);
                    } else{
                        ivSKUs.get(i).setVisibility(View.INVISIBLE);
                    }
                }
                // The label also shows at exactly maxImages products; for example, 4 products show
                // all four slots plus the label.
                if (data.getVoucherProductDetails() != null && skus.size() >= maxImages) {
                    viewHolder.tvSKUMore.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvSKUMore.setVisibility(View.GONE);
                }

                // The whole thumbnail strip is hidden when there are no products. Its click passes
                // the adapter position, not the list index, together with the product
                // click-through link.
                if (data.getVoucherProductDetails() != null && data.getVoucherProductDetails().size() > 0) {
                    viewHolder.llSKUs.setVisibility(View.VISIBLE);
                    viewHolder.llSKUs.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onImagesClick(position, data.getVoucherCode(), data.getTitle(), data.getProductClickThroughLink(), data.getMabsRefId());
                        }
                    });
                } else {
                    viewHolder.llSKUs.setVisibility(View.GONE);
                }

                String voucherEndDate;
                // Only the "en" language code gets the leading English wording; every other code
                // gets the suffix form after the date.
                if (LanguageCodeUtils.getOCCLangCode().equals("en")) {
                    voucherEndDate = "Until " + data.getVoucherEndDate();
                } else {
                    voucherEndDate = data.getVoucherEndDate() + " 到期";
                }

                viewHolder.tvExpireDate.setText(voucherEndDate);
                // Loads the per-coupon image only for a non-empty URL; GONE collapses its space
                // when there is none.
                if (!TextUtils.isEmpty(data.getBannerImageUrl())) {
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.getBannerImageUrl()), viewHolder.ivPCImage);
                    viewHolder.ivPCImage.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivPCImage.setVisibility(View.GONE);
                }

                // Forwards the click whenever the link is non-null, an empty link included.
                viewHolder.llPCContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.getVoucherClickThroughLink() != null) {
                            mListener.onBannerClick(position, data);
                        }
                    }
                });

                // Compares the adapter position, which is offset by the header row. With a max
                // size of 5, for example, the button appears at position 4, which shows list index
                // 3.
                if (position == HKTVmallHostConfig.PERSONAL_COUPON_POPUP_LIST_MAX_SIZE - 1) {
                    viewHolder.llSeeAllButton.setVisibility(View.VISIBLE);
                    viewHolder.llSeeAllButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onViewAllClick();
                        }
                    });
                } else {
                    viewHolder.llSeeAllButton.setVisibility(View.GONE);
                }

                // The copy listener is cleared when the code is empty, so a recycled holder does
                // not keep a previous coupon's copy listener. The click handler re-checks the code
                // at click time and does nothing if it is empty.
                if (data.getVoucherCode() != null && !TextUtils.isEmpty(data.getVoucherCode())) {
                    viewHolder.tvCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.getVoucherCode() == null || data.getVoucherCode().isEmpty()) {
                                return;
                            }
                            mListener.onCopyClick(data);
                        }
                    });
                } else {
                    viewHolder.tvCopy.setOnClickListener(null);
                }

                // The badge follows whether a MABS reference id is present on the voucher.
                if (!TextUtils.isEmpty(data.getMabsRefId())) {
                    viewHolder.tvMABSBadge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvMABSBadge.setVisibility(View.GONE);
                }

                // Records the voucher before reporting it, so later rebinds of it are skipped. The
                // reported position includes the header offset.
                if (mPingGAListener != null && !mPingedImpressionProducts.contains(data)) {
                    mPingedImpressionProducts.add(data);
                    mPingGAListener.onProductImpression(data, position);
                }
            }
        } else {
            // Any holder that is not a voucher row is treated as the banner holder; only view type
            // element_personal_coupon_image_cell creates one.
            final PersonalCouponBannerViewHolder personalCouponBannerViewHolder = (PersonalCouponBannerViewHolder) holder;
            // An empty URL skips loading entirely, so the image view keeps whatever it already
            // showed.
            if (!StringUtils.isNullOrEmpty(personalCouponImageUrl)) {
                if (personalCouponBannerViewHolder.ivPersonalCouponBannerImage != null) {
                    Glide.with(personalCouponBannerViewHolder.ivPersonalCouponBannerImage)
                            .load(OCCUtils.getImageLink(personalCouponImageUrl))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    if (personalCouponBannerViewHolder.ivPersonalCouponBannerImage != null) {
                                        ViewGroup.LayoutParams params = personalCouponBannerViewHolder.ivPersonalCouponBannerImage.getLayoutParams();
                                        params.height = 0;
                                        personalCouponBannerViewHolder.ivPersonalCouponBannerImage.setLayoutParams(params);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (personalCouponBannerViewHolder.ivPersonalCouponBannerImage != null) {
                                        ViewGroup.LayoutParams params = personalCouponBannerViewHolder.ivPersonalCouponBannerImage.getLayoutParams();
                                        // Height follows the view's current width at a fixed
                                        // 354:1179 ratio, multiplied before dividing to keep
                                        // integer precision. For example, a width of 1080 gives
                                        // 1080 * 354 / 1179 = 324. A view not yet laid out has
                                        // width 0 and gets height 0.
                                        params.height = personalCouponBannerViewHolder.ivPersonalCouponBannerImage.getWidth() * 354 / 1179;
                                        personalCouponBannerViewHolder.ivPersonalCouponBannerImage.setLayoutParams(params);
                                    }
                                    return false;
                                }
                            }).into(personalCouponBannerViewHolder.ivPersonalCouponBannerImage);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout id itself. attachToRoot is false because the RecyclerView
        // attaches the row.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        if (viewType == R.layout.element_personal_coupon_listview_cell) {
            PersonalCouponViewHolder viewHolder = new PersonalCouponViewHolder(view);
            viewHolder.cvRoot = view.findViewById(R.id.cvRoot);
            viewHolder.pccdv = view.findViewById(R.id.pccdv);
            viewHolder.llStoreContent = view.findViewById(R.id.llStoreContent);
            viewHolder.ivStoreIcon = view.findViewById(R.id.ivStoreIcon);
            viewHolder.llPCContent = view.findViewById(R.id.llPCContent);
            viewHolder.ivPCImage = view.findViewById(R.id.ivPCImage);
            viewHolder.llPCContentDetail = view.findViewById(R.id.llPCContentDetail);
            viewHolder.tvTitle = view.findViewById(R.id.tvTitle);
            viewHolder.tvPCDesc = view.findViewById(R.id.tvPCDesc);
            viewHolder.tvPCCode = view.findViewById(R.id.tvPCCode);
            viewHolder.tvCopy = view.findViewById(R.id.tvCopy);
            viewHolder.llSKUs = view.findViewById(R.id.llSKUs);
            viewHolder.ivSKU0 = view.findViewById(R.id.ivSKU0);
            viewHolder.ivSKU1 = view.findViewById(R.id.ivSKU1);
            viewHolder.ivSKU2 = view.findViewById(R.id.ivSKU2);
            viewHolder.rlSKU3Mask = view.findViewById(R.id.rlSKU3Mask);
            viewHolder.tvSKUMore = view.findViewById(R.id.tvSKUMore);
            viewHolder.ivSKU3 = view.findViewById(R.id.ivSKU3);
            viewHolder.tvExpireDate = view.findViewById(R.id.tvExpiredDate);
            viewHolder.llSeeAllButton = view.findViewById(R.id.llSeeAllButton);
            viewHolder.tvMABSBadge = view.findViewById(R.id.tvMABSBadge);
            // Width is computed once per holder from screen pixels. For example, a 1080 px screen
            // at density 3 gives (1080 - 180) / 4 = 225 px. All six slot views below are made
            // square at that size, so the last slot's mask and "more" label match the thumbnails.
            int imageWidth = (parent.getContext().getResources().getDisplayMetrics().widthPixels - ScreenUtils.dpToPx(totalPadding)) / maxImages;
            ViewGroup.LayoutParams layoutParams0 = viewHolder.ivSKU0.getLayoutParams();
            layoutParams0.width = imageWidth;
            layoutParams0.height = imageWidth;
            viewHolder.ivSKU0.setLayoutParams(layoutParams0);
            ViewGroup.LayoutParams layoutParams1 = viewHolder.ivSKU1.getLayoutParams();
            layoutParams1.width = imageWidth;
            layoutParams1.height = imageWidth;
            viewHolder.ivSKU1.setLayoutParams(layoutParams1);
            ViewGroup.LayoutParams layoutParams2 = viewHolder.ivSKU2.getLayoutParams();
            layoutParams2.width = imageWidth;
            layoutParams2.height = imageWidth;
            viewHolder.ivSKU2.setLayoutParams(layoutParams2);
            ViewGroup.LayoutParams layoutParams3 = viewHolder.rlSKU3Mask.getLayoutParams();
            layoutParams3.width = imageWidth;
            layoutParams3.height = imageWidth;
            viewHolder.rlSKU3Mask.setLayoutParams(layoutParams3);
            ViewGroup.LayoutParams layoutParams4 = viewHolder.ivSKU3.getLayoutParams();
            layoutParams4.width = imageWidth;
            layoutParams4.height = imageWidth;
            viewHolder.ivSKU3.setLayoutParams(layoutParams4);
            ViewGroup.LayoutParams layoutParams5 = viewHolder.tvSKUMore.getLayoutParams();
            layoutParams5.width = imageWidth;
            layoutParams5.height = imageWidth;
            viewHolder.tvSKUMore.setLayoutParams(layoutParams5);
            return viewHolder;
        } else {
            PersonalCouponBannerViewHolder viewHolder = new PersonalCouponBannerViewHolder(view);
            viewHolder.ivPersonalCouponBannerImage = view.findViewById(R.id.ivPersonalCouponBannerImage);
            return viewHolder;
        }
    }

    /**
     * Views are looked up once in onCreateViewHolder and reused on every bind, so each bind must
     * reset any view state it sets conditionally.
     */
    class PersonalCouponViewHolder extends RecyclerView.ViewHolder {
        public CardView        cvRoot;
        public PersonalCouponCountDownView pccdv;
        public LinearLayout    llStoreContent;
        public ImageView       ivStoreIcon;
        public LinearLayout    llPCContent;
        public LinearLayout    llPCContentDetail;
        public ImageView       ivPCImage;
        public TextView        tvTitle;
        public TextView        tvPCDesc;
        public TextView        tvPCCode;
        public TextView        tvCopy;
        public LinearLayout    llSKUs;
        public ImageView       ivSKU0;
        public ImageView       ivSKU1;
        public ImageView       ivSKU2;
        public RelativeLayout  rlSKU3Mask;
        public ImageView       ivSKU3;
        public TextView        tvSKUMore;
        public TextView        tvExpireDate;
        public LinearLayout    llSeeAllButton;
        public TextView        tvMABSBadge;

        public PersonalCouponViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Its single image field is filled in onCreateViewHolder after construction.
     */
    class PersonalCouponBannerViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPersonalCouponBannerImage;

        public PersonalCouponBannerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the stored list's contents
     * are replaced by the given items.
     */
    public void setCouponDataList(ArrayList< PersonalVoucherDetails > couponDataList) {
        if (couponDataList == null) {
            return;
        }

        // The old size is read before clear(), since clearing would make it 0. It is 0 on the
        // first call.
        int oriSize = 0;

        if (mCouponDataList != null) {
            oriSize = mCouponDataList.size();
        }

        if (mCouponDataList == null) {
            mCouponDataList = new ArrayList<>();
        } else {
            mCouponDataList.clear();
        }
        mCouponDataList.addAll(couponDataList);

        // Growth is announced as an insertion after the old rows, offset by the banner row. When
        // the list shrinks or stays the same size, the whole data set is reported as changed.
        if (oriSize < couponDataList.size()) {
            // For example, going from 3 to 5 vouchers calls notifyItemRangeInserted(4, 2) for rows
            // 4 and 5. Rows 1 to 3 are not reported as changed even though their contents were
            // replaced.
            notifyItemRangeInserted(oriSize + 1, couponDataList.size() - oriSize);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Position arguments are adapter positions, so they include the header offset.
     */
    public interface Listener {
        void onBannerClick(int position, PersonalVoucherDetails model);
        void onViewAllClick();
        void onCopyClick(PersonalVoucherDetails model);
        void onImagesClick(int position, String voucherCode, String title, String voucherLink, String mabsRefId);
    }

    /**
     * Optional; binding checks it for null before reporting.
     */
    public interface PingGAListener {
        void onProductImpression(PersonalVoucherDetails model, int position);
    }

    /**
     * Only row 0 is rebound, so the voucher rows are not redrawn.
     */
    public void setPersonalCouponImageUrl(String personalCouponImageUrl) {
        this.personalCouponImageUrl = personalCouponImageUrl;
        notifyItemChanged(0);
    }
}
