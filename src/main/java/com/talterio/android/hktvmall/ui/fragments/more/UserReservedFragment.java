/*
 * Lists the user's existing bookings page by page, and lets the user open a product page or view
 * that product's reservation terms in UserReserveTCFragment. onViewCreated picks mBundle, then
 * onCreateDelayed creates the caller and parser around it and sends the first request. onSuccess
 * makes the parser read the result from that bundle and push it to the adapter. Scrolling asks for
 * the next page of PAGESIZE items while the parser's count is below its total.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetUserReservedCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BookingReserved;
import com.talterio.android.hktvlib.bg.parser.occ.GetUserReservedParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.UserReservedAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

public class UserReservedFragment extends HKTVInternetFragment  implements HKTVCaller.CallerCallback {

    private static final String TAG = "UserReservableFragment";
    /**
     * Number of bookings requested per page.
     */
    private static final int PAGESIZE = 10;

    /**
     * Index of the last page asked for, starting at 0. Only onDataRequired raises it, and a value
     * of 0 makes updateData scroll to the top.
     */
    private int mCurrentPage = 0;

    private GetUserReservedCaller mGetUserReservedCaller;
    private GetUserReservedParser mGetUserReservedParser;

    /**
     * Shared by the caller, the parser and state saving. When the fragment is recreated, this is
     * the saved instance state itself.
     */
    private Bundle mBundle;
    /**
     * Set in onViewCreated; tells onCreateDelayed whether mBundle holds saved data to parse.
     */
    private boolean mHasSavedState;

    private String mCurrentGAScreenName;

    private LazySyncListView mListView;
    private UserReservedAdapter mAdapter;
    private View mEmptyLayout;
    private View mLoading;
    private View mBottom;
    private View mEmpty;

    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    /**
     * Needs the caller from setupApi. It sends the current page index and the page size, and
     * onSuccess and onFailure handle the results.
     */
    private void fetch() {
        mGetUserReservedCaller.fetch(mCurrentPage, PAGESIZE);
    }

    /**
     * If parseAll cannot rebuild the list from mBundle, the data is requested again.
     */
    private void restoreState() {

        if (!mGetUserReservedParser.parseAll(mBundle)) {
            fetch();
        }
    }

    /**
     * The caller and parser must exist before fetch or restoreState runs. Both take mBundle, which
     * onViewCreated must already have set.
     */
    private void setupApi() {

        {
            mGetUserReservedCaller = new GetUserReservedCaller(mBundle);
            mGetUserReservedCaller.setCallerCallback(this);
        }

        {
            mGetUserReservedParser = new GetUserReservedParser();
            mGetUserReservedParser.setCallback(new GetUserReservedParser.Callback(){

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    setProgressBar(false);
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }

                @Override
                public void onSuccess(List<BookingReserved> reservableList) {
                    // The server total goes to both the list and the adapter so both know how many
                    // rows to expect.
                    mListView.setExpectedCount(mGetUserReservedParser.getTotal());
                    mAdapter.setExpectedCount(mGetUserReservedParser.getTotal());
                    setProgressBar(false);
                    updateData(reservableList);
                }
            });
        }

    }

    /**
     * Replaces the adapter's data and redraws the list. The empty layout shows only for an empty
     * list, and page 0 resets the scroll to the first row below the list's padding.
     */
    private void updateData(List<BookingReserved> reservableList) {

        mAdapter.setData(reservableList);
        mAdapter.notifyDataSetChanged();

        mListView.setVisibility(View.VISIBLE);

        if (mCurrentPage == 0) {
            mListView.setSelectionFromTopImmediately(0, mListView.getPaddingTop());
        }

        if (reservableList.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // The progress bar stays on until a success or failure callback hides it.
        setProgressBar(true);

        setupApi();

        // Saved data is parsed only after the fragment has been recreated.
        if (mHasSavedState) {
            restoreState();
        }

        fetch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the overlay buttons, the list and the adapter. The loading, bottom and empty
        // cells are inflated with the list as parent but left unattached, so the adapter can place
        // them.
        View view = inflater.inflate(R.layout.fragment_user_reserved, container, false);

        mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);

        mOverlayBackButton = (OverlayBackButton) view.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);

        mListView = (LazySyncListView) view.findViewById(R.id.lvMain);
        mEmptyLayout = view.findViewById(R.id.llEmpty);

        mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mListView, false);
        mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mListView, false);
        mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_empty_cell, mListView, false);

        mAdapter = new UserReservedAdapter(getActivity());
        mAdapter.setLoadingView(mLoading);
        mAdapter.setBottomView(mBottom);
        mAdapter.setEmptyView(mEmpty);
        mAdapter.setListener(new UserReservedAdapter.Listener() {

            @Override
            public void onClick(OCCProduct product) {
                // Taps that the click detector rejects do nothing.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // After the product page opens, the container holding this fragment is closed if
                // FragmentUtils can find it.
                DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());

                FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(UserReservedFragment.this);
                if (bundle != null) {
                    bundle.getContainer().close();
                }
            }

            @Override
            public void onTCClick(OCCProduct product) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The terms open as a new screen in the logon container on top of this list. The
                // product is handed over before the transaction so that the new view can read it.
                UserReserveTCFragment nextFragment = new UserReserveTCFragment();
                nextFragment.setProduct(product);
                FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                        nextFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }

        });

        mListView.setAdapter(mAdapter);
        mListView.setParallaxToggleMenu(true);
        mListView.setOffset(2);
        mListView.setLazyListViewListener(new LazyListViewListener() {

            @Override
            public void onDataRequired() {

                // Scroll requests are ignored until setupApi has created the parser.
                boolean allowStart = (mGetUserReservedParser == null) ? false : true;
                if (!allowStart) {
                    return;
                }

                // Loads the next page only while count is below total. With count 20 and total 20
                // nothing is fetched; with count 10 and total 20 the page goes to 1 and fetch
                // requests it.
                if (mGetUserReservedParser.getCount() < mGetUserReservedParser.getTotal()) {
                    mCurrentPage++;
                    fetch();
                }

            }

            @Override
            public void onShouldHideBTT() {
            }

            @Override
            public void onShouldShowBTT() {
            }

        });

        // Back is shown only if another fragment sits below this one in the logon container;
        // INVISIBLE still keeps the button's space.
        if (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_LOGON_CONTAINER_RESID) > 1) {
            mOverlayBackButton.setVisibility(View.VISIBLE);
        } else {
            mOverlayBackButton.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle inState) {
        return super.storeState(outState, inState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // A first launch gets an empty bundle, while a recreation reuses the saved bundle so
        // restoreState can parse it.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        /* Calling onViewCreated at the end of this method. */
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mBundle is passed to storeState so its contents go into the saved state.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {

        // Results from other callers are ignored. parseLast reads this caller's response from
        // mBundle and answers through the parser callback.
        if (caller.equals(mGetUserReservedCaller)) {

            mGetUserReservedParser.parseLast(mBundle);
        }

    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        /* The fragment needs to become portrait (only) when it becomes visible. */
        if (isVisibleToUser) {
            // The orientation request is skipped while the fragment has no activity.
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
