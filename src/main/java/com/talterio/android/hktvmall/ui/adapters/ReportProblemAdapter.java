/*
 * Shows the problems reported for one product as a scrolling form. Position 0 is a header with the
 * product's details, the last position is a footer with report-same and next buttons, and every
 * position between maps to one ReportProblem at index position minus one. The layout resource id
 * doubles as the view type, so getItemViewType picks the layout and onCreateViewHolder inflates it
 * and chooses the holder class from it. Holders read and change the shared mReportSku directly,
 * and the shared mShowError flag turns unfilled fields red on the next bind. setReportSku must be
 * called before the adapter is asked for its count, and actions that need the host go out through
 * Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ReportProblem;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthRelativeLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ReportProblemAdapter extends RecyclerView.Adapter<ReportProblemAdapter.ViewHolder> {

    /**
     * Callbacks to the host screen. Every problem argument passed by the holders is the problem's
     * index in the list, already shifted by one from the adapter position.
     */
    public interface Listener {
        void onNextStep();

        void onCancelReport();

        void onSelectReason(int position);

        void onSelectQuantity(int position);

        void onCommentEditComplete(int position, String content);

        /**
         * The holders call this and onImageDelete with the problem's index first and the image
         * slot number, 1 to 5, second.
         */
        void onImageClick(int index, int position);

        void onImageDelete(int index, int position);
    }

    /**
     * The product being reported. The holders read its problem list and change it in place.
     */
    private ReportSku mReportSku;
    /**
     * When true, binds paint unfilled required fields red. showError sets it and setReportSku
     * resets it.
     */
    private boolean mShowError = false;
    /**
     * Chooses the footer's next-button label.
     */
    private boolean mIsLastSku = false;
    private Listener mListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id, so it can be inflated directly.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        ViewHolder vh;
        switch (viewType) {
            case R.layout.element_report_problem_header:
                vh = new HeaderViewHolder(itemView);
                break;

            case R.layout.element_report_problem:
                vh = new ListItemViewHolder(itemView);
                break;

            case R.layout.element_report_problem_footer:
                vh = new FooterViewHolder(itemView);
                break;

            // getItemViewType never produces this case, because it returns only the three layouts
            // above.
            default:
                vh = new ViewHolder(itemView);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cases have no break between them, so a header bind also enters the list and footer
        // cases. The instanceof checks keep each holder to its own setter.
        switch (getItemViewType(position)) {
            case R.layout.element_report_problem_header:
                if (holder instanceof HeaderViewHolder) {
                    HeaderViewHolder mHeaderHolder = (HeaderViewHolder) holder;
                    mHeaderHolder.setHeaderViewHolder();
                }

            case R.layout.element_report_problem:
                if (holder instanceof ListItemViewHolder) {
                    ListItemViewHolder mListItemHolder = (ListItemViewHolder) holder;
                    mListItemHolder.setListItemViewHolder(position);
                }

            case R.layout.element_report_problem_footer:
                if (holder instanceof FooterViewHolder) {
                    FooterViewHolder mFooterHolder = (FooterViewHolder) holder;
                    mFooterHolder.setFooterViewHolder();
                }

                break;
        }
    }

    /**
     * Maps an adapter position to a problem. Position 0 is the header and size + 1 is the footer,
     * so both return null, as does any out-of-range index. For example, with 2 problems, index 1
     * gives problem 0, index 2 gives problem 1 and index 3 gives null.
     */
    public ReportProblem getItem(int index) {
        ArrayList<ReportProblem> list = mReportSku.getReportProblems();
        if (index > 0 && index < list.size() + 1) {
            return list.get(index - 1);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // Adds two rows for the header and footer. Throws if setReportSku has not been called yet.
        return mReportSku.getReportProblems().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // setReportSku keeps at least one problem, so the count is at least 3 and the header and
        // footer positions never coincide.
        if (position == 0) {
            return R.layout.element_report_problem_header;
        } else if (position == getItemCount() - 1) {
            return R.layout.element_report_problem_footer;
        } else {
            return R.layout.element_report_problem;
        }
    }

    private void setThumbnail(RoundedImageView imageView, String loc) {
        if (loc.equals("")) {
            // Clears any image this recycled view still shows from a problem it was bound to
            // before.
            imageView.setImageResource(android.R.color.transparent);
            imageView.setVisibility(View.GONE);
        } else {
            if (!loc.contains("file://")) {
                loc = String.format("file://%s", loc);
            }

            HKTVImageUtils.loadImage(loc, imageView);

            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void setLastSku(boolean isLast) {
        this.mIsLastSku = isLast;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Starts a new product with errors hidden. An empty problem list gets one blank problem added
     * so the form always has a row to fill, and this changes the caller's ReportSku.
     */
    public void setReportSku(ReportSku mReportSku) {
        mShowError = false;
        this.mReportSku = mReportSku;

        if (mReportSku.getReportProblems().isEmpty()) {
            mReportSku.getReportProblems().add(new ReportProblem());
        }
    }

    /**
     * Only sets the flag. The colours change when rows are next bound.
     */
    public void showError() {
        mShowError = true;
    }

    /**
     * Binding in the constructor means each subclass gets its annotated fields and click handlers
     * as soon as it is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tvFillInfo) protected HKTVTextView mFillInfoTv;
        @BindView(R.id.tvInfoRequired) protected HKTVTextView mRequiredTv;
        @BindView(R.id.btnCancelReportItem) protected Button mCancelReportItemBtn;

        @BindView(R.id.ivSkuImage) protected ImageView mSkuImageIv;
        @BindView(R.id.tvSkuName) protected HKTVTextView mSkuNameTv;
        @BindView(R.id.tvSkuPackingSpec) protected HKTVTextView mSkuPackingSpecTv;
        @BindView(R.id.tvSkuQuantity) protected HKTVTextView mSkuQuantityTv;
        @BindView(R.id.tvSkuPrice) protected HKTVTextView mSkuPriceTv;


        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.btnCancelReportItem)
        protected void cancelReportItem() {
            if (mListener != null) {
                mListener.onCancelReport();
            }
        }

        public void setHeaderViewHolder() {
            mSkuNameTv.setText(mReportSku.getName());
            mSkuPackingSpecTv.setText(mReportSku.getPackingSpec());
            // The total quantity is formatted into a string resource template.
            mSkuQuantityTv.setText(String.format(itemView.getContext().getString(R.string.report_sku_sku_quantity), mReportSku.getTotalQuantity()));

            // Bundle sets show no price, so the text is cleared for them.
            if (!mReportSku.isBundleSet()) {
                mSkuPriceTv.setText(mReportSku.getTotalPriceFormatted());
            } else {
                mSkuPriceTv.setText("");
            }

            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mReportSku.getImage()), mSkuImageIv);

            if (!mShowError) {
                mRequiredTv.setTextColor(itemView.getResources().getColor(R.color.tc_report_sku_status_dark));
            } else {
                mRequiredTv.setTextColor(itemView.getResources().getColor(R.color.tc_report_sku_status_red));
            }
        }
    }

    /**
     * The form for one problem: a reason, a quantity, a description and five image slots, each
     * slot with a thumbnail and a delete button.
     */
    public class ListItemViewHolder extends ViewHolder {
        @BindView(R.id.llItemTop) protected LinearLayout mItemTopLayout;
        @BindView(R.id.tvReportReason) protected HKTVTextView mReportReasonTv;
        @BindView(R.id.btnSelectReason) protected HKTVTextView mSelectReasonBtn;
        @BindView(R.id.btnSelectQuantity) protected HKTVTextView mSelectQuantityBtn;
        @BindView(R.id.etDescription) protected EditText mDescriptionEt;
        @BindView(R.id.tvUpload) protected HKTVTextView mUploadTv;
        @BindView(R.id.rlUpload1) protected SquareWidthRelativeLayout mUploadLayout1;
        @BindView(R.id.rlUpload2) protected SquareWidthRelativeLayout mUploadLayout2;
        @BindView(R.id.rlUpload3) protected SquareWidthRelativeLayout mUploadLayout3;
        @BindView(R.id.rlUpload4) protected SquareWidthRelativeLayout mUploadLayout4;
        @BindView(R.id.rlUpload5) protected SquareWidthRelativeLayout mUploadLayout5;
        @BindView(R.id.ivImage1) protected RoundedImageView mUploadImage1;
        @BindView(R.id.ivImage2) protected RoundedImageView mUploadImage2;
        @BindView(R.id.ivImage3) protected RoundedImageView mUploadImage3;
        @BindView(R.id.ivImage4) protected RoundedImageView mUploadImage4;
        @BindView(R.id.ivImage5) protected RoundedImageView mUploadImage5;
        @BindView(R.id.ivDelete1) protected ImageView mUploadDelete1;
        @BindView(R.id.ivDelete2) protected ImageView mUploadDelete2;
        @BindView(R.id.ivDelete3) protected ImageView mUploadDelete3;
        @BindView(R.id.ivDelete4) protected ImageView mUploadDelete4;
        @BindView(R.id.ivDelete5) protected ImageView mUploadDelete5;
        @BindView(R.id.btnHideItem) protected Button mHideItem;


        public ListItemViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.btnSelectReason)
        protected void selectReason() {
            if (mListener != null) {
                // Adapter position minus one is the problem's index, because the header takes
                // position 0.
                mListener.onSelectReason(getAdapterPosition() - 1);
            }
        }

        @OnClick(R.id.btnSelectQuantity)
        protected void selectQuantity() {
            if (mListener != null) {
                mListener.onSelectQuantity(getAdapterPosition() - 1);
            }
        }

        @OnClick(R.id.rlUpload1)
        protected void imageUpload1() {
            if (mListener != null) {
                // The second argument is the slot number, counted from 1 to match the slot views.
                mListener.onImageClick(getAdapterPosition() - 1, 1);
            }
        }

        @OnClick(R.id.rlUpload2)
        protected void imageUpload2() {
            if (mListener != null) {
                mListener.onImageClick(getAdapterPosition() - 1, 2);
            }
        }

        @OnClick(R.id.rlUpload3)
        protected void imageUpload3() {
            if (mListener != null) {
                mListener.onImageClick(getAdapterPosition() - 1, 3);
            }
        }

        @OnClick(R.id.rlUpload4)
        protected void imageUpload4() {
            if (mListener != null) {
                mListener.onImageClick(getAdapterPosition() - 1, 4);
            }
        }

        @OnClick(R.id.rlUpload5)
        protected void imageUpload5() {
            if (mListener != null) {
                mListener.onImageClick(getAdapterPosition() - 1, 5);
            }
        }

        @OnClick(R.id.ivDelete1)
        protected void imageDelete1() {
            if (mListener != null) {
                mListener.onImageDelete(getAdapterPosition() - 1, 1);
            }
        }

        @OnClick(R.id.ivDelete2)
        protected void imageDelete2() {
            if (mListener != null) {
                mListener.onImageDelete(getAdapterPosition() - 1, 2);
            }
        }

        @OnClick(R.id.ivDelete3)
        protected void imageDelete3() {
            if (mListener != null) {
                mListener.onImageDelete(getAdapterPosition() - 1, 3);
            }
        }

        @OnClick(R.id.ivDelete4)
        protected void imageDelete4() {
            if (mListener != null) {
                mListener.onImageDelete(getAdapterPosition() - 1, 4);
            }
        }

        @OnClick(R.id.ivDelete5)
        protected void imageDelete5() {
            if (mListener != null) {
                mListener.onImageDelete(getAdapterPosition() - 1, 5);
            }
        }

        @OnClick(R.id.btnHideItem)
        protected void hideItem() {
            // Removes this row's problem and redraws the whole list, since every later row shifts
            // down by one. Removing the only problem leaves just the header and footer.
            mReportSku.getReportProblems().remove(getAdapterPosition() - 1);
            notifyDataSetChanged();
        }

        /**
         * Binds the problem at position minus one. The header and footer positions fail the index
         * check and change nothing.
         */
        public void setListItemViewHolder(int position) {

            int index = position - 1;

            final int num_image_views = 5;

            ArrayList<ReportProblem> reportProblems = mReportSku.getReportProblems();

            if (index >= 0 && index < reportProblems.size()) {

                // Only the second one onwards will have these information
                if (index == 0) {
                    mItemTopLayout.setVisibility(View.GONE);
                } else {
                    mItemTopLayout.setVisibility(View.VISIBLE);
                }

                ReportProblem reportProblem = reportProblems.get(index);
                // Reason
                if (mShowError && reportProblem.getReportReason() == null) {
                    mReportReasonTv.setTextColor(itemView.getResources().getColor(R.color.tc_report_sku_status_red));
                } else {
                    mReportReasonTv.setTextColor(itemView.getResources().getColor(R.color.tc_report_sku_status_dark));
                }

                // An unset reason shows the select prompt instead of a reason name.
                mSelectReasonBtn.setText(reportProblem.getReportReason() == null ? itemView.getContext().getString(R.string.report_sku_select) : reportProblem.getReportReason().getDisplayName());

                // Quantity
                if (mShowError && reportProblem.getQuantity() == 0) {
                    mSelectQuantityBtn.setTextColor(itemView.getResources().getColor(R.color.tc_report_sku_status_red));
                } else {
                    mSelectQuantityBtn.setTextColor(itemView.getResources().getColor(R.color.tc_report_sku_status_gray));
                }

                // Quantity 0 means none was chosen, so the prompt text is shown instead of a
                // number.
                mSelectQuantityBtn.setText(reportProblem.getQuantity() == 0 ? itemView.getContext().getString(R.string.report_sku_report_quantity) : String.valueOf(reportProblem.getQuantity()));

                // Comment
                if (mShowError && (reportProblem.getDescription() == null || reportProblem.getDescription().isEmpty())) {
                    mDescriptionEt.setHintTextColor(itemView.getResources().getColor(R.color.tc_report_sku_status_red));
                } else {
                    mDescriptionEt.setHintTextColor(itemView.getResources().getColor(R.color.tc_report_sku_status_gray));
                }

                // A null description clears the field so a recycled view does not keep another
                // problem's text.
                if (reportProblem.getDescription() != null) {
                    mDescriptionEt.setText(reportProblem.getDescription());
                } else {
                    mDescriptionEt.getText().clear();
                }

                mDescriptionEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Empty text is written back too, so clearing the field also clears the
                        // description in the model.
                        if (StringUtils.isNullOrEmpty(editable.toString())) {
                            // Writes into the problem at the holder's position as read when the
                            // text changes, not at the position bound here.
                            mReportSku.getReportProblems().get(getAdapterPosition() - 1).setDescription("");
                        } else {
                            mReportSku.getReportProblems().get(getAdapterPosition() - 1).setDescription(editable.toString());
                        }
                    }
                });

                mUploadTv.setTextColor(mShowError && reportProblem.getUploadedImage().size() == 0 ?
                        itemView.getResources().getColor(R.color.tc_report_sku_status_red) :
                        itemView.getResources().getColor(R.color.tc_report_sku_status_dark));


                RoundedImageView[] uploadImages = {mUploadImage1, mUploadImage2, mUploadImage3, mUploadImage4, mUploadImage5};
                ImageView[] deleteImages = {mUploadDelete1, mUploadDelete2, mUploadDelete3, mUploadDelete4, mUploadDelete5};

                // Slots are numbered 1 to 5 in the model and 0 to 4 in the view arrays, hence i -
                // 1. A slot with no thumbnail is hidden, and its delete button shows only when the
                // slot has an uploaded image.
                for (int i = 1; i <= num_image_views; i++) {
                    setThumbnail(uploadImages[i - 1], reportProblem.getThumbnailImage().get(i, ""));

                    if (reportProblem.getUploadedImage().get(i, "").equals("")) {
                        deleteImages[i - 1].setVisibility(View.GONE);
                    } else {
                        deleteImages[i - 1].setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public class FooterViewHolder extends ViewHolder {
        @BindView(R.id.btnReportSame) protected Button mReportSameBtn;
        @BindView(R.id.btnReportNext) protected HKTVTextView mReportNextBtn;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.btnReportSame)
        protected void reportSame() {
            // Adds a blank problem only while the quantity can still be split. The last problem's
            // quantity must be between 1 and total - 1, and the sum over all problems must stay
            // below the total. For example, with total 5, quantities 2 and 2 sum to 4 and a third
            // problem is added; with 2 and 3 the sum is 5 and a toast is shown instead.
            int reportQuantity = 0;

            int totalQuantity = mReportSku.getTotalQuantity();

            ReportProblem reportProblem = mReportSku.getReportProblems().get(mReportSku.getReportProblems().size() - 1);

            if (reportProblem.getQuantity() >= totalQuantity || reportProblem.getQuantity() == 0) {
                ToastUtils.showLong(itemView.getContext().getString(R.string.report_sku_report_same_invalid_quantity));
            } else {
                for (int i = 0; i < mReportSku.getReportProblems().size(); i++) {
                    reportQuantity += mReportSku.getReportProblems().get(i).getQuantity();
                }

                if (reportQuantity >= totalQuantity) {
                    ToastUtils.showLong(itemView.getContext().getString(R.string.report_sku_report_same_invalid_quantity));
                } else {
                    mReportSku.getReportProblems().add(new ReportProblem());
                    notifyDataSetChanged();
                }
            }
        }

        @OnClick(R.id.btnReportNext)
        protected void reportNext() {
            if (mListener != null) {
                mListener.onNextStep();
            }
        }

        public void setFooterViewHolder() {
            // The last product gets the next-step label and the others get the next-product label.
            mReportNextBtn.setText(mIsLastSku ? itemView.getContext().getString(R.string.report_sku_next_step) : itemView.getContext().getString(R.string.report_sku_report_next_sku));

            // With a total of 1 nothing is left to split, since reportSame needs the last quantity
            // to be above 0 and below the total.
            if (mReportSku.getTotalQuantity() == 1) {
                mReportSameBtn.setVisibility(View.GONE);
            } else {
                mReportSameBtn.setVisibility(View.VISIBLE);
            }
        }
    }
}
