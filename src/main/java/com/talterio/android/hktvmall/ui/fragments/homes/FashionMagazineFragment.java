/*
 * Shows a scrolling list of fashion magazine entries for one category code, with a header row and
 * a back-to-top button. onViewCreated picks the state bundle, then onCreateDelayed builds the
 * caller and parser around that same bundle and either restores from it or fetches fresh. A
 * finished fetch goes from the caller callback to the parser's parseLast, whose callback fills the
 * adapter and hides the progress bar. The category code must be set before onCreateView, because
 * the adapter captures it then, and it is saved under its own key.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionMagazineCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMagazine;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionMagazineParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.FashionMagazineAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

public class FashionMagazineFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = "FashionMagazineFragment";
    /**
     * Key for the category code inside the saved-state bundle, next to whatever the parser keeps
     * there.
     */
    private static final String BUNDLETAG_CATEGORY_CODE = "A";

    //===========UI LEVEL VARIABLES========================

    private static final String GA_SCREENNAME = "Magazine";

    private LazySyncListView mListView;
    private HKTVTextView mBackToTop;

    private View mHeader;

    /**
     * Adapter with list of fashion magazine objects
     */
    private FashionMagazineAdapter mAdapter;

    //===========API LEVEL VARIABLES========================
    private GetFashionMagazineCaller mGetFashionMagazineCaller;
    private GetFashionMagazineParser mGetFashionMagazineParser;

    //===========DATA LEVEL VARIABLES========================
    private Bundle mBundle;
    /**
     * True when the view was recreated from a saved bundle, which makes onCreateDelayed restore
     * instead of fetching.
     */
    private boolean mHasSavedState;
    private String mCategoryCode;
    //=======================================================



    public FashionMagazineFragment () {
        // Starts empty, never null, so the equals checks in restoreState are safe unless
        // setCategoryCode is given null.
        mCategoryCode = "";
    }

    @Override
    protected Bundle storeState(Bundle bundle, Bundle oldBundle) {
        Bundle outState = super.storeState(bundle, oldBundle);
        // Added on top of the superclass state, so restoreState can find the code again after
        // recreation.
        outState.putString(BUNDLETAG_CATEGORY_CODE, mCategoryCode);
        return outState;
    }

    private void initialData() {
        // Fetches even when the code is still empty, unlike restoreState.
        mGetFashionMagazineCaller.fetch(mCategoryCode);
    }

    private void restoreState() {
        mCategoryCode = mBundle.getString(BUNDLETAG_CATEGORY_CODE, "");
        // When the saved bundle already holds parsed magazines, parseAll takes them from there and
        // no network call is made.
        if (!mGetFashionMagazineParser.parseAll(mBundle)) {
            // With no saved code there is nothing to request, so no fetch is made.
            if (!mCategoryCode.equals("")) {
                mGetFashionMagazineCaller.fetch(mCategoryCode);
            }
        }
    }

    private void setContentMenu () {
        // Skipped once the fragment is detached, since the handlers below all need the activity.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 101 when this is the only fragment in the container, 102 when nested
                int menuMode = (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID) == 1) ? 101 : 102;
                // Mode 101 is used when the container holds exactly one fragment and 102
                // otherwise, for example 102 when this page is stacked over another.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(menuMode, 203);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));
            }
        });
    }

    //Api
    private void setupApi() {
        //initialize caller
        mGetFashionMagazineCaller = new GetFashionMagazineCaller(mBundle);
        // Results come back through this fragment's onSuccess and onFailure for callers.
        mGetFashionMagazineCaller.setCallerCallback(this);

        //initialize parser
        mGetFashionMagazineParser = new GetFashionMagazineParser();
        // Parser results land here after parseLast or parseAll, and both paths end by hiding the
        // progress bar.
        mGetFashionMagazineParser.setCallback(new GetFashionMagazineParser.Callback() {
            @Override
            public void onSuccess(List<FashionMagazine> list) {
                updateViews(list);

                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);

                // A maintenance error replaces the page with an error screen; any other error only
                // shows a toast.
                if (e instanceof HybrisMaintenanceException) {
                    ErrorHybrisMaintenanceFragment errorFragment = new ErrorHybrisMaintenanceFragment ();
                    errorFragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
                    errorFragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
                        @Override
                        public void onRetry() {
                            // Retry reruns the first-load fetch with the current category code.
                            initialData();
                        }
                    }, ContainerUtils.S_CONTENT_CONTAINER);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, errorFragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
        });
    }

    private void updateViews(List<FashionMagazine> list) {
        // A null or empty list hides the list view instead of showing an empty adapter.
        if (list != null && list.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    //HKTVLogAnalytics
    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Fashion;
    }
    
    //Fragment lifecycle

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mBundle must be chosen before super.onViewCreated, because setupApi and restoreState
        // read it later.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Shown until either parser callback or the caller failure handler turns it off.
        setProgressBar(true);
        // Must run before restoreState or initialData, which both use the caller and parser built
        // here.
        setupApi();

        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        View parentView;

        parentView = inflater.inflate(R.layout.fragment_home_fashionmagazine, container, false);

        setContentMenu();

        mListView = (LazySyncListView) parentView.findViewById(R.id.lvMain);
        mBackToTop = (HKTVTextView) parentView.findViewById(R.id.tvBackToTop);
        // The header is inflated against the list for its layout params but not attached, and
        // addHeaderView adds it below.
        mHeader = inflater.inflate(R.layout.element_fashionlanding_common_magazine_header_cell, mListView, false);

        // The adapter keeps the category code given at this point, so a later setCategoryCode does
        // not reach it.
        mAdapter = new FashionMagazineAdapter(activity, mCategoryCode);
        mAdapter.setListener(new FashionMagazineAdapter.Listener() {
            @Override
            public void onClick(String url) {
                // Taps that the app's click-event detector rejects are dropped.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) return;
                // The tapped URL is parsed into a deeplink and run, with opening in an external
                // browser allowed.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
            }
        });
        // Added before setAdapter so the header sits above the magazine rows.
        mListView.addHeaderView(mHeader);
        mListView.setAdapter(mAdapter);
        mListView.setParallaxToggleMenu(true);
        mListView.setLazyListViewListener(new LazyListViewListener() {
            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onDataRequired() {

            }
        });
        // Image loading follows scroll state through the shared smooth scroll listener.
        mListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    // Guarded because the click can arrive after the list reference is gone.
                    mListView.backToTop();
                }
            }
        });

        GTMUtils.pingScreen(this);
        return parentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Merges the category code and the previous bundle into outState before the framework
        // saves it.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onTopmost() {
        // Resets the menu bar mode and handlers whenever this fragment comes back to the top of
        // the container.
        setContentMenu();
    }

    //Caller callback
    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only this page's caller triggers parsing, and parseLast reads the response from the
        // shared bundle.
        if (caller.equals(mGetFashionMagazineCaller)) {
            mGetFashionMagazineParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        // A failed request hides the progress bar and shows the same generic error toast, with no
        // retry screen.
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    public void setCategoryCode (String code) {
        // Call before the view is created, since both the adapter and the first fetch read this
        // value.
        mCategoryCode = code;
    }


}
