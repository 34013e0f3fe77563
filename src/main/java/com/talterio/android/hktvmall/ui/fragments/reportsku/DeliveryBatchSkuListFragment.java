/*
 * Shows the SKUs of one delivery batch as a selectable list so the user can pick items to report,
 * then passes the selection on to the next screen. The batch id and any already-readied SKUs are
 * set before the fragment is shown. onCreateView binds the views, wires the overlay buttons and
 * the adapter, and shows the loading panel. onViewCreated builds the caller and the parser around
 * one shared Bundle, and onCreateDelayed starts the fetch. The caller's success callback runs the
 * parser, whose own callback fills the adapter or shows the error panel with a retry button that
 * fetches again.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.app.Activity;
import android.content.DialogInterface;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDeliveryBatchSkuListCaller;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryBatch;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryBatchSkuListResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;
import com.talterio.android.hktvlib.bg.parser.occ.GetDeliveryBatchSkuListParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.DeliveryBatchReportableItem;
import com.talterio.android.hktvmall.ui.adapters.DeliveryBatchSkuAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.more.OrdersFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own CallerCallback, so the results of the batch fetch arrive in onSuccess and
 * onFailure below.
 */
public class DeliveryBatchSkuListFragment extends HKTVInternetFragment
    implements HKTVCaller.CallerCallback {
    private static final String TAG = DeliveryBatchSkuListFragment.class.getSimpleName();

    /**
     * Set through setBatchId before the fetch. When it is null or empty, fetchData reports a
     * failure instead of calling the server. It is also handed to whichever screen comes next.
     */
    private String mBatchId;

    @BindView(R.id.btnOverlayClose)
    protected OverlayCloseButton mOverlayCloseButton;
    @BindView(R.id.btnOverlayBack)
    protected OverlayBackButton mOverlayBackButton;
    @BindView(R.id.tvTitle)
    protected TextView mTitleTv;
    @BindView(R.id.rv_delivery_batch_sku)
    protected RecyclerView mDeliveryBatchSkuRv;
    @BindView(R.id.rlLoading)
    protected RelativeLayout mLoadingRl;
    @BindView(R.id.llError)
    protected LinearLayout mErrorLl;
    @BindView(R.id.ivError)
    protected ImageView mErrorIv;
    @BindView(R.id.tvErrorMsg)
    protected TextView mErrorMsgTv;
    @BindView(R.id.btRetry)
    protected Button mRetryBt;

    protected DeliveryBatchSkuAdapter mBatchSkuAdapter;

    /**
     * SKUs already readied for reporting. It is passed into DeliveryBatchReportableItem.getList
     * when rows are built. When it is non-empty, both back paths stop being a plain back: the
     * overlay back button opens ReportSkuCheckFragment, and onBackPress opens OrdersFragment.
     */
    private List<ReportSku> mReadyReportSkuList = new ArrayList<>();

    /**
     * The caller is constructed with this Bundle, and onSuccess hands the same instance to
     * parseLast. Both must therefore come from the same setupApi call.
     */
    private Bundle mBundle;
    private GetDeliveryBatchSkuListCaller mGetDeliveryBatchSkuListCaller;
    private GetDeliveryBatchSkuListParser mGetDeliveryBatchSkuListParser;

    /**
     * A tap flips the selection only for a reportable item. The adapter is still redrawn for any
     * tap, with the "nothing selected" message turned off, so the prompt from gotoNext disappears
     * once the user touches a row.
     */
    private DeliveryBatchSkuAdapter.Listener mListener = new DeliveryBatchSkuAdapter.Listener() {
        @Override
        public void reportItem(DeliveryBatchReportableItem item) {
            if (item != null && item.isReportable()) {
                item.setSelected(!item.isSelected());
            }
            if (mBatchSkuAdapter != null) {
                mBatchSkuAdapter.setShowEmptyMsg(false);
                mBatchSkuAdapter.notifyDataSetChanged();
            }
        }

    };


    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * If the adapter returns no selected SKUs (null or empty), it turns on the empty message and
     * redraws instead of navigating. Otherwise it opens ReportProblemFragment in the logon
     * container with the selection, batch id, select-all flag and ready list. It then removes this
     * fragment from the back stack when its container bundle is found, so back from the next
     * screen does not land here.
     */
    @OnClick
    protected void gotoNext() {
        List<ReportSku> reportSkuList = mBatchSkuAdapter.getSelectedReportSkuList();
        if (reportSkuList == null || reportSkuList.isEmpty()) {
            // show empty message
            mBatchSkuAdapter.setShowEmptyMsg(true);
            mBatchSkuAdapter.notifyDataSetChanged();
            return;
        }
        ReportProblemFragment fragment = new ReportProblemFragment();
        fragment.setReportSkus(reportSkuList);
        fragment.setBatchId(mBatchId);
        fragment.setHasSelectAll(mBatchSkuAdapter.isHasSelectAll());
        fragment.setReadyReportSkus(mReadyReportSkuList);
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, fragment,
                true, true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
        FragmentUtils.FragmentBundle fbf = FragmentUtils.findFragmentBundle(this);
        if (fbf != null) {
            FragmentUtils.removeFromBackStack(getFragmentManager(),
                    fbf.getContainer(),
                    this, R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right);
        }
    }

    /**
     * Goes through the overlay back button's click listener, so cancel follows the same branch on
     * mReadyReportSkuList as the back button.
     */
    @OnClick
    protected void onCancel() {
        mOverlayBackButton.performClick();
    }

    /**
     * With ready SKUs, it opens OrdersFragment in the overlay container, drops this fragment, and
     * returns true to consume the press. With none, the superclass handles it.
     */
    @Override
    public boolean onBackPress() {
        if (mReadyReportSkuList != null && !mReadyReportSkuList.isEmpty()) {

            OrdersFragment fragment = new OrdersFragment();
            FragmentUtils.transaction(getFragmentManager(),
                    ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                    ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment,
                    true, true,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right);
            FragmentUtils.FragmentBundle fbf = FragmentUtils.findFragmentBundle(this);
            if (fbf != null) {
                FragmentUtils.removeFromBackStack(getFragmentManager(),
                        fbf.getContainer(),
                        this, R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
            }
            return true;
        }
        return super.onBackPress();
    }

    private void showError(String message, View.OnClickListener listener) {
        refreshLoading(true, true, message, listener);
    }

    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    /**
     * Three states. Loading shows the panel with the spinner and hides the error row. Error shows
     * the panel without the spinner, plus the error row with the message and retry listener.
     * Otherwise the panel is hidden. It returns early while mLoadingRl is null, i.e. before
     * binding or after unbind, so late callbacks do not touch missing views.
     */
    private void refreshLoading(boolean shouldLoading, boolean showError, String message, View.OnClickListener listener) {
        if (mLoadingRl == null) {
            return;
        }
        if (shouldLoading) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (showError) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(message);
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
     * Runs on every view creation, so each new view gets a fresh caller, parser and Bundle. The
     * parser callback is attached here, before any fetch can call parseLast.
     */
    private void setupApi() {
        mBundle = new Bundle();
        mGetDeliveryBatchSkuListCaller = new GetDeliveryBatchSkuListCaller(mBundle);
        mGetDeliveryBatchSkuListCaller.setCallerCallback(this);
        mGetDeliveryBatchSkuListParser = new GetDeliveryBatchSkuListParser();
        mGetDeliveryBatchSkuListParser.setCallback(new GetDeliveryBatchSkuListParser.Callback() {
            @Override
            public void onSuccess(DeliveryBatchSkuListResp resp) {
                DeliveryBatch deliveryBatch = resp.getDeliveryBatch();
                // A response without a batch is shown the same way as a failed request.
                if (deliveryBatch == null) {
                    showError(getString(R.string.report_sku_error_msg), mRetryListener);
                    return;
                }
                // Rows are built from the batch SKUs together with mReadyReportSkuList. The
                // loading panel is hidden only after the adapter holds the new data.
                mBatchSkuAdapter.setData(deliveryBatch.getHeader(), deliveryBatch.getDeliveryDate(),
                        DeliveryBatchReportableItem.getList(deliveryBatch.getDeliveryBatchSkuList(), mReadyReportSkuList));
                mBatchSkuAdapter.notifyDataSetChanged();
                stopLoading();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showError(getString(R.string.report_sku_error_msg), mRetryListener);
            }
        });
    }

    /**
     * Closes the whole container holding this fragment, not only this page. It does nothing when
     * no bundle or container is found.
     */
    private void closePage() {
        FragmentUtils.FragmentBundle fbf = FragmentUtils.findFragmentBundle(this);
        if (fbf == null || fbf.getContainer() == null) {
            return;
        }
        fbf.getContainer().close();
    }

    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fetchData();
        }
    };

    /**
     * Three outcomes. With no caller yet, the error panel is shown at once. With an empty batch
     * id, the fragment's own onFailure runs with an IllegalArgumentException, so the same message
     * and retry button appear. Otherwise the fetch result comes back through onSuccess or
     * onFailure.
     */
    private void fetchData() {
        if (mGetDeliveryBatchSkuListCaller == null) {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
            return;
        }
        if (TextUtils.isEmpty(mBatchId)) {
            onFailure(mGetDeliveryBatchSkuListCaller, new IllegalArgumentException());
            return;
        }
        mGetDeliveryBatchSkuListCaller.fetch(mBatchId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_batch_sku_list, container, false);
        ButterKnife.bind(this, view);
        mOverlayBackButton.setFragment(this);
        mOverlayBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // With nothing readied, this is an ordinary back. Otherwise it opens the check
                // screen for the ready SKUs with select-all off, and removes this fragment from
                // the back stack.
                if (mReadyReportSkuList.isEmpty()) {
                    FragmentUtils.backPressed(getFragmentManager(), DeliveryBatchSkuListFragment.this);
                } else {
                    ReportSkuCheckFragment fragment = new ReportSkuCheckFragment();
                    fragment.setReportSkus(mReadyReportSkuList);
                    fragment.setBatchId(mBatchId);
                    fragment.setHasSelectAll(false);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_LOGON_CONTAINER,
                            ContainerUtils.S_LOGON_CONTAINER_RESID, fragment,
                            true, true,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                    FragmentUtils.FragmentBundle fbf = FragmentUtils.findFragmentBundle(DeliveryBatchSkuListFragment.this);
                    if (fbf != null) {
                        FragmentUtils.removeFromBackStack(getFragmentManager(),
                                fbf.getContainer(),
                                DeliveryBatchSkuListFragment.this, R.anim.slide_in_from_right,
                                R.anim.slide_out_to_right);
                    }
                }
            }
        });
        mOverlayCloseButton.setFragment(this);
        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                String msg = getSafeString(R.string.report_sku_close_menu_alert);
                String positive = getSafeString(R.string.report_sku_close_menu_alert_confirm);
                String negative = getSafeString(R.string.report_sku_close_menu_alert_cancel);
                // Dismissing the dialog or pressing the negative button only hides it. Only the
                // confirm listener also closes the page.
                YesNoHUD.show(activity, msg, negative, positive, false, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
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
                        closePage();
                    }
                });
            }
        });
        // A layout manager is created only if the layout did not already supply one.
        if (mDeliveryBatchSkuRv.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mDeliveryBatchSkuRv.setLayoutManager(layoutManager);
        }
        mBatchSkuAdapter = new DeliveryBatchSkuAdapter();
        mBatchSkuAdapter.setListener(mListener);
        mDeliveryBatchSkuRv.setAdapter(mBatchSkuAdapter);
        // The loading panel stays up until the parser succeeds or an error panel replaces it.
        startLoading();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupApi();
    }

    /**
     * The fetch starts here and relies on setupApi from onViewCreated having run. Without the
     * caller, fetchData shows the error panel instead.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        fetchData();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Parses only when the callback comes from this fragment's own caller and the parser
        // exists. Any other caller gets the error panel.
        if (caller == mGetDeliveryBatchSkuListCaller && mGetDeliveryBatchSkuListParser != null) {
            mGetDeliveryBatchSkuListParser.parseLast(mBundle);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        // Also reached directly from fetchData when the batch id is empty.
        showError(getSafeString(R.string.report_sku_error_msg), mRetryListener);
    }

    public void setBatchId(String batchId) {
        this.mBatchId = batchId;
    }

    /**
     * Replaces the list reference. It should be set before the fetch completes, because rows are
     * built from it in the parser callback.
     */
    public void setReadyReportSkuList(List<ReportSku> readyReportSkuList) {
        this.mReadyReportSkuList = readyReportSkuList;
    }
}
