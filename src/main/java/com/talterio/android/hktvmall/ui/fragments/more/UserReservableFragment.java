/*
 * Shows a paged list of e-coupons that can still be booked, and lets the user open a coupon's
 * product page or start a booking for it. The caller and the parser share one Bundle, mBundle,
 * which onViewCreated chooses. A successful request makes the parser call parseLast(mBundle), and
 * the parser's callback then hands the coupons to the adapter. While the parser's count is below
 * its total, the list asks for further pages of PAGESIZE items as the user scrolls. setupApi must
 * run before any fetch, since it creates both the caller and the parser.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetUserReservableCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.Ecoupon;
import com.talterio.android.hktvlib.bg.parser.occ.GetAccountEcouponParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetUserReservableParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.UserReservableAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

public class UserReservableFragment extends HKTVInternetFragment  implements HKTVCaller.CallerCallback {

    private static final String TAG = "UserReservableFragment";

    /**
     * Items asked for per request; fetch sends this together with the page index held in
     * mCurrentPage, which starts at 0.
     */
    private static final int PAGESIZE = 10;
    /**
     * Page index last requested. Only the list's onDataRequired raises it, and a value of 0 makes
     * updateData scroll back to the top.
     */
    private int mCurrentPage = 0;

    private GetUserReservableCaller mGetUserReservableCaller;
    private GetUserReservableParser mGetUserReservableParser;

    /**
     * True when the fragment was recreated with a saved instance state. onViewCreated sets it, and
     * onCreateDelayed reads it to decide whether to restore.
     */
    private boolean mHasSavedState;
    /**
     * Either the saved instance state or a fresh Bundle. It is given to the caller when the caller
     * is built, read by the parser, and passed to storeState when saving, so all three work on the
     * same object.
     */
    private Bundle mBundle;

    private String mCurrentGAScreenName;

    private LazySyncListView mListView;
    private View mEmptyLayout;
    private View mLoading;
    private View mBottom;
    private View mEmpty;
    private UserReservableAdapter mAdapter;

    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    /**
     * Requests page mCurrentPage of PAGESIZE items; the answer arrives through onSuccess or
     * onFailure below. This needs the caller that setupApi creates.
     */
    private void fetch() {

        mGetUserReservableCaller.fetch(mCurrentPage, PAGESIZE);
    }

    /**
     * Rebuilds the list from data already held in mBundle. If parseAll returns false, a fresh
     * request is sent instead.
     */
    private void restoreState() {

        if (!mGetUserReservableParser.parseAll(mBundle)) {
            fetch();
        }
    }

    /**
     * Creates the caller and the parser, both bound to mBundle and reporting back to this
     * fragment. onViewCreated must already have set mBundle.
     */
    private void setupApi() {

        {
            mGetUserReservableCaller = new GetUserReservableCaller(mBundle);
            mGetUserReservableCaller.setCallerCallback(this);
        }

        {
            mGetUserReservableParser = new GetUserReservableParser();
            mGetUserReservableParser.setCallback(new GetAccountEcouponParser.Callback(){

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    setProgressBar(false);
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }

                @Override
                public void onSuccess(List<Ecoupon> ecouponList) {
                    // The list and the adapter both receive the server's total so they know how
                    // many rows to expect in all.
                    mListView.setExpectedCount(mGetUserReservableParser.getTotal());
                    mAdapter.setExpectedCount(mGetUserReservableParser.getTotal());
                    setProgressBar(false);
                    updateData(ecouponList);
                }
            });
        }

    }

    /**
     * Hands the parsed coupons to the adapter and refreshes it, then shows the empty layout only
     * when the list is empty. For page 0 the list also jumps back to its first row, with the
     * list's top padding as the offset.
     */
    private void updateData(List<Ecoupon> ecouponList) {

        mAdapter.setData(ecouponList);
        mAdapter.notifyDataSetChanged();

        mListView.setVisibility(View.VISIBLE);

        if (mCurrentPage == 0) {
            mListView.setSelectionFromTopImmediately(0, mListView.getPaddingTop());
        }

        if (ecouponList.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // The progress bar covers the first load, and a success or failure callback turns it off.
        setProgressBar(true);

        setupApi();

        // Only a recreated fragment has saved data in mBundle to parse.
        if (mHasSavedState) {
            restoreState();
        }

        fetch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the overlay buttons, the list, and the three extra cells the adapter uses for
        // loading, the end of the list and no data.
        View view = inflater.inflate(R.layout.fragment_user_reservable, container, false);

        mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);

        mOverlayBackButton = (OverlayBackButton) view.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);

        mListView = (LazySyncListView) view.findViewById(R.id.lvMain);
        mEmptyLayout = view.findViewById(R.id.llEmpty);

        // Each cell is inflated against the list for its layout parameters but not attached, so
        // the adapter can place it.
        mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mListView, false);
        mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mListView, false);
        mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_empty_cell, mListView, false);

        mAdapter = new UserReservableAdapter(getActivity());
        mAdapter.setLoadingView(mLoading);
        mAdapter.setBottomView(mBottom);
        mAdapter.setEmptyView(mEmpty);
        mAdapter.setListener(new UserReservableAdapter.Listener() {

            @Override
            public void onBook(Ecoupon ecoupon) {
                // The click detector gates taps; when onEvent returns false, the tap is dropped.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                reserveEcoupon(ecoupon);
            }

            @Override
            public void onClick(OCCProduct product) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Opens the product page, then closes the container that hosts this fragment if
                // FragmentUtils finds one.
                DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());

                FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(UserReservableFragment.this);
                if (bundle != null) {
                    bundle.getContainer().close();
                }
            }

        });

        mListView.setAdapter(mAdapter);
        mListView.setParallaxToggleMenu(true);
        mListView.setOffset(2);
        mListView.setLazyListViewListener(new LazyListViewListener() {

            @Override
            public void onDataRequired() {

                // The parser exists only after setupApi has run, so scroll requests that arrive
                // earlier are ignored.
                boolean allowStart = (mGetUserReservableParser == null) ? false : true;
                if (!allowStart) {
                    return;
                }

                // Another page is fetched only while fewer items are loaded than the total. For
                // example, with count 10 and total 25 the page moves from 0 to 1 and fetch asks
                // for page 1 with 10 items; once count reaches 25, no further request is made.
                if (mGetUserReservableParser.getCount() < mGetUserReservableParser.getTotal()) {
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

        // The back button is shown only when another fragment sits beneath this one in the logon
        // container. INVISIBLE, unlike GONE, keeps the button's space in the layout.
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

        // No saved state means a new, empty bundle. Otherwise the saved bundle itself becomes
        // mBundle so its data can be parsed back.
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
        // Whatever mBundle holds is passed to storeState together with the outgoing bundle.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {

        // Only results from this fragment's own caller are parsed. parseLast reads from mBundle
        // and reports back through the parser callback set in setupApi.
        if (caller.equals(mGetUserReservableCaller)) {

            mGetUserReservableParser.parseLast(mBundle);
        }

    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }


    /**
     * Opens the booking screen for a coupon in the logon container, passing its product id and
     * coupon code. Coupons without a product are ignored, because the product id is needed.
     */
    public void reserveEcoupon(Ecoupon mCurrentEcoupon) {

        if (mCurrentEcoupon.product  == null) {
            return;
        }

        UserReserveFragment nextFragment = new UserReserveFragment();
        nextFragment.setId(mCurrentEcoupon.product.getId(), mCurrentEcoupon.code);

        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                nextFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        /* The fragment needs to become portrait (only) when it becomes visible. */
        if (isVisibleToUser) {
            // getActivity returns null while the fragment is detached, so the orientation request
            // is skipped in that case.
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
