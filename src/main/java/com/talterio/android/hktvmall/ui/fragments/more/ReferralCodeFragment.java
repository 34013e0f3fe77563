/*
 * Shows the signed-in user's referral code and lets them share it. Once the fragment is ready it
 * makes sure the user is logged in, then calls the referral coupon code API. The API listener
 * stores the result in mReferralCode and mCode and calls drawLayout. drawLayout chooses between
 * the code block and the no-code message, then builds the share button row from the static
 * Audiences list. A button press comes back as an index; buttonClick turns it into a tag and sends
 * it to the Facebook, messaging-app, email or clipboard handler, and each handler reads the stored
 * ReferralCode.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.WebDialog;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.talterio.android.hktvlib.bg.api.occ.OCCReferralCouponCodeAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ReferralCode;
import com.talterio.android.hktvlib.bg.objects.occ.ReferralCodeBanner;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.sharebutton.Audience;
import com.talterio.android.hktvmall.ui.views.hktv.sharebutton.ShareButtonHelper;

import java.util.ArrayList;

public class ReferralCodeFragment extends HKTVInternetFragment{
    private static final String TAG = "ReferralCodeFragment";
    private static final String GA_SCREENNAME = "referral_code";

    /**
     * Tags for the share targets. buttonClick compares an Audience's tag against these values, so
     * each one must stay distinct from the others.
     */
    private static int AudienceFacebook = 100;
    private static int AudienceFacebookMessage = 101;
    private static int AudienceWhatsapp = 102;
    private static int AudienceLine = 103;
    private static int AudienceWeChat = 104;
    private static int AudienceMail = 105;
    private static int AudienceLink = 106;

    /**
     * The download link added after the message in email and messaging-app shares. The Facebook
     * paths use LINK_TO_SHARE_FB instead, both as the content URL and as the suffix of the quote.
     */
    private static final String LINK_TO_SHARE = "https://www.shop.example/downloadapp";
    private static final String LINK_TO_SHARE_FB = "http://www.shop.example/";

    /**
     * Each Audience holds an icon resource id, a label string, a tag, a target app package (null
     * where the share does not go to a named app) and an analytics source label. ShareButtonHelper
     * draws the buttons from these.
     */
    private static Audience Facebook = new Audience(2131233515, R.string.referralcode_facebook_text, AudienceFacebook,null, GAUtils.kSourceLabel_Facebook);
    private static Audience FacebookMessage = new Audience(2131233516, R.string.referralcode_facebook_message_text, AudienceFacebookMessage,"com.facebook.orca", GAUtils.kSourceLabel_FacebookMessenger);
    private static Audience Whatsapp = new Audience(2131233520, R.string.referralcode_whatsapp_text, AudienceWhatsapp,"com.whatsapp", GAUtils.kSourceLabel_Whatsapp);

    private static Audience Line = new Audience(2131233517, R.string.referralcode_line_text, AudienceLine,"jp.naver.line.android", GAUtils.kSourceLabel_Line);
    private static Audience WeChat = new Audience(2131233519, R.string.referralcode_wechat_text, AudienceWeChat,"com.tencent.mm", GAUtils.kSourceLabel_WeChat);
    private static Audience Mail = new Audience(2131233518, R.string.referralcode_email_text, AudienceMail,null, GAUtils.kSourceLabel_Email);
    private static Audience Link = new Audience(2131233514, R.string.referralcode_link_text, AudienceLink,null, GAUtils.kSourceLabel_CopyLink);

    /**
     * Order matters here. ShareButtonHelper reports a pressed button by its position, and
     * buttonClick looks that position up in this list, so index 0 is Facebook and index 6 is copy
     * link. The instance initializer of the anonymous subclass fills the list once, when the class
     * loads.
     */
    private static ArrayList<Audience> Audiences = new ArrayList<Audience>() {
        {
            add(Facebook);
            add(FacebookMessage);
            add(Whatsapp);
            add(Line);
            add(WeChat);
            add(Mail);
            add(Link);
        }
    };

    /**
     * Created in onCreateView. drawLayout and the button listener depend on it, so drawLayout must
     * not run before the view exists.
     */
    private ShareButtonHelper mShareButtonHelper;

    /**
     * Read only once, when onCreateView copies it into the title view. setTitle must be called
     * before the view is created; a later call does not change what is shown.
     */
    private String mTitle;
    private LinearLayout mLayout;
    private HKTVTextView mTitleTv;
    private HKTVTextView mNoCodeText;
    private HKTVTextView mCodeText;
    private HKTVTextView mTncDetail;
    private HKTVTextView mDescriptionText1;

    private ImageView mBannerImage;
    private LinearLayout mButtonsLayout;
    /**
     * Stays null until the API succeeds with a non-null result. drawLayout treats null or empty as
     * "no code", which disables every share button.
     */
    private String mCode;

    /**
     * The full API result. sendEmail, sendFacebook and sendIM return at once while this is null,
     * so pressing those buttons before the load does nothing.
     */
    private ReferralCode mReferralCode;
    private View mReferralCodeBlock;

    private View mReferralCountBlock;
    private HKTVTextView mReferralCountText;
    private HKTVTextView mReferralCountTimeText;
    private HKTVTextView mReferralTncRemarkText;

    private OverlayBackButton mOverlayBackButton;
    private OverlayCloseButton mOverlayCloseButton;

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // The progress bar stays on until getCode's listener or a cancelled login turns it off.
        setProgressBar(true);
        if(HKTVLib.isLoggedIn()){
            getCode();
        } else {
            LoginFragment fragment = new LoginFragment();
            fragment.setMode(6);
            fragment.setListener(new LoginFragment.Listener() {
                @Override
                public void onLoggedIn() {
                    // Pops the login fragment with the slide-down animation before the referral
                    // code is requested.
                    FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    getCode();
                }

                @Override
                public void onCancel() {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    setProgressBar(false);
                }

                @Override
                public void onExit() {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    setProgressBar(false);
                }
            });
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
        // The screen ping is sent right away on both paths; it does not wait for the login or the
        // fetch.
        GTMUtils.pingScreen(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referralcode, container, false);

        mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton = (OverlayBackButton) view.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button pops the menu overlay container, not the logon container that
                // the login and detail screens use.
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER);
            }
        });

        mTitleTv = (HKTVTextView) view.findViewById(R.id.tvTitle);
        mLayout = (LinearLayout) view.findViewById(R.id.llMain);
        mBannerImage = view.findViewById(R.id.ivBanner);
        mDescriptionText1 =  view.findViewById(R.id.tvDescription1);
        mTncDetail = (HKTVTextView) view.findViewById(R.id.tvTncInfo);
        mReferralCodeBlock = view.findViewById(R.id.llReferralCodeBlock);
        mReferralCountBlock = view.findViewById(R.id.llReferralCountBlock);
        mCodeText = (HKTVTextView) view.findViewById(R.id.tvCode);
        mNoCodeText =  view.findViewById(R.id.tvNoCode);
        mReferralCountText = view.findViewById(R.id.tvReferralCount);
        mReferralCountTimeText = view.findViewById(R.id.tvReferralCountTime);
        mReferralTncRemarkText = view.findViewById(R.id.tvReferralTncRemark);
        mButtonsLayout = view.findViewById(R.id.llShareButtons);

        mTitleTv.setText(mTitle);

        mShareButtonHelper = new ShareButtonHelper();
        mShareButtonHelper.setShareContainerLayout(R.layout.element_sharebuttoncontainer_layout_sharecode);
        // The helper reports the pressed button's position. That position is passed on to
        // buttonClick, which maps it through Audiences.
        mShareButtonHelper.setListener(new ShareButtonHelper.Listener() {
            @Override
            public void onButtonClick(int index) {
                buttonClick(index);
            }
        });

        // The T&C label is rendered as HTML and underlined. Its click opens viewDetail in a web
        // view. The banner click below sends the same clickThroughUrl through the deeplink parser,
        // with the external browser allowed.
        mTncDetail.setUseHTMLFormat(true);
        mTncDetail.setPaintFlags(mTncDetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTncDetail.setText(getString(R.string.referral_code_lbl_info));
        mTncDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDetail();
                Activity activity = getActivity();
                if(activity != null){
                    GTMUtils.pingEvent(activity, "Account", "Code_Sharing", "Detail", 0);
                 }
            }
        });

        mBannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the load finishes, or with no banner or no URL, does nothing.
                if(mReferralCode != null && mReferralCode.banner != null){
                    String destination = mReferralCode.banner.clickThroughUrl;
                    if(!TextUtils.isEmpty(destination)){
                        DeeplinkParser parser = DeeplinkParser.Parse(destination);
                        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                    }
                }
            }
        });

        mLayout.setVisibility(View.GONE);
        return view;
    }

    public void setTitle(String title){
        this.mTitle = title;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser == true){
            Activity act = getActivity();
            if(act != null){
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Each call creates a fresh API instance. Both callbacks clear the progress bar and end in
     * drawLayout. On an exception the fields are left as they were, so on a first load drawLayout
     * takes the no-code path and repeats the unexpected-error text set here.
     */
    private void getCode(){
        OCCReferralCouponCodeAPI api = new OCCReferralCouponCodeAPI();
        api.setListener(new OCCReferralCouponCodeAPI.Listener() {
            @Override
            public void onException(Exception e) {
                LogUtils.d(TAG, e.toString());
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                mTncDetail.setVisibility(View.GONE);
                mDescriptionText1.setText(R.string._common_unexpected_error);
                drawLayout();
            }

            @Override
            public void onSuccess(ReferralCode referralcode) {
                // A null result leaves mCode and mReferralCode unchanged. On a first load
                // drawLayout then shows the no-code state with an empty message and the generic
                // error description.
                if(referralcode != null){
                    LogUtils.d(TAG, StringUtils.getValue(referralcode.code));
                    mReferralCode = referralcode;
                    mCode = referralcode.code;
                }
                setProgressBar(false);
                drawLayout();
            }
        });


        api.get();
    }

    /**
     * An index past the end of the list is ignored. Each branch runs its share action and then
     * sends an analytics event with a fixed label. For example, index 3 gives Audiences.get(3),
     * which is Line with tag 103, so sendIM runs with that app's package.
     */
    private void buttonClick(int index){
        if(index >= Audiences.size()){
            return;
        }
        int tag = Audiences.get(index).tag;
        if(tag == AudienceFacebook){
            sendFacebook(false);
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Facebook", 0);
        } else if(tag == AudienceFacebookMessage){
            sendFacebook(true);
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Messenger", 0);
        } else if(tag == AudienceWhatsapp){
            // These package names match the ones given in the matching Audience definitions above.
            sendIM("com.whatsapp", true);
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Whatsapp", 0);
        } else if(tag == AudienceLine){
            sendIM("jp.naver.line.android", true);
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Line", 0);
        } else if(tag == AudienceWeChat){
            sendIM("com.tencent.mm", false);
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "WeChat", 0);
        } else if(tag == AudienceMail){
            sendEmail();
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Email", 0);
        } else if(tag == AudienceLink){
            copyClipboard();
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "CopyLink", 0);
        }
    }

    /**
     * noCode is true when mCode is null or empty. Otherwise the code is shown in brackets, so
     * "ABC123" appears as "[ ABC123 ]".
     */
    private void drawLayout(){
        boolean noCode = TextUtils.isEmpty(mCode);
        mLayout.setVisibility(View.VISIBLE);

        if(noCode){
            mNoCodeText.setText(mReferralCode == null ? "" : mReferralCode.errorMsg);
            mReferralCodeBlock.setVisibility(View.GONE);
            mReferralCountBlock.setVisibility(View.GONE);
            mNoCodeText.setVisibility(View.VISIBLE);
        } else {
            mCodeText.setText(String.format("[ %s ]", mCode));
            mReferralCodeBlock.setVisibility(View.VISIBLE);
            mNoCodeText.setVisibility(View.GONE);
            // The count block appears only when the MGM_REFERRAL flag is on, a result exists and
            // successfulCount is above zero. A count of 0 hides it.
            if(HKTVmallHostConfig.MGM_REFERRAL && mReferralCode != null){
                int successfulCount = mReferralCode.successfulCount;
                if(successfulCount > 0) {
                    mReferralCountText.setText(getString(R.string.referral_code_lbl_count, successfulCount));
                    mReferralCountTimeText.setText(getString(R.string.referral_code_lbl_count_time, mReferralCode.lastUpdateDate));
                    // The time line is formatted even when lastUpdateDate is empty, but it is
                    // hidden in that case. The remark line below follows the same rule.
                    mReferralCountTimeText.setVisibility(TextUtils.isEmpty(mReferralCode.lastUpdateDate) ? View.GONE : View.VISIBLE);
                    mReferralTncRemarkText.setText(mReferralCode.successRemarks);
                    mReferralTncRemarkText.setVisibility(TextUtils.isEmpty(mReferralCode.successRemarks) ? View.GONE : View.VISIBLE);
                    mReferralCountBlock.setVisibility(View.VISIBLE);
                } else {
                    mReferralCountBlock.setVisibility(View.GONE);
                }
            } else {
                mReferralCountBlock.setVisibility(View.GONE);
            }
        }

        // The generic error description is used only when there is no code and also no server
        // error message. When the server sent an errorMsg, that message is shown in mNoCodeText
        // and the banner section below is still filled in.
        if(noCode && (mReferralCode == null || TextUtils.isEmpty(mReferralCode.errorMsg))){
            mTncDetail.setVisibility(View.GONE);
            mDescriptionText1.setText(R.string._common_unexpected_error);
            mDescriptionText1.setVisibility(View.VISIBLE);
        } else {
            if (mReferralCode != null) {
                // The banner image loads whenever a result exists, even when it carries no code.
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(mReferralCode.getBannerUrl()), mBannerImage);
                ReferralCodeBanner referralCodeBanner = mReferralCode.banner;
                if(referralCodeBanner != null){
                    mDescriptionText1.setText(referralCodeBanner.name);
                    // The T&C link is shown only when the banner has a clickThroughUrl, the same
                    // condition that viewDetail checks.
                    mTncDetail.setVisibility(TextUtils.isEmpty(mReferralCode.banner.clickThroughUrl) ? View.GONE : View.VISIBLE);
                    mDescriptionText1.setVisibility(View.VISIBLE);
                } else {
                    mDescriptionText1.setVisibility(View.GONE);
                    mTncDetail.setVisibility(View.GONE);
                }
            }
        }
        // Buttons are drawn in every case but disabled when there is no code. They are built from
        // Audiences in list order, so their indices line up with buttonClick.
        mShareButtonHelper.setDisableAll(noCode);
        View buttonView = mShareButtonHelper.drawButtons(getActivity(), Audiences);
        mButtonsLayout.addView(buttonView);

    }

    /**
     * The subject comes from getName and the body from shareMsg. Joining the Spanned from
     * Html.fromHtml with a String keeps only its plain text, so the body is the message with tags
     * removed, a space, then the download link. A null message becomes an empty string.
     */
    private void sendEmail(){
        if(mReferralCode == null){
            return;
        }
        String title = mReferralCode.getName();
        String msg = mReferralCode.shareMsg;
        try{
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msg == null ? "" : msg) + " " + LINK_TO_SHARE);
            // Shows a chooser with the title "Email:". If startActivityForResult throws
            // ActivityNotFoundException, a "not found" toast is shown, but only while the fragment
            // is still attached.
            Intent target = Intent.createChooser(intent, "Email:");
            sentIntent(target);
        } catch (ActivityNotFoundException e){
            if(getActivity() != null){
                ToastUtils.showLong(getSafeString(R.string.share_application_notfound));
            }
        }
    }

    /**
     * FaceBookUtils.switchToShareId runs before any content is built. Messenger uses MessageDialog
     * and shows a toast when it cannot show. A feed share uses ShareDialog when available and
     * otherwise falls back to a WebDialog feed built from name, link, description and picture
     * parameters, each added only when not empty.
     */
    private void sendFacebook(final boolean isMessenger){
        if(mReferralCode == null){
            return;
        }
        FaceBookUtils.switchToShareId();

        String title = mReferralCode.getName();
        String msg = mReferralCode.shareMsg;
        String imageUrl = OCCUtils.getImageLink(mReferralCode.getBannerUrl());

        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        if (!StringUtils.isNullOrEmpty(LINK_TO_SHARE_FB)) {
            builder.setContentUrl(Uri.parse(LINK_TO_SHARE_FB));
        }
        if (!StringUtils.isNullOrEmpty(msg)) {
            // The quote is the message followed by the Facebook link. It is left out when the
            // message is empty, so the share then carries only the URL.
            builder.setQuote(msg + " " + LINK_TO_SHARE_FB);
        }
        if (isMessenger) {
            if (MessageDialog.canShow(ShareLinkContent.class)) {
                MessageDialog.show(getActivity(), builder.build());
            } else {
                if(getActivity() != null){
                    ToastUtils.showLong(getSafeString(R.string.share_application_notfound));
                }
            }
        } else {
            if(ShareDialog.canShow(ShareLinkContent.class)){
                ShareDialog.show(getActivity(), builder.build());
            } else {
                Bundle params = new Bundle();
                params.putString("name", title);
                if (!StringUtils.isNullOrEmpty(LINK_TO_SHARE_FB)) {
                    params.putString("link", LINK_TO_SHARE_FB);
                }
                if (!StringUtils.isNullOrEmpty(msg)) {
                    params.putString("description", msg);
                }
                if (!StringUtils.isNullOrEmpty(imageUrl)) {
                    params.putString("picture", imageUrl);
                }
                WebDialog feedDialog = (new WebDialog.Builder(getActivity(), (String) null, params))
                    .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                        @Override
                        public void onComplete(Bundle values, FacebookException error) {
                            // Every outcome is only logged; the user gets no feedback from this
                            // callback.
                            if (error == null) {
                                // A post id is returned only when the story was posted
                                final String postId = values.getString("post_id");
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
                    })
                    .build();
                feedDialog.show();
            }
        }
    }

    /**
     * The intent is aimed at one package, so only that app can receive it. If the app cannot be
     * resolved, startActivityForResult throws ActivityNotFoundException and the app's store page
     * is opened instead. If that also fails, a toast is shown while the fragment is attached.
     */
    private void sendIM(String packageName, boolean isChinese){
        if(mReferralCode == null){
            return;
        }
        String msg = mReferralCode.shareMsg;
        try{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(packageName);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, msg + " " + LINK_TO_SHARE);
            sentIntent(intent);
        } catch (ActivityNotFoundException e){
            // App not installed: open its store page instead
            try {
                sentIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e1){
                if(getActivity() != null){
                    ToastUtils.showLong(getSafeString(R.string.share_application_notfound));
                }
            }
        }
    }

    /**
     * Does nothing when the fragment is detached. ActivityNotFoundException is not caught here; it
     * reaches the catch blocks in the callers.
     */
    private void sentIntent(Intent intent){
        Activity activity = getActivity();
        if(activity != null) {
            getActivity().startActivityForResult(intent, 0);
        }
    }

    /**
     * Copies only the bare mCode string, with no link, under the clip label "%s", then confirms
     * with a toast. A detached fragment returns before the clipboard service is read.
     */
    private void copyClipboard(){
        if(getActivity() == null){
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("%s", mCode);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showLong(getSafeString(R.string.referralcode_share_copied));
    }

    /**
     * Does nothing without a banner or a clickThroughUrl. Otherwise the URL is made absolute with
     * UrlUtils and opened in a general-mode web view with the detail title and an empty icon. That
     * web view is pushed onto the logon container.
     */
    private void viewDetail() {
        if(mReferralCode != null && mReferralCode.banner != null){
            if(!StringUtils.isNullOrEmpty(mReferralCode.banner.clickThroughUrl)){
                String clickThroughUrl = UrlUtils.getFullUrl(mReferralCode.banner.clickThroughUrl);
                String tmpTitle = getSafeString(R.string.referralcode_detail_title);
                String tmpIcon = "";
                UniversalWebViewFragment merchantPromotionFragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_GENERAL, clickThroughUrl, tmpTitle,tmpIcon);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, merchantPromotionFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        }
    }
}
