/*
 * Feeds a RecyclerView three kinds of rows: one header with a message, one row per product being
 * returned or replaced, and one footer form for the exchange delivery. The footer holds the
 * address, contact name and phone, a time-slot spinner and a submit button. setReportExchangeData
 * flattens the data into a single product list and tags each product with its action.
 * getItemViewType picks a layout id per position, onCreateViewHolder inflates that layout, and
 * onBindViewHolder hands the position to the holder's updateValue. The footer stores typed contact
 * text in adapter fields and the chosen slot in the shared data object, and on submit passes the
 * entered values to the registered Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ReportExchangeDeliveryTimeSlot;
import com.talterio.android.hktvlib.bg.objects.occ.ReportExchangeSkuListData;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecordProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.reportSku.ReportProductBriefViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows are laid out as exactly one header, then the product rows, then exactly one footer; nothing
 * is shown until setReportExchangeData has been called.
 */
public class ReportExchangeAdapter extends RecyclerView.Adapter<ReportExchangeAdapter.ViewHolder> {

    //region ==================== Declare variables ==========================================================================

    private List<ReportSkuRecordProduct> mReturnExchangeProducts;
    /**
     * Shared with the footer, which writes the spinner's choice into its deliveryTimeSlot field;
     * while this is null the adapter reports zero rows.
     */
    private ReportExchangeSkuListData mReportExchangeData;
    private Listener mListener;
    /**
     * Holds the contact text last typed in the footer, kept on the adapter so a rebound footer
     * shows it instead of the prefilled values; it stays null until the footer's text watchers
     * first fire.
     */
    private String mContactName;
    private String mContactPhone;

    public interface Listener {
        /**
         * Receives the contact text as strings and the chosen slot's value, or an empty string
         * when no slot is set.
         */
        void onNextClick(String name, String phone, String timeSlotValue);
    }

    public ReportExchangeAdapter() {
        super();
    }

    //endregion
    //region ==================== Override ==========================================================================

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is itself a layout resource id (see getItemViewType), so it can be
        // inflated directly; attachToRoot is false because the RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.element_report_exchange_header:
                return new HeaderViewHolder(view);
            case R.layout.element_report_exchange_footer:
                return new FooterViewHolder(view);
            case R.layout.element_report_exchange_item:
            // Any unrecognised type falls back to a product row.
            default:
                return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each holder kind reads what it needs from the adapter, given the raw adapter position
        // with the header included.
        holder.updateValue(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 products: getItemCount is 5. Position 0 is the header, positions 1 to 3
        // are products, and position 4 is the footer because 4 >= 5 - 1.
        if (position < getHeaderViewCount()) {
            return R.layout.element_report_exchange_header;
        } else if (position >= getItemCount() - getFooterViewCount()) {
            return R.layout.element_report_exchange_footer;
        } else {
            return R.layout.element_report_exchange_item;
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero while no data is set, so the RecyclerView requests no rows before
        // mReturnExchangeProducts exists.
        return getReportExchangeData() == null ? 0 : getHeaderViewCount() + getFooterViewCount() + mReturnExchangeProducts.size();
    }

    //endregion
    //region ==================== Getter & Setter ==========================================================================

    public ReportSkuRecordProduct getItem(int position) {
        // Converts an adapter position to a product index; header and footer positions fall
        // outside the list and return null. Example: position 2 becomes index 1.
        position -= getHeaderViewCount();
        if (position >= 0 && position < mReturnExchangeProducts.size()) {
            return mReturnExchangeProducts.get(position);
        }
        return null;
    }

    public int getHeaderViewCount() {
        return 1;
    }

    public int getFooterViewCount() {
        return 1;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    private ReportExchangeSkuListData getReportExchangeData() {
        return mReportExchangeData;
    }

    /**
     * Builds a fresh flat list with return products first and replacement products after. Each
     * product object is tagged in place, so the caller's objects change too. No change
     * notification is sent here.
     */
    public void setReportExchangeData(ReportExchangeSkuListData reportExchangeData) {
        mReportExchangeData = reportExchangeData;
        mReturnExchangeProducts = new ArrayList<>();
        // A null list is skipped. A product present in both lists appears twice and ends up tagged
        // as replacement, because that pass runs second.
        if (reportExchangeData.returnProducts != null) {
            mReturnExchangeProducts.addAll(reportExchangeData.returnProducts);
            for (ReportSkuRecordProduct reportSkuRecordProduct : reportExchangeData.returnProducts) {
                // ItemViewHolder maps this tag to its action label.
                reportSkuRecordProduct.chosenAction = "refund";
            }
        }
        if (reportExchangeData.replacementProducts != null) {
            mReturnExchangeProducts.addAll(reportExchangeData.replacementProducts);
            for (ReportSkuRecordProduct reportSkuRecordProduct : reportExchangeData.replacementProducts) {
                reportSkuRecordProduct.chosenAction = "replacement";
            }
        }
    }

    //endregion
    //region ==================== Classes ==========================================================================

    protected abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding runs in the base constructor, so every @BindView field is set before a
            // subclass constructor body runs; FooterViewHolder relies on this when it uses
            // timeSlotSp.
            ButterKnife.bind(this, itemView);
        }

        /**
         * position is the adapter position, header and footer included.
         */
        protected abstract void updateValue(int position);
    }

    protected class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tv_header_msg)
        protected TextView mHeaderMsgTv;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void updateValue(int position) {
            if (getReportExchangeData() != null) {
                this.mHeaderMsgTv.setText(getReportExchangeData().header);
            }
        }
    }

    protected class FooterViewHolder extends ViewHolder {
        @BindView(R.id.llExchangeAddressBlock)
        protected View addressBlock;
        @BindView(R.id.cbExchangeAddress)
        protected RadioButton addressRb;
        @BindView(R.id.tvExchangeAddressRemark)
        protected TextView addressRemarkTv;
        @BindView(R.id.llExchangeContactBlock)
        protected View contactBlock;
        @BindView(R.id.et_exchange_contact_name)
        protected EditText contactNameEt;
        @BindView(R.id.et_exchange_contact_phone)
        protected EditText contactPhoneEt;
        @BindView(R.id.llExchangeTimeSlotBlock)
        protected View timeSlotBlock;
        @BindView(R.id.llExchangeDeliveryItemsBlock)
        protected ViewGroup deliveryProductsBlock;
        @BindView(R.id.spTimeSlot)
        protected Spinner timeSlotSp;

        /**
         * Backs the spinner's ArrayAdapter, which keeps this same list object; updateValue
         * therefore refills it in place and then notifies, instead of replacing it.
         */
        private List<ReportExchangeDeliveryTimeSlot> mDeliveryTimeSlots = new ArrayList<>();
        private ArrayAdapter<ReportExchangeDeliveryTimeSlot> mAdapter;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            mAdapter = new ArrayAdapter<>(itemView.getContext(), android.R.layout.simple_spinner_dropdown_item, mDeliveryTimeSlots);
            timeSlotSp.setAdapter(mAdapter);
        }

        @OnClick(R.id.tvSubmit)
        protected void gotoNext(View button) {
            if (mListener != null) {
                // The fields are read directly rather than from mContactName and mContactPhone;
                // concatenating with an empty string turns each Editable into a String.
                Editable name = contactNameEt.getText();
                Editable phone = contactPhoneEt.getText();
                String timeSlotValue = "";
                // The slot comes from the shared data object, where timeSlotSelected stores the
                // spinner's choice.
                if (getReportExchangeData() != null && getReportExchangeData().deliveryTimeSlot != null) {
                    timeSlotValue = getReportExchangeData().deliveryTimeSlot.getTimeSlotValue();
                }
                mListener.onNextClick(name + "", phone + "", timeSlotValue);
            }
        }

        @OnTextChanged(R.id.et_exchange_contact_name)
        protected void contactNameChanged(CharSequence text) {
            // This also fires when updateValue calls setText, so after the first bind these fields
            // hold the prefilled values instead of null.
            mContactName = text.toString();
        }

        @OnTextChanged(R.id.et_exchange_contact_phone)
        protected void contactPhoneChanged(CharSequence text) {
            mContactPhone = text.toString();
        }

        @OnItemSelected(R.id.spTimeSlot)
        protected void timeSlotSelected(long id) {
            // The spinner's ArrayAdapter reports each row's position as its id, so the id indexes
            // deliveryTimeSlots, which mDeliveryTimeSlots copies in the same order. Negative or
            // out-of-range ids are ignored and the previous choice stays.
            if (id >= 0 && getReportExchangeData() != null && getReportExchangeData().deliveryTimeSlots != null && getReportExchangeData().deliveryTimeSlots.size() > id) {
                getReportExchangeData().deliveryTimeSlot = getReportExchangeData().deliveryTimeSlots.get((int) id);
            }
        }

        @Override
        protected void updateValue(int position) {
            if (getReportExchangeData() != null) {
                this.addressRb.setText(getReportExchangeData().deliveryAddress);
                this.addressRb.setVisibility(TextUtils.isEmpty(getReportExchangeData().deliveryAddress) ? View.GONE : View.VISIBLE);
                this.addressRemarkTv.setText(getReportExchangeData().deliveryAddressRemark);
                this.addressRemarkTv.setVisibility(TextUtils.isEmpty(getReportExchangeData().deliveryAddressRemark) ? View.GONE : View.VISIBLE);
                this.addressBlock.setVisibility(View.VISIBLE);
                // Typed text takes priority over the prefill; setText here also runs the text
                // watchers, which feed the value back into mContactName and mContactPhone.
                this.contactNameEt.setText(mContactName != null ? mContactName : getReportExchangeData().prefillContactName);
                this.contactPhoneEt.setText(mContactPhone != null ? mContactPhone : getReportExchangeData().prefillContactTel);
                this.contactBlock.setVisibility(View.VISIBLE);

                // The product rows are rebuilt on each bind, and clearing first stops rows from
                // piling up; when the list is null the block is not touched.
                if (getReportExchangeData().standardDeliveryProducts != null) {
                    deliveryProductsBlock.removeAllViews();
                    for (ReportSkuRecordProduct reportSkuRecordProduct : getReportExchangeData().standardDeliveryProducts) {
                        ReportProductBriefViewHolder.build(deliveryProductsBlock, reportSkuRecordProduct);
                    }
                }

                // After the in-place refill the spinner adapter must be notified so it shows the
                // new slots.
                mDeliveryTimeSlots.clear();
                if (getReportExchangeData().deliveryTimeSlots != null) {
                    mDeliveryTimeSlots.addAll(getReportExchangeData().deliveryTimeSlots);
                }
                mAdapter.notifyDataSetChanged();
                // The previous choice is restored by matching slot values, taking the first equal
                // one and skipping null entries. Example: with values A, B, C and B chosen,
                // selectedPos becomes 1.
                String timeSlotValue = getReportExchangeData().deliveryTimeSlot != null
                        ? getReportExchangeData().deliveryTimeSlot.getTimeSlotValue() : null;
                if (getReportExchangeData().deliveryTimeSlots != null && !TextUtils.isEmpty(timeSlotValue)) {
                    int selectedPos = -1;
                    Iterator<ReportExchangeDeliveryTimeSlot> iterator = getReportExchangeData().deliveryTimeSlots.iterator();
                    int counter = 0;
                    while (iterator.hasNext()) {
                        ReportExchangeDeliveryTimeSlot reportExchangeDeliveryTimeSlot = iterator.next();
                        if (reportExchangeDeliveryTimeSlot != null && timeSlotValue.equals(reportExchangeDeliveryTimeSlot.getTimeSlotValue())) {
                            selectedPos = counter;
                            break;
                        }
                        counter++;
                    }
                    // The selection is set without animation; with no match, selectedPos stays -1
                    // and the spinner is left unchanged.
                    if (selectedPos >= 0 && selectedPos < getReportExchangeData().deliveryTimeSlots.size()) {
                        this.timeSlotSp.setSelection(selectedPos, false);
                    }
                }
                this.timeSlotBlock.setVisibility(View.VISIBLE);
            } else {
                // Without data, only the three form blocks are hidden; the delivery product rows
                // are left as they were.
                this.addressBlock.setVisibility(View.GONE);
                this.contactBlock.setVisibility(View.GONE);
                this.timeSlotBlock.setVisibility(View.GONE);
            }
        }
    }

    protected class ItemViewHolder extends ViewHolder {
        @BindView(R.id.ivThumbnail)
        protected SimpleDraweeView mThumbnailIv;
        @BindView(R.id.tvReportReason)
        protected TextView mReasonTv;
        @BindView(R.id.tvTitle)
        protected TextView mTitleTv;
        @BindView(R.id.tvSkuPackingSpec)
        protected TextView mPackingSpecTv;
        @BindView(R.id.tvSinglePrice)
        protected TextView mSinglePriceTv;
        @BindView(R.id.tvQuantity)
        protected TextView mQuantityTv;
        @BindView(R.id.tvTotalPrice)
        protected TextView mTotalPriceTv;
        @BindView(R.id.tvReturnStatus)
        protected TextView mReturnActionTv;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void updateValue(int position) {
            // getItem returns null for header and footer positions, and then nothing in the row is
            // updated.
            ReportSkuRecordProduct data = getItem(position);
            if (data != null) {
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.image), this.mThumbnailIv);
                this.mReasonTv.setText(data.reportReason);
                this.mTitleTv.setText(data.name);
                this.mPackingSpecTv.setText(data.packingSpec);
                this.mSinglePriceTv.setText(data.unitPriceFormatted);
                this.mQuantityTv.setText(String.format("%d", data.quantity));
                this.mTotalPriceTv.setText(data.totalPriceFormatted);
                if (!TextUtils.isEmpty(data.chosenAction)) {
                    // Zero means no known action, since valid resource ids are nonzero; an
                    // unrecognised tag hides the label, while an empty tag leaves the label's text
                    // and visibility unchanged.
                    int actionTextId = 0;
                    switch (data.chosenAction) {
                        case "refund":
                            actionTextId = R.string.report_refund_item_lbl_action_refund;
                            break;
                        case "replacement":
                            actionTextId = R.string.report_exchange_item_lbl_action_exchange;
                            break;
                    }
                    if (actionTextId != 0) {
                        this.mReturnActionTv.setText(actionTextId);
                        this.mReturnActionTv.setVisibility(View.VISIBLE);
                    } else {
                        this.mReturnActionTv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    //endregion
}
