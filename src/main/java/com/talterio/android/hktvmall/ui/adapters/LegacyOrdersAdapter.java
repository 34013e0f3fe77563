/*
 * Feeds a list with two sections of order summaries: processing orders first, then completed ones,
 * and each section starts with a header row. Callers pass in both lists with setData and extend
 * them with the append methods as more pages arrive. They record page totals and current pages
 * with setDataPagination, which decides where a load-more button appears. getView maps each flat
 * position onto a header or an order, binds text, colours and buttons into a recycled cell, and
 * sends taps to the Listener or the downloadListener. The Context passed in must be an Activity,
 * because cells are inflated through its layout inflater.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row layout for P processing and C completed orders: row 0 is the processing header, rows 1 to P
 * are processing orders, row P+1 is the completed header, and rows P+2 to P+1+C are completed
 * orders. With P=2 and C=1 the rows are 0 header, 1-2 processing, 3 header and 4 completed.
 */
@Deprecated
public class LegacyOrdersAdapter extends BaseAdapter {

    private Context mContext;
    private int mCollapseSize;
    private String mProcessingTitle;
    private String mCompletedTitle;
    /**
     * Used as a String.format pattern with the order number as its only argument.
     */
    private String mOrderNumberFormat;
    private String mOrderDate;
    private String mOrderStatus;
    private String mTotalMoney;

    /**
     * Held by reference and may be null until setData or an append runs; every count in this class
     * treats null as an empty section.
     */
    private List<OCCOrderIndex> mProcessing;
    private List<OCCOrderIndex> mCompleted;

    /**
     * Totals and current pages start at -1, so both more-button checks compare -1 > -1 and stay
     * false until setDataPagination is called.
     */
    private int mTotalCompletePagination = -1;
    private int mTotalProcessingPagination = -1;

    private int mCurrentCompletedPage = -1;
    private int mCurrentProcessPage = -1;

    private boolean mShowCompleteMoreBtn = false;
    private boolean mShowProcessMoreBtn  = false;


    private Listener mListener;
    private downloadListener mDownloadListener;


    public void setListener(final Listener listener) {
        mListener = listener;
    }

    public void setDownloadListener(final downloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    /**
     * Resolves every label string once up front, so getView only concatenates or formats them.
     */
    public LegacyOrdersAdapter(final Context context, int collapseSize) {
        super();

        mContext = context;
        mCollapseSize = collapseSize;

        mProcessingTitle = mContext.getResources().getString(R.string.account_orders_list_header_processing);
        mCompletedTitle = mContext.getResources().getString(R.string.account_orders_list_header_completed);
        mOrderNumberFormat = mContext.getResources().getString(R.string.account_orders_list_cell_ordernumber);
        mOrderDate = mContext.getResources().getString(R.string.account_orders_list_cell_date);
        mTotalMoney = mContext.getResources().getString(R.string.account_orders_list_cell_total);
        mOrderStatus = mContext.getResources().getString(R.string.orders_page_status);
    }

    /**
     * Only stores the four numbers and does not refresh the list, so the caller must notify the
     * list for the more buttons to move. A section keeps its more button while its total is
     * greater than its current page; for example, total 3 with current 1 shows it.
     */
    public void setDataPagination( int total_complete_orders,
                                   int total_process_orders,
                                   int current_completed_page,
                                   int current_process_page) {
        mTotalCompletePagination = total_complete_orders;
        mTotalProcessingPagination = total_process_orders;
        mCurrentCompletedPage = current_completed_page;
        mCurrentProcessPage = current_process_page;

    }
    /**
     * Keeps the given lists themselves, not copies, so later appends add entries to the caller's
     * lists.
     */
    public void setData(final List<OCCOrderIndex> processing, final List<OCCOrderIndex> completed) {
        mProcessing = processing;
        mCompleted = completed;
    }

    /**
     * Creates a list on first use when setData has not supplied one. A null argument makes addAll
     * throw. Rows shift afterwards, so the caller must refresh the list.
     */
    public void appendCompletedOrder(final List<OCCOrderIndex> completed){
            if (mCompleted == null) {
                mCompleted = new ArrayList<>();
            }
            mCompleted.addAll(completed);
    }

    public void appendProcessingOrder(final List<OCCOrderIndex> processing){
            if (mProcessing == null) {
                mProcessing = new ArrayList<>();
            }
            mProcessing.addAll(processing);
    }

    /**
     * True only when the completed total is strictly greater than the current completed page;
     * equal values mean no more button.
     */
    private boolean shouldShowCompletedMoreBtn(){
        boolean ref = false;
        if (mTotalCompletePagination > mCurrentCompletedPage) {
            ref = true;
        }
        return ref;
    }

    private boolean shouldShowProcessingMoreBtn(){
        boolean ref = false;
        if( mTotalProcessingPagination >mCurrentProcessPage){
            ref = true;
        }
        return ref;
    }

    /**
     * The extra 2 are the two header rows, which are always present, so an adapter with no data
     * still reports two rows, each showing the empty-section text.
     */
    @Override
    public int getCount() {
        int processingCount = mProcessing == null ? 0 : mProcessing.size();
        int completedCount = mCompleted == null ? 0 : mCompleted.size();
        return processingCount + completedCount + 2;
    }

    @Override
    public Object getItem(int position) {
        // Not Support
        return null;
    }

    /**
     * Position doubles as the id, so an order's id changes whenever rows before it shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks the row kind from the position alone, using the current list sizes, then sets every
     * visibility, colour and click handler the cell uses. Recycled cells keep their previous
     * state, so any property left unset here would leak from an earlier row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new cell when there is nothing to recycle or the recycled view has no holder
        // tag. The cast to Activity happens outside the try, so a non-Activity Context throws to
        // the caller.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_orders_cell, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.titleText = (HKTVTextView) convertView.findViewById(R.id.tvTitle);
            holder.nothingText = (HKTVTextView) convertView.findViewById(R.id.tvNothing);
            holder.orderLayout = convertView.findViewById(R.id.llOrder);
            holder.orderNumberText = (HKTVTextView) convertView.findViewById(R.id.tvOrderNumber);
            holder.orderDateText = (HKTVTextView) convertView.findViewById(R.id.tvOrderDate);
            holder.totalText = (HKTVTextView) convertView.findViewById(R.id.tvTotal);
            holder.invoiceBtnIv = (ImageView) convertView.findViewById(R.id.invoiceBtnIv);
            holder.orderHeaderRounderIv = (ImageView) convertView.findViewById(R.id.ivHeaderRounder);
            holder.wrapHeaderTitlell = (LinearLayout) convertView.findViewById(R.id.llWrapHeaderTitle);
            holder.orderStatusTv = (HKTVTextView) convertView.findViewById(R.id.tvOrderStatus);
            holder.reAddCartButtonLL = (LinearLayout) convertView.findViewById(R.id.llReAddCartBtn);
            holder.wrapDownloadInvoiceLL = (LinearLayout) convertView.findViewById(R.id.llWrapDownloadInvoice);
            holder.wrapOrderLayoutLL = (LinearLayout) convertView.findViewById(R.id.llWrapOrderLayout);
            holder.expandBtnLL  = (LinearLayout) convertView.findViewById(R.id.llExpandBtn);
            holder.headerMarginSpacingLine = convertView.findViewById(R.id.vMarginSpacing);
            convertView.setTag(holder);
        }
        // Any exception while binding is caught and printed, and the cell is returned in whatever
        // partly bound state it reached.
        try{

            final ViewHolder holder = (ViewHolder) convertView.getTag();
            // Sizes are read on every call so the row mapping follows lists that grew through the
            // append methods.
            final int totalProcessCount = mProcessing == null ? 0 : mProcessing.size();
            final int totalCompletedCount = mCompleted == null ? 0 : mCompleted.size();

            String title = "";
            boolean showTitle = false;
            boolean showNothing = false;
            boolean completed = false;
            OCCOrderIndex orderIndex = null;
            OCCOrderIndex.OrderPagination compOrderPag = new OCCOrderIndex.OrderPagination();
            OCCOrderIndex.OrderPagination processOrderPag = new OCCOrderIndex.OrderPagination();
            // to show process more btn or completed more btn
            if ( this.shouldShowProcessingMoreBtn() && position == totalProcessCount) {
                // Row P is the last processing order, or the processing header when P is 0, so the
                // button ends that section; with P=3 it appears on row 3.
                mShowProcessMoreBtn = true;
                holder.expandBtnLL.setVisibility(View.VISIBLE);
                holder.expandBtnLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener!=null){
                            mListener.onProcessExpandMoreClick();
                        }
                    }
                });
            }else if( this.shouldShowCompletedMoreBtn() && position == totalProcessCount+1+totalCompletedCount){
                mShowCompleteMoreBtn = true;
                holder.expandBtnLL.setVisibility(View.VISIBLE);
                holder.expandBtnLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener!=null){
                            mListener.onCompletedExpandMoreClick();
                        }
                    }
                });
            }else{
                // Hiding is needed because a recycled cell may still carry a visible more button
                // from the row it last showed.
                holder.expandBtnLL.setVisibility(View.GONE);
                mShowCompleteMoreBtn = false;
                mShowProcessMoreBtn  = false;
            }

            // Rows 0 to P, the header plus P orders, belong to the processing section.
            if (position < totalProcessCount + 1) {
                if (position == 0) {
                    title = mProcessingTitle;
                    holder.titleText.setBackgroundColor(
                            ContextCompat.getColor(mContext, R.color.orders_page_green));
                    holder.orderHeaderRounderIv.setVisibility(View.VISIBLE);
                    holder.orderHeaderRounderIv.setImageResource(R.drawable.ic_orders_page_title_rounded_green);
                    holder.headerMarginSpacingLine.setBackgroundColor(
                            ContextCompat.getColor(mContext, R.color.orders_page_cell_bg_green));
                    showTitle = true;
                    showNothing = totalProcessCount == 0;
                } else {
                    holder.headerMarginSpacingLine.setVisibility(View.GONE);
                    holder.orderHeaderRounderIv.setVisibility(View.GONE);
                    holder.wrapOrderLayoutLL.setBackgroundColor(
                            ContextCompat.getColor(mContext, R.color.orders_page_cell_bg_green));
                    // Row 1 maps to list index 0, so the header row is subtracted.
                    orderIndex = mProcessing.get(position - 1);
                }
            } else if (position == totalProcessCount + 1) {
                // Header of the completed section, marked completed so later code treats it with
                // grey styling.
                title = mCompletedTitle;
                holder.titleText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orders_page_grey));
                holder.orderHeaderRounderIv.setVisibility(View.VISIBLE);
                holder.orderHeaderRounderIv.setImageResource(R.drawable.ic_orders_page_title_rounded_grey);
                holder.headerMarginSpacingLine.setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.orders_page_background_grey));
                showTitle = true;
                showNothing = totalCompletedCount == 0;
                completed = true;
            } else {
                holder.orderHeaderRounderIv.setVisibility(View.GONE);
                holder.wrapOrderLayoutLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orders_page_background_grey));
                // Subtracts the P processing rows and both headers; with P=3, row 5 reads
                // completed index 0.
                orderIndex = mCompleted.get(position - totalProcessCount - 2);
                completed = true;
            }

            // Header rows hide the order wrapper, and order rows hide the header parts; each bind
            // sets both sides because recycled cells keep earlier visibility.
            if (showTitle) {
                holder.headerMarginSpacingLine.setVisibility(View.VISIBLE);
                holder.wrapHeaderTitlell.setVisibility(View.VISIBLE);
                holder.wrapOrderLayoutLL.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(title);
            } else {
                holder.wrapOrderLayoutLL.setVisibility(View.VISIBLE);
                holder.wrapHeaderTitlell.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.GONE);
                holder.headerMarginSpacingLine.setVisibility(View.GONE);
            }

            // Empty-section text appears only on a header whose list is empty. It is green on the
            // processing header at row 0 and grey on the completed header.
            if (showNothing) {
                holder.nothingText.setVisibility(View.VISIBLE);
                holder.nothingText.setBackgroundColor(position == 0 ?
                        ContextCompat.getColor(mContext, R.color.orders_page_cell_bg_green) :
                        ContextCompat.getColor(mContext, R.color.orders_page_background_grey) );
            } else {
                holder.nothingText.setVisibility(View.GONE);
            }

            // orderIndex stays null on header rows, so only order rows fill these fields; headers
            // hide the order layout instead.
            if (orderIndex != null) {
                holder.orderLayout.setVisibility(View.VISIBLE);

                holder.orderDateText.setText(mOrderDate + " : " + orderIndex.date);

                holder.orderStatusTv.setText(mOrderStatus + " : " + orderIndex.transactionDescription);
                holder.totalText.setText(mTotalMoney + " : " + orderIndex.priceValueFormatted);
                holder.orderNumberText.setText(String.format(mOrderNumberFormat, orderIndex.orderNumber));
                // Completed orders get one invoice icon and processing orders another.
                holder.invoiceBtnIv.setBackgroundResource(completed?
                        R.drawable.ic_download_all_invoice : R.drawable.ic_download_invoice_summary);

                // Anonymous listeners can capture only final values, so this row's order number,
                // section flag and entry are copied here.
                final String fOrderNumber = orderIndex.orderNumber;
                final boolean fCompleted = completed;
                final OCCOrderIndex tempOrderIndex = orderIndex;
                boolean showInvoiceBtn = orderIndex.showInvoiceBtn;
                boolean showReAddCartBtn = orderIndex.showReAddCartBtn;
                // The status line shows only with a non-empty description. A status of fail in any
                // letter case turns it red and anything else black; the colour is set each time so
                // a recycled cell drops an old red.
                if (!TextUtils.isEmpty(orderIndex.transactionDescription)) {
                    // if status is fail , show red color font
                    if ("fail".equalsIgnoreCase(orderIndex.transactionStatus)){
                        holder.orderStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.orders_page_warning_red));
                    } else {
                        holder.orderStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.orders_page_black));
                    }
                    holder.orderStatusTv.setVisibility(View.VISIBLE);

                }
                else {
                    holder.orderStatusTv.setVisibility(View.GONE);
                }

                // Both action areas start hidden so a recycled cell loses buttons from its
                // previous row, and at most one is then shown.
                holder.reAddCartButtonLL.setVisibility(View.GONE);
                holder.wrapDownloadInvoiceLL.setVisibility(View.GONE);
                // Re-add-to-cart is offered only on completed orders flagged for it and takes
                // precedence, so a completed order with both flags shows only the cart button.
                if (completed && showReAddCartBtn) {
                    holder.reAddCartButtonLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onAddCartClick(tempOrderIndex.orderNumber);
                            }
                        }
                    });
                    holder.reAddCartButtonLL.setVisibility(View.VISIBLE);
                } else if (showInvoiceBtn) {
                    holder.wrapDownloadInvoiceLL.setVisibility(View.VISIBLE);
                    holder.wrapDownloadInvoiceLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDownloadListener != null) {
                                mDownloadListener.onClick(fOrderNumber);
                            }
                        }
                    });
                }

                // Tapping the order reports its number and whether it came from the completed
                // section.
                holder.orderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(fOrderNumber, fCompleted);
                        }
                    }
                });

            } else {
                holder.orderLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the cell's child views in the view tag so a recycled cell skips repeated findViewById
     * lookups.
     */
    private static class ViewHolder {
        public HKTVTextView titleText;
        public HKTVTextView nothingText;
        public View orderLayout;
        public HKTVTextView orderNumberText;
        public HKTVTextView orderDateText;
        public HKTVTextView totalText;
        public ImageView orderHeaderRounderIv;
        public ImageView invoiceBtnIv;
        public HKTVTextView orderStatusTv;
        public LinearLayout wrapHeaderTitlell;
        public LinearLayout reAddCartButtonLL;
        public LinearLayout wrapDownloadInvoiceLL;
        public LinearLayout wrapOrderLayoutLL;
        public LinearLayout expandBtnLL;
        public View headerMarginSpacingLine;
    }


    /**
     * Callbacks for order taps, re-adding a completed order to the cart, and the two more buttons.
     * Every call site checks for null first, so leaving it unset just ignores those taps.
     */
    public interface Listener {
        void onClick(final String orderNumber, boolean completed);
        void onAddCartClick(final String orderNumber);
        void onCompletedExpandMoreClick();
        void onProcessExpandMoreClick();
    }


    /**
     * Separate callback used only by the invoice download area; it receives the tapped order's
     * number.
     */
    public interface downloadListener {
        void onClick(final String orderNumber);
    }
}
