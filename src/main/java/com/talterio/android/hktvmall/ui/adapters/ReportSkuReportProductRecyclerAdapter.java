/*
 * Flattens a list of ReportSku entries into one row per ReportProblem and binds every row to a
 * single report-form cell. setData copies the SKUs, and on the first call buildData fills each
 * problem's display fields and indices. Later calls, and the "report same" click, go through
 * updateReportProblemList, which rebuilds the flat list and renumbers each problem within its SKU.
 * Binding reads the chosen reason's follow-up code together with the show-error, out-of-stock and
 * submit flags set beforehand, and it also writes back to the model (handle action, description).
 * Clicks reach the Listener as an SKU index plus the problem's index within that SKU.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.OutOfStockContent;
import com.talterio.android.hktvlib.bg.objects.occ.ReportProblem;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthRelativeLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ReportSkuReportProductRecyclerAdapter extends RecyclerView.Adapter<ReportSkuReportProductRecyclerAdapter.ViewHolder> {

	private static final String TAG = ReportSkuReportProductRecyclerAdapter.class.getSimpleName();
	private static final String GA_EVENT_CATEGORY = "3R";
	/**
	 * Handle-action values stored on a ReportProblem; the refund and replacement selectors compare
	 * against them ignoring case.
	 */
	private static final String REFUND_ACTION = "refund";
	private static final String REPLACEMENT_ACTION = "replacement";
	private static final String CS_HELP_ACTION = "csSpecial";
	/**
	 * Follow-up codes matched exactly, case-sensitively, against the selected reason's
	 * getFollowUp() in the bind switch.
	 */
	private static final String REFUND_ONLY_OOS = "refundOnly-OOS";
	private static final String REFUND_ONLY = "refundOnly";
	private static final String CS_HELP = "csSpecial";
	private static final String REFUND_OR_REPLACEMENT = "refundOrReplacement";
	/**
	 * Reason code that turns on the special-question grid and adds the special-answer check after
	 * submit.
	 */
	private static final String MOLTEN = "MOLTEN";
	/**
	 * Upper limit on the upload-image count shown in headers; a larger minimum from the reason is
	 * shown as this value.
	 */
	private static final int MAX_UPLOADIMAGE=5;

	/**
	 * The adapter's own list of SKUs, filled by setData; report-same appends child problems to its
	 * entries, and the flat row list is rebuilt from it.
	 */
	private List<ReportSku> mReportSkuList;
	/**
	 * Flat row list read by getItem and getItemCount. It stays null until the first setData, which
	 * routes that call to buildData.
	 */
	private List<ReportProblem> mReportProblems;
	private Listener mListener;
	/**
	 * When true, a zero quantity turns red and an empty description hint turns red.
	 */
	private boolean mShowError = false;
	private boolean mOOSError = false;
	/**
	 * Product codes from the last non-null OOS content, matched ignoring case against each row's
	 * code while mOOSError is set.
	 */
	private List<String> mFirstOOSError = new ArrayList<>();
    Activity mActivity;
    private List<OutOfStockContent> mContent;
    private boolean isActionSelected = false;

    /**
     * After submit, binding swaps headers to their "require" texts for each check that fails.
     */
    private boolean mSubmitTriggered = false;

	public ReportSkuReportProductRecyclerAdapter(Activity activity){
        super();
	    mActivity = activity;
    }

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		// onCreateViewHolder only builds MasterSkuViewHolder, so every row takes the first branch.
		if(holder instanceof MasterSkuViewHolder) {
			bindMasterSkuViewHolder((MasterSkuViewHolder)holder, position);
		} else {
			holder.updateValue(position);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// The view type is the layout resource id returned by getItemViewType, so it is inflated
		// directly.
		View view = inflater.inflate(viewType, parent, false);

		switch (viewType){
			case R.layout.element_report_sku_report_page_listview_cell:
				return new MasterSkuViewHolder(view);
			default:
				return null;
		}
	}

    /**
     * Fills one cell from the row's ReportProblem and, for some follow-up codes and for
     * out-of-stock matches, also sets the problem's handle action. A null item (position out of
     * range) leaves the recycled view untouched.
     */
    private void bindMasterSkuViewHolder(final MasterSkuViewHolder holder, int position) {
        ReportProblem product = getItem(position);
		if(product != null) {
            // Must run before the description text is set below: that setText fires the holder's
            // TextWatcher, which writes into this product.
            holder.setProduct(product);

            // Hidden by default; only the out-of-stock match further down shows it again, so a
            // recycled view does not keep an old warning.
            holder.mOOSWarning.setVisibility(View.GONE);

            if (product.getMasterData()){
                holder.mTvCancelReportItem.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_step_cancel_product)));
            }

            holder.mHeaderText.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_must_fill)));
            holder.mTextReasonHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_type_problem_warn)));

            // Only the first problem of a SKU (master data) shows the product summary and total
            // quantity; added child rows hide it and use the child cancel text.
            if (product.getMasterData()){
                holder.mProductBrief.setVisibility(View.VISIBLE);

                holder.mTvProductName.setText(product.getDisplaySkuName());
                holder.mTvProductPrice.setText(product.getFormattedPrice());

                holder.mReportQuantity.setText(mActivity.getResources().getString(R.string.report_sku_step1_quantity, product.getMasterTotalQty()));
                holder.mTvCancelReportItem.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_step_cancel_product)));

            }else {
                holder.mProductBrief.setVisibility(View.GONE);
                holder.mTvCancelReportItem.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_child_product_step_cancel_product)));
            }

            // For a bundle child, the main name line shows the bundle's master name and the extra
            // line shows the SKU's own name.
            if (product.mIsBundleChild){
                holder.mBundleProductName.setVisibility(View.VISIBLE);
                holder.mTvProductName.setText(product.mIsChildBundleName);
                holder.mBundleProductName.setText(product.getDisplaySkuName());
            }else {
                holder.mBundleProductName.setVisibility(View.GONE);
                holder.mTvProductName.setText(product.getDisplaySkuName());
            }

            holder.mIvProductImage.setVisibility(View.VISIBLE);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(product.getDisplayImage()),holder.mIvProductImage);

			//quantity text
            holder.mSelectQuantityBtn.setTextColor(mShowError && (product.getQuantity() == 0) ? mActivity.getResources().getColor(R.color.tc_report_sku_status_red) : mActivity.getResources().getColor(R.color.tc_report_sku_status_gray));
			holder.mSelectQuantityBtn.setText(product.getQuantity() == 0 ? mActivity.getResources().getString(R.string.report_sku_report_quantity_text) : String.valueOf(product.getQuantity()));

			//select Reason
			holder.mTVBtnReportReason.setText((product.getReportReason() != null && product.getReportReason().getDisplayName()!= null )? product.getReportReason().getDisplayName(): mActivity.getResources().getString(R.string.report_sku_select));

            // Every follow-up view is hidden first, because holders are reused; each case below
            // shows only what it needs.
            holder.mTvFollowUpMessageDynamic.setVisibility(View.GONE);
            holder.mLLHandleWithSelectorRefundOrReplace.setVisibility(View.GONE);
            holder.mTvFollowUpHardCodeMessage.setVisibility(View.GONE);
            holder.mLLHandleWithMessageBlock.setVisibility(View.GONE);
            holder.mTvHandleHeaderAction.setVisibility(View.GONE);

            // With no reason or no follow-up code, the whole follow-up area stays hidden and the
            // handle action is not touched.
            if (product.getReportReason() != null && product.getReportReason().getFollowUp() != null ){

                // refundOnly and refundOnly-OOS force the refund action, csSpecial forces the CS
                // action, and refundOrReplacement shows the selector so the user picks. Any other
                // code leaves everything hidden.
                switch (product.getReportReason().getFollowUp()){
                    case REFUND_ONLY:
                        holder.mLLHandleWithMessageBlock.setVisibility(View.VISIBLE);
                        holder.mTvFollowUpHardCodeMessage.setVisibility(View.VISIBLE);
                        holder.mTvHandleHeaderAction.setVisibility(View.VISIBLE);
                        holder.mTvHandleHeaderAction.setTextColor(Color.BLACK);
                        holder.mTvFollowUpMessageDynamic.setTextColor(Color.parseColor("#ff4300"));
                        holder.mTvFollowUpHardCodeMessage.setText(mActivity.getResources().getString(R.string.report_sku_report_product_hardcode_message_refundonly));
                        holder.mLLHandleWithSelectorRefundOrReplace.setVisibility(View.GONE);
                        product.setHandleAction(REFUND_ACTION);
                        break;

                    case REFUND_OR_REPLACEMENT:
                        holder.mTvFollowUpHardCodeMessage.setVisibility(View.GONE);
                        holder.mLLHandleWithMessageBlock.setVisibility(View.GONE);
                        holder.mLLHandleWithSelectorRefundOrReplace.setVisibility(View.VISIBLE);
                        break;

                    case CS_HELP:
                        holder.mTvHandleHeaderAction.setVisibility(View.VISIBLE);
                        holder.mLLHandleWithMessageBlock.setVisibility(View.VISIBLE);
                        holder.mTvFollowUpHardCodeMessage.setVisibility(View.VISIBLE);

                        holder.mTvHandleHeaderAction.setTextColor(Color.BLACK);
                        holder.mTvFollowUpHardCodeMessage.setText(mActivity.getResources().getString(R.string.report_sku_report_product_hardcode_message_cs_handle));

                        holder.mLLHandleWithSelectorRefundOrReplace.setVisibility(View.GONE);
                        product.setHandleAction(CS_HELP_ACTION);
                        break;
                    case REFUND_ONLY_OOS:

                        holder.mTvHandleHeaderAction.setVisibility(View.VISIBLE);
                        holder.mLLHandleWithMessageBlock.setVisibility(View.VISIBLE);
                        holder.mTvFollowUpHardCodeMessage.setVisibility(View.VISIBLE);

                        holder.mTvFollowUpMessageDynamic.setTextColor(Color.parseColor("#f4216e"));

                        holder.mTvHandleHeaderAction.setTextColor(Color.parseColor("#f4216e"));
                        holder.mTvFollowUpHardCodeMessage.setText(mActivity.getResources().getString(R.string.report_sku_report_product_hardcode_message_refundonly));
                        holder.mLLHandleWithSelectorRefundOrReplace.setVisibility(View.GONE);
                        product.setHandleAction(REFUND_ACTION);
                        break;

                    default:
                        break;
                }

                // The reason's own follow-up text is shown when non-empty; the out-of-stock block
                // below may replace it.
                if (product.getReportReason().getFollowUpMessage() != null && !product.getReportReason().getFollowUpMessage().isEmpty()){
                    holder.mTvFollowUpMessageDynamic.setVisibility(View.VISIBLE);
                    holder.mTvFollowUpMessageDynamic.setText(product.getReportReason().getFollowUpMessage());
                }else {
                    holder.mTvFollowUpMessageDynamic.setVisibility(View.GONE);
                }

                // A row whose code matches an OOS code gets the refund-only layout with the OOS
                // warning and a forced refund action, whatever the reason's follow-up was. Every
                // such bind asks the listener to scroll to this row.
                if (mOOSError) {

                    for (String string : mFirstOOSError) {
                        if (product.getCode().equalsIgnoreCase(string)){
                            holder.mOOSWarning.setVisibility(View.VISIBLE);
                            holder.mTvHandleHeaderAction.setVisibility(View.VISIBLE);
                            holder.mLLHandleWithMessageBlock.setVisibility(View.VISIBLE);
                            holder.mTvFollowUpHardCodeMessage.setVisibility(View.VISIBLE);

                            holder.mTvFollowUpMessageDynamic.setText(mActivity.getResources().getString(R.string.report_sku_report_page_oos_warning));
                            holder.mTvFollowUpMessageDynamic.setVisibility(View.VISIBLE);
                            holder.mTvFollowUpMessageDynamic.setTextColor(Color.parseColor("#f4216e"));

                            holder.mTvHandleHeaderAction.setTextColor(Color.parseColor("#f4216e"));
                            holder.mTvFollowUpHardCodeMessage.setText(mActivity.getResources().getString(R.string.report_sku_report_product_hardcode_message_refundonly));
                            holder.mLLHandleWithSelectorRefundOrReplace.setVisibility(View.GONE);
                            product.setHandleAction(REFUND_ACTION);

                            if(mListener != null)
                                mListener.onScrollToPosition(position);

                            // One match is enough, so the remaining codes are skipped.
                            break;
                        }
                    }
                }

                // Refund and replacement selectors mirror the stored action; a csSpecial action
                // activates neither.
                if (product.getHandleAction() != null){
                    holder.mSelectorRefund.setActivated(product.getHandleAction().equalsIgnoreCase(REFUND_ACTION));
                    holder.mSelectorReplacement.setActivated(product.getHandleAction().equalsIgnoreCase(REPLACEMENT_ACTION));
                }
            }

            //problem description
            holder.mDescriptionEt.setHintTextColor(mShowError  && (product.getDescription() == null || product.getDescription().isEmpty()) ? mActivity.getResources().getColor(R.color.tc_report_sku_status_red) : mActivity.getResources().getColor(R.color.tc_report_sku_status_gray));
			holder.mDescriptionEt.setText(product.getDescription());

            // A reason with a non-empty follow-up code unlocks the rest of the form:
            // required-field headers, an active report-same button and an editable description.
            // Otherwise the else branch greys these out.
            if (product.getReportReason() != null && product.getReportReason().getFollowUp() != null && !product.getReportReason().getFollowUp().isEmpty()){

                holder.mReportQtyHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_problem_qty_warn)));
                holder.mTvRefundActionHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_action_option_selector_warn)));
                holder.mTvProblemDesc.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_problem_description_warn)));

                holder.mBtnReportSame.setTextColor(Color.parseColor("#3a993a"));
                holder.mTvProblemDesc.setEnabled(true);
                holder.mDescriptionEt.setFocusableInTouchMode(true);
                holder.mBtnReportSame.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_report_sku_plus_active,0,0,0);

                // Minimum images: 1 to 5 is put into the format as it is, above 5 it is clamped
                // (for example 7 is shown as 5), 0 or less gives the optional text, and a null
                // minimum gives the plain "must upload" text.
                if (product.getReportReason() != null && product.getReportReason().getMinUploadImage() != null) {
                    if (product.getReportReason().getMinUploadImage() > 0 && product.getReportReason().getMinUploadImage() <= MAX_UPLOADIMAGE ) {
                        String format = mActivity.getResources().getString(R.string.report_sku_report_product_must_upload_image_warn_3r);
                        holder.mTvUploadImageHeader.setText(Html.fromHtml(String.format(format, product.getReportReason().getMinUploadImage())));
                    }else if (product.getReportReason().getMinUploadImage() > MAX_UPLOADIMAGE ){
                        String format = mActivity.getResources().getString(R.string.report_sku_report_product_must_upload_image_warn_3r);
                        holder.mTvUploadImageHeader.setText(Html.fromHtml(String.format(format, MAX_UPLOADIMAGE)));
                    }
                    else {
                        holder.mTvUploadImageHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_optional_upload_image_warn)));
                    }
                }else{
                    holder.mTvUploadImageHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_must_upload_image_warn)));
                }

                // The special question appears only for the MOLTEN reason code when it also has at
                // least one answer option.
                if (product.getReportReason() != null && !StringUtils.isNullOrEmpty(product.getReportReason().getCode()) && product.getReportReason().getCode().equals(MOLTEN) &&
                        product.getReportReason().getReturnSpecialQuestionAnswer() != null && !product.getReportReason().getReturnSpecialQuestionAnswer().isEmpty()){

                    holder.mLlSpecialQuestionArea.setVisibility(View.VISIBLE);
                    holder.mTvSpecialQuestion.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_special_question_warn)));
                    holder.mTvSpecialQuestionInfo.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_special_question_info_alert)));

                    List<String> specialQuestionAnswer = product.getReportReason().getReturnSpecialQuestionAnswer();
                    // A fresh answer adapter is built on each bind, with the row's stored answer
                    // preselected.
                    ReportSkuSpecialQuestionAnswerOptionsAdapter adapter = new ReportSkuSpecialQuestionAnswerOptionsAdapter(mActivity);
                    adapter.setData(specialQuestionAnswer);
                    adapter.setSelectedOption(product.getSpecialQuestionSelectedAnswer());
                    adapter.setCallback(new ReportSkuSpecialQuestionAnswerOptionsAdapter.SpecialQuestionAnswerCallback() {
                        @Override
                        public void answerSelected(int lastClickedPosition) {

                            // -1 means no option position, so nothing is stored.
                            if (lastClickedPosition == -1){
                                return;
                            }

                            // The chosen option text is stored on the row's product, and the whole
                            // list is rebound so headers and checks reflect it.
                            product.setSpecialQuestionSelectedAnswer( product.getReportReason().getReturnSpecialQuestionAnswer().get(lastClickedPosition));
                            ReportSkuReportProductRecyclerAdapter.this.notifyDataSetChanged();
                        }
                    });

                    // Answer options are laid out three per row.
                    GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false);

                    holder.mRvSpecialQuestionAnswers.setLayoutManager(layoutManager);
                    holder.mRvSpecialQuestionAnswers.setAdapter(adapter);

                }else {
                    holder.mLlSpecialQuestionArea.setVisibility(View.GONE);
                }

            }else {
                // Disabled look for rows without a usable follow-up: grey hint, headers and
                // quantity text, a deactivated plus icon and a description that cannot take focus.
                holder.mDescriptionEt.setHintTextColor(Color.parseColor("#cecece"));
                holder.mTvUploadImageHeader.setTextColor(Color.parseColor("#cecece"));
                holder.mReportQtyHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_problem_qty)));
                holder.mTvRefundActionHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_action_option_selector)));
                holder.mTvProblemDesc.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_problem_description)));
                holder.mSelectQuantityBtn.setTextColor(Color.parseColor("#cecece"));
                holder.mTvUploadImageHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_must_upload_image)));
                holder.mBtnReportSame.setTextColor(Color.parseColor("#cecece"));
                holder.mBtnReportSame.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_deactivated,0,0,0);
                holder.mTvProblemDesc.setEnabled(false);
                holder.mDescriptionEt.setFocusable(false);

                holder.mLlSpecialQuestionArea.setVisibility(View.GONE);
            }

            // The underline is rebuilt from the button's current text on each bind, so it covers
            // whatever label is set.
            SpannableString content = new SpannableString(holder.mBtnReportSame.getText());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            holder.mBtnReportSame.setText(content);

			//update UI for 5 images thumbnail and image delete button
            RoundedImageView[] v = new RoundedImageView[]{holder.mUploadImage1, holder.mUploadImage2, holder.mUploadImage3, holder.mUploadImage4, holder.mUploadImage5};

            ImageView[] imageViews = new ImageView[]{holder.mUploadDelete1, holder.mUploadDelete2, holder.mUploadDelete3, holder.mUploadDelete4, holder.mUploadDelete5};

            for(int i = 1; i <=5; i++)
            {
                // The thumbnail map decides whether the image shows, while the uploaded-image map
                // decides whether its delete icon shows.
                setThumbnail(v[i-1], product.getThumbnailImage().get(i,""));

                if (product.getUploadedImage().get(i,"").equals("")){
                    imageViews[i-1].setVisibility(View.GONE);
                }else {
                    imageViews[i-1].setVisibility(View.VISIBLE);
                }
            }

            // Only the last problem of a SKU, flagged by updateReportProblemList, offers "report
            // same" to add another row.
            holder.mBtnReportSame.setVisibility(product.getIsBottomSku() ?  View.VISIBLE :  View.GONE);

            // Runs only after setSubmitTriggered(true), and only replaces header texts; the
            // earlier bind steps still decide visibility.
            if (mSubmitTriggered){

                // Without a reason, only the reason header and main header are flagged, since the
                // other inputs stay locked until a reason is chosen.
                if (product.getReportReason() == null) {

                    holder.mTextReasonHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_type_problem_require_mustfill)));
                    holder.mHeaderText.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_require_must_fill)));

                }else {
                    // Non-short-circuit & runs all four checks. Any failure marks the main header,
                    // and each failing check also marks its own header below.
                    boolean hasError = !(product.isDescrptionPass() &
                            product.isQuantityProblemPass() &
                            product.isHandleActionSelectorPass() &
                            product.isUploadImageProblemPass());

                    if (MOLTEN.equals(product.getReportReason().getCode())){
                        hasError = hasError | !product.isSpecialQuestionAnswerPass();
                    }

                    if (hasError) holder.mHeaderText.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_require_must_fill)));
                    if (!product.isQuantityProblemPass())holder.mReportQtyHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_problem_qty_require_mustfill)));
                    if (!product.isHandleActionSelectorPass())holder.mTvRefundActionHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_action_option_selector_require_mustfill)));
                    if (!product.isDescrptionPass())holder.mTvProblemDesc.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_problem_description_require_mustfill)));
                    // Same clamp rules as the normal upload header, using the require-style
                    // format. Here a null minimum falls back to the _3r require text, passed
                    // without a number.
                    if (!product.isUploadImageProblemPass()){
                        if (product.getReportReason().getMinUploadImage() != null ) {
                            String format = mActivity.getResources().getString(R.string.report_sku_report_product_upload_image_require_mustfill_3r);
                            if (product.getReportReason().getMinUploadImage() > 0 && product.getReportReason().getMinUploadImage() <= MAX_UPLOADIMAGE) {
                                holder.mTvUploadImageHeader.setText(Html.fromHtml(String.format(format,product.getReportReason().getMinUploadImage())));
                            }else if (product.getReportReason().getMinUploadImage() > MAX_UPLOADIMAGE ){
                                holder.mTvUploadImageHeader.setText(Html.fromHtml(String.format(format,MAX_UPLOADIMAGE)));
                            } else {
                                holder.mTvUploadImageHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_must_upload_image_require_mustfill)));
                            }
                        } else {
                            holder.mTvUploadImageHeader.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_must_upload_image_require_mustfill_3r)));
                        }
                    }
                    if (MOLTEN.equals(product.getReportReason().getCode()) && !product.isSpecialQuestionAnswerPass()){
                        holder.mTvSpecialQuestion.setText(Html.fromHtml(mActivity.getResources().getString(R.string.report_sku_report_product_special_question_mustfill)));
                    }
                }
            }
		}

	}


	/**
	 * The one concrete row holder; its click handlers look up the current row by adapter position
	 * and report to the Listener.
	 */
	protected class MasterSkuViewHolder extends ViewHolder {

		@BindView(R.id.tvProductBundleName) protected TextView mBundleProductName;

		@BindView(R.id.llProductCell) protected LinearLayout mProductBrief;

		@BindView(R.id.tvProductName) protected TextView mTvProductName;

        @BindView(R.id.tvReportProductPrice) protected TextView mTvProductPrice;

        @BindView(R.id.tvReportProductQuantity) protected TextView mReportQuantity;

        @BindView(R.id.tvCancelReportItem) protected TextView mTvCancelReportItem;

		@BindView(R.id.ivProductImage) protected ImageView mIvProductImage;

		@BindView(R.id.btnSelectQuantity) protected HKTVTextView mSelectQuantityBtn;

		@BindView(R.id.btnSelectReason) protected HKTVTextView mTVBtnReportReason;

		@BindView(R.id.rlUpload1) protected SquareWidthRelativeLayout mUploadLayout1;
		@BindView(R.id.ivImage1) protected RoundedImageView mUploadImage1;

		@BindView(R.id.rlUpload2) protected SquareWidthRelativeLayout mUploadLayout2;
		@BindView(R.id.ivImage2) protected RoundedImageView mUploadImage2;

		@BindView(R.id.rlUpload3) protected SquareWidthRelativeLayout mUploadLayout3;
		@BindView(R.id.ivImage3) protected RoundedImageView mUploadImage3;

		@BindView(R.id.rlUpload4) protected SquareWidthRelativeLayout mUploadLayout4;
		@BindView(R.id.ivImage4) protected RoundedImageView mUploadImage4;

		@BindView(R.id.rlUpload5) protected SquareWidthRelativeLayout mUploadLayout5;
		@BindView(R.id.ivImage5) protected RoundedImageView mUploadImage5;

        @BindView(R.id.ivDelete1) protected ImageView mUploadDelete1;
        @BindView(R.id.ivDelete2) protected ImageView mUploadDelete2;
        @BindView(R.id.ivDelete3) protected ImageView mUploadDelete3;
        @BindView(R.id.ivDelete4) protected ImageView mUploadDelete4;
        @BindView(R.id.ivDelete5) protected ImageView mUploadDelete5;

		@BindView(R.id.etDescription) protected EditText mDescriptionEt;

        @BindView(R.id.tvSelectorRefund) protected TextView mSelectorRefund;
        @BindView(R.id.tvSelectorReplace) protected TextView mSelectorReplacement;

        @BindView(R.id.btnReportSame) protected Button mBtnReportSame;

        @BindView(R.id.tvHeaderText) protected TextView mHeaderText;
        @BindView(R.id.tvReason) protected TextView mTextReasonHeader;
        @BindView(R.id.tvRequireReportQty) protected TextView mReportQtyHeader;
        @BindView(R.id.tvUploadImageHeader) protected TextView mTvUploadImageHeader;
        @BindView(R.id.tvRefundActionHeader) protected TextView mTvRefundActionHeader;
        @BindView(R.id.tvProblemDesc) protected TextView mTvProblemDesc;

        @BindView(R.id.tvActionFollowUpMessage) protected TextView mTvFollowUpMessageDynamic;
        @BindView(R.id.tvActionFollowUpMessageHardCode) protected TextView mTvFollowUpHardCodeMessage;
        @BindView(R.id.tvHandleAction) protected TextView mTvHandleHeaderAction;
        @BindView(R.id.llTvHandleWithMessage) protected LinearLayout mLLHandleWithMessageBlock;

        @BindView(R.id.llRefundActionSelector) protected LinearLayout mLLHandleWithSelectorRefundOrReplace;

        @BindView(R.id.llSpecialQuestionArea) protected LinearLayout mLlSpecialQuestionArea;

        @BindView(R.id.rvSpecialQuestionAnswers) protected RecyclerView mRvSpecialQuestionAnswers;
        @BindView(R.id.tvSpecialQuestion) protected TextView mTvSpecialQuestion;
        @BindView(R.id.tvSpecialQuestionInfo) protected TextView mTvSpecialQuestionInfo;

        @BindView(R.id.tvOOSwaring) protected TextView mOOSWarning;

		/**
		 * The product the description TextWatcher writes into; replaced on every bind through
		 * setProduct.
		 */
		private ReportProblem mProduct;

		public MasterSkuViewHolder(View itemView) {
			super(itemView);

			// Keeps the nested answer grid from scrolling on its own inside the outer list.
			mRvSpecialQuestionAnswers.setNestedScrollingEnabled(false);

			 // Typed text goes straight into the bound product, so the description needs no
			 // separate save step. Binding's own setText also passes through here.
			 mDescriptionEt.addTextChangedListener(new TextWatcher() {
				 @Override
				 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				 }

				 @Override
				 public void onTextChanged(CharSequence s, int start, int before, int count) {

				 }

				 @Override
				 public void afterTextChanged(Editable s) {

					 // Any non-empty text is stored as typed; empty text is stored as "".
					 if (!StringUtils.isNullOrEmpty(s.toString())){
						 mProduct.setDescription(s.toString());
					 }else {
						 mProduct.setDescription("");
					 }
				 }
			 });
		}

		/**
		 * No-op: all binding for this holder happens in bindMasterSkuViewHolder.
		 */
		@Override
		protected void updateValue(int position)
		{
		}

		/**
		 * Reason selection is open even before a reason exists, unlike quantity and image upload,
		 * which require one.
		 */
		@OnClick(R.id.btnSelectReason)
		protected void selectReason() {
			// getItem returns null for NO_POSITION (-1) and for any stale position, so the
			// listener is skipped.
			ReportProblem item = getItem(getAdapterPosition());
			if (mListener != null && item != null) {
				// mMasterIndex is the SKU's index in the SKU list and mSelfCount the problem's
				// index within that SKU.
				mListener.onSelectReason(item.mMasterIndex, item.mSelfCount);
			}
		}

		@OnClick(R.id.btnSelectQuantity)
		protected void selectQuantity() {
			if (mListener != null) {
                // Quantity can only be picked once a reason is chosen.
                if (getItem(getAdapterPosition()) == null || getItem(getAdapterPosition()).getReportReason() == null){
                    return;
                }

				mListener.onSelectQuantity(getItem(getAdapterPosition()).mMasterIndex, getItem(getAdapterPosition()).mSelfCount);
			}
		}

		/**
		 * The last argument is the slot number, 1 to 5, matching the keys of the thumbnail and
		 * uploaded-image maps.
		 */
		@OnClick(R.id.rlUpload1)
		protected void imageUpload1() {

		    if (getItem(getAdapterPosition()) == null || getItem(getAdapterPosition()).getReportReason() == null){
		        return;
            }

			if (mListener != null) {
				mListener.onImageClick(getItem(getAdapterPosition()).mMasterIndex, getItem(getAdapterPosition()).mSelfCount, 1);
			}
		}

		@OnClick(R.id.rlUpload2)
		protected void imageUpload2() {

            if (getItem(getAdapterPosition()) == null || getItem(getAdapterPosition()).getReportReason() == null){
                return;
            }

			if (mListener != null) {
				mListener.onImageClick(getItem(getAdapterPosition()).mMasterIndex, getItem(getAdapterPosition()).mSelfCount, 2);
			}
		}

		@OnClick(R.id.rlUpload3)
		protected void imageUpload3() {

            if (getItem(getAdapterPosition()) == null || getItem(getAdapterPosition()).getReportReason() == null){
                return;
            }

			if (mListener != null) {
				mListener.onImageClick(getItem(getAdapterPosition()).mMasterIndex, getItem(getAdapterPosition()).mSelfCount, 3);
			}
		}

		@OnClick(R.id.rlUpload4)
		protected void imageUpload4() {


            if (getItem(getAdapterPosition()) == null || getItem(getAdapterPosition()).getReportReason() == null){
                return;
            }

			if (mListener != null) {
				mListener.onImageClick(getItem(getAdapterPosition()).mMasterIndex, getItem(getAdapterPosition()).mSelfCount, 4);
			}
		}

		@OnClick(R.id.rlUpload5)
		protected void imageUpload5() {

            if (getItem(getAdapterPosition()) == null || getItem(getAdapterPosition()).getReportReason() == null){
                return;
            }

			if (mListener != null) {
				mListener.onImageClick(getItem(getAdapterPosition()).mMasterIndex, getItem(getAdapterPosition()).mSelfCount, 5);
			}
		}

		/**
		 * Deleting an image has no reason check, only a valid row and a listener.
		 */
		@OnClick(R.id.ivDelete1)
		protected void imageDelete1() {

			if (mListener != null && getItem(getAdapterPosition()) != null) {
				mListener.onImageDelete(getItem(getAdapterPosition()).mMasterIndex, getItem(getAdapterPosition()).mSelfCount, 1);
			}
		}

        @OnClick(R.id.ivDelete2)
        protected void imageDelete2() {

            if (mListener != null && getItem(getAdapterPosition()) != null) {
                mListener.onImageDelete(getItem(getAdapterPosition()).mMasterIndex, getItem(getAdapterPosition()).mSelfCount, 2);
            }
        }

        @OnClick(R.id.ivDelete3)
        protected void imageDelete3() {

            if (mListener != null && getItem(getAdapterPosition()) != null) {
                mListener.onImageDelete(getItem(getAdapterPosition()).mMasterIndex, getItem(getAdapterPosition()).mSelfCount, 3);
            }
        }

        @OnClick(R.id.ivDelete4)
        protected void imageDelete4() {

            if (mListener != null && getItem(getAdapterPosition()) != null) {
                mListener.onImageDelete(getItem(getAdapterPosition()).mMasterIndex, getItem(getAdapterPosition()).mSelfCount, 4);
            }
        }

        @OnClick(R.id.ivDelete5)
        protected void imageDelete5() {

            if (mListener != null && getItem(getAdapterPosition()) != null) {
                mListener.onImageDelete(getItem(getAdapterPosition()).mMasterIndex, getItem(getAdapterPosition()).mSelfCount, 5);
            }
        }

		/**
		 * Adds another, empty problem row to every SKU sharing the clicked row's consignment
		 * entry, but only while that SKU's quantity is not yet covered by its existing problems.
		 */
		@OnClick(R.id.btnReportSame)
        protected void onReportSameClick() {

            if (getItem(getAdapterPosition()) == null || getItem(getAdapterPosition()).getReportReason() == null){
                return;
            }

            int currentPositionMaster = getAdapterPosition();
            // The row is known to exist because getItem returned non-null for this position.
            String consignmentEntry = mReportProblems.get(currentPositionMaster).getConsignmentEntry();

            boolean isAllQtyReported = false;

            // isAllQtyReported ends up reflecting the last SKU whose consignment entry matches,
            // ignoring case.
            for (int i = 0; i < mReportSkuList.size(); i++) {

                if (mReportSkuList.get(i).getConsignmentEntry().equalsIgnoreCase(consignmentEntry)){
                    int selectedQty = mReportSkuList.get(i).getQuantity();

                    int currentReportedQty = 0;
                    for(ReportProblem problem : mReportSkuList.get(i).getReportProblems()) {
                        currentReportedQty =  currentReportedQty + problem.getQuantity();
                    }

                    // Example: SKU quantity 3 with problems reporting 2 and 0 gives 3 > 2, so a
                    // row is added. With 2 and 1 the sum is 3, so nothing is added and "all
                    // reported" is signalled.
                    if (selectedQty > currentReportedQty) {
                        // add to ReportedProblem
                        ReportProblem childProduct = new ReportProblem();
                        childProduct.setIsMasterData(false);
                        // The new child copies the SKU's display fields and starts at quantity 0;
                        // not being master data, it hides the product summary when bound.
                        childProduct.setMasterTotalQty(mReportSkuList.get(i).getQuantity());
                        childProduct.setDisplayImage(mReportSkuList.get(i).getImage());
                        childProduct.setDisplaySkuName(mReportSkuList.get(i).getName());
                        childProduct.setQuantity(0);
                        childProduct.setCode(mReportSkuList.get(i).getCode());
                        childProduct.setConsignmentEntry(mReportSkuList.get(i).getConsignmentEntry());
                        childProduct.setFormattedPrice(mReportSkuList.get(i).getTotalPriceFormatted());
                        childProduct.mMasterIndex = i;
                        // Its self index equals the old list size, which is its position once
                        // appended below.
                        childProduct.mSelfCount = mReportSkuList.get(i).getReportProblems().size();
                        // add to list

                        mReportSkuList.get(i).getReportProblems().add(childProduct);
                        isAllQtyReported = false;
                    }else {
                        isAllQtyReported = true;
                    }
                }
            }

            // The flat list is rebuilt and rebound only when a listener is attached; without one,
            // the child sits in the SKU's problem list without a row.
            if (mListener != null) {
                updateReportProblemList(mReportSkuList);
                mListener.onSameProductClick(isAllQtyReported);
			}
		}

		@OnClick(R.id.tvCancelReportItem)
        protected void onCancelClick(){
		    int position = getAdapterPosition();

            if (position != RecyclerView.NO_POSITION) {
                if(mListener != null){
                    // The listener gets the flat row list itself plus the position; removing the
                    // row and refreshing are left to it.
                    mListener.onRemoveProductClick(mReportProblems, position);
                }
            }
        }

        @OnClick(R.id.tvSelectorRefund)
        protected void oRefundActionClick(){
            int position = getAdapterPosition();

            if (position != RecyclerView.NO_POSITION) {
                // Refund is recorded even without a listener, then every row is rebound so the
                // selectors update.
                getItem(position).setHandleAction(REFUND_ACTION);
                notifyDataSetChanged();
            }
        }

        @OnClick(R.id.tvSelectorReplace)
        protected void oReplaceActionClick() {

            int position = getAdapterPosition();

            if (position != RecyclerView.NO_POSITION) {
                // Unlike refund, replacement is recorded only when a listener is attached.
                if (mListener != null) {
                    getItem(position).setHandleAction(REPLACEMENT_ACTION);
                    notifyDataSetChanged();
                }
            }
        }

		public void setProduct(ReportProblem product) {
			mProduct = product;
		}

        @OnClick(R.id.tvSpecialQuestionInfo)
        protected void specialQuestionInfoClicked() {
            if (mListener != null) {
                mListener.onSpecialQuestionInfoClicked();
            }
        }
	}

	/**
	 * ButterKnife binds in this base constructor, which runs before the subclass constructor body,
	 * so the bound views there are already set.
	 */
	protected abstract static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		protected void updateValue(int position) {

		}
	}

	/**
	 * Row-level callbacks; masterIndex and selfIndex name a problem as the SKU's position in the
	 * adapter's SKU list and the problem's position within that SKU.
	 */
	public static interface Listener {

		void onRemoveProductClick(List<ReportProblem> products, int position);

		void onScrollToPosition(int position);

		void onSelectQuantity(int masterIndex, int selfIndex);

		void onSelectReason(int masterIndex, int selfIndex);

		void onImageClick(int masterIndex, int selfIndex, int imageIndex);

        void onImageDelete(int masterIndex, int selfIndex, int imageIndex);

        void onSameProductClick(boolean allQuantityReported);

        void onSpecialQuestionInfoClicked();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Does not notify; the new colours show on the next bind.
     */
    public void setShowError(boolean showError){
        this.mShowError = showError;
    }

    /**
     * The code list is replaced only when content is non-null. With null content, the earlier
     * codes stay and the flag alone decides whether they apply.
     */
    public void setOOSError(boolean OOSError, List<OutOfStockContent> content){
        mOOSError = OOSError;
        mContent = content;

        if (mContent != null){

            mFirstOOSError.clear();

            for (OutOfStockContent outOfStockContent : content){
                mFirstOOSError.add(outOfStockContent.getOOSCode());
            }
        }
    }

    /**
     * Does not notify; callers refresh the list for the require texts to appear.
     */
    public void setSubmitTriggered(boolean submitFiredEvent) {
        mSubmitTriggered = submitFiredEvent;
    }

    public ReportProblem getItem(int position){

        // Negative positions, including NO_POSITION, and positions past the end yield null.
        if (position >= 0 && position < mReportProblems.size()) {
            return mReportProblems.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // Zero until setData has built both lists.
        return (mReportSkuList != null && mReportProblems != null) ? mReportProblems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        mReportProblems.size();
        // Every row uses one layout, and its id doubles as the view type given to
        // onCreateViewHolder.
        return R.layout.element_report_sku_report_page_listview_cell;
    }

    /**
     * Copies the given SKUs into the adapter's own list; the SKU objects themselves are shared and
     * later mutated. The first call builds rows with buildData, later calls only re-flatten.
     */
    public void setData(List<ReportSku> reportSkuList) {
        if (mReportSkuList == null) {
            mReportSkuList = new ArrayList<>();
        }

		mReportSkuList.clear();

        if(reportSkuList != null) {
            mReportSkuList.addAll(reportSkuList);
        }

		if (mReportProblems != null) {
		    updateReportProblemList(mReportSkuList);
        }else {
		    buildData();
        }
    }

    /**
     * First-time setup. Each selected SKU gets at least one blank problem, its first problem is
     * marked master data, and every problem takes the SKU's display fields, consignment entry,
     * code and bundle info. Example: selected A with two problems and selected B with none gives
     * rows A0 (master), A1, and B0 (master, new).
     */
    private void buildData() {

        if (mReportSkuList != null){
            if (mReportProblems == null){
                mReportProblems = new ArrayList<>() ;
            }

            mReportProblems.clear();

            // step 1 to check selected sku
            for (int masterIndex = 0; masterIndex < mReportSkuList.size(); masterIndex++) {
                if (mReportSkuList.get(masterIndex).isSelected()) {
                    if (mReportSkuList.get(masterIndex).getReportProblems().isEmpty()) {
                        mReportSkuList.get(masterIndex).getReportProblems().add(new ReportProblem());
                    }

                    for (int selfIndex = 0; selfIndex < mReportSkuList.get(masterIndex).getReportProblems().size(); selfIndex++) {

                        ReportProblem reportProblem = mReportSkuList.get(masterIndex).getReportProblems().get(selfIndex);

                        if (selfIndex == 0) {
                            reportProblem.setIsMasterData(true);
                        }

                        // add to ReportedProblem
                        reportProblem.setMasterTotalQty(mReportSkuList.get(masterIndex).getQuantity());
                        reportProblem.setDisplayImage(mReportSkuList.get(masterIndex).getImage());
                        reportProblem.setDisplaySkuName(mReportSkuList.get(masterIndex).getName());
                        reportProblem.setConsignmentEntry(mReportSkuList.get(masterIndex).getConsignmentEntry());
                        reportProblem.setFormattedPrice(mReportSkuList.get(masterIndex).getTotalPriceFormatted());
                        reportProblem.setCode(mReportSkuList.get(masterIndex).getCode());


                        if (mReportSkuList.get(masterIndex).isBundleChild) {
                            reportProblem.mIsChildBundleName = mReportSkuList.get(masterIndex).bundleMasterName;
                            reportProblem.mIsBundleChild = mReportSkuList.get(masterIndex).isBundleChild;
                        }

                        reportProblem.mMasterIndex = masterIndex;
                        // Every problem of the SKU gets the same value here;
                        // updateReportProblemList at the end overwrites it with each problem's own
                        // index.
                        reportProblem.mSelfCount = mReportSkuList.get(masterIndex).getReportProblems().size() -1;
                        reportProblem.setIsBottomSku(false);

                        // add to list
                        mReportProblems.add(reportProblem);
                    }

                    // This bottom flag is set again by updateReportProblemList, which first resets
                    // every flag.
                    mReportSkuList.get(masterIndex).getReportProblems().get(mReportSkuList.get(masterIndex).getReportProblems().size() -1).setIsBottomSku(true);
                }
            }

			 updateReportProblemList(mReportSkuList);
        }
    }

    /**
     * Rebuilds the flat rows from all given SKUs in order, numbering each SKU's problems from 0
     * and marking the last problem of each selected SKU as bottom. Problems of unselected SKUs are
     * listed too but never get the bottom flag. Nothing happens while mReportProblems is still
     * null.
     */
    public void updateReportProblemList(List<ReportSku> reportSkuList) {

        if (reportSkuList != null && mReportProblems != null){

            int counter;

            mReportProblems.clear();

            for (ReportSku sku : reportSkuList){
                counter = 0;

                for (ReportProblem reportProblem : sku.getReportProblems()) {
                    reportProblem.mSelfCount = counter++;
                    reportProblem.setIsBottomSku(false);
                    mReportProblems.add(reportProblem);
                }

                if (sku.isSelected()){
                    // A blank problem added here joins the SKU after its rows were copied, so it
                    // gets a row on the next re-flattening.
                    if (sku.getReportProblems().isEmpty()){
                        sku.getReportProblems().add(new ReportProblem());
                    }
                    sku.getReportProblems().get(sku.getReportProblems().size() - 1).setIsBottomSku(true);
                }
            }

            notifyDataSetChanged();
        }
    }

	private void setThumbnail(RoundedImageView imageView, String thumnailImagePath){
		if (thumnailImagePath.equals("")) {
			//no thumbnail given, show an empty image
			imageView.setImageResource(android.R.color.transparent) ;
			imageView.setVisibility(View.GONE);
		}else{
			//set selected captured image as thumbnail
			String imagePath;
			if (!thumnailImagePath.contains("file://")){
				imagePath = String.format("file://%s", thumnailImagePath);
			}else {
				imagePath = thumnailImagePath;
			}
			HKTVImageUtils.loadImage(imagePath, imageView);
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
