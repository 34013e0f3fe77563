/*
 * A screen that loads an order's report records, shows them in a list with status chips and an
 * action-type filter, and lets the user cancel a request or add a supplement with text and images.
 * After the delayed create step, three caller/parser pairs are built that share one Bundle. Each
 * caller reports back through onSuccess(HKTVCaller), which hands the Bundle to the matching
 * parser, and that parser's callback updates the adapters. To add an image, the user passes a
 * permission check, picks a photo from the in-app gallery, the camera or the system photo picker,
 * and the compressed file is uploaded. Its slot then moves from the uploading map to the uploaded
 * map. Filter counts are rebuilt from mCurrentHistory and mStatusQuery whenever a filter is opened
 * or changed.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

import app.binding.ReportSkuHistoryPageBinding;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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

import com.talterio.android.hktvlib.bg.api.occ.OCCReportSkuUploadImageAPI;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.CancelRecordWithRequestPkCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetReportSkuSummaryHistoryCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetReportSkuSummaryHistoryParser;
import com.talterio.android.hktvlib.bg.caller.occ.PostReportSkuSupplementCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuCancelReportResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuHistoryProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuPostSupplement;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuSummaryHistory;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuSupplementData;
import com.talterio.android.hktvlib.bg.objects.occ.common.ReportSkuShopFilter;
import com.talterio.android.hktvlib.bg.parser.occ.CancelRecordWithRequestPkParser;
import com.talterio.android.hktvlib.bg.parser.occ.PostReportSkuSupplementParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.MadEventDetector;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.PhotoPickerCallBack;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuAllHistoryRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuHistoryStatusFilterAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.common.PhotoGalleryFragment;
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeData;
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeFragment;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the completion callback for all three network callers and, once registered with
 * MainActivity, as the receiver of system photo-picker results.
 */
public class ReportSkuAllHistoryFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback, PhotoPickerCallBack {
    private final static String TAG = "ReportSkuAllHistoryFragment";

    private final static String GA_SCREENNAME = "return_and_refund_progress";
    private static final String GA_EVENT_CATEGORY = "3R";

    private static final int PERMISSION_REQ_CODE_UPLOAD_IMAGE = 1001;

    /**
     * An empty status query means no status filter, so buildHardCodeFilter counts every record
     * when mStatusQuery equals this.
     */
    private static final String STATUS_FILTER_ALL = "";

    /**
     * Action query values, matched case-insensitively against each record's action types; this
     * order is the index order 0 to 4 used when buildHardCodeFilter fills its parallel lists.
     */
    private static final String ACTION_FILTER_ALL = "";
    private static final String ACTION_FILTER_REFUND = "refund";
    private static final String ACTION_FILTER_REPLACEMENT = "replacement";
    private static final String ACTION_FILTER_RETURN = "return";
    private static final String ACTION_FILTER_CS = "csSpecial";

    private HistoryListener mListener;
    private ReportSkuAllHistoryRecyclerAdapter mReportSkuAllHistoryRecyclerAdapter;
    private ReportSkuHistoryStatusFilterAdapter mReportSkuHistoryStatusFilterAdapter;
    /**
     * Stays null until the first successful load. While it is null, buildHardCodeFilter does
     * nothing and mReportSkuShopFilter keeps its earlier contents.
     */
    private List<ReportSkuHistoryProduct> mCurrentHistory;
    /**
     * Rebuilt with five entries each time buildHardCodeFilter runs with loaded data; the earlier
     * selection flags are carried over by index.
     */
    private ArrayList<ReportSkuShopFilter> mReportSkuShopFilter = new ArrayList<>();

    private GetReportSkuSummaryHistoryCaller mGetReportSkuSummaryHistoryCaller;
    private GetReportSkuSummaryHistoryParser mGetReportSkuSummaryHistoryParser;

    private PostReportSkuSupplementCaller mPostReportSkuSupplementCaller;
    private PostReportSkuSupplementParser mPostReportSkuSupplementParser;

    private CancelRecordWithRequestPkCaller mCancelRecordWithRequestPkCaller;
    private CancelRecordWithRequestPkParser mCancelRecordWithRequestPkParser;

    private String mOrderCode;
    /**
     * One Bundle shared by all three callers and parsers: a caller writes its result here and the
     * matching parser reads it back through parseLast.
     */
    private Bundle mBundle;
    /**
     * Parallel lists indexed 0 to 4, cleared and refilled together in buildHardCodeFilter so that
     * name, query and count at the same index describe one filter.
     */
    List<String> mFilterString = new ArrayList<>();
    List<String> mFilterName = new ArrayList<>();
    List<Integer> mFilterCount = new ArrayList<>();
    List<Boolean> mFilterStatus = new ArrayList<>();

    /**
     * Paths of compressed temporary image files. An entry is dropped only after its file is
     * actually deleted, so a failed delete is retried after the next upload finishes.
     */
    private List<String> mGarbage = new ArrayList<>();

    private MadEventDetector mClickEventDetector;
    /**
     * Payload built by buildArray for the latest save; checkDataVaild reads its comment, and it is
     * what gets posted.
     */
    private ReportSkuPostSupplement mReportSkuCheckSupplement;
    private ReportSkuSupplementData mTempSupplementData;
    public String mRequestPK;
    /**
     * Mirrors the status chip the adapter is filtering on; reset to empty on every successful
     * load.
     */
    private String mStatusQuery = "";
    /**
     * Target row and image slot for the Android 13+ system photo picker, whose result reaches
     * onPhotoSelected without any position. Both are -1 until that picker has been launched.
     */
    private int mPosition = -1;
    private int mImagePosition = -1;

    private ReportSkuHistoryPageBinding mBinding;
    protected OverlayBackButton mBackBtn;
    OverlayCloseButton mCloseBtn;
    LinearLayout mErrorMessageLayout;
    HKTVTextView mErrorMessageTv;

    protected RelativeLayout mLoadingRl;

    protected LinearLayout mErrorLl;
    protected ImageView mErrorIv;
    protected TextView mErrorMsgTv;
    protected Button mRetryBt;

    RecyclerView mRvHistoryList;
    RecyclerView mRvHistoryFilter;
    TextView mActionFilter;

    LinearLayout mAdvanceFitler;
    ImageView mIvFilterLeft;
    ImageView mIvFilterRight;
    TextView mTvNothing;


    /**
     * The callers must exist before fetchData runs, so setupApi comes first. The fetch sends
     * whatever order code setOrderCode stored before this point.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setupApi();
        fetchData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = ReportSkuHistoryPageBinding.inflate(inflater, container, false);
        View rootView = mBinding.getRoot();
        initViews();

        mCloseBtn.setFragment(this);
        // Closing asks for confirmation first. The cancel button and dismissing the dialog only
        // hide it; only the confirm button closes the page's container.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null) { return; }

                String message = getSafeString(R.string.report_sku_revamp_close_menu_alert);

                String confirm = getSafeString(R.string.report_sku_close_menu_alert_confirm);

                YesNoHUD.show(activity, message, getSafeString(R.string.report_sku_201905_close_menu_alert_cancel), confirm, false, true,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                YesNoHUD.hide();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                closePage();
                            }
                        });
            }
        });
        mReportSkuAllHistoryRecyclerAdapter = new ReportSkuAllHistoryRecyclerAdapter(getActivity(), this);
        mReportSkuHistoryStatusFilterAdapter = new ReportSkuHistoryStatusFilterAdapter(getActivity());
        // A status chip change closes any open supplement input, applies the status to the list,
        // recomputes the action counts for that status, and shows the empty text when the selected
        // action filter has no records. For example, with status REJECTED and action refund, if no
        // rejected record carries refund, that count is 0 and the empty text appears.
        mReportSkuHistoryStatusFilterAdapter.setListener(new ReportSkuHistoryStatusFilterAdapter.Listener() {
            @Override
            public void onFilterClick(final String status) {
                mReportSkuAllHistoryRecyclerAdapter.setSupplementInputing(false,-1);
                mReportSkuAllHistoryRecyclerAdapter.setQuery(status);
                mStatusQuery = status;
                // mCurrentHistory is the adapter's full list, used for the filter counts; the list
                // positions passed back by the adapter index its shown list, read through getItem.
                mCurrentHistory = mReportSkuAllHistoryRecyclerAdapter.getDisplayList();
                buildHardCodeFilter();
                String actionQuery = mReportSkuAllHistoryRecyclerAdapter.getActionQuery();
                // The selected action filter is found by matching its query ignoring case. If no
                // rebuilt filter matches, the empty text keeps its previous visibility.
                for(ReportSkuShopFilter filter: mReportSkuShopFilter){
                    if(filter.getQuery().equalsIgnoreCase(actionQuery)){
                        if(filter.getCount()==0)
                            mTvNothing.setVisibility(View.VISIBLE);
                        else
                            mTvNothing.setVisibility(View.GONE);
                    }
                }
                mRvHistoryList.getLayoutManager().scrollToPosition(0);

                // The default label sits with the ALL case, so any status not listed here is
                // tracked as progress_all. The label is the order code, or NA when the code is
                // empty.
                switch (status) {
                    default:
                    case STATUS_FILTER_ALL:
                        GTMUtils.gaEventBuilder("progress_all").setCategoryId("return_and_refund").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mOrderCode,"NA")).ping(getActivity());
                        break;
                    case "REQUESTED":
                        GTMUtils.gaEventBuilder("progress_processing").setCategoryId("return_and_refund").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mOrderCode,"NA")).ping(getActivity());
                        break;

                    case "ACCEPTED":
                        GTMUtils.gaEventBuilder("progress_approved").setCategoryId("return_and_refund").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mOrderCode,"NA")).ping(getActivity());
                        break;

                    case "REPLACEMENT_COMPLETED":
                        GTMUtils.gaEventBuilder("progress_completed").setCategoryId("return_and_refund").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mOrderCode,"NA")).ping(getActivity());
                        break;

                    case "REJECTED":
                        GTMUtils.gaEventBuilder("progress_cancelled").setCategoryId("return_and_refund").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mOrderCode,"NA")).ping(getActivity());
                        break;
                }

            }
        });

        mReportSkuAllHistoryRecyclerAdapter.setListener(new ReportSkuAllHistoryRecyclerAdapter.Listener() {
            @Override
            public void onProductClick(int position) {

            }

            // The request key is kept in a field because the confirm dialog's click handler, and
            // later postData, read it from there.
            @Override
            public void onRequestingProductDelete(int position, String requestPK) {
                mRequestPK = requestPK;
                confirmDelete();
            }

            @Override
            public void onImageClick(int position, int imagePosition) {
                clickUpload(position, imagePosition);
            }

            @Override
            public void onImageDelete(int position, int imagePosition) {
                removeUploaded(position, imagePosition);
            }

            // buildArray has to run first: checkDataVaild inspects the payload it builds. The post
            // is sent only when no image is still uploading and the supplement has a comment or at
            // least one uploaded image. If both are empty, the save does nothing and shows no
            // message.
            @Override
            public void onSupplementSave(ReportSkuHistoryProduct product, String requestPK) {
                LogUtils.d(TAG, "supplement saved requestk" + requestPK);
                buildArray(product);
                if (checkNoUploadingImage(product)) {
                    if (checkDataVaild(product)) {
                        if (mReportSkuCheckSupplement != null) {
                            mPostReportSkuSupplementCaller.fetch(mReportSkuCheckSupplement);
                        }
                    }
                } else {
                    ToastUtils.showShort(getSafeString(R.string.report_sku_uploading_image));
                }

            }

            @Override
            public void onReceivalCodeClick(String receivalCode) {
                goToThreeDigitCodePage(receivalCode);
            }
        });

        // Layout managers are attached only if none is set yet. The filter chips scroll
        // horizontally and the history list scrolls vertically.
        if (mRvHistoryFilter.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mRvHistoryFilter.setLayoutManager(layoutManager);
        }

        if (mRvHistoryList.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRvHistoryList.setLayoutManager(layoutManager);
        }

        // buildHardCodeFilter refreshes the counts before the sort page opens. The page opens only
        // when filters exist, which requires a completed load. The progress_filter event is sent
        // whether or not the page opens.
        mActionFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportSkuSortFragment sortFragment = new ReportSkuSortFragment();
                buildHardCodeFilter();
                if (mReportSkuShopFilter.size() != 0) {
                    sortFragment.setSortData(mReportSkuShopFilter);
                    sortFragment.setSortCallback(new ReportSkuSortFragment.SortCallback() {
                        @Override
                        public void onSortSelected(final ReportSkuShopFilter filter) {
                            mReportSkuAllHistoryRecyclerAdapter.setSupplementInputing(false,-1);
                            mReportSkuAllHistoryRecyclerAdapter.notifyDataSetChanged();
                            mReportSkuAllHistoryRecyclerAdapter.setActionQuery(filter.query);
                            if (filter.count == 0) {
                                mTvNothing.setVisibility(View.VISIBLE);
                            } else {
                                mTvNothing.setVisibility(View.GONE);
                            }

                            if (!filter.query.isEmpty()) {
                                mActionFilter.setTextColor(Color.parseColor("#3a993a"));
                                mIvFilterLeft.setImageResource(R.drawable.ic_filter_green);
                                mIvFilterRight.setImageResource(R.drawable.ic_dropdown_arrow_green);
                            } else if (filter.query.isEmpty()) {
                                mActionFilter.setTextColor(Color.BLACK);
                                mIvFilterLeft.setImageResource(R.drawable.ic_report_sku_filter);
                                mIvFilterRight.setImageResource(R.drawable.ic_report_sku_filter_arrow);
                            }

                            switch (filter.query) {
                            default:
                            case ACTION_FILTER_ALL:
                                GTMUtils.gaEventBuilder("progress_filter_all").setCategoryId("return_and_refund").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mOrderCode,"NA")).ping(getActivity());
                                break;
                            case ACTION_FILTER_REFUND:
                                GTMUtils.gaEventBuilder("progress_filter_refund").setCategoryId("return_and_refund").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mOrderCode,"NA")).ping(getActivity());
                                break;
                            case ACTION_FILTER_RETURN:
                                GTMUtils.gaEventBuilder("progress_filter_return").setCategoryId("return_and_refund").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mOrderCode,"NA")).ping(getActivity());
                                break;
                            case ACTION_FILTER_CS:
                                GTMUtils.gaEventBuilder("progress_filter_special").setCategoryId("return_and_refund").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mOrderCode,"NA")).ping(getActivity());
                                break;
                            case ACTION_FILTER_REPLACEMENT:
                                GTMUtils.gaEventBuilder("progress_filter_replacement").setCategoryId("return_and_refund").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mOrderCode,"NA")).ping(getActivity());
                                break;
                            }
                        }
                    });

                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                            sortFragment, true, false, R.anim.no_ani_in, R.anim.no_ani_out);
                }
                GTMUtils.gaEventBuilder("progress_filter").setCategoryId("return_and_refund").setLabelId(com.talterio.android.hktvmall.ui.utils.StringUtils.getFirstNonEmptyString(mOrderCode,"NA")).ping(getActivity());
            }
        });

        // Click gate: whenever onEvent returns false the handler returns early. It guards the
        // cancel confirmation and the gallery choices against repeated taps.
        mClickEventDetector = new MadEventDetector(TAG, 1, 750, null);
        mRvHistoryFilter.setAdapter(mReportSkuHistoryStatusFilterAdapter);
        mRvHistoryList.setAdapter(mReportSkuAllHistoryRecyclerAdapter);

        mBackBtn.setFragment(this);

        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        // Registers this fragment to receive results from MainActivity's photo picker; onDestroy
        // removes the registration.
        if (getActivity() != null && (MainActivity) getActivity() != null)
            ((MainActivity) getActivity()).setPhotoPickerCallBack(this);
        return rootView;
    }

    /**
     * Copies the binding's views into fields. It does nothing when the binding is absent.
     */
    private void initViews() {
        if (mBinding == null) {
            return;
        }
        mBackBtn = mBinding.overlayBackButton;
        mCloseBtn = mBinding.overlayCloseButton;
        mLoadingRl = mBinding.loadingLayout;

        mErrorLl = mBinding.errorLayout;
        mErrorIv = mBinding.errorImage;
        mErrorMsgTv = mBinding.errorMsgText;
        mRetryBt = mBinding.retryButton;

        mRvHistoryList = mBinding.reportSkuHistoryList;
        mRvHistoryFilter = mBinding.historyTopFilterList;
        mActionFilter = mBinding.filterText;
        mIvFilterRight = mBinding.filterRightImage;
        mIvFilterLeft = mBinding.filterLeftImage;

        mAdvanceFitler = mBinding.advanceFilterLayout;
        mTvNothing = mBinding.nothingText;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregisters the photo-picker callback and releases the binding when the fragment is
        // destroyed.
        if (getActivity() != null && (MainActivity) getActivity() != null)
            ((MainActivity) getActivity()).clearPhotoPickerCallBack(this);
        mBinding = null;
        super.onDestroy();
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * The three callers share mBundle and report back to this fragment, which routes each result
     * to its parser in onSuccess(HKTVCaller).
     */
    private void setupApi() {
        mBundle = new Bundle();
        mGetReportSkuSummaryHistoryCaller = new GetReportSkuSummaryHistoryCaller(mBundle);
        mGetReportSkuSummaryHistoryCaller.setCallerCallback(this);

        mGetReportSkuSummaryHistoryParser = new GetReportSkuSummaryHistoryParser();
        mGetReportSkuSummaryHistoryParser.setCallback(new GetReportSkuSummaryHistoryParser.Callback() {
            @Override
            public void onSuccess(ReportSkuSummaryHistory response) {
                setProgressBar(false);
                mAdvanceFitler.setVisibility(View.VISIBLE);
                if (response != null) {
                    mReportSkuAllHistoryRecyclerAdapter.setData(response.getReportSkuSmmary(), mOrderCode);
                } else {
                    mReportSkuAllHistoryRecyclerAdapter.setData(null, mOrderCode);
                }
                mReportSkuAllHistoryRecyclerAdapter.setQuery("");
                mStatusQuery = "";
                mReportSkuHistoryStatusFilterAdapter.setData();
                if (mCurrentHistory != null) {
                    mCurrentHistory = new ArrayList<>();
                }

                mReportSkuHistoryStatusFilterAdapter.notifyDataSetChanged();
                mReportSkuAllHistoryRecyclerAdapter.notifyDataSetChanged();
                mCurrentHistory = mReportSkuAllHistoryRecyclerAdapter.getDisplayList();

                // A null list from the adapter shows the error panel, whose retry refetches. An
                // empty list shows the empty text. Otherwise the loading layout is hidden.
                if (mCurrentHistory != null) {
                    if(mCurrentHistory.size()==0){
                        mTvNothing.setVisibility(View.VISIBLE);
                    }
                    else{
                    mTvNothing.setVisibility(View.GONE);
                    }
                    stopLoading();
                } else {
                    if (getActivity() != null) {
                        showError(getString(R.string.report_sku_error_msg), mRetryListener);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        mPostReportSkuSupplementCaller = new PostReportSkuSupplementCaller(mBundle);
        mPostReportSkuSupplementCaller.setCallerCallback(this);

        mPostReportSkuSupplementParser = new PostReportSkuSupplementParser();
        mPostReportSkuSupplementParser.setCallback(new PostReportSkuSupplementParser.Callback() {
            @Override
            public void onSuccess(String keyWord) {
                if (mListener != null) {
                    if ("success".equalsIgnoreCase(keyWord)) {
                        mListener.onSupplementUploaded();
                        mReportSkuAllHistoryRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });

        mCancelRecordWithRequestPkCaller = new CancelRecordWithRequestPkCaller(mBundle);
        mCancelRecordWithRequestPkCaller.setCallerCallback(this);

        mCancelRecordWithRequestPkParser = new CancelRecordWithRequestPkParser();
        mCancelRecordWithRequestPkParser.setCallback(new CancelRecordWithRequestPkParser.Callback() {
            @Override
            public void onSuccess(ReportSkuCancelReportResp response) {
                ProgressHUD.hide();
                MessageHUD.show(getActivity(), response.data.message, getSafeString(R.string.report_sku_confirm_cancel_confirm), false,
                        true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fetchData();
                                MessageHUD.hide();
                            }
                        });
            }

            @Override
            public void onFailure(Exception e) {
                ProgressHUD.hide();
                e.printStackTrace();
                fetchData();
            }
        });
    }

    /**
     * True only when the uploading map is empty, meaning every picked image has either finished
     * uploading or failed.
     */
    private boolean checkNoUploadingImage(ReportSkuHistoryProduct product) {
        return product.getUploadingImage().size() == 0;
    }

    /**
     * Valid when the payload has a non-empty comment or the product has at least one uploaded
     * image. It is always false while no payload has been built.
     */
    private boolean checkDataVaild(ReportSkuHistoryProduct product) {
        boolean dataValid = false;

        boolean hasSupplementText = false;
        boolean hasSupplementImage = false;
        if (mReportSkuCheckSupplement != null) {
            hasSupplementText = mReportSkuCheckSupplement.getComment().length() > 0;
            hasSupplementImage = product.getUploadedImage().size() > 0;
        }

        // if one not empty, set data valid
        if (hasSupplementText || hasSupplementImage) {
            dataValid = true;
        }

        return dataValid;
    }

    /**
     * Adds a local supplement entry with the description and thumbnails to the product's
     * supplement list, then builds the post payload from the request key, the uploaded image URLs
     * and the description. Every call adds a new entry, whether or not the post is sent
     * afterwards.
     */
    private void buildArray(ReportSkuHistoryProduct product) {
        // comment array
        mReportSkuCheckSupplement = new ReportSkuPostSupplement();
        mTempSupplementData = new ReportSkuSupplementData();
        mTempSupplementData.setComment(product.getDescription());
        mTempSupplementData.setThumbnailImage(product.getThumbnailImage());
        product.getReportSkuSupplementDatasList().add(mTempSupplementData);

        // new supplement
        ReportSkuPostSupplement postSupplement = new ReportSkuPostSupplement();
        postSupplement.setRequestPk(product.getRequestPk());
        postSupplement.setUploadedImage(product.getUploadedImage());
        postSupplement.setComment(product.getDescription());
        mReportSkuCheckSupplement = postSupplement;
    }

    /**
     * Closes the container holding this fragment, if one can be found; otherwise nothing happens.
     */
    private void closePage() {
        FragmentUtils.FragmentBundle fb = FragmentUtils.findFragmentBundle(this);
        if (fb != null) {
            if (fb.getContainer() != null) {
                fb.getContainer().close();
            }
        }
    }

    /**
     * The permission check comes first; without permission the tap is dropped. The picker opens
     * only when the slot is empty in both the uploading and uploaded maps, where a missing entry
     * reads as an empty string. For example, tapping a slot that already has an uploaded URL does
     * nothing.
     */
    private void clickUpload(int position, int imagePosition) {
        if (!permissionGranted(PERMISSION_REQ_CODE_UPLOAD_IMAGE)) { return; }
        boolean isUploadingImageEmpty = mReportSkuAllHistoryRecyclerAdapter.getItem(position).getUploadingImage().get(imagePosition, "").equals("");
        boolean isUploadedImageEmpty = mReportSkuAllHistoryRecyclerAdapter.getItem(position).getUploadedImage().get(imagePosition, "").equals("");

        if (isUploadingImageEmpty && isUploadedImageEmpty)
            promptGalleryFragment(position, imagePosition);
    }

    /**
     * Removes the thumbnail and uploaded URL at that slot. Any uploading entry for the slot is
     * left in place.
     */
    private void removeUploaded(int position, int imagePosition) {
        mReportSkuAllHistoryRecyclerAdapter.getItem(position).getThumbnailImage().remove(imagePosition);
        mReportSkuAllHistoryRecyclerAdapter.getItem(position).getUploadedImage().remove(imagePosition);
        mReportSkuAllHistoryRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the history request for the stored order code and turns on the progress bar; the
     * result arrives through onSuccess or onFailure.
     */
    private void fetchData() {
        mGetReportSkuSummaryHistoryCaller.fetch(mOrderCode);
        setProgressBar(true);
    }

    /**
     * A cancel needs both the caller and a non-empty request key. Without them, the error panel
     * appears and its retry calls postData again.
     */
    private void postData() {
        if (mCancelRecordWithRequestPkCaller != null && !StringUtils.isNullOrEmpty(mRequestPK)) {
            ProgressHUD.show(getActivity(), "", false, false, null);
            mCancelRecordWithRequestPkCaller.fetch(mRequestPK);
        } else {
            showError(getString(R.string.report_sku_error_msg), mRetryPostListener);
        }
    }

    /**
     * The confirm handler hides the dialog before passing the click gate, so the dialog closes
     * even when the gate drops the click.
     */
    private void confirmDelete() {
        YesNoHUD.show(getActivity(),
                getString(R.string.report_sku_confirm_cancel_dialog),
                getString(R.string.report_sku_201905_close_menu_alert_cancel),
                getString(R.string.report_sku_close_menu_alert_confirm), false, false, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YesNoHUD.hide();
                        if (!mClickEventDetector.onEvent(null)) { return; }
                        postData();
                    }
                });
    }

    /**
     * Retry for a failed load: shows the spinner inside the loading layout, hides the error panel
     * and fetches again.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            fetchData();
        }
    };

    private View.OnClickListener mRetryPostListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            postData();
        }
    };

    /**
     * refreshLoading has three states. Visible with an error shows the error panel with its retry
     * listener. Visible without an error shows the spinner. Not visible hides the loading layout.
     */
    private void showError(String errorMsg, View.OnClickListener listener) {
        refreshLoading(true, true, errorMsg, listener);
    }

    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    private void refreshLoading(boolean visibility, boolean isShowError, String errorMsg,
                                View.OnClickListener listener) {
        // Before the views are bound this is a no-op, so loading calls made that early change
        // nothing.
        if (mLoadingRl == null) {
            return;
        }
        if (visibility) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (isShowError) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(errorMsg);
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
     * Callers are matched by identity, and each result is parsed out of the shared Bundle. A
     * caller that matches none is ignored.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetReportSkuSummaryHistoryCaller) {
            mGetReportSkuSummaryHistoryParser.parseLast(mBundle);
        } else if (caller == mPostReportSkuSupplementCaller) {
            mPostReportSkuSupplementParser.parseLast(mBundle);
        } else if (caller == mCancelRecordWithRequestPkCaller) {
            mCancelRecordWithRequestPkParser.parseLast(mBundle);
        }
    }

    /**
     * A failure from any of the three callers shows the same error panel, and its retry reloads
     * the history list, even when the failed call was a supplement post or a cancel.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        ProgressHUD.hide();
        if (getActivity() != null) {
            showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
    }


    /**
     * Notified after the server accepts a posted supplement.
     */
    public interface HistoryListener {
        public void onSupplementUploaded();
    }

    public void setListener(HistoryListener listener) {
        this.mListener = listener;
    }

    /**
     * The order code is sent with the history request and used as the analytics label; an empty
     * code is labelled NA.
     */
    public void setOrderCode(String orderCode) {
        this.mOrderCode = orderCode;
    }

    /**
     * Below Android 13 the in-app gallery opens. Choosing the camera or an image first closes the
     * gallery and then continues with the saved positions. From Android 13 on, the positions are
     * stored in fields and the activity's photo picker opens; its result comes back through
     * onPhotoSelected.
     */
    private void promptGalleryFragment(final int position, final int imagePosition) {
        KeyboardUtils.hideKeyboard(getActivity());
        int sdkVersion = Build.VERSION.SDK_INT;
        if(sdkVersion < Build.VERSION_CODES.TIRAMISU){
            PhotoGalleryFragment photoGalleryFragment = new PhotoGalleryFragment();
            photoGalleryFragment.setListener(new PhotoGalleryFragment.Listener() {
                @Override
                public void onCameraSelected() {
                    if (!mClickEventDetector.onEvent(null)) { return; }

                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    promptCameraIntent(position, imagePosition);
                }

                @Override
                public void onImageSelected(String path) {
                    if (!mClickEventDetector.onEvent(null)) { return; }
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);

                    imageSelected(position, imagePosition, path);
                }

                @Override
                public void onClosed() {
                }
            });

            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                    photoGalleryFragment, true, true, R.anim.fade_in, R.anim.fade_out);
        }else {
            mPosition = position;
            mImagePosition = imagePosition;
            if (getActivity() != null && (MainActivity) getActivity() != null)
                ((MainActivity) getActivity()).launchPhotoPicker();
        }
    }
    /**
     * Passes the captured image's URI string on as if it were a picked path. Cancelling the camera
     * leaves the slot unchanged.
     */
    private void promptCameraIntent(final int position, final int imagePosition) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        CameraHelper.getInstance().startCamera(activity, new CameraHelper.Callback() {

            @Override
            public void onCatpured(Uri capturedUri, int resultCode, Intent data) {
                imageSelected(position, imagePosition, capturedUri.toString());
            }

            @Override
            public void onCancel() {

            }
        });
    }
    /**
     * A null result from compression means no usable file, so a toast is shown and the slot stays
     * untouched. Otherwise the compressed path is stored as both the thumbnail and the uploading
     * entry, queued for deletion, and uploaded.
     */
    private void imageSelected(int position, int imagePosition, String path) {
        final String imagePath = CameraHelper.compressImage(getActivity(), path, 1024, 1024,
                90, true);
        if (imagePath == null) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            return;
        }
        mReportSkuAllHistoryRecyclerAdapter.getItem(position).getThumbnailImage().put(imagePosition, imagePath);
        mReportSkuAllHistoryRecyclerAdapter.getItem(position).getUploadingImage().put(imagePosition, imagePath);
        mGarbage.add(imagePath);
        mReportSkuAllHistoryRecyclerAdapter.notifyDataSetChanged();
        uploadImage(position, imagePosition);
    }

    /**
     * The product is captured now, so the callback updates that same object even if the adapter's
     * list changes while the upload runs.
     */
    private void uploadImage(final int position, final int imagePosition) {
        OCCReportSkuUploadImageAPI api = new OCCReportSkuUploadImageAPI();
        final ReportSkuHistoryProduct product = mReportSkuAllHistoryRecyclerAdapter.getItem(position);

        api.setListener(new OCCReportSkuUploadImageAPI.Listener() {


            @Override
            public void onSuccess(String urlString) {
                // On success the slot moves from the uploading map to the uploaded map, which is
                // the state clickUpload and checkDataVaild check.
                product.getUploadingImage().remove(imagePosition);
                product.getUploadedImage().put(imagePosition, urlString);
                mReportSkuAllHistoryRecyclerAdapter.notifyDataSetChanged();
                LogUtils.d(TAG, "uploadImage success " + urlString);
                deleteGarbages();
            }

            @Override
            public void onException(Exception exception) {
                LogUtils.e(TAG, exception.toString());
                // On failure the thumbnail and uploading entries are both removed, so the slot is
                // empty again and can be picked anew.
                product.getThumbnailImage().remove(imagePosition);
                product.getUploadingImage().remove(imagePosition);
                mReportSkuAllHistoryRecyclerAdapter.notifyDataSetChanged();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                deleteGarbages();
            }
        });
        api.get("image.jpg", product.getUploadingImage().get(imagePosition),
                "image/jpeg");
    }

    /**
     * Walks the list backwards so that remove(i) does not shift entries that have not been visited
     * yet.
     */
    private void deleteGarbages() {
        for (int i = mGarbage.size() - 1; i >= 0; i--) {
            String garbage = mGarbage.get(i);
            try {
                if (new File(garbage).delete()) {
                    mGarbage.remove(i);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
    /**
     * Opens the three-digit-code page, passing the receival code as its order number.
     */
    private void goToThreeDigitCodePage(String orderNumber) {
        ThreeDigitCodeData.Builder builder = new ThreeDigitCodeData.Builder();
        builder.orderNumber(orderNumber);

        ThreeDigitCodeFragment fragment = ThreeDigitCodeFragment.newInstance(builder.build());
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }
    /**
     * Recomputes the five action filters from mCurrentHistory, restricted to mStatusQuery. For
     * example, take record A with status REQUESTED and actions refund and return, and record B
     * with status REJECTED and action replacement. An empty status gives all=2, refund=1,
     * replacement=1, return=1, cs=0. Status REJECTED gives all=1 and replacement=1.
     */
    public void buildHardCodeFilter(){
        if(mCurrentHistory!=null) {
            final ArrayList<ReportSkuShopFilter> mDefaultList = new ArrayList<>();
            mDefaultList.addAll(mReportSkuShopFilter);
            mReportSkuShopFilter.clear();
            mFilterName.clear();
            mFilterCount.clear();
            mFilterString.clear();
            // add action filter
            mFilterString.add(0, ACTION_FILTER_ALL);
            mFilterString.add(1, ACTION_FILTER_REFUND);
            mFilterString.add(2, ACTION_FILTER_REPLACEMENT);
            mFilterString.add(3, ACTION_FILTER_RETURN);
            mFilterString.add(4, ACTION_FILTER_CS);
            mFilterName.add(0, getActivity().getResources().getString(R.string.report_sku_report_history_action_filter_all));
            mFilterName.add(1, getActivity().getResources().getString(R.string.report_sku_report_history_action_filter_refund));
            mFilterName.add(2, getActivity().getResources().getString(R.string.report_sku_report_history_action_filter_replacement));
            mFilterName.add(3, getActivity().getResources().getString(R.string.report_sku_report_history_action_filter_return));
            mFilterName.add(4, getActivity().getResources().getString(R.string.report_sku_report_history_action_filter_cs));
            //build the count
            int countAll = 0;
            int countRefund = 0;
            int countReplacement = 0;
            int countReturn = 0;
            int countCs = 0;
            if (mCurrentHistory != null) {
                for (int j = 0; j < mCurrentHistory.size(); j++) {
                    // An empty status counts every record. Otherwise only records whose filter
                    // status equals the query, ignoring case, are counted. An action type listed
                    // twice on one record counts twice.
                    if (mStatusQuery.equalsIgnoreCase("")) {
                        countAll++;
                        for (int k = 0; k < mCurrentHistory.get(j).getActionType().size(); k++) {
                            if (mCurrentHistory.get(j).getActionType().get(k).equalsIgnoreCase(ACTION_FILTER_REFUND)) {
                                countRefund++;
                            }
                            if (mCurrentHistory.get(j).getActionType().get(k).equalsIgnoreCase(ACTION_FILTER_REPLACEMENT)) {
                                countReplacement++;
                            }
                            if (mCurrentHistory.get(j).getActionType().get(k).equalsIgnoreCase(ACTION_FILTER_RETURN)) {
                                countReturn++;
                            }
                            if (mCurrentHistory.get(j).getActionType().get(k).equalsIgnoreCase(ACTION_FILTER_CS)) {
                                countCs++;
                            }
                        }
                    } else if (mCurrentHistory.get(j).getFitlerStatus().equalsIgnoreCase(mStatusQuery)) {
                        countAll++;
                        for (int k = 0; k < mCurrentHistory.get(j).getActionType().size(); k++) {
                            if (mCurrentHistory.get(j).getActionType().get(k).equalsIgnoreCase(ACTION_FILTER_REFUND)) {
                                countRefund++;
                            }
                            if (mCurrentHistory.get(j).getActionType().get(k).equalsIgnoreCase(ACTION_FILTER_REPLACEMENT)) {
                                countReplacement++;
                            }
                            if (mCurrentHistory.get(j).getActionType().get(k).equalsIgnoreCase(ACTION_FILTER_RETURN)) {
                                countReturn++;
                            }
                            if (mCurrentHistory.get(j).getActionType().get(k).equalsIgnoreCase(ACTION_FILTER_CS)) {
                                countCs++;
                            }
                        }
                    }
                }
            }

            mFilterCount.add(0, countAll);
            mFilterCount.add(1, countRefund);
            mFilterCount.add(2, countReplacement);
            mFilterCount.add(3, countReturn);
            mFilterCount.add(4, countCs);
            for (int i = 0; i < 5; i++) {
                ReportSkuShopFilter shopFilter = new ReportSkuShopFilter();
                shopFilter.setName(mFilterName.get(i));
                shopFilter.setQuery(mFilterString.get(i));
                shopFilter.setCount(mFilterCount.get(i));
                // A non-empty earlier list was built by this same loop and so holds five entries,
                // which keeps index i in range. On the very first build the ALL entry is selected.
                if(mDefaultList.size()!=0){
                    shopFilter.setSelected(mDefaultList.get(i).isSelected());

                }else{
                    shopFilter.setSelected(false);
                }

                mReportSkuShopFilter.add(shopFilter);
            }
            // set ALL default selected
            if(mDefaultList.size()==0)
                mReportSkuShopFilter.get(0).setSelected(true);
        }
    }

    /**
     * Below Android 13 it checks read-storage and camera permissions. From 13 on the list stays
     * empty and the method returns true straight away. It returns false whenever it asks for
     * permission, so the triggering tap is dropped and must be repeated.
     */
    private boolean permissionGranted(int requestCode) {
        String[] neededPermissions = new String[0];
        int sdkVersion = Build.VERSION.SDK_INT;
        if(sdkVersion < Build.VERSION_CODES.TIRAMISU){
            neededPermissions=  PermissionUtils.missingPermissions(
                    getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        }
        if (neededPermissions != null && neededPermissions.length != 0) {

            // With the check above, a non-empty list arises only below Android 13, so this branch
            // is taken whenever permissions are missing.
            if(Arrays.asList(neededPermissions).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) || sdkVersion < Build.VERSION_CODES.UPSIDE_DOWN_CAKE){

                String[] needToShow = PermissionUtils.needToShowExplain(
                        getActivity(),
                        neededPermissions);
                // If no explanation is needed, the system permission dialog is requested directly.
                // Otherwise an explanation dialog appears, unless one is already showing, and its
                // OK button opens the app's settings page.
                if (needToShow.length == 0) {
                    PermissionUtils.askForSystemPermissions(getActivity(), requestCode, neededPermissions);
                } else {
                    // show explanation for what permission is used
                    if (!((YesNoHUD.IsShowing()))) {
                        YesNoHUD.show(getActivity(),
                                getString(R.string.report_sku_report_problem_upload_image_permission),
                                getString(R.string._common_button_cancel), getString(R.string._common_button_ok), false, false,
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // nth to do
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        YesNoHUD.hide();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goToPermission();
                                        YesNoHUD.hide();
                                    }
                                });
                    }
                }
                return false;
            }
            else{
                return true;
            }

        } else {
            return true;
        }
    }

    /**
     * Opens the system app-details settings page for this package; any failure to start it is
     * logged.
     */
    protected void goToPermission() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = Uri.parse("package:" + getActivity().getPackageName());
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, PERMISSION_REQ_CODE_UPLOAD_IMAGE);
        } catch (Exception e) {
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    /**
     * Uses the row and slot stored when the Android 13+ picker was launched; both are -1 if this
     * fragment never launched it.
     */
    @Override
    public void onPhotoSelected(String photopath) {
        imageSelected(mPosition, mImagePosition, photopath);
    }
    @Override
    public void onPhotoSelectCanceled() {

    }
}
