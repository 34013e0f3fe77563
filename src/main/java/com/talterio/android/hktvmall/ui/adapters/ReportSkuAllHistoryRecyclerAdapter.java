/*
 * Shows the history of reported products as rows of a RecyclerView, one row per product, all built
 * from a single cell layout. setData flattens each summary's products into one original list and
 * copies the summary's case number, delivery detail and replacement number onto every product. It
 * then derives a filter status for each product and fills the visible list. setQuery and
 * setActionQuery rebuild the visible list through executeQuery. Binding fills each cell and writes
 * typed descriptions back onto the product. Cell clicks go to the Listener, and the freeze list
 * and the input flag tie the supplement clicks to later binds.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ElementReportSkuHistoryCellBinding;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuHistoryProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuSummary;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuSupplementData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.reportskurevamp.ReportSkuAllHistoryFragment;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthRelativeLayout;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ReportSkuAllHistoryRecyclerAdapter extends RecyclerView.Adapter<ReportSkuAllHistoryRecyclerAdapter.ViewHolder> {

    /**
     * Supplies the resources for every string lookup during binding and the context for the
     * dialogs; onSupplementSaveClick does nothing while it is null.
     */
    private Activity mActivity;

    /**
     * The filtered rows that are actually shown. It holds the same product objects as
     * mSummaryOriginalList, so a description or quota changed through a row also changes the
     * original entry. It stays null until setData runs, and getItemCount reports 0 until then.
     */
    private List<ReportSkuHistoryProduct> mDisplayProducts;
    /**
     * Every product of every summary, flattened in summary order. setData clears and refills it,
     * and executeQuery always filters from this list rather than from the visible one.
     */
    private List<ReportSkuHistoryProduct> mSummaryOriginalList;
    /**
     * Product details are drawn only when this is non-null, which means setData has accepted a
     * non-null list.
     */
    private List<ReportSkuSummary> mReportSkuSummary;
    private String mOrderCode;

    /**
     * Compared case-insensitively with each entry of a product's action list; the empty string
     * lets every product pass. It also picks the heading text and colour shown above the first
     * row.
     */
    private String mActionQuery = "";
    /**
     * Compared case-insensitively with each product's derived filter status; the empty string
     * (Filter_ALL) accepts every status.
     */
    private String mStatusQuery = "";

    private int mActionCount = 0;
    /**
     * Set true when a supplement input opens and false when a save is confirmed. Binding greys a
     * cell's backgrounds only when this is true and the cell's position is also in
     * mFreezeIndexList.
     */
    public boolean mSupplementInputing = false;

    /**
     * Holds a per-bind result on the adapter itself. Only the branches for one action and for
     * several actions reset it, and the cancel-link check reads it right after them in the same
     * bind.
     */
    private boolean mCsSpeicalTrigger = false;
    private int mFreezeIndex = -1;

    private Listener mListener;
    /**
     * Adapter positions whose supplement input block is open. onSupplementClick adds to it, the
     * upload callback removes from it, and binding shows the input block and hides the supplement
     * button for any position found here.
     */
    private List<Integer> mFreezeIndexList = new ArrayList<>();
    /**
     * The fragment on which a HistoryListener is registered when a supplement save is confirmed.
     */
    private ReportSkuAllHistoryFragment mFragment;

    /**
     * Filter statuses that buildDisplayWithCorrectStatus writes onto products. The empty
     * Filter_ALL also acts as the "no status filter" value in executeQuery, and a product given
     * Filter_ALL matches no specific status filter.
     */
    private static final String Filter_ALL = "";
    private static final String Filter_REQUESTED = "REQUESTED";
    private static final String Filter_ACCEPTED = "ACCEPTED";
    private static final String Filter_REJECTED_COMPLETED = "REJECTED";
    private static final String Filter_REPLACEMENT_COMPLETED = "REPLACEMENT_COMPLETED";

    /**
     * Raw status codes from the product. The switches in setupStatusMessageConvert and
     * buildDisplayWithCorrectStatus match them exactly, while the REQUESTED checks during binding
     * ignore case.
     */
    private static final String STATUS_REQUESTED = "REQUESTED";
    private static final String STATUS_ACCPETED_BY_SYS = "ACCEPTED_BY_SYS";
    private static final String STATUS_OUT_OF_STOCK = "OUT_OF_STOCK";
    private static final String STATUS_REJECTED = "REJECTED";
    private static final String STATUS_REPLACEMENT_ACCEPTED = "REPLACEMENT_ACCEPTED";
    private static final String STATUS_REPLACEMENT_COMPLETED = "REPLACEMENT_COMPLETED";
    private static final String STATUS_REFUND_ACCEPTED = "REFUND_ACCEPTED";
    private static final String STATUS_REFUND_COMPLETED = "REFUND_COMPLETED";
    private static final String STATUS_REFUND_RETURN_ACCEPTED = "REFUND_RETURN_ACCEPTED";
    private static final String STATUS_CANCELLED_BY_SYS = "CANCELLED_BY_SYS";
    private static final String STATUS_CANCELLED_BY_CUSTOMER = "CANCELLED_BY_CUSTOMER";

    /**
     * Single action values as they appear in a product's action list. The ACTION_FILTER_ constants
     * share the same text, so switches and filters can use either set.
     */
    private static final String ACTION_REFUND = "refund";
    private static final String ACTION_REPLACEMENT = "replacement";
    private static final String ACTION_RETURN = "return";
    private static final String ACTION_FILTER_ALL = "";
    private static final String ACTION_FILTER_CSHELP = "csSpecial";
    private static final String ACTION_FILTER_REFUND = "refund";
    private static final String ACTION_FILTER_RETURN = "return";
    private static final String ACTION_FILTER_REPLACEMENT = "replacement";

    /**
     * Keys for drawHandleDetailView. The keys for two actions are the first two entries joined
     * together, for example "refund" + "return" gives "refundreturn", "return" + "replacement"
     * gives "returnreplacement", and "replacement" + "return" gives "replacementreturn".
     */
    private static final String ACTION_HANDLE_REFUND = "refund";
    private static final String ACTION_HANDLE_REFUND_RETURN = "refundreturn";
    private static final String ACTION_HANDLE_CS = "csSpecial";
    private static final String ACTION_HANDLE_REPLACEMENT = "replacement";
    private static final String ACTION_HANDLE_RETURN_REPLACEMENT = "returnreplacement";
    private static final String ACTION_HANDLE_RETURN_REPLACEMENT_REVISE = "replacementreturn";

    private String mReturnAddress= "";

    /**
     * No data is loaded here, so getItemCount stays 0 and no rows appear until setData is called.
     */
    public ReportSkuAllHistoryRecyclerAdapter(Activity activity, ReportSkuAllHistoryFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    /**
     * Returns the layout id itself as the view type, so onCreateViewHolder can switch on it and
     * build the binding-backed holder for every position.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.element_report_sku_history_cell;
    }

    /**
     * Only the binding-backed holder gets content. A plain ViewHolder from the default inflate
     * branch is left exactly as inflated.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder instanceof ReportHistoryListViewHolder) {
            bindReportHistoryListViewHolder((ReportHistoryListViewHolder)holder, position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // The default branch inflates whatever layout id arrives as the view type into a plain
        // holder with no view references.
        switch (viewType) {
            case R.layout.element_report_sku_history_cell:
                ElementReportSkuHistoryCellBinding binding = ElementReportSkuHistoryCellBinding.inflate(layoutInflater, parent, false);
                holder = new ReportHistoryListViewHolder(binding);
                break;
            default:
                holder = new ViewHolder(layoutInflater
                        .inflate(viewType, parent, false));
                break;
        }

        return holder;
    }

    /**
     * Redraws one cell completely from the product at this position, so a recycled cell shows
     * nothing from its last product. The order matters: the old watcher is detached before any
     * text is set, and the new watcher is attached last.
     */
    private void bindReportHistoryListViewHolder(ReportHistoryListViewHolder holder, final int position) {
        // Detaching the previous watcher first stops the description setText below from being
        // written into the product of the position this view showed before.
        if (holder.mDescriptionWatcher != null)
            holder.mDescriptionEt.removeTextChangedListener(holder.mDescriptionWatcher);

        // Acts as a flag: 0 when the position is not in the freeze list, 1 when it is. Duplicate
        // entries in the list still give 1.
        int supplementingFreezePosition = 0;
        for (Integer freezePosition : mFreezeIndexList) {
            if (freezePosition == position)
                supplementingFreezePosition = 1;
        }

        // The filtered-count heading belongs to the first row only; every other row hides it.
        holder.mTvFilteredCount.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // When nothing passes the filters, the cell shows only the no-result text and returns
        // before any product is read.
        if (mDisplayProducts.size() == 0) {
            holder.mTvNothingResult.setVisibility(View.VISIBLE);
            holder.mLLReportHistoryBlock.setVisibility(View.GONE);
            holder.mTvFilteredCount.setVisibility(View.GONE);
            return;
        } else {
            holder.mTvNothingResult.setVisibility(View.GONE);
            holder.mLLReportHistoryBlock.setVisibility(View.VISIBLE);
        }

        // The heading is formatted with getItemCount, which is the number of visible rows after
        // filtering. With three visible rows and the action query "refund", the refund string is
        // formatted with 3. An action query outside these five cases leaves whatever heading text
        // and colour the recycled view already had.
        switch (mActionQuery) {
            case ACTION_FILTER_ALL:
                holder.mTvFilteredCount.setTextColor(Color.BLACK);
                holder.mTvFilteredCount.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_require_all), getItemCount()));
                break;
            case ACTION_FILTER_RETURN:
                holder.mTvFilteredCount.setTextColor(Color.parseColor("#3a993a"));
                holder.mTvFilteredCount.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_require_return), getItemCount()));
                break;
            case ACTION_FILTER_REPLACEMENT:
                holder.mTvFilteredCount.setTextColor(Color.parseColor("#3a993a"));
                holder.mTvFilteredCount.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_require_replacement), getItemCount()));
                break;
            case ACTION_FILTER_REFUND:
                holder.mTvFilteredCount.setTextColor(Color.parseColor("#3a993a"));
                holder.mTvFilteredCount.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_require_refund), getItemCount()));
                break;
            case ACTION_FILTER_CSHELP:
                holder.mTvFilteredCount.setTextColor(Color.parseColor("#3a993a"));
                holder.mTvFilteredCount.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_require_cshelp), getItemCount()));
                break;
        }

        if(mReportSkuSummary != null) {
            ReportSkuHistoryProduct product = getItem(position);
            // The supplement button needs three things: status REQUESTED in any case, a positive
            // quota, and a position that is not frozen. A requested product with quota 1 shows it;
            // after one upload the quota drops to 0 and the button stays hidden.
            holder.mLLSupplementInputBlock.setVisibility(supplementingFreezePosition != 0 ? View.VISIBLE : View.GONE);
            holder.mLLSupplementBtn.setVisibility(product.getStatusCode().equalsIgnoreCase(STATUS_REQUESTED) &&
                    product.getResupplementQuota() > 0 && supplementingFreezePosition == 0 ? View.VISIBLE : View.GONE);

            // Product Display
            holder.mProductImage.setVisibility(View.VISIBLE);
            // The product's image value is turned into a loadable link by OCCUtils before loading.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(product.getImage()), holder.mProductImage);
            holder.mTvProductName.setText(product.getName());
            holder.mTvProductQuantity.setText(String.format(mActivity.getResources().getString(R.string.report_sku_step1_quantity), product.getQuantity()));

            // Shows the raw status code first. setupStatusMessageConvert replaces this text later
            // for every code it knows.
            holder.mTvStatus.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_status), product.getStatusCode()));
            holder.mTvStatusLastUpdatedTime.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_status_updated_time), product.getStatusUpdateTime()));
            holder.mTvCaseNumber.setText(String.format(mActivity.getResources().getString(R.string.report_sku_finish_case_number), product.getCaseNumber()));
            holder.mTvReportProductPrice.setText(product.getTotalPriceFormatted());

            holder.mTvTypeOfProblem.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_type_of_problem), product.getReportReason()));

            // Rebuilds the cancel link text with one underline over its whole length on every
            // bind, starting from the view's current text.
            SpannableString content = new SpannableString(holder.mTvCancelReportItem.getText());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            holder.mTvCancelReportItem.setText(content);

            // Shows the comment of the first supplement entry, which is the original report. The
            // line is hidden when the list is null or empty.
            if (product.getReportSkuSupplementDatasList() == null || product.getReportSkuSupplementDatasList().size() == 0) {
                holder.mTvStatusOfProblem.setVisibility(View.GONE);
            } else {
                holder.mTvStatusOfProblem.setVisibility(View.VISIBLE);
                holder.mTvStatusOfProblem.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_stauts_of_problem),
                        product.getReportSkuSupplementDatasList().get(0).getComment()));
            }


            // Both tags are hidden first and then shown by the number of actions. An empty list
            // leaves both tags hidden and draws no detail row.
            if (product.getActionType() != null) {
                holder.mfilterTagOne.setVisibility(View.GONE);
                holder.mfilterTagTwo.setVisibility(View.GONE);

                // With one action, the raw action text is shown first and then replaced for the
                // four known values. Return and replacement both use the replacement short label
                // for the handle method line. An unknown value keeps the raw text and the recycled
                // background and colour.
                if (product.getActionType().size() == 1) {
                    holder.mfilterTagOne.setText(product.getActionType().get(0));
                    holder.mfilterTagOne.setVisibility(View.VISIBLE);
                    mCsSpeicalTrigger = false;

                    switch (product.getActionType().get(0)) {
                        case ACTION_REFUND:
                            holder.mfilterTagOne.setBackgroundResource(R.drawable.bg_element_report_history_status_tag_refund);
                            holder.mfilterTagOne.setText(mActivity.getResources().getString(R.string.report_sku_report_history_method_refund));
                            holder.mfilterTagOne.setTextColor(Color.parseColor("#222222"));
                            holder.mTvHandleMethod.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_handle_method), mActivity.getResources().getString(R.string.report_sku_report_history_method_refund_shorten)));
                            break;
                        case ACTION_RETURN:
                            holder.mfilterTagOne.setBackgroundResource(R.drawable.bg_element_report_history_status_tag_return);
                            holder.mfilterTagOne.setText(mActivity.getResources().getString(R.string.report_sku_report_history_method_return));
                            holder.mTvHandleMethod.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_handle_method), mActivity.getResources().getString(R.string.report_sku_report_history_method_replacement_shorten)));
                            holder.mfilterTagOne.setTextColor(Color.WHITE);
                            break;
                        case ACTION_REPLACEMENT:
                            holder.mfilterTagOne.setBackgroundResource(R.drawable.bg_element_report_history_status_tag_replacement);
                            holder.mfilterTagOne.setText(mActivity.getResources().getString(R.string.report_sku_report_history_method_replacement));
                            holder.mTvHandleMethod.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_handle_method), mActivity.getResources().getString(R.string.report_sku_report_history_method_replacement_shorten)));
                            holder.mfilterTagOne.setTextColor(Color.WHITE);
                            break;
                        case ACTION_FILTER_CSHELP:
                            holder.mfilterTagOne.setBackgroundResource(R.drawable.bg_element_report_history_status_tag_cshelp);
                            holder.mfilterTagOne.setText(mActivity.getResources().getString(R.string.report_sku_report_history_method_cshelp));
                            holder.mTvHandleMethod.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_handle_method), mActivity.getResources().getString(R.string.report_sku_report_history_method_cshelp)));
                            holder.mfilterTagOne.setTextColor(Color.WHITE);
                            mCsSpeicalTrigger = true;
                            break;
                    }

                    // Fills the detail row for the single action, for example a refund line for
                    // "refund" or the fixed customer-service text for "csSpecial".
                    drawHandleDetailView(holder, product.getActionType().get(0), product);

                } else if (product.getActionType().size() > 1) {
                    // With more than one action, only the first two entries get tags. The first
                    // entry's switch sets the handle method label, and for refund it uses the
                    // refund-return short label.
                    holder.mfilterTagOne.setVisibility(View.VISIBLE);
                    holder.mfilterTagTwo.setVisibility(View.VISIBLE);

                    switch (product.getActionType().get(0)) {
                        case ACTION_FILTER_REFUND:
                            holder.mfilterTagOne.setBackgroundResource(R.drawable.bg_element_report_history_status_tag_refund);
                            holder.mfilterTagOne.setText(mActivity.getResources().getString(R.string.report_sku_report_history_method_refund));
                            holder.mTvHandleMethod.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_handle_method), mActivity.getResources().getString(R.string.report_sku_report_history_method_refund_return_shorten)));
                            holder.mfilterTagOne.setTextColor(Color.parseColor("#222222"));
                            break;
                        case ACTION_FILTER_RETURN:
                            holder.mfilterTagOne.setBackgroundResource(R.drawable.bg_element_report_history_status_tag_return);
                            holder.mfilterTagOne.setText(mActivity.getResources().getString(R.string.report_sku_report_history_method_return));
                            holder.mTvHandleMethod.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_handle_method), mActivity.getResources().getString(R.string.report_sku_report_history_method_replacement_shorten)));
                            holder.mfilterTagOne.setTextColor(Color.WHITE);
                            break;
                        case ACTION_FILTER_REPLACEMENT:
                            holder.mfilterTagOne.setBackgroundResource(R.drawable.bg_element_report_history_status_tag_replacement);
                            holder.mfilterTagOne.setText(mActivity.getResources().getString(R.string.report_sku_report_history_method_replacement));
                            holder.mTvHandleMethod.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_handle_method), mActivity.getResources().getString(R.string.report_sku_report_history_method_replacement_shorten)));
                            holder.mfilterTagOne.setTextColor(Color.WHITE);
                            break;
                        case ACTION_FILTER_CSHELP:
                            holder.mfilterTagOne.setBackgroundResource(R.drawable.bg_element_report_history_status_tag_cshelp);
                            holder.mfilterTagOne.setText(mActivity.getResources().getString(R.string.report_sku_report_history_method_cshelp));
                            holder.mTvHandleMethod.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_handle_method), mActivity.getResources().getString(R.string.report_sku_report_history_method_cshelp)));
                            holder.mfilterTagOne.setTextColor(Color.WHITE);
                            break;
                    }


                    // The second tag changes the handle method label only when the second action
                    // is csSpecial; every other second action leaves the label set by the first.
                    switch (product.getActionType().get(1)) {
                        case ACTION_FILTER_REFUND:
                            holder.mfilterTagTwo.setBackgroundResource(R.drawable.bg_element_report_history_status_tag_refund);
                            holder.mfilterTagTwo.setText(mActivity.getResources().getString(R.string.report_sku_report_history_method_refund));
                            holder.mfilterTagTwo.setTextColor(Color.parseColor("#222222"));
                            break;
                        case ACTION_FILTER_RETURN:
                            holder.mfilterTagTwo.setBackgroundResource(R.drawable.bg_element_report_history_status_tag_return);
                            holder.mfilterTagTwo.setTextColor(Color.WHITE);
                            holder.mfilterTagTwo.setText(mActivity.getResources().getString(R.string.report_sku_report_history_method_return));
                            break;
                        case ACTION_FILTER_REPLACEMENT:
                            holder.mfilterTagTwo.setBackgroundResource(R.drawable.bg_element_report_history_status_tag_replacement);
                            holder.mfilterTagTwo.setTextColor(Color.WHITE);
                            holder.mfilterTagTwo.setText(mActivity.getResources().getString(R.string.report_sku_report_history_method_replacement));
                            break;
                        case ACTION_FILTER_CSHELP:
                            holder.mfilterTagTwo.setBackgroundResource(R.drawable.bg_element_report_history_status_tag_cshelp);
                            holder.mfilterTagTwo.setText(mActivity.getResources().getString(R.string.report_sku_report_history_method_cshelp));
                            holder.mTvHandleMethod.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_handle_method), mActivity.getResources().getString(R.string.report_sku_report_history_method_cshelp)));
                            holder.mfilterTagTwo.setTextColor(Color.WHITE);
                            break;
                    }

                    // After this loop the trigger is true when any entry in the action list is
                    // csSpecial, in whichever order it appears.
                    mCsSpeicalTrigger = false;
                    for (String detail: product.getActionType()) {
                        if (ACTION_FILTER_CSHELP.equalsIgnoreCase(detail)) {
                            drawHandleDetailView(holder, detail, product);
                            mCsSpeicalTrigger = true;
                        }
                    }

                    // With no csSpecial entry, the first two actions are joined into one key. For
                    // ["refund","return"] the key is "refundreturn", which draws the refund,
                    // address and time lines. A key with no matching case leaves the detail block
                    // empty.
                    if (!mCsSpeicalTrigger) {
                        drawHandleDetailView(holder, product.getActionType().get(0) + product.getActionType().get(1) , product);
                    }
                }

            }

            // The cancel link shows only for a REQUESTED product that is not handled by customer
            // service.
            if (product.getStatusCode().equalsIgnoreCase(STATUS_REQUESTED) && !mCsSpeicalTrigger) {
                holder.mTvCancelReportItem.setVisibility(View.VISIBLE);
            } else {
                holder.mTvCancelReportItem.setVisibility(View.GONE);
            }

            // Display Status UI Control
            holder.mTvStatusOfProblem.setBackgroundResource((supplementingFreezePosition != 0 && mSupplementInputing) ?
                    R.drawable.bg_element_report_sku_history_problem_desc_grey : R.drawable.bg_element_report_sku_history_problem_desc_white);

            // Grey backgrounds need both a frozen position and the global input flag. A confirmed
            // save clears the flag, so frozen cells turn white again while their input block stays
            // open until the upload callback runs.
            holder.mTvTypeOfProblem.setBackgroundResource((supplementingFreezePosition != 0 && mSupplementInputing) ?
                    R.drawable.bg_element_report_sku_history_problem_desc_grey : R.drawable.bg_element_report_sku_history_problem_desc_white);

            holder.mHandleMethodBlock.setBackgroundResource((supplementingFreezePosition != 0 && mSupplementInputing) ?
                    R.drawable.bg_element_report_sku_history_problem_desc_grey : R.drawable.bg_element_report_sku_history_problem_desc_white);

            // These three calls run after the action handling. setupStatusMessageConvert
            // overwrites the status text set earlier, and setupPickupCodeButton reads the action
            // list again.
            setupStatusBackgroundUI(holder, product);

            setupStatusMessageConvert(holder, product);

            setupPickupCodeButton(holder, product);

            // add image
            RoundedImageView[] uploadView = new RoundedImageView[]{holder.mUploadImage1, holder.mUploadImage2, holder.mUploadImage3, holder.mUploadImage4, holder.mUploadImage5};
            // Slot n, from 1 to 5, uses array index n-1. The thumbnail map decides whether the
            // picture shows, and the delete icon shows only when the uploaded-image map has a
            // non-empty value under the same key.
            ImageView[] deleteView = new ImageView[]{holder.mUploadDelete1, holder.mUploadDelete2, holder.mUploadDelete3, holder.mUploadDelete4, holder.mUploadDelete5};

            for (int n = 1; n <= 5; n++) {
                setThumbnail(uploadView[n-1], product.getThumbnailImage().get(n, ""));
                if (product.getUploadedImage().get(n, "").equals(""))
                    deleteView[n-1].setVisibility(View.GONE);
                else
                    deleteView[n-1].setVisibility(View.VISIBLE);
            }

            // The rows from the previous bind are removed first so a recycled cell does not pile
            // up supplement rows.
            holder.mSupplementBlock.removeAllViews();
            // Each supplement entry becomes one inflated row. Entry 0 is the original report and
            // later entries are numbered supplements.
            for (int i = 0; product.getReportSkuSupplementDatasList() != null && i < product.getReportSkuSupplementDatasList().size(); i++) {
                ReportSkuSupplementData supplementData = product.getReportSkuSupplementDatasList().get(i);
                // Holds the five image views of this supplement row in display order.
                RoundedImageView[] supplementImageView = new RoundedImageView[5];
                
                View item = LayoutInflater.from(holder.mItemView.getContext()).inflate(R.layout.element_report_sku_history_supplement_cell, holder.mSupplementBlock, false);
                LinearLayout llUploadedImage = item.findViewById(R.id.llUploadedImage);
                TextView tvUploadImageTitle = item.findViewById(R.id.tvUploadImageTitle);
                supplementImageView[0] = item.findViewById(R.id.ivImageListOne);
                supplementImageView[1] = item.findViewById(R.id.ivImageListTwo);
                supplementImageView[2] = item.findViewById(R.id.ivImageListThree);
                supplementImageView[3] = item.findViewById(R.id.ivImageListFour);
                supplementImageView[4] = item.findViewById(R.id.ivImageListFive);
                LinearLayout llSupplementText = item.findViewById(R.id.llSupplementText);
                // Supplement rows follow the same grey-or-white rule as the main blocks of the
                // cell.
                llSupplementText.setBackgroundResource((supplementingFreezePosition != 0 && mSupplementInputing) ?
                        R.drawable.bg_element_report_sku_history_problem_desc_grey : R.drawable.bg_element_report_sku_history_problem_desc_white);
                llUploadedImage.setBackgroundResource((supplementingFreezePosition != 0 && mSupplementInputing) ?
                        R.drawable.bg_element_report_sku_history_problem_desc_grey : R.drawable.bg_element_report_sku_history_problem_desc_white);
                
                // Entry 0 hides its text line because its comment already appears in the
                // status-of-problem line. Entry 1 uses the "once" string, and entry i from 2
                // upward uses the numbered string with i, so entry 3 is formatted with 3. A null
                // comment hides the line.
                TextView tvSupplementText = item.findViewById(R.id.tvSupplementText);
                // set title text
                if (supplementData.getComment() != null) {
                    if (i == 0)
                        llSupplementText.setVisibility(View.GONE);
                    
                    if (i == 1) {
                        tvSupplementText.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_supplement_text_once), supplementData.getComment()));
                    } else {
                        tvSupplementText.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_supplement_text_dynamic), i, supplementData.getComment()));
                    }
                } else {
                    llSupplementText.setVisibility(View.GONE);
                }

                // set images
                if (supplementData.getThumbnailImage() != null) {
                    // Thumbnails are checked before remote image lists, so an entry that has both
                    // shows only its thumbnails.
                    llUploadedImage.setVisibility(View.VISIBLE);
                    if (i > 5)
                        return;
                    
                    // The image title follows the same numbering as the text: "uploaded image" for
                    // entry 0, "once" for entry 1, and the numbered string with i from entry 2.
                    if (i == 0) {
                        tvUploadImageTitle.setText(mActivity.getResources().getString(R.string.report_sku_report_history_uploaded_image));
                    } else if (i == 1) {
                        tvUploadImageTitle.setText(mActivity.getResources().getString(R.string.report_sku_report_history_supplement_photo_once));
                    } else {
                        tvUploadImageTitle.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_supplement_photo_dynamic), i));
                    }
                    
                    // At most five thumbnails are drawn, read with 0-based keys 0 to 4. The
                    // product's own thumbnails above use keys 1 to 5.
                    for (int n = 0; n < supplementData.getThumbnailImage().size() && n <= 4; n++) {
                        setThumbnail(supplementImageView[n], supplementData.getThumbnailImage().get(n, ""));
                    }
                } else if (supplementData.getImageLists() != null && supplementData.getImageLists().size() != 0) {
                    llUploadedImage.setVisibility(View.VISIBLE);
                    for (int n = 0; n < supplementData.getImageLists().size() && n <= 4; n++) {
                        if (i == 0) {
                            tvUploadImageTitle.setText(mActivity.getResources().getString(R.string.report_sku_report_history_uploaded_image));
                        } else if (i == 1) {
                            tvUploadImageTitle.setText(mActivity.getResources().getString(R.string.report_sku_report_history_supplement_photo_once));
                        } else {
                            tvUploadImageTitle.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_supplement_photo_dynamic), i));
                        }
                        
                        supplementImageView[n].setVisibility(View.VISIBLE);
                        HKTVImageUtils.loadImage(OCCUtils.getImageLink(product.getReportSkuSupplementDatasList().get(i).getImageLists().get(n)), supplementImageView[n]);
                    }

                } else {
                    // With neither thumbnails nor remote images, the whole image area of the row
                    // is hidden.
                    llUploadedImage.setVisibility(View.GONE);
                }

                holder.mSupplementBlock.addView(item);
            }

            // add description
            if (product.getDescription() != null) {
                // The stored description is restored, or the field is cleared, before the new
                // watcher is attached, so this change is not written back.
                holder.mDescriptionEt.setText(product.getDescription());
            } else {
                holder.mDescriptionEt.getText().clear();
            }
            // The watcher from the previous bind is removed at the start of the bind, so a
            // recycled EditText carries only the watcher for this position.
            holder.mDescriptionWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // The position is captured when the cell is bound. Because the visible and
                // original lists share product objects, the write also updates the product in the
                // original list.
                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field is stored too, so deleting all the text clears the
                    // description on the product.
                    mDisplayProducts.get(position).setDescription(s.toString());
                }
            };
            holder.mDescriptionEt.addTextChangedListener(holder.mDescriptionWatcher);
        }
    }

    /**
     * Inflates one detail row and fills up to three lines chosen by the key. The row replaces
     * whatever the dynamic block held before, and a missing delivery detail or address leaves the
     * address empty.
     */
    private void drawHandleDetailView(ReportHistoryListViewHolder holder, String type, ReportSkuHistoryProduct products) {
        View item = LayoutInflater.from(holder.mItemView.getContext()).inflate(R.layout.element_report_sku_history_handle_method_list_item, holder.mLLHandleBlockDynamic, false);
        LinearLayout allCell = item.findViewById(R.id.llHandleDetailRow);
        TextView tvHandleMethodDetail = item.findViewById(R.id.tvHandleMethodDetail);
        TextView tvHandleMethodDetailTwo = item.findViewById(R.id.tvHandleMethodDetailTwo);
        TextView tvHandleMethodDetailThree  = item.findViewById(R.id.tvHandleMethodDetailThree);
        String address = "";

        if (products.getDeliveryDetail() != null && products.getDeliveryDetail().getAddress() != null)
            address = products.getDeliveryDetail().getAddress();

        tvHandleMethodDetail.setVisibility(View.GONE);
        tvHandleMethodDetailTwo.setVisibility(View.GONE);
        tvHandleMethodDetailThree.setVisibility(View.GONE);
        // The block is cleared before the switch, so a key with no case leaves it empty rather
        // than keeping an older row.
        holder.mLLHandleBlockDynamic.removeAllViews();

        switch (type) {
            // A refund shows one line built from the refund message, or from an empty value when
            // the message is null.
            case ACTION_HANDLE_REFUND:
                tvHandleMethodDetail.setVisibility(View.VISIBLE);
                tvHandleMethodDetail.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_refund_detail), products.getRefundMessage()!= null ? products.getRefundMessage() : ""));

                holder.mLLHandleBlockDynamic.addView(allCell);
                break;
            // A refund with return shows three lines: the refund message, the return address and
            // the delivery time, each falling back to empty when missing.
            case ACTION_HANDLE_REFUND_RETURN:
                tvHandleMethodDetail.setVisibility(View.VISIBLE);
                tvHandleMethodDetailTwo.setVisibility(View.VISIBLE);
                tvHandleMethodDetailThree.setVisibility(View.VISIBLE);
                tvHandleMethodDetail.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_refund_detail), products.getRefundMessage()!= null ? products.getRefundMessage() : ""));
                tvHandleMethodDetailTwo.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_return_address), address));
                tvHandleMethodDetailThree.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_return_time), products.getDeliverTime()!= null ? products.getDeliverTime() : ""));
                holder.mLLHandleBlockDynamic.addView(allCell);
                break;
            // Both orders of return and replacement show the same two lines, the replacement
            // address and the delivery time.
            case ACTION_HANDLE_RETURN_REPLACEMENT:
            case ACTION_HANDLE_RETURN_REPLACEMENT_REVISE:
                tvHandleMethodDetail.setVisibility(View.VISIBLE);
                tvHandleMethodDetailTwo.setVisibility(View.VISIBLE);

                tvHandleMethodDetail.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_replacement_address), address));
                tvHandleMethodDetailTwo.setText(String.format(mActivity.getResources().getString(R.string.report_sku_report_history_replacement_time), products.getDeliverTime()!= null ? products.getDeliverTime() : ""));
                
                holder.mLLHandleBlockDynamic.addView(allCell);
                break;
            // A customer-service case shows one fixed line and no product data.
            case ACTION_HANDLE_CS:
                tvHandleMethodDetail.setVisibility(View.VISIBLE);
                tvHandleMethodDetail.setText(mActivity.getResources().getString(R.string.report_sku_status_handle_by_cs));

                holder.mLLHandleBlockDynamic.addView(allCell);
                break;
        }
    }

    /**
     * The receival code view is shown only when the action list contains "replacement" in exactly
     * that case. For ["return","replacement"] it is visible.
     */
    private void setupPickupCodeButton(ReportHistoryListViewHolder holder, ReportSkuHistoryProduct product) {
        holder.mTvQrCode.setVisibility(View.GONE);
        if (product.getActionType().contains(ACTION_HANDLE_REPLACEMENT))
            holder.mTvQrCode.setVisibility(View.VISIBLE);
    }

    /**
     * The status block colour follows the derived filter status. A product whose filter status is
     * Filter_ALL keeps whatever background the recycled view already had.
     */
    private void setupStatusBackgroundUI(ReportHistoryListViewHolder holder, ReportSkuHistoryProduct product) {
        // it's filterStatus not code
        switch (product.getFitlerStatus()) {
            case Filter_REQUESTED:
                holder.mLLStatusBlock.setBackgroundResource(R.drawable.bg_element_report_sku_history_status_block_request);
                break;

            case Filter_ACCEPTED:
                holder.mLLStatusBlock.setBackgroundResource(R.drawable.bg_element_report_sku_history_status_block_accept);
                break;

            case Filter_REPLACEMENT_COMPLETED:
                holder.mLLStatusBlock.setBackgroundResource(R.drawable.bg_element_report_sku_history_status_block_completed);
                break;

            case Filter_REJECTED_COMPLETED:
                holder.mLLStatusBlock.setBackgroundResource(R.drawable.bg_element_report_sku_history_status_block_rejected);
                break;
        }
    }

    /**
     * Replaces the raw status text with a readable message, using an exact, case-sensitive match.
     * Most messages include the responsible party, and a code with no case keeps the text set
     * earlier during binding.
     */
    private void setupStatusMessageConvert(ReportHistoryListViewHolder holder, ReportSkuHistoryProduct product) {
        switch (product.getStatusCode()) {
            case STATUS_ACCPETED_BY_SYS:
                holder.mTvStatus.setText(mActivity.getResources().getString(R.string.report_sku_status_handle_by_cs));
                break;

            case STATUS_OUT_OF_STOCK:
                holder.mTvStatus.setText(mActivity.getResources().getString(R.string.report_sku_status_handle_common_status_oos));
                break;

            case STATUS_REJECTED:
                holder.mTvStatus.setText(String.format(mActivity.getResources().getString(R.string.report_sku_status_handle_by_shop_rejected), product.getResponsibleParty()));
                break;

            case STATUS_REPLACEMENT_ACCEPTED:
                holder.mTvStatus.setText(String.format(mActivity.getResources().getString(R.string.report_sku_status_handle_by_shop_replacement_accepted), product.getResponsibleParty()));
                break;

            case STATUS_REPLACEMENT_COMPLETED:
                holder.mTvStatus.setText(String.format(mActivity.getResources().getString(R.string.report_sku_status_handle_by_shop_replacement_completed), product.getResponsibleParty()));
                break;

            case STATUS_REFUND_ACCEPTED:
                holder.mTvStatus.setText(String.format(mActivity.getResources().getString(R.string.report_sku_status_handle_by_shop_refund_accepted), product.getResponsibleParty()));
                break;

            case STATUS_REFUND_COMPLETED:
                holder.mTvStatus.setText(mActivity.getResources().getString(R.string.report_sku_status_handle_common_status_refund_commpleted));
                break;

            case STATUS_REFUND_RETURN_ACCEPTED:
                holder.mTvStatus.setText(String.format(mActivity.getResources().getString(R.string.report_sku_status_handle_by_shop_refund_return_accepted), product.getResponsibleParty()));
                break;

            case STATUS_REQUESTED:
                holder.mTvStatus.setText(String.format(mActivity.getResources().getString(R.string.report_sku_status_handle_by_shop_request), product.getResponsibleParty()));
                break;

            case STATUS_CANCELLED_BY_SYS:
                holder.mTvStatus.setText(String.format(mActivity.getResources().getString(R.string.report_sku_status_handle_by_shop_cancel), product.getResponsibleParty()));
                break;

            case STATUS_CANCELLED_BY_CUSTOMER:
                holder.mTvStatus.setText(mActivity.getResources().getString(R.string.report_sku_status_handle_common_self_canceled));
                break;
        }
    }

    /**
     * Rebuilds the visible list from the original list and redraws everything. A product must
     * first match the status filter, unless that filter is empty. With an empty action filter, the
     * product is added once as soon as its action list has any entry, so a product with no actions
     * is never added. Otherwise, the product is added once for each action entry that matches.
     */
    public void executeQuery() {
        mDisplayProducts.clear();

        for (int i = 0; i < mSummaryOriginalList.size(); i++) {
            // Example: status "ACCEPTED" and action "refund" with a product whose filter status is
            // ACCEPTED and whose actions are ["refund","return"] adds that product once, through
            // its first entry.
            if (mStatusQuery.equalsIgnoreCase(Filter_ALL)) {
                for (int j = 0; j < mSummaryOriginalList.get(i).getActionType().size(); j++) {
                    if (mActionQuery.equalsIgnoreCase(Filter_ALL)) {
                        mDisplayProducts.add(mSummaryOriginalList.get(i));
                        break;
                    } else if (mSummaryOriginalList.get(i).getActionType().get(j).equalsIgnoreCase(mActionQuery)) {
                        mDisplayProducts.add(mSummaryOriginalList.get(i));
                    }
                }
            } else {
                if (mSummaryOriginalList.get(i).getFitlerStatus().equalsIgnoreCase(mStatusQuery)) {
                    for (int j = 0; j < mSummaryOriginalList.get(i).getActionType().size(); j++) {
                        if (mActionQuery.equalsIgnoreCase(Filter_ALL)) {
                            mDisplayProducts.add(mSummaryOriginalList.get(i));
                            break;
                        } else if (mSummaryOriginalList.get(i).getActionType().get(j).equalsIgnoreCase(mActionQuery)) {
                            mDisplayProducts.add(mSummaryOriginalList.get(i));
                        }
                    }
                }
            }
        }

        // notifyDataSetChanged redraws every row, including the count heading on the first row.
        mActionCount = mDisplayProducts.size();

        notifyDataSetChanged();

    }

    /**
     * Ignores a query equal to the current one, compared without case, so repeated taps do not
     * rebuild the list.
     */
    public void setActionQuery(String type) {
        if (mActionQuery.equalsIgnoreCase(type))
            return;

        mActionQuery = type;
        executeQuery();
    }

    /**
     * The status is stored even before data arrives. While the visible list is still null, the
     * method returns without filtering.
     */
    public void setQuery(String type) {
        mStatusQuery = type;
        if (mDisplayProducts == null)
            return;

        mDisplayProducts.clear();

        executeQuery();
    }

    private void setThumbnail(RoundedImageView imageView, String path) {
        if (path.equals("")) {
            imageView.setImageResource(android.R.color.transparent);
            imageView.setVisibility(View.GONE);
        } else {

            String imagePath = path;
            if (!imagePath.contains("file://")) {
                imagePath = String.format("file://%s", imagePath);
            }
            HKTVImageUtils.loadImage(imagePath, imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a new empty product when the list is null or the position is negative, for example
     * the -1 that getAdapterPosition reports when a holder has no position. A position past the
     * end still reaches List.get and throws.
     */
    public ReportSkuHistoryProduct getItem(int position) {
        if (mDisplayProducts == null || position < 0) {
            return new ReportSkuHistoryProduct();  // safe guard
        }

        return mDisplayProducts.get(position);
    }

    @Override
    public int getItemCount() {
        if (mDisplayProducts != null)
            return mDisplayProducts.size();
        return 0;
    }

    /**
     * A null list is ignored and the current data is kept. Each product receives its summary's
     * request number as the case number. Delivery detail and replacement number are copied only
     * when present, so values already on the product otherwise stay.
     */
    public void setData(List<ReportSkuSummary> summaryValues, String orderCode) {
        // safeguard
        if (summaryValues == null)
            return;

        mReportSkuSummary = summaryValues;
        mOrderCode = orderCode;

        if (mSummaryOriginalList == null)
            mSummaryOriginalList = new ArrayList<>();

        // Clearing first makes a repeated call replace the rows instead of adding to them.
        mSummaryOriginalList.clear();

        for (ReportSkuSummary values : summaryValues) {
            List<ReportSkuHistoryProduct> products = values.getProducts();
            for (ReportSkuHistoryProduct histryProduct: products) {
                histryProduct.setCaseNumber(values.getRequestNumber());
                if (values.getDeliveryDetail() != null)
                    histryProduct.setDeliveryDetail(values.getDeliveryDetail());
                if (!StringUtils.isNullOrEmpty(values.getReplacementNumber()))
                    histryProduct.setReplacementNumber(values.getReplacementNumber());
                mSummaryOriginalList.add(histryProduct);
            }
        }

        // This derives the filter statuses and refills the visible list with the products.
        // executeQuery is not called, so the current queries apply only on the next filter change.
        buildDisplayWithCorrectStatus();
    }

    /**
     * Stores the flag and the index without notifying, so the change shows on the next bind.
     */
    public void setSupplementInputing(boolean supplementInputing, int freezeIndex) {
        mSupplementInputing = supplementInputing;
        mFreezeIndex = freezeIndex;
    }

    /**
     * Returns the full flattened list, not the filtered rows on screen.
     */
    public List<ReportSkuHistoryProduct> getDisplayList() {
        return mSummaryOriginalList;
    }

    /**
     * The listener may stay null; every click handler checks for that before calling it.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public String getActionQuery() {
        return mActionQuery;
    }

    /**
     * Creates the visible list on first use and maps each raw status to a filter status.
     * REFUND_COMPLETED and OUT_OF_STOCK map to the REPLACEMENT_COMPLETED group, and an unknown
     * code maps to Filter_ALL. Every product is then added with no filtering.
     */
    private void buildDisplayWithCorrectStatus() {
        if (mDisplayProducts == null)
            mDisplayProducts = new ArrayList<>();

        if (mSummaryOriginalList == null)
            return;

        // mDisplayProducts is cleared first, then every product is added again.
        mDisplayProducts.clear();
        for (ReportSkuHistoryProduct product: mSummaryOriginalList) {
            // mapping type
            switch (product.getStatusCode()) {
                case STATUS_REQUESTED:
                case STATUS_ACCPETED_BY_SYS:
                    product.setFilterStatus(Filter_REQUESTED);
                    break;

                case STATUS_REPLACEMENT_COMPLETED:
                case STATUS_REFUND_COMPLETED:
                case STATUS_OUT_OF_STOCK:
                    product.setFilterStatus(Filter_REPLACEMENT_COMPLETED);
                    break;

                case STATUS_REPLACEMENT_ACCEPTED:
                case STATUS_REFUND_ACCEPTED:
                case STATUS_REFUND_RETURN_ACCEPTED:
                    product.setFilterStatus(Filter_ACCEPTED);
                    break;

                case STATUS_CANCELLED_BY_SYS:
                case STATUS_REJECTED:
                case STATUS_CANCELLED_BY_CUSTOMER:
                    product.setFilterStatus(Filter_REJECTED_COMPLETED);
                    break;

                default:
                    product.setFilterStatus(Filter_ALL);
                    break;
            }

            mDisplayProducts.add(product);
        }

        // The count matches the number of products in the original list, because nothing is
        // filtered at this step.
        mActionCount = mDisplayProducts.size();
    }

    /**
     * The holder used by the default inflate branch; it keeps only the item view.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds nothing to ViewHolder.
     */
    protected class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the cell's views from the binding and wires each click once, when the holder is
     * created. Each handler looks up its product through getAdapterPosition when the click
     * happens, so a recycled holder acts on its current position.
     */
    protected class ReportHistoryListViewHolder extends ViewHolder {
        // Report History Block UI
        protected LinearLayout mLLReportHistoryBlock;
        protected TextView mTvNothingResult;

        protected TextView mTvCaseNumber;
        protected TextView mTvFilteredCount;


        protected TextView mfilterTagOne;
        protected TextView mfilterTagTwo;

        // Report History Cancel Report Block UI
        protected TextView mTvCancelReportItem;

        // Report History Product UI
        protected LinearLayout mLLProductCell;
        protected ImageView mProductImage;
        protected TextView mTvProductName;
        protected TextView mTvProductQuantity;
        protected TextView mTvReportProductPrice;

        // Report History State UI
        protected LinearLayout mLLStatusBlock;
        protected TextView mTvStatus;
        protected TextView mTvStatusLastUpdatedTime;

        // Status Of Problem UI
        protected TextView mTvTypeOfProblem;
        protected TextView mTvStatusOfProblem;

        // Handle Method UI
        protected LinearLayout mHandleMethodBlock;
        protected LinearLayout mLLSupplementBtn;
        protected TextView mTvHandleMethod;
        protected LinearLayout mLLHandleBlockDynamic;

        // Handle InputMethod UI
        protected LinearLayout mLLSupplementInputBlock;
        protected LinearLayout mLLSaveSupplementSave;
        protected SquareWidthRelativeLayout mUploadLayout1;
        protected SquareWidthRelativeLayout mUploadLayout2;
        protected SquareWidthRelativeLayout mUploadLayout3;
        protected SquareWidthRelativeLayout mUploadLayout4;
        protected SquareWidthRelativeLayout mUploadLayout5;
        protected RoundedImageView mUploadImage1;
        protected RoundedImageView mUploadImage2;
        protected RoundedImageView mUploadImage3;
        protected RoundedImageView mUploadImage4;
        protected RoundedImageView mUploadImage5;
        protected ImageView mUploadDelete1;
        protected ImageView mUploadDelete2;
        protected ImageView mUploadDelete3;
        protected ImageView mUploadDelete4;
        protected ImageView mUploadDelete5;

        protected EditText mDescriptionEt;
        /**
         * The watcher added during the last bind, kept so the next bind can detach it.
         */
        protected TextWatcher mDescriptionWatcher;

        protected ConstraintLayout mTvQrCode;

        protected LinearLayout mSupplementBlock;

        /**
         * The root view; its context is used to inflate supplement and detail rows.
         */
        View mItemView;

        public ReportHistoryListViewHolder(ElementReportSkuHistoryCellBinding binding) {
            super(binding.getRoot());
            mItemView = binding.getRoot();
            initViews(binding);
        }

        private void initViews(ElementReportSkuHistoryCellBinding binding) {
            // Report History Block UI
            mTvQrCode = binding.receivalCode;
            // Clicks go through onReceivalCodeClick, which passes the product's replacement number
            // to the listener.
            mTvQrCode.setOnClickListener(v -> onReceivalCodeClick());

            mTvNothingResult = binding.tvNothingResult;
            mLLReportHistoryBlock = binding.llReportHistoryBlock;

            mTvCaseNumber = binding.tvCaseNumber;
            mTvFilteredCount = binding.tvFilteredCount;

            mfilterTagOne = binding.tvFilterTypeTagOne;
            mfilterTagTwo = binding.tvFilterTypeTagTwo;

            // Report History Cancel Report Block UI
            mTvCancelReportItem = binding.tvCancelReportItem;
            mTvCancelReportItem.setOnClickListener(v -> CancelItem());

            // Report History Product UI
            mLLProductCell = binding.llProductCell;
            mProductImage = binding.ivProductImage;
            mTvProductName = binding.tvProductName;
            mTvProductQuantity = binding.tvReportProductQuantity;
            mTvReportProductPrice = binding.tvReportProductPrice;

            // Report History State UI
            mLLStatusBlock = binding.llStatusBlock;
            mTvStatus = binding.tvStatus;
            mTvStatusLastUpdatedTime = binding.tvStatusLastUpdatedTime;

            // Status Of Problem UI
            mTvTypeOfProblem = binding.tvTypeOfProblem;
            mTvStatusOfProblem = binding.tvStatusOfProblem;

            // Handle Method UI
            mHandleMethodBlock = binding.llHandleMethod;
            mLLSupplementBtn = binding.llSupplementBtn;
            mLLSupplementBtn.setOnClickListener(v -> onSupplementClick());
            mTvHandleMethod = binding.tvHandleMethod;
            mLLHandleBlockDynamic = binding.llHandleBlockDynamic;

            // Handle InputMethod UI
            mLLSupplementInputBlock = binding.llSupplementInputBlock;

            mLLSaveSupplementSave = binding.llSupplementSave;
            mLLSaveSupplementSave.setOnClickListener(v -> onSupplementSaveClick());

            mUploadLayout1 = binding.rlUpload1;
            mUploadLayout1.setOnClickListener(v -> {
                imageUpload1();
            });
            mUploadLayout2 = binding.rlUpload2;
            mUploadLayout2.setOnClickListener(v -> {
                imageUpload2();
            });
            mUploadLayout3 = binding.rlUpload3;
            mUploadLayout3.setOnClickListener(v -> {
                imageUpload3();
            });
            mUploadLayout4 = binding.rlUpload4;
            mUploadLayout4.setOnClickListener(v -> {
                imageUpload4();
            });
            mUploadLayout5 = binding.rlUpload5;
            mUploadLayout5.setOnClickListener(v -> {
                imageUpload5();
            });

            mUploadImage1 = binding.ivImage1;
            mUploadImage2 = binding.ivImage2;
            mUploadImage3 = binding.ivImage3;
            mUploadImage4 = binding.ivImage4;
            mUploadImage5 = binding.ivImage5;

            mUploadDelete1 = binding.ivDelete1;
            mUploadDelete1.setOnClickListener(v -> {
                imageDelete1();
            });
            mUploadDelete2 = binding.ivDelete2;
            mUploadDelete2.setOnClickListener(v -> {
                imageDelete2();
            });
            mUploadDelete3 = binding.ivDelete3;
            mUploadDelete3.setOnClickListener(v -> {
                imageDelete3();
            });
            mUploadDelete4 = binding.ivDelete4;
            mUploadDelete4.setOnClickListener(v -> {
                imageDelete4();
            });
            mUploadDelete5 = binding.ivDelete5;
            mUploadDelete5.setOnClickListener(v -> {
                imageDelete5();
            });

            mDescriptionEt = binding.etDescription;

            mSupplementBlock = binding.llSupplementBlock;
        }

        /**
         * Passes the position and the product's request key so the listener can delete the
         * request.
         */
        protected void CancelItem() {
            if (mListener != null) {
                mListener.onRequestingProductDelete(getAdapterPosition(), getItem(getAdapterPosition()).getRequestPk());
            }
        }

        /**
         * Nothing happens when HKTVmall's click event detector rejects the event.
         */
        protected void onReceivalCodeClick() {
            if(!HKTVmall.getClickEventDetector().onEvent(null))
                return;

            if (getItem(getAdapterPosition()) == null)
                return;

            String replacementNumber = getItem(getAdapterPosition()).getReplacementNumber();

            // The listener is called only when the product has a non-empty replacement number.
            if (mListener != null && !StringUtils.isNullOrEmpty(replacementNumber)) {
                mListener.onReceivalCodeClick(replacementNumber);
            }
        }

        /**
         * With quota left, the input block opens on this view right away and the position is
         * frozen. Notifying every row then redraws all cells, so frozen ones turn grey.
         */
        protected void onSupplementClick() {
            if (getItem(getAdapterPosition()).getResupplementQuota() > 0) {
                mLLSupplementInputBlock.setVisibility(View.VISIBLE);
                mSupplementInputing = true;
                mFreezeIndexList.add(getAdapterPosition());
                mLLSupplementBtn.setVisibility(View.GONE);
                ReportSkuAllHistoryRecyclerAdapter.this.notifyDataSetChanged();
            }
        }

        /**
         * Slot numbers 1 to 5 match the keys of the product's thumbnail and uploaded-image maps. A
         * product with no report reason ignores the tap.
         */
        protected void imageUpload1() {
            if (getItem(getAdapterPosition()).getReportReason() == null)
                return;

            if (mListener != null) {
                mListener.onImageClick(getAdapterPosition(), 1);
            }
        }

        protected void imageUpload2() {
            if (getItem(getAdapterPosition()).getReportReason() == null)
                return;

            if (mListener != null) {
                mListener.onImageClick(getAdapterPosition(), 2);
            }
        }

        protected void imageUpload3() {
            if (getItem(getAdapterPosition()).getReportReason() == null)
                return;

            if (mListener != null) {
                mListener.onImageClick(getAdapterPosition(), 3);
            }
        }

        protected void imageUpload4() {
            if (getItem(getAdapterPosition()).getReportReason() == null)
                return;

            if (mListener != null) {
                mListener.onImageClick(getAdapterPosition(), 4);
            }
        }

        protected void imageUpload5() {
            if (getItem(getAdapterPosition()).getReportReason() == null)
                return;

            if (mListener != null) {
                mListener.onImageClick(getAdapterPosition(), 5);
            }
        }

        /**
         * Passes the 1-based slot number to delete. Unlike upload, there is no report-reason
         * check.
         */
        protected void imageDelete1() {
            if (mListener != null) {
                mListener.onImageDelete(getAdapterPosition(), 1);
            }
        }

        protected void imageDelete2() {
            if (mListener != null) {
                mListener.onImageDelete(getAdapterPosition(), 2);
            }
        }

        protected void imageDelete3() {
            if (mListener != null) {
                mListener.onImageDelete(getAdapterPosition(), 3);
            }
        }

        protected void imageDelete4() {
            if (mListener != null) {
                mListener.onImageDelete(getAdapterPosition(), 4);
            }
        }

        protected void imageDelete5() {
            if (mListener != null) {
                mListener.onImageDelete(getAdapterPosition(), 5);
            }
        }

        /**
         * Shows a warning dialog when there is nothing to send; otherwise asks for confirmation.
         * On confirm, it clears the input flag, hands the product to the listener, and registers a
         * callback on the fragment that closes the input once the upload finishes.
         */
        protected void onSupplementSaveClick() {

            if (mActivity == null)
                return;

            String title = mActivity.getResources().getString(R.string.report_sku_history_only_one_supplement);
            String cancel = mActivity.getResources().getString(R.string.report_sku_201905_close_menu_alert_cancel);
            String confirm = mActivity.getResources().getString(R.string.report_sku_close_menu_alert_confirm);

            // There is nothing to send when the description is null or empty and the
            // uploaded-image map is empty.
            if (TextUtils.isEmpty(getItem(getAdapterPosition()).getDescription()) && getItem(getAdapterPosition()).getUploadedImage().size() <= 0) {
                MessageHUD.show(mActivity, mActivity.getResources().getString(R.string.report_sku_supplement_aleast_once), mActivity.getResources().getString(R.string._common_button_ok), false, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        MessageHUD.hide();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                    }
                });
            } else {
                YesNoHUD.show(mActivity, title, cancel, confirm, false, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        YesNoHUD.hide();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();

                        // Cleared before the listener runs, so the next bind shows the frozen
                        // cells with white backgrounds.
                        mSupplementInputing = false;

                        if (getItem(getAdapterPosition()) != null && (getItem(getAdapterPosition()).getDescription() != null || getItem(getAdapterPosition()).getUploadedImage() != null)) {
                            if (mListener != null) {
                                mListener.onSupplementSave(getItem(getAdapterPosition()), getItem(getAdapterPosition()).getRequestPk());
                                // The callback reads getAdapterPosition when it runs, so it acts
                                // on the holder's position at upload time.
                                mFragment.setListener(new ReportSkuAllHistoryFragment.HistoryListener() {
                                    @Override
                                    public void onSupplementUploaded() {
                                        // Drops this position from the freeze list, so later binds
                                        // hide the input block and may show the supplement button
                                        // again.
                                        for (int i = 0; i < mFreezeIndexList.size(); i++) {
                                            if (mFreezeIndexList.get(i) == getAdapterPosition()) {
                                                mFreezeIndexList.remove(i);
                                            }
                                        }
                                        mLLSupplementInputBlock.setVisibility(View.GONE);
                                        // Uses one supplement from the quota, for example 2 to 1.
                                        // At 0, the supplement button stays hidden on every later
                                        // bind.
                                        getItem(getAdapterPosition()).setResupplementQuota(getItem(getAdapterPosition()).getResupplementQuota() - 1);
                                        ReportSkuAllHistoryRecyclerAdapter.this.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Positions are adapter positions, and the index arguments are the 1-based slot numbers 1 to
     * 5.
     */
    public interface Listener {
        void onImageClick(int position, int index);
        void onImageDelete(int position, int index);
        void onProductClick(int position);
        void onRequestingProductDelete(int position, String pk);
        void onSupplementSave(ReportSkuHistoryProduct product, String pk);
        void onReceivalCodeClick(String code);
    }
}
