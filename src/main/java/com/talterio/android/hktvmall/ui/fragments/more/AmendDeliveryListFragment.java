/*
 * Shows a RecyclerView of AmendDelivery items fetched for a logged-in, non-guest account, and
 * opens an amend-delivery web page for a tapped item when CAN_AMEND_DELIVERY is set. onCreateView
 * binds views and the adapter, then onViewCreated runs setupApi and fetchData in that order.
 * fetchData starts GetProcessingOrdersCaller, whose success callback to this fragment makes the
 * parser read the shared mBundle; the parser's callback then fills the adapter or shows an empty
 * message. Logged-out or guest accounts get a login prompt whose button pushes LoginFragment and
 * fetches again after login.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProcessingOrdersCaller;
import com.talterio.android.hktvlib.bg.objects.occ.AmendDelivery;
import com.talterio.android.hktvlib.bg.parser.occ.GetProcessingOrdersParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.AmendDeliveryAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.util.List;

public class AmendDeliveryListFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    private static final String TAG = AmendDeliveryListFragment.class.getSimpleName();
    private static final String GA_SCREENNAME = "CS_Help";

    /**
     * The caller and parser share mBundle: the caller is built around it and parseLast reads from
     * it, so both are created together in setupApi.
     */
    private GetProcessingOrdersCaller mGetProcessingOrdersCaller;
    private GetProcessingOrdersParser mGetProcessingOrdersParser;

    private AmendDeliveryAdapter mAmendDeliveryAdapter;

    private Bundle mBundle;

    /**
     * Filled when ButterKnife.bind runs in onCreateView; these are null before that and after the
     * binding's unbind.
     */
    @BindView(R.id.rlTitlebar) protected View mTitleBlock;
    @BindView(R.id.btnOverlayBack) protected OverlayBackButton mBackBtn;
    @BindView(R.id.btnOverlayClose) protected OverlayCloseButton mCloseBtn;
    @BindView(R.id.tvTitle) protected TextView mTitleTv;
    @BindView(R.id.ll_empty_msg) protected View mEmptyBlock;
    @BindView(R.id.tv_msg_display) protected TextView mEmptyMsgTv;
    @BindView(R.id.btn_go_to_login) protected TextView mGoToLoginBtn;
    @BindView(R.id.rv_amend_deliveries) protected RecyclerView mAmendDeliveriesRv;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupApi must run first, since fetchData calls fetch on the caller it creates.
        setupApi();
        fetchData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_amend_delivery_list, container, false);
        ButterKnife.bind(this, rootView);

        mCloseBtn.setFragment(this);
        mBackBtn.setFragment(this);

        // Keeps a layout manager the layout may already supply and only adds a vertical
        // LinearLayoutManager when none is set.
        if (mAmendDeliveriesRv.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mAmendDeliveriesRv.setLayoutManager(layoutManager);
        }

        mAmendDeliveryAdapter = new AmendDeliveryAdapter();
        mAmendDeliveryAdapter.setOnItemClickListener(new AmendDeliveryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AmendDelivery item) {
                // Taps do nothing when CAN_AMEND_DELIVERY is false.
                if (HKTVmallHostConfig.CAN_AMEND_DELIVERY) {
                    String baseUrl = HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL;
                    String endPoint = String.format("/my-account/order/amend-delivery/%1$s?lang=%2$s", item.getOrderNumber(), LanguageCodeUtils.getOCCLangCode());
                    // avoid a double slash between base url and end point
                    String mUrl = baseUrl + (!StringUtils.isNullOrEmpty(baseUrl) && baseUrl.endsWith("/") ? endPoint.substring(1) : endPoint);
                    UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_ACCOUNT, mUrl, getSafeString(R.string.account_order_detail_amend_delivery_info), "");

                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_LOGON_CONTAINER,
                            ContainerUtils.S_LOGON_CONTAINER_RESID,
                            fragment,
                            true, true,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
            }
        });
        mAmendDeliveriesRv.setAdapter(mAmendDeliveryAdapter);

        return rootView;
    }

    private void setupApi() {
        mBundle = new Bundle();
        mGetProcessingOrdersCaller = new GetProcessingOrdersCaller(mBundle);
        mGetProcessingOrdersCaller.setCallerCallback(this);

        mGetProcessingOrdersParser = new GetProcessingOrdersParser();
        mGetProcessingOrdersParser.setCallback(new GetProcessingOrdersParser.Callback() {
            @Override
            public void onSuccess(List<AmendDelivery> amendDeliveries) {
                // The spinner started in fetchData is hidden only here or in a failure callback,
                // because the caller's success merely hands off to the parser.
                setProgressBar(false);

                // A null list and an empty list both lead to the empty message.
                if (amendDeliveries != null && !amendDeliveries.isEmpty()) {
                    mEmptyBlock.setVisibility(View.GONE);
                    mAmendDeliveryAdapter.setAmendDeliveryList(amendDeliveries);
                    mAmendDeliveryAdapter.notifyDataSetChanged();

                    mAmendDeliveriesRv.setVisibility(View.VISIBLE);
                } else {
                    // Show empty list MSG
                    showEmptyListMsg();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Error handling
                e.printStackTrace();
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
    }

    private void fetchData() {
        // Guest accounts count as logged out: both checks must pass to fetch, and the token
        // package is only consulted once HKTVLib reports a login. Otherwise showLoginMsg shows the
        // prompt with its login button.
        if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            setProgressBar(true);

            mGetProcessingOrdersCaller.fetch();
        } else {
            showLoginMsg();
        }
    }

    @Override
    public void onSuccess(HKTVCaller hktvCaller) {
        // Callbacks from any other caller are ignored; the parsed result reaches the parser
        // callback set in setupApi.
        if (hktvCaller == mGetProcessingOrdersCaller) {
            if (mGetProcessingOrdersParser != null) {
                mGetProcessingOrdersParser.parseLast(mBundle);
            }
        }
    }

    @Override
    public void onFailure(HKTVCaller hktvCaller, Exception e) {
        // A failed fetch hides the spinner and shows a toast but leaves the current list or
        // message as it is.
        e.printStackTrace();
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    /**
     * Both message methods hide the list and show the empty block; they differ only in the text
     * and in whether the login button is shown.
     */
    private void showEmptyListMsg() {
        mEmptyMsgTv.setText(R.string.amend_delivery_error_empty_msg);
        mGoToLoginBtn.setVisibility(View.GONE);

        mAmendDeliveriesRv.setVisibility(View.GONE);
        mEmptyBlock.setVisibility(View.VISIBLE);
    }

    private void showLoginMsg() {
        mEmptyMsgTv.setText(R.string.amend_delivery_error_login_msg);
        mGoToLoginBtn.setVisibility(View.VISIBLE);

        mAmendDeliveriesRv.setVisibility(View.GONE);
        mEmptyBlock.setVisibility(View.VISIBLE);
    }

    @OnClick
    protected void gotoLoginPage() {
        mEmptyBlock.setVisibility(View.GONE);

        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(8);
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                // Cancelling restores the empty block hidden in gotoLoginPage and pops the login
                // page.
                mEmptyBlock.setVisibility(View.VISIBLE);
                FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onLoggedIn() {
                // After login the list is fetched again, which fills the list, shows the empty
                // message, or shows the login prompt again for a guest account; then the login
                // page is popped.
                fetchData();
                FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit() {

            }
        });

        FragmentUtils.transaction(
                getActivity().getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                loginFragment,
                true, true,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }
}
