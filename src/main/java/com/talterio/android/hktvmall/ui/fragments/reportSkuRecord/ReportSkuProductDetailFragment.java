/*
 * Shows the detail of one product report, picked by requestPK, and lets the user withdraw it.
 * setupApi builds a fetch caller and a cancel caller over one shared Bundle, and each caller has
 * its own parser. The fragment is the callback for both callers, and onSuccess hands the bundle to
 * the parser of whichever caller finished. The fetch parser fills the status, product and report
 * views and the uploaded-photo strip, while the cancel parser shows the server's message and then
 * goes back. One overlay, driven by refreshLoading, switches between a spinner, an error page
 * whose retry button re-runs the request that failed, and hidden.
 */
package com.talterio.android.hktvmall.ui.fragments.reportSkuRecord;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.CancelRecordWithRequestPkCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecordWithRequestPkCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuCancelReportResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecordDetailResp;
import com.talterio.android.hktvlib.bg.parser.occ.CancelRecordWithRequestPkParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecordWithRequestPkParser;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.List;

/**
 * Callers set the public title and requestPK fields before the fragment is shown: onCreateView
 * copies title into the title bar, and a null or empty requestPK makes both requests show the
 * error page instead of calling the server.
 */
public class ReportSkuProductDetailFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    /**
     * Also passed as the name of the click detector created in onCreateView.
     */
    private static final String TAG = "ReportSkuProductDetailFragment";

    @BindView(R.id.rlTitlebar)
    protected View mTitleBlock;
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mBackBtn;
    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mCloseBtn;
    @BindView(R.id.tvTitle)
    protected TextView mTitleTv;
    @BindView(R.id.tvReportSkuStatus)
    protected TextView mReportSkuStatus;
    @BindView(R.id.tvReportSkuCSRemark)
    protected TextView mReportSkuCSRemark;
    @BindView(R.id.tvReportSkuStatusUpdateTime)
    protected TextView mReportSkuStatusUpdateTime;
    @BindView(R.id.tvReportSkuDelivery)
    protected TextView mReportSkuDelivery;
    @BindView(R.id.ivRecordDetailImage)
    protected ImageView mRecordDetailImage;
    @BindView(R.id.tvRecordDetailStatus)
    protected TextView mRecordDetailStatus;
    @BindView(R.id.tvRecordDetailName)
    protected TextView mRecordDetailName;
    @BindView(R.id.tvRecordDetailSpec)
    protected TextView mRecordDetailSpec;
    @BindView(R.id.tvRecordDetailQuantity)
    protected TextView mRecordDetailQuantity;
    @BindView(R.id.tv_RecordDetailPrice)
    protected TextView mRecordDetailPrice;
    @BindView(R.id.tvReportReason)
    protected TextView mReportReason;
    @BindView(R.id.tvReportDescription)
    protected TextView mReportDescription;
    @BindView(R.id.tvReportPhotoTitle)
    protected TextView mReportPhotoTitle;
    /**
     * Filled at run time with one inflated ImageView per uploaded photo.
     */
    @BindView(R.id.llReportSkuImages)
    protected LinearLayout llReportSkuImages;
    @BindView(R.id.tvReportProductQuantity)
    protected TextView mReportProductQuantity;
    @BindView(R.id.tvReportAction)
    protected TextView mReportAction;
    /**
     * Typed as TextView but used as the cancel button; the binding class attaches its click
     * listener, which calls cancelReportItem().
     */
    @BindView(R.id.btnCancelReportItem)
    protected TextView cancelReportItem;
    /**
     * Overlay that covers the content while loading and on error; its visibility is changed only
     * through refreshLoading.
     */
    @BindView(R.id.rlLoading)
    protected RelativeLayout mLoadingRl;
    @BindView(R.id.llError)
    protected LinearLayout mErrorLl;
    @BindView(R.id.ivError)
    protected ImageView mErrorIv;
    @BindView(R.id.tvErrorMsg)
    protected TextView mErrorMsgTv;
    /**
     * Its listener is replaced on each showError, so it retries whichever request failed last.
     */
    @BindView(R.id.btRetry)
    protected Button mRetryBt;

    /**
     * Gate for the cancel confirmation: when onEvent returns false, the cancel request is not
     * sent.
     */
    private MadEventDetector mClickEventDetector;
    public String title;
    public String requestPK;
    /**
     * Created in setupApi; fetchData and postData treat a null caller as not ready and show the
     * error page.
     */
    private GetRecordWithRequestPkCaller mGetRecordWithRequestPkCaller;
    private GetRecordWithRequestPkParser mGetRecordWithRequestPkParser;
    private CancelRecordWithRequestPkCaller mCancelRecordWithRequestPkCaller;
    private CancelRecordWithRequestPkParser mCancelRecordWithRequestPkParser;
    /**
     * Shared by both callers and handed to the parsers in onSuccess; setupApi makes a new one each
     * time it runs.
     */
    private Bundle mBundle;

    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * Starts the first fetch; the callers come from setupApi in onViewCreated, and if they do not
     * exist yet, fetchData shows the error page instead.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        fetchData();
    }

    /**
     * Binds the views, attaches both overlay buttons to this fragment and turns the spinner on
     * before the first fetch has any result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reportsku_record_detail_list, container, false);
        ButterKnife.bind(this, view);

        mCloseBtn.setFragment(this);
        mBackBtn.setFragment(this);

        mTitleTv.setText(title);
        mClickEventDetector = new MadEventDetector(TAG, 1, 750, null);

        startLoading();

        return view;
    }

    /**
     * Retry for the record fetch: shows the spinner again before re-requesting.
     */
    private View.OnClickListener mRetryGetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    /**
     * Retry for the cancel request, installed whenever cancelling fails.
     */
    private View.OnClickListener mRetryPostListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            postData();
        }
    };

    /**
     * Requests the record for requestPK, and the result arrives through onSuccess or onFailure.
     * Without a caller or a request key it goes straight to the error page with a fetch retry, so
     * retrying keeps failing until both exist.
     */
    private void fetchData() {
        if (mGetRecordWithRequestPkCaller != null && !StringUtils.isNullOrEmpty(requestPK)) {
            mGetRecordWithRequestPkCaller.fetch(requestPK);
        }
        else {
            showError(getString(R.string.report_sku_error_msg), mRetryGetListener);
        }
    }

    /**
     * Same guard as fetchData, but sends the cancel request and offers a cancel retry.
     */
    private void postData() {
        if (mCancelRecordWithRequestPkCaller != null && !StringUtils.isNullOrEmpty(requestPK)) {
            mCancelRecordWithRequestPkCaller.fetch(requestPK);
        }
        else {
            showError(getString(R.string.report_sku_error_msg), mRetryPostListener);
        }
    }

    /**
     * Picks the retry action by comparing the failed caller's identity; for any other caller the
     * retry button gets a null listener.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();

        if (caller == mGetRecordWithRequestPkCaller) {
            showError(getSafeString(R.string.report_sku_error_msg), mRetryGetListener);
        }
        else if (caller == mCancelRecordWithRequestPkCaller) {
            showError(getSafeString(R.string.report_sku_error_msg), mRetryPostListener);
        }
        else {
            showError(getSafeString(R.string.report_sku_error_msg), null);
        }
    }

    /**
     * Success here only means the call finished; the parser callbacks decide whether the data is
     * usable. A call from an unknown caller, or one with no parser, shows the error page with no
     * retry.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        // Hand the shared bundle to the parser belonging to the caller that finished
        if (caller == mGetRecordWithRequestPkCaller && mGetRecordWithRequestPkParser != null) {
            mGetRecordWithRequestPkParser.parseLast(mBundle);
        }
        else if (caller == mCancelRecordWithRequestPkCaller && mCancelRecordWithRequestPkParser != null) {
            mCancelRecordWithRequestPkParser.parseLast(mBundle);
        }
        else {
            showError(getString(R.string.report_sku_error_msg), null);
        }
    }

    /**
     * Creates the callers and parsers every time the view is created, replacing any earlier ones
     * and the shared bundle.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceStats) {
        super.onViewCreated(view, savedInstanceStats);

        setupApi();
    }

    /**
     * Loading with showFailedPage: overlay shown, spinner off, error block shown with errMsg and
     * the retry listener. Loading without it: overlay and spinner on, error block hidden. Not
     * loading: spinner off and overlay hidden; the error block keeps its state but is hidden along
     * with the overlay.
     */
    private void refreshLoading(boolean isLoading, boolean showFailedPage, String errMsg, View.OnClickListener listener) {
        // Returns early while views are unbound, before onCreateView or after unbind has cleared
        // the fields.
        if (mLoadingRl == null){
            return;
        }

        if (isLoading) {
            mLoadingRl.setVisibility(View.VISIBLE);

            if (showFailedPage) {
                setProgressBar(false);

                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(errMsg);
                mRetryBt.setOnClickListener(listener);
            } else {
                setProgressBar(true);

                mErrorLl.setVisibility(View.GONE);
            }
        } else {
            setProgressBar(false);

            mLoadingRl.setVisibility(View.GONE);
        }
    }

    /**
     * Both callers get the same Bundle instance, and onSuccess later passes it to the matching
     * parser.
     */
    private void setupApi() {
        mBundle = new Bundle();
        mGetRecordWithRequestPkCaller = new GetRecordWithRequestPkCaller(mBundle);
        mGetRecordWithRequestPkCaller.setCallerCallback(this);
        mGetRecordWithRequestPkParser = new GetRecordWithRequestPkParser();
        mGetRecordWithRequestPkParser.setCallback(new GetRecordWithRequestPkParser.Callback() {

            @Override
            public void onSuccess(ReportSkuRecordDetailResp data) {
                // A null result is handled like a failure and offers a fetch retry.
                if (data == null) {
                    showError(getString(R.string.report_sku_error_msg), mRetryGetListener);
                }
                else {
                    // Labels are a string-resource prefix followed by the raw server value.
                    mReportSkuStatus.setText(getSafeString(R.string.report_sku_product_detail_status_prefix) + data.data.status);

                    mReportSkuCSRemark.setText(data.data.csRemark);
                    // TextUtils.isEmpty is true for both null and "", so the remark line is hidden
                    // in either case.
                    mReportSkuCSRemark.setVisibility(TextUtils.isEmpty(data.data.csRemark) ? View.GONE : View.VISIBLE);

                    mReportSkuStatusUpdateTime.setText(getSafeString(R.string.report_sku_product_detail_status_update_prefix) + data.data.statusUpdateTime);

                    mReportSkuDelivery.setText(getSafeString(R.string.report_sku_product_detail_delivery_prefix) + data.data.deliveryTime);
                    // Hidden when the delivery time is null or empty, even though the prefixed
                    // text was already set.
                    mReportSkuDelivery.setVisibility(TextUtils.isEmpty(data.data.deliveryTime) ? View.GONE : View.VISIBLE);

                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.data.product.image), mRecordDetailImage);

                    // The status slot in the product row shows the report reason, which
                    // mReportReason shows again with a prefix.
                    mRecordDetailStatus.setText(data.data.product.reportReason);

                    mRecordDetailName.setText(data.data.product.name);

                    mRecordDetailSpec.setText(data.data.product.packingSpec);

                    // The quantity is put into the report_sku_sku_quantity format string with
                    // String.format.
                    mRecordDetailQuantity.setText(String.format(getSafeString(R.string.report_sku_sku_quantity), data.data.product.quantity));

                    mRecordDetailPrice.setText(data.data.product.totalPriceFormatted);

                    mReportReason.setText(getSafeString(R.string.report_sku_product_detail_report_reason) + data.data.product.reportReason);

                    mReportDescription.setText(getSafeString(R.string.report_sku_product_detail_condition_prefix) + data.data.description);

                    mReportPhotoTitle.setText(getSafeString(R.string.product_detail_navigation_button_2));

                    cancelReportItem.setText(getSafeString(R.string.report_sku_cancel_report_item_with_underline));

                    // The inflater comes from the image strip's own context.
                    LayoutInflater inflater = (LayoutInflater) llReportSkuImages.getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    final List<String> images = data.data.uploadedPhotos;
                    // One ImageView per uploaded photo. Each is inflated with attachToRoot false
                    // and then added to the strip, so it gets the strip's layout params; three
                    // photos give three views.
                    for (int i = 0; i < images.size(); i++) {
                        ImageView imageView = (ImageView) inflater.inflate(R.layout.element_orderdetail_reportsku_uploadimage, llReportSkuImages, false);
                        llReportSkuImages.addView(imageView);

                        HKTVImageUtils.loadImage(OCCUtils.getImageLink(images.get(i)), imageView);
                    }

                    mReportProductQuantity.setText(getSafeString(R.string.report_sku_product_detail_report_quantity) + String.valueOf(data.data.quantity));
                    // The report quantity is shown only when it is non-zero; the text is set in
                    // either case.
                    mReportProductQuantity.setVisibility(data.data.quantity != 0 ? View.VISIBLE : View.GONE);

                    mReportAction.setText(getSafeString(R.string.report_sku_product_detail_handle_method_prefix) + data.data.action);

                    // Hides the overlay only after every view has been filled.
                    stopLoading();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();

                showError(getString(R.string.report_sku_error_msg), mRetryGetListener);
            }
        });

        // Built on the same bundle as the fetch caller.
        mCancelRecordWithRequestPkCaller = new CancelRecordWithRequestPkCaller(mBundle);
        mCancelRecordWithRequestPkCaller.setCallerCallback(this);
        mCancelRecordWithRequestPkParser = new CancelRecordWithRequestPkParser();
        mCancelRecordWithRequestPkParser.setCallback(new CancelRecordWithRequestPkParser.Callback() {

            @Override
            public void onSuccess(ReportSkuCancelReportResp data) {
                if (data == null) {
                    showError(getString(R.string.report_sku_error_msg), mRetryPostListener);
                }
                else {
                    // The overlay is hidden before the message dialog appears.
                    stopLoading();

                    // Shows the server's message; its button goes back through the overlay back
                    // button and then closes the dialog.
                    MessageHUD.show(getActivity(), data.data.message, getSafeString(R.string.report_sku_confirm_cancel_confirm), false, true, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reuses the back button's own click handling rather than navigating
                            // here.
                            mBackBtn.performClick();

                            MessageHUD.hide();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();

                showError(getString(R.string.report_sku_error_msg), mRetryPostListener);
            }
        });
    }

    /**
     * Error page with the given message and retry action.
     */
    private void showError(String errMsg, View.OnClickListener listener) {
        refreshLoading(true, true, errMsg, listener);
    }

    /**
     * Spinner on, error block hidden.
     */
    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    /**
     * Overlay hidden.
     */
    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    /**
     * Asks for confirmation first. The first listener only closes the dialog; the second closes it
     * and sends the cancel request if the click detector allows it.
     */
    @OnClick
    protected void cancelReportItem() {

        YesNoHUD.show(getActivity(), getString(R.string.report_sku_confirm_cancel_dialog), getString(R.string.report_sku_confirm_cancel_left_button), getString(R.string.report_sku_confirm_cancel_right_button), false, false, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YesNoHUD.hide();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YesNoHUD.hide();

                // When onEvent returns false the dialog is already closed and nothing is sent.
                if (!mClickEventDetector.onEvent(null)) {
                    return;
                }

                // Spinner first, then the request; postData shows the error page itself if it
                // cannot send.
                startLoading();
                postData();
            }
        });

    }
}
