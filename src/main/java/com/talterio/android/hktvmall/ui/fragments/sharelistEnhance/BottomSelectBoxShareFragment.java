/*
 * Shows a bottom sheet of share buttons for a shared list whose id arrives in the fragment
 * arguments, and sends a link built from that id to the chosen target. onCreateView binds the
 * views, reads the id in getBundle, then initView builds the link and hands the static Audiences
 * list to a ShareButtonHelper, whose click callback passes a position back to buttonClick.
 * buttonClick maps that position to the audience's tag, routes to a Facebook SDK dialog, a
 * package-targeted send intent, an email chooser or the clipboard, and then pings a GTM event. The
 * id and link fields are shared state, so getBundle must run before initView, and initView before
 * any click.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.internal.WebDialog;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.sharebutton.Audience;
import com.talterio.android.hktvmall.ui.views.hktv.sharebutton.ShareButtonHelper;

import java.util.ArrayList;

import com.facebook.share.model.ShareLinkContent;

import com.facebook.share.widget.ShareDialog;
import com.facebook.share.widget.MessageDialog;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

public class BottomSelectBoxShareFragment extends HKTVFragment {
    private final static String TAG = "BottomSelectBoxShareFragment";
    View v;
    /**
     * Filled from BUNDLE_SHARE_URL; if the arguments exist but lack that key, Bundle.getString
     * yields null and the link ends in sharelist/null.
     */
    String id = "";
    String link = "";
    String imgPath = "";
    String desc = "";
    String title = "";

    public static String BUNDLE_SHARE_URL = "BUNDLE_SHARE_URL";

    /**
     * buttonClick compares each Audience's tag with these values to pick a share route, so the
     * values must stay distinct.
     */
    private static int AudienceFacebook = 100;
    private static int AudienceFacebookMessage = 101;
    private static int AudienceWhatsapp = 102;
    private static int AudienceLine = 103;
    private static int AudienceWeChat = 104;
    private static int AudienceMail = 105;
    private static int AudienceLink = 106;

    private static Audience Facebook = new Audience(2131233515, R.string.referralcode_facebook_text, AudienceFacebook, null, GAUtils.kSourceLabel_Facebook);
    /**
     * The fourth argument matches the package that buttonClick passes to sendIM for the same tag;
     * it is null for the Facebook, mail and link entries.
     */
    private static Audience FacebookMessage = new Audience(2131233516, R.string.referralcode_facebook_message_text, AudienceFacebookMessage, "com.facebook.orca", GAUtils.kSourceLabel_FacebookMessenger);
    private static Audience Whatsapp = new Audience(2131233520, R.string.referralcode_whatsapp_text, AudienceWhatsapp, "com.whatsapp", GAUtils.kSourceLabel_Whatsapp);
    private static Audience Line = new Audience(2131233517, R.string.referralcode_line_text, AudienceLine, "jp.naver.line.android", GAUtils.kSourceLabel_Line);
    private static Audience WeChat = new Audience(2131233519, R.string.referralcode_wechat_text, AudienceWeChat, "com.tencent.mm", GAUtils.kSourceLabel_WeChat);
    private static Audience Mail = new Audience(2131233518, R.string.referralcode_email_text, AudienceMail, null, GAUtils.kSourceLabel_Email);
    private static Audience Link = new Audience(2131233514, R.string.shared_list_mylist_detail_copy, AudienceLink, null, GAUtils.kSourceLabel_CopyLink);

    /**
     * The order here is the button order: the helper reports a position and buttonClick indexes
     * this list with it, so 0 is Facebook, 3 is mail and 6 is Line. Static initializers run in
     * textual order, so this block must stay below the Audience fields, or the getters would add
     * nulls.
     */
    private static ArrayList<Audience> Audiences = new ArrayList<Audience>() {{
        add(getFacebookAudience());
        add(getFacebookMessageAudience());
        add(getWhatsappAudience());
        add(getMailAudience());
        add(getWeChatAudience());
        add(getLinkAudience());
        add(getLineAudience());
    }};
    @Override
    public String getGAScreenName() {
        return null;
    }
    @BindView(R.id.llShareButtons)
    LinearLayout llShare;

    private ShareButtonHelper mShareButtonHelper;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated and bound before initView, because initView adds the buttons
        // to llShare.
        v = inflater.inflate(R.layout.fragment_bottom_select_box_share, container, false );
        ButterKnife.bind(this, v);
        getBundle();
        initView();
        return v;

    }
    @OnClick(R.id.iv_bottom_select_box_close)
    public void closeView(){
        // Closes the container this fragment was opened in, and does nothing when no bundle or
        // container is found.
        FragmentUtils.FragmentBundle target = FragmentUtils.findFragmentBundle(this);
        if (target != null && target.getContainer() != null) {
            target.getContainer().close();
        }
    }
    /**
     * Giving this view a click listener makes it clickable, so taps on it are consumed instead of
     * reaching the views beneath it.
     */
    @OnClick(R.id.rlSelectBoxShare)
    public void backgroundOnClick(){

    }
    public void getBundle(){
        Bundle bundle=this.getArguments();
        if (bundle!=null){
            id = bundle.getString(BUNDLE_SHARE_URL);
        }
    }
    public void initView(){
        // No separator is inserted between the scheme and the base URL, so both constants must
        // supply their own; with id abc123 the link is the scheme, then the base URL, then
        // sharelist/abc123.
        link = String.format("%s%ssharelist/%s", HKTVLibHostConfig.OCC_SCHEME, HKTVLibHostConfig.OCC_BASE_URL, id);
        desc = String.format(getSafeString(R.string.shared_list_mylist_detail_share_msg), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserName());

        mShareButtonHelper = new ShareButtonHelper();
        mShareButtonHelper.setShareContainerLayout(R.layout.element_sharebuttoncontainer_layout_sharecode);
        // The helper reports only a position, which buttonClick resolves against the same
        // Audiences list passed to drawButtons.
        mShareButtonHelper.setListener(new ShareButtonHelper.Listener() {
            @Override
            public void onButtonClick(int position) {
                buttonClick(position);
            }
        });
        mShareButtonHelper.setDisableAll(false);
        View shareButtonsLayout = mShareButtonHelper.drawButtons(getActivity(), Audiences);
        llShare.addView(shareButtonsLayout);
    }
    private void buttonClick(int position) {
        // Ignores positions past the end of the list.
        if (position >= Audiences.size()) {
            return;
        }

        int tag = Audiences.get(position).tag;
        // This check stands outside the else-if chain below, but since the tags are distinct, at
        // most one branch runs for a click.
        if (tag == AudienceFacebook) {
            sendFacebook(false);
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Facebook", 0L);
        }
        if (tag == AudienceFacebookMessage) {
            sendFacebook(true);
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Messenger", 0L);
        } else if (tag == AudienceWhatsapp) {
            sendIM("com.whatsapp", true);
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Whatsapp", 0L);
        } else if (tag == AudienceLine) {
            sendIM("jp.naver.line.android", true);
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Line", 0L);
        } else if (tag == AudienceWeChat) {
            sendIM("com.tencent.mm", false);
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "WeChat", 0L);
        } else if (tag == AudienceMail) {
            sendEmail();
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Email", 0L);
        } else if (tag == AudienceLink) {
            copyClipboard();
            GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "CopyLink", 0L);
        }
    }
    private void copyClipboard() {
        if (getActivity() == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's label; the copied text is link.
        ClipData clipData = ClipData.newPlainText("%s", link);
        clipboard.setPrimaryClip(clipData);

        // The confirmation toast reuses the string that labels the copy button.
        ToastUtils.showLong(getSafeString(R.string.shared_list_mylist_detail_copy));
    }

    /**
     * The Audiences initializer calls these getters to return the shared static instances.
     */
    static Audience getFacebookAudience() {
        return Facebook;
    }

    static Audience getFacebookMessageAudience() {
        return FacebookMessage;
    }

    static Audience getLineAudience() {
        return Line;
    }

    static Audience getLinkAudience() {
        return Link;
    }

    static Audience getMailAudience() {
        return Mail;
    }

    static Audience getWeChatAudience() {
        return WeChat;
    }

    static Audience getWhatsappAudience() {
        return Whatsapp;
    }
    private void sendEmail() {
        // Signed-in users get a subject containing their OCC user name; everyone else gets the
        // anonymous subject.
        String subject = HKTVLib.isLoggedIn() ?
                String.format(getSafeString(R.string.share_content_mylist_subject), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserName()) :
                getSafeString(R.string.share_content_mylist_anonymous_subject);
        String content = String.format(getSafeString(R.string.share_content_mylist_content), id);
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            // Concatenating the Spanned values from Html.fromHtml with + turns them into plain
            // strings. The body is therefore the rendered content, a space, the link, and then the
            // rendered promotion message.
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(content) + " " + link + Html.fromHtml(OCCSystemLocalization.SHARING_PROMOTION_MESSAGE));
            // The chooser lets the user pick any app that accepts text/html sends; if none can
            // handle it, the toast below is shown.
            sentIntent(Intent.createChooser(emailIntent, "Email:"));
        } catch (android.content.ActivityNotFoundException ex) {
            if ( getActivity() != null ) {
                ToastUtils.showLong(getSafeString(R.string.share_application_notfound));
            }
        }
    }
    private void sendFacebook(boolean sendMsg) {
        // The Facebook app id used for sharing is switched before any dialog is built.
        FaceBookUtils.switchToShareId();

        String mLink = link;
        String mTitle = title;
        // imgPath is resolved to a full image URL, which is used only by the web feed fallback.
        String mImgUrl = OCCUtils.getImageLink(imgPath);

        // Link content shared through Messenger or the share dialog
        ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder();

        // An empty link leaves the content URL unset, and the dialogs get content with no URL.
        if (!StringUtils.isNullOrEmpty(mLink)) {
            contentBuilder.setContentUrl(Uri.parse(mLink));
        }

        if (!StringUtils.isNullOrEmpty("")) {
            contentBuilder.setQuote(" " + mLink);
        }

        // A true argument, which buttonClick passes for the Messenger tag, uses ShareDialog. A
        // false argument uses MessageDialog and falls back to the web feed dialog when
        // MessageDialog cannot show.
        if (sendMsg) {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareDialog.show(getActivity(), contentBuilder.build());
            } else {
                // The getActivity check keeps getSafeString and the toast from running after the
                // fragment is detached.
                if ( getActivity() != null ) {
                    ToastUtils.showLong(getSafeString(R.string.share_application_notfound));
                }
            }
        } else {
            if (MessageDialog.canShow(ShareLinkContent.class)) {
                MessageDialog.show(getActivity(), contentBuilder.build());
            } else {
                // Fall back to the feed web dialog
                Bundle params = new Bundle();
                // The name, link and picture keys fill the feed post; a key is omitted when its
                // value is empty.
                params.putString("name", mTitle);

                if (!StringUtils.isNullOrEmpty(mLink)) {
                    params.putString("link", mLink);
                }

                if (!StringUtils.isNullOrEmpty("")) {
                    params.putString("description", "");
                }

                if (!StringUtils.isNullOrEmpty(mImgUrl)) {
                    params.putString("picture", mImgUrl);
                }

                WebDialog feedDialog = (
                        new WebDialog.Builder(getActivity(), null, params))
                        .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                            @Override
                            public void onComplete(Bundle values,
                                                   FacebookException error) {
                                // With no error, a post_id in the result means a post was
                                // published; its absence means the dialog closed without posting.
                                if (error == null) {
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

    private void sendIM(String packageName, boolean isText) {
        // The subject follows the same login rule as sendEmail, and the message text is the
        // subject, a space, the link and then the rendered promotion message.
        String subject = HKTVLib.isLoggedIn() ? String.format(getSafeString(R.string.share_content_mylist_subject), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserName()) :
                getSafeString(R.string.share_content_mylist_anonymous_subject);
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // setPackage limits the send to one app, so when that app is not installed, starting
            // the intent throws ActivityNotFoundException.
            sendIntent.setPackage(packageName);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, subject + " " + link + Html.fromHtml(OCCSystemLocalization.SHARING_PROMOTION_MESSAGE));
            sentIntent(sendIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            try {
                // Falls back to the store page for the same package through a market: URI; if no
                // app handles that either, a toast is shown.
                sentIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (android.content.ActivityNotFoundException exx) {
                if ( getActivity() != null ) {
                    ToastUtils.showLong(getSafeString(R.string.share_application_notfound));
                }
            }
        }
    }
    /**
     * Does nothing when the fragment is detached. The result goes to the host activity under
     * request code 0, not to this fragment.
     */
    private void sentIntent(final Intent msgIntent) {
        if ( getActivity() != null ) {
            getActivity().startActivityForResult(msgIntent, 0);
        }
    }


}
