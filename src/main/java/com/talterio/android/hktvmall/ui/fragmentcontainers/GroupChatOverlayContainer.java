/*
 * Hosts the group chat overlay, which an external chat SDK draws through GroupChatUtils; this view
 * does not hold it as fragments. open() and openByShare() hand control to the SDK and mark the
 * container opened. The SDK then reports UI visible and gone events, quick actions, add-to-cart
 * requests and analytics back through the TokenRequester and AnalyticsListener callbacks. Token
 * and user requests are batched: the first posts a chat-info fetch, later ones wait in a shared
 * list, and the fetch or parse result goes to every waiting callback at once. onFinishInflate()
 * creates the handler, caller and parser those requests depend on.
 */
package com.talterio.android.hktvmall.ui.fragmentcontainers;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.resources.ChatsManager;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetGroupChatInfoCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.occ.GetGroupChatInfoParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GroupChatChecker;
import com.talterio.android.hktvmall.ui.utils.GroupChatUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.viewmodel.chat.ChatSdkViewModel;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.solnobex.android.groupchat.data.models.chat.ApiEndpoint;
import com.solnobex.android.groupchat.data.models.chat.QuickActionType;

import com.solnobex.android.groupchat.listener.AnalyticsListener;
import com.solnobex.android.groupchat.listener.TokenCallback;
import com.solnobex.android.groupchat.listener.TokenRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class GroupChatOverlayContainer extends FragmentContainer implements TokenRequester, AnalyticsListener {

    private FragmentManager mFragmentManager;
    private Handler mHandler;
    private GetGroupChatInfoCaller mGetGroupChatInfoCaller;
    /**
     * Passed both to the caller at construction and to parseLast on success, which links the
     * fetched result to the parse.
     */
    private Bundle mBundle;
    private GetGroupChatInfoParser mGetGroupChatInfoParser;
    /**
     * Callbacks waiting on the current chat-info batch; null means no batch is open, and non-null
     * means new callbacks join the existing one.
     */
    private List<TokenCallback> mRequestUserCallback;
    private ObjectAnimator mObjectAnimatorA;
    private OCCProduct mProduct;
    private TokenRequester chatListener;

    private boolean mOpening = false;
    private boolean mOpened = false;
    private boolean mClosing = false;
    /**
     * Set when an add-to-cart from the chat succeeds and closes the overlay, so the next
     * onChatsUIGone still notifies the topmost container once.
     */
    private boolean mCompleteAddCart = false;

    public GroupChatOverlayContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void open() {
        open(null);
    }

    public void open(String deeplink) {
        // Does nothing when the chat SDK is disabled, leaving every state flag as it was.
        if (!GroupChatUtils.isChatSdkEnabled()) return;

        // Only an open already in progress is ignored; an opened container proceeds and opens the
        // SDK again with the new deeplink.
        if (mOpening)
            return;

        FragmentUtils.hideWillInvisible(mFragmentManager, ContainerUtils.findTopmostContainer());

        mOpening = true;
        mOpened = false;
        mClosing = false;


        // A null deeplink, as passed by open(), is forwarded unchanged.
        GroupChatUtils.getInstance().open((MainActivity) getContext(), deeplink);

        // mOpening was set just above, so this condition holds and opened() runs at once, marking
        // the container opened and visible without waiting for onChatsUIVisible.
        if ((getVisibility() == View.VISIBLE) || (!mOpened) || (mOpening)) {
            opened();
        }
    }

    public GroupChatOverlayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatOverlayContainer(Context context) {
        super(context);
    }

    /**
     * Maps an SDK quick action to a deeplink path or URL. It returns an empty string when a needed
     * body or config value is missing, or when the type is not listed. For example, PRODUCT with
     * body "A1" gives "/p/A1", and STORE with an empty body gives "".
     */
    private String constructActionableDeeplink(QuickActionType type, String body) {
        String actionableDeeplink = "";
        switch (type) {
            case ORDER_DETAIL:
                // The order number is appended without an empty check, so an empty body still
                // yields "/my-account/order/".
                actionableDeeplink = StringUtils.concat("/my-account/order/", body);
                break;
            case PRODUCT:
                if (!StringUtils.isNullOrEmpty(body))
                    actionableDeeplink = StringUtils.concat("/p/", body);
                break;
            case STORE:
                if (!StringUtils.isNullOrEmpty(body))
                    actionableDeeplink = StringUtils.concat("/s/", body);
                break;
            case CHATBOT:
                // A chatbot link is produced only when the host config enables it; otherwise the
                // result stays empty.
                boolean allowChatBot = HKTVmallHostConfig.isSolnobexChatbotEnable();
                if (allowChatBot) {
                    String chatbotUrl = HKTVmallHostConfig.HKTV_SOLNOBEX_CHAT_BOT_URL;
                    if (!StringUtils.isNullOrEmpty(body)) {
                        // Drops the one trailing slash so the query joins as base?body instead of
                        // base/?body; lastIndexOf finds that final slash because the string ends
                        // with it.
                        if (chatbotUrl.endsWith("/"))
                            chatbotUrl = chatbotUrl.substring(0, chatbotUrl.lastIndexOf("/"));
                        actionableDeeplink = StringUtils.concat(chatbotUrl, "?", body);
                    } else
                        actionableDeeplink = chatbotUrl;
                }
                break;
            case THEPLACE_CHAT:
                if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.LITTLEMALL_PAGE)) {
                    if (!StringUtils.isNullOrEmpty(body)) {
                        // Yields LITTLEMALL_PAGE + "s/" + body + "?openChat=true", and only when
                        // both the page and the body are non-empty.
                        actionableDeeplink = StringUtils.concat(HKTVmallHostConfig.LITTLEMALL_PAGE, "s/", body, "?openChat=true");
                    }
                }
                break;
            case GENERIC:
                // GENERIC passes the body through unchanged as the deeplink.
                actionableDeeplink = body;
                break;
        }
        return actionableDeeplink;
    }

    /**
     * Runs add-to-cart for a product code through an AddCartButtonHelper with no layout. The
     * product brief listener replaces mProduct with the refreshed product, and that is the product
     * reported to analytics when the add succeeds.
     */
    private void requestAddToCart(String productCode, final Function0<Unit> dialogListener) {
        mProduct = new OCCProduct();
        mProduct.setId(productCode);
        AddCartButtonHelper mAddCartButtonHelper = new AddCartButtonHelper((MainActivity) getContext(), mProduct, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
        mAddCartButtonHelper.setPingListName("chicchat_chatroom_add_to_cart");
        mAddCartButtonHelper.setNoLayout();
        mAddCartButtonHelper.setRequireRefreshReturnProduct(true);
        mAddCartButtonHelper.setPBListener(new AddCartButtonHelper.productBriefListener() {
            @Override
            public void onProductBriefReturn(OCCProduct mProductReturn) {
                mProduct = mProductReturn;
            }
        });
        mAddCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {

            @Override
            public void onAddCart(int addCount, int totalCount) {
            }

            @Override
            public void onAddCart(int addCount, int cartAmount, int wishlistAmount) {
                // On success the add is tracked, the completion flag is set for onChatsUIGone, and
                // the shared group chat overlay is closed.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "chicchat_chatroom_add_to_cart")
                        .addProduct(mProduct, 0)
                        .ping(getContext());

                mCompleteAddCart = true;
                GroupChatOverlayContainer groupChatOverlayContainer = ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER;
                if (groupChatOverlayContainer != null)
                    groupChatOverlayContainer.close();
            }

            @Override
            public void onAddNotifyMe() {
            }

            @Override
            public void onRefreshRequired(OCCProduct product) {
            }

            @Override
            public void onRefreshRequired() {
            }

            @Override
            public void onClickNotifyMe() {
            }

        });
    }

    /**
     * The first callback of a batch creates the list and posts the fetch. Callbacks arriving
     * before the result only join the list, so overlapping token and user requests share one
     * network call.
     */
    private void requestUpdateUser(TokenCallback tokenCallback) {
        if (tokenCallback == null)
            return;

        if (mRequestUserCallback != null) {
            mRequestUserCallback.add(tokenCallback);
        } else {
            mRequestUserCallback = new ArrayList<>();
            mRequestUserCallback.add(tokenCallback);
            // The fetch is posted rather than run inline, so it starts on the handler's thread
            // after the current call returns.
            if (mHandler != null) {
                mHandler.post(() -> {
                    if (mGetGroupChatInfoCaller != null)
                        mGetGroupChatInfoCaller.fetch();
                });
            }
        }
    }

    @Override
    public boolean allowAutoClose() {
        return true;
    }

    @Override
    public void close() {

        // Only a close in progress is guarded. Closing finishes synchronously below, and closed()
        // clears the flag before close() returns.
        if (mClosing) {
            return;
        }

        mOpening = false;
        mOpened = false;
        mClosing = true;

        // The SDK is closed first; closed() then resets state at once instead of waiting for a
        // chat-gone callback.
        GroupChatUtils.getInstance().close();
        closed();
    }

    @Override
    public void closed() {
        // GONE rather than INVISIBLE, so the container takes no layout space; the base call then
        // reports the overlay closed and notifies visibility listeners.
        setVisibility(View.GONE);
        mOpening = false;
        mOpened = false;
        mClosing = false;

        super.closed();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Hides the SDK UI and runs closed() directly, never passing through the closing state.
     */
    public void hide() {
        GroupChatUtils.getInstance().hide();
        closed();
    }

    @Override
    public boolean isClosed() {
        // Closed means no open, opened or closing state is pending.
        return !mOpening && !mOpened && !mClosing;
    }

    @Override
    public boolean isClosing() {
        return mClosing;
    }

    @Override
    public boolean isOpened() {
        return mOpened;
    }

    @Override
    public boolean isOpenedTop() {
        return true;
    }

    @Override
    public boolean isOpening() {
        return mOpening;
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void onChatsDisappear() {
    }

    /**
     * If this container still counts itself as shown, it closes itself and notifies the new
     * topmost container. If a finished add-to-cart already closed it, only the topmost notice is
     * sent and the flag is cleared, so this happens once per add.
     */
    @Override
    public void onChatsUIGone() {
        if (GroupChatUtils.isChatSdkEnabled()) {
            if (mOpening || mOpened || getVisibility() == View.VISIBLE) {
                closed();
                FragmentUtils.notifyTopmost(ContainerUtils.findTopmostContainer());
            } else {
                if (mCompleteAddCart) {
                    FragmentUtils.notifyTopmost(ContainerUtils.findTopmostContainer());
                    mCompleteAddCart = false;
                }
            }
        } else {
            mOpening = false;
            mOpened = false;
            mClosing = false;

            setVisibility(View.GONE);
        }
    }

    /**
     * The SDK showing its UI marks the container opened, even if open() has already done so.
     */
    @Override
    public void onChatsUIVisible() {
        opened();
    }

    @Override
    public void onFinishInflate() {

        // The no-argument Handler binds to the looper of the thread running inflation, which is
        // where posted fetches later run.
        mHandler = new Handler();
        mBundle = new Bundle();
        mGetGroupChatInfoCaller = new GetGroupChatInfoCaller(mBundle);
        // A caller failure ends the whole batch with the error and a null token.
        mGetGroupChatInfoCaller.setCallerCallback(new HKTVCaller.CallerCallback() {

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                // The list is detached and the field nulled before delivery, so a request made
                // during delivery starts a new batch and fetch.
                List<TokenCallback> callbackList = mRequestUserCallback;
                mRequestUserCallback = null;
                GroupChatUtils.getInstance().updateChatInfo(callbackList, null, e, getContext());
            }

            @Override
            public void onSuccess(HKTVCaller caller) {
                // On network success the parser reads the shared bundle, and its callback ends the
                // batch.
                if (mGetGroupChatInfoParser != null)
                    mGetGroupChatInfoParser.parseLast(mBundle);
            }

        });

        mGetGroupChatInfoParser = new GetGroupChatInfoParser();
        mGetGroupChatInfoParser.setCallback(new GetGroupChatInfoParser.Callback() {

            @Override
            public void onFailure(Exception e) {
                List<TokenCallback> callbackList = mRequestUserCallback;
                mRequestUserCallback = null;
                GroupChatUtils.getInstance().updateChatInfo(callbackList, null, e, getContext());
            }

            @Override
            public void onSuccess(String token) {
                List<TokenCallback> callbackList = mRequestUserCallback;
                mRequestUserCallback = null;
                GroupChatUtils.getInstance().updateChatInfo(callbackList, token, null, getContext());
            }

        });

        super.onFinishInflate();

    }

    @Override
    public void onReceiveActionFromChatSDK(QuickActionType type, String body, String backUrl) {
        // The chat is hidden before acting; when the context is not a MainActivity, the action is
        // dropped but the chat stays hidden.
        ChatsManager.getInstance().hide();
        if (!(getContext() instanceof MainActivity)) return;

        MainActivity activity = (MainActivity) getContext();

        DeeplinkParser parser = DeeplinkParser.Parse(constructActionableDeeplink(type, body));
        // External URLs may open in a browser. GROUPCHAT deeplinks are set as ignored, and
        // execution below is skipped when the link is undefined or the executor reports it
        // ignored.
        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true);
        executor.setIgnoreTypes(DeeplinkType.GROUPCHAT);
        // Going back from the opened page reopens the chat at backUrl.
        executor.setExtraBackAction(new Runnable() {
            @Override
            public void run() {
                open(backUrl);
            }
        });
        if (!parser.isDefined() || executor.ignored()) return;
        executor.execute();
    }

    @Override
    public void onRequestAddToCart(String sku, Function0<Unit> dialogListener) {
        requestAddToCart(sku, dialogListener);
    }

    /**
     * The params map is cast unchecked to Map<String, String>, so it must hold only string values.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onRequestApiCall(ApiEndpoint apiCall, Map<String, ?> requestParams, TokenCallback<String> callback) {
        // The chat screens' HSS requests run through the app's chat SDK view model.
        new ViewModelProvider((MainActivity) getContext()).get(ChatSdkViewModel.class).fetch(apiCall, (Map<String, String>) requestParams, callback);
    }

    /**
     * Token and user requests go into the same batch and share one fetch.
     */
    @Override
    public void onRequestToken(TokenCallback callback) {
        requestUpdateUser(callback);
    }

    @Override
    public void onRequestUser(TokenCallback callback) {
        requestUpdateUser(callback);
    }

    /**
     * Follows the same flow as open(deeplink), but starts the chat through GroupChatChecker's
     * share with the payload, and returns early for a non-MainActivity context.
     */
    public void openByShare(String payload) {
        if (!GroupChatUtils.isChatSdkEnabled() || !(getContext() instanceof MainActivity))
            return;

        MainActivity mainActivity = (MainActivity) getContext();
        if (mOpening)
            return;

        FragmentUtils.hideWillInvisible(mFragmentManager, ContainerUtils.findTopmostContainer());

        mOpening = true;
        mOpened = false;
        mClosing = false;

        GroupChatChecker.INSTANCE.share(mainActivity, payload);

        // As in open(), mOpening was set just above, so opened() runs right away.
        if ((getVisibility() == View.VISIBLE) || (!mOpened) || (mOpening)) {
            opened();
        }
    }

    /**
     * Clears opening, marks the container opened and visible, then lets the base class report the
     * overlay opened and notify listeners.
     */
    @Override
    public void opened() {
        mOpening = false;
        mOpened = true;
        mClosing = false;

        setVisibility(View.VISIBLE);
        super.opened();
    }

    /**
     * Forwards an SDK analytics event as a GA event; skipped when there is no context.
     */
    @Override
    public void pingGAEvent(String category, String action, String label, long value) {
        Context context = getContext();
        if (context == null)
            return;

        new GAEventBuilder(action)
                .setCategoryId(category)
                .setLabelId(label)
                .setValue(value)
                .build(context)
                .ping(context);
    }

    @Override
    public void pingGAScreen(String screenName) {
        Context context = getContext();
        if (context == null)
            return;

        GTMUtils.pingScreenName(context, screenName);
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void updateUser() {
        GroupChatUtils.getInstance().updateUser();
    }

}
