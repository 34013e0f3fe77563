/*
 * Shows a menu of share targets for one piece of content and, on a tap, hands the link to a
 * Facebook SDK dialog, a messaging app chosen by package, an email chooser, the SMS app, the
 * clipboard or an in-app group chat overlay. A caller first fills the fragment through one share*
 * or inviteFriend method, which sets mShareType and the URL and text fields. onCreateView then
 * reads that type to pick the title, the button list and the subtitle, so those setters must run
 * before the view is created. ShareButtonHelper draws one button per Audience and reports taps by
 * position; buttonClick maps the position back into mAudiences, records the audience's analytics
 * source, logs an event and dispatches on the audience tag. Each send method picks localized
 * templates by share type and fills them with String.format, and several send paths overwrite
 * mShareDescription, so later taps in the same fragment see the changed text.
 */
package com.talterio.android.hktvmall.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.facebook.internal.WebDialog;

import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.RevampChecker;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GroupChatChecker;
import com.talterio.android.hktvmall.ui.utils.GroupChatUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import com.talterio.android.hktvmall.ui.views.hktv.sharebutton.Audience;
import com.talterio.android.hktvmall.ui.views.hktv.sharebutton.ShareButtonHelper;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import com.facebook.share.model.ShareLinkContent;

import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

public class ShareFragment extends HKTVFragment
{
    /**
     * Used only as the tag for the debug and error log lines written by the send methods.
     */
    private static final String TAG = "ShareFragment";

    /**
     * Static, so the screen name from the most recent setGaData call on any instance is what
     * getGAScreenName returns for every instance; it stays "" until the first call.
     */
    private static String GA_SCREENNAME = "";
    /**
     * Charset for both URLEncoder in urlViaRedirect and URLDecoder in sendEmail; every Java
     * platform must support UTF-8, so their UnsupportedEncodingException fallbacks are not
     * expected to run.
     */
    private static final String URL_ENCODE_CHARSET = "UTF-8";

    /**
     * Prefix that urlViaRedirect puts in front of a fully URL-encoded target, so the whole target
     * travels as the value of this url query parameter.
     */
    private static final String HKTV_REDIRECT_URL = "https://www.shop.example/redirect/?url=";

    /**
     * Positional template filled by addUtmToUrl: the first format argument becomes utm_source, the
     * second utm_campaign and the third utm_medium.
     */
    private static final String UTM_PARAMS = "utm_source=%1$s&utm_campaign=%2$s&utm_medium=%3$s";

    /**
     * Marker annotation with SOURCE retention, so it is discarded at compile time; it only labels
     * buttonClick's parameter and checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudienceType {}

    /**
     * Tags stored in each Audience and matched by the switch in buttonClick; they only need to be
     * distinct from one another.
     */
    private static final int AudienceFacebook = 100;
    private static final int AudienceFacebookMessage = 101;
    private static final int AudienceWhatsapp = 102;
    private static final int AudienceLine = 103;
    private static final int AudienceWeChat = 104;
    private static final int AudienceMail = 105;
    private static final int AudienceLink = 106;
    private static final int AudienceSms = 107;
    private static final int AudienceChitChat = 108;

    private static final String OTT_DISPATCHER = "https://ott-www.shop.example/share?url=%s";

    /**
     * Kind of content being shared; each share setter assigns one, and the if-chains in
     * onCreateView, initialLayout, sendGA and every send method branch on it to choose titles,
     * button lists, analytics events and text templates.
     */
    public enum ShareType
    {
        ProductShare,
        ProductQNAShare,
        StoreShare,
        PromotionShare,
        VideoShare,
        CartShare,
        Link,
        Lottery,
        CnyGame,
        InviteFriend,
        ThankfulGame2019,
        ThankfulGame2020,
        RestaurantShare,
        ExpressProduct,
        EcoMart,
        KOC,
        LuckyDraw,
        ShopInShopShare,
        MgmPromotionShare,
        LiveShow,
        LiveShowDeepLinkUrl,
        CategorySearch,
        LiveDetails
        ;
    }

    /**
     * Called from buttonClick after the share action for any in-range tap has been started.
     */
    public interface OnShareClickListener
    {
        void onShareButtonClicked();
    }

    /**
     * Shared static Audience instances reused by every list and every fragment; buttonClick reads
     * only their tag and gaSource, and the last constructor argument is the value copied into
     * mShareSource on a tap. Where the fourth argument is a package string it matches the package
     * sendIM or the Facebook path uses for that tag; the others pass null.
     */
    private static Audience Facebook = new Audience(R.drawable.ic_facebook, R.string.share_facebook_text, AudienceFacebook, null, GAUtils.kSourceLabel_Facebook);

    private static Audience FacebookMessage =
            new Audience(R.drawable.ic_facebook_message, R.string.share_facebook_message_text, AudienceFacebookMessage, "com.facebook.orca", GAUtils.kSourceLabel_FacebookMessenger);
    private static Audience Whatsapp = new Audience(R.drawable.ic_whatsapp, R.string.share_whatsapp_text, AudienceWhatsapp, "com.whatsapp", GAUtils.kSourceLabel_Whatsapp);
    private static Audience Line = new Audience(R.drawable.ic_line, R.string.share_line_text, AudienceLine, "jp.naver.line.android", GAUtils.kSourceLabel_Line);
    private static Audience WeChat = new Audience(R.drawable.ic_wechat, R.string.share_wechat_text, AudienceWeChat, "com.tencent.mm", GAUtils.kSourceLabel_WeChat);
    private static Audience Mail = new Audience(R.drawable.ic_email, R.string.share_email_text, AudienceMail, null, GAUtils.kSourceLabel_Email);
    private static Audience Link = new Audience(R.drawable.ic_link, R.string.share_link_text, AudienceLink, null, GAUtils.kSourceLabel_CopyLink);
    private static Audience Sms = new Audience(R.drawable.ic_sms, R.string.share_sms_text, AudienceSms, null, GAUtils.kSourceLabel_Sms);
    private static final Audience ChitChat = new Audience(R.drawable.ic_share_chit_chat, R.string.share_chit_chat_text, AudienceChitChat, null, GAUtils.kSourceLabel_Chic_Chat);

    /**
     * Action name for the analytics events built in sendGA; kept per instance, unlike the static
     * screen name, and "" until setGaData runs.
     */
    private String GA_ACTION = "";

    /**
     * Created in onCreateView before initialLayout, which needs it to draw the buttons.
     */
    private ShareButtonHelper mShareButtonHelper;
    /**
     * Button order: an index into this list equals the position ShareButtonHelper reports on a
     * tap, so the list must not change between drawButtons and a click.
     */
    private ArrayList<Audience> mAudiences = new ArrayList<>();

    private HKTVTextView mShareCartDescription;
    private HKTVTextView mTitleText;
    private ScrollView mScrollView;
    private OverlayCloseButton mOverlayCloseButton;

    /**
     * Null until a share setter runs; a null type gets the general title and NormalAudiences, and
     * no type-specific branch in the send methods matches it.
     */
    private ShareType mShareType;
    /**
     * Holds the tab for LuckyDraw and the promo code for LiveDetails; sendEmail uses it as the
     * subject for those types and sendIM uses it as a fallback first line for LiveDetails.
     */
    private String mShareEmailTitle;
    /**
     * May be a format template: shareCnyGame leaves a %s for the tapped source, which the send
     * methods fill with mShareSource before the URL is used.
     */
    private String mShareUrl;
    /**
     * Filled in initialLayout and shown in the description view, which is hidden when this is
     * empty.
     */
    private String mShareSubtitle;
    /**
     * Set only by inviteFriend and read only by sendSms as the "address" extra.
     */
    private String mShareToPhone;
    private String mShareName;
    /**
     * Besides the setters, sendFacebook rewrites this for several types and clears it for
     * ProductQNAShare and InviteFriend; the change stays for later taps in the same fragment.
     */
    private String mShareDescription;
    private String mShareThumbnail;
    private String mStoreId;
    private String mProductId;
    private String mProductCatCode;
    /**
     * When true, sendIM starts from description, newline, URL instead of the per-type template;
     * the later per-type formatting still applies.
     */
    private boolean mUseDescriptionInIMShare = false;
    /**
     * Copied from the tapped audience's gaSource in buttonClick before dispatch; CnyGame sends
     * substitute it for the %s in mShareUrl.
     */
    private String mShareSource;

    private OnShareClickListener mShareClickListener;

    /**
     * Chooses among the default, VOD and REPLAY templates for LiveShowDeepLinkUrl in the Facebook,
     * email, IM and clipboard paths.
     */
    private ILiveShowView.ShareType mLiveShareType;

    /**
     * Button list for product, Q&A, store, shop-in-shop, cart and member-get-member promotion
     * shares, and the only list with the WeChat tag. The anonymous ArrayList subclass runs its
     * adds in an instance initializer, so the chat-share check is evaluated on every call.
     * Example: a signed-in user with chat enabled and the bypass passing gets 8 buttons with chat
     * first; otherwise 7, starting with Facebook.
     */
    private static ArrayList<Audience> FullAudiences()
    {
        return new ArrayList<Audience>()
        {
            {
                if (shouldShowChitChatShare()) {
                    add(getChitChatAudience());
                }
                add(getFacebookAudience());
                add(getFacebookMessageAudience());
                add(getWhatsappAudience());
                add(getLineAudience());
                add(getWeChatAudience());
                add(getMailAudience());
                add(getLinkAudience());
            }
        };
    }

    /**
     * List for LiveShow shares: drops the MessageDialog and email buttons from the full list,
     * giving 5 buttons, or 6 with the chat button first.
     */
    private static ArrayList<Audience> LiveShowAudiences()
    {
        return new ArrayList<Audience>()
        {
            {
                if (shouldShowChitChatShare()) {
                    add(getChitChatAudience());
                }
                add(getFacebookAudience());
                add(getWhatsappAudience());
                add(getLineAudience());
                add(getWeChatAudience());
                add(getLinkAudience());
            }
        };
    }

    /**
     * Default list for every type initialLayout does not single out, including a null type: the
     * full list without the WeChat tag, so 6 or 7 buttons.
     */
    private ArrayList<Audience> NormalAudiences()
    {
        return new ArrayList<Audience>()
        {
            {
                if (shouldShowChitChatShare()) {
                    add(getChitChatAudience());
                }
                add(getFacebookAudience());
                add(getFacebookMessageAudience());
                add(getWhatsappAudience());
                add(getLineAudience());
                add(getMailAudience());
                add(getLinkAudience());
            }
        };
    }

    /**
     * NormalAudiences plus the SMS button appended last; used only for InviteFriend and CnyGame,
     * the two types sendSms builds text for.
     */
    private ArrayList<Audience> SmsAudiences()
    {
        return new ArrayList<Audience>()
        {
            {
                if (shouldShowChitChatShare()) {
                    add(getChitChatAudience());
                }
                add(getFacebookAudience());
                add(getFacebookMessageAudience());
                add(getWhatsappAudience());
                add(getLineAudience());
                add(getMailAudience());
                add(getLinkAudience());
                add(getSmsAudience());
            }
        };
    }

    /**
     * Each getter returns the shared static instance, so all lists hold the same Audience objects
     * rather than copies.
     */
    private static Audience getFacebookAudience()
    {
        return Facebook;
    }

    private static Audience getFacebookMessageAudience()
    {
        return FacebookMessage;
    }

    private static Audience getWhatsappAudience()
    {
        return Whatsapp;
    }

    private static Audience getLineAudience()
    {
        return Line;
    }

    private static Audience getWeChatAudience()
    {
        return WeChat;
    }

    private static Audience getMailAudience()
    {
        return Mail;
    }

    private static Audience getLinkAudience()
    {
        return Link;
    }

    private static Audience getSmsAudience() {
        return Sms;
    }

    private static Audience getChitChatAudience() {
        return ChitChat;
    }

    /**
     * Returns the static screen name, which sendGA also uses as the category of its events.
     */
    @Override
    public String getGAScreenName()
    {
        return GA_SCREENNAME;
    }

    /**
     * Must run before a tap for events to carry these values; the screen name is static and so is
     * overwritten for all instances, while the action stays with this instance.
     */
    public void setGaData(String screenName, String actionName)
    {
        GA_SCREENNAME = screenName;
        GA_ACTION = actionName;
    }

    /**
     * Held until replaced; a null listener simply skips the callback in buttonClick.
     */
    public void setOnShareClickListener(OnShareClickListener listener)
    {
        mShareClickListener = listener;
    }

    /**
     * Reads mShareType, so a share setter must already have run. The views looked up here are
     * assigned before initialLayout, which writes into the description view and the scroll view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_share_menu, container, false);
        mOverlayCloseButton = view.findViewById(R.id.btnOverlayClose);
        // Gives the close button this fragment; the chat case in buttonClick calls performClick on
        // it to close the menu before opening the chat overlay.
        mOverlayCloseButton.setFragment(this);

        mTitleText = (HKTVTextView) view.findViewById(R.id.tvTitle);
        mShareCartDescription = (HKTVTextView) view.findViewById(R.id.tvShareCartDescription);
        mScrollView = (ScrollView) view.findViewById(R.id.svMain);

        // Title per type. MgmPromotionShare, LiveShow, LiveDetails and a null type have no branch
        // and get the general title; Store and ShopInShop share one string, Link, Lottery,
        // Restaurant and Express share the link title, and EcoMart and KOC share another.
        if (ShareType.ProductShare == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_product));
        }
        else if (ShareType.ProductQNAShare == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_qna));
        }
        else if (ShareType.StoreShare == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_store));
        }
        else if (ShareType.ShopInShopShare == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_store));
        }
        else if (ShareType.VideoShare == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_video));
        }
        else if (ShareType.PromotionShare == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_promotion));
        }
        else if (ShareType.CategorySearch == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_category_search_result));
        }
        else if (ShareType.CartShare == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_cart));
        }
        else if (ShareType.Link == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_link));
        }
        else if (ShareType.Lottery == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_link));
        }
        else if (ShareType.CnyGame == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_cny_2017));
        }
        else if (ShareType.InviteFriend == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_app));
        }
        else if (ShareType.ThankfulGame2019 == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.thankful_game_2019_share_message_header));
        } else if (ShareType.ThankfulGame2020 == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.thankful_game_2020_share_title));
        }
        else if (ShareType.RestaurantShare == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_link));
        }
        else if (ShareType.ExpressProduct == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_link));
        }
        else if (ShareType.EcoMart == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_ecomart));
        }
        else if (ShareType.KOC == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_ecomart));
        }
        else if (ShareType.LuckyDraw == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_luckydraw));
        }
        else if (ShareType.LiveShowDeepLinkUrl == mShareType)
        {
            mTitleText.setText(getSafeString(R.string.share_title_liveShowDeepLinkUrl));
        }
        else
        {
            mTitleText.setText(getSafeString(R.string.share_title_general));
        }

        // Created before initialLayout, which calls drawButtons on it; the helper reports the
        // tapped button's position, which goes straight to buttonClick.
        mShareButtonHelper = new ShareButtonHelper();
        mShareButtonHelper.setListener(new ShareButtonHelper.Listener()
        {
            @Override
            public void onButtonClick(int position)
            {
                buttonClick(position);
            }
        });

        // Runs last because it needs the helper and the description and scroll views assigned
        // above.
        initialLayout();

        return view;
    }

    /**
     * Whenever the fragment becomes visible, asks the host activity for portrait orientation; when
     * it is detached, getActivity is null and nothing is requested.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            Activity activity = getActivity();
            if (activity != null)
            {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Used as the first label of the product and Q&A analytics events; a null or empty value is
     * sent as "undefined_AA".
     */
    public void setProductCatCode(String productCatCode)
    {
        this.mProductCatCode = productCatCode;
    }

    /**
     * Read in sendIM at tap time, so it can be set at any point before a tap.
     */
    public void setUseDescriptionInIMShare(boolean useDescriptionInIMShare)
    {
        this.mUseDescriptionInIMShare = useDescriptionInIMShare;
    }

    /**
     * Each setter replaces the type and only the fields it names, leaving the rest untouched; a
     * fragment reused for a second share keeps leftovers such as mStoreId, mShareThumbnail or
     * mShareDescription.
     */
    public void shareVideo(String url, String title, String description, String thumbnail)
    {
        mShareType = ShareType.VideoShare;
        mShareUrl = url;
        mShareName = title;
        mShareDescription = description;
        mShareThumbnail = thumbnail;
    }

    /**
     * mProductId feeds the analytics labels and mShareName fills the %s of the product templates
     * in the Facebook, email and IM paths.
     */
    public void shareProduct(String url, String title, String productId, String description, String thumbnail)
    {
        mShareType = ShareType.ProductShare;
        mProductId = productId;
        mShareUrl = url;
        mShareName = title;
        mShareDescription = description;
        mShareThumbnail = thumbnail;
    }

    public void shareProductQNA(String url, String title, String productId, String description, String thumbnail)
    {
        mShareType = ShareType.ProductQNAShare;
        mProductId = productId;
        mShareUrl = url;
        mShareName = title;
        mShareDescription = description;
        mShareThumbnail = thumbnail;
    }

    /**
     * mStoreId labels the store analytics events; no description is set, so an earlier value of
     * mShareDescription stays.
     */
    public void shareStore(String url, String title, String storeId, String thumbnail)
    {
        mShareType = ShareType.StoreShare;
        mStoreId = storeId;
        mShareUrl = url;
        mShareName = title;
        mShareThumbnail = thumbnail;
    }

    public void shareShopInShop(String url, String title, String storeId, String thumbnail)
    {
        mShareType = ShareType.ShopInShopShare;
        mStoreId = storeId;
        mShareUrl = url;
        mShareName = title;
        mShareThumbnail = thumbnail;
    }

    public void sharePromotion(String url, String title, String description, String thumbnail)
    {
        mShareType = ShareType.PromotionShare;
        mShareUrl = url;
        mShareName = title;
        mShareDescription = thumbnail;
    }

    /**
     * The promo code is stored in mShareDescription: the email body gets it as the first template
     * argument and the clipboard copies it followed by a download link.
     */
    public void shareMgmPromotion(String url, String title, String description, String promoCode)
    {
       mShareType = ShareType.MgmPromotionShare;
       mShareUrl = url;
       mShareName = title;
       mShareDescription = promoCode;
    }

    /**
     * The second argument is stored as mShareName, the value that titles and templates use for
     * this type.
     */
    public void shareCategorySearch(String url, String thumbnail)
    {
        mShareType = ShareType.CategorySearch;
        mShareName = thumbnail;
        mShareUrl = url;
    }

    /**
     * Only the URL is stored; cart text is built at send time from the login state and the
     * promotion message.
     */
    public void shareCart(String url)
    {
        mShareType = ShareType.CartShare;
        mShareUrl = url;
    }

    public void shareLink(String url)
    {
        mShareType = ShareType.Link;
        mShareUrl = url;
    }
    public void shareLottery(String url)
    {
        mShareType = ShareType.Lottery;
        mShareUrl = url;
    }

    /**
     * The tab goes into mShareEmailTitle, which becomes the email subject; an empty tab gives an
     * empty subject.
     */
    public void shareLuckyDraw(String url, String title, String tab)
    {
        mShareType = ShareType.LuckyDraw;
        mShareUrl = url;
        mShareName = title;
        mShareEmailTitle = tab;
    }

    public void shareRestaurant(String url, String title)
    {
        mShareType = ShareType.RestaurantShare;
        mShareUrl = url;
        mShareName = title;
    }

    public void shareExpressProduct(String url, String title) {
        mShareType = ShareType.ExpressProduct;
        mShareUrl = url;
        mShareName = title;
    }

    public void shareEcoMart(String url, String title) {
        mShareType = ShareType.EcoMart;
        mShareUrl = url;
        mShareName = title;
    }

    public void shareKOC(String url, String title) {
        mShareType = ShareType.KOC;
        mShareUrl = url;
        mShareName = title;
    }

    public void shareCnyGame(String url)
    {
        mShareType = ShareType.CnyGame;
        mShareUrl = addUtmToUrl(url, "%s", "cny_dailyrewards", "sharing_cny");
    }

    /**
     * The phone number is read only by sendSms as the recipient address.
     */
    public void inviteFriend(String url, String smsPhoneNumber)
    {
        mShareType = ShareType.InviteFriend;
        mShareToPhone = smsPhoneNumber;
        mShareUrl = url;
    }

    public void shareThankfulGame(String url) {
        mShareType = ShareType.ThankfulGame2019;
        mShareUrl = url;
    }

    public void shareThankfulGame2020(String url) {
        mShareType = ShareType.ThankfulGame2020;
        mShareUrl = url;
    }

    /**
     * The live type picks the VOD, replay or default template in every send path.
     */
    public void shareLiveShowDeepLinkUrl(String url, String title, ILiveShowView.ShareType type) {
        mShareType = ShareType.LiveShowDeepLinkUrl;
        mShareName = title;
        mShareUrl = url;
        mLiveShareType = type;
    }

    /**
     * LiveShow gets the shorter LiveShowAudiences list, and sendIM sends the bare URL for it.
     */
    public void shareLiveShow(String url)
    {
        mShareType = ShareType.LiveShow;
        mShareUrl = url;
    }

    /**
     * The promo code is kept in mShareEmailTitle and used as the email subject and as the IM first
     * line when the title is empty.
     */
    public void shareLiveDetails(String url, String title, String promoCode)
    {
        mShareType = ShareType.LiveDetails;
        mShareUrl = url;
        mShareName = title;
        mShareEmailTitle = promoCode;
    }

    /**
     * True only when all three checks pass: the user is not anonymous according to RevampChecker,
     * the group chat SDK is enabled, and GroupChatChecker's bypass check returns true.
     */
    private static boolean isChitChatShareEnable() {
        RevampChecker revampChecker = RevampChecker.INSTANCE;
        boolean isNotAnonymousUsers = !revampChecker.isAnonymous();
        boolean isGroupChatEnabled = GroupChatUtils.isChatSdkEnabled();
        boolean isWhiteList = GroupChatChecker.INSTANCE.isChatSdkByPass();
        return isNotAnonymousUsers && isGroupChatEnabled && isWhiteList;
    }

    /**
     * The one check every list builder consults, so the chat button appears or disappears in all
     * lists together.
     */
    private static boolean shouldShowChitChatShare() {
        return isChitChatShareEnable();
    }

    /**
     * Runs once per onCreateView: picks the button list, sets the subtitle and draws the buttons.
     * A ScrollView accepts a single direct child, so the helper's view must be the only view added
     * here.
     */
    private void initialLayout()
    {
        if (ShareType.ProductShare == mShareType || ShareType.ProductQNAShare == mShareType
                || ShareType.StoreShare == mShareType || ShareType.ShopInShopShare == mShareType
                || ShareType.CartShare == mShareType || ShareType.MgmPromotionShare == mShareType)
        {
            mAudiences = FullAudiences();
        }
        else if (ShareType.InviteFriend == mShareType || ShareType.CnyGame == mShareType)
        {
            mAudiences = SmsAudiences();
        }
        else if (ShareType.LiveShow == mShareType)
        {
            mAudiences = LiveShowAudiences();
        }
        else
        {
            mAudiences = NormalAudiences();
        }

        // Only Cart and CnyGame have subtitle text; the empty string for other types makes the
        // visibility check below hide the view.
        if (ShareType.CartShare == mShareType)
        {
            mShareSubtitle = getSafeString(R.string.share_cart_description);
        }
        else if (ShareType.CnyGame == mShareType)
        {
            mShareSubtitle = getSafeString(R.string.share_subtitle_cny_2017);
        }
        else
        {
            mShareSubtitle = "";
        }

        mShareCartDescription.setText(mShareSubtitle);
        mShareCartDescription.setVisibility(StringUtils.isNullOrEmpty(mShareSubtitle) ? View.GONE : View.VISIBLE);
        // Buttons are drawn in list order, which fixes the position-to-audience mapping that
        // buttonClick relies on.
        View view = mShareButtonHelper.drawButtons(getActivity(), mAudiences);
        mScrollView.addView(view);
    }

    /**
     * The argument is a button position, not an audience tag; positions at or past the end of the
     * list are ignored without calling the listener.
     */
    private void buttonClick(@AudienceType int index)
    {
        if (index >= mAudiences.size())
        {
            return;
        }
        Audience audience = mAudiences.get(index);
        // Stored before dispatch because the CnyGame send paths format mShareUrl with it.
        mShareSource = audience.gaSource;
        // Each case logs an event, then starts the share; the label passed to sendGA is a fixed
        // string per tag, separate from gaSource.
        switch (audience.tag)
        {
            case AudienceFacebook:
                sendGA("facebook");
                sendFacebook(false);
                break;
            case AudienceFacebookMessage:
                sendGA("facebook");
                sendFacebook(true);
                break;
            case AudienceWhatsapp:
                sendGA("whatsapp");
                sendIM("com.whatsapp", true);
                break;
            case AudienceLine:
                sendGA("line");
                sendIM("jp.naver.line.android", true);
                break;
            case AudienceWeChat:
                sendGA("wechat");
                sendIM("com.tencent.mm", false);
                break;
            case AudienceMail:
                sendGA("e-mail");
                sendEmail();
                break;
            case AudienceLink:
                sendGA("link");
                copyClipboard();
                break;
            case AudienceSms:
                sendGA(GAUtils.kEventLabel_Sms);
                sendSms();
                break;
            case AudienceChitChat:
                sendGA("chicchat");
                // Closes the share menu through the close button first, then opens the group-chat
                // overlay with mShareUrl as stored, so a CnyGame %s is not filled on this path.
                mOverlayCloseButton.performClick();
                ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER.openByShare(mShareUrl);
                break;
        }
        // Fires for every in-range position, even if no case matched its tag.
        if (mShareClickListener != null) {
            mShareClickListener.onShareButtonClicked();
        }
    }

    /**
     * Only six share types log an event; every other type returns without logging. Example: a
     * product share with an empty category code, product id "P1" and source "line" passes the
     * labels "undefined_AA", "P1" and "line" with GA_ACTION as action and the screen name as
     * category.
     */
    private void sendGA(String source) {
        if (ShareType.ProductShare == mShareType)
        {
            GTMUtils.gaEventBuilder(GA_ACTION)
                .setCategoryId(getGAScreenName())
                .setLabelId(
                                StringUtils.getFirstNonEmptyString(mProductCatCode, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(source, "NA")
                ).ping(getActivity());
        }
        else if (ShareType.ProductQNAShare == mShareType)
        {
            GTMUtils.gaEventBuilder(GA_ACTION)
                .setCategoryId(getGAScreenName())
                .setLabelId(
                                StringUtils.getFirstNonEmptyString(mProductCatCode, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(mProductId, "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(source, "NA")
                ).ping(getActivity());
        }
        else if (ShareType.StoreShare == mShareType)
        {
            GTMUtils.gaEventBuilder(GA_ACTION)
                .setCategoryId(getGAScreenName())
                .setLabelId(
                                StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store"),
                                StringUtils.getFirstNonEmptyString(source, "NA")
                ).ping(getActivity());
        }
        else if (ShareType.ShopInShopShare == mShareType)
        {
            // The label joins store id and source with an underscore: store "123" and source
            // "whatsapp" give "123_whatsapp"; a null store id is printed by String.format as
            // "null".
            GTMUtils.pingEvent(getActivity(), "store_page", "share_store_via", String.format("%s_%s", mStoreId, source), 0L);
        }
        else if (ShareType.ThankfulGame2020 == mShareType) {
            GTMUtils.pingEvent(getActivity(), "Thankful_2020_Game", "Home_Page", "Share_" + source, 0L);
        }
        else if (ShareType.RestaurantShare == mShareType) {
            GTMUtils.pingEvent(getActivity(), "express", "takeaway_pdp_share_via", source, 0L);
        }
    }

    /**
     * Works in three stages: pick a title and possibly rewrite the description per type, apply the
     * cart override, then show the MessageDialog, the native ShareDialog or a web dialog fallback.
     * The title reaches only the web dialog; the two SDK dialogs get just the URL and the quote.
     */
    private void sendFacebook(boolean viaMessenger) {
        String url = mShareUrl;
        String name = "";

        FaceBookUtils.switchToShareId();

        if (ShareType.VideoShare == mShareType)
        {
            name = getSafeString(R.string.share_content_facebook_video_title);
        }
        else if (ShareType.ProductShare == mShareType)
        {
            name = getSafeString(R.string.share_content_facebook_product_title);
        }
        else if (ShareType.StoreShare == mShareType)
        {
            name = getSafeString(R.string.share_content_facebook_store_title);
        }
        else if (ShareType.ProductQNAShare == mShareType)
        {
            name = getSafeString(R.string.share_content_facebook_product_title);
            // Clears the description so the Q&A quote is empty; the cleared value remains for
            // later taps.
            mShareDescription = "";
        }
        else if (ShareType.ShopInShopShare == mShareType)
        {
             name = getSafeString(R.string.share_content_facebook_store_title);
        }
        else if (ShareType.LiveShowDeepLinkUrl == mShareType)
        {
            // The description is the chosen live-show template filled with the title; the same
            // three-way choice recurs in the email, IM and clipboard paths.
            if (mLiveShareType == ILiveShowView.ShareType.VOD) {
                mShareDescription = String.format(getSafeString(R.string.share_content_facebook_live_show_url_vod), mShareName);
            } else if (mLiveShareType == ILiveShowView.ShareType.REPLAY) {
                mShareDescription = String.format(getSafeString(R.string.share_content_facebook_live_show_url_replay), mShareName);
            } else {
                mShareDescription = String.format(getSafeString(R.string.share_content_facebook_live_show_url), mShareName);
            }
        }
        else if (ShareType.PromotionShare == mShareType
                || ShareType.MgmPromotionShare == mShareType)
        {
            name = getSafeString(R.string.share_content_facebook_store_promotion);
        }
        else if (ShareType.CategorySearch == mShareType)
        {
            name = getSafeString(R.string.share_content_facebook_store_category_search);
        }
        else if (ShareType.CnyGame == mShareType)
        {
            // Fills the tapped source into the %s first, then wraps the result in the redirect
            // URL, so the encoded link already carries the source.
            url = urlViaRedirect(String.format(url, mShareSource));
            name = getSafeString(R.string.share_content_facebook_cnygame_description);
        }
        else if (ShareType.Lottery == mShareType)
        {
            name = getSafeString(R.string.share_content_facebook_lottery_title);
            mShareDescription = getSafeString(R.string.share_content_facebook_lottery_description);
        }
        else if (ShareType.InviteFriend == mShareType)
        {
            name = getSafeString(R.string.share_content_facebook_invite_friend_title);
            mShareDescription = "";
        }
        else if (ShareType.ThankfulGame2020 == mShareType) {
            mShareDescription = getSafeString(R.string.thankful_game_2020_share_message);
            // Wraps the 2020 game URL in the redirect URL, as the email, IM and clipboard paths
            // also do, and logs the final link at debug level.
            url = urlViaRedirect(url);
            LogUtils.d(TAG, "url: " + url);
        }
        else if (ShareType.RestaurantShare == mShareType) {
            mShareDescription = String.format(getSafeString(R.string.share_content_facebook_takeaway_description), mShareName);
        }
        else if (ShareType.ExpressProduct == mShareType) {
            mShareDescription = String.format(getSafeString(R.string.share_content_facebook_express_description), mShareName);
        }
        else if (ShareType.EcoMart == mShareType) {
            // EcoMart, KOC and LuckyDraw quote the name with the URL on the next line.
            mShareDescription = mShareName + "\n" + url;
        }
        else if (ShareType.KOC == mShareType) {
            mShareDescription = mShareName + "\n" + url;
        }
        else if (ShareType.LuckyDraw == mShareType) {
            mShareDescription = mShareName + "\n" + url;
        }

        // Cart shares name the signed-in user in the title, use fixed cart description text and
        // force the thumbnail to the shared logo; other types format the chosen title with
        // mShareName.
        if (ShareType.CartShare ==mShareType)
        {
            if (HKTVLib.isLoggedIn())
            {
                name = String.format(getSafeString(R.string.share_content_facebook_cart_subject), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserName());
            }
            else
            {
                name = getSafeString(R.string.share_content_facebook_cart_anonymous_subject);
            }
            mShareDescription = getSafeString(R.string.share_content_facebook_cart_description);
            mShareThumbnail = HKTVmallHostConfig.SHARE_LOGO;
        } else
        {
            // String.format ignores surplus arguments, so a title without a specifier stays
            // unchanged, and an empty title stays "".
            name = String.format(name, mShareName);
        }

        // The MessageDialog path builds its content first and shows a toast instead when
        // MessageDialog.canShow is false and the fragment is still attached.
        if (viaMessenger) {
            ShareLinkContent.Builder linkContent = new ShareLinkContent.Builder();
            if (!StringUtils.isNullOrEmpty(url)) {
                Uri uri = Uri.parse(url);
                linkContent.setContentUrl(uri);
            }

            if (!StringUtils.isNullOrEmpty(mShareDescription)) {
                linkContent.setQuote(mShareDescription);
            }

            if (MessageDialog.canShow(ShareLinkContent.class)) {
                MessageDialog.show(getActivity(), linkContent.build());
            } else {
                if (getActivity() != null) {
                    ToastUtils.showLong(getSafeString(R.string.share_application_notfound));
                }
            }
        } else {
            // The native dialog gets only the URL and quote; the title and thumbnail chosen above
            // are not passed on this path.
            if (ShareDialog.canShow(ShareLinkContent.class))
            {
                ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                if (!StringUtils.isNullOrEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    builder.setContentUrl(uri);
                }

                if (!StringUtils.isNullOrEmpty(mShareDescription)) {
                    builder.setQuote(mShareDescription);
                }

                ShareDialog.show(getActivity(), builder.build());
            }
            else
            {
                // Fall back to the web feed dialog
                Bundle params = new Bundle();
                // The web dialog bundle sends the description under both the quote and description
                // keys, and adds the link and picture only when they are non-empty.
                params.putString("name", name);
                if (!StringUtils.isNullOrEmpty(mShareUrl)) {
                    params.putString("link", mShareUrl);
                }
                if (!StringUtils.isNullOrEmpty(mShareDescription)) {
                    params.putString("quote", mShareDescription);
                }
                if (!StringUtils.isNullOrEmpty(mShareDescription)) {
                    params.putString("description", mShareDescription);
                }
                if (!StringUtils.isNullOrEmpty(mShareThumbnail)) {
                    params.putString("picture", mShareThumbnail);
                }

                // The completion listener only logs: a post id means published, no post id means
                // cancelled, and cancel or other exceptions are logged with their stack trace.
                WebDialog.Builder builder = new WebDialog.Builder(getActivity(), null, params);
                builder.setOnCompleteListener(new WebDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(Bundle results, FacebookException error) {
                        if (error == null) {
                            final String postId = results.getString("post_id");
                            if (postId != null) {
                                LogUtils.d(TAG, "Facebook post published");
                            } else {
                                LogUtils.d(TAG, "Facebook post publish cancelled");
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            error.printStackTrace();
                            LogUtils.e(TAG, "Facebook post cancelled");
                        } else {
                            error.printStackTrace();
                            LogUtils.e(TAG, "Facebook post error");
                        }
                    }
                }).build().show();
            }
        }
    }

    /**
     * Picks subject and body templates per type, derives a decoded URL, fills the templates per
     * type, then sends text/html through a chooser.
     */
    private void sendEmail()
    {
        String emailSubject = "";
        String emailContent = "";
        String url = mShareUrl;
        String decodedUrl;
        String userName;
        // Types with no branch here, such as EcoMart, KOC, LuckyDraw, LiveDetails, LiveShow and
        // ThankfulGame2019, start with an empty subject and body; the later filling block sets
        // them for some of these.
        if (ShareType.VideoShare == mShareType)
        {
            emailSubject = getSafeString(R.string.share_content_email_video_subject);
            emailContent = getSafeString(R.string.share_content_email_video_content);
        }
        else if (ShareType.ProductShare == mShareType)
        {
            emailSubject = getSafeString(R.string.share_content_email_product_subject);
            emailContent = getSafeString(R.string.share_content_email_product_content);
        }
        else if (ShareType.ProductQNAShare == mShareType)
        {
            emailSubject = getSafeString(R.string.share_content_email_product_qna_subject);
            emailContent = getSafeString(R.string.share_content_email_product_content);
        }
        else if (ShareType.StoreShare == mShareType)
        {
            emailSubject = getSafeString(R.string.share_content_email_store_subject);
            emailContent = getSafeString(R.string.share_content_email_store_content);
        }
        else if (ShareType.ShopInShopShare == mShareType)
        {
            emailSubject = getSafeString(R.string.share_content_email_store_subject);
            emailContent = getSafeString(R.string.share_content_email_store_content);
        }
        else if (ShareType.PromotionShare == mShareType || ShareType.MgmPromotionShare == mShareType)
        {
            emailSubject = getSafeString(R.string.share_content_email_promotion_subject);
            emailContent = getSafeString(R.string.share_content_email_promotion_content);
        }
        else if (ShareType.CategorySearch == mShareType)
        {
            emailSubject = getSafeString(R.string.share_content_email_category_search_subject);
            emailContent = getSafeString(R.string.share_content_email_promotion_category_search);
        } else if (ShareType.CartShare == mShareType)
        {
            // The cart subject is set later from the login state.
            emailContent = getSafeString(R.string.share_content_email_cart_content);
        }
        else if (ShareType.Link == mShareType)
        {
            emailContent = getSafeString(R.string.share_content_email_link_content);
        }
        else if (ShareType.CnyGame == mShareType)
        {
            // The source is filled before encoding; encoding first would turn the placeholder into
            // %25s, which format would no longer fill.
            url = String.format(url, mShareSource);
            url = urlViaRedirect(url);
            emailContent = getSafeString(R.string.share_content_email_cnygame_content);
        }
        else if (ShareType.Lottery == mShareType)
        {
            emailSubject = getSafeString(R.string.share_content_email_lottery_subject);
            emailContent = getSafeString(R.string.share_content_email_lottery_content);
        }
        else if (ShareType.InviteFriend == mShareType)
        {
            emailContent = getSafeString(R.string.share_content_email_invite_friend_content);
        } else if (ShareType.ThankfulGame2020 == mShareType) {
            emailSubject = getSafeString(R.string.thankful_game_2020_share_message);
            url = urlViaRedirect(url);
            emailContent = "";
        }
        else if (ShareType.RestaurantShare == mShareType) {
            emailSubject = getSafeString(R.string.share_content_takeaway_subject);
            emailContent = getSafeString(R.string.share_content_takeaway_content);
        }
        else if (ShareType.ExpressProduct == mShareType) {
            emailSubject = getSafeString(R.string.share_content_express_subject);
            emailContent = getSafeString(R.string.share_content_express_content);
        }
        else if (ShareType.LiveShowDeepLinkUrl == mShareType) {
            if (mLiveShareType == ILiveShowView.ShareType.VOD) {
                emailSubject = getSafeString(R.string.share_content_facebook_live_show_url_vod);
            } else if (mLiveShareType == ILiveShowView.ShareType.REPLAY) {
                emailSubject = getSafeString(R.string.share_content_facebook_live_show_url_replay);
            } else {
                emailSubject = getSafeString(R.string.share_content_facebook_live_show_url);
            }
            emailContent = getSafeString(R.string.share_content_express_content);
        }

        if (mShareType == ShareType.CnyGame || mShareType == ShareType.ThankfulGame2020 || mShareType == ShareType.EcoMart || mShareType == ShareType.KOC || mShareType == ShareType.LuckyDraw)
        {
            decodedUrl = url;
        }
        else
        {
            try
            {
                decodedUrl = URLDecoder.decode(mShareUrl, URL_ENCODE_CHARSET);
            }
            catch (UnsupportedEncodingException e)
            {
                decodedUrl = url;
            }
        }

        // The promotion copy is used only in the cart branch.
        String shareCopy = "";
        if (ShareType.CartShare == mShareType)
        {
            if (HKTVLib.isLoggedIn())
            {
                userName = TokenUtils.getInstance().getOCCTokenPackage().getOCCUserName();
                emailSubject = String.format(getSafeString(R.string.share_content_email_cart_subject), userName);
            }
            else
            {
                emailSubject = getSafeString(R.string.share_content_email_cart_anonymous_subject);
            }

            shareCopy = OCCSystemLocalization.SHARING_PROMOTION_MESSAGE;

            // The cart body template receives the URL, the decoded URL and the promotion message,
            // in that order.
            emailContent = String.format(emailContent, url, decodedUrl, shareCopy);
        }
        else if (mShareType == ShareType.Link || mShareType == ShareType.Lottery || mShareType == ShareType.CnyGame)
        {
            emailSubject = String.format(emailSubject, mShareName);
            emailContent = String.format(emailContent, url, decodedUrl);
        }
        else if (mShareType == ShareType.InviteFriend)
        {
            // Invite emails have only a body; the subject stays "".
            emailContent = String.format(emailContent, url);
        }
        else if (mShareType == ShareType.ThankfulGame2020)
        {
            // The redirected url is the whole body
            emailContent = url;
        } else if (mShareType == ShareType.EcoMart) {
            emailSubject = mShareName;
            emailContent = mShareName + "\n" + url;
        } else if (mShareType == ShareType.KOC) {
            emailContent = mShareName + "\n" + url;
        } else if (mShareType == ShareType.LuckyDraw) {
            // Uses the tab stored by shareLuckyDraw as subject, or "" when it is missing.
            emailSubject = !StringUtils.isNullOrEmpty(mShareEmailTitle) ? mShareEmailTitle : "";
            emailContent = mShareName + "\n" + url;
        } else if (mShareType == ShareType.LiveDetails)
        {
            // The body is the title line plus the URL, or the URL alone when the title is empty.
            emailSubject = !StringUtils.isNullOrEmpty(mShareEmailTitle) ? mShareEmailTitle : "";
            if (!StringUtils.isNullOrEmpty(mShareName))
            {
                emailContent = mShareName + "\n" + url;
            }
            else
            {
                emailContent = url;
            }
        }
        else if (mShareType == ShareType.MgmPromotionShare)
        {
            emailSubject = String.format(emailSubject, mShareName);
            // The promo code stored by shareMgmPromotion comes first, then the raw and decoded
            // URLs.
            emailContent = String.format(emailContent, mShareDescription, mShareUrl, decodedUrl);
        }
        else if (mShareType == ShareType.ProductShare)
        {
            emailSubject = String.format(emailSubject, mShareName);
            emailContent = String.format(emailContent, mShareName, mShareUrl, decodedUrl, OCCSystemLocalization.SHARING_PROMOTION_MESSAGE);
        }
        else if (mShareType == ShareType.ProductQNAShare)
        {
            emailSubject = String.format(emailSubject, mShareName);
            emailContent = String.format(emailContent, mShareName, mShareUrl, decodedUrl, OCCSystemLocalization.SHARING_PROMOTION_MESSAGE);
        }
        else if (ShareType.CategorySearch == mShareType)
        {
            emailSubject = String.format(emailSubject, mShareName);
            emailContent = String.format(emailContent, mShareName, mShareUrl, decodedUrl);
        }
        else
        {
            // Covers every remaining type, including a null one: the name, the raw URL and the
            // decoded URL are offered, and templates that use fewer placeholders ignore the rest.
            emailSubject = String.format(emailSubject, mShareName);
            emailContent = String.format(emailContent, mShareName, mShareUrl, decodedUrl);
        }

        try
        {
            Intent intent = new Intent(Intent.ACTION_SEND);

            // Puts both the rendered text from Html.fromHtml and the raw HTML into extras, so a
            // mail app reading either one gets the body.
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailContent));
            intent.putExtra(Intent.EXTRA_HTML_TEXT, emailContent);

            // Goes through sentIntent, so nothing opens when the fragment is detached.
            sentIntent(Intent.createChooser(intent, "Email:"));
        }
        catch (ActivityNotFoundException ex)
        {
            // The toast is shown only when the fragment is still attached.
            if (getActivity() != null) {
                ToastUtils.showLong(getSafeString(R.string.share_application_notfound));
            }
        }
    }

    /**
     * Builds a text template per type, fills it in a second per-type block, then sends plain text
     * restricted to the given package.
     */
    private void sendIM(String packageName, boolean needForceShow)
    {
        String url = mShareUrl;
        String content = "";
        // Even on this path the second block still runs: most types then use the description text
        // itself as a format template, and Cart, EcoMart, KOC, LuckyDraw, LiveDetails and LiveShow
        // replace the text outright.
        if (mUseDescriptionInIMShare)
        {
            content = mShareDescription + "\n" + url;
        }
        else
        {
            if (ShareType.VideoShare == mShareType)
            {
                content = getSafeString(R.string.share_content_im_video_content);
            }
            else if (ShareType.ProductShare == mShareType)
            {
                content = getSafeString(R.string.share_content_im_product_content);
            }
            else if (ShareType.ProductQNAShare == mShareType)
            {
                content = getSafeString(R.string.share_content_im_product_qna_content);
            }
            else if (ShareType.StoreShare == mShareType)
            {
                content = getSafeString(R.string.share_content_im_store_content);
            }
            else if (mShareType == ShareType.ShopInShopShare)
            {
                content = getSafeString(R.string.share_content_im_store_content);
            }
            else if (ShareType.PromotionShare == mShareType || ShareType.MgmPromotionShare == mShareType)
            {
                content = getSafeString(R.string.share_content_im_promotion_content);
            }
            else if (ShareType.CategorySearch == mShareType)
            {
                content = getSafeString(R.string.share_content_im_category_search_content);
            }
            else if (ShareType.Link == mShareType)
            {
                content = getSafeString(R.string.share_content_im_link_content);
            }
            else if (ShareType.Lottery == mShareType)
            {
                content = getSafeString(R.string.share_content_im_lottery_content);
            }
            else if (ShareType.CnyGame == mShareType)
            {
                // Same order as the email path: fill the source, then wrap in the redirect URL.
                url = String.format(url, mShareSource);
                url = urlViaRedirect(url);
                content = getSafeString(R.string.share_content_im_cnygame_content);

            }
            else if (ShareType.InviteFriend == mShareType)
            {
                content = getSafeString(R.string.share_content_im_invite_friend);

            } else if (ShareType.ThankfulGame2020 == mShareType)
            {
                // The 2020 game uses its own template, filled below with the redirected URL.
                content = getSafeString(R.string.thankful_game_2020_share_message_format);
                url = urlViaRedirect(url);
            }
            else if (ShareType.RestaurantShare == mShareType) {
                content = getSafeString(R.string.share_content_im_takeaway_content);
            }
            else if (ShareType.ExpressProduct == mShareType) {
                content = getSafeString(R.string.share_content_im_express_content);
            }
            else if (ShareType.LiveShowDeepLinkUrl == mShareType) {
                if (mLiveShareType == ILiveShowView.ShareType.VOD) {
                    content = getSafeString(R.string.share_content_live_show_deeplink_url_vod);
                } else if (mLiveShareType == ILiveShowView.ShareType.REPLAY) {
                    content = getSafeString(R.string.share_content_live_show_deeplink_url_replay);
                } else {
                    content = getSafeString(R.string.share_content_live_show_deeplink_url);
                }
            }
        }

        String shareCopy = "";
        // Cart text replaces each <br> in the promotion message with a newline because IM text is
        // plain; the signed-in template also gets the user name as its first argument.
        if (ShareType.CartShare == mShareType)
        {
            if (HKTVLib.isLoggedIn())
            {
                String userName = TokenUtils.getInstance().getOCCTokenPackage().getOCCUserName();
                shareCopy = OCCSystemLocalization.SHARING_PROMOTION_MESSAGE.replace("<br>", "\n");

                content = String.format(getSafeString(R.string.share_content_im_cart_content), userName, mShareUrl, shareCopy);
            }
            else
            {
                shareCopy = OCCSystemLocalization.SHARING_PROMOTION_MESSAGE.replace("<br>", "\n");

                content = String.format(getSafeString(R.string.share_content_im_cart_anonymous_content), mShareUrl, shareCopy);
            }
        }
        else if (mShareType == ShareType.Link ||
                mShareType == ShareType.Lottery ||
                mShareType == ShareType.CnyGame ||
                mShareType == ShareType.InviteFriend ||
                mShareType == ShareType.ThankfulGame2020)
        {
            // These templates take only the URL; CnyGame and ThankfulGame2020 receive the
            // redirected one built above.
            content = String.format(content, url);
        } else if (mShareType == ShareType.EcoMart) {
            content = mShareName + "\n" + url;
        } else if (mShareType == ShareType.KOC) {
            content = mShareName + "\n" + url;
        } else if (mShareType == ShareType.LuckyDraw) {
            content = mShareName + "\n" + url;
        }
        else if (ShareType.ProductShare == mShareType)
        {
            shareCopy = OCCSystemLocalization.SHARING_PROMOTION_MESSAGE.replace("<br>", "\n");

            content = String.format(content, mShareName, mShareUrl, shareCopy);
        }
        else if (ShareType.ProductQNAShare == mShareType)
        {
            shareCopy = OCCSystemLocalization.SHARING_PROMOTION_MESSAGE.replace("<br>", "\n");

            content = String.format(content, mShareName, mShareUrl, shareCopy);
        }
        else if (ShareType.LiveDetails == mShareType)
        {
            // Falls back from the title to the promo code to the bare URL, each shown above the
            // URL when present.
            if (!StringUtils.isNullOrEmpty(mShareName)) {
                content = mShareName + "\n" + mShareUrl;
            }
            else if (!StringUtils.isNullOrEmpty(mShareEmailTitle)) {
                content = mShareEmailTitle + "\n" + mShareUrl;
            }
            else {
                content = mShareUrl;
            }   
        }
        else if (ShareType.LiveShow == mShareType)
        {
            // Live show shares send the URL with no other text.
            content = mShareUrl;
        }
        else
        {
            // The remaining types format the name and URL; a null type formats "" and sends an
            // empty message.
            content = String.format(content, mShareName, mShareUrl);
        }

        // Logs the full outgoing text at debug level.
        LogUtils.d(TAG, content);

        try
        {
            // sentIntent calls startActivityForResult, which throws ActivityNotFoundException when
            // the package has no matching activity; the catch then opens the store page for the
            // package, and a toast is shown if that also fails.
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(packageName);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            sentIntent(intent);
        }
        catch (ActivityNotFoundException ex)
        {
            try
            {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                sentIntent(intent);
            }
            catch (ActivityNotFoundException exx)
            {
                if (getActivity() != null) {
                    ToastUtils.showLong(getSafeString(R.string.share_application_notfound));
                }
            }
        }
    }

    /**
     * Builds text only for InviteFriend and CnyGame and returns without opening anything for other
     * types; the SMS button is added only by SmsAudiences, which initialLayout uses just for these
     * two.
     */
    private void sendSms()
    {
        String content = "";
        if (ShareType.InviteFriend == mShareType)
        {
            content = getSafeString(R.string.share_content_im_invite_friend);
            content = String.format(content, mShareUrl);
        }
        else if (ShareType.CnyGame == mShareType)
        {
            String url = String.format(mShareUrl, mShareSource);
            url = urlViaRedirect(url);
            content = getSafeString(R.string.share_content_im_cnygame_content);
            content = String.format(content, url);
        }
        else
        {
            return;
        }

        // Null when no default SMS app is set; the intent is then left implicit.
        String defaultSmsPkgName = Telephony.Sms.getDefaultSmsPackage(getActivity());

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        // Recipient for the SMS app; it is null unless inviteFriend supplied a number.
        sendIntent.putExtra("address", mShareToPhone);

        if (defaultSmsPkgName != null)
        {
            sendIntent.setPackage(defaultSmsPkgName);
        }
        // Calls startActivity directly, not sentIntent, so it needs an attached activity.
        getActivity().startActivity(sendIntent);
    }

    /**
     * Copies plain URL for most types; CnyGame and ThankfulGame2020 copy the redirected URL,
     * Restaurant, Express and LiveShowDeepLinkUrl copy a template filled with name and URL, and
     * MgmPromotionShare copies the promo code followed by the download link.
     */
    private void copyClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        String url = mShareUrl;
        if (ShareType.CnyGame == mShareType) {
            url = String.format(url, mShareSource);
            url = urlViaRedirect(url);
        } else if (ShareType.ThankfulGame2020 == mShareType) {
            url = urlViaRedirect(url);
        } else if (mShareType == ShareType.RestaurantShare) {
            url = String.format(getSafeString(R.string.share_content_clipboard_content), mShareName, url);
        } else if (mShareType == ShareType.ExpressProduct) {
            url = String.format(getSafeString(R.string.share_content_clipboard_express_content), mShareName, url);
        } else if (mShareType == ShareType.MgmPromotionShare) {
            url = mShareDescription + "\n\n" + "http://www.shop.example/downloadapp";
        } else if (mShareType == ShareType.LiveShowDeepLinkUrl) {
            if (mLiveShareType == ILiveShowView.ShareType.REPLAY) {
                url = String.format(getSafeString(R.string.share_content_live_show_deeplink_url_replay), mShareName, url);
            } else if (mLiveShareType == ILiveShowView.ShareType.VOD) {
                url = String.format(getSafeString(R.string.share_content_live_show_deeplink_url_vod), mShareName, url);
            } else {
                url = String.format(getSafeString(R.string.share_content_live_show_deeplink_url), mShareName, url);
            }
            
        }
        // mShareName becomes the clip's label and may be null for types whose setter does not set
        // it.
        ClipData clip = ClipData.newPlainText(mShareName, url);
        clipboard.setPrimaryClip(clip);
        if (getActivity() != null) {
            ToastUtils.showLong(getSafeString(R.string.share_copy_link_copied));
        }
    }

    private String urlViaRedirect(String url)
    {
        try
        {
            String encodedUrl = URLEncoder.encode(url, URL_ENCODE_CHARSET);
            return HKTV_REDIRECT_URL + encodedUrl;
        }
        catch (UnsupportedEncodingException e)
        {
            return url;
        }
    }

    /**
     * Appends with "&" when the URL already contains "?", else starts a query. For shareCnyGame's
     * call, the medium argument "cny_dailyrewards" lands in utm_campaign and the campaign argument
     * "sharing_cny" in utm_medium, following the template's positions.
     */
    private String addUtmToUrl(String url, String source, String medium, String campaign)
    {
        String resultUrl = url;
        if (resultUrl.contains("?"))
        {
            resultUrl += "&";
        }
        else
        {
            resultUrl += "?";
        }
        resultUrl += String.format(UTM_PARAMS, source, medium, campaign);
        return resultUrl;
    }

    /**
     * Starts the intent with request code 0 when attached and drops it silently otherwise;
     * ActivityNotFoundException still reaches the callers' catch blocks.
     */
    private void sentIntent(final Intent intent)
    {
        if (this.getActivity() != null)
        {
            this.getActivity().startActivityForResult(intent, 0);
        }
    }
}
