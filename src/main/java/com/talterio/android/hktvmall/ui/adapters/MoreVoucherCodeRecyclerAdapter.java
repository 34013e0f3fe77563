/*
 * Shows a paged list of account vouchers in one RecyclerView in three sections: up to ten
 * exclusive vouchers, then an available-vouchers header and its rows, then an unavailable-vouchers
 * header and its rows. Callers push data through the append methods and setDataPagination, and
 * each append calls notifyDataSetChanged so rows rebind. Every row uses one layout, and
 * bindItemViewHolder works out from the adapter position alone which section the row belongs to.
 * It then shows or hides the parts of that layout. Taps on copy, load-more, store landing page and
 * terms links are passed to the registered Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.MyAccountVoucherDetail;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The row order is exclusive vouchers, available header, available rows, unavailable header,
 * unavailable rows. With 2 exclusive, 3 available and 1 unavailable voucher there are 8 rows:
 * positions 0 and 1 exclusive, 2 the available header, 3 to 5 available, 6 the unavailable header,
 * 7 unavailable.
 */
public class MoreVoucherCodeRecyclerAdapter extends RecyclerView.Adapter<MoreVoucherCodeRecyclerAdapter.ViewHolder> {

    /**
     * appendExclusiveVoucher cuts the exclusive list to this size, so the exclusive section has at
     * most ten rows.
     */
    private static final int EXCLUSIVE_VOUCHER_MAX_COUNT = 10;
    /**
     * Strings which the adapter uses
     */
    private String mExclusiveTitle;
    private String mAvailableTitle;
    private String mUnAvailableTitle;
    private String mValidDateFormat;
    private String mActionVoucherExpiredText;
    private String mActionVoucherUsedText;

    /**
     * Voucher statuses that select the copy button text
     */
    public final String STATUS_EXPIRED = "expired";
    public final String STATUS_USED = "used";

    /**
     * Number of section headers in the RecyclerView
     */
    private final int VOUCHER_HEADER_COUNT = 2;

    /**
     * String of copy button
     */
    private String mActionCopyText;
    private String mActionCopyVisitText;

    /**
     * Exclusive voucher remain count string
     */
    private String mExclusiveRemainText;

    /**
     * Pagination state defaults to -1, which makes both "more" checks false (-1 > 0 fails) until
     * setDataPagination is called.
     */
    private int mTotalAvailablePagination = -1;
    private int mTotalUnavailablePagination = -1;

    /**
     * Current pages are compared as zero-based indexes against the page totals in the should-show
     * methods.
     */
    private int mCurrentUnavailablePage = -1;
    private int mCurrentAvailablePage = -1;

    /**
     * When true, a colon is appended to the available and unavailable section titles.
     */
    private boolean isExclusiveIssue;

    /**
     * List of vouchers which will show on the recycler view
     */
    private List<MyAccountVoucherDetail> mAvailableVoucherList;
    private List<MyAccountVoucherDetail> mUnAvailableVoucherList;
    private List<MyAccountVoucherDetail> mExclusiveVoucherList;
    private Listener mListener;

    /**
     * Adds to any vouchers already held, so successive pages build up one growing list; the
     * argument must not be null because addAll is called on it.
     */
    public void appendAvailableVoucher(List<MyAccountVoucherDetail> availableVouchers) {
        if (mAvailableVoucherList == null) {
            mAvailableVoucherList = new ArrayList<>();
        }
        mAvailableVoucherList.addAll(availableVouchers);
        notifyDataSetChanged();
    }

    /**
     * Unlike the other two append methods, this replaces the exclusive list each time: it clears
     * it and then copies at most EXCLUSIVE_VOUCHER_MAX_COUNT entries, for example the first 10 of
     * 15.
     */
    public void appendExclusiveVoucher(List<MyAccountVoucherDetail> exclusiveVoucher) {

        if (mExclusiveVoucherList == null) {
            mExclusiveVoucherList = new ArrayList<>();
        }
        mExclusiveVoucherList.clear();
        if (exclusiveVoucher.size() > EXCLUSIVE_VOUCHER_MAX_COUNT) {
            mExclusiveVoucherList.addAll(exclusiveVoucher.subList(0, EXCLUSIVE_VOUCHER_MAX_COUNT));
        } else {
            mExclusiveVoucherList.addAll(exclusiveVoucher);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the unavailable list in the same way as appendAvailableVoucher; existing entries are
     * kept.
     */
    public void appendUnAvailableVoucher(List<MyAccountVoucherDetail> unAvailableVouchers) {

        if (mUnAvailableVoucherList == null) {
            mUnAvailableVoucherList = new ArrayList<>();
        }
        mUnAvailableVoucherList.addAll(unAvailableVouchers);
        notifyDataSetChanged();
    }

    /**
     * Reads every display string once from the Activity's resources, so later binds do no resource
     * lookups; the activity is not kept.
     */
    public MoreVoucherCodeRecyclerAdapter(Activity mActivity) {

        mExclusiveTitle = mActivity.getResources().getString(R.string.more_menu_voucher_exclusive_title);
        mAvailableTitle = mActivity.getResources().getString(R.string.more_menu_voucher_available_title);
        mUnAvailableTitle = mActivity.getResources().getString(R.string.more_menu_voucher_unavailable_title);
        mValidDateFormat = mActivity.getResources().getString(R.string.landing_store_voucher_valid_date_prefix);
        mActionVoucherExpiredText = mActivity.getResources().getString(R.string.more_menu_voucher_unavailable_action_expired);
        mActionVoucherUsedText = mActivity.getResources().getString(R.string.more_menu_voucher_unavailable_action_used);
        mActionCopyText = mActivity.getResources().getString(R.string.more_menu_voucher_cell_copy_voucher_code);
        mActionCopyVisitText = mActivity.getResources().getString(R.string.more_menu_voucher_cell_copy_voucher_code_and_visit);
        mExclusiveRemainText = mActivity.getResources().getString(R.string.exclusive_voucher_remain);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the single layout returned by getItemViewType is handled; it is inflated without
        // attaching, since RecyclerView attaches the view itself.
        switch (viewType) {
            case R.layout.element_more_menu_voucher_history_cell:
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new ItemViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Every holder built by onCreateViewHolder is an ItemViewHolder, so all rows are bound
        // here.
        if (holder instanceof ItemViewHolder) {
            bindItemViewHolder((ItemViewHolder) holder, position);
        }
    }

    /**
     * Each row in the list sees all three list sizes, then sets or clears each view part, because
     * recycled holders keep the state from their previous row. Any exception during binding is
     * caught, so a failed row keeps whatever it had already been set to.
     */
    protected void bindItemViewHolder(ItemViewHolder holder, final int position) {
        if (holder == null) return;

        try {
            int exclusiveVoucherCount = 0;
            if (mExclusiveVoucherList != null) {
                exclusiveVoucherCount = mExclusiveVoucherList.size();
            }

            // The exclusive section has no separate header row: positions 0 to E-1, where E is the
            // exclusive count, are exclusive rows. Position 0 also shows the exclusive title.
            boolean isExclusiveVoucher = position < exclusiveVoucherCount && mExclusiveVoucherList != null && mExclusiveVoucherList.size() > 0;

            int availableVoucherCount = 0;
            if (mAvailableVoucherList != null) {
                availableVoucherCount = mAvailableVoucherList.size();
            }

            int unavailableVoucherCount = 0;
            if (mUnAvailableVoucherList != null) {
                unavailableVoucherCount = mUnAvailableVoucherList.size();
            }

            //  since the availableVoucherCount is added with the section header count which is 1
            int availableVoucherCountWithHeader = availableVoucherCount + 1;

            boolean showNothingMessage = false;
            MyAccountVoucherDetail voucher = null;
            final MyAccountVoucherDetail finalVoucherDetail;
            // Clears the listener left over from the holder's last row; only available-voucher
            // rows set a new one below.
            holder.mBtnCopyAction.setOnClickListener(null);

            if (!isExclusiveVoucher) {

                // Moves the position past the exclusive rows, so 0 means the available header, 1
                // to A are available vouchers, A+1 is the unavailable header, and anything after
                // that is an unavailable voucher.
                int positionMinusExclusiveVoucherCount = position - exclusiveVoucherCount;
                // The available header row also shows the "nothing" message when there are no
                // available vouchers. Because voucher stays null, the content part is hidden
                // further down.
                if (positionMinusExclusiveVoucherCount == 0) {
                    String title = mAvailableTitle;

                    if (isExclusiveIssue) {
                        title += ":";
                    }

                    holder.mTvSectionHeader.setText(title);
                    holder.mTvSectionHeader.setVisibility(View.VISIBLE);
                    if (availableVoucherCount == 0) {
                        showNothingMessage = true;
                    }

                } else if (positionMinusExclusiveVoucherCount < (availableVoucherCountWithHeader)) {

                    // Here the shifted position is 1 to A, so A is at least 1 and index shifted-1
                    // maps to 0 to A-1 in the available list.
                    holder.mTvSectionHeader.setVisibility(View.GONE);

                    if (availableVoucherCount != 0) {
                        holder.mLLVoucherContent.setVisibility(View.VISIBLE);
                        // enabled the button

                        holder.mTvVoucherDetailValue.setTextColor(Color.parseColor("#c62231"));
                        holder.mBtnCopyAction.setBackgroundResource(R.drawable.bg_landing_voucher_get_active);

                        // The background of the right-hand layout is assumed to be a
                        // GradientDrawable. Recolouring it marks the row as active, and the
                        // unavailable branch repaints it in another colour.
                        GradientDrawable gradientDrawable = (GradientDrawable) holder.mLLVoucherRightLayout.getBackground();
                        gradientDrawable.setColor(Color.parseColor("#c62231"));
                        if (mAvailableVoucherList != null) {
                            // With E=2, position 3 gives a shifted value of 1 and reads the first
                            // available voucher.
                            voucher = mAvailableVoucherList.get(positionMinusExclusiveVoucherCount - 1);
                            finalVoucherDetail = voucher;
                            holder.mBtnCopyAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mListener != null) {

                                        // The click goes to the listener only when the app-wide
                                        // click detector accepts it, so a click the detector
                                        // rejects does nothing.
                                        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                                        mListener.onCopyClick(finalVoucherDetail, false);
                                    }
                                }
                            });
                        }
                    } else {
                        holder.mLLVoucherContent.setVisibility(View.GONE);
                    }

                } else if (positionMinusExclusiveVoucherCount == (availableVoucherCountWithHeader)) {
                    // The unavailable header sits right after the last available row, at shifted
                    // position A+1.
                    String title = mUnAvailableTitle;

                    if (isExclusiveIssue) {
                        title += ":";
                    }

                    holder.mTvSectionHeader.setVisibility(View.VISIBLE);
                    holder.mTvSectionHeader.setText(title);

                } else {
                    holder.mLLVoucherContent.setVisibility(View.VISIBLE);
                    holder.mTvSectionHeader.setVisibility(View.GONE);

                    // Subtracts the available count and both header rows. With E=2 and A=3,
                    // position 7 gives 7-2-3-2 = 0, the first unavailable voucher.
                    int relativePosition = positionMinusExclusiveVoucherCount - availableVoucherCount - VOUCHER_HEADER_COUNT;
                    if (relativePosition >= 0) {
                        if (mUnAvailableVoucherList != null) {
                            voucher = mUnAvailableVoucherList.get(relativePosition);
                        }
                    }

                    // Unavailable rows always get the inactive colours and button background, and
                    // no copy listener is set, so their copy button does nothing when tapped.
                    GradientDrawable gradientDrawable = (GradientDrawable) holder.mLLVoucherRightLayout.getBackground();
                    holder.mTvVoucherDetailValue.setTextColor(Color.parseColor("#555555"));
                    gradientDrawable.setColor(Color.parseColor("#4b4b4b"));

                    //Disable copy button
                    holder.mBtnCopyAction.setBackgroundResource(R.drawable.bg_landing_voucher_get_deactive);
                }

                // Covers both the unavailable header and anything after it. When the unavailable
                // list is empty, the header row shows the "nothing" message.
                if (positionMinusExclusiveVoucherCount >= availableVoucherCountWithHeader && unavailableVoucherCount == 0) {
                    showNothingMessage = true;
                }

            } else {
                // Exclusive rows hide every part used by the other sections;
                // checkDataAndDisplayItem then shows the exclusive block.
                holder.mTvExpandBtn.setVisibility(View.GONE);
                holder.mLLVoucherContent.setVisibility(View.GONE);
                holder.mTvNothingMessage.setVisibility(View.GONE);
                holder.mLLVoucherLandingPage.setVisibility(View.GONE);

                // The exclusive title is shown only on the first exclusive row, which takes the
                // place of a separate header row.
                if (position == 0) {

                    String title = mExclusiveTitle;
                    holder.mTvSectionHeader.setText(title);
                    holder.mTvSectionHeader.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvSectionHeader.setVisibility(View.GONE);
                }
            }

            if (isExclusiveVoucher) {
                if (mExclusiveVoucherList.get(position) != null) {
                    checkDataAndDisplayItem(mExclusiveVoucherList.get(position), holder);
                }
                // The click handler captures the bound position and reads the list again when
                // tapped, passing true to mark the voucher as exclusive.
                holder.mBtnExclusiveCopyAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onCopyClick(mExclusiveVoucherList.get(position), true);
                        }
                    }
                });
            } else {
                // Non-exclusive rows hide the exclusive block that a recycled exclusive row may
                // have left visible.
                holder.mLLExclusive.setVisibility(View.GONE);
                holder.mTvNothingMessage.setVisibility(showNothingMessage ? View.VISIBLE : View.GONE);

                // The available load-more button sits on the last available row, at shifted
                // position A. If A is 0, that is the available header itself.
                if (shouldShowAvailableVoucherMoreBtn() && position - exclusiveVoucherCount == (availableVoucherCount)) {
                    holder.mTvExpandBtn.setVisibility(View.VISIBLE);
                    holder.mTvExpandBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onAvailableListMoreClick();
                            }
                        }
                    });
                } else if (shouldShowUnavailableVoucherMoreBtn() && position - exclusiveVoucherCount == availableVoucherCountWithHeader + unavailableVoucherCount) {
                    // The unavailable load-more button sits on the last row of the list, at
                    // shifted position A+1+U. When U is 0 this is the unavailable header.
                    holder.mTvExpandBtn.setVisibility(View.VISIBLE);
                    holder.mTvExpandBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onUnavailableListMoreClick();
                            }
                        }
                    });
                } else {
                    holder.mTvExpandBtn.setVisibility(View.GONE);
                }

                // A null voucher means a header row, so the content and landing-page parts are
                // hidden in the else branch.
                if (voucher != null) {
                    // The store landing-page link is shown only when the voucher has a store with
                    // a non-empty name. The logo inside it is shown only when logo data is
                    // present.
                    if (voucher.mStore != null && !StringUtils.isNullOrEmpty(voucher.mStore.mStoreName)) {
                        holder.mLLVoucherLandingPage.setVisibility(View.VISIBLE);
                        if (!StringUtils.isNullOrEmpty(voucher.mStore.mStoreName)) {
                            holder.mTvVoucherLandingPageName.setText(voucher.mStore.mStoreName);
                        }

                        // A store without logo data hides the logo.
                        if (voucher.mStore.mStoreLogos == null || StringUtils.isNullOrEmpty(voucher.mStore.mStoreLogos.mLogo_url)) {
                            holder.mImgVoucherLandingPageLogo.setVisibility(View.GONE);
                        } else {
                            holder.mImgVoucherLandingPageLogo.setVisibility(View.VISIBLE);
                            HKTVImageUtils.loadImage(OCCUtils.getImageLink(voucher.mStore.mStoreLogos.mLogo_url), holder.mImgVoucherLandingPageLogo);
                        }

                        // A final copy is needed because the lambda cannot capture the non-final
                        // local voucher.
                        final MyAccountVoucherDetail finalVoucher = voucher;
                        holder.mLLVoucherLandingPage.setOnClickListener(v -> {
                            if (mListener != null) {
                                mListener.onVoucherLandingPageClick(finalVoucher);
                            }
                        });
                    } else {
                        holder.mLLVoucherLandingPage.setVisibility(View.GONE);
                    }

                    holder.mTvVoucherDetailValue.setText(voucher.mVoucherName);

                    holder.mTvVoucherDetailDesc.setText(voucher.mVoucherDesc);

                    // mValidDateFormat comes from resources and gets the formatted date as its
                    // only format argument.
                    String voucherValidDate = String.format(mValidDateFormat, voucher.mVoucherValidDateFormatted);
                    holder.mTvVoucherValidDatePeriod.setText(voucherValidDate);

                    holder.mTvVoucherCode.setText(voucher.mVoucherCode);

                    // A null mVoucherStatus is treated as empty. Any status other than the two
                    // constants gets the plain copy text.
                    switch (voucher.mVoucherStatus == null ? "" : voucher.mVoucherStatus) {
                        case STATUS_EXPIRED:
                            holder.mBtnCopyAction.setText(mActionVoucherExpiredText);
                            break;
                        case STATUS_USED:
                            holder.mBtnCopyAction.setText(mActionVoucherUsedText);
                            break;
                        default:
                            holder.mBtnCopyAction.setText(mActionCopyText);
                            break;
                    }

                    // The terms text is underlined across its whole length and, when tapped,
                    // passes the voucher to the listener. An empty terms string hides the view.
                    if (!StringUtils.isNullOrEmpty(voucher.mVoucherTncTerms)) {
                        holder.mTvVoucherTnc.setVisibility(View.VISIBLE);
                        SpannableString spannableString = new SpannableString(voucher.mVoucherTncTerms);
                        spannableString.setSpan(new UnderlineSpan(),0, voucher.mVoucherTncTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mTvVoucherTnc.setTextColor(Color.parseColor("#4a90e2"));
                        holder.mTvVoucherTnc.setText(spannableString);
                        final MyAccountVoucherDetail finalVoucher = voucher;
                        holder.mTvVoucherTnc.setOnClickListener(view -> {
                            if (mListener!= null) {
                                mListener.onVoucherTncClick(finalVoucher);
                            }
                        });
                    } else {
                        holder.mTvVoucherTnc.setVisibility(View.GONE);
                    }

                } else {
                    // Reached for header rows, so a recycled voucher row shown as a header keeps
                    // no content.
                    holder.mLLVoucherContent.setVisibility(View.GONE);
                    holder.mLLVoucherLandingPage.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            // Binding errors are only printed; the list keeps scrolling and the row may look
            // partly updated.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // The total is the three list sizes plus the two fixed header rows, so even with no data
        // there are 2 rows, each showing its "nothing" message.
        int count = mExclusiveVoucherList == null ? 0 : mExclusiveVoucherList.size();
        count += mAvailableVoucherList == null ? 0 : mAvailableVoucherList.size();
        count += mUnAvailableVoucherList == null ? 0 : mUnAvailableVoucherList.size();
        count += VOUCHER_HEADER_COUNT; // for the section headers
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same layout; which parts show is decided in bindItemViewHolder.
        return R.layout.element_more_menu_voucher_history_cell;
    }

    /**
     * Callbacks for every tappable part of a row; each is called only when a listener has been
     * set.
     */
    public interface Listener {

        /**
         * isExclusive is true for the exclusive copy button and false for the available-voucher
         * copy button.
         */
        void onCopyClick(MyAccountVoucherDetail voucher, Boolean isExclusive);

        void onAvailableListMoreClick();

        void onUnavailableListMoreClick();

        void onVoucherLandingPageClick(MyAccountVoucherDetail voucher);

        void onVoucherTncClick(MyAccountVoucherDetail voucher);

    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife binding runs in the base constructor, so the @BindView fields of
            // ItemViewHolder are filled before its constructor body runs.
            ButterKnife.bind(this, itemView);
        }
    }

    protected class ItemViewHolder extends ViewHolder {
        @BindView(R.id.llVoucherContent)
        protected LinearLayout mLLVoucherRightLayout, mLLVoucherContent;
        @BindView(R.id.llVoucherLandingPage)
        protected LinearLayout mLLVoucherLandingPage;
        @BindView(R.id.imgVoucherLandingPageLogo)
        protected ImageView mImgVoucherLandingPageLogo;
        @BindView(R.id.tvVoucherLandingPageName)
        protected TextView mTvNothingMessage, mTvVoucherLandingPageName;
        @BindView(R.id.tvVoucherTnc)
        protected TextView mTvVoucherCode, mTvVoucherDetailValue, mTvVoucherDetailDesc, mTvVoucherValidDatePeriod, mTvSectionHeader, mTvVoucherCodeTitle, mTvExpandBtn, mTvVoucherTnc;
        @BindView(R.id.btnGetVoucherAction)
        protected Button mBtnCopyAction;
        @BindView(R.id.llExclusive)
        protected LinearLayout mLLExclusiveVoucherRight, mLLExclusive;
        @BindView(R.id.tvExclusiveVoucherUsage)
        protected TextView mTvExclusiveVoucherCodeTitle, mTvExclusiveVoucherCode, mTvExclusiveVoucherRemainingAmount;
        @BindView(R.id.tvExclusiveVoucherValidDatePeriod)
        protected TextView mTvExclusiveVoucherDetailValue, mTvExclusiveVoucherDetailDesc, mTvExclusiveVoucherValidDatePeriod;
        @BindView(R.id.btnGetExclusiveVoucherAction)
        protected Button mBtnExclusiveCopyAction;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void checkDataAndDisplayItem(MyAccountVoucherDetail myAccountVoucherDetail, ItemViewHolder holder) {
        holder.mLLExclusive.setVisibility(View.VISIBLE);

        holder.mTvExclusiveVoucherDetailDesc.setText(myAccountVoucherDetail.mVoucherDesc);

        holder.mTvExclusiveVoucherDetailValue.setText(myAccountVoucherDetail.mVoucherName);

        // The remaining count shows only when both numbers are positive. For example, with remain
        // 3 and total 10 the text is the remain prefix followed by "3/10"; otherwise the view is
        // made invisible.
        if (myAccountVoucherDetail.mVoucherTotal > 0 && myAccountVoucherDetail.mVoucherRemain > 0) {
            holder.mTvExclusiveVoucherRemainingAmount.setText(String.format("%s%d/%d", mExclusiveRemainText, myAccountVoucherDetail.mVoucherRemain, myAccountVoucherDetail.mVoucherTotal));
        } else {
            holder.mTvExclusiveVoucherRemainingAmount.setVisibility(View.INVISIBLE);
        }
        setVisibilityOrText(holder.mTvExclusiveVoucherCode, myAccountVoucherDetail.mVoucherCode);
        setVisibilityOrTextWithFormat(holder.mTvExclusiveVoucherValidDatePeriod, mValidDateFormat, myAccountVoucherDetail.mVoucherValidDateFormatted);
    }

    /**
     * Uses INVISIBLE rather than GONE, so an empty value still takes up its space in the layout.
     */
    private void setVisibilityOrText(TextView tv, String content) {
        if (StringUtils.isNullOrEmpty(content)) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(content);
        }
    }

    /**
     * Same as setVisibilityOrText, but passes the content through a format string first, as with
     * the valid-date prefix.
     */
    private void setVisibilityOrTextWithFormat(TextView tv, String format, String content) {
        if (StringUtils.isNullOrEmpty(content)) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.format(format, content));
        }
    }

    /**
     * True while pages remain after the current one: with 3 total pages it is true for current
     * page 1 (3 > 2) and false for page 2.
     */
    private boolean shouldShowAvailableVoucherMoreBtn() {
        return this.mTotalAvailablePagination > this.mCurrentAvailablePage+1;
    }

    private boolean shouldShowUnavailableVoucherMoreBtn() {
        return this.mTotalUnavailablePagination > this.mCurrentUnavailablePage+1;
    }

    /**
     * Only stores the values and does not call notifyDataSetChanged, so the load-more buttons
     * change at the next bind, for example one started by a later append call.
     */
    public void setDataPagination(int totalAvailablePage, int totalUnavailablePage, int currentAvailablePage, int currentUnavailablePage) {
        mTotalAvailablePagination = totalAvailablePage;
        mTotalUnavailablePagination = totalUnavailablePage;
        mCurrentAvailablePage = currentAvailablePage;
        mCurrentUnavailablePage = currentUnavailablePage;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Toggles the colon after the available and unavailable titles and rebinds all rows so the
     * headers update at once.
     */
    public void isExclusiveIssue(boolean isExclusiveIssue) {
        this.isExclusiveIssue = isExclusiveIssue;
        notifyDataSetChanged();
    }

}
