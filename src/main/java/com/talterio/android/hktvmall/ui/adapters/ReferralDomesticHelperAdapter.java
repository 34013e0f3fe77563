/*
 * Drives a RecyclerView that shows a referral promotion as a header row, then a pageable list of
 * code-usage history rows, then a footer row. Callers set the language, click listener and
 * share-button view before rows are created, and pass a promotion through setPromotion, which
 * resets paging and the cached history count. Each row's view type is its layout resource id,
 * chosen from its position: the first row is the header, the last is the footer, and each row
 * between maps to the history entry one position earlier. The footer's show-more link grows the
 * visible list five entries at a time and reports the inserted rows.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.CodeUsageHistory;
import com.talterio.android.hktvlib.bg.objects.occ.CouponCode;
import com.talterio.android.hktvlib.bg.objects.occ.DomesticReferralCode;
import com.talterio.android.hktvlib.bg.objects.occ.ReferralCodeBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ReferralDomesticHelperPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ReferralSummary;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReferralDomesticHelperAdapter extends RecyclerView.Adapter<ReferralDomesticHelperAdapter.ViewHolder> {

    private ReferralDomesticHelperPromotion mPromotion = null;
    private View.OnClickListener mOnClickListener;
    private View mShareBtnFooterView;
    /**
     * Cached history count, where -1 means not yet counted; setPromotion resets it to -1.
     */
    private int mUsageHistoryCount = -1;
    /**
     * Upper limit on shown history rows: it starts at 5, grows by 5 on each show-more click, and
     * returns to 5 in setPromotion.
     */
    private int maxDisplay = 5;
    private String mUrl;
    private String mCode;
    private String language;

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Every holder made by onCreateViewHolder is one of the three subclasses, so exactly one
        // of these branches runs.
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).fillValue(mPromotion);
        }
        if (viewHolder instanceof FooterViewHolder) {
            ((FooterViewHolder) viewHolder).fillValue();
        }
        if (viewHolder instanceof ListViewHolder) {
            ((ListViewHolder) viewHolder).fillValue(getItem(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is itself a layout id (see getItemViewType), so it is inflated directly.
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        ViewHolder viewHolder;

        switch (viewType) {
            case R.layout.element_referral_dh_header_reward_coupon_code:
                viewHolder = new HeaderViewHolder(view);
                break;
            case R.layout.element_referral_dh_footer_reward_coupon_code:
                viewHolder = new FooterViewHolder(view);
                break;
            case R.layout.element_referral_dh_listitem_reward_coupon_code:
            // Any other type falls back to a list row.
            default:
                viewHolder = new ListViewHolder(view);
                break;
        }

        return viewHolder;
    }

    /**
     * Counts the current promotion's usage-history entries and caches a positive result. A zero
     * count is never cached, so with no history it recounts on every call. A null promotion,
     * summary or history list counts as zero.
     */
    private int getReferralHistoryCount() {

        int returnValue = mUsageHistoryCount;

        if (returnValue < 0) {
            if (mPromotion == null) {
                return 0;
            }

            if (mPromotion.getReferralSummary() != null && mPromotion.getReferralSummary().getCodeUsageHistories() != null) {
                returnValue = mPromotion.getReferralSummary().getCodeUsageHistories().size();
            } else {
                returnValue = 0;
            }

            if (returnValue == 0) {
                return 0;
            }

            mUsageHistoryCount = returnValue;
        }

        return returnValue;
    }

    /**
     * Position p reads entry p-1, so position 1 is entry 0. Positions outside 1..count, such as
     * the header at 0, yield null.
     */
    public CodeUsageHistory getItem(int position) {
        int temp = position - 1;
        if (temp >= 0 && temp < getReferralHistoryCount()) {
            return mPromotion.getReferralSummary().mCodeUsageHistories.get(temp);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        if (mPromotion == null) {
            return 0;
        }
        int count = getReferralHistoryCount();
        // Header and footer add two rows to the shown entries. Example: 12 entries with maxDisplay
        // 5 give 5+2 = 7 rows, maxDisplay 10 gives 12, and maxDisplay 15 gives min(15, 12)+2 = 14.
        // A promotion with no history gives 2 rows.
        return Math.min(maxDisplay, count) + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the footer test calls getItemCount, the footer's position moves as maxDisplay
        // grows.
        if (position == 0) {
            return R.layout.element_referral_dh_header_reward_coupon_code;
        } else if (position == getItemCount() - 1) {
            return R.layout.element_referral_dh_footer_reward_coupon_code;
        } else {
            return R.layout.element_referral_dh_listitem_reward_coupon_code;
        }
    }

    /**
     * Needs a promotion that has a coupon code; if either is null this throws a
     * NullPointerException.
     */
    public String getShareMsg() {
        return mPromotion.getCouponCode().shareMsg;
    }

    public void setLanguage(String lang) {
        language = lang;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        mOnClickListener = clickListener;
    }

    /**
     * Resets paging to 5 rows and clears the count cache, so the next count comes from the new
     * promotion. mCode takes the referral code's formatted personal code, or "" when there is
     * none. It does not notify the RecyclerView itself.
     */
    public void setPromotion(ReferralDomesticHelperPromotion referralDomesticHelperPromotion) {
        maxDisplay = 5;
        mPromotion = referralDomesticHelperPromotion;
        mUsageHistoryCount = -1;
        mCode = "";
        if (mPromotion != null && mPromotion.getDomesticReferralCode() != null) {
            mCode = mPromotion.getDomesticReferralCode().personalFormattedCode;
        }
    }

    public void setShareBtnFooterView(View btnViews) {
        mShareBtnFooterView = btnViews;
    }

    /**
     * Non-static holders, so each one can read the adapter's listener, language and promotion
     * state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding runs in this base constructor, so each subclass's fields are filled before
            // its own constructor body uses them.
            ButterKnife.bind(this, itemView);
        }

    }

    public class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.ivLanguagePI)
        ImageView ivLanguageCH, ivLanguageEN, ivLanguageIN, ivLanguagePI;
        @BindView(R.id.tvMoreInformation2)
        TextView tvCouponCodeTitle, tvCodeDesc, tvFormattedCode, tvCodeOverLayMsg, tvReferralCodeTitle, tvReferralCodeDesc, tvRewardInstruction,
                tvPersonalFormattedCode, tvUsageTotalMsg, tvLastUpdateMsg, tvMoreInformation, tvMoreInformation2;
        @BindView(R.id.ivBanner)
        SimpleDraweeView mBannerIv;
        @BindView(R.id.tvCouponRewardMsg)
        HKTVTextView tvCouponRewardMsg;
        @BindView(R.id.rlReward2)
        RelativeLayout rlReward1, rlReward2;
        @BindView(R.id.llOverlayBlock)
        LinearLayout llOverlayBlock;
        @BindView(R.id.lblRewardHistory)
        TextView lblReward1, lblReward2, lblTotalReward, lblRewardHistory;
        @BindView(R.id.btnCopyCode)
        Button btnCopyCode;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            // mOnClickListener is read once, here, so it must be set before the header is created;
            // later changes do not reach existing headers.
            ivLanguageCH.setOnClickListener(mOnClickListener);
            ivLanguageEN.setOnClickListener(mOnClickListener);
            ivLanguageIN.setOnClickListener(mOnClickListener);
            ivLanguagePI.setOnClickListener(mOnClickListener);

            btnCopyCode.setOnClickListener(mOnClickListener);

            tvMoreInformation.setOnClickListener(mOnClickListener);
            tvMoreInformation2.setOnClickListener(mOnClickListener);

            mBannerIv.setOnClickListener(mOnClickListener);
        }

        /**
         * Labels are string resources looked up by name in the adapter's language. Everything else
         * comes from the promotion, and each missing part hides its block.
         */
        public void fillValue(ReferralDomesticHelperPromotion referralPromo) {
            lblReward1.setText(StringUtils.getStringResourceIdByLang(lblReward1.getContext(), "referral_dh_lbl_couponcode_title", language));
            lblReward2.setText(StringUtils.getStringResourceIdByLang(lblReward2.getContext(), "referral_dh_lbl_couponcode_title2", language));
            tvMoreInformation.setText(StringUtils.getStringResourceIdByLang(tvMoreInformation.getContext(), "referral_dh_lbl_moreinformation_title", language));
            tvMoreInformation2.setText(StringUtils.getStringResourceIdByLang(tvMoreInformation2.getContext(), "referral_dh_lbl_moreinformation_title", language));
            lblTotalReward.setText(StringUtils.getStringResourceIdByLang(lblTotalReward.getContext(), "referral_dh_lbl_totalreward_title", language));
            btnCopyCode.setText(StringUtils.getStringResourceIdByLang(btnCopyCode.getContext(), "referral_dh_lbl_copycode_title", language));
            lblRewardHistory.setText(StringUtils.getStringResourceIdByLang(lblRewardHistory.getContext(), "referral_dh_lbl_rewardhistory_title", language));

            if (referralPromo != null) {
                boolean isShowOverlay = false;
                CouponCode couponCode = referralPromo.getCouponCode();
                DomesticReferralCode domesticReferralCode = referralPromo.getDomesticReferralCode();
                ReferralSummary referralSummary = referralPromo.getReferralSummary();
                ReferralCodeBanner referralCodeBanner = referralPromo.getBanner();

                if (couponCode != null) {
                    isShowOverlay = couponCode.isShowOverlay;
                    tvCouponCodeTitle.setText(couponCode.title);
                    tvCodeDesc.setText(couponCode.codeDesc);
                    tvFormattedCode.setText(couponCode.formattedCode);
                    tvCodeOverLayMsg.setText(couponCode.codeOverlayMsg);
                    // The terms URL is kept as the view's tag, so the shared click listener can
                    // read it from the clicked view. The referral terms link and the banner do the
                    // same.
                    tvMoreInformation.setTag(couponCode.tncUrl);

                } else {
                    rlReward2.setVisibility(View.GONE);
                }

                if (domesticReferralCode != null) {
                    tvMoreInformation2.setTag(domesticReferralCode.tncUrl);
                    tvReferralCodeDesc.setText(domesticReferralCode.codeDesc);
                    tvReferralCodeTitle.setText(domesticReferralCode.referralCodeTitle);
                    tvPersonalFormattedCode.setText(domesticReferralCode.personalFormattedCode);
                    tvUsageTotalMsg.setText(domesticReferralCode.usageTotalMsg);
                    tvLastUpdateMsg.setText(domesticReferralCode.lastUpdateMsg);

                    // The overlay appears only when the coupon asks for it and a referral code is
                    // also present. Its block then gets the shared listener as well.
                    if (isShowOverlay) {
                        llOverlayBlock.setVisibility(View.VISIBLE);
                        llOverlayBlock.setOnClickListener(mOnClickListener);
                    }

                } else {
                    rlReward1.setVisibility(View.GONE);
                }

                if (referralSummary != null) {
                    tvRewardInstruction.setText(referralSummary.rewardInstruction);
                    tvCouponRewardMsg.setText(referralSummary.couponRewardMsg);
                }

                // A present banner loads its image from the link built by OCCUtils.getImageLink;
                // otherwise the banner view is hidden.
                if (referralCodeBanner != null) {
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(referralCodeBanner.image.url),
                            mBannerIv, Integer.MIN_VALUE, R.drawable.ic_noimage, false);
                    mBannerIv.setTag(referralCodeBanner.clickThroughUrl);
                } else {
                    mBannerIv.setVisibility(View.GONE);
                }


            }
        }
    }

    public class ListViewHolder extends ViewHolder {
        @BindView(R.id.tvAsignFormat)
        TextView tvUsageDisplayMsg, tvLineFormat, tvDateTime, tvAsignFormat;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A null entry leaves the row unchanged. A row whose date text equals the previous entry's
         * hides its date (INVISIBLE keeps the space) and removes tvAsignFormat. Example: times A,
         * A, B show a date on the first and third rows only. For the first row, getItem(0) returns
         * null, so its date always shows.
         */
        public void fillValue(CodeUsageHistory codeUsageHistory) {
            if (codeUsageHistory != null) {
                tvUsageDisplayMsg.setText(codeUsageHistory.usageDisplayMsg);
                tvDateTime.setText(codeUsageHistory.formattedDateTime);
                tvLineFormat.setVisibility(View.VISIBLE);
                CodeUsageHistory preCodeUsageHistories = getItem(getAdapterPosition() - 1);
                boolean isLastCard = preCodeUsageHistories != null && codeUsageHistory.formattedDateTime.equals(preCodeUsageHistories.formattedDateTime);

                if (isLastCard) {
                    tvDateTime.setVisibility(View.INVISIBLE);
                    tvAsignFormat.setVisibility(View.GONE);
                } else {
                    tvDateTime.setVisibility(View.VISIBLE);
                    tvAsignFormat.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class FooterViewHolder extends ViewHolder {
        @BindView(R.id.tvDescription2)
        TextView tvShowMore, tvEmptyListText, tvDescription2;
        @BindView(R.id.llShareButtons)
        LinearLayout mButtonsLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the row count before and after raising maxDisplay and reports the
                    // difference as inserted at the footer's position, so the footer moves below
                    // the new rows. Example: with 12 entries, 7 rows become 12, so 5 rows are
                    // inserted at position 6. With 8 entries only 3 are inserted.
                    int oldSize = getItemCount();
                    maxDisplay = maxDisplay + 5;
                    notifyItemRangeInserted(getAdapterPosition(), getItemCount() - oldSize);
                    updateMoreBtn();
                }
            });

            // The share-button view is read once, here, so it must be set before the footer is
            // created. An Android View can have only one parent, so it must not already be
            // attached when added.
            if (mShareBtnFooterView != null) {
                mButtonsLayout.addView(mShareBtnFooterView);
            }
        }


        /**
         * Sets localized labels and show-more visibility. It shows the empty-history message only
         * when the count is zero.
         */
        public void fillValue() {
            tvDescription2.setText(StringUtils.getStringResourceIdByLang(tvDescription2.getContext(), "referral_dh_lbl_shareyourcode_title", language));
            tvShowMore.setText(StringUtils.getStringResourceIdByLang(tvShowMore.getContext(), "referral_dh_lbl_showmoreitem_title", language));
            updateMoreBtn();

            if (mPromotion != null) {
                if (mPromotion.getReferralSummary() != null) {
                    tvEmptyListText.setText(mPromotion.getReferralSummary().emptyHistoryMsg);
                }
                tvEmptyListText.setVisibility(getReferralHistoryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }

        private void updateMoreBtn() {
            // Show-more stays visible only while entries are still hidden. With 12 entries it
            // shows at maxDisplay 5 and 10 and is hidden at 15.
            tvShowMore.setVisibility(maxDisplay < getReferralHistoryCount() ? View.VISIBLE : View.GONE);
        }
    }

}
