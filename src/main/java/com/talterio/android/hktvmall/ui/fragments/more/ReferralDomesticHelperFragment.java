/*
 * Shows a referral campaign page. onCreateDelayed fetches the campaign for the code passed to
 * setMgmCampaignCode, and each LiveData emission redraws the page through updateViews as an error
 * message, an expired banner or an active page with the referral code and share buttons. Every
 * share button passes an index into the static Audiences list through buttonClick, which sends a
 * plain-text description plus a fixed share link through Facebook dialogs, an intent aimed at one
 * app, email or the clipboard. Separate LiveData streams for loading state and API failure events
 * drive the progress bar and an error toast. The page-history flag is set in onCreateDelayed and
 * cleared in onDestroy.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.WebDialog;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.MgmPromotionCampaign;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.appinstalled.AppInstalledUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;
import com.talterio.android.hktvmall.ui.viewmodel.promotion.MgmPromotionCampaignViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.sharebutton.Audience;
import com.talterio.android.hktvmall.ui.views.hktv.sharebutton.ShareButtonHelper;

import java.util.ArrayList;

import com.facebook.share.model.ShareLinkContent;

import com.facebook.share.widget.ShareDialog;
import com.facebook.share.widget.MessageDialog;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

public class ReferralDomesticHelperFragment extends LifecycleAwareHKTVInternetFragment {
	/**
	 * Log tag used for API failures, color parse errors and Facebook share results.
	 */
	private static final String TAG = "ReferralDomesticHelperFragment";
	private static final String GA_SCREENNAME = "referral_code";

	/**
	 * Campaign code sent to fetchPromotions; it stays null unless setMgmCampaignCode runs before
	 * onCreateDelayed.
	 */
	private String mMgmCampaignCode;
	/**
	 * Language code read in onCreateView. It is used to look up string resources by name, for the
	 * audience titles and the copy-success toast.
	 */
	private String mLanguageCode;
	/**
	 * Last text passed to copyClipboard, stored even when the fragment has no activity.
	 */
	private String mCopyedMessage;
	private String mTitle;

	RecyclerView mDomesticHelpRv;
	private OverlayCloseButton mOverlayCloseButton;
	private OverlayBackButton mOverlayBackButton;
	private HKTVTextView mTitleTextView;

    // UI
	private TextView mErrorMessageTextView;
	private ScrollView mMainContentLayout;
	private View mBackgroundColorView;
	private ImageView mBannerImageView;
	private TextView mDescriptionTextView;

	private LinearLayout mGoToTncButtonLayout;
	private TextView mGoToTncLabelTextView;

	private TextView mReferralCodeLabelTextView;
	private TextView mReferralCodeTextView;
	private ImageButton mCopyReferralCodeImageButton;

	private ShareButtonHelper mShareButtonHelper;
	private ImageButton mShareToWhatsAppImageButton;
	private ImageButton mShareToWeChatImageButton;
	private ImageButton mShareToFacebookImageButton;
	private ImageButton mShareImageButton;

	private ImageView mPageMiddleDecorationBottomLayerImageView;

	private ImageView mReferralCountSectionDividerImageView;
	private ImageView mReferralCountIconImageView;
	private TextView mReferralCountDescriptionTextView;
	private TextView mReferralCountTextView;

	private ImageView mRewardCountSectionDividerImageView;
	private ImageView mRewardCountIconImageView;
	private TextView mRewardCountDescriptionTextView;
	private TextView mRewardCountTextView;
	private TextView mRewardCountRemarksTextView;
	private Button mGoToRewardPageButton;

	private ImageView mLastUpdateDateSectionDividerImageView;
	private TextView mLastUpdateDateTextView;

    // Model
	private MgmPromotionCampaignViewModel mMgmPromotionCampaignViewModel;
	/**
	 * Latest campaign from the view model. Null means nothing has loaded yet or the campaign is
	 * expired, and every share method returns early in that case.
	 */
	private MgmPromotionCampaign mMgmPromotionCampaign;

	/**
	 * Distinct tag values that buttonClick compares to decide which share path an Audience takes.
	 */
	private static int AudienceFacebook = 100;
	private static int AudienceFacebookMessage = 101;
	private static int AudienceWhatsapp = 102;
	private static int AudienceLine = 103;
	private static int AudienceWeChat = 104;
	private static int AudienceMail = 105;
	private static int AudienceLink = 106;

	/**
	 * Each Audience holds a label string, one of the tags above, an app package (null when the
	 * share doesn't go through one app) and an analytics source label.
	 */
	private static Audience Facebook = new Audience(
		2131233515,
		R.string.referralcode_facebook_text,
		AudienceFacebook,
		null,
		GAUtils.kSourceLabel_Facebook);

	private static Audience FacebookMessage = new Audience(
		2131233516,
		R.string.referralcode_facebook_message_text,
		AudienceFacebookMessage,
		"com.facebook.orca",
		GAUtils.kSourceLabel_FacebookMessenger);

	private static Audience Whatsapp = new Audience(
		2131233520,
		R.string.referralcode_whatsapp_text,
		AudienceWhatsapp,
		"com.whatsapp",
		GAUtils.kSourceLabel_Whatsapp);

	private static Audience Line = new Audience(
		2131233517,
		R.string.referralcode_line_text,
		AudienceLine,
		"jp.naver.line.android",
		GAUtils.kSourceLabel_Line);

	private static Audience WeChat = new Audience(
		2131233519,
		R.string.referralcode_wechat_text,
		AudienceWeChat,
		"com.tencent.mm",
		GAUtils.kSourceLabel_WeChat);

	private static Audience Mail = new Audience(
		2131233518,
		R.string.referralcode_email_text,
		AudienceMail,
		null,
		GAUtils.kSourceLabel_Email);

	private static Audience Link = new Audience(
		2131233514,
		R.string.referralcode_link_text,
		AudienceLink,
		null,
		GAUtils.kSourceLabel_CopyLink);

	/**
	 * List position is the index scheme that both the image buttons and ShareButtonHelper pass to
	 * buttonClick: 0 is Link, 1 Whatsapp, 2 WeChat and 3 Facebook. Only these four of the seven
	 * audiences are in the list, so buttonClick can reach only their tags, and reordering the list
	 * changes what every button does.
	 */
	public static ArrayList<Audience> Audiences = new ArrayList<Audience>() {
		{
			add(Link);
			add(Whatsapp);
			add(WeChat);
			add(Facebook);
		}
	};

	@Override
	public String getGAScreenName() {
		return null;
	}

	@Override
	public void onCreateDelayed() {
		super.onCreateDelayed();
		OCCPageHistoryHelper.getInstance().setCheckReferralDHOpened(true);
		mMgmPromotionCampaignViewModel.fetchPromotions(mMgmCampaignCode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The spinner stays up until the loading stream reports false or a failure event turns it
		// off.
		setProgressBar(true);
		View view = inflater.inflate(R.layout.fragment_referral_domestic_helper, container, false);

		mOverlayCloseButton = (OverlayCloseButton)view.findViewById(R.id.btnOverlayClose);
		mOverlayBackButton = (OverlayBackButton)view.findViewById(R.id.btnOverlayBack);

		mTitleTextView = (HKTVTextView)view.findViewById(R.id.tvTitle);
		mErrorMessageTextView = (TextView)view.findViewById(R.id.tvErrorMessage);
		mMainContentLayout = (ScrollView)view.findViewById(R.id.svMainContent);
		mBackgroundColorView = view.findViewById(R.id.vBackgroundColor);
		mBannerImageView = (ImageView)view.findViewById(R.id.ivBanner);
		mDescriptionTextView = (TextView)view.findViewById(R.id.tvDescription);

		mGoToTncButtonLayout = (LinearLayout)view.findViewById(R.id.llGoToTncButton);
		mGoToTncLabelTextView = (TextView)view.findViewById(R.id.tvGoToTncLabel);

		mReferralCodeLabelTextView = (TextView)view.findViewById(R.id.tvReferralCodeLabel);
		mReferralCodeTextView = (TextView)view.findViewById(R.id.tvReferralCode);
		mCopyReferralCodeImageButton = (ImageButton)view.findViewById(R.id.ibCopyReferralCode);

		mShareToWhatsAppImageButton = (ImageButton)view.findViewById(R.id.ibShareToWhatsApp);
		mShareToWeChatImageButton = (ImageButton)view.findViewById(R.id.ibShareToWeChat);
		mShareToFacebookImageButton = (ImageButton)view.findViewById(R.id.ibShareToFacebook);
		mShareImageButton = (ImageButton)view.findViewById(R.id.ibShare);

		mPageMiddleDecorationBottomLayerImageView = (ImageView)view.findViewById(R.id.ivPageMiddleDecorationBottomLayer);

		mReferralCountSectionDividerImageView = (ImageView)view.findViewById(R.id.ivReferralCountSectionDivider);
		mReferralCountIconImageView = (ImageView)view.findViewById(R.id.ivReferralCountIcon);
		mReferralCountDescriptionTextView = (TextView)view.findViewById(R.id.tvReferralCountDescription);
		mReferralCountTextView = (TextView)view.findViewById(R.id.tvReferralCount);

		mRewardCountSectionDividerImageView = (ImageView)view.findViewById(R.id.ivRewardCountSectionDivider);
		mRewardCountIconImageView = (ImageView)view.findViewById(R.id.ivRewardCountIcon);
		mRewardCountDescriptionTextView = (TextView)view.findViewById(R.id.tvRewardCountDescription);
		mRewardCountTextView = (TextView)view.findViewById(R.id.tvRewardCount);
		mRewardCountRemarksTextView = (TextView)view.findViewById(R.id.tvRewardCountRemarks);
		mGoToRewardPageButton = (Button)view.findViewById(R.id.btnGoToRewardPage);

		mLastUpdateDateSectionDividerImageView = (ImageView)view.findViewById(R.id.ivLastUpdateDateSectionDivider);
		mLastUpdateDateTextView = (TextView)view.findViewById(R.id.tvLastUpdateDateTime);

		// Button Settings
		mOverlayCloseButton.setFragment(this);
		// Back navigation pops the logon container rather than the fragment manager's default
		// stack.
		mOverlayBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
			}
		});

		// Share button Settings
		mShareButtonHelper = new ShareButtonHelper();
		// The helper's listener sends its button index into buttonClick, using the same Audiences
		// positions as the image buttons.
		mShareButtonHelper.setShareContainerLayout(R.layout.element_sharebuttoncontainer_layout_sharecode);
		mShareButtonHelper.setListener(new ShareButtonHelper.Listener() {
			@Override
			public void onButtonClick(int i) {
				buttonClick(i);
			}
		});

		// Language code for the localized strings
		mLanguageCode = LanguageCodeUtils.getOCCLangCode();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the flag that onCreateDelayed set, so page history no longer reports this page as
		// open.
		OCCPageHistoryHelper.getInstance().setCheckReferralDHOpened(false);
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The view model is scoped to this fragment, so the ViewModel library keeps it across
		// configuration changes; the observers below bind to the fragment's lifecycle.
		mMgmPromotionCampaignViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(MgmPromotionCampaignViewModel.class);
		// Every emission replaces the stored campaign and redraws the whole page. A null emission
		// produces the expired message in updateViews.
		mMgmPromotionCampaignViewModel.getMgmPromotionCampaignMutableLiveData().observe(this, new Observer<MgmPromotionCampaign>() {
			@Override
			public void onChanged(MgmPromotionCampaign mgmPromotionCampaign) {
				mMgmPromotionCampaign = mgmPromotionCampaign;
				updateViews();

				// Set the localized audience titles
				Mail.name = StringUtils.getStringResourceIdByLang(getActivity(), "referral_dh_lbl_sharebymail_title", mLanguageCode);
				// Audience fields are static, so these localized names persist after this fragment
				// and apply to anything else that reads Audiences.
				Link.name = StringUtils.getStringResourceIdByLang(getActivity(), "referral_dh_lbl_copysharecode_title", mLanguageCode);
				WeChat.name = StringUtils.getStringResourceIdByLang(getActivity(), "referral_dh_lbl_sharebywechat_title", mLanguageCode);
			}
		});
		mMgmPromotionCampaignViewModel.getLoadingStatus().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean loading) {
				// A null loading value is ignored and leaves the spinner in its current state.
				if (loading != null) {
					setProgressBar(loading.booleanValue());
				}
			}
		});
		mMgmPromotionCampaignViewModel.getEvent().observe(this, new Observer<ViewModelEvent>() {
			@Override
			public void onChanged(ViewModelEvent viewModelEvent) {
				// Only the campaign API failure event is handled; events with any other name are
				// ignored.
				if (viewModelEvent != null && "mgm_promotion_campaign_api_failed".equalsIgnoreCase(viewModelEvent.getName())) {
					if (viewModelEvent.getBundle() != null) {
						// The exception is stored in the event bundle as a Serializable under
						// "api_exception" and is only logged.
						Exception exception = (Exception)viewModelEvent.getBundle().getSerializable("api_exception");
						if (exception != null) {
							LogUtils.e(TAG, exception.toString());
						}
					}
					// Raise error message
					setProgressBar(false);
					// The views aren't updated here, so whatever the page showed before the
					// failure stays on screen under the toast.
					ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
				}
			}
		});

		mGoToTncButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Go to the T&C page
				if (mMgmPromotionCampaign != null) {
					// Tapping the link does nothing until a campaign has loaded.
					viewDetail(mMgmPromotionCampaign.getTncPageUrl());
				}
			}
		});
		// OR-ing in the underline flag keeps the label's existing paint flags.
		mGoToTncLabelTextView.setPaintFlags(mGoToTncLabelTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// Share buttons
		mCopyReferralCodeImageButton.setOnClickListener(new View.OnClickListener() {
			// These handlers pass Audiences positions, not tags, so index 0 reaches the Link
			// audience and copies the code.
			@Override
			public void onClick(View view) {
				// Clip referral code
				buttonClick(0);
			}
		});
		mShareToWhatsAppImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Share to Whatsapp
				buttonClick(1);
			}
		});
		mShareToWeChatImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Share to WeChat
				buttonClick(2);
			}
		});
		mShareToFacebookImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Share to Facebook
				buttonClick(3);
			}
		});
		mShareImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Show share dialog
				showShareDialog();
			}
		});

		// Go to reward page buttons
		mGoToRewardPageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Go to reward page
				if (getActivity() != null) {
					// Skipped when the fragment is detached, because the deep link executor needs
					// an activity.
					DeeplinkParser parser = DeeplinkParser.Parse(HKTVmallHostConfig.DOMESTIC_REFERRALCODE_REFERRAL_PAGE_TO_REWARD_PAGE_DEEP_LINK);
					DeeplinkExecutor.Create(getActivity(), parser).execute();
				}
			}
		});
	}

	/**
	 * Must be called before the fragment reaches onCreateDelayed, or the fetch is made with a null
	 * code.
	 */
	public void setMgmCampaignCode(String mgmCampaignCode) {
		mMgmCampaignCode = mgmCampaignCode;
	}

	/**
	 * Indexes at or above the list size return without doing anything. Otherwise the chosen
	 * audience's tag picks the share path, and an analytics event is sent with the platform label
	 * and value 0. For example, i = 2 gets WeChat, calls sendIM with hasTitle false and logs
	 * "WeChat".
	 */
	private void buttonClick(int i) {
		if (i >= Audiences.size()) {
			return;
		}
		// The audience is compared by tag, not by identity, so any Audience that carries one of
		// the tag values is routed the same way.
		Audience current = Audiences.get(i);
		if (current.tag == AudienceFacebook){
			sendFacebook(false);
			GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Facebook", 0l);
		} else if (current.tag == AudienceFacebookMessage){
			sendFacebook(true);
			GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Messenger", 0l);
		} else if (current.tag == AudienceWhatsapp){
			sendIM("com.whatsapp", true);
			GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Whatsapp", 0l);
		} else if (current.tag == AudienceLine){
			sendIM("jp.naver.line.android", true);
			GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Line", 0l);
		} else if (current.tag == AudienceWeChat){
			sendIM("com.tencent.mm", false);
			GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "WeChat", 0l);
		} else if (current.tag == AudienceMail){
			sendEmail();
			GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "Email", 0l);
		} else if (current.tag == AudienceLink) {
			// Clip the referral code
			copyClipboard(mMgmPromotionCampaign.getReferralCode() != null ? mMgmPromotionCampaign.getReferralCode() : "");
			// A null referral code is copied as an empty string, and the copy event is still
			// logged.
			GTMUtils.pingEvent(getActivity(), GAUtils.kEventCat_Code_Sharing, GAUtils.kEventAction_Code_Sharing, "CopyLink", 0l);
		}
	}

	/**
	 * Sends the share title as the subject and the description as the body, through a chooser
	 * titled "Email:". If no activity can handle the intent, a toast is shown instead.
	 */
	private void sendEmail() {
		if (mMgmPromotionCampaign == null) {
			return;
		}
		String subject = mMgmPromotionCampaign.getShareTitle();
		// Html.fromHtml converts the campaign's HTML description into plain text for the mail
		// body.
		String content = Html.fromHtml(mMgmPromotionCampaign.getShareDescription()).toString();

		try {
			Intent emailSharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailSharingIntent.setType("text/html");
			emailSharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			// The body is the converted text, a newline and the fixed referral share link.
			content = Html.fromHtml(content) + "\n" + HKTVmallHostConfig.DOMESTIC_REFERRALCODE_SHARE_LINK;
			emailSharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
			sentIntent(Intent.createChooser(emailSharingIntent, "Email:"));
		} catch (ActivityNotFoundException e) {
			if (getActivity() != null) {ToastUtils.showLong(getSafeString(R.string.share_application_notfound));}
		}
	}

	private void sendFacebook(boolean toMessenger) {
		if (mMgmPromotionCampaign == null) {
			return;
		}
		// Called before any dialog is built, so both the Messenger path and the feed path use the
		// state it sets.
		FaceBookUtils.switchToShareId();
		String link = HKTVmallHostConfig.DOMESTIC_REFERRALCODE_SHARE_LINK;
		String picurl = "";
		String subject = mMgmPromotionCampaign.getShareTitle();
		String content = mMgmPromotionCampaign.getShareDescription();
		content = Html.fromHtml(content).toString();

		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
		// The URL and quote are added only when non-empty. The link comes from a constant, while
		// the quote depends on the campaign description.
		if (!StringUtils.isNullOrEmpty(link)) {
			builder.setContentUrl(Uri.parse(link));
		}
		if (!StringUtils.isNullOrEmpty(content)) {
			builder.setQuote(content);
		}

		// The Messenger path has no fallback: if MessageDialog can't show link content, the user
		// only gets a toast.
		if (toMessenger) {
			if (MessageDialog.canShow(ShareLinkContent.class)) {
				MessageDialog.show(getActivity(), builder.build());
			} else {
				if (getActivity() != null) {ToastUtils.showLong(getSafeString(R.string.share_application_notfound));}
			}
		} else {
			// When the native share dialog can't show, a web dialog is built from a parameter
			// bundle. Because picurl is the empty string, the "picture" parameter is never added.
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				ShareDialog.show(getActivity(), builder.build());
			} else {
				Bundle params = new Bundle();
				params.putString("name", subject);
				if (!StringUtils.isNullOrEmpty(link)) {params.putString("link", link);}
				if (!StringUtils.isNullOrEmpty(content)) {params.putString("description", content);}
				if (!StringUtils.isNullOrEmpty(picurl)) {params.putString("picture", picurl);}
				final WebDialog.Builder dialogBuilder = new WebDialog.Builder(getActivity(), null, params)
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {
							@Override
							public void onComplete(Bundle bundle, FacebookException exception) {
								// No exception with a post_id means the post was published; no
								// exception without a post_id means the dialog closed without
								// posting. Any outcome is only logged.
								if (exception == null) {
									final String postId = bundle.getString("post_id");
									if (postId != null) {
										LogUtils.d(TAG, "Facebook post published");
									} else {
										LogUtils.d(TAG, "Facebook post publish cancelled");
									}
								} else if (exception instanceof FacebookOperationCanceledException) {
									exception.printStackTrace();
									LogUtils.e(TAG, "Facebook post cancelled");
								} else {
									exception.printStackTrace();
									LogUtils.e(TAG, "Facebook post error");
								}
							}
						});
				dialogBuilder.build().show();
			}
		}
	}

	/**
	 * Builds the text as the plain description, a newline and the share link, and sends it only to
	 * the given package. If that app is missing, it opens the package's store page; if that fails
	 * too, it shows a toast.
	 */
	private void sendIM(String app, boolean hasTitle) {
		if (mMgmPromotionCampaign == null) {
			return;
		}
		String content = mMgmPromotionCampaign.getShareDescription();
		content = Html.fromHtml(content).toString();

		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// setPackage limits the intent to that one app, so a missing app throws
			// ActivityNotFoundException instead of showing a chooser.
			intent.setPackage(app);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + HKTVmallHostConfig.DOMESTIC_REFERRALCODE_SHARE_LINK);
			sentIntent(intent);
		} catch (ActivityNotFoundException e) {
			try{
				// The market URI opens the store listing for the same package name.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app));
				sentIntent(i);
			}catch (ActivityNotFoundException ex) {
				if (getActivity() != null) {
					ToastUtils.showLong(getSafeString(R.string.share_application_notfound));
				}
			}
		}
	}

	/**
	 * Starts the intent from the host activity with request code 0. When the fragment is detached,
	 * the intent is dropped silently and nothing is thrown to the callers' catch blocks.
	 */
	private void sentIntent(Intent i) {
		if (getActivity() != null) {
			getActivity().startActivityForResult(i, 0);
		}
	}

	/**
	 * Opens the full share sheet as a ShareFragment that slides up from the bottom into the
	 * promotion container.
	 */
	private void showShareDialog() {
		// Go to share dialog
		if (mMgmPromotionCampaign == null) {
			return;
		}
		ShareFragment shareFragment = new ShareFragment();
		// The link, title, referral code and plain-text description are handed over before the
		// transaction, and IM shares are told to include the description.
		shareFragment.shareMgmPromotion(HKTVmallHostConfig.DOMESTIC_REFERRALCODE_SHARE_LINK, mMgmPromotionCampaign.getShareTitle(), mMgmPromotionCampaign.getReferralCode(), Html.fromHtml(mMgmPromotionCampaign.getShareDescription()).toString());
		shareFragment.setUseDescriptionInIMShare(true);
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_PROMOTION_CONTAINER, ContainerUtils.S_PROMOTION_CONTAINER_RESID, shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
	}

	/**
	 * Chooses one of three states. A null campaign shows the expired message, a campaign without a
	 * referral code shows the error message, and otherwise the content is shown, styled with the
	 * campaign's theme color.
	 */
	private void updateViews() {
		if(mMgmPromotionCampaign == null) {
			// Show error message
			mErrorMessageTextView.setVisibility(View.VISIBLE);
			mMainContentLayout.setVisibility(View.GONE);
			mErrorMessageTextView.setText(R.string.mgm_promotion_expired);
		} else if (StringUtils.isNullOrEmpty(mMgmPromotionCampaign.getReferralCode())) {
			// Show error message
			mErrorMessageTextView.setVisibility(View.VISIBLE);
			mMainContentLayout.setVisibility(View.GONE);
			mErrorMessageTextView.setText(R.string.mgm_promotion_error);
		} else {
			// Set the theme color to UI
			int themeColor = 0x00000000;
			try {
				// A color missing its hash gets one prefixed, so "FF0000" becomes "#FF0000",
				// opaque red. If parsing fails, themeColor stays fully transparent, 0x00000000.
				themeColor = Color.parseColor(mMgmPromotionCampaign.getBgColor().contains("#") ? mMgmPromotionCampaign.getBgColor() : "#" + mMgmPromotionCampaign.getBgColor());
			} catch (IllegalArgumentException e) {
				LogUtils.e(TAG, e.toString());
			}

			mTitleTextView.setText(mMgmPromotionCampaign.getTitle());

			mErrorMessageTextView.setVisibility(View.GONE);
			mMainContentLayout.setVisibility(View.VISIBLE);

			mBackgroundColorView.setBackgroundColor(themeColor);

			// getActiveCampaign returns a Boolean, so null is treated like false and the expired
			// layout is shown.
			if (mMgmPromotionCampaign.getActiveCampaign() != null && mMgmPromotionCampaign.getActiveCampaign()) {
				// Show the common UI components
				if (mMgmPromotionCampaign.getBannerImage() != null) {
					HKTVImageUtils.loadImage(OCCUtils.getImageLink(mMgmPromotionCampaign.getBannerImage().url), mBannerImageView);
				}
				mDescriptionTextView.setText(mMgmPromotionCampaign.getDescription());

				mReferralCodeTextView.setTextColor(themeColor);
				mReferralCodeTextView.setText(mMgmPromotionCampaign.getReferralCode());
				// Buttons for share apps that aren't installed are dimmed to 25% alpha and
				// disabled. This method never re-enables them.
				if (!AppInstalledUtils.isAppInstalled(getActivity(), "com.whatsapp")) {
					mShareToWhatsAppImageButton.setAlpha(0.25f);
					mShareToWhatsAppImageButton.setEnabled(false);
				}
				if (!AppInstalledUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
					mShareToWeChatImageButton.setAlpha(0.25f);
					mShareToWeChatImageButton.setEnabled(false);
				}
				if (!AppInstalledUtils.isAppInstalled(getActivity(), "com.facebook.katana")) {
					mShareToFacebookImageButton.setAlpha(0.25f);
					mShareToFacebookImageButton.setEnabled(false);
				}
			} else {
				// Show the expired campaign banner
				if (mMgmPromotionCampaign.getCampaignExpiredImage() != null) {
					// The expired branch swaps the banner for the expired image and hides the code
					// and every share control. The count sections below are still filled in.
					HKTVImageUtils.loadImage(OCCUtils.getImageLink(mMgmPromotionCampaign.getCampaignExpiredImage().url), mBannerImageView);
				}
				mDescriptionTextView.setVisibility(View.GONE);
				mReferralCodeLabelTextView.setVisibility(View.GONE);
				mReferralCodeTextView.setVisibility(View.GONE);
				mCopyReferralCodeImageButton.setVisibility(View.GONE);
				mShareToWhatsAppImageButton.setVisibility(View.GONE);
				mShareToWeChatImageButton.setVisibility(View.GONE);
				mShareToFacebookImageButton.setVisibility(View.GONE);
				mShareImageButton.setVisibility(View.GONE);
			}

			// Set the theme color to other UI elements
			mPageMiddleDecorationBottomLayerImageView.setColorFilter(themeColor);
			// The count, reward and last-update sections are themed and filled in for both active
			// and expired campaigns.
			mReferralCountSectionDividerImageView.setColorFilter(themeColor);
			mReferralCountIconImageView.setColorFilter(themeColor);
			mReferralCountDescriptionTextView.setTextColor(themeColor);
			mReferralCountDescriptionTextView.setText(mMgmPromotionCampaign.getReferralCountDescription());
			mReferralCountTextView.setTextColor(themeColor);
			((GradientDrawable)mReferralCountTextView.getBackground()).setStroke((int)Math.ceil(getResources().getDisplayMetrics().density), themeColor);
			// The stroke above casts the background to GradientDrawable and sets its width to
			// ceil(density) pixels. For example, density 2.625 gives 3 px and 1.0 gives 1 px, so
			// any positive density gives at least 1 px.
			mReferralCountTextView.setText(mMgmPromotionCampaign.getFormattedReferralCount());
			mRewardCountSectionDividerImageView.setColorFilter(themeColor);
			mRewardCountIconImageView.setColorFilter(themeColor);
			mRewardCountDescriptionTextView.setTextColor(themeColor);
			mRewardCountDescriptionTextView.setText(mMgmPromotionCampaign.getRewardCountDescription());
			mRewardCountTextView.setTextColor(themeColor);
			((GradientDrawable)mRewardCountTextView.getBackground()).setStroke((int)Math.ceil(getResources().getDisplayMetrics().density), themeColor);
			mRewardCountTextView.setText(mMgmPromotionCampaign.getFormattedRewardCount());
			mRewardCountRemarksTextView.setTextColor(themeColor);
			mRewardCountRemarksTextView.setText(mMgmPromotionCampaign.getRewardCountRemarks());
			// A tint keeps the button's background shape and recolors it to the theme color.
			mGoToRewardPageButton.setBackgroundTintList(ColorStateList.valueOf(themeColor));
			mGoToRewardPageButton.setText(mMgmPromotionCampaign.getRewardPageButtonLabel());
			mLastUpdateDateSectionDividerImageView.setColorFilter(themeColor);
			mLastUpdateDateTextView.setText(mMgmPromotionCampaign.getFormattedUpdatedDate());
		}
	}

	/**
	 * Opens the URL in a general-mode web view titled with the referral detail string.
	 */
	private void viewDetail(String url) {
		// Go to TnC page
		UniversalWebViewFragment uwv = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_GENERAL, url, getSafeString(R.string.referralcode_detail_title), "");
		// Pushed onto the logon container so it slides in from the right, matching the container
		// that the back button pops.
		FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, uwv, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}

	/**
	 * Copies the text as a plain-text clip and shows a toast whose string resource is looked up by
	 * name in mLanguageCode. When the fragment is detached, only mCopyedMessage is updated.
	 */
	private void copyClipboard(String str){
		mCopyedMessage = str;
		if(getActivity() == null) {return;}
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// The first argument of newPlainText is the clip's label, which is metadata; the pasted
		// text is the second argument.
		ClipData clip = ClipData.newPlainText("%s", mCopyedMessage);
		clipboard.setPrimaryClip(clip);

		// The success message is looked up by resource name in the current language, like the
		// audience titles.
		ToastUtils.showLong(getSafeString(StringUtils.getStringResourceIdByLang(getActivity(), "referral_dh_lbl_copysuccess_title", mLanguageCode)));
	}
}
