/*
 * Drives a RecyclerView that shows a reported order's handling request as one flat list: a
 * refund-method header row, an optional replacement-delivery form row, then one row per handled
 * product. setData stores the ReportRefundRecordHandle and flattens its product sections into
 * DisplayProduct rows. getItemCount and getItemViewType then map each adapter position onto the
 * header, the form or an index into that flat list. The active refund method index, the error
 * flags and the form's contact phone live in adapter fields or in the shared mData model, and
 * binding both reads and writes them. Selector clicks update that state and call
 * notifyDataSetChanged so every row rebinds from it, while the time slot button is passed up to
 * the Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryProductSection;
import com.talterio.android.hktvlib.bg.objects.occ.OutOfStockContent;
import com.talterio.android.hktvlib.bg.objects.occ.ReportProductSection;
import com.talterio.android.hktvlib.bg.objects.occ.ReportRefundRecordHandle;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuHandleAction;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuHandleProducts;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuSection;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row order is fixed: position 0 is the header, position 1 is the delivery form only when
 * getReplacementHandleCount returns 1, and the remaining positions are products in flattened
 * order.
 */
public class ReportSkuCheckHandleRecyclerAdapter extends RecyclerView.Adapter<ReportSkuCheckHandleRecyclerAdapter.ViewHolder> {

    private List<OutOfStockContent> mOutOfStockContents;
    /**
     * Source record for every row; it stays null until setData is given a non-null value, and
     * getItemCount reports zero rows while it is null.
     */
    private ReportRefundRecordHandle mData;
    private Listener mListener;
    private int mReportedCount;
    private ReportProductSection mReportProductSections;
    private String choosenMethod;
    /**
     * Index into the refund method list of the method whose details are shown, or -1 for none. It
     * is written by the selector click handlers, by setActiveSelectMethod and by
     * bindHeaderViewHolder when exactly one method exists, and it is read by getChoosenRefundTitle
     * for the product rows.
     */
    private int mActiveSelectMethod;
    /**
     * These error flags are read only during binding; their setters just store the value, so the
     * caller has to trigger a rebind for a change to appear.
     */
    private boolean mShowOOSError;
    private boolean mShowError;
    /**
     * mShowNameError and mShowContactError each affect two rows: the header shows or hides its
     * error line, and the delivery form colours its matching label.
     */
    private boolean mShowNameError;
    private boolean mShowContactError;


    /**
     * Flattened product rows built by buildHandleProductList; an index into this list is the
     * adapter position minus the header row and the form row.
     */
    private List<DisplayProduct> mDisplayReportHandleProductLists;
    private Activity mActivity;

    public interface Listener {
        void onOpenBatch(int productPosition);

        void onSkuSelected(ReportSku sku);

        /**
         * Invoked from the delivery form's time slot button with that row's adapter position.
         */
        void onTimeSlotClick(int productPosition);
    }

    /**
     * Starts with no refund method chosen (-1) and every error flag off; rows appear only after
     * setData.
     */
    public ReportSkuCheckHandleRecyclerAdapter(final Activity activity) {
        mReportedCount = 0;
        choosenMethod = "";
        mActiveSelectMethod = -1;
        mShowOOSError = false;
        mShowError = false;
        mShowNameError = false;
        mShowContactError = false;
        mActivity = activity;
    }

    @Override
    public ReportSkuCheckHandleRecyclerAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The view type is itself a layout id, so it is inflated as is; a type other than the
        // three listed would yield null, which getItemViewType does not produce.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.element_report_sku_handle_select_header:
                return new HeaderViewHolder(view);
            case R.layout.element_report_sku_handle_replacement_cell:
                return new ReplacementDeliveryFormViewHolder(view);
            case R.layout.element_report_sku_handle_detail_product_cell:
                return new ProductListItemViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(final int position) {
        // Example: with a delivery form and three products the count is 5, so position 0 is the
        // header, 1 is the form and 2 to 4 are products. Without the form, position 1 is already
        // the first product.
        if (position == 0) {
            return R.layout.element_report_sku_handle_select_header;
        } else if (position == 1 && getReplacementHandleCount() == 1) {
            return R.layout.element_report_sku_handle_replacement_cell;
        } else {
            final int itemCount = mDisplayReportHandleProductLists.size();
            return R.layout.element_report_sku_handle_detail_product_cell;
        }
    }

    @Override
    public void onBindViewHolder(ReportSkuCheckHandleRecyclerAdapter.ViewHolder holder, final int position) {
        // Cases have no break until the product case, so a header or form position also runs the
        // later checks; the instanceof tests are what keep each holder bound only by its own
        // method.
        switch (getItemViewType(position)) {

            case R.layout.element_report_sku_handle_select_header:
                if (holder instanceof HeaderViewHolder) {
                    bindHeaderViewHolder((HeaderViewHolder) holder, position);
                }
            case R.layout.element_report_sku_handle_replacement_cell:
                if (holder instanceof ReplacementDeliveryFormViewHolder) {
                    bindReplacementDeliveryFormViewHolder((ReplacementDeliveryFormViewHolder) holder, position);
                }
            case R.layout.element_report_sku_handle_detail_product_cell:
                if (holder instanceof ProductListItemViewHolder) {
                    bindProductListViewHolder((ProductListItemViewHolder) holder, position);
                }
                break;
            default:
                break;
        }
    }

    private void bindProductListViewHolder(ProductListItemViewHolder itemView, int position) {

        // Turns the adapter position into a flat-list index; with one header and a form row,
        // position 2 becomes index 0.
        position = position - getHeaderCount() - getReplacementHandleCount();
        final DisplayProduct displayProductItem = getDisplayProductItem(position);
        if (displayProductItem == null) {
            return;
        }


        // The first product row always shows the header line and its section title, since there is
        // no earlier row to compare with.
        if (position == 0) {
            itemView.mRvHeaderLine.setVisibility(View.VISIBLE);
            itemView.mSectionDescription.setVisibility(View.VISIBLE);
            itemView.mTextViewSectionHeader.setVisibility(View.VISIBLE);
        } else {
            itemView.mRvHeaderLine.setVisibility(View.GONE);
        }

        // Later rows show the section title only when it differs, ignoring case, from the previous
        // row's. buildHandleProductList keeps each action's products adjacent, so each action gets
        // one title row. Example: titles A, A, B put headings on indexes 0 and 2.
        if (position != 0 && !getDisplayProductItem(position).mSectionTitle
                .equalsIgnoreCase(getDisplayProductItem(position - 1).mSectionTitle)) {
            itemView.mTvHeader.setVisibility(View.VISIBLE);
            itemView.mSectionDescription.setVisibility(View.VISIBLE);
            itemView.mTextViewSectionHeader.setVisibility(View.VISIBLE);
        } else if (position != 0) {
            itemView.mTvHeader.setVisibility(View.GONE);
            itemView.mSectionDescription.setVisibility(View.GONE);
            itemView.mTextViewSectionHeader.setVisibility(View.GONE);
        }

        itemView.mTvHeader.setText(mData.getReportProductSections().getProductTitle());
        itemView.mTextViewSectionHeader.setText(displayProductItem.mSectionTitle);
        // The description under the title is the chosen refund method's title, shown only for
        // refund or replacement actions and only once a method index is set; the other cases hide
        // it, overriding the visibility set above.
        if ("refund".equalsIgnoreCase(displayProductItem.mReportSkuHandleProducts.getAction())
                || "replacement".equalsIgnoreCase(displayProductItem.mReportSkuHandleProducts.getAction())) {
            if (getChoosenRefundTitle() != null) {
                itemView.mSectionDescription.setText(getChoosenRefundTitle());
            } else {
                itemView.mSectionDescription.setVisibility(View.GONE);
            }
        } else {
            itemView.mSectionDescription.setVisibility(View.GONE);
        }

        itemView.mProductImage.setVisibility(View.VISIBLE);
        HKTVImageUtils.loadImage(OCCUtils.getImageLink(displayProductItem.getReportSkuHandleProducts().getImage()), itemView.mProductImage);

        itemView.mProductName.setText(displayProductItem.getReportSkuHandleProducts().getName());
        // Quantity and problem reason are inserted into localised format strings from the
        // Activity's resources.
        itemView.mTvReportQty.setText(String.format(mActivity.getResources().getString(R.string.report_sku_step1_quantity), displayProductItem.getReportSkuHandleProducts().getQuantity()));
        itemView.mTvProductPrice.setText(displayProductItem.getReportSkuHandleProducts().getTotalPriceFormatted());
        itemView.mTvHandleAction.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_type_of_problem), displayProductItem.mReportSkuHandleProducts.getReportReason()));

    }

    private void bindReplacementDeliveryFormViewHolder(ReplacementDeliveryFormViewHolder itemView, int position) {
        final DeliveryProductSection deliveryProductSection;
        // Same condition as getReplacementHandleCount, so whenever this row exists the form is
        // filled; otherwise the record block is hidden.
        if ((mData.isHasReturnSku() || mData.isHasExchangeSku()) && mData.getDeliveryProductSection() != null && mData.getDeliveryProductSection().getDeliveryTimeSlotLists() != null) {
            deliveryProductSection = mData.getDeliveryProductSection();
            itemView.mTvHeaderLine.setText(deliveryProductSection.getDeliveryTitle());
            itemView.mEtContactName.setText(deliveryProductSection.getPrefillContactName());
            itemView.mEtPhoneNumber.setText(deliveryProductSection.getPrefillContactTel());

            // The phone field takes the model's number when there is one and is explicitly cleared
            // otherwise.
            if (deliveryProductSection.getPrefillContactTel() != null) {
                itemView.mEtPhoneNumber.setText(deliveryProductSection.getPrefillContactTel());
            } else {
                itemView.mEtPhoneNumber.getText().clear();
            }

            // Typed text is written back into the DeliveryProductSection inside mData, so the
            // number survives rebinds and can be read from the model. Empty text is not written,
            // so clearing the field leaves the last non-empty number in the model.
            itemView.mEtPhoneNumber.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    if (!StringUtils.isNullOrEmpty(s.toString())) {
                        deliveryProductSection.setPrefillContactTel(s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });

            // Each label uses the first colour when its error flag is set and the second
            // otherwise; both branches are needed because holders are reused.
            if (mShowContactError) {
                itemView.mTvDeliveryContactPhone.setTextColor(Color.parseColor("#f4216e"));
            } else {
                itemView.mTvDeliveryContactPhone.setTextColor(Color.parseColor("#222222"));
            }
            if (mShowNameError) {
                itemView.mTvDeliveryContactName.setTextColor(Color.parseColor("#f4216e"));
            } else {
                itemView.mTvDeliveryContactName.setTextColor(Color.parseColor("#222222"));
            }

            itemView.mTvAddressNonEditable.setText(deliveryProductSection.getDeliveryAddress());
            // The time slot button keeps its existing text until the model has a chosen slot.
            if (deliveryProductSection.getChosenTimeSlotLists() != null) {
                itemView.mBtnSelectTimeSlots.setText(deliveryProductSection.getChosenTimeSlotLists().getTimeSlotFormattedValue());
            }

            itemView.mTvDeliveryMessage.setText(deliveryProductSection.getDeliveryAddressRemark());
        } else {
            itemView.mLLReplacementRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header row from mData; nothing is bound while mData is null.
     */
    public void bindHeaderViewHolder(HeaderViewHolder itemView, int position) {
        if (mData == null) {
            return;
        }
        itemView.mTvHeaderText.setText(mData.getRequestTitle());

        // The refund block is shown only for records with refund items and a refund method list;
        // otherwise it is hidden.
        if (mData.isHasRefundSku() && mData.getReportRefundSections() != null && mData.getReportRefundSections().getRefundMethodList() != null) {

            itemView.mTvHeaderLineText.setText(mData.getReportRefundSections().getRefundTitle());
            itemView.mTvRefundRemark.setText(mData.getReportRefundSections().getRefundRemark());

            //error showing
            if (mShowOOSError) {
                // The out-of-stock message takes precedence over the select-a-method warning when
                // both flags are set.
                itemView.mTvError.setVisibility(View.VISIBLE);
                itemView.mTvError.setText(mActivity.getResources().getString(R.string.report_sku_oos_refund_now));
            } else if (mShowError) {
                itemView.mTvError.setVisibility(View.VISIBLE);
                itemView.mTvError.setText(mActivity.getResources().getString(R.string.report_sku_warn_select_refund));
            } else {
                itemView.mTvError.setVisibility(View.GONE);
            }

            if (mShowNameError) {
                itemView.mTvErrorNameText.setVisibility(View.VISIBLE);
            } else {
                itemView.mTvErrorNameText.setVisibility(View.GONE);
            }
            if (mShowContactError) {
                itemView.mTvErrorPhoneText.setVisibility(View.VISIBLE);
            } else {
                itemView.mTvErrorPhoneText.setVisibility(View.GONE);
            }
            // With exactly one method, binding selects it: it marks the method selected in the
            // model and sets mActiveSelectMethod to 0, so the detail block below is filled without
            // a click.
            if (mData.getReportRefundSections().getRefundMethodList().size() == 1) {
                itemView.mLLMethodOneBlock.setVisibility(View.VISIBLE);
                itemView.mLLMethodTwoBlock.setVisibility(View.GONE);
                itemView.mTvMethodOne.setText(mData.getReportRefundSections().getRefundMethodList().get(0).getTitle());
                itemView.mLLMethodOneBlock.setBackgroundResource(R.drawable.bg_report_handle_refund_method_activated);
                itemView.mSelectorOne.setActivated(true);
                itemView.mIvMethodOne.setImageResource(R.drawable.ic_handle_refund_one_active);
                itemView.mRefundMethodText.setText(mActivity.getResources().getString(R.string.report_sku_warn_select_only_refund));

                mActiveSelectMethod = 0;
                mData.getReportRefundSections().getRefundMethodList().get(0).setSelected(true);
            } else if (mData.getReportRefundSections().getRefundMethodList().size() > 1) {
                // With two or more methods only the first two are shown, and each block's
                // background, selector and icon follow that method's selected flag in the model.
                itemView.mRefundMethodText.setText(mActivity.getResources().getString(R.string.report_sku_warn_select_refund));
                itemView.mTvMethodOne.setText(mData.getReportRefundSections().getRefundMethodList().get(0).getTitle());
                itemView.mTvMethodTwo.setText(mData.getReportRefundSections().getRefundMethodList().get(1).getTitle());
                itemView.mLLMethodOneBlock.setVisibility(View.VISIBLE);
                itemView.mLLMethodTwoBlock.setVisibility(View.VISIBLE);
                itemView.mLLMethodOneBlock.setBackgroundResource(mData.getReportRefundSections().getRefundMethodList().get(0).getSelected() ? R.drawable.bg_report_handle_refund_method_activated : R.drawable.bg_report_handle_refund_method_deactivated);
                itemView.mLLMethodTwoBlock.setBackgroundResource(mData.getReportRefundSections().getRefundMethodList().get(1).getSelected() ? R.drawable.bg_report_handle_refund_method_activated : R.drawable.bg_report_handle_refund_method_deactivated);
                itemView.mSelectorOne.setActivated(mData.getReportRefundSections().getRefundMethodList().get(0).getSelected());
                itemView.mSelectorTwo.setActivated(mData.getReportRefundSections().getRefundMethodList().get(1).getSelected());
                itemView.mIvMethodOne.setImageResource(mData.getReportRefundSections().getRefundMethodList().get(0).getSelected() ? R.drawable.ic_handle_refund_one_active : R.drawable.ic_handle_refund_one_deactive);
                itemView.mIvMethodTwo.setImageResource(mData.getReportRefundSections().getRefundMethodList().get(1).getSelected() ? R.drawable.ic_handle_refund_two_active : R.drawable.ic_handle_refund_two_deactive);
            } else {
                // An empty method list hides both choice blocks.
                itemView.mLLMethodOneBlock.setVisibility(View.GONE);
                itemView.mLLMethodTwoBlock.setVisibility(View.GONE);
            }

            // The detail block is hidden when no method is active, rebuilt when the active method
            // is selected, and left untouched when the active method is not selected.
            if (mActiveSelectMethod == -1) {
                itemView.mRefundDetailBlock.setVisibility(View.GONE);
            } else if (mData.getReportRefundSections().getRefundMethodList().get(mActiveSelectMethod).getSelected()) {
                itemView.mRefundDetailBlock.setVisibility(View.VISIBLE);
                // Views added by earlier binds are removed first so rows do not pile up on rebind;
                // the divider stays hidden until the last detail row is reached.
                itemView.mRefundDetailBlock.removeAllViews();
                itemView.mDivider.setVisibility(View.GONE);

                // Each refund detail gets a row. The holder's own detail header view is added
                // before the first row and its divider after the last, so an empty detail list
                // adds neither.
                for (int i = 0; i < mData.getReportRefundSections().getRefundMethodList().get(mActiveSelectMethod).getRefundDetailObject().getRefundDetails().size(); i++) {

                    View refundDetailChild = LayoutInflater.from(itemView.mItemView.getContext()).inflate(R.layout.element_report_sku_refund_detail_item, itemView.mRefundDetailBlock, false);
                    LinearLayout totalBlock = (LinearLayout) refundDetailChild.findViewById(R.id.tvRefundListDetailTextItem);
                    TextView totalText = (TextView) refundDetailChild.findViewById(R.id.tvRefundListDetailItemName);
                    TextView totalPriceText = (TextView) refundDetailChild.findViewById(R.id.tvRefundListDetailCost);
                    View divider = itemView.mDivider;
                    TextView detailHeader = itemView.mDetaiLHeader;
                    // Detail entries flagged as coloured use the highlight colour for both title
                    // and amount; the rest use the default text colour.
                    if (mData.getReportRefundSections().getRefundMethodList().get(mActiveSelectMethod).getRefundDetailObject().getRefundDetails().get(i).isColored()) {
                        totalText.setTextColor(Color.parseColor("#ff4300"));
                        totalPriceText.setTextColor(Color.parseColor("#ff4300"));
                    } else {
                        totalText.setTextColor(Color.parseColor("#222222"));
                        totalPriceText.setTextColor(Color.parseColor("#222222"));
                    }
                    totalText.setText(mData.getReportRefundSections().getRefundMethodList().get(mActiveSelectMethod).getRefundDetailObject().getRefundDetails().get(i).getRefundTotalTitle());
                    totalPriceText.setText(mData.getReportRefundSections().getRefundMethodList().get(mActiveSelectMethod).getRefundDetailObject().getRefundDetails().get(i).getRefundTotalAmountFormatted());
                    if (i == 0) {
                        itemView.mRefundDetailBlock.addView(detailHeader);
                    }
                    itemView.mRefundDetailBlock.addView(totalBlock);
                    if (i == mData.getReportRefundSections().getRefundMethodList().get(mActiveSelectMethod).getRefundDetailObject().getRefundDetails().size() - 1) {
                        divider.setVisibility(View.VISIBLE);
                        itemView.mRefundDetailBlock.addView(divider);
                    }
                }
                // Records the active method's code in the model as the chosen refund method each
                // time the block is rebuilt.
                mData.getReportRefundSections().setChosenRefundMethod(mData.getReportRefundSections().getRefundMethodList().get(mActiveSelectMethod).getCode());

                // Total rows follow the details, and only the first shows the totals heading.
                // Example: two totals give one heading, then two amount and title pairs.
                for (int i = 0; i < mData.getReportRefundSections().getRefundMethodList().get(mActiveSelectMethod).getRefundDetailObject().getRefundTotalList().size(); i++) {

                    View refundTotalChild = LayoutInflater.from(itemView.mItemView.getContext()).inflate(R.layout.element_report_sku_refund_total_item, itemView.mRefundDetailBlock, false);

                    RelativeLayout totalBlock = (RelativeLayout) refundTotalChild.findViewById(R.id.tvRefundListDetailItem);
                    TextView totalHeader = refundTotalChild.findViewById(R.id.tvRefundListTotalHeader);
                    TextView totalCost = (TextView) refundTotalChild.findViewById(R.id.tvRefundListTotalCost);
                    TextView totalDescription = (TextView) refundTotalChild.findViewById(R.id.tvRefundListTotalMethod);

                    if (i == 0) {
                        totalHeader.setVisibility(View.VISIBLE);
                    } else {
                        totalHeader.setVisibility(View.GONE);
                    }
                    totalCost.setText(mData.getReportRefundSections().getRefundMethodList().get(mActiveSelectMethod).getRefundDetailObject().getRefundTotalList().get(i).getRefundTotalAmountFormatted());
                    totalDescription.setText(mData.getReportRefundSections().getRefundMethodList().get(mActiveSelectMethod).getRefundDetailObject().getRefundTotalList().get(i).getRefundTotalTitle());
                    totalCost.setVisibility(View.VISIBLE);
                    totalDescription.setVisibility(View.VISIBLE);
                    itemView.mRefundDetailBlock.addView(totalBlock);
                }
            }

        } else {
            itemView.mLLRefundBlock.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        // Example: three products with no delivery form give 3 + 1 + 0 = 4 rows.
        return mDisplayReportHandleProductLists == null ? 0 : (mDisplayReportHandleProductLists.size() + getHeaderCount() + getReplacementHandleCount());
    }

    private int getReplacementHandleCount() {

        // Returns 1 only when the record has exchange or return items and a delivery section with
        // a time slot list. Otherwise it returns 0, and the product rows start at position 1.
        return ((mData.isHasExchangeSku() || mData.isHasReturnSku()) ? (mData.getDeliveryProductSection() != null && mData.getDeliveryProductSection().getDeliveryTimeSlotLists() != null ? 1 : 0) : 0);
    }

    private int getHeaderCount() {
        return 1;
    }

    private void buildDisplayData() {
        buildHandleProductList();
    }


    private void buildHandleProductList() {

        // Reuses one list and clears it each time, so repeated setData calls replace rows rather
        // than append them.
        if (mDisplayReportHandleProductLists == null) {
            mDisplayReportHandleProductLists = new ArrayList<>();
        }
        mDisplayReportHandleProductLists.clear();
        ReportProductSection reportProductSections = mData.getReportProductSections();
        mReportProductSections = reportProductSections;
        if (reportProductSections != null) {
            // Flattens action, then section, then product, keeping source order. Each row carries
            // its action's section title and its section's description. Example: an action with
            // sections of 1 and 2 products, followed by an action with 1 product, yields 4 rows
            // titled A, A, A, B.
            for (ReportSkuHandleAction action : reportProductSections.getActionLists()) {
                String title = action.getSectionTitle();
                for (ReportSkuSection section : action.getSections()) {
                    String description = section.getDescription();
                    for (ReportSkuHandleProducts product : section.getReportSkuHandleProductsList()) {
                        DisplayProduct displayProduct = new DisplayProduct();
                        displayProduct.mReportSkuHandleProducts = product;
                        displayProduct.mSectionTitle = title;
                        displayProduct.mDescription = description;
                        mDisplayReportHandleProductLists.add(displayProduct);
                    }
                }
            }
        }
    }

    /**
     * Looks up a flat-list row; get throws for an index outside the list, and a blank
     * DisplayProduct is returned only while the list has never been built.
     */
    private DisplayProduct getDisplayProductItem(int position) {
        if (mDisplayReportHandleProductLists != null) {
            return mDisplayReportHandleProductLists.get(position);
        }
        return new DisplayProduct();
    }


    public void setListener(ReportSkuCheckHandleRecyclerAdapter.Listener listener) {
        mListener = listener;
    }

    /**
     * Rows are rebuilt only for non-null data. With null, getItemCount returns 0 while the old
     * rows stay in the list. Views are not refreshed here.
     */
    public void setData(final ReportRefundRecordHandle data) {
        mData = data;
        if (data != null) {
            buildDisplayData();
        }
    }

    /**
     * Stores the out-of-stock flag used by the header error text and keeps the given list
     * reference.
     */
    public void setOOSError(boolean showError, List<OutOfStockContent> mOutOfStockContents) {
        mShowOOSError = showError;
        if (this.mOutOfStockContents == null) {
            this.mOutOfStockContents = new ArrayList<>();
        }
        this.mOutOfStockContents.clear();
        this.mOutOfStockContents = mOutOfStockContents;
    }

    public void showError(boolean showError) {
        mShowError = showError;
    }

    public void setShowNameError(boolean showError) {
        mShowNameError = showError;
    }

    public void setShowContactError(boolean showError) {
        mShowContactError = showError;
    }

    /**
     * Sets the active index without changing any method's selected flag; the header shows details
     * only if the method at that index is already selected in the model.
     */
    public void setActiveSelectMethod(int index) {
        mActiveSelectMethod = index;
    }

    /**
     * Gives the active method's title for product row descriptions, or null when there is no data,
     * no refund section or no active method.
     */
    private String getChoosenRefundTitle() {
        if (mData == null || mData.getReportRefundSections() == null) {
            return null;
        }
        if (mActiveSelectMethod == -1) {
            return null;
        }
        return mData.getReportRefundSections().getRefundMethodList().get(mActiveSelectMethod).getTitle();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(final View itemView) {
            super(itemView);
            // The base holder binds annotated views with ButterKnife, so subclasses only need to
            // call super.
            ButterKnife.bind(this, itemView);
        }
    }

    public class ChildBundleSkuViewHolder extends ViewHolder {

        public ChildBundleSkuViewHolder(View itemView) {
            super(itemView);
        }

        public void bindChildBundSkuViewHolder(int position) {

        }
    }

    public class HeaderViewHolder extends ViewHolder {

        @BindView(R.id.tvHeaderText) protected TextView mTvHeaderText;
        @BindView(R.id.tvDetailHeader) protected TextView mDetaiLHeader;
        @BindView(R.id.tvErrorText) protected TextView mTvError;
        @BindView(R.id.tvErrorNameText) protected TextView mTvErrorNameText;
        @BindView(R.id.tvErrorPhoneText) protected TextView mTvErrorPhoneText;
        @BindView(R.id.tvRefundMessage) protected TextView mTvRefundRemark;
        @BindView(R.id.tvHeaderLineText) protected TextView mTvHeaderLineText;
        @BindView(R.id.tvRefundMethodText) protected TextView mRefundMethodText;
        @BindView(R.id.tvMethodOne) protected TextView mTvMethodOne;
        @BindView(R.id.tvMethodTwo) protected TextView mTvMethodTwo;
        @BindView(R.id.vDivider) protected View mDivider;
        @BindView(R.id.tvSelectorOne) protected TextView mSelectorOne;
        @BindView(R.id.tvSelectorTwo) protected TextView mSelectorTwo;
        @BindView(R.id.llRefundDetailBlock) protected LinearLayout mRefundDetailBlock;
        @BindView(R.id.llMethodOne) protected LinearLayout mLLMethodOneBlock;
        @BindView(R.id.llMethodTwo) protected LinearLayout mLLMethodTwoBlock;
        @BindView(R.id.llRefundBlock) protected LinearLayout mLLRefundBlock;
        @BindView(R.id.ivMethodOne) protected ImageView mIvMethodOne;
        @BindView(R.id.ivMethodTwo) protected ImageView mIvMethodTwo;
        /**
         * Root view, used as the inflation context for detail and total rows.
         */
        View mItemView;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            mItemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tvSelectorOne)
        protected void onMethodOneClick() {
            // Tapping the already active method does nothing. Otherwise method 0 becomes active
            // and its selected flag is flipped, and a newly selected method 0 deselects method 1.
            // Example: after picking method two, tapping method one selects it and clears method
            // two.
            if (mData.getReportRefundSections() != null) {
                if (mActiveSelectMethod == 0) {
                    return;
                }

                mActiveSelectMethod = 0;

                ReportRefundRecordHandle.RefundMethod refundMethod = mData.getReportRefundSections().getRefundMethodList().get(0);

                refundMethod.setSelected(!refundMethod.getSelected());
                if (refundMethod.getSelected() && mData.getReportRefundSections().getRefundMethodList().size() > 1) {
                    mData.getReportRefundSections().getRefundMethodList().get(1).setSelected(false);
                }

            }
            // Rebinds every row so the header detail block and each product row's method title
            // reflect the new choice.
            notifyDataSetChanged();
        }

        @OnClick(R.id.tvSelectorTwo)
        protected void onMethodTwoClick() {
            // Switching to index 1 clears method 0 and flips method 1's flag; the early return
            // means a flip happens only when the active method changes.
            if (mData.getReportRefundSections() != null) {
                if (mActiveSelectMethod == 1) {
                    return;
                }
                mActiveSelectMethod = 1;
                ReportRefundRecordHandle.RefundMethod refundMethod1 = mData.getReportRefundSections().getRefundMethodList().get(0);
                ReportRefundRecordHandle.RefundMethod refundMethod2 = mData.getReportRefundSections().getRefundMethodList().get(1);

                refundMethod1.setSelected(false);

                refundMethod2.setSelected(!refundMethod2.getSelected());
            }
            notifyDataSetChanged();
        }

    }

    public class ReplacementDeliveryFormViewHolder extends ViewHolder {


        @BindView(R.id.tvHeaderLine) protected TextView mTvHeaderLine;
        @BindView(R.id.etContactName) protected EditText mEtContactName;
        @BindView(R.id.etPhoneNumber) protected EditText mEtPhoneNumber;
        @BindView(R.id.tvDeliveryContactName) protected TextView mTvDeliveryContactName;
        @BindView(R.id.tvDeliveryContactPhone) protected TextView mTvDeliveryContactPhone;
        @BindView(R.id.tvAddressNonEditable) protected TextView mTvAddressNonEditable;
        @BindView(R.id.btnSelectTimeSlots) protected HKTVTextView mBtnSelectTimeSlots;
        @BindView(R.id.tvDeliveryMessage) protected TextView mTvDeliveryMessage;
        @BindView(R.id.llReplacementBlockRecord) protected LinearLayout mLLReplacementRecord;

        /**
         * Relies on the base constructor for view binding.
         */
        public ReplacementDeliveryFormViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.btnSelectTimeSlots)
        protected void onSelectTimeSlots() {
            // Passes this row's adapter position; the form sits at position 1 when it is shown.
            if (mListener != null) {
                mListener.onTimeSlotClick(this.getAdapterPosition());
            }
        }
    }

    public class ProductListItemViewHolder extends ViewHolder {

        @BindView(R.id.tvHeaderLine) protected TextView mTvHeader;
        @BindView(R.id.tvSectionDescription) protected TextView mSectionDescription;
        @BindView(R.id.tvSectionHeader) protected TextView mTextViewSectionHeader;
        @BindView(R.id.rvHeaderLine) protected RelativeLayout mRvHeaderLine;

        @BindView(R.id.ivProductImage) protected ImageView mProductImage;
        @BindView(R.id.tvProductName) protected TextView mProductName;

        @BindView(R.id.tvReportProductQuantity) protected TextView mTvReportQty;
        @BindView(R.id.tvReportProductPrice) protected TextView mTvProductPrice;
        @BindView(R.id.tvHandleAction) protected TextView mTvHandleAction;
        @BindView(R.id.llProductCell) protected LinearLayout mProductCell;

        public ProductListItemViewHolder(View itemView) {
            super(itemView);

        }

    }

    /**
     * Pairs one handled product with the section title and description it was listed under;
     * binding reads product data through getReportSkuHandleProducts, not through inherited fields.
     */
    private class DisplayProduct extends ReportSkuHandleProducts {

        public ReportSkuHandleProducts getReportSkuHandleProducts() {
            return mReportSkuHandleProducts;
        }

        private ReportSkuHandleProducts mReportSkuHandleProducts;
        public String mSectionTitle;
        public String mDescription;
    }

}
