/*
 * Shows a scrollable wall of promotion banners for one filter code, with a header row that opens a
 * filter picker and re-fetches the wall for the chosen filter. The caller and the parser share
 * mBundle: the caller's onSuccess has the parser read the latest result from that bundle, and the
 * parser's callback stores the filter options and calls updateViews. On a restore, restoreState
 * first tries to rebuild the wall from the saved bundle and only fetches when that fails.
 * mCurrentFilter is the single value sent with every fetch and saved across recreation.
 */
package com.talterio.android.hktvmall.ui.fragments.promotion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.ListPromotionWallCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.common.PromotionWallImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.parser.occ.ListPromotionWallParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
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
import com.talterio.android.hktvmall.ui.adapters.PromotionWallAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

@Deprecated
public class PromotionWallFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback{

    private static final String TAG = "PromotionWallFragment";

    /**
     * Bundle key for mCurrentFilter, written in storeState and read back in restoreState.
     */
    private static final String BUNDLETAG_CURRENT_FILTER = "A";

    /**
     * Filter codes sent to the backend; FILTER_ALL is the default and the only code shown in the
     * unselected header style.
     */
    public static final String FILTER_ALL = "all";
    public static final String FILTER_FASHION = "fashion";
    public static final String FILTER_SUPERMARKET = "supermarket";
    public static final String FILTER_HOMENFAMILY = "homenfamily";

    /**
     * Header text colour used when the selected filter is anything other than FILTER_ALL.
     */
    private static final int FILTER_SELECTED_COLOR = Color.parseColor("#3A993A");
    private static final int FILTER_UNSELECTED_COLOR = Color.parseColor("#222222");

    private static final String GA_SCREENNAME = "Deals";
    private static final String GA_EVENTCATEGORIES = "Banner_Directory";

    private ListPromotionWallCaller mListPromotionWallCaller;
    private ListPromotionWallParser mListPromotionWallParser;

    private LazySyncListView mListView;
    private PromotionWallAdapter mAdapter;

    private View mEmptyView;

    private boolean mHasSavedState;
    private Bundle mBundle;

    private View mHeaderCellView;
    private HKTVTextView mHeaderFilterText;
    private View mHeaderFilterArrow;

    /**
     * Changed by setFilter, by the filter picker or by restoreState, and read by every fetchData
     * call.
     */
    private String mCurrentFilter = FILTER_ALL;
    /**
     * Options from the last successful parse; stays null until then, and showFilter does nothing
     * while it is null.
     */
    private List<ResultSimpleFilter.Option> mFilters;

    /**
     * Fixed for the life of this instance and registered with ZoneUtils each time the view is
     * created or the fragment returns to the top.
     */
    private final String mZoneId = ZoneUtils.genRandomZoomId();

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // The progress bar stays on until updateViews or one of the failure callbacks turns it
        // off.
        setProgressBar(true);
        setupApi();
        // mHasSavedState is set in onViewCreated, so this choice depends on that having run first.
        if(mHasSavedState){
            restoreState();
        } else {
            fetchData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_promotion_wall, container, false);
        setContentMenu();
        ZoneUtils.setCurrentZone("deals", mZoneId);
        mListView = (LazySyncListView)ret.findViewById(R.id.lvMain);
        mEmptyView = ret.findViewById(R.id.tvEmpty);
        // Inflated against the list only for layout params and not attached here; addHeaderView
        // makes it scroll as the list's first row.
        mHeaderCellView = inflater.inflate(R.layout.element_promotionwall_listview_header_cell, mListView, false);
        mHeaderFilterText = (HKTVTextView) mHeaderCellView.findViewById(R.id.tvFilterName);
        mHeaderFilterArrow = mHeaderCellView.findViewById(R.id.ivFilterArrow);

        mAdapter = new PromotionWallAdapter(getActivity());
        mAdapter.setListener(new PromotionWallAdapter.Listener() {
            @Override
            public void onClick(String url, int position) {

                // When the click detector returns false the tap is dropped, so quick repeated taps
                // do not open several deeplinks.
                if(HKTVmall.getClickEventDetector().onEvent(null) == false){
                    return;
                }

                // getActivity() is null once the fragment is detached, and DeeplinkExecutor needs
                // an Activity.
                Activity activity = getActivity();
                if(activity == null){
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(url);
                DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser);
                executor.setAllowExternalBrowser(true).execute();
                // The event action joins the category and the adapter position, e.g. position 3
                // gives "Banner_Directory_3".
                GTMUtils.pingEvent(activity, GA_EVENTCATEGORIES, GA_EVENTCATEGORIES + "_" + position, url, 0L);
            }
        });
        mListView.setParallaxToggleMenu(true);
        mListView.addHeaderView(mHeaderCellView);
        mListView.setAdapter(mAdapter);
        mHeaderCellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(HKTVmall.getClickEventDetector().onEvent(null) == false){
                    return;
                }

                showFilter();
            }
        });
        GTMUtils.pingScreen(this);
        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mBundle must be assigned before onCreateDelayed runs, because setupApi hands it to the
        // caller and restoreState reads from it.
        if(savedInstanceState == null){
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // outState passes through storeState first, which adds the current filter code before the
        // base class saves it.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    /**
     * Runs when the fragment becomes the visible one again, so the menu bar and zone are reapplied
     * for this screen.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
        ZoneUtils.setCurrentZone("deals", mZoneId);
    }


    @Override
    protected Bundle storeState(Bundle out, Bundle cached) {
        out = super.storeState(out, cached);
        out.putString(BUNDLETAG_CURRENT_FILTER, mCurrentFilter);
        return out;
    }

    /**
     * Only the next fetchData uses the new value; calling it before onCreateDelayed decides the
     * first fetch.
     */
    public void setFilter(String filter){
        mCurrentFilter = filter;
    }

    private void fetchData() {
        mListPromotionWallCaller.fetch(mCurrentFilter);
    }

    private void restoreState() {
        // Falls back to FILTER_ALL when the saved bundle has no filter entry.
        mCurrentFilter = mBundle.getString(BUNDLETAG_CURRENT_FILTER, FILTER_ALL);
        // parseAll tries to rebuild the wall from the saved bundle; on false, the wall is fetched
        // again with the restored filter.
        if(mListPromotionWallParser.parseAll(mBundle) == false){
            mListPromotionWallCaller.fetch(mCurrentFilter);
        }
    }

    private void setContentMenu(){

        // Returns early when the fragment is detached, since the menu setup needs the Activity.
        if(getActivity() == null){
            return;
        }

        // Posted to the UI thread because the menu bar is a view.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Menu bar mode depends on whether this is the only fragment in the content container
                int state = 102;

                if(FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID) == 1){
                    state = 101;
                }

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(state, 205);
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

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only this fragment's own caller is handled; the parser reads the latest result from the
        // mBundle the caller was built with and reports through its Callback.
        if(caller.equals(mListPromotionWallCaller)){
            mListPromotionWallParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // Request failures only hide the progress bar and show a generic toast, unlike parser
        // failures, which can open the maintenance screen.
        e.printStackTrace();
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    private void setupApi(){
        mListPromotionWallCaller = new ListPromotionWallCaller(mBundle);
        mListPromotionWallCaller.setCallerCallback(this);
        mListPromotionWallParser = new ListPromotionWallParser();
        mListPromotionWallParser.setCallback(new ListPromotionWallParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                // A maintenance error replaces this screen with the maintenance fragment, whose
                // retry fetches again with the current filter.
                if(e instanceof HybrisMaintenanceException){
                    ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
                    fragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
                    fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
                        @Override
                        public void onRetry() {
                            fetchData();
                        }
                    }, ContainerUtils.S_CONTENT_CONTAINER);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
            @Override
            public void onSuccess(List<PromotionWallImageComponent> data, List<ResultSimpleFilter.Option> filters) {
                // Stored before updateViews, which reads mFilters to find the selected option for
                // the header.
                mFilters = filters;
                updateViews(data);
            }
        });
    }

    private void showFilter() {

        if(mFilters == null){
            return;
        }

        // The picker opens in the menu overlay container, sliding in from the bottom, and is given
        // the options from the last parse.
        PromotionWallFilterFragment fragment = new PromotionWallFilterFragment();
        fragment.setData(mFilters);
        fragment.setListener(new PromotionWallFilterFragment.Listener() {
            @Override
            public void onFilterApplied(ResultSimpleFilter.Option filter) {
                // The header is not redrawn here; it changes only when the new response reaches
                // updateViews.
                mCurrentFilter = filter.code;
                fetchData();
            }
        });
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void updateViews(List<PromotionWallImageComponent> data){

        setProgressBar(false);

        // A null or empty list shows the empty view and hides the list, leaving the adapter's
        // previous data in place.
        if(data != null && data.size() > 0){
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

        ResultSimpleFilter.Option currentFilter = null;
        if(mFilters != null){
            // No break, so if several options are marked selected, the last one wins.
            for(ResultSimpleFilter.Option filter : mFilters){
                if(filter.selected){
                    currentFilter = filter;
                }
            }
        }

        // With no selected option, or no options at all, the header row is hidden.
        if(currentFilter != null){
            mHeaderCellView.setVisibility(View.VISIBLE);

            String formatString = getSafeString(R.string.promotion_wall_filter_format);
            mHeaderFilterText.setText(String.format(formatString, currentFilter.name));

            // For example code "fashion" gives FILTER_SELECTED_COLOR and a selected arrow, while
            // "all" gives FILTER_UNSELECTED_COLOR and an unselected arrow.
            if(currentFilter.code.equals(FILTER_ALL)){
                mHeaderFilterText.setTextColor(FILTER_UNSELECTED_COLOR);
                mHeaderFilterArrow.setSelected(false);
            } else {
                mHeaderFilterText.setTextColor(FILTER_SELECTED_COLOR);
                mHeaderFilterArrow.setSelected(true);
            }
        } else {
            mHeaderCellView.setVisibility(View.GONE);
        }
    }

}
