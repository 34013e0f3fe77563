/*
 * Shows a list of fashion brand stories for one category code and opens each story's deep link
 * when tapped. When the view is created, a working bundle is chosen: the saved instance state if
 * there is one, otherwise a new bundle. Later, onCreateDelayed builds the caller and parser on
 * that same bundle. It then either restores from the bundle or fetches fresh data. A successful
 * fetch triggers the parser, and the parser's callback hides the progress bar and fills the
 * adapter. The category code is written into saved state, so a recreated fragment can parse its
 * kept data or fetch again.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionBrandStoryCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.FashionBrandStory;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionBrandStoryParser;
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
import com.talterio.android.hktvmall.ui.adapters.FashionBrandStoryAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

public class FashionBrandStoryFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = "FashionBrandStoryFragment";
    private static final String GA_SCREENNAME = "Brand_Story";

    private static final String BUNDLETAG_CATEGORY_CODE = "A";

    /**
     * Set in onViewCreated; true only when the fragment was recreated from saved state, which
     * makes onCreateDelayed restore instead of fetch.
     */
    private boolean mHasSavedState;

    /**
     * Shared by the caller and the parser: the caller is built with it and the parser reads from
     * it, so both must see the same object. Saved state is also built from it.
     */
    private Bundle                          mBundle;
    private LazySyncListView                mListView;
    private View                            mHeader;
    private FashionBrandStoryAdapter        mAdapter;
    private HKTVTextView                    mBackToTop;
    private GetFashionBrandStoryCaller      mGetFashionBrandStoryCaller;
    private GetFashionBrandStoryParser      mGetFashionBrandStoryParser;

    /**
     * Defaults to the empty string, so a fresh fragment whose code was never set still fetches,
     * using "" as the code.
     */
    private String                          mCategoryCode = "";

    /**
     * Call this before the fragment is created; onCreateDelayed fetches with whatever code is set
     * at that point.
     */
    public void setCategoryCode(String code){
        this.mCategoryCode = code;
    }


    /**
     * Not guarded against an empty code, unlike restoreState. This method is also the retry action
     * of the maintenance error screen.
     */
    private void initialData(){
        mGetFashionBrandStoryCaller.fetch(mCategoryCode);
    }

    /**
     * Reads back the code written by storeState. The fragment fetches again only when the parser
     * cannot rebuild the data from the bundle and a code is known. With an empty code and no
     * parsable data, nothing is fetched.
     */
    private void restoreState(){
        Bundle b = mBundle;
        mCategoryCode = b.getString(BUNDLETAG_CATEGORY_CODE,"");
        if(!mGetFashionBrandStoryParser.parseAll(b)){
            if(!mCategoryCode.equals("")) {
                mGetFashionBrandStoryCaller.fetch(mCategoryCode);
            }
        }
    }

    /**
     * Runs on creation and again in onTopmost, so the shared content menu bar is set up again
     * whenever this fragment returns to the top of the container. If the fragment has no activity,
     * the method does nothing.
     */
    private void setContentMenu() {
        if(getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 101 when this is the only fragment in the container, 102 otherwise
                int resId =
                        FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID) == 1 ?
                                101 :
                                102;

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(
                        resId,
                        203);

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()
                        .setDefaultActionHandlers(
                                new DefaultBackHandler(getActivity()),
                                new DefaultHomeHandler(getActivity()),
                                new DefaultCategoryDirectoryHandler(getActivity()),
                                new DefaultShowStoreDirectoryHandler(getActivity()),
                                new DefaultShowSearchPanelHandler(getActivity()),
                                new DefaultLiveChatHandler(getActivity()));

            }
        });
    }


    /**
     * Must run after onViewCreated has assigned mBundle; otherwise the caller would be built on a
     * null bundle.
     */
    private void setupApi(){
        // Setup Fashion Brand Story caller and parser
        mGetFashionBrandStoryCaller = new GetFashionBrandStoryCaller(mBundle);
        mGetFashionBrandStoryCaller.setCallerCallback(this);

        mGetFashionBrandStoryParser = new GetFashionBrandStoryParser();
        mGetFashionBrandStoryParser.setCallback(new GetFashionBrandStoryParser.Callback() {
            // Parser failures get two kinds of handling. A maintenance exception pushes a full
            // error screen whose retry runs initialData again. Any other exception only shows the
            // generic error toast.
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                if(e instanceof HybrisMaintenanceException) {
                    ErrorHybrisMaintenanceFragment errorFragment = new ErrorHybrisMaintenanceFragment();
                    errorFragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
                    errorFragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
                        @Override
                        public void onRetry() {
                            initialData();
                        }
                    }, ContainerUtils.S_CONTENT_CONTAINER);

                    // The error screen is added to the content container with the no-animation
                    // transitions and replaces the list in view.
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            errorFragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(List<FashionBrandStory> data) {
                setProgressBar(false);
                updateViews(data);
            }
        });
    }

    /**
     * A null or empty list hides the whole list view, header included. Otherwise the adapter takes
     * the new data and is told to redraw.
     */
    private void updateViews(List<FashionBrandStory> data){
        if(data != null && data.size() > 0){
            mListView.setVisibility(View.VISIBLE);
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public PageZone getPageZone(){
        return PageZone.Fashion;
    }

    /**
     * The progress bar is switched on before any loading starts. Only the parser callbacks and the
     * caller's onFailure switch it off.
     */
    @Override
    public void onCreateDelayed(){
        super.onCreateDelayed();
        setProgressBar(true);
        setupApi();
        if(mHasSavedState){
            restoreState();
        } else {
            initialData();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Activity activity = getActivity();
        View v = inflater.inflate(R.layout.fragment_home_fashionbrandstory, container, false);
        setContentMenu();
        /* View References */
        mListView = (LazySyncListView) v.findViewById(R.id.lvMain);
        mBackToTop = (HKTVTextView) v.findViewById(R.id.tvBackToTop);
        // The header is inflated against the list view for layout parameters but not attached,
        // since addHeaderView attaches it later.
        mHeader = inflater.inflate(R.layout.element_fashionlanding_common_brandstory_header_cell, mListView, false);

        mAdapter = new FashionBrandStoryAdapter(activity);
        mAdapter.setListener(new FashionBrandStoryAdapter.Listener(){
            @Override
            public void onClick(String link, String name, int pos) {
                // The click is ignored when the app-wide click event detector rejects it.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if(activity == null) return;
                // Links may open in an external browser when the deep link cannot be handled
                // inside the app.
                DeeplinkExecutor.Create(activity,
                        DeeplinkParser.Parse(link))
                        .setAllowExternalBrowser(true)
                        .execute();

                // Logs the click as an event. Its category comes from the category code, its
                // action is the story name plus position, and its label is the link. For example,
                // name "Spring" at position 3 gives the action "Brand_Story_Spring_3".
                GTMUtils.pingEvent(
                        activity,
                        "Fashion_" + GAUtils.getFashionCategoryName(mCategoryCode),
                        "Brand_Story_" + name + "_" + pos,
                        link,
                        0L);
            }
        });

        mListView.addHeaderView(mHeader);
        mListView.setAdapter(mAdapter);
        mListView.setParallaxToggleMenu(true);
        // The list itself decides when the back-to-top button should show or hide; these callbacks
        // only apply that choice to the button's visibility.
        mListView.setLazyListViewListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }
        });
        mListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());

        // The null check guards against a tap arriving when no list view has been assigned.
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mListView != null){
                    mListView.backToTop();
                }
            }
        });

        /* GTM */
        GTMUtils.pingScreen(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This is done before super.onViewCreated, so that mBundle and mHasSavedState are set
        // before any later setup uses them.
        if (null == savedInstanceState) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected Bundle storeState(Bundle inState, Bundle bundle) {
        // Adds the category code to whatever the parent class stores, so restoreState can read it
        // back under the same key.
        Bundle out = super.storeState(inState, bundle);
        out.putString(BUNDLETAG_CATEGORY_CODE, mCategoryCode);
        return out;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The parent's storeState receives both the outgoing state and the working bundle, which
        // lets the loaded data go into saved state.
        outState = storeState(outState, mBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFailure(HKTVCaller caller, final Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // The caller's success only means the response has arrived. Parsing the latest response
        // from the shared bundle is what ends up calling updateViews through the parser callback.
        if(caller.equals(mGetFashionBrandStoryCaller)){
            mGetFashionBrandStoryParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        setContentMenu();
    }
}
