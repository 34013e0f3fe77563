/*
 * Shows an order list as RecyclerView rows driven by a flat list of integer row-type codes, which
 * is rebuilt from three sources: today's delivered order numbers, processing orders and completed
 * orders, plus two next-page flags. appendOrders and setTodayDeliveredOrderNumbers change that
 * state, call buildItemViewTypeList, then refresh the whole list. onCreateViewHolder builds a view
 * for each row type and attaches callbacks that do not depend on position. onBindViewHolder turns
 * an adapter position back into a data index by subtracting the first position of that row type,
 * so each item type must form one unbroken run. setBottomSpaces relies on the bottom spacer being
 * the last row.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.orderlist.OrderListOrderItemView;
import com.talterio.android.hktvmall.ui.views.hktv.orderlist.OrderListSectionHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.orderlist.OrderListTodayDeliveredHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.orderlist.OrderListTodayDeliveredItemView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;


public class OrdersAdapter extends RecyclerView.Adapter {

    /**
     * Limits row-type ints to the constants below; with SOURCE retention the check exists only at
     * compile and lint time.
     */
    @IntDef({VIEW_TYPE_TODAY_DELIVERED_HEADER, VIEW_TYPE_DELIVERED_TODAY_ITEM, VIEW_TYPE_PROCESSING_ORDERS_HEADER, VIEW_TYPE_PROCESSING_ORDERS_ITEM, VIEW_TYPE_PROCESSING_ORDERS_MORE,
            VIEW_TYPE_COMPLETED_ORDERS_HEADER, VIEW_TYPE_COMPLETED_ORDERS_ITEM, VIEW_TYPE_COMPLETED_ORDERS_MORE, VIEW_TYPE_ORDERS_NO_RECORD, VIEW_TYPE_BOTTOM_SPACES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {}

    /**
     * These codes are what mItemViewTypeList stores and getItemViewType returns;
     * onCreateViewHolder turns any other value into an empty View.
     */
    public static final int VIEW_TYPE_TODAY_DELIVERED_HEADER = 1;
    public static final int VIEW_TYPE_DELIVERED_TODAY_ITEM = 2;
    public static final int VIEW_TYPE_PROCESSING_ORDERS_HEADER = 3;
    public static final int VIEW_TYPE_PROCESSING_ORDERS_ITEM = 4;
    public static final int VIEW_TYPE_PROCESSING_ORDERS_MORE = 5;
    public static final int VIEW_TYPE_COMPLETED_ORDERS_HEADER = 6;
    public static final int VIEW_TYPE_COMPLETED_ORDERS_ITEM = 7;
    public static final int VIEW_TYPE_COMPLETED_ORDERS_MORE = 8;
    public static final int VIEW_TYPE_ORDERS_NO_RECORD = 9;
    public static final int VIEW_TYPE_BOTTOM_SPACES = 10;

    /**
     * Holds one entry per adapter row, in display order, so its size is the item count and an
     * entry's index is the adapter position.
     */
    private List<Integer> mItemViewTypeList = new ArrayList<>();

    /**
     * Null and empty both hide the today section; the list is read by index when its rows are
     * bound.
     */
    private List<String> mTodayDeliveredOrderNumberList;
    /**
     * Stays null until appendOrders receives a non-null processing list; later pages are appended
     * to it.
     */
    private List<OCCOrderIndex> mProcessingOrders;
    private List<OCCOrderIndex> mCompletedOrders;
    /**
     * Each appendOrders call overwrites both flags; they decide whether a "more" row follows each
     * section.
     */
    private boolean mHasProcessingOrderNextPage;
    private boolean mHasCompletedOrderNextPage;

    /**
     * -1 keeps the spacer at the height it got when created; any other value is applied as its
     * height on bind.
     */
    private int mBottomSpaces = -1;

    private Listener mListener;
    private downloadListener mDownloadListener ;

    /**
     * Rows always come in this order: today header and items, processing header, processing items
     * or one no-record row, optional processing more, then the same for completed, then the bottom
     * spacer. Example: 2 today numbers, 3 processing orders, no completed orders and a processing
     * next page give [1,2,2,3,4,4,4,5,6,9,10], 11 rows.
     */
    private void buildItemViewTypeList() {
        mItemViewTypeList.clear();

        // With both lists null there are no rows at all, even when today's numbers are set, so no
        // headers and no spacer either.
        if (mProcessingOrders == null && mCompletedOrders == null) {
            // All records return empty
            // Let the consumer decide which message to be shown, only return an empty list here
            return;
        }

        // Today's delivered orders only shown if there are records
        if (mTodayDeliveredOrderNumberList != null && !mTodayDeliveredOrderNumberList.isEmpty()) {
            mItemViewTypeList.add(VIEW_TYPE_TODAY_DELIVERED_HEADER);
            // Collections.nCopies adds one row code per order number without copying the data; the
            // data is looked up by index on bind.
            mItemViewTypeList.addAll(Collections.nCopies(mTodayDeliveredOrderNumberList.size(), VIEW_TYPE_DELIVERED_TODAY_ITEM));
        }

        // Processing orders section
        // Always show processing orders header view
        mItemViewTypeList.add(VIEW_TYPE_PROCESSING_ORDERS_HEADER);
        // A null list and an empty list both give a single no-record row under the header.
        if (mProcessingOrders != null && !mProcessingOrders.isEmpty()) {
            // Show all processing order items
            mItemViewTypeList.addAll(Collections.nCopies(mProcessingOrders.size(), VIEW_TYPE_PROCESSING_ORDERS_ITEM));
        } else {
            // processing orders sections have no record, add no record view
            mItemViewTypeList.add(VIEW_TYPE_ORDERS_NO_RECORD);
        }
        // Show "show more" only if has more processing orders to be retrieved
        if (mHasProcessingOrderNextPage) {
            // When the section has no records but the flag is set, the "more" row follows the
            // no-record row.
            mItemViewTypeList.add(VIEW_TYPE_PROCESSING_ORDERS_MORE);
        }

        // Completed Orders Section
        // Always show completed orders header view
        mItemViewTypeList.add(VIEW_TYPE_COMPLETED_ORDERS_HEADER);
        if (mCompletedOrders != null && !mCompletedOrders.isEmpty()) {
            // Show all completed order items
            mItemViewTypeList.addAll(Collections.nCopies(mCompletedOrders.size(), VIEW_TYPE_COMPLETED_ORDERS_ITEM));
        } else {
            // completed orders sections have no record, add no record view
            mItemViewTypeList.add(VIEW_TYPE_ORDERS_NO_RECORD);
        }
        // Show "show more" only if has more completed orders to be retrieved
        if (mHasCompletedOrderNextPage) {
            mItemViewTypeList.add(VIEW_TYPE_COMPLETED_ORDERS_MORE);
        }
        // Added last in every non-empty build, which setBottomSpaces depends on when it refreshes
        // the last position.
        mItemViewTypeList.add(VIEW_TYPE_BOTTOM_SPACES); // always add bottom spaces
    }

    /**
     * The first card gets a full top margin and the rest a quarter; the last card gets a full
     * bottom margin and the rest three quarters. With a 16px margin, the gap between two cards is
     * 12 + 4 = 16px, the same as the outer edges; a single card (index 0, count 1) gets 16 on both
     * sides. It changes the card's existing params object, which must be FrameLayout.LayoutParams
     * for the cast to work, and returns it.
     */
    private FrameLayout.LayoutParams getFineTurnedLayoutParamForOrderItems(OrderListOrderItemView orderListOrderItemView, int index, int itemCount) {
        int margin = orderListOrderItemView.getResources().getDimensionPixelSize(R.dimen.order_list_order_item_view_margin);
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) orderListOrderItemView.getRootLayoutCardView().getLayoutParams();
        if (index == 0) {
            frameLayoutParams.topMargin = margin;
        } else {
            // The cast truncates: a 10px margin gives a 2px top margin and a 7px bottom margin, so
            // the gap is 9px.
            frameLayoutParams.topMargin = (int) (margin / 4f);
        }
        if (index >= itemCount - 1) {
            frameLayoutParams.bottomMargin = margin;
        } else {
            frameLayoutParams.bottomMargin = (int) (margin / 4f * 3);
        }
        return frameLayoutParams;
    }

    /**
     * Append processing orders, completed orders & has next pages data into adapter
     * @param processingOrders Processing Orders List. Note: skip the update of data view by put null into this field. Use for empty processing records case
     * @param completedOrders Completed Orders List. Note: skip the update of data view by put null into this field.
     * @param hasProcessingOrderNextPage Whether has more paginated data to retrieve of processing orders. Mark a sign of when to show "more" view in list.
     * @param hasCompletedOrderNextPage Whether has more paginated data to retrieve of completed orders. Mark a sign of when to show "more" view in list.
     */
    public void appendOrders(List<OCCOrderIndex> processingOrders, List<OCCOrderIndex> completedOrders,
                             boolean hasProcessingOrderNextPage, boolean hasCompletedOrderNextPage) {
        // A null argument leaves that list as it was, still null if never set. A non-null empty
        // list creates it, which keeps the list from returning zero rows.
        if (processingOrders != null) {
            if (mProcessingOrders == null) {
                mProcessingOrders = new ArrayList<>();
            }
            // Pages accumulate: new orders are appended after earlier ones, and duplicates are not
            // filtered out.
            mProcessingOrders.addAll(processingOrders);
        }
        if (completedOrders != null) {
            if (mCompletedOrders == null) {
                mCompletedOrders = new ArrayList<>();
            }
            mCompletedOrders.addAll(completedOrders);
        }
        // The flags are set even when both list arguments are null.
        mHasProcessingOrderNextPage = hasProcessingOrderNextPage;
        mHasCompletedOrderNextPage = hasCompletedOrderNextPage;
        buildItemViewTypeList();
        // Refreshes everything, because headers, no-record rows and every later position can
        // shift.
        notifyDataSetChanged();
    }

    /**
     * Returns the position of the first row of that type, or -1 when the type is absent.
     */
    public int getFirstIndexOfItemViewType(int viewType) {
        return mItemViewTypeList.indexOf(viewType);
    }

    @Override
    public int getItemCount() {
        return mItemViewTypeList.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs are plain positions, so a row's ID changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    @ViewType
    public int getItemViewType(int position) {
        return mItemViewTypeList.get(position);
    }

    public String getTodayDeliveredDateText() {
        // Formats the current server timestamp as yyyy/MM/dd in Joda's default time zone.
        return new DateTime(ServerTimeUtils.getCurrentTimestamp()).toString("yyyy/MM/dd");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        @ViewType int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_DELIVERED_TODAY_ITEM:
                OrderListTodayDeliveredItemView todayDeliveredItemView = (OrderListTodayDeliveredItemView) viewHolder.itemView;
                // Today items start right after their header; with the first item at position 1,
                // position 2 gives index 1.
                int index = position - mItemViewTypeList.indexOf(VIEW_TYPE_DELIVERED_TODAY_ITEM);
                String orderNumber = mTodayDeliveredOrderNumberList.get(index);
                // Builds an order object that carries only the order number, so the general
                // onClick callback can handle today's rows as well.
                OCCOrderIndex order = new OCCOrderIndex();
                order.orderNumber = orderNumber;
                // Only rows after the first show a divider above them.
                todayDeliveredItemView.setShowDivider(index > 0);
                todayDeliveredItemView.setOrderNumber(orderNumber);
                // Set again on each bind so a recycled view reports the order it now shows.
                todayDeliveredItemView.setOnCheckNowClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClick(order);
                    }
                });
                break;
            case VIEW_TYPE_PROCESSING_ORDERS_HEADER:
                OrderListSectionHeaderView processingOrdersSectionHeaderView = (OrderListSectionHeaderView) viewHolder.itemView;
                processingOrdersSectionHeaderView.updateViews(R.drawable.ic_order_list_section_processing_order, R.string.order_list_section_processing_orders,
                        processingOrdersSectionHeaderView.getContext().getResources().getColor(R.color.app_green));
                break;
            case VIEW_TYPE_PROCESSING_ORDERS_ITEM:
                OrderListOrderItemView processingOrderItemView = (OrderListOrderItemView) viewHolder.itemView;
                // Get start index of processing order recycler view type position, then calculate real
                // order item position
                int startIndex = mItemViewTypeList.indexOf(VIEW_TYPE_PROCESSING_ORDERS_ITEM);
                index = position - startIndex;
                final OCCOrderIndex orderIndex = mProcessingOrders.get(index);
                if (orderIndex != null) {
                    // Changes the shared order object held in mProcessingOrders; completed orders
                    // are flagged true in the same way.
                    orderIndex.orderCompleted = false;
                }
                processingOrderItemView.updateViews(orderIndex, false);
                processingOrderItemView.setOnClickListener(v -> {
                    if (mListener != null && orderIndex != null) {
                        mListener.onClick(orderIndex);
                    }
                });

                // Fine-tune item margins
                FrameLayout.LayoutParams frameLayoutParams = getFineTurnedLayoutParamForOrderItems(processingOrderItemView, index, mProcessingOrders.size());
                // Must run on every bind, since a recycled card may have held first- or last-item
                // margins.
                processingOrderItemView.getRootLayoutCardView().setLayoutParams(frameLayoutParams);
                break;
            case VIEW_TYPE_PROCESSING_ORDERS_MORE:
                // Both "more" row types inflate the same layout and differ only in which callback
                // the button fires.
                viewHolder.itemView.findViewById(R.id.btnShowMore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onProcessExpandMoreClick();
                        }
                    }
                });
                break;
            case VIEW_TYPE_COMPLETED_ORDERS_HEADER:
                ((OrderListSectionHeaderView) viewHolder.itemView).updateViews(R.drawable.ic_order_list_section_completed_order, R.string.order_list_section_completed_orders,
                        Color.parseColor("#666666"));
                break;
            case VIEW_TYPE_COMPLETED_ORDERS_ITEM:
                OrderListOrderItemView completedOrderItemView = (OrderListOrderItemView) viewHolder.itemView;
                // Get start index of completed order recycler view type position, then calculate real
                // order item position
                startIndex = mItemViewTypeList.indexOf(VIEW_TYPE_COMPLETED_ORDERS_ITEM);
                index = position - startIndex;
                // The index is relative to the completed run, so it counts from 0 for the first
                // completed item.
                final OCCOrderIndex orderIndexFinal = mCompletedOrders.get(index);
                if (orderIndexFinal != null) {
                    orderIndexFinal.orderCompleted = true;
                }
                completedOrderItemView.updateViews(orderIndexFinal, true);
                completedOrderItemView.setOnClickListener(view -> {
                    if (mListener != null && orderIndexFinal != null) {
                        mListener.onClick(orderIndexFinal);
                    }
                });

                // Fine-tune item margins
                frameLayoutParams = getFineTurnedLayoutParamForOrderItems(completedOrderItemView, index, mCompletedOrders.size());
                completedOrderItemView.getRootLayoutCardView().setLayoutParams(frameLayoutParams);
                break;
            case VIEW_TYPE_COMPLETED_ORDERS_MORE:
                viewHolder.itemView.findViewById(R.id.btnShowMore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onCompletedExpandMoreClick();
                        }
                    }
                });
                break;
            case VIEW_TYPE_BOTTOM_SPACES:
                if (mBottomSpaces != -1) {
                    // This cast relies on the spacer getting RecyclerView.LayoutParams in
                    // onCreateViewHolder.
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                    layoutParams.height = mBottomSpaces;
                    viewHolder.itemView.setLayoutParams(layoutParams);
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, @ViewType int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_TODAY_DELIVERED_HEADER:
                OrderListTodayDeliveredHeaderView orderListTodayDeliveredHeaderView = new OrderListTodayDeliveredHeaderView(viewGroup.getContext());
                view = orderListTodayDeliveredHeaderView;
                ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 16dp turned into pixels by the screen density; at density 2.0 that is 32px.
                layoutParams.topMargin = (int) (16 * viewGroup.getResources().getDisplayMetrics().density);
                view.setLayoutParams(layoutParams);
                // The date text is set only when the header view is created, because this row type
                // has no bind step.
                orderListTodayDeliveredHeaderView.setDateText(getTodayDeliveredDateText());
                break;
            case VIEW_TYPE_DELIVERED_TODAY_ITEM:
                view = new OrderListTodayDeliveredItemView(viewGroup.getContext());
                break;
            case VIEW_TYPE_COMPLETED_ORDERS_ITEM:
                OrderListOrderItemView completedOrderItemView = new OrderListOrderItemView(viewGroup.getContext());
                view = completedOrderItemView;
                // Invoice downloads from completed rows report isCompleteSection as true; the
                // processing view below reports false and is otherwise wired the same way.
                completedOrderItemView.setOnOrderItemClickListener(new OrderListOrderItemView.OnOrderItemClickListener() {
                    @Override
                    public void onReAddToCartClick(String orderNumber) {
                        if (mListener != null) {
                            mListener.onAddCartClick(orderNumber);
                        }
                    }

                    @Override
                    public void onAccessThreeDigitCodePage(OCCOrderIndex occOrderIndex) {
                        if (mListener != null) {
                            mListener.onAccessThreeDigitCodePage(occOrderIndex);
                        }
                    }

                    @Override
                    public void onDownloadInvoiceClick(String orderNumber) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onClick(orderNumber, true);
                        }
                    }
                });
                break;
            case VIEW_TYPE_PROCESSING_ORDERS_ITEM:
                OrderListOrderItemView processingOrderItemView = new OrderListOrderItemView(viewGroup.getContext());
                view = processingOrderItemView;
                processingOrderItemView.setOnOrderItemClickListener(new OrderListOrderItemView.OnOrderItemClickListener() {
                    @Override
                    public void onReAddToCartClick(String orderNumber) {
                        if (mListener != null) {
                            mListener.onAddCartClick(orderNumber);
                        }
                    }

                    @Override
                    public void onAccessThreeDigitCodePage(OCCOrderIndex occOrderIndex) {
                        if (mListener != null) {
                            mListener.onAccessThreeDigitCodePage(occOrderIndex);
                        }
                    }

                    @Override
                    public void onDownloadInvoiceClick(String orderNumber) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onClick(orderNumber, false);
                        }
                    }
                });
                break;
            case VIEW_TYPE_PROCESSING_ORDERS_HEADER:
            case VIEW_TYPE_COMPLETED_ORDERS_HEADER:
                OrderListSectionHeaderView orderListSectionHeaderView = new OrderListSectionHeaderView(viewGroup.getContext());
                view = orderListSectionHeaderView;
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = (int) (16 * viewGroup.getResources().getDisplayMetrics().density);
                view.setLayoutParams(layoutParams);
                break;
            case VIEW_TYPE_COMPLETED_ORDERS_MORE:
            case VIEW_TYPE_PROCESSING_ORDERS_MORE:
                // Inflating with attachToRoot false gives the view layout params from the XML for
                // this parent without adding it to the parent.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_order_list_order_show_more, viewGroup, false);
                break;
            case VIEW_TYPE_ORDERS_NO_RECORD:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_order_list_order_no_record, viewGroup, false);
                break;
            case VIEW_TYPE_BOTTOM_SPACES:
                view = new View(viewGroup.getContext());
                // The spacer starts as tall as the RecyclerView at creation time, which is 0 if
                // the list has not been laid out yet.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewGroup.getHeight()));
                break;
            default:
                view = new View(viewGroup.getContext());
                break;
        }
        // Manually apply default layout params
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // An empty anonymous subclass is enough because binding reads everything through itemView.
        return new RecyclerView.ViewHolder(view) {};
    }

    public void setBottomSpaces(int bottomSpaces) {
        mBottomSpaces = bottomSpaces;
        // Rebinds only the last row, which is the spacer when the list has rows, so the new height
        // is applied.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setDownloadListener( downloadListener listener) {
        mDownloadListener = listener;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface downloadListener {
        void onClick(String orderNumber, boolean isCompleteSection) ;
    }

    public interface Listener {
        void onClick(OCCOrderIndex orderIndex);
        void onProcessExpandMoreClick();
        void onCompletedExpandMoreClick();
        void onAddCartClick(String orderNumber);
        void onAccessThreeDigitCodePage(OCCOrderIndex occOrderIndex);
    }

    /**
     * Set today's delivered order number into the list
     * @param todayDeliveredOrderNumberList empty value must be set as empty array. null values will be ignored
     *                                      Basic empty check is required before calling this method
     */
    public void setTodayDeliveredOrderNumbers(List<String> todayDeliveredOrderNumberList) {
        // The caller's list reference is stored as given, and all rows are rebuilt, so adding or
        // removing the today section shifts every later position.
        mTodayDeliveredOrderNumberList = todayDeliveredOrderNumberList;
        buildItemViewTypeList();
        notifyDataSetChanged();
    }
}
