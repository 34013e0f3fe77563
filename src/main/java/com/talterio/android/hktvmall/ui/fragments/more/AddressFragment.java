/*
 * Shows the account's delivery addresses in a ListView, lets the user delete one after a
 * confirmation dialog, and opens a web view to add one. setupAPI builds the fetch and remove API
 * objects with their listeners. onCreateDelayed and onWillShow then call getAddresses, whose
 * success hands the list to updateData to fill AddressAdapter and toggle the empty view and the
 * add-address button. A remove tap from the adapter opens the dialog, its confirm button calls
 * removeAddress, and a successful removal fetches the list again. The mIsEdgeToEdge flag set in
 * newInstance picks between two layouts and their top chrome.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCGetAddressesAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCRemoveAddressAPI;
import com.talterio.android.hktvlib.bg.objects.OCCAddress;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.AddressAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingLayoutTopAppBarView;
import com.talterio.android.hktvmall.ui.fragments.webview.AddShippingAddressWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.List;

/**
 * Fragment for Delivery Address page
 * - Calls OCCGetAddressesAPI to get address list
 * - adds AddressAdapter into ListView
 */
public class AddressFragment extends HKTVInternetFragment {
    private static final String TAG = "AddressFragment";
    private static final String GA_SCREENNAME = "delivery_address";
    /**
     * Both API objects stay null until setupAPI runs; getAddresses checks for that and
     * removeAddress does not, so removal relies on setupAPI having been called first.
     */
    private OCCGetAddressesAPI          mOCCGetAddressesAPI;
    private OCCRemoveAddressAPI         mOCCRemoveAddressAPI;
    private AddressAdapter
                                        mAddressAdapter;
    private View                        mAddShippingAddress;
    private ListView                    mListView;
    /**
     * Title shown in the edge-to-edge top bar; newInstance may replace this default.
     */
    private int            mTitleResId    = R.string.account_address_title;
    private TextView            mEmptyMsgTv;
    private View                        mEmpty;
    /**
     * The overlay buttons are only looked up in the non-edge-to-edge layout and stay null
     * otherwise, so every use of them sits behind a check of mIsEdgeToEdge.
     */
    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton   mOverlayBackButton;
    private boolean mIsEdgeToEdge = false;

    /**
     * Writes the options straight into fields instead of an arguments Bundle, so an instance made
     * through the no-argument constructor keeps the defaults: account_address_title and the
     * non-edge-to-edge layout.
     */
    public static AddressFragment newInstance(int resId, boolean isEdgeToEdge) {
        AddressFragment fragment = new AddressFragment();
        fragment.mTitleResId = resId;
        fragment.mIsEdgeToEdge = isEdgeToEdge;
        return fragment;
    }

    public AddressFragment() {
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed() {
        setProgressBar(true);

        // setupAPI must come before getAddresses, which silently does nothing while the fetch API
        // is still null.
        setupAPI();
        getAddresses();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mIsEdgeToEdge selects fragment_address_v2 with a top app bar; otherwise fragment_address
        // with overlay close and back buttons is used.
        View rootView = inflater.inflate(mIsEdgeToEdge ? R.layout.fragment_address_v2 : R.layout.fragment_address, container, false);

        if (mIsEdgeToEdge) {
            SettingLayoutTopAppBarView topAppBarView = rootView.findViewById(R.id.cvSettingLayoutTopAppBar);
            topAppBarView.setVisibility(View.VISIBLE);
            // Initialize top bar
            topAppBarView.setTitle(getSafeString(mTitleResId));
            topAppBarView.setHktvFragment(this);

            RelativeLayout rlContainer = rootView.findViewById(R.id.rlLayoutContainer);

            // Set padding as Edge To Edge design
            Window window = getFragmentActivity().getWindow();
            if (window != null) {
                // Pads the container's bottom by the navigation bar inset so the last rows are not
                // drawn beneath the system navigation bar; the padding is skipped when the
                // activity returns no window.
                rlContainer.setPadding(0, 0, 0, EdgeToEdgeUtils.INSTANCE.getNavigationBarsInsets(window).bottom);
            }
        } else {
            mOverlayCloseButton = (OverlayCloseButton) rootView.findViewById(R.id.btnOverlayClose);
            mOverlayCloseButton.setFragment(this);

            mOverlayBackButton = (OverlayBackButton) rootView.findViewById(R.id.btnOverlayBack);
            mOverlayBackButton.setFragment(this);
        }

        mAddressAdapter = new AddressAdapter(getActivity());
        mAddressAdapter.setListener(new AddressAdapter.Listener() {
            @Override
            public void onRemoveClick(final String addressId, final boolean isNewStyle) {
                if (getActivity() != null) {
                    String yesNoDialogMessage = getSafeString(R.string.account_address_remove_config);
                    String yesText = getSafeString(R.string._common_button_yes);
                    String noText = getSafeString(R.string._common_button_no);

                    if (isNewStyle) {
                        yesNoDialogMessage = getSafeString(R.string.account_address_remove_config_new);
                        yesText = getSafeString(R.string._common_button_confirm);
                        noText = getSafeString(R.string._common_button_cancel);
                    }

                    // Only the last click listener deletes: it closes the dialog, shows an
                    // empty-message ProgressHUD that the remove listener hides later, then calls
                    // removeAddress. Cancelling or the other button only closes the dialog.
                    YesNoHUD.show(getActivity(), yesNoDialogMessage, noText, yesText, false, true,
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
                                ProgressHUD.show(getActivity(), "", false, false, null);
                                removeAddress(addressId);
                            }
                        }
                    );

                    // The delete event is sent when the dialog opens, before the user confirms or
                    // cancels, labelled with addressId or "NA" as the fallback passed to
                    // getFirstNonEmptyString.
                    GTMUtils.gaEventBuilder("delete")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId(StringUtils.getFirstNonEmptyString(addressId, "NA"))
                            .ping(getActivity());
                }
            }
        });

        mListView = (ListView) rootView.findViewById(R.id.lvMain);
        mListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());
        mListView.setAdapter(mAddressAdapter);
        mListView.setHeaderDividersEnabled(false);

        mEmpty = rootView.findViewById(R.id.tvEmpty);
        mEmptyMsgTv = (TextView) rootView.findViewById(R.id.tvEmptyMsg);
        mAddShippingAddress = rootView.findViewById(R.id.addShippingAddress);

        if (!mIsEdgeToEdge) {
            // show back button only when there is a previous fragment in logon container
            if (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_LOGON_CONTAINER_RESID) > 1) {
                mOverlayBackButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                mOverlayBackButton.setVisibility(View.INVISIBLE);
            }
        }

        mAddShippingAddress.setOnClickListener(vClicked -> {
            openAddShippingAddress();
        });

        // Report page GA
        GTMUtils.screenViewEventBuilder(getGAScreenName())
                .ping(getActivity());
        return rootView;
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // Refreshes the list each time the page is about to show, in addition to the first fetch
        // from onCreateDelayed.
        getAddresses();
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        if (mIsEdgeToEdge) {
            ContainerUtils.S_MENUBAR_CONTAINER.close();
        }
    }

    /**
     * Lock the screen to portrait when this page becomes visible
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // getActivity() is null while the fragment is not attached, and the visibility hint
            // can be delivered at such a time.
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Call OCCGetAddressesAPI to get address list
     */
    private void getAddresses() {
        // A call made before setupAPI does nothing; otherwise the spinner shown here is hidden by
        // either callback of the fetch listener.
        if (mOCCGetAddressesAPI != null) {
            setProgressBar(true);
            mOCCGetAddressesAPI.get();
        }
    }

    /**
     * Open a web view fragment and add shipping address
     */
    private void openAddShippingAddress() {
        // Returns without opening the web view when HKTVmall's click event detector rejects this
        // click on mAddShippingAddress.
        if (!HKTVmall.getClickEventDetector().onEvent(mAddShippingAddress)) {
            return;
        }
        AddShippingAddressWebViewFragment fragment = new AddShippingAddressWebViewFragment();
        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID,
                fragment,
                true, true,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Call OCCRemoveAddressAPI to remove address
     *
     * @param id address id
     */
    private void removeAddress(final String id) {
        // The result arrives in the remove listener from setupAPI, which hides the ProgressHUD
        // shown by the confirm button and refetches on success.
        mOCCRemoveAddressAPI.get(id);
    }

    /**
     * Apply address data into ListView
     */
    private void updateData(List<OCCAddress> addressList) {
        // addressList must be non-null because its size() is read below; with 0 addresses mEmpty
        // becomes VISIBLE, with 3 it is GONE, and the ListView stays visible either way.
        mListView.setVisibility(View.VISIBLE);
        mAddressAdapter.setData(addressList);
        mAddressAdapter.notifyDataSetChanged();
        mListView.invalidate();
        mListView.requestLayout();
        // The add-address button only shows when a web view URL is configured and the token
        // package marks a new customer. With a configured URL and isNewCustomer() false it is
        // GONE. With an empty URL the token package is not consulted at all, because && stops
        // first.
        boolean isNewCustomer = !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_ADD_SHIPPING_ADDRESS) && TokenUtils.getInstance().getOCCTokenPackage().isNewCustomer();
        mAddShippingAddress.setVisibility(isNewCustomer ? View.VISIBLE : View.GONE);
        mEmptyMsgTv.setText(R.string.account_address_empty);
        mEmpty.setVisibility(addressList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds both API objects and wires their listeners; each call replaces the previous
     * instances, and it must run before getAddresses or removeAddress.
     */
    public void setupAPI() {
        mOCCGetAddressesAPI = new OCCGetAddressesAPI();
        mOCCGetAddressesAPI.setListener(new OCCGetAddressesAPI.Listener() {
            @Override
            public void onSuccess(List<OCCAddress> addressList) {
                // Hides the spinner shown by onCreateDelayed or getAddresses before the list is
                // rendered.
                setProgressBar(false);
                updateData(addressList);
            }

            @Override
            public void onException(Exception e) {
                // A failed fetch leaves the previously shown list untouched and only shows an
                // error toast; a null exception is logged instead of printed.
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                if (e != null) {
                    e.printStackTrace();
                } else {
                    LogUtils.d(TAG, "mOCCGetCreditAPI OnException");
                }
            }
        });

        mOCCRemoveAddressAPI = new OCCRemoveAddressAPI();
        mOCCRemoveAddressAPI.setListener(new OCCRemoveAddressAPI.Listener() {
            @Override
            public void onSuccess() {
                // After a successful removal the list is fetched again so the deleted row
                // disappears.
                ProgressHUD.hide();
                // refresh after remove
                getAddresses();
            }
            @Override
            public void onException(Exception e) {
                // On failure the list is not refetched, so the row stays as it was.
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                if (e != null) {
                    e.printStackTrace();
                } else {
                    LogUtils.d(TAG, "mOCCRemoveAddressAPI OnException");
                }
            }
        });
    }
}
