/*
 * Shows the signed-in user's followed and pending-follow stores in a RecyclerView, or a login
 * prompt when nobody is signed in. onCreateView binds the views and runs initView, which builds
 * the adapter and its click handlers, then five network callers that all share one Bundle, then
 * loads data. Each caller reports back to this fragment's onSuccess or onFailure, which hands the
 * shared bundle to the matching parser. The parser's callback updates the adapter or refreshes the
 * list. The adapter only gets the banner once both the store list and the banner request have
 * finished.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListStore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.FollowPageCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMabsBannerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetStoreFollowedFullListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.RemovePendingFollowCaller;
import com.talterio.android.hktvlib.bg.caller.occ.UnfollowPageCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto;
import com.talterio.android.hktvlib.bg.enums.MabsBannerEnum;
import com.talterio.android.hktvlib.bg.objects.occ.GetStoreFollowedFullListReponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.SuperfollowResponseObject;
import com.talterio.android.hktvlib.bg.parser.occ.FollowPageParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMabsBannerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetStoreFollowedFullListParser;
import com.talterio.android.hktvlib.bg.parser.occ.RemovePendingFollowParser;
import com.talterio.android.hktvlib.bg.parser.occ.UnfollowPageParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.MyListStoreAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;

public class MyListStoreFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    /**
     * These values match the literal cases 1 and 2 that onCellClick switches on to pick the
     * analytics action.
     */
    public static final int STORE_TYPE_FOLLOWING = 1;
    public static final int STORE_TYPE_FAVOURITES = 2;

    @BindView(R.id.rv_my_list_store)
    RecyclerView rvMyListStore;
    @BindView(R.id.rlMyListEmptyView)
    RelativeLayout rlMyListEmptyView;

    @BindView(R.id.btnLogin)
    HKTVButton btnLogin;
    @BindView(R.id.llContactTNC)
    LinearLayout llContactTNC;
    @BindView(R.id.tvClickHere)
    HKTVTextView tvClickHere;
    @BindView(R.id.tvTNC)
    HKTVTextView tvTNC;
    /**
     * Event category for most pingEvent calls here; some builder-based events pass "mylist"
     * directly instead of this field.
     */
    public String GA_CATGORY = "mylist";

    /**
     * A single bundle passed to every caller in setupAPI and read back by every parser in
     * onSuccess, so all requests use the same bundle for their results.
     */
    Bundle mBundle;
    GetStoreFollowedFullListCaller mGetStoreFollowedFullListCaller;
    GetStoreFollowedFullListParser mGetStoreFollowedFulllistParser;

    UnfollowPageCaller mUnFollowPageCaller;
    UnfollowPageParser mUnFollowPageParser;

    FollowPageCaller mFollowPageCaller;
    FollowPageParser mFollowPageParser;

    RemovePendingFollowCaller mRemovePendingFollowCaller;
    RemovePendingFollowParser mRemovePendingFollowParser;

    GetMabsBannerCaller getMabsBannerCaller;
    GetMabsBannerParser getMabsBannerParser;

    MyListStoreAdapter myListStoreAdapter;
    /**
     * Passed to DeeplinkExecutor.setOldTag on every navigation started from a list cell, logo or
     * banner.
     */
    String outerFragmentBundle;

    OnLoginListener mOnLoginListener;
    /**
     * Set in initView once views, adapter and callers exist; checkLoginFetchData does nothing
     * until then.
     */
    boolean isCreated = false;

    /**
     * Store ID of the last confirmed follow request, kept so the "list full" dialog can label its
     * analytics event; it is not cleared afterwards.
     */
    String pendingFollowID = "";

    /**
     * Both flags start false and are never reset here, so after each has been set once, every
     * later list or banner result calls setBanner again.
     */
    private GetMabsBannerDto.MabsBanner mabsBanner;
    private boolean isContentReady = false;
    private boolean isMabsBannerReady = false;

    /**
     * Waits for both requests whatever order they finish in. If the list arrives first, only
     * isContentReady is true and nothing happens; when the banner result then arrives, both are
     * true and the adapter receives mabsBanner. That value may be null if the banner request
     * failed and no earlier banner arrived.
     */
    private void setUpBanner() {
        if (isContentReady && isMabsBannerReady) {
            myListStoreAdapter.setBanner(mabsBanner);
        }
    }

    /**
     * Switches between the list and the login prompt and starts loading when signed in. It returns
     * quietly until initView has finished and the views are bound, so outside callers may invoke
     * it early without harm.
     */
    public void checkLoginFetchData() {
        if (!isCreated) {
            return;
        }
        if (rvMyListStore == null) {
            return;
        }
        if (rlMyListEmptyView == null) {
            return;
        }
        if (HKTVLib.isLoggedIn()) {
            rvMyListStore.setVisibility(View.VISIBLE);
            rlMyListEmptyView.setVisibility(View.GONE);
            fetchData();
            tvClickHere.setText(String.format(getSafeString(R.string.mylist_store_contact_us)));
            tvTNC.setText(String.format(getSafeString(R.string.mylist_store_t_and_c)));
            // The contact and T&C row appears only when both hyperlinks are configured; if either
            // is empty, the whole row is hidden.
            if (!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_MYLIST_CONTACT_US_HYPERLINK) && !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_MYLIST_STORE_TNC_HYPERLINK)) {
                llContactTNC.setVisibility(View.VISIBLE);
            } else {
                llContactTNC.setVisibility(View.GONE);
            }

        } else {
            rvMyListStore.setVisibility(View.GONE);
            llContactTNC.setVisibility(View.GONE);
            rlMyListEmptyView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Opens the login screen in the logon container. On success it closes the container, reloads
     * the list and notifies the registered OnLoginListener; cancelling only closes the container.
     */
    @OnClick(R.id.btnLogin)
    public void loginButtonOnClick() {
        Activity activity = getActivity();
        if (activity == null) return;
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(25);
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onLoggedIn() {
                ContainerUtils.S_LOGON_CONTAINER.close();
                // This calls fetchData directly rather than checkLoginFetchData, so the list and
                // empty views are switched but the contact and T&C row is left as it was.
                fetchData();
                if (mOnLoginListener != null) {
                    mOnLoginListener.onLogined();
                }
            }

            @Override
            public void onCancel() {
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onExit() {}
        });
        // Adds the login fragment with slide-up and slide-down animations, using the activity's
        // fragment manager.
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public String getGAScreenName() {
        return "mylist";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_list_store, container, false);
        ButterKnife.bind(this, view);
        // initView must run after ButterKnife.bind, since setupView uses rvMyListStore.
        initView();
        return view;
    }

    /**
     * Order matters: checkLoginFetchData may call fetchData, which needs the adapter from
     * setupView and the callers from setupAPI. isCreated is set just before the check so its guard
     * passes.
     */
    public void initView () {
        setupView();
        setupAPI();
        isCreated = true;
        checkLoginFetchData();
    }

    @OnClick(R.id.tvClickHere)
    public void clickHereOnClick() {
        // The contact link always opens in a browser, while the T&C link below goes through
        // deeplink parsing, with an external browser allowed as a fallback.
        CommonUtils.openBrowser(getActivity(), HKTVmallHostConfig.WEBVIEW_MYLIST_CONTACT_US_HYPERLINK);
        GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_store_contact_cs", HKTVmallHostConfig.WEBVIEW_MYLIST_CONTACT_US_HYPERLINK, 0);
    }
    @OnClick(R.id.tvTNC)
    public void tncOnClick() {
        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(HKTVmallHostConfig.WEBVIEW_MYLIST_STORE_TNC_HYPERLINK);
        DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                .setAllowExternalBrowser(true)
                .execute();
        GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_store_terms_and_conditions", HKTVmallHostConfig.WEBVIEW_MYLIST_STORE_TNC_HYPERLINK, 0);
    }

    /**
     * Starts two requests at once: the followed-store list and the store-zone banner.
     * getMabsBannerCaller has no null check, so this must only run after setupAPI.
     */
    public void fetchData() {
        if (rvMyListStore != null) {
            rvMyListStore.setVisibility(View.VISIBLE);
        }
        if (rlMyListEmptyView != null) {
            rlMyListEmptyView.setVisibility(View.GONE);
        }

        if (mGetStoreFollowedFullListCaller != null) {
            mGetStoreFollowedFullListCaller.fetch();
        }
        getMabsBannerCaller.fetch(MabsBannerEnum.MY_LIST_MABS_BANNER_STORE.getZoneName());
    }

    public void setOuterFragmentBundle(String fragmentBundle) {
        outerFragmentBundle = fragmentBundle;
    }

    public void setupView() {
        // Starts without data; the list parser supplies the response object on success.
        myListStoreAdapter = new MyListStoreAdapter(null);
        myListStoreAdapter.setOnItemClickListener(new MyListStoreAdapter.OnItemClickListener() {
            @Override
            public void onStoreLogoClick(String url, int superFollowStoreType) {
                if (getActivity() == null) return;
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
                DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                        .setOldTag(outerFragmentBundle)
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onCellClick(String url, String storeName, int superFollowStoreType) {
                if (getActivity() == null) return;
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
                DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                        .setOldTag(outerFragmentBundle)
                        .setAllowExternalBrowser(true)
                        .execute();
                // Type 1 logs a following-cell tap and type 2 a pending-cell tap; any other value
                // navigates but logs nothing. An empty store name is logged as "undefined_store".
                switch (superFollowStoreType) {
                    case 1:
                        GTMUtils.gaEventBuilder("super_follow_store_following")
                        .setCategoryId("mylist")
                                .setLabelId(StringUtils.getFirstNonEmptyString(storeName, "undefined_store"))
                                .ping(getActivity());
                        break;

                    case 2:
                        GTMUtils.gaEventBuilder("super_follow_store_pending")
                                .setCategoryId("mylist")
                                .setLabelId(StringUtils.getFirstNonEmptyString(storeName, "undefined_store"))
                                .ping(getActivity());
                        break;
                }
            }

            @Override
            public void onFollowedCellUnFollow(final String storeID) {
                if (getActivity() == null) return;
                GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_store_cancel_following", storeID, 0);
                String message = getActivity().getString(R.string.mylist_store_reconfirm_unfollow);
                YesNoHUD.show(getActivity(),
                        message,
                        getActivity().getString(R.string._common_button_cancel),
                        getActivity().getString(R.string._common_button_ok), false, false, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_store_cancel_following_cancel", storeID, 0);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                //unfollow
                                if (mUnFollowPageCaller != null) {
                                    mUnFollowPageCaller.fetch(storeID);
                                }
                                GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_store_cancel_following_confirm", storeID, 0);
                            }
                        });
            }

            @Override
            public void onPendingFollowedCellFollow(final String storeID) {
                if (getActivity() == null) return;
                GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_store_add_to_following", storeID, 0);
                String message = getActivity().getString(R.string.mylist_store_reconfirm_follow);
                YesNoHUD.show(getActivity(),
                        message,
                        getActivity().getString(R.string._common_button_cancel),
                        getActivity().getString(R.string._common_button_ok), false, false, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_store_add_to_following_cancel", storeID, 0);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                //follow
                                if (mFollowPageCaller != null) {
                                    mFollowPageCaller.fetch(storeID);
                                    // Recorded only when a request is actually sent, so the
                                    // full-list dialog labels its event with this store.
                                    pendingFollowID = storeID;
                                }
                                GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_store_add_to_following_confirm", storeID, 0);
                            }
                        });
            }

            @Override
            public void onPendingFollowedRemoveFollow(final String storeID) {
                if (getActivity() == null) return;
                GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_store_remove_pending", storeID, 0);
                String message = getActivity().getString(R.string.mylist_store_reconfirm_remove_pending_follow);
                YesNoHUD.show(getActivity(),
                        message,
                        getActivity().getString(R.string._common_button_cancel),
                        getActivity().getString(R.string._common_button_confirm), false, false, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_store_remove_pending_cancel", storeID, 0);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                                //remove pending follow
                                if (mRemovePendingFollowCaller != null) {
                                    mRemovePendingFollowCaller.fetch(storeID);
                                }
                                // This check runs after the request is sent, so it only guards the
                                // analytics ping.
                                if (getActivity() == null) return;
                                GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_store_remove_pending_confirm", storeID, 0);
                            }
                        });
            }

            @Override
            public void onLogoSliderImpression(String storeId) {
                if (getActivity() == null) return;
                GTMUtils.pingPromotion(getActivity(), "", GTMUtils.PromoAction.VIEW, GTMUtils.PromoType.SUPERFOLLOW_BRAND_SLDER,
                        "", storeId, "bottom", "");
            }

            @Override
            public void onBannerClick(String image, String creative, String storeID) {
                if (StringUtils.isNullOrEmpty(image)) return;
                if (getActivity() == null) return;

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(image);
                DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                        .setOldTag(outerFragmentBundle)
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("super_follow_store_banner")
                        .setCategoryId("mylist")
                        .setLabelId(image).ping(getActivity());

                if (!StringUtils.isNullOrEmpty(creative)) {
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "super_follow_store_banner")
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(image, "NA"),
                                    StringUtils.getFirstNonEmptyString(storeID, creative, "mabs_false"),
                                    "top"
                            ).ping(getActivity());
                }
            }

            @Override
            public void onBannerImpression(String image, String creative, String storeID) {
                if (getActivity() == null) return;
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "super_follow_store_banner")
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(image, "NA"),
                                StringUtils.getFirstNonEmptyString(storeID, creative, "mabs_false"),
                                "top"
                        ).ping(getActivity());
            }
        });

        // Vertical linear layout; the adapter decides how cells, sliders and banners are arranged.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyListStore.setLayoutManager(manager);
        rvMyListStore.setAdapter(myListStoreAdapter);


    }

    /**
     * Creates one caller and one parser per request. Each caller reports to this fragment, and
     * onSuccess matches it by identity to pass mBundle to its parser. Parser callbacks then update
     * the UI, so this must run before any fetch.
     */
    public void setupAPI() {
        mBundle = new Bundle();

        mGetStoreFollowedFullListCaller = new GetStoreFollowedFullListCaller(mBundle);
        mGetStoreFollowedFullListCaller.setCallerCallback(this);

        mUnFollowPageCaller = new UnfollowPageCaller(mBundle);
        mUnFollowPageCaller.setCallerCallback(this);

        mFollowPageCaller = new FollowPageCaller(mBundle);
        mFollowPageCaller.setCallerCallback(this);

        mRemovePendingFollowCaller = new RemovePendingFollowCaller(mBundle);
        mRemovePendingFollowCaller.setCallerCallback(this);

        getMabsBannerCaller = new GetMabsBannerCaller(mBundle);
        getMabsBannerCaller.setCallerCallback(this);

        mGetStoreFollowedFulllistParser = new GetStoreFollowedFullListParser();
        mGetStoreFollowedFulllistParser.setCallback(new GetStoreFollowedFullListParser.Callback() {
            @Override
            public void onSuccess(GetStoreFollowedFullListReponseObject responseObject) {
                if (responseObject == null) {
                    return;
                } else {
                    String status = responseObject.getStatus();
                    if (StringUtils.isNullOrEmpty(status)){
                        return;
                    } else {
                        if (status.equalsIgnoreCase("success")) {
                            myListStoreAdapter.setResponseObject(responseObject);
                            myListStoreAdapter.notifyDataSetChanged();
                            isContentReady = true;
                            setUpBanner();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {}
        });

        mUnFollowPageParser = new UnfollowPageParser();
        mUnFollowPageParser.setCallback(new UnfollowPageParser.Callback() {
            @Override
            public void onSuccess(SuperfollowResponseObject responseObject) {
                if (responseObject == null) {
                } else {
                    String status = responseObject.getStatus();
                    if (StringUtils.isNullOrEmpty(status)){
                    } else {
                        if (status.equalsIgnoreCase("success")) {
                            fetchData();
                        }
                    }
                    // Runs whatever the status, so any followed-store list the server returns
                    // replaces the one kept in the OCC token package.
                    SuperfollowResponseObject.Data followArrayData = responseObject.getData();
                    if (followArrayData != null) {
                        ArrayList<String> followedArray = followArrayData.getFollowedList();
                        if (followedArray != null) {
                            TokenUtils.getInstance().getOCCTokenPackage().setFollowedStoreListArray(followedArray);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Exception e) {}
        });

        mFollowPageParser = new FollowPageParser();
        mFollowPageParser.setCallback(new FollowPageParser.Callback() {
            // On success it broadcasts an add-to-list event, but only for the follow-store type,
            // and reloads the list. On any other status, the list-limit and already-in-favourites
            // types show the "list full" dialog; other types show the server message as a toast if
            // there is one.
            @Override
            public void onSuccess(SuperfollowResponseObject responseObject) {
                if (responseObject == null) {
                } else {
                    String status = responseObject.getStatus();
                    String type = responseObject.getType();
                    if (StringUtils.isNullOrEmpty(status)){
                    } else {
                        if (status.equalsIgnoreCase("success")) {
                            if (!StringUtils.isNullOrEmpty(type) && type.equalsIgnoreCase(StoreEnhancedFragment.superfollow_follow_store_type)) {
                                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST_STORE_FOLLOW);
                            }
                            fetchData();
                        } else {
                            if (!StringUtils.isNullOrEmpty(type) && (type.equalsIgnoreCase(StoreEnhancedFragment.superfollow_follow_exists_list_limit) || type.equalsIgnoreCase(StoreEnhancedFragment.superfollow_follow_exists_favourite))) {
                                // Returning here exits onSuccess entirely, so without an activity
                                // the followed-store sync at the end of this method is skipped as
                                // well.
                                if (getActivity() == null) return;
                                MessageHUD.show(getActivity(),
                                        getSafeString(R.string.mylist_store_full),
                                        getSafeString(R.string._common_button_ok),
                                        false, false, null,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MessageHUD.hide();
                                                if (!StringUtils.isNullOrEmpty(pendingFollowID)) {
                                                    if (getActivity() == null) return;
                                                    GTMUtils.pingEvent(getActivity(), GA_CATGORY,
                                                    "super_follow_store_add_to_following_full", pendingFollowID, 0);
                                                }
                                            }
                                        });
                            } else {
                                String message = responseObject.getMessage();
                                if (!StringUtils.isNullOrEmpty(message)) {
                                    ToastUtils.showLong(message);
                                }
                            }


                        }
                    }
                    // Same sync as in the unfollow parser: it runs for success and failure
                    // statuses alike whenever data is present.
                    SuperfollowResponseObject.Data followArrayData = responseObject.getData();
                    if (followArrayData != null) {
                        ArrayList<String> followedArray = followArrayData.getFollowedList();
                        if (followedArray != null) {
                            TokenUtils.getInstance().getOCCTokenPackage().setFollowedStoreListArray(followedArray);
                        }
                    }


                }
            }

            @Override
            public void onFailure(Exception e) {}
        });

        mRemovePendingFollowParser = new RemovePendingFollowParser();
        // A success status reloads the list; unlike follow and unfollow, it does not update the
        // stored followed-store list.
        mRemovePendingFollowParser.setCallback(new RemovePendingFollowParser.Callback() {
            @Override
            public void onSuccess(SuperfollowResponseObject responseObject) {
                if (responseObject == null) {
                } else {
                    String status = responseObject.getStatus();
                    if (StringUtils.isNullOrEmpty(status)){
                    } else {
                        if (status.equalsIgnoreCase("success")) {
                            fetchData();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Exception e) {}
        });


        getMabsBannerParser = new GetMabsBannerParser();
        getMabsBannerParser.setCallback(new GetMabsBannerParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                isMabsBannerReady = true;
                setUpBanner();
            }

            @Override
            public void onSuccess(GetMabsBannerDto.MabsBanner banner) {
                mabsBanner = banner;
                isMabsBannerReady = true;
                setUpBanner();
            }
        });

    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mGetStoreFollowedFullListCaller)) {
            mGetStoreFollowedFulllistParser.parseLast(mBundle);
        } else if (caller.equals(mUnFollowPageCaller)) {
            mUnFollowPageParser.parseLast(mBundle);
        } else if (caller.equals(mFollowPageCaller)) {
            mFollowPageParser.parseLast(mBundle);
        } else if (caller.equals(mRemovePendingFollowCaller)) {
            mRemovePendingFollowParser.parseLast(mBundle);
        } else if (caller.equals(getMabsBannerCaller)) {
            getMabsBannerParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        if (!caller.equals(getMabsBannerCaller)) {
            ToastUtils.showLong(getSafeString(R.string.shared_list_mylist_unstable));
        } else {
            isMabsBannerReady = true;
            setUpBanner();
        }

    }

    /**
     * True once initView has completed; nothing here sets it back to false.
     */
    public boolean isCreated() {
        return isCreated;
    }

    public void setOnLoginListener(OnLoginListener listener) {
        mOnLoginListener = listener;
    }

    /**
     * Notified only after a login started from this fragment's login button succeeds, after the
     * list reload has been requested.
     */
    public interface OnLoginListener{
        public void onLogined();
    }
}
