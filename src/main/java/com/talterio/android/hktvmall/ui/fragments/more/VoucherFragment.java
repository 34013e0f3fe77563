/*
 * Shows the user's voucher codes in a recycler list with an available section and an unavailable
 * section, each loaded a page at a time, plus an exclusive section filled by a second request.
 * Both callers write into one shared Bundle, mBundle. When a caller reports success, the matching
 * parser reads that bundle and calls back with a result. The fragment then records the page
 * counters and appends rows through updateData or updateExclusiveData. setupApi must run before
 * any fetch, because fetchData and the adapter listener use the callers it creates.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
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

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetEverutsVoucherListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetEverutsVoucherListParser;
import com.talterio.android.hktvlib.bg.caller.occ.GetVoucherListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetVoucherListParser;
import com.talterio.android.hktvlib.bg.objects.HKTVPagination;
import com.talterio.android.hktvlib.bg.objects.MyAccountVoucherDetail;
import com.talterio.android.hktvlib.bg.objects.VoucherDetailWithPagination;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.MoreVoucherCodeRecyclerAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.util.List;

/**
 * Receives results from both callers through one onSuccess/onFailure pair and tells them apart by
 * comparing the caller reference with each field.
 */
public class VoucherFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    /**
     * Serves as the screen-view name and as the category of every analytics event sent from this
     * screen.
     */
    private static final String GA_SCREENNAME = "voucher_code";
    // For ga
    private final String MY_ACCOUNT_COPY_VOUCHER_CODE_EVENT_ACTION = "Voucher";
    private final String MY_ACCOUNT_COPY_EVENT_ACTION_FORMAT = "Copy";
    private static final String TAG = "VoucherFragment";
    /**
     * Number of vouchers requested per page, for each section.
     */
    private static final int PAGESIZE = 10;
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
    @BindView(R.id.rvMain)
    protected RecyclerView mRvMain;
    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;

    private MoreVoucherCodeRecyclerAdapter mMoreVoucherCodeRecyclerAdapter;

    // Setup lazy loading mechanism
    private int mCurrentPage = 0;
    /**
     * Last loaded page index of each section, where -1 means nothing is loaded yet. fetchData adds
     * one to these, so the first request asks for page 0 of both sections.
     */
    private int mUnavailableLazyLoadCurrentIndex = -1;
    private int mAvailableLazyLoadCurrentIndex = -1;
    /**
     * Set once the reported current page equals the total page count. After that, "more" clicks
     * and updateData ignore the section.
     */
    private boolean mUnavailableLazyLoadEnded = false;
    private boolean mAvailableLazyLoadEnded = false;
    /**
     * Stay -1 until a response reports a nonzero totalPages for that section.
     */
    private int mTotalAvailablePage = -1;
    private int mTotalUnavailablePage = -1;
    /**
     * Lets the exclusive-voucher request fire only once per fragment instance, even though every
     * later page response may carry a JWT.
     */
    private Boolean isAllowTriggerEveruts = true;
    /**
     * Pending toast text, shown once after the next updateData and then cleared.
     */
    private String mMessageIfRequire = "";

    // Control Ninja
    private NinjaHelper mNinjaHelper;

    /**
     * Both callers are built on the same mBundle, and the parsers read their results from that
     * bundle.
     */
    private GetVoucherListCaller mGetVoucherListCaller;
    private GetEverutsVoucherListCaller mGetEverutsVoucherListCaller;
    private boolean mHasSavedState;
    private Bundle mBundle;
    private GetVoucherListParser mGetVoucherListParser;
    private GetEverutsVoucherListParser mGetEverutsVoucherListParser;

    /**
     * Copies the text as a plain-text clip whose label is the literal "%s", then shows a success
     * toast. It does nothing when the fragment has no activity.
     */
    private void copyClipboard(String Label) {
        if (getActivity() != null) {
            final ClipboardManager clipboardManager = (ClipboardManager) getActivity()
                    .getSystemService(getActivity().CLIPBOARD_SERVICE);
            String clipboardLabel = getString(R.string.more_menu_voucher_copy_success);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("%s", Label));
            if (getActivity() != null) {
                ToastUtils.showLong(clipboardLabel);
            }
        }
    }

    /**
     * Clears the message after showing it, so later page loads do not toast it again.
     */
    private void displayMessageIfRequire() {
        if (TextUtils.isEmpty(mMessageIfRequire)) {
            return;
        }
        ToastUtils.showLong(mMessageIfRequire);
        mMessageIfRequire = "";
    }

    /**
     * Requests the page after the last loaded one in both sections. For example, with the
     * available index at 2 and the unavailable index at 0, it requests pages 3 and 1.
     */
    private void fetchData() {

        mGetVoucherListCaller.fetch(mAvailableLazyLoadCurrentIndex + 1, mUnavailableLazyLoadCurrentIndex + 1, PAGESIZE);

        LogUtils.d(TAG, String.format(" current index%d %d", mAvailableLazyLoadCurrentIndex, mUnavailableLazyLoadCurrentIndex));
    }

    /**
     * Builds the adapter callbacks. The two "more" handlers page one section each, and the click
     * handlers open links, copy codes and send analytics.
     */
    private MoreVoucherCodeRecyclerAdapter.Listener myAccountVoucherListener() {
        return new MoreVoucherCodeRecyclerAdapter.Listener() {

            @Override
            public void onAvailableListMoreClick() {
                if (mAvailableLazyLoadEnded) {
                    // skip
                } else {
                    // Advances only the available index and passes -1 for the unavailable page.
                    // The reply still goes through the shared parser callback and updateData.
                    mGetVoucherListCaller.fetch(mAvailableLazyLoadCurrentIndex + 1, -1, PAGESIZE);
                }
            }

            @Override
            public void onUnavailableListMoreClick() {
                if (mUnavailableLazyLoadEnded) {
                    // skip
                } else {
                    // Mirror of the available case, passing -1 for the available page and the next
                    // unavailable index.
                    mGetVoucherListCaller.fetch(-1, mUnavailableLazyLoadCurrentIndex + 1, PAGESIZE);
                }
            }

            @Override
            public void onVoucherLandingPageClick(MyAccountVoucherDetail mVoucherDetail) {
                // Drops the click when the app-wide click event detector rejects it.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }
                // Acts only when the store has a click-through link. The event name uses the
                // incomplete_ prefix when the status is "unused" in any letter case, and the
                // complete_ prefix otherwise. Empty store code, voucher code and status fall back
                // to "undefined_store" and "NA".
                if (!StringUtils.isNullOrEmpty(mVoucherDetail.mStore.mStoreClickThrough)) {
                    handleDeepLinkClickThrough(mVoucherDetail.mStore.mStoreClickThrough);
                    // Trigger ga event
                    GTMUtils.gaEventBuilder(isVoucherIncomplete(mVoucherDetail.mVoucherStatus)
                                    ? "incomplete_voucher_code_store"
                                    : "complete_voucher_code_store"
                    ).setCategoryId(GA_SCREENNAME
                    ).setLabelId(StringUtils.getFirstNonEmptyString(mVoucherDetail.mStore.mStoreCode, "undefined_store")
                            , StringUtils.getFirstNonEmptyString(mVoucherDetail.mVoucherCode, "NA")
                            , StringUtils.getFirstNonEmptyString(mVoucherDetail.mVoucherStatus, "NA")
                    ).ping(getActivity());

                }
            }

            @Override
            public void onVoucherTncClick(MyAccountVoucherDetail mVoucherDetail) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }
                // Same pattern for the terms link. Here a missing store is tolerated and reported
                // as "undefined_store".
                if (!StringUtils.isNullOrEmpty(mVoucherDetail.mVoucherTncTermsUrl)) {
                    handleDeepLinkClickThrough(mVoucherDetail.mVoucherTncTermsUrl);
                    // Trigger ga event
                    GTMUtils.gaEventBuilder(isVoucherIncomplete(mVoucherDetail.mVoucherStatus)
                                    ? "incomplete_voucher_code_terms_and_conditions"
                                    : "complete_voucher_code_terms_and_conditions"
                    ).setCategoryId(GA_SCREENNAME
                    ).setLabelId(mVoucherDetail.mStore != null ? StringUtils.getFirstNonEmptyString(mVoucherDetail.mStore.mStoreCode, "undefined_store") : "undefined_store"
                            , StringUtils.getFirstNonEmptyString(mVoucherDetail.mVoucherCode, "NA")
                            , StringUtils.getFirstNonEmptyString(mVoucherDetail.mVoucherStatus, "NA")
                    ).ping(getActivity());

                }
            }

            @Override
            public void onCopyClick(MyAccountVoucherDetail voucherDetail, Boolean shouldOpenDeeplink) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }


                // The code is copied before any analytics or navigation, so the user gets it even
                // if the deep link does nothing.
                copyClipboard(voucherDetail.mVoucherCode);

                // The event is only sent when a store is present. A voucher without a
                // click-through URL is logged as incomplete_exclusive_voucher_code_copy, and one
                // with a URL as incomplete_voucher_code_copy.
                if (voucherDetail.mStore != null) {
                    GTMUtils.gaEventBuilder(StringUtils.isNullOrEmpty(voucherDetail.mClickThroughUrl)
                                    ? "incomplete_exclusive_voucher_code_copy"
                                    : "incomplete_voucher_code_copy"
                    ).setCategoryId(GA_SCREENNAME
                    ).setLabelId(
                            StringUtils.getFirstNonEmptyString(voucherDetail.mStore.mStoreCode, "undefined_store")
                            , StringUtils.getFirstNonEmptyString(voucherDetail.mVoucherCode, "NA")
                            , StringUtils.getFirstNonEmptyString(voucherDetail.mVoucherStatus, "NA")

                    ).ping(VoucherFragment.this.getActivity());
                }

                // Opens the click-through only when the adapter asks for it. Unlike
                // handleDeepLinkClickThrough, this path allows an external browser.
                if (!StringUtils.isNullOrEmpty(voucherDetail.mClickThroughUrl) && shouldOpenDeeplink) {
                    final DeeplinkParser parser = DeeplinkParser.Parse(voucherDetail.mClickThroughUrl);
                    final DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true);
                    deeplinkExecutor.execute();
                }


            }
        };
    }

    /**
     * Parses whatever mBundle currently holds and requests the next pages when parseAll returns
     * false.
     */
    private void restoreState() {
        if (!mGetVoucherListParser.parseAll(mBundle)) {
            fetchData();
        }
    }

    /**
     * Creates a fresh shared Bundle, wires both callers to report to this fragment, and installs
     * the parser callbacks that turn bundle contents into list updates.
     */
    private void setupApi() {
        this.mBundle = new Bundle();
        this.mGetVoucherListCaller = new GetVoucherListCaller(mBundle);
        this.mGetVoucherListCaller.setCallerCallback(this);

        this.mGetEverutsVoucherListCaller = new GetEverutsVoucherListCaller(mBundle);
        this.mGetEverutsVoucherListCaller.setCallerCallback(this);

        this.mGetVoucherListParser = new GetVoucherListParser();
        this.mGetVoucherListParser.setCallback(new GetVoucherListParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                // On a parse failure the list is hidden and the error panel offers a retry, which
                // refetches from the current indexes.
                exception.printStackTrace();
                mRvMain.setVisibility(View.GONE);
                showError(getString(R.string._common_unexpected_error), mRetryListener);

            }

            @Override
            public void onSuccess(VoucherDetailWithPagination paginationObject) {
                if (paginationObject != null) {

                    // The exclusive list is fetched with the JWT from the first response that
                    // carries one. The flag is then cleared so later pages do not repeat the
                    // request.
                    if (!TextUtils.isEmpty(paginationObject.mEverutsJWT) && isAllowTriggerEveruts) {
                        mGetEverutsVoucherListCaller.fetch(paginationObject.mEverutsJWT);
                        isAllowTriggerEveruts = false;
                    }

                    HKTVPagination available = paginationObject.mAvailableVoucherPagination;
                    HKTVPagination unavailable = paginationObject.mUnAvailableVoucherPagination;
                    VoucherFragment.this.setProgressBar(false);
                    if (available != null) {
                        // A zero totalPages leaves the counters untouched. For an empty section,
                        // total and index both stay -1, so updateData finds them equal and marks
                        // the section ended.
                        if (available.totalPages != 0) {
                            mTotalAvailablePage = available.totalPages;
                            mAvailableLazyLoadCurrentIndex = available.currentPage;
                        }
                    }

                    if (unavailable != null) {
                        if (unavailable.totalPages != 0) {
                            mTotalUnavailablePage = unavailable.totalPages;
                            mUnavailableLazyLoadCurrentIndex = unavailable.currentPage;
                        }
                    }
                    // Hides the loading overlay before the rows are appended.
                    stopLoading();
                    updateData(paginationObject.mMyAccountAvailableVoucherDetails,
                            paginationObject.mMyAccountUnAvailableVoucherDetails
                    );

                } else {
                    // A null result only shows a toast. The loading overlay and list visibility
                    // are left as they were.
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));

                }
            }
        });


        this.mGetEverutsVoucherListParser = new GetEverutsVoucherListParser();
        this.mGetEverutsVoucherListParser.setCallback(new GetEverutsVoucherListParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                // Marks the exclusive section as failed in the adapter instead of showing the
                // page-level error, so the main lists stay usable.
                mMoreVoucherCodeRecyclerAdapter.isExclusiveIssue(true);
            }

            @Override
            public void onSuccess(VoucherDetailWithPagination exclusiveObject) {

                if (exclusiveObject != null) {
                    // A result without an available-voucher list is treated like a failure and
                    // flags the exclusive issue.
                    if (exclusiveObject.mMyAccountAvailableVoucherDetails != null) {
                        VoucherFragment.this.updateExclusiveData(exclusiveObject.mMyAccountAvailableVoucherDetails);
                        return;
                    }
                }
                mMoreVoucherCodeRecyclerAdapter.isExclusiveIssue(true);

            }
        });
    }


    /**
     * Shows the spinner, then requests the next pages of both sections again.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startLoading();
            fetchData();
        }
    };


    /**
     * Uses the loading overlay to show the error panel, with the given message and retry handler.
     */
    private void showError(String message, View.OnClickListener retryListener) {
        refreshLoading(true, true, message, retryListener);
    }

    private void startLoading() {
        refreshLoading(true, false, null, null);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    /**
     * Drives three states. With loading off, the overlay is hidden. With loading on and no error,
     * the overlay shows a progress bar. With both on, the overlay shows the error panel with the
     * message and retry handler. It returns early when the views are not bound.
     */
    private void refreshLoading(boolean loading, boolean error, String message, View.OnClickListener l) {
        if (mLoadingRl == null) {
            return;
        }
        if (loading) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (error) {
                setProgressBar(false);
                mErrorLl.setVisibility(View.VISIBLE);

                mErrorMsgTv.setText(message);
                mRetryBt.setOnClickListener(l);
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
     * Opens a store or terms link in the app, with the external browser disabled.
     */
    private void handleDeepLinkClickThrough(String clickThroughURL) {
        if (getActivity() == null) {
            return;
        }
        final DeeplinkParser parser = DeeplinkParser.Parse(clickThroughURL);
        final DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getActivity(), parser)
                .setAllowExternalBrowser(false);
        // Runs before the executor navigates. When this fragment sits in the Ninja overlay
        // container, it hands the fragment's tag to the executor as the old tag.
        deeplinkExecutor.setPreAction(new Runnable() {
            @Override
            public void run() {
                final FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(VoucherFragment.this);
                if (fragmentBundle != null && fragmentBundle.getContainerResid() == ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID) {
                    deeplinkExecutor.setOldTag(fragmentBundle.getTag());
                }
            }
        });
        // Navigates only when the parser recognised the link and the executor does not report it
        // as ignored.
        if (parser.isDefined() && !deeplinkExecutor.ignored()) {
            deeplinkExecutor.execute();
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Once onCreateView has created the NinjaHelper, back presses always go to it and are
     * consumed. The superclass only handles back before that.
     */
    @Override
    public boolean onBackPress() {
        // For Ninja Overlay
        if (mNinjaHelper != null) {
            mNinjaHelper.goBack();
            return true;
        }

        return super.onBackPress();
    }

    /**
     * Builds the callers and parsers, then loads the first pages. When a saved state was flagged,
     * restoreState runs first.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setProgressBar(true);
        setupApi();
        if (mHasSavedState) {
            restoreState();
        }
        fetchData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_voucher, container, false);
        ButterKnife.bind(this, view);

        // Keeps a LinearLayoutManager set in the layout, and otherwise installs a vertical one.
        RecyclerView.LayoutManager layoutManager = mRvMain.getLayoutManager();
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRvMain.setLayoutManager(layoutManager);
        }

        mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);

        mOverlayBackButton = (OverlayBackButton) view.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);

        // Setup Recycler View Adapter
        mMoreVoucherCodeRecyclerAdapter = new MoreVoucherCodeRecyclerAdapter(getActivity());
        // Assign listener to adapter
        mMoreVoucherCodeRecyclerAdapter.setListener(myAccountVoucherListener());

        mRvMain.setAdapter(mMoreVoucherCodeRecyclerAdapter);

        mNinjaHelper = new NinjaHelper(this);

        // Sends one screen-view event each time the view is created.
        GTMUtils.screenViewEventBuilder(getGAScreenName())
                .ping(getActivity());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A main-list failure shows the full error panel with retry. A failure of the exclusive
     * request only flags the exclusive section.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
        if (caller == this.mGetVoucherListCaller) {
            exception.printStackTrace();
            showError(getString(R.string._common_unexpected_error), mRetryListener);
        } else if (caller == this.mGetEverutsVoucherListCaller) {
            mMoreVoucherCodeRecyclerAdapter.isExclusiveIssue(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the shared bundle, which holds the callers' responses, into the outgoing state.
        super.onSaveInstanceState(storeState(outState, this.mBundle));
    }

    /**
     * Forwards a caller's success to its parser, which reads the shared bundle and then invokes
     * the callbacks installed in setupApi.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == this.mGetVoucherListCaller) {
            this.mGetVoucherListParser.parseAll(this.mBundle);
        } else if (caller == this.mGetEverutsVoucherListCaller) {
            this.mGetEverutsVoucherListParser.parseAll(this.mBundle);
        }
    }

    /**
     * Uses the saved state as the shared bundle when one exists, and records whether a saved state
     * was present.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            this.mBundle = new Bundle();
            this.mHasSavedState = false;
        } else {
            this.mBundle = savedInstanceState;
            this.mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
        return;
    }

    /**
     * The message is shown after the next updateData and then cleared.
     */
    public void setMessageIfRequire(String mMessageIfRequire) {
        this.mMessageIfRequire = mMessageIfRequire;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }


    @Override
    protected Bundle storeState(Bundle outState, Bundle state) {
        return super.storeState(outState, this.mBundle);
    }

    /**
     * True only for the status "unused", compared without case. Null gives false.
     */
    public boolean isVoucherIncomplete(String voucherStatusStr) {
        return voucherStatusStr != null && voucherStatusStr.equalsIgnoreCase("unused");
    }

    /**
     * Hands the latest totals and indexes to the adapter before appending. A section that has
     * already ended ignores any further list. The end test compares the updated counters, so
     * totalPages 3 with currentPage 3 ends the section, and totalPages 3 with currentPage 2 does
     * not.
     */
    public void updateData(List<MyAccountVoucherDetail> mMyAccountAvailableVoucherDetails, List<MyAccountVoucherDetail> mMyAccountUnAvailableVoucherDetails) {

        mRvMain.setVisibility(View.VISIBLE);
        mMoreVoucherCodeRecyclerAdapter.setDataPagination(mTotalAvailablePage, mTotalUnavailablePage, mAvailableLazyLoadCurrentIndex, mUnavailableLazyLoadCurrentIndex);
        if (!mAvailableLazyLoadEnded && mMyAccountAvailableVoucherDetails != null) {
            mMoreVoucherCodeRecyclerAdapter.appendAvailableVoucher(mMyAccountAvailableVoucherDetails);
            if (mTotalAvailablePage == mAvailableLazyLoadCurrentIndex) {
                mAvailableLazyLoadEnded = true;
                LogUtils.d(TAG, String.format(" available index %s", "ended "));
            }
        }

        if (!mUnavailableLazyLoadEnded && mMyAccountUnAvailableVoucherDetails != null) {
            mMoreVoucherCodeRecyclerAdapter.appendUnAvailableVoucher(mMyAccountUnAvailableVoucherDetails);
            if (mTotalUnavailablePage == mUnavailableLazyLoadCurrentIndex) {
                mUnavailableLazyLoadEnded = true;
                LogUtils.d(TAG, String.format(" unavailable index %s", "ended "));
            }

        }
        // Refreshes the whole list after both sections are appended, then shows any pending
        // message.
        mMoreVoucherCodeRecyclerAdapter.notifyDataSetChanged();

        displayMessageIfRequire();
    }

    /**
     * Appends the exclusive vouchers. The adapter decides how to show them, and no notify call is
     * made here.
     */
    public void updateExclusiveData(List<MyAccountVoucherDetail> exclusiveVoucher) {
        mMoreVoucherCodeRecyclerAdapter.appendExclusiveVoucher(exclusiveVoucher);
    }

}
