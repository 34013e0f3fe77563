/*
 * Shows a media content page in a web view and keeps the user's follow and favourite state for the
 * content id in its URL. getInitialUrl removes locale segments from the argument URL, pulls out
 * private and public content ids and an article id, and rebuilds the address on the media content
 * domain. It also sets the flag that decides whether the empty layout replaces the web view. After
 * delayed creation, the private id is checked against the locally stored followed and favourite
 * lists, and the follow caller is fetched only when neither list holds it. On success the parser
 * stores the returned lists and then broadcasts events, pings analytics, shows a prompt or error,
 * or closes the page. Page JavaScript can start voice search, and the first recognised phrase is
 * sent back through a javascript: URL.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.FollowKOLMediaCaller;
import com.talterio.android.hktvlib.bg.objects.occ.SuperfollowResponseObject;
import com.talterio.android.hktvlib.bg.parser.occ.FollowKOLMediaParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MediaKOLWebViewFragment extends HKTVBaseWebViewFragment implements HKTVCaller.CallerCallback {

    public static final String BUNDLE_CONTENT_ID_KEY = "content_id_bundle";
    /**
     * Request code that onActivityResult matches to pick out the speech recogniser's reply.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;


    //API response key
    private final String ADDED_TO_FOLLOWED_CONTENTLIST = "addedToFollowedContentList";
    /**
     * Type values acted on when the response status is success; they are compared with exact
     * string matching in the switch.
     */
    private final String ADDED_TO_FAVOURITE_CONTENTLIST = "addedToFavouriteContentList";

    /**
     * Types that arrive with a failed status; a type with no matching case in the switch is
     * ignored.
     */
    private final String OVER_MAX_LIMIT_OF_FOLLOWED_CONTENT_LIST = "overMaxLimitOfFollowedContentList";
    private final String EXISTS_IN_FOLLOWED_CONTENT_LIST = "existsInFollowedContentList";
    private final String EXISTS_IN_FAVOURITE_CONTENT_LIST = "existsInFavouriteContentList";
    private final String UNDEFINED_MEDIA_CONTENT = "undefinedContentList";
    /**
     * Status strings are compared with equalsIgnoreCase, so "SUCCESS" and "success" are treated
     * the same.
     */
    private final String API_STATUS_SUCCESS = "success";
    private final String API_STATUS_FAILED = "failed";
    /**
     * Bound views for the empty and error state, shown in place of the web view when there is no
     * URL or the content is unknown.
     */
    @BindView(R.id.tvErrorMessage) protected HKTVTextView mTvErrorMessage;
    @BindView(R.id.btLogin) protected HKTVButton mLoginButton;
    @BindView(R.id.llEmpty) protected LinearLayout mLLEmptyLayout;
    /**
     * Set only in getInitialUrl: true when there are no arguments or no URL could be built; until
     * then it stays false.
     */
    private boolean mShowEmptyUI = false;
    /**
     * Stays "" unless the argument URL has at least one path segment and a non-empty path.
     */
    private String mInitialUrl = "";
    /**
     * Segment following "content_partner"; drives the follow API check and the private screen
     * names.
     */
    private String mContentId = "";
    /**
     * Segment following "content_partner_public"; used only for a screen-name ping, never for the
     * API.
     */
    private String mPublicContentId = "";
    private List<String> mPathSegments = new ArrayList<>();
    /**
     * When non-empty, both screen-name pings switch to their article form.
     */
    private String mArticleId = "";

    private final String PATH_SEGMENT_ARTICLE_KEY = "article";
    private final String PATH_SEGEMENT_MEDIA_KEY = "media";
    private final String PATH_SEGEMENT_CONTENT_PARTNER_KEY = "content_partner";
    private final String PATH_SEGEMENT_CONTENT_PARTNER_PUBLIC_KEY = "content_partner_public";

    private final String EVENT_CATEGORY_CONTENT_PAGE = "content_page";

    private final String GA_SCREEN_NORMAL = "normal";
    private final String GA_SCREEN_FOLLOWING = "following";

    /**
     * The same bundle is handed to the caller and later to parseLast, so the fetch and the parse
     * work on one shared object.
     */
    private Bundle mBundle;

    //api caller
    private FollowKOLMediaCaller mFollowKOLMediaCaller;
    private FollowKOLMediaParser mFollowKOLMediaParser;

    /**
     * Builds a fresh bundle, caller and parser on each run. Until this runs the caller is null,
     * and callFollowedID then skips the fetch.
     */
    private void setupAPI() {
        mBundle = new Bundle();
        mFollowKOLMediaCaller = new FollowKOLMediaCaller(mBundle);
        mFollowKOLMediaCaller.setCallerCallback(this);
        mFollowKOLMediaParser = new FollowKOLMediaParser();
        mFollowKOLMediaParser.setCallback(new FollowKOLMediaParser.Callback(){
            @Override
            public void onSuccess(SuperfollowResponseObject object) {
                // Only a non-null response with a success or failed status and a non-empty type
                // leads to any action.
                if(object != null) {
                    if (API_STATUS_SUCCESS.equalsIgnoreCase(object.getStatus()) && !TextUtils.isEmpty(object.getType())) {
                        // Each returned list replaces its stored copy only when non-null, and a
                        // single commit saves both together.
                        if (object.getData() != null) {
                            ArrayList<String> followList = object.getData().getFollowedIdList();
                            if (followList != null) {
                                HKTVmallPreference.set(HKTVmallPreference.KEY_KOL_FOLLOWED_LIST, followList);
                            }

                            ArrayList<String> favouriteList = object.getData().getFavouriteIdList();
                            if (favouriteList != null) {
                                HKTVmallPreference.set(HKTVmallPreference.KEY_KOL_FAVOURITE_LIST, favouriteList);
                            }
                            HKTVmallPreference.commit();
                        }
                        // The type is known to be non-empty here, so the string switch never sees
                        // null.
                        String type = object.getType();
                        switch (type) {
                            case ADDED_TO_FOLLOWED_CONTENTLIST: {
                                if(HKTVmallEvent.getInstance() != null) {
                                    HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST_MEDIA_KOL_FOLLOW);
                                }
                                // With content id "abc" and no article id, this pings
                                // "content_abc_normal".
                                pingPrivateContentScreenName(mContentId, GA_SCREEN_NORMAL);
                                GTMUtils.pingEvent(getActivity(), EVENT_CATEGORY_CONTENT_PAGE, "media_added_to_follow_list", mContentId, 0);
                            }
                            break;
                            case ADDED_TO_FAVOURITE_CONTENTLIST: {
                                // A newly favourited item closes the page as well as broadcasting
                                // the favourite event.
                                forceCloseContentPage();
                                if(HKTVmallEvent.getInstance() != null) {
                                    HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST_MEDIA_KOL_FAVOURITE);
                                }
                                GTMUtils.pingEvent(getActivity(), EVENT_CATEGORY_CONTENT_PAGE, "media_added_to_wishlist", mContentId, 0);
                            }
                            break;
                        }
                    } else if (API_STATUS_FAILED.equalsIgnoreCase(object.getStatus()) && !TextUtils.isEmpty(object.getType())) {
                        String type = object.getType();
                        switch (type) {
                            case OVER_MAX_LIMIT_OF_FOLLOWED_CONTENT_LIST: {
                                // Over the follow limit, the server's own message is shown, and
                                // confirming it closes the page.
                                showPromptMessageFromResponse(object.getMessage());
                                GTMUtils.pingEvent(getActivity(), EVENT_CATEGORY_CONTENT_PAGE, "media_pended_to_wishlist", mContentId, 0);
                            }
                            break;
                            case UNDEFINED_MEDIA_CONTENT:
                                // Unknown content swaps the web view for the not-found message.
                                showInvalidMediaContentPageError();
                                break;
                            // Handled like a new favourite, but no analytics event is sent.
                            case EXISTS_IN_FAVOURITE_CONTENT_LIST:
                                forceCloseContentPage();
                                if(HKTVmallEvent.getInstance() != null) {
                                    HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST_MEDIA_KOL_FAVOURITE);
                                }
                                break;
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
     * Shows nothing when detached or when the message is empty. Cancelling only hides the HUD and
     * keeps the page open; confirming closes the page first and then hides the HUD.
     */
    private void showPromptMessageFromResponse(final String message){
        if(getActivity() != null) {
            if(!TextUtils.isEmpty(message)) {
                MessageHUD.show(getActivity(), message, getActivity().getString(R.string._common_button_confirm), false, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MessageHUD.hide();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forceCloseContentPage();
                        MessageHUD.hide();
                    }
                });
            }
        }
    }

    private void showInvalidMediaContentPageError(){
        // Nothing is shown once the fragment is detached.
        final Activity activity = getActivity();
        if (activity == null) return;
        // View changes are posted to the UI thread. The activity captured above supplies the
        // string, so getActivity is not called again later.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty layout and message are touched only when the web view exists.
                if (mWebView != null) {
                    mWebView.setVisibility(View.GONE);
                    mLLEmptyLayout.setVisibility(View.VISIBLE);
                    mTvErrorMessage.setText(activity.getString(R.string.mylist_media_content_not_found));
                }
            }
        });
    }

    /**
     * Does nothing when detached; otherwise it runs closeSelfFragment on the UI thread.
     */
    private void forceCloseContentPage() {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeSelfFragment();
                }
            });
        }
    }

    /**
     * Wires the login button to a back press. The empty-state visibility is applied before
     * super.onViewCreated, and its web view step is skipped if mWebView is still null then.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                });
            }
        });
        checkPageStatusIsEmpty();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Must come before callFollowedID, because the fetch is skipped while the caller is null.
        setupAPI();
        if(!TextUtils.isEmpty(mContentId)) {
            callFollowedID(mContentId);
        } else if(!TextUtils.isEmpty(mPublicContentId)) {
            pingPublicContentScreenName(mPublicContentId);
        }
    }

    /**
     * Back action installed on the content menu bar; it does nothing when detached.
     */
    protected Runnable mBackHandler = new Runnable() {
        @Override
        public void run() {
            if(getActivity() == null) return;
            getActivity().onBackPressed();
        }
    };

    /**
     * Extends the base JavaScript bridge. voiceSearch is exposed to page scripts and hands its
     * work to the UI thread, because starting an activity touches the UI.
     */
    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()){
            @Override
            @JavascriptInterface
            public void setInappTitle(String title) {
                super.setInappTitle(title);
            }

            @JavascriptInterface
            public void voiceSearch() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //call google speech activity
                        startDefaultVoiceInput();
                    }
                }); 
            }
        };
    }

    @Override
    protected void setupWebView(WebView webView) {
        super.setupWebView(webView);

        if(webView != null) {
            // A hardware layer is requested for this web view after the base setup has run.
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Logs the GTM event, then starts the system speech recogniser with a free-form model, the
     * zh-HK locale and a prompt string. The reply comes back in onActivityResult under
     * REQ_CODE_SPEECH_INPUT.
     */
    public void startDefaultVoiceInput() {
        // Ping GTM
        GTMUtils.pingEvent(getActivity(), "Voice_Search", "TurnOn_Voice_Search", "", 0);

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                "zh-HK");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getResources().getString(R.string.search_panel_voice_search));
        startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored once the base class has seen them.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only the first, most likely result is sent, quoted as a JSON string.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // A recognised phrase such as say "it's" becomes {"keywords": "it's"};
                    // JSONObject.quote adds the quotes and escapes any double quotes.
                    String call_voice_api = String.format(
                            "{\"keywords\": %s}",
                            JSONObject.quote(result.get(0)));

                    // The page receives this under the type "receiveVoiceSearch".
                    sendResponseToWebview("receiveVoiceSearch", call_voice_api);

                }
                break;
            }

        }
    }


    /**
     * Template for calling the page's receiveMessage function with the type and body as two
     * single-quoted JavaScript strings.
     */
    public String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";

    /**
     * Does nothing when the web view is null. Backslashes are doubled before apostrophes are
     * escaped, so a JSON escape such as \" reaches the page unchanged instead of being consumed by
     * the JavaScript string, and "it's" arrives as it\'s.
     */
    public void sendResponseToWebview(String type, String message_body) {
        if (this.mWebView != null) {
            // The message is escaped to stay inside its single-quoted JavaScript argument.
            this.mWebView.loadUrl(String.format(JS_WEB_RECEIVE_MESSAGE, type, message_body.replace("\\", "\\\\").replace("'", "\\'")));
            LogUtils.d(TAG, "send to js message: " + type + " | " + message_body);
        }
    }

    /**
     * Switches the shared content menu bar's mode and installs this page's handlers, with
     * mBackHandler as the back action. The work is posted to the UI thread and skipped when
     * detached.
     */
    protected void setContentMenu() {
        Activity activity = getActivity();
        if(activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        mBackHandler,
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
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The menu bar is set up before the base class inflates the view.
        setContentMenu();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onTopmost() {
        // Applied again whenever onTopmost is invoked.
        setContentMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getInitialUrl() {
        // With no arguments the URL stays "" and the empty UI is flagged.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "/zh" and "/en" segments are stripped so the same page loads whatever locale the
            // link carried; only whole segments are removed, not segments that merely start with
            // those letters.
            String initialUrl = bundle.getString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL, HKTVmallHostConfig.MEDIA_CONTENT_DOMAIN).replaceAll("/zh(?=/|\\?|#|$)", "").replaceAll("/en(?=/|\\?|#|$)", "");
            if (!TextUtils.isEmpty(initialUrl)) {
                // Segments are read after the locale segments are removed, so ids are found at the
                // same positions for either locale.
                DeeplinkParser parser = DeeplinkParser.Parse(initialUrl);
                List<String> segments = parser.getPathSegments();
                mPathSegments = parser.getPathSegments();
                if (segments.size() > 0) {
                    String path = parser.getPath();
                    // Ids are taken only when a "media" segment exists anywhere in the path.
                    if(segments.contains(PATH_SEGEMENT_MEDIA_KEY)) {
                        mContentId = getPrivateContentId(segments);
                        mPublicContentId = getPublicContentId(segments);

                        // The last segment is the fallback, replaced by the segment after
                        // "article" when one exists. For [media, content_partner, abc, article,
                        // 42] this gives content id "abc" and article "42"; if "article" is the
                        // last segment, mArticleId becomes "article".
                        if (segments.contains(PATH_SEGMENT_ARTICLE_KEY)) {
                            mArticleId = segments.get(segments.size() - 1);
                            int index = segments.indexOf(PATH_SEGMENT_ARTICLE_KEY) + 1;
                            if (index < segments.size()) {
                                mArticleId = segments.get(index);
                            }
                        }
                    }

                    // The original host is dropped and the path is moved onto the media content
                    // domain.
                    if (!TextUtils.isEmpty(path)) {
                        String rawQuery = parser.getRawQuery();
                        // Trims the leading slash to avoid a double slash. A domain ending in "/"
                        // with path "/media/abc" and query "a=1" gives the domain +
                        // "media/abc?a=1".
                        if(HKTVmallHostConfig.MEDIA_CONTENT_DOMAIN.endsWith("/") && path.startsWith("/")) {
                            path = path.substring(1);
                        }
                        if(TextUtils.isEmpty(rawQuery)) {
                            mInitialUrl = String.format("%s%s", HKTVmallHostConfig.MEDIA_CONTENT_DOMAIN, path);
                        } else {
                            mInitialUrl = String.format("%s%s?%s", HKTVmallHostConfig.MEDIA_CONTENT_DOMAIN, path, rawQuery);
                        }
                    }
                }
            }
            // For example, a URL with no path segments leaves mInitialUrl empty, so the empty
            // layout is shown.
            mShowEmptyUI = TextUtils.isEmpty(mInitialUrl);
        } else {
            mShowEmptyUI = true;
        }

        return mInitialUrl;
    }

    /**
     * contains and indexOf use exact equality, so a "content_partner_public" segment does not
     * match here. Uses the first occurrence, and returns "" when the key is absent or is the last
     * segment.
     */
    private String getPrivateContentId(List<String> segments) {
        String contentId = "";
        if (segments.contains(PATH_SEGEMENT_CONTENT_PARTNER_KEY)) {
            int index = segments.indexOf(PATH_SEGEMENT_CONTENT_PARTNER_KEY) + 1;
            if (index < segments.size()) {
                contentId = segments.get(index);
            }
        }
        return contentId;
    }

    /**
     * Same lookup as getPrivateContentId, keyed on "content_partner_public"; it returns "" when
     * that key is absent or last.
     */
    private String getPublicContentId(List<String> segments) {
        String publicContentId = "";
        if(segments.contains(PATH_SEGEMENT_CONTENT_PARTNER_PUBLIC_KEY)) {
            int index = segments.indexOf(PATH_SEGEMENT_CONTENT_PARTNER_PUBLIC_KEY) + 1;
            if (index < segments.size()) {
                publicContentId = segments.get(index);
            }
        }
        return publicContentId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_webview_media_kol_main_page;
    }

    @Override
    protected boolean getSupportMultipleWindows() {
        return false;
    }

    @Override
    protected boolean supportWebBack() {
        return true;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    /**
     * Returns null; this page pings its own screen names through pingPrivateContentScreenName and
     * pingPublicContentScreenName.
     */
    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * Returns false only when the built URL equals the bare media content domain, ignoring case.
     */
    @Override
    protected boolean handleUndefinedHKTVUrl(String overUrl, DeeplinkType deeplinkType) {
        return !HKTVmallHostConfig.MEDIA_CONTENT_DOMAIN.equalsIgnoreCase(mInitialUrl);
    }

    /**
     * Opens the link in an external browser. It returns true without opening anything when
     * detached, and false when opening throws.
     */
    @Override
    protected boolean handleUndefinedUrl(String overUrl, DeeplinkType deeplinkType) {
        if(getActivity() == null) return true;
        try {
            CommonUtils.openBrowser(getActivity(), overUrl);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    @Override
    protected boolean needUserOauth() {
        return true;
    }

    /**
     * Deeplink types returned to the base class as ignored; the list includes the KOL, article and
     * public content page types.
     */
    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.SuperFollowKOLPage,
                DeeplinkType.SuperFollowKOLARTICLE,
                DeeplinkType.SuperFollowPublicContentPage,
                DeeplinkType.SuperFollowPublicContentPreviewPage,
        };
    }

    /**
     * Returns false only for the KOL page and the two public content types; every other type,
     * including SuperFollowKOLARTICLE, gives true.
     */
    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType deeplinkType, String overUrl) {
        return DeeplinkType.SuperFollowKOLPage != deeplinkType &&
                DeeplinkType.SuperFollowPublicContentPage != deeplinkType &&
                DeeplinkType.SuperFollowPublicContentPreviewPage != deeplinkType;
    }

    @Override
    protected void closeOverlay() {
        performClose();
    }

    /**
     * Only replies from this page's own caller are parsed. parseLast reads the shared bundle and
     * ends in the parser callback set in setupAPI.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if(caller == mFollowKOLMediaCaller) {
            mFollowKOLMediaParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
    }

    /**
     * Needs a non-empty id and an OCC token package. Matching is case-insensitive: with "ABC"
     * stored as followed, id "abc" pings "content_abc_following" and makes no API call. A
     * favourite match closes the page instead. Only when neither list matches is the caller
     * fetched.
     */
    private void callFollowedID(String contentID) {
        if(!TextUtils.isEmpty(contentID) && TokenUtils.getInstance().getOCCTokenPackage() != null) {

            // 用follow list 及 wishlist 是否包含ID來決定會唔會call API
            List<String> followList = HKTVmallPreference.get(HKTVmallPreference.KEY_KOL_FOLLOWED_LIST, new ArrayList<String>());
            List<String> wishList = HKTVmallPreference.get(HKTVmallPreference.KEY_KOL_FAVOURITE_LIST, new ArrayList<String>());

            boolean callAPI = true;
            if(followList != null && followList.size() > 0) {
                for(String id : followList) {
                    if(contentID.equalsIgnoreCase(id)) {
                        callAPI = false;
                        pingPrivateContentScreenName(contentID, GA_SCREEN_FOLLOWING);
                        break;
                    }
                }
            }

            // The favourite list is checked only when the followed list had no match, so an id in
            // both lists is treated as followed.
            if(callAPI) {
                for(String id : wishList) {
                    if(contentID.equalsIgnoreCase(id)) {
                        callAPI = false;
                        forceCloseContentPage();
                        if(HKTVmallEvent.getInstance() != null) {
                            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST_MEDIA_KOL_FAVOURITE);
                        }
                        break;
                    }
                }
            }

            // The caller is null if setupAPI has not run yet.
            if(callAPI && mFollowKOLMediaCaller != null) {
                mFollowKOLMediaCaller.fetch(contentID);
            }
        }
    }

    /**
     * The key is used only when there is no article id. With id "abc" and article "42" this gives
     * "article_abc_42"; with no article and key "following" it gives "content_abc_following". An
     * empty content id pings nothing.
     */
    private void pingPrivateContentScreenName(String contentId, String key) {
        if(!TextUtils.isEmpty(contentId)) {
            if(!TextUtils.isEmpty(mArticleId)) {
                String gaScreenName = String.format("article_%s_%s", contentId, mArticleId);
                GTMUtils.pingScreenName(getActivity(), gaScreenName);
            } else {
                String gaScreenName = String.format("content_%s_%s", contentId, key);
                GTMUtils.pingScreenName(getActivity(), gaScreenName);
            }
        }
    }

    /**
     * With public id "xyz" and article "42" this gives "public_article_xyz_42"; with no article it
     * gives "public_content_xyz".
     */
    private void pingPublicContentScreenName(String publicContentId) {
        if(!TextUtils.isEmpty(publicContentId)) {
            if (!TextUtils.isEmpty(mArticleId)) {
                String gaScreenName = String.format("public_article_%s_%s", publicContentId, mArticleId);
                GTMUtils.pingScreenName(getActivity(), gaScreenName);
            } else {
                String gaScreenName = String.format("public_content_%s", publicContentId);
                GTMUtils.pingScreenName(getActivity(), gaScreenName);
            }
        }
    }

    /**
     * While a cart or checkout overlay is open, the content container is popped through
     * FragmentUtils, using no_ani_out for both animations. Otherwise the activity's back press
     * closes the page.
     */
    private void closeSelfFragment() {
        if(OCCPageHistoryHelper.getInstance() != null && (OCCPageHistoryHelper.getInstance().isCartOverlayOpened() || OCCPageHistoryHelper.getInstance().isCheckoutOverlayOpened())) {
            FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, R.anim.no_ani_out, R.anim.no_ani_out);
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * A single flag sets the empty layout and the web view to opposite visibilities.
     */
    private void checkPageStatusIsEmpty() {
        // 冇初始網址就顯示empty頁面
        mLLEmptyLayout.setVisibility(mShowEmptyUI ?  View.VISIBLE : View.GONE);
        // 頁面要空白
        if(mWebView != null) {
            mWebView.setVisibility(mShowEmptyUI ? View.GONE : View.VISIBLE);
        }
    }

}
