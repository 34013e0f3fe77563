/*
 * Shows a paged list of store vouchers for one zone, with a banner header row and a back-to-top
 * button. onAttach reads the zone and gets the view model, onCreateView binds the views and builds
 * the adapter and scroll listener, and onViewCreated registers the LiveData observers that request
 * the first page. Each delivered page is appended to the adapter, and scrolling near the end
 * requests the next page while mCalling blocks overlapping requests, until the page counter
 * reaches the pagination's total pages. Adapter callbacks send analytics pings through
 * RequestGaPingListener and open products, deeplinks or voucher collection, and a post-collect
 * caller/parser pair ends by sliding a VoucherFragment into the menu overlay.
 */
package com.talterio.android.hktvmall.ui.fragments.promotion;

import app.binding.SelectedVoucherListBinding;
import app.binding.VoucherBannerHeaderBinding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.PostCollectStoreVoucherCaller;
import com.talterio.android.hktvlib.bg.objects.occ.SelectedVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.VoucherContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.PostCollectStoreVoucherParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLandingHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.SelectedVoucherListRecyclerAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.more.VoucherFragment;
import com.talterio.android.hktvmall.ui.utils.CollectVoucherHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;
import com.talterio.android.hktvmall.ui.viewmodel.promotion.SelectedVoucherListViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.List;

public class SelectedVoucherListFragment extends LifecycleAwareHKTVInternetFragment {

    private static final String TAG = SelectedVoucherListFragment.class.getSimpleName();
    /**
     * Used as the screen view name behind the zone prefix, and as the screen name of the ecomm
     * promo click ping.
     */
    private static final String GA_SCREENNAME = "voucher_popup";
    /**
     * Argument key read by getTargetZone; when the arguments or this value are null, the zone
     * falls back to "default".
     */
    public static final String BUNDLE_ZONE_NAME_KEY = "selected_voucher_list_zone";
    /**
     * Replaced in onAttach, then sent with every fetchData call, to CollectVoucherHelper, and as
     * the screen view prefix: zone "beauty" pings "beauty_voucher_popup".
     */
    private String mZone = "default";
    //reUseFragment =========
    private static final String BUNDLETAG_LAZYLOAD_CURRENTINDEX = "bundle_lazyload_current_index";
    /**
     * Keys under which storeState saves the page counter and the ended flag, and from which
     * restoreState reads them back.
     */
    private static final String BUNDLETAG_LAZYLOAD_ENDED = "bundle_lazyload_ended";
    /**
     * Shown and hidden by the scroll listener's callbacks; a tap scrolls the list to the top and
     * hides it again.
     */
    private HKTVTextView mBackToTop;

    private SelectedVoucherListViewModel mSelectedVoucherListViewModel;
    //RecyclerViewAdapter ================
    private SelectedVoucherListRecyclerAdapter mSelectedVoucherListRecyclerAdapter;
    //LazyLoadVoucherList handling =========
    private int mCurrentIndex = 0;
    /**
     * Number of vouchers requested per fetchData call. mCurrentIndex above is the next page to
     * request, post-incremented at each request, so after page 0 is requested it holds 1.
     */
    private int PAGE_SIZE = 10;
    /**
     * True while a page request is outstanding, and kept true once paging has ended;
     * requireLazyLoadData returns at once while it is set.
     */
    private boolean mCalling = false;
    /**
     * Set when the counter reaches the total page count or when the view model posts its failure
     * event; after that, scroll requests go to terminalLazyLoad instead of fetching.
     */
    private boolean mLazyLoadVoucherEnded = false;
    //========== reUseFragment =========
    private boolean mHasSavedState = false;
    /**
     * Holds the bundle given to onViewCreated, or an empty one on a fresh start;
     * onSaveInstanceState passes it to storeState as the second argument.
     */
    private Bundle mSaveInstanceState = new Bundle();

    //Views ================
    private SelectedVoucherListBinding mBinding;
    public SelectedVoucherListFragment() {
        // Required empty public constructor
    }

    /**
     * Filled from the binding by initViews, which must run before any of these views is used.
     */
    private TextView mTvHeader;
    private RecyclerView mRvMainList;
    private RelativeLayout mPromotionErrorView;
    private HKTVButton mPromotionErrorBackBtn;
    private RelativeLayout mLoadingRl;
    private LinearLayout mErrorLl;
    private TextView mErrorMsgTv;
    private Button mRetryBt;

    /**
     * Set by the host through setRequestGaPingListener. Every ping checks it for null, so without
     * a listener no analytics pings are sent.
     */
    private RequestGaPingListener mRequestGaPingListener;
    /**
     * Created on the first collect tap and reused after that.
     */
    private CollectVoucherHelper mCollectVoucherHelper;

    /**
     * The most recently delivered page; onCollectVoucher reads its banner for the ecomm promo
     * ping, and setupAdapterEvent reads it for the adapter's ref id.
     */
    private StoreVouchers mStoreVouchers;

    /**
     * Shared by caller and parser: the caller fills it, and the parser reads the same bundle in
     * the caller's onSuccess.
     */
    private Bundle mApiBundle;
    private PostCollectStoreVoucherParser mPostCollectStoreVoucherParser;
    private PostCollectStoreVoucherCaller mPostCollectStoreVoucherCaller;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context must be an Activity, because its Application builds the view model factory;
        // any other context fails this cast.
        final Activity activity = (Activity) context;
        // Read here, before the view exists, so that the screen view ping in onCreateView already
        // carries the zone.
        mZone = getTargetZone();

        final ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(activity.getApplication());
        mSelectedVoucherListViewModel = new ViewModelProvider(this, factory).get(SelectedVoucherListViewModel.class);
        // Called on each attach, before any observer is registered; the retry listener calls it
        // again before it registers the observers anew.
        mSelectedVoucherListViewModel.resetDataOnDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = SelectedVoucherListBinding.inflate(inflater,container,false);
        View view = mBinding.getRoot();

        // Must run before mRvMainList is touched below, since it copies the list out of the fresh
        // binding.
        initViews();

        // Keeps any layout manager already set and only adds a vertical one when none is present.
        if (mRvMainList.getLayoutManager() == null) {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mRvMainList.setLayoutManager(llm);
        }

        mBackToTop = view.findViewById(R.id.tvBackToTop);
        // Inflated with the list as parent only for layout params, and not attached; the adapter
        // adds it as its header row further down.
        VoucherBannerHeaderBinding headerBanner = VoucherBannerHeaderBinding.inflate(inflater, mRvMainList, false);
        // Keeps the banner image view that updateHeaderView loads and hides for each page.
        mBannerHeader = new BannerHeader(headerBanner);

        mBackToTop.setOnClickListener(v -> {
            if (mRvMainList != null) {
                mRvMainList.scrollToPosition(0);
            }
            mBackToTop.setVisibility(View.GONE);
        });

        // onDataRequired fetches the next page, and the other two callbacks toggle the back-to-top
        // button; the listener is also given the screen height.
        HKTVRecyclerViewScrollListener scrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

        }, ScreenUtils.getScreenHeight());

        // Applies the menu bar mode and action handlers now; onTopmost applies them again when
        // this fragment comes back to the top.
        setContentMenu();
        // Creates the adapter if needed, so it must come before the next line dereferences it.
        setupAdapterEvent();
        mSelectedVoucherListRecyclerAdapter.addHeaderView(headerBanner.getRoot());
        // Passes the listener held at this moment; a later setRequestGaPingListener call changes
        // the fragment's own pings but not the adapter's.
        mSelectedVoucherListRecyclerAdapter.setRequestGaPingListener(mRequestGaPingListener);

        mRvMainList.setAdapter(mSelectedVoucherListRecyclerAdapter);
        scrollListener.setParallaxToggleMenu(true);
        mRvMainList.addOnScrollListener(scrollListener);

        GTMUtils.screenViewEventBuilder(mZone + "_" + getGAScreenName()).ping(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null savedInstanceState means a fresh start. Otherwise the paging position is read
        // back before the observers are set up.
        if (savedInstanceState == null) {
            mSaveInstanceState = new Bundle();
            mHasSavedState = false;
        } else {
            mSaveInstanceState = savedInstanceState;
            mHasSavedState = true;
        }

        // Observers are attached in both cases, and createObserver restarts paging from page 0.
        if (mHasSavedState) {
            restoreState();
        }
        // Registers both observers and sends the first fetch, so it needs the views bound in
        // onCreateView.
        createObserver();
        // Builds the collect caller and parser; their callbacks only act once the caller reports a
        // result.
        setupCollectVoucherAPI();
    }

    /**
     * Wires two stages: the caller's success makes the parser read mApiBundle, and the parser's
     * success opens VoucherFragment. Either failure hides the progress HUD.
     */
    private void setupCollectVoucherAPI() {
        mApiBundle = new Bundle();
        mPostCollectStoreVoucherCaller = new PostCollectStoreVoucherCaller(mApiBundle);
        mPostCollectStoreVoucherCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onFailure(HKTVCaller caller, Exception ex) {
                // A network failure only hides the HUD and shows no message, unlike a parse
                // failure.
                ProgressHUD.hide();
            }

            @Override
            public void onSuccess(HKTVCaller caller) {
                // Compares by identity, so only this fragment's own caller triggers parsing.
                if (caller == mPostCollectStoreVoucherCaller) {
                    mPostCollectStoreVoucherParser.parseAll(mApiBundle);
                }
            }
        });

        // The caller's callback reads this field when it fires, not when it is created, so
        // assigning it after the callback is set is enough.
        mPostCollectStoreVoucherParser = new PostCollectStoreVoucherParser();
        mPostCollectStoreVoucherParser.setCallback(new PostCollectStoreVoucherParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                ProgressHUD.hide();
                // The toast is skipped when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    ToastUtils.showLong(getActivity().getResources().getString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(String status, String message) {
                ProgressHUD.hide();
                // The message from the server is handed to the new VoucherFragment, which is added
                // to the menu overlay container with slide-in and slide-out animations.
                final VoucherFragment voucherFragment1 = new VoucherFragment();
                voucherFragment1.setMessageIfRequire(message);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                    voucherFragment1, true, true,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        });

    }

    private String getTargetZone() {
        if (getArguments() != null && getArguments().getString(BUNDLE_ZONE_NAME_KEY) != null) {
            return getArguments().getString(BUNDLE_ZONE_NAME_KEY);
        } else {
            return "default";
        }
    }

    /**
     * Adds the page counter and the ended flag to whatever the parent's storeState returns;
     * onSaveInstanceState calls it.
     */
    @Override
    protected Bundle storeState(Bundle resultInstanceState, Bundle saveInstanceState) {
        resultInstanceState = super.storeState(resultInstanceState, saveInstanceState);

        resultInstanceState.putInt(BUNDLETAG_LAZYLOAD_CURRENTINDEX, mCurrentIndex);
        resultInstanceState.putBoolean(BUNDLETAG_LAZYLOAD_ENDED, mLazyLoadVoucherEnded);
        return resultInstanceState;
    }

    /**
     * Missing keys read as 0 and false, the Bundle defaults, which match a fresh start.
     */
    private void restoreState() {
        if (mSaveInstanceState != null) {
            mCurrentIndex = mSaveInstanceState.getInt(BUNDLETAG_LAZYLOAD_CURRENTINDEX);
            mLazyLoadVoucherEnded = mSaveInstanceState.getBoolean(BUNDLETAG_LAZYLOAD_ENDED);
        }
    }

    /**
     * Sets the counter and the ended flag back to page 0, registers both observers against the
     * view lifecycle, and then requests page 0. The retry listener removes the observers first, so
     * they are not registered twice.
     */
    private void createObserver() {
        mCurrentIndex = 0;
        mLazyLoadVoucherEnded = false;
        mSelectedVoucherListViewModel.getSelectedVouchers().observe(getViewLifecycleOwner(),new Observer<SelectedVouchers>() {
            @Override
            public void onChanged(SelectedVouchers selectedVouchers) {
                // A null page or content list shows the empty view and does not clear mCalling, so
                // a flag set by a scroll request stays set.
                if (selectedVouchers == null || selectedVouchers.mVoucherContents == null) {
                    showEmptyPromotion();
                } else {
                    // Only the latest page is kept here. The ecomm promo ping in onCollectVoucher
                    // reads its banner.
                    mStoreVouchers = selectedVouchers;

                    // The counter already points past the page just requested, so 1 means page 0
                    // arrived; an empty first page shows the empty view, yet the steps below still
                    // run and append nothing.
                    if (mCurrentIndex == 1 && selectedVouchers.mVoucherContents.size() == 0) { // first page is empty
                        showEmptyPromotion();
                    }

                    // Example: with totalPages 3, pages 0, 1 and 2 have been requested when the
                    // counter reads 3, so paging ends; totalPages 0 ends it on the first page.
                    if (mCurrentIndex >= selectedVouchers.mVoucherListPagination.totalPages) {
                        mLazyLoadVoucherEnded = true;
                    }

                    // The header text is set once, from the first page that carries one, and later
                    // pages do not replace it.
                    if (TextUtils.isEmpty(mTvHeader.getText()) && !TextUtils.isEmpty(selectedVouchers.getVoucherPageHeader())) {
                        mTvHeader.setText(selectedVouchers.getVoucherPageHeader());
                    }

                    mRvMainList.setVisibility(View.VISIBLE);
                    // Clears the in-flight flag so the next scroll near the end can request
                    // another page.
                    setCallingNext(false);
                    // The banner is refreshed from every page, so a page without one hides it.
                    updateHeaderView(selectedVouchers.mStoreVoucherBanner);
                    appendData(selectedVouchers.mVoucherContents);
                    stopLoading();
                }
            }
        });
        mSelectedVoucherListViewModel.getEvent().observe(getViewLifecycleOwner(), new Observer<ViewModelEvent>() {
            @Override
            public void onChanged(ViewModelEvent event) {
                if (event != null) {
                    switch (event.getName()) {
                        // A failure ends paging, shows the error view with a retry button, and
                        // clears the in-flight flag; a retry restarts at page 0.
                        case "SELECTED_VOUCHER_LIST_FAIL_END_LAZYLOAD":
                            mLazyLoadVoucherEnded = true;
                            showError(getString(R.string.report_sku_error_msg),mRetryListener);
                            setCallingNext(false);
                            break;
                    }
                }
            }
        });
        // Post-increment: page 0 is requested and the counter becomes 1.
        mSelectedVoucherListViewModel.fetchData(mZone,mCurrentIndex++,PAGE_SIZE);
    }

    /**
     * Sets the in-flight flag before the ended check, so once paging has ended terminalLazyLoad
     * leaves mCalling true and later scroll calls return at once.
     */
    private void requireLazyLoadData() {
        if (mCalling) {
            return;
        } else {
            setCallingNext(true);
        }

        if (!mLazyLoadVoucherEnded) {
            if (mSelectedVoucherListViewModel != null) {
                // Example: a counter of 2 requests page 2 and leaves 3.
                mSelectedVoucherListViewModel.fetchData(mZone,mCurrentIndex++,PAGE_SIZE);
            }
        } else {
            terminalLazyLoad();
        }
    }

    private void appendData(List<VoucherContent> voucherContentList) {
        // Normally setupAdapterEvent has already created the adapter; this covers a page that
        // arrives before it.
        if (mSelectedVoucherListRecyclerAdapter == null) {
            mSelectedVoucherListRecyclerAdapter = new SelectedVoucherListRecyclerAdapter(getActivity());
        }
        mSelectedVoucherListRecyclerAdapter.appendVoucherListData(voucherContentList);
    }

    /**
     * Drives three states: hidden, loading with a progress box and the list shown, or error with
     * message, retry listener and the list hidden. It does nothing when the loading layout was
     * never bound.
     */
    private void refreshLoading(boolean showLoading, boolean isError, String msg, View.OnClickListener onClickListener) {
        if (mLoadingRl == null) {
            return;
        }
        if (showLoading) {
            mLoadingRl.setVisibility(View.VISIBLE);
            if (isError) {
                setProgressBar(false);// loading box
                mErrorLl.setVisibility(View.VISIBLE);
                mErrorMsgTv.setText(msg);
                mRetryBt.setOnClickListener(onClickListener);
                mRvMainList.setVisibility(View.GONE);
            } else {
                setProgressBar(true);// loading box
                mErrorLl.setVisibility(View.GONE);
                mRvMainList.setVisibility(View.VISIBLE);
            }
        } else {
            setProgressBar(false);// loading box
            mErrorLl.setVisibility(View.GONE);
            mLoadingRl.setVisibility(View.GONE);
            mRvMainList.setVisibility(View.VISIBLE);
        }
    }

    private void showError(String errorMsg, View.OnClickListener onClickListener) {
        refreshLoading(true, true, errorMsg, onClickListener);
    }

    private void stopLoading() {
        refreshLoading(false, false, null, null);
    }

    /**
     * Leaves mCalling true so no further page requests are made, while telling the adapter that no
     * call is in flight.
     */
    private void terminalLazyLoad() {
        mCalling = true;

        if (mSelectedVoucherListRecyclerAdapter != null) {
            mSelectedVoucherListRecyclerAdapter.setCallingNext(false);
        }
    }

    /**
     * Should be set before onCreateView, because the adapter receives the listener there.
     */
    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onTopmost() {
        setContentMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The page counter and ended flag go into outState before the parent saves it.
        outState = storeState(outState, mSaveInstanceState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }

        // Posted to the UI thread because it changes the shared content container's menu bar; each
        // handler is built with the current activity.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                    new DefaultBackHandler(getActivity()),
                    new DefaultHomeHandler(getActivity()),
                    new DefaultCategoryDirectoryHandler(getActivity()),
                    new DefaultShowStoreDirectoryHandler(getActivity()),
                    new DefaultShowSearchPanelHandler(getActivity()),
                    new DefaultLiveChatHandler(getActivity())
                );
            }
        });
    }

    private void initViews() {
        // Does nothing until a binding exists; otherwise it copies each bound view into its field.
        if(mBinding == null) {
            return;
        }
        mTvHeader = mBinding.headerText;
        mRvMainList = mBinding.mainList;
        mPromotionErrorView = mBinding.promotionErrorLayout;
        mPromotionErrorBackBtn = mBinding.promotionErrorButton;
        mLoadingRl = mBinding.loadingLayout;
        mErrorLl = mBinding.errorLayout;
        mErrorMsgTv = mBinding.errorMsgText;
        mRetryBt = mBinding.retryButton;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the binding when the fragment is destroyed; the view fields filled by initViews
        // keep their references.
        mBinding = null;
    }

    /**
     * For displaying empty promotion with back button
     */
    private void showEmptyPromotion() {
        mRvMainList.setVisibility(View.GONE);
        mPromotionErrorView.setVisibility(View.VISIBLE);
        mPromotionErrorBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                } else {
                    // Clears the fragments in the content container first, then switches the zone
                    // and opens the landing page.
                    FragmentUtils.removeAllContainFragment(false, getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        R.anim.no_ani_out, true);
                }
                String currentZone = ZoneUtils.getCurrentZone();
                // The current zone is the fallback, so when no default zone is stored the zone
                // stays the same.
                String defaultZone = HKTVmallPreference.get(HKTVmallPreference.KEY_DEFAULT_ZONE, currentZone);
                ZoneUtils.setCurrentZone(defaultZone,"");
                activity.runOnUiThread(new DefaultLandingHandler(activity));
            }
        });

        if (mSelectedVoucherListRecyclerAdapter != null) {
            // Passing null takes the banner header row out of the adapter.
            mSelectedVoucherListRecyclerAdapter.addHeaderView(null);
        }
    }

    /**
     * For update this FP's header view depends on the content of backend returned
     * @param imageComponent the object returned from API when requesting
     */
    private void updateHeaderView(final ImageComponent imageComponent) {
        if (mBannerHeader == null || mBannerHeader.mIvBanner == null) {
            return;
        } else {
            // Clears the previous click listener first, so a page without a banner keeps no old
            // deeplink.
            mBannerHeader.mIvBanner.setOnClickListener(null);
        }

        if (imageComponent == null || TextUtils.isEmpty(imageComponent.url)) {
            mBannerHeader.mIvBanner.setVisibility(View.GONE);
        } else {
            // The relative URL is turned into a full image link by OCCUtils before loading.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageComponent.url), mBannerHeader.mIvBanner);
            mBannerHeader.mIvBanner.setVisibility(View.VISIBLE);

            mBannerHeader.mIvBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performDeeplink(imageComponent.clickThroughUrl);
                }
            });
        }
    }

    /**
     * Creates the adapter if needed and routes its four events to pings, product pages, deeplinks
     * and voucher collection. Any ref id is set only if a page was already delivered.
     */
    private void setupAdapterEvent() {
        if (mSelectedVoucherListRecyclerAdapter == null) {
            mSelectedVoucherListRecyclerAdapter = new SelectedVoucherListRecyclerAdapter(getActivity());
        }

        mSelectedVoucherListRecyclerAdapter.setVoucherEventListener(new SelectedVoucherListRecyclerAdapter.VoucherEventListener() {
            @Override
            public void onVoucherSkuClick(String skuId, String skuName) {
                // When the click detector rejects the event, the tap is ignored and neither the
                // ping nor the product page happens.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (mRequestGaPingListener != null) {
                    // "NA" stands in for an empty SKU id or name in the event label.
                    mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("popup_voucher_pdp").setLabelId(StringUtils.getFirstNonEmptyString(skuId,"NA"), StringUtils.getFirstNonEmptyString(skuName,"NA")));
                }
                gotoProduct(skuId);
            }

            @Override
            public void onVoucherTncClick(String deeplink,String voucherName) {
                if (mRequestGaPingListener != null) {
                    mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("popup_voucher_terms_and_conditions").setLabelId(StringUtils.getFirstNonEmptyString(voucherName,"NA")));
                }
                performDeeplink(deeplink);
            }

            @Override
            public void onStoreClick(String deeplink,String storeName,String categoryId) {
                if (mRequestGaPingListener != null) {
                    mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("popup_voucher_enter_store").setLabelId(StringUtils.getFirstNonEmptyString(storeName,"NA"), StringUtils.getFirstNonEmptyString(categoryId,"NA")));
                }
                performDeeplink(deeplink);
            }

            @Override
            public void onCollectVoucher(String voucherCode, String position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (mCollectVoucherHelper == null) {
                    mCollectVoucherHelper = new CollectVoucherHelper(getActivity());
                }
                if(getActivity() != null && !TextUtils.isEmpty(voucherCode)) {
                    if(mCollectVoucherHelper != null) {
                        mCollectVoucherHelper.initialVoucherHelper(mZone,voucherCode);
                    }
                }

                if (mRequestGaPingListener != null) {
                    mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("popup_voucher_get_popup_voucher").setLabelId(StringUtils.getFirstNonEmptyString(voucherCode,"NA")));

                    if (mStoreVouchers != null) { // Check Click EcommPromo
                        // position comes from the adapter as a string and counts the header row,
                        // which the adapter takes off to find the voucher among all loaded ones. A
                        // non-numeric string throws NumberFormatException.
                        String storeCode = mSelectedVoucherListRecyclerAdapter.getVoucherItem(Integer.parseInt(position)).getStoreObject().getStoreCode();
                        // The banner's ref id comes ahead of the store code in the array given to
                        // getFirstNonEmptyString; the third entry is a fixed string.
                        String[] extraInfoArray = { mStoreVouchers.mStoreVoucherBanner != null ? mStoreVouchers.mStoreVoucherBanner.mMabsRefId : null, storeCode, "mabs_false" };
                        mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(
                            GTMUtils.PromoAction.CLICK, GA_SCREENNAME
                        ).addPromotion(
                            StringUtils.getFirstNonEmptyString(voucherCode, "NA"),
                            StringUtils.getFirstNonEmptyString(extraInfoArray),
                            position
                        ));
                    }
                }
            }
        });

        // The ref id is set on the adapter class itself, and only when a page was already
        // delivered before this setup ran.
        if (mStoreVouchers != null) {
            if (mStoreVouchers.mStoreVoucherBanner != null) {
                SelectedVoucherListRecyclerAdapter.setMabsRefId(mStoreVouchers.mStoreVoucherBanner.mMabsRefId);
            }
        }
    }

    protected BannerHeader mBannerHeader;
    /**
     * Holds the banner image of the header row; a null binding leaves mIvBanner null, which
     * updateHeaderView checks for.
     */
    protected class BannerHeader {

        protected SimpleDraweeView mIvBanner;
        public BannerHeader(VoucherBannerHeaderBinding voucherBannerHeaderBinding) {
            if (voucherBannerHeaderBinding == null) {
                return;
            }
            mIvBanner = voucherBannerHeaderBinding.banner;

        }
    }

    /**
     * Each link goes through the click detector, is skipped when empty or when the fragment is
     * detached, and may open in an external browser.
     */
    private void performDeeplink(String deeplink) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }
        if (!TextUtils.isEmpty(deeplink) && getActivity() != null) {
            DeeplinkParser p = DeeplinkParser.Parse(deeplink);
            DeeplinkExecutor.Create(getActivity(), p)
                .setAllowExternalBrowser(true)
                .execute();
        }
    }

    private void gotoProduct(String skuId) {
        // The SKU click handler already passed the click detector before this is called.
        DefaultShowProductHandlerExtKt.openPdpBySkuId(skuId, getFragmentActivity());
    }

    /**
     * Removes both observers, resets the view model, then createObserver registers them again and
     * requests page 0.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSelectedVoucherListViewModel != null) {
                mSelectedVoucherListViewModel.getSelectedVouchers().removeObservers(getViewLifecycleOwner());
                mSelectedVoucherListViewModel.getEvent().removeObservers(getViewLifecycleOwner());
                mSelectedVoucherListViewModel.resetDataOnDestroy();
                createObserver();
            }
        }
    };
    /**
     * Keeps the fragment's in-flight flag and the adapter's calling state in step.
     */
    private void setCallingNext(boolean isCalling) {
        mCalling = isCalling;
        if (mSelectedVoucherListRecyclerAdapter != null) {
            mSelectedVoucherListRecyclerAdapter.setCallingNext(isCalling);
        }
    }
}
