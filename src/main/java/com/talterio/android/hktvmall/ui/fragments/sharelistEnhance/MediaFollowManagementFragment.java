/*
 * Shows the signed-in user's followed and pending media entries in a RecyclerView, with a promo
 * banner, and lets the user unfollow an entry, promote a pending entry to following, or remove a
 * pending one, each after a yes/no dialog. setupAPI builds five callers on one shared Bundle and
 * gives each a parser. onSuccess routes whichever caller finished to its parser, whose callback
 * updates the adapter, the stored ID lists and the token package, or calls fetchData to reload.
 * The list and the banner load in parallel, and two ready flags hold the banner back until both
 * have answered. initView must run before any fetch, because fetchData and the click handlers use
 * the callers and the adapter it creates.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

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
import com.talterio.android.hktvlib.bg.caller.occ.FollowKOLMediaCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetKOLMediaFollowedFullListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMabsBannerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.RemovePendingKOLMediaCaller;
import com.talterio.android.hktvlib.bg.caller.occ.UnfollowKOLMediaCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto;
import com.talterio.android.hktvlib.bg.enums.MabsBannerEnum;
import com.talterio.android.hktvlib.bg.objects.occ.GetMediaFollowedFullListResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.SuperfollowResponseObject;
import com.talterio.android.hktvlib.bg.parser.occ.FollowKOLMediaParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetKOLMediaFollowedFullListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMabsBannerParser;
import com.talterio.android.hktvlib.bg.parser.occ.RemovePendingKOLMediaParser;
import com.talterio.android.hktvlib.bg.parser.occ.UnfollowKOLMediaParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.MediaListAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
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

/**
 * The fragment is the CallerCallback of every caller it creates, so all network results arrive at
 * the same onSuccess and onFailure pair.
 */
public class MediaFollowManagementFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

	/**
	 * ====================================================================
	 * Field
	 * ====================================================================
	 */

	public static final int MEDIA_TYPE_FOLLOWING = 1;
	/**
	 * mediaType codes reported by the adapter's onCellClick. Code 1 and this code each select one
	 * analytics event, and any other value sends none.
	 */
	public static final int MEDIA_TYPE_FAVOURITES = 2;

	// KOL SUPERFOLLOW RESPONSE
	//< "existsInFollowedContentList" >
	public static final String SUPERFOLLOW_FOLLOW_MEDIA_KOL_EXISTS_FOLLOW = "existsInFollowedContentList";
	//< "existsInFavouriteContentList" >
	public static final String SUPERFOLLOW_FOLLOW_MEDIA_KOL_EXISTS_FAVOURITE = "existsInFavouriteContentList";
	//< "overMaxLimitOfFollowedContentList" >
	public static final String SUPERFOLLOW_FOLLOW_MEDIA_KOL_EXISTS_LIST_LIMIT = "overMaxLimitOfFollowedContentList";
	//< "addedToFavouriteContentList" >
	public static final String SUPERFOLLOW_FOLLOW_MEDIA_KOL_FAVOURITE_TYPE = "addedToFavouriteContentList";
	//< "addedToFollowedContentList" >
	public static final String SUPERFOLLOW_FOLLOW_MEDIA_KOL_TYPE = "addedToFollowedContentList";

	public static final String FOLLOW_STATUS_MESSAGE__FULL = "MEDIA_FOLLOWED_MAX_REACH";

	/**
	 * Created in setupView. Successful list and banner loads push their data into it.
	 */
	private MediaListAdapter mMediaListAdapter;

	/**
	 * One Bundle, created in setupAPI, is given to every caller's constructor. onSuccess passes
	 * the same instance to the matching parser's parseLast.
	 */
	private Bundle mBundle;

	private FollowKOLMediaParser mFollowKOLMediaParser;
	/**
	 * Promotes a pending entry to the followed list when the user confirms in
	 * onPendingFollowedCellFollow.
	 */
	private FollowKOLMediaCaller mFollowKOLMediaCaller;

	private UnfollowKOLMediaParser mUnfollowKOLMediaParser;
	/**
	 * Sends the unfollow confirmed in onFollowedCellUnFollow.
	 */
	private UnfollowKOLMediaCaller mUnfollowKOLMediaCaller;

	private RemovePendingKOLMediaParser mRemovePendingKOLMediaParser;
	/**
	 * Removes a pending entry after the user confirms in onPendingFollowedRemoveFollow.
	 */
	private RemovePendingKOLMediaCaller mRemovePendingKOLMediaCaller;

	private GetKOLMediaFollowedFullListParser mGetKOLMediaFollowedFullListParser;
	/**
	 * Loads the whole followed and pending list. Each fetchData call starts it again.
	 */
	private GetKOLMediaFollowedFullListCaller mGetKOLMediaFollowedFullListCaller;

	/**
	 * Notified only after a login started from loginButtonOnClick succeeds. It may stay null.
	 */
	private OnLoginListener mOnLoginListener;

	GetMabsBannerParser getMabsBannerParser;
	/**
	 * Fetches the banner for the media zone of the list screen. Unlike the other callers it is
	 * package-private and has no null guard in fetchData.
	 */
	GetMabsBannerCaller getMabsBannerCaller;

	/*
	State of UI inputs
	 */
	private boolean isContentReady = false;
	/**
	 * isContentReady becomes true only after a successful list parse. isMabsBannerReady becomes
	 * true after any banner result, success or failure. Neither is ever set back to false, so once
	 * both are true every later list or banner result calls setBanner again.
	 */
	private boolean isMabsBannerReady = false;
	/**
	 * Stays null when the banner fetch fails, and setBanner then receives null.
	 */
	private GetMabsBannerDto.MabsBanner mabsBanner;

	/**
	 * ====================================================================
	 * View
	 * ====================================================================
	 */

	@BindView(R.id.rlMyListStoreEmpty)
	RelativeLayout rlMyListEmptyView;

	/**
	 * Shown only while logged in and only when both the contact-us and the terms hyperlinks are
	 * configured.
	 */
	@BindView(R.id.llContactTNC)
	LinearLayout llContactTNC;

	@BindView(R.id.rvMyListMedia)
	RecyclerView rvMyListMedia;

	@BindView(R.id.tvClickHere)
	HKTVTextView tvClickHere;

	@BindView(R.id.tvTNC)
	HKTVTextView tvTNC;

	@BindView(R.id.btLogin)
	HKTVButton btnLogin;

	/**
	 * Passed to setOldTag for navigations started by cells, the banner and store logos. The terms
	 * link in tncOnClick does not pass it.
	 */
	private String outerFragmentBundle;

	/**
	 * Category for every pingEvent call in this fragment. It has the same text as the screen name.
	 */
	public String GA_CATGORY = "mylist";

	/**
	 * ====================================================================
	 * Override
	 * ====================================================================
	 */

	@Override
	public String getGAScreenName() {
		return "mylist";
	}

	/**
	 * ====================================================================
	 * Open Method
	 * ====================================================================
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate layout
		View view = inflater.inflate(R.layout.fragment_manage_follow_media, container, false);

		// Binding has to come before initView, because setupView calls methods on rvMyListMedia
		// without a null check.
		ButterKnife.bind(this, view);

		initView();

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Adds nothing to the parent. All view setup has already run in onCreateView.
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onSuccess(HKTVCaller caller) {
		// The branches compare caller instances, so each result reaches only its own parser. A
		// caller matching none of them is ignored.
		if (caller.equals(mGetKOLMediaFollowedFullListCaller)) {
			mGetKOLMediaFollowedFullListParser.parseLast(mBundle);
		} else if (caller.equals(mUnfollowKOLMediaCaller)) {
			mUnfollowKOLMediaParser.parseLast(mBundle);
		} else if (caller.equals(mFollowKOLMediaCaller)) {
			mFollowKOLMediaParser.parseLast(mBundle);
		} else if (caller.equals(mRemovePendingKOLMediaCaller)) {
			mRemovePendingKOLMediaParser.parseLast((mBundle));
		} else if (caller.equals(getMabsBannerCaller)){
			getMabsBannerParser.parseLast(mBundle);
		}
	}

	@Override
	public void onFailure(HKTVCaller caller, Exception exception) {
		// Every failure except the banner's shows the same "unstable" toast and changes no state.
		// A banner failure instead marks the banner as answered, so the list's banner slot is not
		// blocked forever.
		exception.printStackTrace();
		if(!caller.equals(getMabsBannerCaller)){
			ToastUtils.showLong(getSafeString(R.string.shared_list_mylist_unstable));
		}else {
			// still should refresh the list if mabs fail
			isMabsBannerReady = true;
			setUpBanner();
		}
	}

	/**
	 * ====================================================================
	 * Public Method
	 * ====================================================================
	 */

	public void checkLoginFetchData() {
		// Returns silently while the views are unbound, for example before onCreateView has run.
		if (rvMyListMedia == null) {
			return;
		}

		if (rlMyListEmptyView == null) {
			return;
		}

		if(HKTVLib.isLoggedIn()){

			rvMyListMedia.setVisibility(View.VISIBLE);
			rlMyListEmptyView.setVisibility(View.GONE);

			// The reload starts before the contact and terms texts are set. Its results come back
			// later through onSuccess.
			fetchData();

			tvClickHere.setText(String.format(getSafeString(R.string.mylist_media_contact_us)));
			tvTNC.setText(String.format(getSafeString(R.string.mylist_media_t_and_c)));

			// If either link is empty, the whole contact and terms row is hidden, not just the one
			// link.
			if(TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_MYLIST_CONTACT_US_HYPERLINK) || TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_MYLIST_BLOG_TNC_HYPERLINK)) {
				llContactTNC.setVisibility(View.GONE);
			} else {
				llContactTNC.setVisibility(View.VISIBLE);
			}
		} else{
			// Logged out: the empty view, which holds the login button, replaces the list and the
			// contact row.
			rvMyListMedia.setVisibility(View.GONE);
			llContactTNC.setVisibility(View.GONE);
			rlMyListEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the list and hides the empty view, then starts the list and banner requests in
	 * parallel. It does not check login state. The banner call needs setupAPI to have run first.
	 */
	public void fetchData() {

		if (rvMyListMedia != null) {
			rvMyListMedia.setVisibility(View.VISIBLE);
		}

		if (rlMyListEmptyView != null) {
			rlMyListEmptyView.setVisibility(View.GONE);
		}

		if ( mGetKOLMediaFollowedFullListCaller != null ) {
			mGetKOLMediaFollowedFullListCaller.fetch();
		}

		getMabsBannerCaller.fetch(MabsBannerEnum.MY_LIST_MABS_BANNER_MEDIA.getZoneName());

	}

	/**
	 * The order matters. setupView creates the adapter that the parsers write to. setupAPI creates
	 * the callers that checkLoginFetchData then fetches with.
	 */
	public void initView() {
		setupView();
		setupAPI();
		checkLoginFetchData();
	}

	public void setOnLoginListener(OnLoginListener listener) {
		mOnLoginListener = listener;
	}

	public void setOuterFragmentBundle(String fragBundle) {
		outerFragmentBundle = fragBundle;
	}

	/**
	 * Each call replaces the shared Bundle and every caller and parser. A result from an older
	 * caller then no longer equals any field and is dropped in onSuccess.
	 */
	public void setupAPI() {
		mBundle = new Bundle();

		mGetKOLMediaFollowedFullListCaller    		= new GetKOLMediaFollowedFullListCaller(mBundle);
		mGetKOLMediaFollowedFullListCaller.setCallerCallback(this);

		mUnfollowKOLMediaCaller 	        = new UnfollowKOLMediaCaller(mBundle);
		mUnfollowKOLMediaCaller.setCallerCallback(this);

		mFollowKOLMediaCaller 				= new FollowKOLMediaCaller(mBundle);
		mFollowKOLMediaCaller.setCallerCallback(this);

		mRemovePendingKOLMediaCaller 		= new RemovePendingKOLMediaCaller(mBundle);
		mRemovePendingKOLMediaCaller.setCallerCallback(this);

		getMabsBannerCaller = new GetMabsBannerCaller(mBundle);
		getMabsBannerCaller.setCallerCallback(this);

		mGetKOLMediaFollowedFullListParser 	= new GetKOLMediaFollowedFullListParser();
		mGetKOLMediaFollowedFullListParser.setCallback(new GetKOLMediaFollowedFullListParser.Callback() {

			@Override
			public void onSuccess(GetMediaFollowedFullListResponseObject object) {

				if (object != null) {

					String status = object.getStatus();

					// The status must match "success" ignoring case, so "SUCCESS" passes while
					// null or empty fails. A failing status changes nothing and shows no toast,
					// because the caller itself reported success.
					if (!StringUtils.isNullOrEmpty(status) && STATUS_SUCCESS.equalsIgnoreCase(status)) {

						mMediaListAdapter.setResponseObject(object);
						mMediaListAdapter.notifyDataSetChanged();

						// Marks the list as ready before trying to attach the banner, so a banner
						// that arrived earlier is applied now.
						isContentReady = true;
						setUpBanner();

						if (object.getData() != null) {
							// Refreshes the stored ID lists from the full response, so other
							// screens can read what is followed without a new request.
							mapContentIdToLocalStorage(object.getData().getFollowedList(), object. getData().getPendingFollowList() );
						}

					}
				}

			}

			// A parse failure of the list is silent. The previous adapter content stays on screen.
			@Override
			public void onFailure(Exception exception) {
			}

		});

		mUnfollowKOLMediaParser 	= new UnfollowKOLMediaParser();



		mUnfollowKOLMediaParser.setCallback( new UnfollowKOLMediaParser.Callback() {

			@Override
			public void onSuccess(SuperfollowResponseObject object) {

				if (object != null) {

					String status = object.getStatus();

					// On success each stored ID list is overwritten only when the response
					// includes it. A single commit follows, and then the list reloads.
					if (!StringUtils.isNullOrEmpty(status) && STATUS_SUCCESS.equalsIgnoreCase(status)) {

						if ( object.getData() != null ) {
							if ( object.getData().getFollowedIdList() != null )
								HKTVmallPreference.set(HKTVmallPreference.KEY_KOL_FOLLOWED_LIST, object.getData().getFollowedIdList() );
							if ( object.getData().getFavouriteIdList() != null )
								HKTVmallPreference.set(HKTVmallPreference.KEY_KOL_FAVOURITE_LIST, object.getData().getFavouriteIdList() );

							HKTVmallPreference.commit();
						}


						fetchData();
					}
					
					// This runs whatever the status was. A returned followed list is copied into
					// the token package, but only when that package exists.
					SuperfollowResponseObject.Data data = object.getData();

					if (data != null) {
						ArrayList<String> followedList = data.getFollowedList();
						if (followedList != null) {
							if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
								TokenUtils.getInstance().getOCCTokenPackage().setFollowedStoreListArray(followedList);
							}
						}
					}

				}

			}

			@Override
			public void onFailure(Exception exception) {

			}

		});

		mFollowKOLMediaParser 		= new FollowKOLMediaParser();
		mFollowKOLMediaParser .setCallback(new FollowKOLMediaParser.Callback() {

			@Override
			public void onSuccess(SuperfollowResponseObject object) {

				if (object != null) {

					String status = object.getStatus();
					String followedType = object.getType();


					if (!StringUtils.isNullOrEmpty(status) && STATUS_SUCCESS.equalsIgnoreCase(status)) {

						// Only the type "addedToFollowedContentList" broadcasts the add event.
						// Other successful types, such as "addedToFavouriteContentList", only
						// reload.
						if (!StringUtils.isNullOrEmpty(followedType) && followedType.equalsIgnoreCase(SUPERFOLLOW_FOLLOW_MEDIA_KOL_TYPE)) {
							HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_MYLIST_MEDIA_KOL_FOLLOW);
						}

						fetchData();

					} else if ( !StringUtils.isNullOrEmpty(followedType) && (followedType.equalsIgnoreCase(SUPERFOLLOW_FOLLOW_MEDIA_KOL_EXISTS_LIST_LIMIT) || followedType.equalsIgnoreCase(SUPERFOLLOW_FOLLOW_MEDIA_KOL_EXISTS_FAVOURITE)) ) {

						// Reached when the status is not success and the type is over-limit or
						// already-in-favourites. Both show the same "list full" dialog. With no
						// activity the callback returns here and skips the followed-list sync
						// below.
						if(getActivity() == null){
							return;
						}
						
						MessageHUD.show(getActivity(),
							getSafeString(R.string.mylist_media_kol_full),
							getSafeString(R.string._common_button_confirm),
							false,
							false,
							null,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MessageHUD.hide();

									// pendingFollowID holds the last ID whose follow was
									// confirmed. It labels the analytics event for the full-list
									// case and is left out when empty.
									if ( !StringUtils.isNullOrEmpty(pendingFollowID) ) {
										if(getActivity() == null){
											return;
										}
										GTMUtils.pingEvent(getActivity(),
												GA_CATGORY,
												"super_follow_media_add_to_following_full",
												pendingFollowID,
												0);
									}

								}
							});
					} else {

						// Any other non-success result shows the server message as a toast, or
						// nothing if the message is empty.
						String message = object.getMessage();

						if (!StringUtils.isNullOrEmpty(message)) {
							ToastUtils.showLong(message);
						}
					}

					// This runs after every branch that does not return early, so the token
					// package's followed list follows the server even when the follow was refused.
					SuperfollowResponseObject.Data data = object.getData();

					if (data != null) {
						ArrayList<String> followedList = data.getFollowedList();

						if (followedList != null) {
							TokenUtils.getInstance().getOCCTokenPackage().setFollowedStoreListArray(followedList);
						}
					}
				}

			}

			@Override
			public void onFailure(Exception exception) {
			}

		});

		mRemovePendingKOLMediaParser 	= new RemovePendingKOLMediaParser();
		mRemovePendingKOLMediaParser.setCallback( new RemovePendingKOLMediaParser.Callback() {

			@Override
			public void onSuccess(SuperfollowResponseObject object) {

				if (object != null) {

					String status = object.getStatus();

					if (!StringUtils.isNullOrEmpty(status) && STATUS_SUCCESS.equalsIgnoreCase(status)) {

						// A successful removal reloads the whole list. Any other status is
						// ignored.
						fetchData();
					}

				}

			}

			@Override
			public void onFailure(Exception exception) {

			}

		});

		getMabsBannerParser = new GetMabsBannerParser();
		getMabsBannerParser.setCallback(new GetMabsBannerParser.Callback() {

			@Override
			public void onSuccess(GetMabsBannerDto.MabsBanner banner) {
				// The banner is stored before the ready flag is set, so setUpBanner sees the new
				// value.
				mabsBanner = banner;
				isMabsBannerReady = true;
				setUpBanner();
			}

			@Override
			public void onFailure(Exception exception) {
				// A failed banner still counts as answered, and setBanner is then called with the
				// null or previous banner.
				isMabsBannerReady = true;
				setUpBanner();
			}
		});
	}

	private void setUpBanner(){
		if(isContentReady && isMabsBannerReady) {
			// This runs only once both the list and the banner have answered, in either order. For
			// example, banner first means a no-op here, and the list's success call later attaches
			// it.
			mMediaListAdapter.setBanner(mabsBanner);
		}
	}

	/**
	 * Writes content IDs to preferences: followed items go under the followed key and pending
	 * items under the favourite key. A null list leaves its key unchanged. An empty list stores an
	 * empty string instead of a list. For example, two followed items with IDs "c1" and "c2" store
	 * ["c1", "c2"].
	 */
	private void mapContentIdToLocalStorage(ArrayList<GetMediaFollowedFullListResponseObject.FollowedList> followedList, ArrayList<GetMediaFollowedFullListResponseObject.PendingFollowList> pendingFollowedList) {
		if (followedList != null) {
			if (followedList.isEmpty()) {
				HKTVmallPreference.set(HKTVmallPreference.KEY_KOL_FOLLOWED_LIST, "");
			} else {
				ArrayList<String> followedArray = new ArrayList<>();
				for (GetMediaFollowedFullListResponseObject.FollowedList item : followedList) {
					followedArray.add(item.getContentId());
				}
				HKTVmallPreference.set(HKTVmallPreference.KEY_KOL_FOLLOWED_LIST, followedArray);
			}
		}

		if (pendingFollowedList != null) {
			if (pendingFollowedList.isEmpty()) {
				HKTVmallPreference.set(HKTVmallPreference.KEY_KOL_FAVOURITE_LIST, "");
			} else {
				ArrayList<String> favouriteArray = new ArrayList<>();
				for (GetMediaFollowedFullListResponseObject.PendingFollowList item : pendingFollowedList) {
					favouriteArray.add(item.getContentId());
				}
				HKTVmallPreference.set(HKTVmallPreference.KEY_KOL_FAVOURITE_LIST, favouriteArray);
			}
		}

		// One commit covers both writes, and it runs even when both lists were null and nothing
		// changed.
		HKTVmallPreference.commit();
	}


	public void setupView() {

		mMediaListAdapter = new MediaListAdapter();

		mMediaListAdapter.setOnItemClickListener(new MediaListAdapter.OnItemClickListener() {

			@Override
			public void onCellClick(String storeLink, String storeID, int mediaType) {

				// When the app-wide click detector rejects the event, the tap is dropped before
				// any navigation or analytics.
				if(!HKTVmall.getClickEventDetector().onEvent(null)){
					return;
				}
				if ( getActivity() == null ) {
					return;
				}

				if(TextUtils.isEmpty(storeLink)){
					return;
				}

				// Navigation runs before the analytics switch, so a mediaType other than 1 or 2
				// still opens the link, just without an event.
				DeeplinkParser parser = DeeplinkParser.Parse(storeLink);
				DeeplinkExecutor.Create(getActivity(), parser).setOldTag(outerFragmentBundle).setAllowExternalBrowser(true).execute();

				switch (mediaType) {

					case MEDIA_TYPE_FOLLOWING:

						GTMUtils.gaEventBuilder("super_follow_media_following")
								.setCategoryId("mylist")
								.setLabelId(StringUtils.getFirstNonEmptyString(storeID, "NA"))
								.ping(getActivity());

						break;

					case MEDIA_TYPE_FAVOURITES:
						GTMUtils.gaEventBuilder("super_follow_media_pending")
								.setCategoryId("mylist")
								.setLabelId(StringUtils.getFirstNonEmptyString(storeID, "NA"))
								.ping(getActivity());

						break;
				}

			}

			@Override
			public void onFollowedCellUnFollow(final String storeID) {

				if(getActivity() == null){
					return;
				}

				String message = getActivity().getString(R.string.mylist_media_kol_reconfirm_unfollow);

				// The button texts are cancel then confirm. The first listener sends no request,
				// and the second sends the unfollow.
				YesNoHUD.show(getActivity(), message,
						getActivity().getString(R.string._common_button_cancel),
						getActivity().getString(R.string._common_button_confirm),
						false,
						false,
						null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								YesNoHUD.hide();
								GTMUtils.pingEvent(getActivity(),
										GA_CATGORY,
										"super_follow_media_cancel_following_cancel",
										storeID,
										0);
							}
						},
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								YesNoHUD.hide();
								// The result comes back through onSuccess to the unfollow parser,
								// which reloads the list on success.
								if ( mUnfollowKOLMediaCaller != null ) {
									mUnfollowKOLMediaCaller.fetch(storeID);
								}

								GTMUtils.pingEvent(getActivity(),
										GA_CATGORY,
										"super_follow_media_cancel_following_confirm",
										storeID,
										0);
							}
						});

				GTMUtils.pingEvent(getActivity(),
						GA_CATGORY,
						"super_follow_media_cancel_following",
						storeID,
						0);

			}

			@Override
			public void onPendingFollowedCellFollow(final String storeID) {

				if(getActivity() == null){
					return;
				}

				GTMUtils.pingEvent(getActivity(),
						GA_CATGORY,
						"super_follow_media_add_to_following",
						storeID,
						0);

				String message = getActivity().getString(R.string.mylist_media_kol_reconfirm_follow);

				YesNoHUD.show(getActivity(), message,
						getActivity().getString(R.string._common_button_cancel),
						getActivity().getString(R.string._common_button_confirm),
						false,
						false,
						null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								YesNoHUD.hide();
								GTMUtils.pingEvent(getActivity(),
										GA_CATGORY,
										"super_follow_media_add_to_following_cancel",
										storeID,
										0);
							}
						},
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								YesNoHUD.hide();
								if ( mFollowKOLMediaCaller != null ) {
									mFollowKOLMediaCaller.fetch(storeID);
									// The ID is remembered only when the request was actually
									// sent, so the follow parser's "full" dialog can label its
									// event with it.
									pendingFollowID = storeID;
								}

								GTMUtils.pingEvent(getActivity(),
										GA_CATGORY,
										"super_follow_media_add_to_following_confirm",
										storeID,
										0);
							}
						});
			}

			@Override
			public void onPendingFollowedRemoveFollow(final String storeID) {

				if(getActivity() == null){
					return;
				}
				
				GTMUtils.pingEvent(getActivity(),
						GA_CATGORY,
						"super_follow_media_remove_pending",
						storeID,
						0);

				String message = getActivity().getString(R.string.mylist_media_kol_reconfirm_remove_pending_follow);

				YesNoHUD.show(getActivity(), message,
						getActivity().getString(R.string._common_button_cancel),
						getActivity().getString(R.string._common_button_confirm),
						false,
						false,
						null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								YesNoHUD.hide();
								GTMUtils.pingEvent(getActivity(),
										GA_CATGORY,
										"super_follow_media_remove_pending_cancel",
										storeID,
										0);
							}
						},
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								YesNoHUD.hide();
								if ( mRemovePendingKOLMediaCaller != null ) {
									mRemovePendingKOLMediaCaller.fetch(storeID);
								}

								// The activity check comes after the request, so the removal is
								// still sent when the fragment is detached and only the analytics
								// event is skipped.
								if(getActivity() == null){
									return;
								}

								GTMUtils.pingEvent(getActivity(),
										GA_CATGORY,
										"super_follow_media_remove_pending_confirm",
										storeID,
										0);
							}
						});

			}

			@Override
			public void onBannerClick(String mabsClickActionUrl, String mabsPortletId, String mabsPromotionId) {
				if(!HKTVmall.getClickEventDetector().onEvent(null)){
					return;
				}
				if(StringUtils.isNullOrEmpty(mabsClickActionUrl)){
					return;
				}
				if(getActivity() == null ){
					return;
				}
				DeeplinkParser parser = DeeplinkParser.Parse(mabsClickActionUrl);
				DeeplinkExecutor.Create(getActivity(), parser).setOldTag(outerFragmentBundle).setAllowExternalBrowser(true).execute();

				// Tracking
				GTMUtils.gaEventBuilder("super_follow_media_banner")
						.setCategoryId("mylist")
						.setLabelId(mabsClickActionUrl)
						.ping(getActivity());
				// The promo click event is sent only when a portlet ID exists. Its promotion ID
				// falls back from the promotion ID to the portlet ID and then to "mabs_false".
				if (!StringUtils.isNullOrEmpty(mabsPortletId)) {
					GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "super_follow_media_banner")
							.addPromotion(StringUtils.getFirstNonEmptyString(mabsClickActionUrl, "NA"),
									StringUtils.getFirstNonEmptyString(mabsPromotionId, mabsPortletId, "mabs_false"), "top")
							.ping(getActivity());
				}
			}

			@Override
			public void onStoreLogoClick(String clickActionURL, int position) {
				if(getActivity() == null ){
					return;
				}
				DeeplinkParser parser = DeeplinkParser.Parse(clickActionURL);
				DeeplinkExecutor.Create(getActivity(), parser).setOldTag(outerFragmentBundle).setAllowExternalBrowser(true).execute();
			}

			@Override
			public void onBannerImpression(String mabsClickActionUrl, String mabsPortletId, String mabsPromotionId) {
				if(getActivity() == null){
					return;
				}
				GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "super_follow_media_banner")
						.addPromotion(StringUtils.getFirstNonEmptyString(mabsClickActionUrl, "NA"),
								StringUtils.getFirstNonEmptyString(mabsPromotionId, mabsPortletId, "mabs_false"), "top")
						.ping(getActivity());
			}

			@Override
			public void onLogoSliderImpression(String brandName) {
				if(getActivity() == null){
					return;
				}
				// The brand slider impression always sends "NA" as the promotion URL and "NA" when
				// the brand name is empty.
				GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "super_follow_media_brand_slider")
						.addPromotion("NA", StringUtils.getFirstNonEmptyString(brandName, "NA"), "bottom")
						.ping(getActivity());
			}

		});

		// Create a layout manager to assign a layout to the RecyclerView.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		// A vertical linear layout, with the single adapter created above.
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rvMyListMedia.setLayoutManager(layoutManager);
		rvMyListMedia.setAdapter(mMediaListAdapter);

	}

	/**
	 * Compared with equalsIgnoreCase in every parser callback, so the server's casing does not
	 * matter.
	 */
	private String STATUS_SUCCESS = "success";

	@OnClick
	public void loginButtonOnClick() {

		Activity activity = getActivity();
		if(activity == null){
			return;
		}

		LoginFragment fragment = new LoginFragment();
		fragment.setMode(30);
		fragment.setListener(new LoginFragment.Listener() {

			@Override
			public void onLoggedIn() {
				// The container is closed first, then the list reloads, and only then is the outer
				// listener told.
				ContainerUtils.S_LOGON_CONTAINER.close();
				fetchData();
				if ( mOnLoginListener != null ) {
					mOnLoginListener.onLogined();
				}
			}

			@Override
			public void onCancel() {
				ContainerUtils.S_LOGON_CONTAINER.close();
			}

			@Override
			public void onExit() {

			}

		});

		FragmentUtils.transaction(
				activity.getFragmentManager(),
				ContainerUtils.S_LOGON_CONTAINER,
				ContainerUtils.S_LOGON_CONTAINER_RESID,
				fragment,
				true,
				true,
				R.anim.slide_in_from_bottom,
				R.anim.slide_out_to_bottom
		);
	}

	@OnClick
	public void clickHereOnClick() {
		CommonUtils.openBrowser(getActivity(),HKTVmallHostConfig.WEBVIEW_MYLIST_CONTACT_US_HYPERLINK);
		GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_media_contact_cs",
				HKTVmallHostConfig.WEBVIEW_MYLIST_CONTACT_US_HYPERLINK, 0);
	}

	@OnClick
	public void tncOnClick() {
		// The terms link goes through the deeplink executor, which may hand it to an external
		// browser, with no old tag set.
		DeeplinkParser parser = DeeplinkParser.Parse(HKTVmallHostConfig.WEBVIEW_MYLIST_BLOG_TNC_HYPERLINK);
		DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
		GTMUtils.pingEvent(getActivity(), GA_CATGORY, "super_follow_media_terms_and_conditions",
				HKTVmallHostConfig.WEBVIEW_MYLIST_CONTACT_US_HYPERLINK, 0);
	}

	/**
	 * Empty until a follow is confirmed, and never cleared afterwards, so it keeps the last
	 * confirmed ID.
	 */
	private String pendingFollowID = "";

	/**
	 * Lets a containing screen react once the user logs in from this fragment's login button.
	 */
	public interface OnLoginListener {

		void onLogined();

	}

	public static final String BUNDLE_KEY_SET_MESSAGE = "PENDING_MESSAGE";

}
