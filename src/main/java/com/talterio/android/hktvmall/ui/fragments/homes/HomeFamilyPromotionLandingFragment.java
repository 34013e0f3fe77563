/*
 * Shows a paged list of promotion images under a header, loaded through a remote wall caller and
 * parser. The constructor picks a zone id once; onViewCreated decides whether mBundle is fresh or
 * restored, and onCreateDelayed then builds the caller and parser around that bundle and either
 * re-parses saved responses or fetches the current page. On a successful call the parser parses
 * the latest response in mBundle, and its callback sets the expected counts and fills the adapter.
 * Scrolling near the end asks for the next page while the parser's count is below its total, and a
 * failed call steps the page back. Tapped items run as deeplinks, with product links opening a
 * product page by SKU.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHomeFamilyPromotionWallCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.GetHomeFamilyPromotionWallParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.HomeFamilyPromotionLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

/**
 * N-Family 頁
 *
 */
@Deprecated
public class HomeFamilyPromotionLandingFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = "HomeFamilyPromotionLandingFragment";

    /**
     * Number of items asked for in each page request.
     */
    private static final int DEFAULT_PAGESIZE = 24;

    /**
     * Shared with the caller, which is built with it, and read by the parser; it must be set in
     * onViewCreated before setupApi runs.
     */
    private Bundle mBundle;
    /**
     * True when the fragment was recreated from saved state, which makes onCreateDelayed restore
     * from mBundle instead of fetching.
     */
    private boolean mHasSavedState;

    private LazySyncListView mListView;
    private View mHeaderView;
    private View mEmptyView;
    private View mLoading;
    private View mBottom;
    private View mEmpty;

    private HomeFamilyPromotionLandingAdapter mAdapter;

    private String mZoneId;

    private GetHomeFamilyPromotionWallCaller mGetHomeFamilyPromotionWallCaller;
    private GetHomeFamilyPromotionWallParser mGetHomeFamilyPromotionWallParser;

    /**
     * Page index passed to every fetch, starting at 0; it is raised before each further request
     * and lowered again on a failed call, so a retry asks for the same page.
     */
    private int mCurrentPage = 0;

    public HomeFamilyPromotionLandingFragment () {
        super();

        // Generated once per instance, so every later activation registers the same zone id.
        mZoneId = ZoneUtils.genRandomZoomId();
    }

    /**
     * Besides returning the id, this registers it as the current "homenfamily" zone, so each
     * caller also sets the zone.
     */
    protected String getCurrentZoneId () {
        ZoneUtils.setCurrentZone("homenfamily", mZoneId);

        return mZoneId;
    }

    @Override
    public String getGAScreenName () {
        return "";
    }

    @Override
    public void onCreateDelayed () {
        super.onCreateDelayed();

        // The progress bar stays on until a parser callback or onFailure turns it off.
        setProgressBar(true);
        setupApi();

        // A recreated fragment first tries its saved responses; a fresh one goes straight to the
        // network.
        if (mHasSavedState) {
            restoreState();
        } else {
            fetchData();
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_homefamilypromotionlanding, container, false);

        setContentMenu();

        ZoneUtils.setCurrentZone("homenfamily", getCurrentZoneId());

        mListView = (LazySyncListView) root.findViewById(R.id.lvMain);
        mEmptyView = root.findViewById(R.id.tvEmpty);
        // These footer cells are handed to the adapter, which picks among loading, bottom and
        // empty rows.
        mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mListView, false);
        mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mListView, false);
        mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_empty_cell, mListView, false);
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.element_homefamily_promotion_landing_header_cell, mListView, false);

        mAdapter = new HomeFamilyPromotionLandingAdapter(getActivity());
        mAdapter.setLoadingView(mLoading);
        mAdapter.setBottomView(mBottom);
        mAdapter.setEmptyView(mEmpty);
        mAdapter.setListener(new HomeFamilyPromotionLandingAdapter.Listener() {
            @Override
            public void onClick (String url, int position) {
                // The click detector can reject the event, and the tap is then dropped.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();

                // The fragment may already be detached when the tap arrives.
                if (activity == null) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);

                // Links that are not handled in the app may open in an external browser.
                new DeeplinkExecutor(activity, deeplinkParser) {
                    @Override
                    protected boolean gotoProduct () {
                        // The last path segment of the deeplink is used as the SKU id; returning
                        // false reports the link as not handled.
                        String lastPath = mDeeplinkParser.getLastPath();

                        if (StringUtils.isNullOrEmpty(lastPath)) {
                            return false;
                        }

                        // Opens the product page through the barcode path, using the fragment's
                        // activity and its barcode history callback.
                        DefaultShowProductHandlerExtKt.openPdpInBarCodeBySkuId(
                                lastPath, HomeFamilyPromotionLandingFragment.this.getFragmentActivity(), true,  304, mBarcodeAddHistoryCallback);

                        return true;
                    }
                }.setAllowExternalBrowser(true).execute();
            }
        });

        // The header is added before setAdapter below, the order ListView requires for header
        // views.
        mListView.addHeaderView(mHeaderView);
        mListView.setParallaxToggleMenu(true);
        mListView.setOffset(2);
        mListView.setLazyListViewListener(new LazyListViewListener() {
            @Override
            public void onShouldShowBTT () {

            }

            @Override
            public void onShouldHideBTT () {

            }

            @Override
            public void onDataRequired () {

                // Scroll events can arrive before setupApi has built the parser.
                if (mGetHomeFamilyPromotionWallParser == null) {
                    return;
                }

                // With a total of 60: after page 0 the count is 24, so page 1 is fetched; at 48,
                // page 2 is fetched; at 60 loading stops.
                if (mGetHomeFamilyPromotionWallParser.getCount() < mGetHomeFamilyPromotionWallParser.getTotal()) {
                    ++mCurrentPage;
                    fetchData();
                }
            }
        });
        mListView.setAdapter(mAdapter);

        /*
         * GTM
         */
        GTMUtils.pingScreen(HomeFamilyPromotionLandingFragment.this);

        return root;
    }

    @Override
    public void onFailure (HKTVCaller caller, final Exception exception) {
        // A caller failure only rolls back the page and shows a toast; the list keeps what it
        // already has.
        exception.printStackTrace();

        setProgressBar(false);

        // Undoes the increment from onDataRequired, so after a failed fetch of page 2 the next
        // scroll asks for page 2 again; page 0 is never lowered below zero.
        if (mCurrentPage > 0) {
            --mCurrentPage;
        }

        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        // The saved state gets the response bundle and the current page index.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onSuccess (HKTVCaller caller) {
        // Only the wall caller's success is handled; results reach the views through the parser
        // callback.
        if (caller.equals(mGetHomeFamilyPromotionWallCaller)) {
            mGetHomeFamilyPromotionWallParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost () {
        setContentMenu();

        ZoneUtils.setCurrentZone("homenfamily", getCurrentZoneId());
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        // A null saved state means a fresh start with an empty response bundle.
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
    protected Bundle storeState (Bundle outState, Bundle newState) {
        // The page number goes into the saved state itself; the copied response bundle keeps
        // only the responses.
        outState = super.storeState(outState, newState);
        outState.putInt("currentPage", mCurrentPage);
        return outState;
    }

    private void fetchData () {
        mGetHomeFamilyPromotionWallCaller.fetch(mCurrentPage, DEFAULT_PAGESIZE);
    }

    private void restoreState () {
        // If the saved responses cannot all be parsed, the page is fetched again; the page index
        // is still its value at this point, since it is only read from the bundle after a
        // successful parse.
        if (!mGetHomeFamilyPromotionWallParser.parseAll(mBundle)) {
            mGetHomeFamilyPromotionWallCaller.fetch(mCurrentPage, DEFAULT_PAGESIZE);
        } else {
            // Defaults to page 0 when no index was saved.
            mCurrentPage = mBundle.getInt("currentPage", 0);
        }
    }

    private void setContentMenu () {
        if (getActivity() == null) {
            return;
        }

        // Posted to the UI thread because the content menu bar is a view.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run () {
                // Mode 101 when this is the only fragment in the content container, 102 when there
                // are more.
                int flag = FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID) == 1 ? 101 : 102;
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(flag, 204);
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

    private void setupApi () {
        mGetHomeFamilyPromotionWallCaller = new GetHomeFamilyPromotionWallCaller(mBundle);
        mGetHomeFamilyPromotionWallCaller.setCallerCallback(this);

        mGetHomeFamilyPromotionWallParser = new GetHomeFamilyPromotionWallParser();
        mGetHomeFamilyPromotionWallParser.setCallback(new GetHomeFamilyPromotionWallParser.Callback() {
            @Override
            public void onFailure (Exception e) {
                e.printStackTrace();
                setProgressBar(false);

                // A maintenance error replaces the page with an error screen whose retry fetches
                // the current page again; any other error only shows a toast.
                if (e instanceof HybrisMaintenanceException) {
                    ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();

                    fragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
                    fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
                        @Override
                        public void onRetry () {
                            fetchData();
                        }
                    }, ContainerUtils.S_CONTENT_CONTAINER);

                    // Pushed into the content container using the no_ani transitions.
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess (List<ImageComponent> result) {
                // The total from the parser becomes the expected count for both list and adapter,
                // which drives lazy loading and the footer row.
                mListView.setExpectedCount(mGetHomeFamilyPromotionWallParser.getTotal());
                mAdapter.setExpectedCount(mGetHomeFamilyPromotionWallParser.getTotal());

                setProgressBar(false);
                updateViews(result);
            }
        });
    }

    private void updateViews (List<ImageComponent> data) {
        // A null or empty result hides the list and shows the empty text instead of clearing the
        // adapter.
        if (data != null && data.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }
}
