/*
 * Shows a store's web page in a web view under a native header with logo, name, rating and tags,
 * plus a store search entry and a customer-chat button. The page can call back into native code
 * through a JavaScript bridge to open links or share the store. The store id and detail are read
 * from the arguments on attach, the views are bound in onCreateView, the request bundle is set in
 * onViewCreated, and onCreateDelayed then builds the follow API, may send one automatic follow
 * request and fills the header. A follow request goes from FollowPageCaller to onSuccess, which
 * hands the shared bundle to FollowPageParser; its callback updates the followed-store list in the
 * token and broadcasts events or shows messages.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.FollowPageCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.StoreDetail;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.objects.occ.SuperfollowResponseObject;
import com.talterio.android.hktvlib.bg.parser.occ.FollowPageParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.StoreRatingAdapter;
import com.talterio.android.hktvmall.ui.adapters.StoreTagsAdapter;
import com.talterio.android.hktvmall.ui.dialogs.HKTVDialogBuilder;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragment;
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GroupChatUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * This is the HKTVShopInShop WebView fragment.
 */
public class ShopInShopWebViewFragment extends HKTVBaseWebViewFragment implements HKTVCaller.CallerCallback {

    /**
     * Category for the analytics events sent from this fragment.
     */
    private static final String GA_SCREENNAME = "store_page";
    /**
     * Argument keys written by IntentBuilder and read back in onAttach and onAttachActivity.
     */
    public static final String ARG_INITIAL_SID = "ARG_INITIAL_SID";
    public static final String ARG_INITIAL_OBJ = "ARG_INITIAL_OBJ";

    /**
     * Request code that onActivityResult matches to pick up speech recognition results.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * The follow response type is compared case-insensitively against these values: the limit
     * value selects the dialog in showFollowErrorMessage, and the other two select which event the
     * parser callback broadcasts.
     */
    public static String superfollow_follow_exists_list_limit= "overMaxLimitOfFollowedStoreList";//已關注商店超過限制
    public static String superfollow_follow_favourite_type= "addedToFavouriteStoreList";//已加入關注商店的最愛
    public static String superfollow_follow_store_type = "addedToFollowedStoreList"; //已成功加入關注商店列表
    protected LinearLayout llStoreHeader;

    protected ImageView ivHeaderLogo;

    protected EllipsizingTextView tvHeaderStoreName;

    protected ShopRateView srvHeaderStore;

    protected LinearLayout llHeaderStore;


    /**
     * The caller and the parser share mBundle: the caller's result is kept there and the parser
     * reads the last result from it in onSuccess.
     */
    private FollowPageCaller mFollowPageCaller;
    private FollowPageParser mFollowPageParser;

    /**
     * Exchange bundle for the follow request, assigned in onViewCreated; it must be set before
     * setupApi runs in onCreateDelayed, because the caller is built with it.
     */
    private Bundle mBundle;

    /**
     * When true, onCreateDelayed sends one follow request and then clears the flag, so a later run
     * does not send it again.
     */
    boolean mAutoFollow = false;

    protected LinearLayout llKeyword;


    /**
     * Store detail from the arguments; when it is null the header and the chat button are hidden
     * and getInitialUrl falls back to the base URL plus the id.
     */
    private StoreDetail storeDetail;
    RecyclerView rvStoreTags;

    LinearLayout mllCustomerChat;
    ImageView mImgCustomerChat;

    /**
     * Passed to every deeplink in deeplinkExecutorPreset; the name and logo URL stay null until
     * setupUI fills them from storeDetail.
     */
    private String mStoreName;
    private String mStoreId;
    private String mStoreLogoUrl;

    /**
     * GTM prop
     */
    private final String EVENT_CATEGORY_CONTENT_PAGE = "content_page";

    private final String GA_SCREEN_NORMAL = "normal";
    private final String GA_SCREEN_FOLLOWING = "following";

    /**
     * Deeplink information.
     */
    private List<NameValuePair> mDeeplinkParams;
    /**
     * javascript method for native to send message to web.
     */
    public String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";

    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * The store detail's own shop URL wins when it is non-empty; otherwise the id is appended to
     * the base URL, so id "abc" loads WEBVIEW_SHOP_IN_SHOP_URL + "abc". needUserOauth asks for
     * auth only in that fallback case.
     */
    @Override
    protected String getInitialUrl() {
        if(storeDetail !=null && !StringUtils.isNullOrEmpty(storeDetail.shopInShopUrl)){
            return storeDetail.shopInShopUrl;
        }else{
            return HKTVmallHostConfig.WEBVIEW_SHOP_IN_SHOP_URL + mStoreId;
        }
    }

    /**
     * Store links and undefined links are reported as ignored deeplink types to the base class.
     */
    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{
                DeeplinkType.Store,
                DeeplinkType.UndefinedLink};
    }

    @Override
    protected boolean onProgressChangeShowLoading(int progress) {
        return false;
    }

    /**
     * Loads nothing directly and only prepares cookies for the target URI; a null view, a null URI
     * or a detached fragment ends the call early.
     */
    @Override
    protected void goToUrlPage(WebView view, Uri uri) {
        if (view == null || uri == null || getActivity() == null) {
            return;
        }
        prepareCookies(view, uri);
    }

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    /**
     * Only store links count as handled here; every other type returns false.
     */
    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        return type == DeeplinkType.Store;
    }


    @Override
    protected boolean isHardwareLayer() {
        return true;
    }

    @Override
    protected boolean isNeedToScrollToHideBottomMenu() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop_in_shop_webview;
    }

    @Override
    protected void closeOverlay() {
        performClose();
    }


    /**
     * Cache mode stays on unless the non-persist web view flag in the host config is set.
     */
    @Override
    protected boolean isCacheMode() {
        return !HKTVmallHostConfig.ENABLE_SIS_WV_NON_PERSIST;
    }

    /**
     * Returns a builder for the fragment's argument bundle; the Context is not stored.
     */
    public static IntentBuilder newIntent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * build returns the same Bundle each time, so setter calls made after build still change it.
     */
    public static class IntentBuilder {

        private final Bundle intent;

        private IntentBuilder(Context context) {
            this.intent = new Bundle();
        }

        /**
         * Returns the Bundle to use as the fragment arguments.
         */
        public Bundle build() {
            return intent;
        }

        /**
         * Puts the store id and the store detail into the arguments.
         */
        public IntentBuilder setUrlAndStoreDetail(String storeId, StoreDetail storeDetail){
            intent.putString(ARG_INITIAL_SID, storeId);
            intent.putParcelable(ARG_INITIAL_OBJ, storeDetail);
            return this;
        }
    }

    /**
     * Adds two page-callable methods to the base bridge. JavascriptInterface methods are not
     * called on the main thread, so each one posts its work to the UI thread before it touches
     * views or fragments.
     */
    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {

            @JavascriptInterface
            @Override
            public void setInappTitle(String title) {
                super.setInappTitle(title);
            }

            // Reads "url" from the page's JSON and runs it as a deeplink that may open an external
            // browser; an empty url does nothing, and a parse error is printed and ignored.
            @JavascriptInterface
            public void clientStoreLinkAction(final String jsonString) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String urlLink = null;
                        try {
                            IndiaJSONObject indiaJSONObject = new IndiaJSONObject(jsonString);
                            urlLink = indiaJSONObject.getString("url");
                            if(!StringUtils.isNullOrEmpty(urlLink)){
                                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(urlLink);
                                DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true);
                                deeplinkExecutor.execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Needs both storeCode and displayName to be non-empty. The shared link is built from
            // this fragment's store id rather than the page's storeCode, and the page's storeCode
            // goes to the share screen as its product id.
            @JavascriptInterface
            public void share(final String jsonString) {
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            IndiaJSONObject indiaJSONObject = new IndiaJSONObject(jsonString);
                            String productId = indiaJSONObject.getString("storeCode");
                            String displayName = indiaJSONObject.getString("displayName");

                            if (!StringUtils.isNullOrEmpty(productId) && !StringUtils.isNullOrEmpty(displayName)) {

                                // With scheme S, base B and store id "abc", "%s%ss/%s" gives S + B
                                // + "s/abc".
                                String url = String.format("%s%ss/%s", HKTVLibHostConfig.OCC_SCHEME, HKTVLibHostConfig.OCC_BASE_URL, getStoreId());

                                ShareFragment fragment = new ShareFragment();
                                fragment.shareShopInShop(url, displayName, productId, getStoreLogoUrl());

                                // Opens the share screen in the menu overlay container, sliding in
                                // from the bottom.
                                FragmentUtils.transaction(ShopInShopWebViewFragment.this.getFragmentManager(),
                                                          ContainerUtils.S_MENUOVERLAY_CONTAINER,
                                                          ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                                                          fragment,
                                                          true,
                                                          true,
                                                          R.anim.slide_in_from_bottom,
                                                          R.anim.slide_out_to_bottom
                                                         );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * Resets the content menu bar's mode and its six action handlers on the UI thread. It runs
     * before the view is created and again in onTopmost, so the bar is set up for this page each
     * time the page comes back to the top.
     */
    protected void setContentMenu() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(
                        102,
                        208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()
                        .setDefaultActionHandlers(
                                mBackHandler,
                                new DefaultHomeHandler(getActivity()),
                                new DefaultCategoryDirectoryHandler(getActivity()),
                                new DefaultShowStoreDirectoryHandler(getActivity()),
                                new DefaultShowSearchPanelHandler(getActivity()),
                                new DefaultLiveChatHandler(getActivity()));
            }

        });

    }


    @Override
    protected boolean getSupportMultipleWindows() {
        return false;
    }
    /**
     * setupApi must run before followPage, which uses the caller that setupApi creates.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setupApi();
        if(mAutoFollow){
            followPage();
            mAutoFollow = false;
        }
        setupUI();
    }

    /**
     * No request is sent when the store id is null or empty.
     */
    private void followPage() {
        if ( !StringUtils.isNullOrEmpty(mStoreId)) {
            mFollowPageCaller.fetch(mStoreId);
        }
    }

    private String getStoreId() {
        return mStoreId;
    }

    private String getStoreLogoUrl() {
        return mStoreLogoUrl;
    }

    /**
     * Builds a new caller and parser on each call; only the caller reports to this fragment,
     * through onSuccess and onFailure.
     */
    private void setupApi() {
        mFollowPageCaller = new FollowPageCaller(mBundle);
        mFollowPageCaller.setCallerCallback(this);
        mFollowPageParser = new FollowPageParser();
        mFollowPageParser.setCallback(new FollowPageParser.Callback() {
            @Override
            public void onSuccess(SuperfollowResponseObject superfollowResponseObject) {
                // A null response or one with an empty status is dropped entirely, including the
                // followed-list update below.
                if (superfollowResponseObject != null && !StringUtils.isNullOrEmpty(superfollowResponseObject.getStatus())) {
                    String type = superfollowResponseObject.getType();
                    String message = superfollowResponseObject.getMessage();

                    // Update followedStoreList in ocToken.
                    SuperfollowResponseObject.Data data =
                            superfollowResponseObject.getData();
                    // The token's followed-store list is replaced whenever the response carries
                    // one, whether or not the status is success.
                    if (data != null) {
                        ArrayList<String> followedList = data.getFollowedList();
                        if (followedList != null) {
                            TokenUtils.getInstance()
                                    .getOCCTokenPackage()
                                    .setFollowedStoreListArray(followedList);
                        }
                    }

                    // On success with both type and message, the event matches the type and the
                    // follow ping is sent even if the type matches neither value; with only a
                    // message, a toast is shown.
                    if (superfollowResponseObject.getStatus().equalsIgnoreCase("success")) {
                        if (!StringUtils.isNullOrEmpty(type) && !StringUtils.isNullOrEmpty(message)) {

                            if (type.equalsIgnoreCase(superfollow_follow_favourite_type)) {
                                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST_STORE_FAVOURITE);
                            } else if (type.equalsIgnoreCase(superfollow_follow_store_type)) {
                                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST_STORE_FOLLOW);
                            }
                            GTMUtils.pingEvent(getActivity(), GA_SCREENNAME, "store_added_to_follow_list", getStoreId(), 0);

                        } else if (!StringUtils.isNullOrEmpty(message)) {
                            ToastUtils.showLong(message);
                        }
                    } else {
                        // On any other status, the already-followed type broadcasts its event; any
                        // other type with a message goes to showFollowErrorMessage.
                        if (!StringUtils.isNullOrEmpty(type) && type.equalsIgnoreCase(StoreEnhancedFragment.superfollow_follow_exists_followed)) {
                            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST_STORE_FOLLOWED);
                        } else {
                            if (!StringUtils.isNullOrEmpty(type) && !StringUtils.isNullOrEmpty(message)) {
                                showFollowErrorMessage(type, message);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * For the list-limit type, shows a yes/no dialog with the message inserted into the title; any
     * other type shows the message as a long toast. If either argument is empty, nothing happens.
     */
    public void showFollowErrorMessage(String type, String message) {
        if (!StringUtils.isNullOrEmpty(type) && !StringUtils.isNullOrEmpty(message)) {
            if (type.equalsIgnoreCase(superfollow_follow_exists_list_limit)) {
                GTMUtils.pingEvent(getActivity(), GA_SCREENNAME, "store_pended_to_wishlist", mStoreId, 0);
                String title = String.format(getSafeString(R.string.mylist_store_popup_w_title), message);
                YesNoHUD.show(getActivity(),
                              title,
                              getSafeString(R.string.superfollow_mylist_later),
                              getString(R.string.superfollow_mylist_go_mylist),
                              false,
                              false,
                              null,
                              new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      YesNoHUD.hide();
                                      GTMUtils.pingEvent(getActivity(), GA_SCREENNAME, "store_pended_to_wishlist_later", getStoreId(), 0);
                                  }
                              },
                              new View.OnClickListener() {
                                  // Opens the list screen on its store tab in the overlay
                                  // container when an activity exists; the dialog is hidden either
                                  // way.
                                  @Override
                                  public void onClick(View v) {
                                      if((getActivity()) != null){
                                          MyListTabFragment myListTabFragment = new MyListTabFragment();
                                          myListTabFragment.setDefaultTab(MyListTabFragment.TAB_STORE);
                                          FragmentUtils.transaction(getActivity().getFragmentManager(),
                                                                    ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                                                                    ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                                                                    myListTabFragment,
                                                                    true,
                                                                    false,
                                                                    R.anim.slide_in_from_bottom,
                                                                    R.anim.slide_out_to_bottom);

                                          GTMUtils.pingEvent(getActivity(), GA_SCREENNAME, "store_pended_to_wishlist_go", getStoreId(), 0);
                                      }
                                      YesNoHUD.hide();
                                  }
                              });
            } else {
                ToastUtils.showLong(message);
            }
        }
    }

    /**
     * Fills the header only when storeDetail is set. The chat click listener is attached in every
     * case, even when the button is hidden.
     */
    private void setupUI() {
        if (storeDetail != null) {
            mStoreLogoUrl = OCCUtils.getImageLink(storeDetail.storeLogo);
            if(llKeyword != null){
                llKeyword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the shared click detector rejects the event, the tap is ignored.
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        final Activity activity = getActivity();

                        if (activity == null) {
                            return;
                        }
                        String keyword = null;

                        // The format has one placeholder, so a store code "abc" gives the keyword
                        // "::store:abc".
                        keyword = String.format("::store:%s",storeDetail.storeCode,storeDetail.storeCode);
                        SearchResultFragment searchResultFragment = new SearchResultFragment();
                        searchResultFragment.searchQuery(storeDetail.storeName, keyword, OCCSearchTypeEnum.STORE);
                        searchResultFragment.setFromStore(true);
                        searchResultFragment.setStoreLogoUrl(getStoreLogoUrl());
                        searchResultFragment.setEnableShowMABSADSStore(false);
                        searchResultFragment.setReferrer(Referrer.Page_Store);
                        searchResultFragment.setStoreId(getStoreId());
                        searchResultFragment.setFocusKeyword(true);
                        // Opens the search results, limited to this store and with the keyword
                        // focused, in the content container, sliding in from the right.
                        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment,
                                                  true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                        GTMUtils.gaEventBuilder("store_page_search").setCategoryId(GA_SCREENNAME).setLabelId(StringUtils.getFirstNonEmptyString(getStoreId(), "undefined_store")).ping(getActivity());
                    }
                });
            }

            // One adapter and one listener serve both the rating view and the tag list; each tap
            // inflates a new dialog that reuses this adapter.
            final StoreRatingAdapter storeRatingAdapter = new StoreRatingAdapter(OCCSystemLocalization.STORE_TYPES_INFO_LIST);

            final View.OnClickListener storeRatingClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HKTVDialogBuilder builder = new HKTVDialogBuilder(getActivity(), R.style.DialogHUD_DeliveryLabel);

                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_product_label_info, null);

                    final TextView tvDeliveryLabelInfo = (TextView)dialogView.findViewById(R.id.tv_delivery_title);
                    tvDeliveryLabelInfo.setText(getResources().getString(R.string.dialog_title_pdp_store_rating));

                    final RecyclerView rvDeliveryLabelInfo = (RecyclerView)dialogView.findViewById(R.id.rv_delivery_label_info);
                    // A layout manager is set only if the inflated list has none.
                    if(rvDeliveryLabelInfo.getLayoutManager() == null){
                        rvDeliveryLabelInfo.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    }
                    rvDeliveryLabelInfo.setAdapter(storeRatingAdapter);

                    builder.setView(dialogView);
                    builder.setPositiveButton(R.string._common_button_got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GTMUtils.gaEventBuilder("store_rating_definition_confirm").setCategoryId(GA_SCREENNAME).setLabelId(StringUtils.getFirstNonEmptyString(getStoreId(), "undefined_store")).ping(getActivity());
                        }
                    });
                    builder.show();

                    GTMUtils.gaEventBuilder("store_rating_definition").setCategoryId(GA_SCREENNAME).setLabelId(StringUtils.getFirstNonEmptyString(getStoreId(), "undefined_store")).ping(getActivity());
                }
            };

            // The tag list scrolls horizontally, and tapping a tag opens the same rating dialog.
            StoreTagsAdapter adapter = new StoreTagsAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                                                                        LinearLayoutManager.HORIZONTAL, false);
            rvStoreTags.setLayoutManager(layoutManager);
            rvStoreTags.setAdapter(adapter);
            adapter.setOnClickListener(storeRatingClickListener);

            // The logo is loaded only for a non-empty path; the name is shown on at most two lines
            // and also kept in mStoreName.
            if (!StringUtils.isNullOrEmpty(storeDetail.storeLogo)) {
                HKTVImageUtils.loadImageSimple(OCCUtils.getImageLink(storeDetail.storeLogo),
                                               ivHeaderLogo);
            }
            if (!StringUtils.isNullOrEmpty(storeDetail.storeName)) {
                mStoreName = storeDetail.storeName;
                tvHeaderStoreName.setMaxLines(2);
                tvHeaderStoreName.setText(storeDetail.storeName);
            }

            double storeRating = storeDetail.storeRating;
            // A rating of 0 or more shows the view and makes it open the rating dialog, so 0 shows
            // it and -1 hides it.
            if (storeRating >= 0) {
                srvHeaderStore.setPoint(storeRating);
                srvHeaderStore.setOnClickListener(storeRatingClickListener);
                srvHeaderStore.setVisibility(View.VISIBLE);

            } else {
                srvHeaderStore.setVisibility(View.GONE);
            }

            // The store row is hidden when both type fields are empty; otherwise the tags are
            // loaded and the row is shown only if at least one tag has a name.
            if (TextUtils.isEmpty(storeDetail.storeType) && TextUtils.isEmpty(storeDetail.storeTypeDisplay)) {
                llHeaderStore.setVisibility(View.GONE);
            } else {

                rvStoreTags.setVisibility(View.VISIBLE);
                adapter.resetDataList(storeDetail.storeTags);

                if (checkStoreTagValidate(storeDetail.storeTags)){
                    llHeaderStore.setVisibility(View.VISIBLE);
                } else{
                    llHeaderStore.setVisibility(View.GONE);
                }
            }
            llStoreHeader.setVisibility(View.VISIBLE);
        } else {
            llStoreHeader.setVisibility(View.GONE);
        }

        // show/hide customer chat event
        if (storeDetail != null && storeDetail.enableChat && GroupChatUtils.isCustomerChatEnable()) {
            // The chat button needs a detail, chat enabled on the store and chat enabled in the
            // app; the English or Chinese icon follows the current language.
            mllCustomerChat.setVisibility(View.VISIBLE);
            if (LanguageCodeUtils.isEnglish()) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_customer_chat_en);
                mImgCustomerChat.setImageDrawable(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_customer_chat_ch);
                mImgCustomerChat.setImageDrawable(drawable);
            }
        } else {
            mllCustomerChat.setVisibility(View.GONE);
        }

        // customer chat button click event
        mllCustomerChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds scheme + base + "/customerchat/storeCode/<id>" with appendPath, which
                // encodes each segment; for id "abc" the path ends in customerchat/storeCode/abc.
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(Uri.parse(HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL).buildUpon().appendPath("customerchat").appendPath("storeCode").appendPath(getStoreId()).build().toString());
                DeeplinkExecutor.Create(getActivity(), deeplinkParser).execute();

                // The ping label "<id>_<name>" is sent only when both parts are non-empty, such as
                // "abc_Shop".
                if (getStoreId() != null && !getStoreId().isEmpty() && storeDetail.storeName != null && !storeDetail.storeName.isEmpty()) {
                    GTMUtils.pingEvent(getActivity(), GAUtils.kEventAction_Store_Page, "customer_chat_entry",
                                       String.format("%s_%s", getStoreId(), storeDetail.storeName), 0);
                }
            }
        });

    }

    /**
     * Returns true at the first non-null entry with a non-empty name; a null or empty list gives
     * false. For example, [null, tag with "", tag with "A"] gives true.
     */
    public boolean checkStoreTagValidate(List<StoreTypes> storeTypesList) {

        if (storeTypesList == null || storeTypesList.isEmpty()) {
            return false;
        }

        for (StoreTypes st : storeTypesList) {
            if (st != null && !com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(st.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always passes false to the base class, so the progress bar stays hidden whatever the caller
     * asks.
     */
    @Override
    protected void setProgressBar(boolean show) {
        super.setProgressBar(false);
    }

    @Override
    protected boolean needProgressBar() {
        return false;
    }

    /**
     * Auth is needed only when the page falls back to the base URL plus the store id.
     */
    @Override
    protected boolean needUserOauth() {
        if (storeDetail == null || StringUtils.isNullOrEmpty(storeDetail.shopInShopUrl)) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Sends the current token as a bearer token and asks for JSON; the LinkedHashMap keeps the
     * headers in insertion order.
     */
    @Override
    protected Map<String, String> getAuthorizeHeaders() {
        super.getAuthorizeHeaders();
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("Authorization",
                    "Bearer " + TokenUtils.getInstance().getOCCTokenPackage().getOCCToken()
                   );
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Hides the web view on the UI thread if it exists.
     */
    private void showInvalidMediaContentPageError() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mWebView !=null){
                    mWebView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens the URL in an external browser. It returns true when no activity is attached or the
     * browser opened, and false only when openBrowser throws.
     */
    @Override
    protected boolean handleUndefinedUrl(String urlPath, DeeplinkType type) {
        final Activity activity = getActivity();
        if (activity == null) {
            return true;
        }
        try {
            CommonUtils.openBrowser(activity, urlPath);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Prints every failure, but shows the error toast only for the follow caller.
     */
    @Override
    public void onFailure(HKTVCaller hktvCaller, Exception e) {

        e.printStackTrace();
        if(hktvCaller.equals(mFollowPageCaller)){
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the follow caller's success is parsed, from the same bundle the caller was built with.
     */
    @Override
    public void onSuccess(HKTVCaller hktvCaller) {
        if(hktvCaller.equals(mFollowPageCaller)){
            mFollowPageParser.parseLast(mBundle);
        }
    }
    @Override
    public boolean showErrorDialog() {

        return false;
    }

    /**
     * Back action handed to the content menu bar; it does nothing once the fragment is detached.
     */
    protected Runnable mBackHandler = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }
            getActivity().onBackPressed();
        }
    };


    /**
     * Reads the same arguments as onAttach, so the id and detail are set whichever attach callback
     * runs; running both just assigns them again.
     */
    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStoreId = bundle.getString(ARG_INITIAL_SID);
            storeDetail = bundle.getParcelable(ARG_INITIAL_OBJ);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStoreId = bundle.getString(ARG_INITIAL_SID);
            storeDetail = bundle.getParcelable(ARG_INITIAL_OBJ);
        }
    }


    /**
     * setContentMenu runs before inflation. setupUI uses these views without null checks except
     * llKeyword, so the layout must provide all of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        setContentMenu();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        llStoreHeader = view.findViewById(R.id.llStoreHeader);
        ivHeaderLogo = view.findViewById(R.id.ivHeaderLogo);
        tvHeaderStoreName = view.findViewById(R.id.tvHeaderStoreName);
        srvHeaderStore = view.findViewById(R.id.srvHeaderStore);
        llHeaderStore = view.findViewById(R.id.llHeaderStore);
        llKeyword = view.findViewById(R.id.llKeyword);
        rvStoreTags = view.findViewById(R.id.rvStoreTags);
        mllCustomerChat = view.findViewById(R.id.llCustomerChat);
        mImgCustomerChat = view.findViewById(R.id.imgCustomerChat);

        return view;
    }

    /**
     * mBundle is set before the base class handles the view, taking the saved state when there is
     * one.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null){
            mBundle = new Bundle();
        }else{
            mBundle = savedInstanceState;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onTopmost() {
        setContentMenu();
    }

    /**
     * Has an effect only if it is called before onCreateDelayed, which reads and clears the flag.
     */
    public void setmAutoFollow(boolean mAutoFollow) {
        this.mAutoFollow = mAutoFollow;
    }


    @Override
    protected String getTitle(){
        return "";
    }

    /**
     * Adds this store's id, name and logo URL to each deeplink executor the base class prepares.
     */
    @Override
    protected void deeplinkExecutorPreset(DeeplinkExecutor deeplinkExecutor) {
        super.deeplinkExecutorPreset(deeplinkExecutor);
        deeplinkExecutor.setStoreData(mStoreId, mStoreName, mStoreLogoUrl);
    }

    /**
     * A store link whose path lacks the current id opens that store in the app, without an
     * external browser, and returns true. A store link containing the id returns false; any other
     * type returns true. The check is a substring match, so with id "abc" a path with "abcd"
     * counts as the current store.
     */
    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType deeplinkType, String pathFragment) {
        if(pathFragment != null && !pathFragment.isEmpty() && deeplinkType == DeeplinkType.Store){
            if(! pathFragment.contains(mStoreId)){
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(pathFragment);
                DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(false).execute();
                return true;
            }
        }
        return (DeeplinkType.Store == deeplinkType) ? false : true;
    }

    /**
     * Kept for addExtraParams, which appends them to each request's parameter list.
     */
    @Override
    public void setDeeplinkParams(List<NameValuePair> params) {
        mDeeplinkParams = params;
    }

    @Override
    public void addExtraParams(String urlByUrlKey, List<NameValuePair> params) {
        // Nothing is added when either list is null; otherwise every call appends all stored
        // params again.
        if(mDeeplinkParams != null && params != null){
            params.addAll(mDeeplinkParams);
        }
    }

    // Sends a message to the web page through the javascript bridge; the JSON is escaped to stay inside its quoted argument.
    public void sendResponseToWebview(String method, String jsonString){
        // With no web view the message is dropped.
        if(mWebView != null) {
            // Backslashes are doubled before quotes are escaped, so the added escapes are not
            // doubled again; it's becomes it\'s inside the quoted argument.
            String funJavascript = String.format(JS_WEB_RECEIVE_MESSAGE, method, jsonString.replace("\\", "\\\\").replace("'", "\\'"));
            mWebView.loadUrl(funJavascript);
            LogUtils.d(TAG, "send to js message: " + method + " | " + jsonString);

        }
    }

    // Passes the first speech recognition result to the web page.
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // JSONObject.quote escapes the text for JSON, so the spoken text hello becomes
                    // {"keywords": "hello"}.
                    String responseString = String.format("{\"keywords\": %s}", JSONObject.quote(result.get(0)));
                    sendResponseToWebview("receiveVoiceSearch", responseString);
                }
                break;
            }

        }
    }

}
