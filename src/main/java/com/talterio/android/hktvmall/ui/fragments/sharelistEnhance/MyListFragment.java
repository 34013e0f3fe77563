/*
 * Builds the my-list screen from four fixed summary rows (wish list, recently viewed, purchased,
 * scan history), a recycler of the user's custom lists, a recycler of recommended products and a
 * banner. After the base class's delayed create hook, initView creates the row holders and
 * adapters, then setupAPI pairs each caller with a parser sharing mBundle, then fetchData and
 * fetchMABSData send the requests. Each caller reports to this fragment's onSuccess, which finds
 * the matching parser by caller instance and calls parseLast; the parser callbacks then fill rows,
 * adapters and the banner. Recently viewed comes from the server or from local history, as
 * RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp() decides, while scan
 * history always comes from local storage. Detail screens get myListDetailRefreshListener, which
 * re-reads local history and calls fetchData again.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.content.Context;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.DeleteCustomListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetAllCustomListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMabsBannerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMyListRecommendCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPurchasedListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetWishListCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto;
import com.talterio.android.hktvlib.bg.enums.MabsBannerEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.AddItemMyListResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;
import com.talterio.android.hktvlib.bg.objects.occ.CustomList;
import com.talterio.android.hktvlib.bg.objects.occ.GetMyListRecommendationDto;
import com.talterio.android.hktvlib.bg.objects.occ.MyListRecommendData;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.occ.DeleteCustomListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetAllCustomListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonPersonalListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCustomListProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMabsBannerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMyListRecommendParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductListParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.object.BarcodeHistory;
import com.talterio.android.hktvmall.bg.object.MyListItem;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeHistoryWorker;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.product.ProductHistoryWorker;
import com.talterio.android.hktvmall.ui.adapters.MyListADAdapter;
import com.talterio.android.hktvmall.ui.adapters.MyListCustAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail.PurchasedItemMyListDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail.RecentlyViewMyListDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail.SaveMyListDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail.ScanHistoryMyListDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail.ShareMyListDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail.UserCreateMyListDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail.WishListMyListDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListType;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MyADItem;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.List;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Registers itself as the HKTVCaller.CallerCallback of every caller it builds, so all network
 * results come back through onSuccess and onFailure here and are routed to parsers by caller
 * identity.
 */
public class MyListFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    //Bundle
    private Bundle mBundle;

    //Caller
    private GetWishListCaller mGetWishListCaller;
    /**
     * Only one of the two recently-viewed callers is built in setupAPI, depending on the revamp
     * flag at that moment; the other field stays null, so every later use of either one is guarded
     * by the same flag check.
     */
    private GetRecentlyViewListCaller mGetRecentlyViewListCaller;
    private GetPurchasedListCaller mGetPurchasedListCaller;
    private GetAllCustomListCaller mGetAllCustomListCaller;
    private DeleteCustomListCaller mDeleteCustomListCaller;
    /**
     * Two GetProductListCaller instances coexist; the tag strings "get-product-list-B" (recently
     * viewed) and "get-product-list-A" (scan history) given in setupAPI match the tags of their
     * parsers so the two result sets stay apart.
     */
    private GetProductListCaller mGetRecentlyViewProductListCaller;
    private GetProductListCaller mGetBarcodeHistoryProductListCaller;
    /**
     * Requests recommendation entries for the signed-in user; its result feeds
     * mGetProductBriefsCaller, so the recommended products need two calls in a row.
     */
    private GetMyListRecommendCaller mGetMyListRecommendCaller;
    private GetProductBriefsCaller mGetProductBriefsCaller;
    private GetMabsBannerCaller getMabsBannerCaller;

    //Parser
    private GetCommonPersonalListParser mGetWishListParser;
    /**
     * Built only when the revamp flag is on; it parses the server's recently viewed list and its
     * total.
     */
    private GetCustomListProductsParser mGetRecentlyViewListParser;
    private GetCommonPersonalListParser mGetPurchasedListParser;
    private GetAllCustomListParser mGetAllCustomListParser;
    private DeleteCustomListParser mDeleteCustomListParser;
    /**
     * Built only when the revamp flag is off; it parses product details for the locally stored
     * recently viewed SKUs.
     */
    private GetProductListParser mGetRecentlyViewProductListParser;
    private GetProductListParser mGetBarcodeHistoryProductListParser;
    private GetMyListRecommendParser mGetMyListRecommendParser;
    private GetProductBriefsParser mGetProductBriefsParser;
    private GetMabsBannerParser getMabsBannerParser;

    //Adapter
    MyListCustAdapter myListCustAdapter;
    /**
     * Adapter for the recommended-product list; it receives the product briefs after their mabsid
     * values are set.
     */
    MyListADAdapter myListADAdapter;
    //RecycleView
    @BindView(R.id.rvMyListDefault) RecyclerView rvMyListDefault;
    @BindView(R.id.rvMyListAD) RecyclerView rvMyListAD;
    @BindView(R.id.rlBottomPart) RelativeLayout rlBottomPart;
    @BindView(R.id.inBannerLayout) View inBannerLayout;
    /**
     * Not bound by ButterKnife; onCreateView looks it up inside the included banner layout, so the
     * banner image is only reachable after binding.
     */
    private SimpleDraweeView ivMabsBanner;

    //Class
    MyListItem wishListItem, recentlyViewItem, purchasedItem, scanItem;

    //OverlayLayout
    @BindView(R.id.overlayCloseButton) OverlayCloseButton overlayCloseButton;
    /**
     * Created in initView; until then onBackPress and the overlay close button fall through or do
     * nothing.
     */
    private NinjaHelper mNinjaHelper;
    /**
     * Optional hook notified after a successful login started from any row or from the add-list
     * button.
     */
    OnLoginListener mOnLoginListener;

    /**
     * Root view inflated in onCreateView and used as the ButterKnife binding target.
     */
    View v;
    @BindView(R.id.wishList) View wishList;
    @BindView(R.id.recentlyViewList) View recentlyViewList;
    @BindView(R.id.purchasedList) View purchasedList;
    @BindView(R.id.scanList) View scanList;
    @BindView(R.id.llSort) LinearLayout llSort;
    @BindView(R.id.rlMyListADPart)
    RelativeLayout rlMyListADPart;

    /**
     * Last sort code the user chose; fetchData, the delete success path and the sort sheet all
     * pass it to the custom-list fetch, and fetchData also passes it to the server recently viewed
     * fetch.
     */
    String sortCode ="";
    /**
     * Sort options from the latest successful custom-list response; tapping llSort does nothing
     * while this is null.
     */
    ArrayList<CustomList.Sort> sortList;

    /**
     * At most four recently viewed SKUs read from local history by prepareLocalData; it is used
     * only while the revamp flag is off.
     */
    private List<String> mRecentlyRequireSkus = new ArrayList<>();
    /**
     * At most four product keywords from local barcode history; an empty list hides the scan row
     * in fetchData.
     */
    private List<String> mScanRequireSkus = new ArrayList<>();
    /**
     * Recommendation entries that carry a non-empty ref id, kept so the product-brief callback can
     * copy each ref id onto the product with the same SKU.
     */
    private List<MyListRecommendData> mabsId = new ArrayList<>();

    /**
     * Set to true only at the end of initView; fetchData and fetchMABSData return early until then
     * because the callers and parsers they use are created in setupAPI.
     */
    boolean isCreated;
    /**
     * Counts shown on the four rows: wish list and purchased come from parser totals, recently
     * viewed from the parser total or the local history size, and scan history from the number of
     * local product scans.
     */
    int wishlistTotal = 0;
    int viewedTotal = 0;
    int purchasedTotal = 0;
    int scanHistoryTotal = 0;

    /**
     * Tag passed to FragmentUtils.registerNinja with every detail fragment this screen opens,
     * except the one from gotoSharedList; the host sets it through setOuterFragmentBundle.
     */
    String outerFragmentBundle = "";

    /**
     * Shared by every detail fragment opened from here; created in setupAPI, so a detail screen
     * opened before setup gets a null listener.
     */
    MyListDetailFragment.Listener myListDetailRefreshListener;

    /**
     * Chooses which local history prepareLocalData reads: product views or barcode scans.
     */
    public enum MyListLocalMode {
        RECENTLY_VIEW,
        SCAN_HISTORY
    }

    /**
     * True when the view was recreated from saved state; set in onViewCreated.
     */
    private boolean mHasSavedState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds views; the binding must come before the banner lookup
        // because inBannerLayout is null until ButterKnife.bind runs.
        v = inflater.inflate(R.layout.fragment_my_list, container, false);
        ButterKnife.bind(this, v);
        ivMabsBanner = (SimpleDraweeView) inBannerLayout.findViewById(R.id.ivMabsBanner);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Picks the starting Bundle before calling super: a fresh one on first creation, or the
        // restored state otherwise.
        if (savedInstanceState == null) {

            LogUtils.d("MyListFragment", "onViewCreated!");
            mBundle = new Bundle();

            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateDelayed() {
        // Lets the base class finish its delayed create work first, then builds the screen and
        // sends the first requests.
        super.onCreateDelayed();
        initView();
    }


    /**
     * Order matters: setupDefaultList must create the row holders before setupAPI, because
     * setupAPI calls prepareLocalData, which writes counts into recentlyViewItem and scanItem.
     * setupAPI must run before isCreated turns true and fetchData runs, since fetchData uses the
     * callers and parsers it builds. mBundle is replaced here, so all callers and parsers share
     * this new Bundle.
     */
    public void initView(){
        mBundle = new Bundle();
        mNinjaHelper = new NinjaHelper(this);
        setupDefaultList();
        setupCustList();
        setupADList();
        setupAPI();
        isCreated = true;
        fetchData();
        fetchMABSData();
    }

    @Override
    public boolean onBackPress() {
        // Back presses are always consumed once the helper exists, so super.onBackPress is reached
        // only before initView has run.
        if(mNinjaHelper != null) {
            mNinjaHelper.goBack();
            return true;
        }
        return super.onBackPress();
    }

    /**
     * Binds a MyListItem holder to each of the four included row views so each row can show a
     * title, count and product preview.
     */
    public void setupDefaultList(){
        wishListItem = new MyListItem();
        recentlyViewItem = new MyListItem();
        purchasedItem = new MyListItem();
        scanItem = new MyListItem();

        ButterKnife.bind(wishListItem, wishList);
        ButterKnife.bind(recentlyViewItem, recentlyViewList);
        ButterKnife.bind(purchasedItem, purchasedList);
        ButterKnife.bind(scanItem, scanList);
        wishListItem.setupView(getString(R.string.shared_list_mylist_wishlist), false);
        recentlyViewItem.setupView(getString(R.string.shared_list_mylist_recently), false);
        purchasedItem.setupView(getString(R.string.shared_list_mylist_purchased), false);
        scanItem.setupView(getString(R.string.shared_list_mylist_scan), false);

        // Custom lists exist only for signed-in non-guest accounts, so the bottom part holding
        // them and the sort control is hidden for everyone else.
        if(!HKTVLib.isLoggedIn() || TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()){
            rlBottomPart.setVisibility(View.GONE);
        }

        overlayCloseButton.setFragment(this);

        // The overlay close button goes back the same way as the hardware back key.
        overlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mNinjaHelper != null) {
                    mNinjaHelper.goBack();
                }
            }
        });
    }



    /**
     * Sets up the custom-list recycler: the edit icon opens a settings sheet offering rename or
     * remove, and tapping a row opens that list's detail screen and logs an analytics event for
     * its type.
     */
    public void setupCustList(){
        myListCustAdapter = new MyListCustAdapter(getActivity(), true);
        myListCustAdapter.setOnItemClickListener(new MyListCustAdapter.OnItemClickListener() {
            @Override
            public void onEditClick(int position, final String finalListID, final String listName, String type) {

                BottomSelectBoxSettingFragment bottomSelectBoxSettingFragment = new BottomSelectBoxSettingFragment();
                Bundle bundle = new Bundle();
                bundle.putString(BottomSelectBoxSettingFragment.TITLE_BUNDLE, getSafeString(R.string.shared_list_mylist_setting));

                // Case-insensitive match against the save-area type string, passed to the sheet so
                // it knows the list is the save area.
                boolean isSave = new CustomListType.SaveArea().getType().equalsIgnoreCase(type);

                bundle.putBoolean(BottomSelectBoxSettingFragment.IS_SAVE_AREA_BUNDLE, isSave);
                bottomSelectBoxSettingFragment.setArguments(bundle);
                bottomSelectBoxSettingFragment.setmOnCellItemClick(new BottomSelectBoxSettingFragment.OnCellItemClick() {
                    @Override
                    public void onItemClick(String text) {
                      // For rename, back is pressed first and then the rename fragment is pushed
                      // into the same menu overlay container; after a successful rename its
                      // refresh callback reloads the whole screen through fetchData.
                      if(text.equalsIgnoreCase(BottomSelectBoxSettingFragment.RENAME_LIST)){
                          getActivity().onBackPressed();
                          EditShareListNameFragment editShareListNameFragment = new EditShareListNameFragment();
                          editShareListNameFragment.setListener(new EditShareListNameFragment.Listener() {
                            @Override
                            public void onRefreshRequired() {
                                fetchData();
                            }
                           });
                        Bundle bundle1 = new Bundle();
                        bundle1.putString(EditShareListNameFragment.BUNDLE_LIST_ID, finalListID);
                        bundle1.putString(EditShareListNameFragment.BUNDLE_OLD_LIST_NAME, listName);

                        editShareListNameFragment.setArguments(bundle1);

                        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, editShareListNameFragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

                      }else if(text.equalsIgnoreCase(BottomSelectBoxSettingFragment.REMOVE_LIST)){
                          String title = getActivity().getString(R.string.shared_list_mylist_remove_list);


                          Context context = getActivity();
                          String btnLeftTxt = getActivity().getString(R.string._common_button_cancel);
                          String btnRightTxt = getActivity().getString(R.string._common_button_ok);

                          YesNoHUD.show(context, title, btnLeftTxt, btnRightTxt, false, false,
                                  null,
                                  new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          YesNoHUD.hide();
                                      }
                                  },
                                  new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Hides the dialog, presses back, then starts the
                                          // delete; the result returns through onSuccess to
                                          // mDeleteCustomListParser, which refetches the custom
                                          // lists when it succeeds.
                                          YesNoHUD.hide();
                                          getActivity().onBackPressed();
                                          mDeleteCustomListCaller.fetch(finalListID);
                                      }
                                  });


                      }
                    }
                });

                FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, bottomSelectBoxSettingFragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

              }

              @Override
              public void onItemClick(int position, final CustomList.CustomLists custList) {
                  LogUtils.d("MyListFragment", "listType: " + custList.getType());
                  gotoMyList(custList.getType(), custList.getCustomListId(),custList.getName());

                  if (!com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(custList.getType())) {
                      if (custList.getType().equalsIgnoreCase("share")) {

                      GTMUtils.gaEventBuilder("share_list")
                            .setCategoryId("mylist")
                            .setLabelId("NA")
                            .ping(getActivity());

                      } else if (custList.getType().equalsIgnoreCase("userCreate")) {

                        GTMUtils.gaEventBuilder("custom_list")
                                .setCategoryId("mylist")
                                .setLabelId("NA")
                                .ping(getActivity());

                      } else if (custList.getType().equalsIgnoreCase("save")) {

                        GTMUtils.gaEventBuilder("saving_area")
                                .setCategoryId("mylist")
                                .setLabelId("NA")
                                .ping(getActivity());
              }
            }
          }
        });

        // Vertical list with nested scrolling turned off, so the recycler does not run its own
        // nested scroll inside the screen's layout.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyListDefault.setLayoutManager(linearLayoutManager);
        rvMyListDefault.setAdapter(myListCustAdapter);
        rvMyListDefault.setNestedScrollingEnabled(false);
    }

    /**
     * Sets up the recommended-product recycler; a tap logs the click with the item's position and
     * then opens that product's page.
     */
    public void setupADList(){
        myListADAdapter = new MyListADAdapter();

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvMyListAD.setLayoutManager(linearLayoutManager);
            rvMyListAD.setAdapter(myListADAdapter);

            rvMyListAD.setNestedScrollingEnabled(false);

            myListADAdapter.setMyADViewClickListener(new MyADItem.OnMyADViewClickListener() {
                @Override
                public void onRootClick(OCCProduct occProduct, int i) {
                    pingGAProductClick(occProduct, i);
                    gotoProduct(occProduct);
                }
            });

    }

    /**
     * Does nothing before initView finishes. For signed-in non-guest accounts, it clears the wish
     * list and purchased parsers and requests page 0 with 10 items each, then requests the custom
     * lists with the current sort and, with the revamp flag on, the first 10 recently viewed
     * items. Other accounts get the bottom part hidden. Local recently viewed (flag off) and scan
     * history then use the SKUs prepared earlier, and the banner is requested for every account.
     */
    public void fetchData(){

        if(!isCreated){
            return;
        }

        if(HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {

            mGetWishListParser.clear(mBundle);
            mGetWishListCaller.fetch("", "", 0, 10);

            mGetPurchasedListParser.clear(mBundle);
            mGetPurchasedListCaller.fetch("", "", 0, 10);

            // TextUtils.isEmpty treats null as empty, so a null sort code is sent as "".
            if( TextUtils.isEmpty( this.sortCode ) == true ){
                this.sortCode = "";
            }
            mGetAllCustomListCaller.fetch(this.sortCode);

            // With the flag off nothing is requested from the server here; the local history path
            // further down fills the recently viewed row.
            if(RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()){
                mGetRecentlyViewListParser.clear(mBundle);
                mGetRecentlyViewListCaller.fetch("", 0, 10, this.sortCode, "");
            } // else will use local database still

        } else {
            rlBottomPart.setVisibility(View.GONE);
        }

        // Flag off: a non-empty SKU list triggers a product-detail request, while an empty one
        // clears the row preview straight away.
        if(!RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
            if(mRecentlyRequireSkus != null && !mRecentlyRequireSkus.isEmpty()){
                mGetRecentlyViewProductListCaller.fetch(mRecentlyRequireSkus);
            } else {
                recentlyViewItem.setProduct(null);
            }
        }

        // The scan row is visible only when local history holds at least one product scan;
        // otherwise it is hidden and its preview cleared.
        if(mScanRequireSkus != null && !mScanRequireSkus.isEmpty()){
            scanList.setVisibility(View.VISIBLE);
            mGetBarcodeHistoryProductListCaller.fetch(mScanRequireSkus);
        } else {
            scanItem.setProduct(null);
            scanList.setVisibility(View.GONE);
        }

        //For getting banner
        getMabsBannerCaller.fetch(MabsBannerEnum.MY_LIST_MABS_BANNER_PRODUCT.getZoneName());
    }

    /**
     * Requests recommendations keyed by the user id from the token package, only for signed-in
     * non-guest accounts; the product-brief request follows from its parser callback.
     */
    public void fetchMABSData(){
        if(!isCreated){
            return;
        }

        if(HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount() && TokenUtils.getInstance().getOCCTokenPackage() != null) {
            mGetMyListRecommendCaller.fetch(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()));
        }
    }


    /**
     * Builds every caller on the shared mBundle with this fragment as callback, then each parser
     * with its result handling. After that it prepares local SKUs, creates the refresh listener
     * and sets up the banner parser. The recently viewed caller/parser pair chosen here by the
     * revamp flag must match the flag checks in fetchData, onSuccess and the refresh listener.
     */
    public void setupAPI(){
        mGetWishListCaller = new GetWishListCaller(mBundle);
        mGetWishListCaller.setCallerCallback(this);
        if(RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
            mGetRecentlyViewListCaller = new GetRecentlyViewListCaller(mBundle);
            mGetRecentlyViewListCaller.setCallerCallback(this);
        }else{
            // The tag must match the parser tag "get-product-list-B" below so this caller's result
            // goes to the recently viewed parser.
            mGetRecentlyViewProductListCaller = new GetProductListCaller(mBundle, "get-product-list-B");
            mGetRecentlyViewProductListCaller.setCallerCallback(this);
        }
        mGetPurchasedListCaller = new GetPurchasedListCaller(mBundle);
        mGetPurchasedListCaller.setCallerCallback(this);
        // Tag "get-product-list-A" pairs this caller with the barcode history parser.
        mGetBarcodeHistoryProductListCaller = new GetProductListCaller(mBundle, "get-product-list-A");
        mGetBarcodeHistoryProductListCaller.setCallerCallback(this);
        mGetAllCustomListCaller = new GetAllCustomListCaller(mBundle);
        mGetAllCustomListCaller.setCallerCallback(this);

        mGetMyListRecommendCaller = new GetMyListRecommendCaller(mBundle);
        mGetMyListRecommendCaller.setCallerCallback(this);
        mGetProductBriefsCaller = new GetProductBriefsCaller(mBundle);
        mGetProductBriefsCaller.setCallerCallback(this);

        mDeleteCustomListCaller = new DeleteCustomListCaller(mBundle);
        mDeleteCustomListCaller.setCallerCallback(this);

        getMabsBannerCaller = new GetMabsBannerCaller(mBundle);
        getMabsBannerCaller.setCallerCallback(this);


        //Common Personal List
        mGetWishListParser = new GetCommonPersonalListParser("get-wish-list");
        mGetWishListParser.setCallback(new GetCommonPersonalListParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<ResultSort> resultSorts, List<ResultSimpleFilter> resultSimpleFilters) {
                if (products != null) {
                    LogUtils.d("MyListFragemnt", "total: " + mGetWishListParser.getTotal());
                    wishlistTotal = mGetWishListParser.getTotal();
                    wishListItem.setQTY(wishlistTotal + "");
                    wishListItem.setProduct(products);
                } else {
                    wishListItem.setProduct(null);
                }
            }
        });

        if(RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()){
            // Server recently viewed (flag on): the count comes from the parser total, and the
            // sort, filter and category lists are ignored here.
            mGetRecentlyViewListParser = new GetCustomListProductsParser("get-custom-list-products");
            mGetRecentlyViewListParser.setCallback(new GetCustomListProductsParser.Callback() {
                @Override
                public void onSuccess(List<OCCProduct> list, List<ResultSort> list1, List<ResultSimpleFilter> list2, List<CategoryDirectoryItem> list3, List<CategoryDirectoryItem> list4, String s, String s1) {
                    if (list != null) {
                        LogUtils.d("MyListFragment", "total: " + mGetRecentlyViewListParser.getTotal());
                        viewedTotal = mGetRecentlyViewListParser.getTotal();
                        recentlyViewItem.setQTY(viewedTotal + "");
                        recentlyViewItem.setProduct(list);
                    } else {
                        recentlyViewItem.setProduct(null);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            });
        }else{
            // Local recently viewed (flag off): no count is set in this callback because
            // prepareLocalData already set it from the full local history size.
            mGetRecentlyViewProductListParser = new GetProductListParser("get-product-list-B");
            mGetRecentlyViewProductListParser.setCallback(new GetProductListParser.Callback() {
                @Override
                public void onSuccess(List<OCCProduct> products) {
                    if (products != null) {
                        recentlyViewItem.setProduct(products);
                    } else {
                        recentlyViewItem.setProduct(null);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            });
        }

        // Same handling as the wish list: the count comes from the parser total, the preview from
        // the returned products, and null products clear the preview.
        mGetPurchasedListParser = new GetCommonPersonalListParser("get-purchased-list");
        mGetPurchasedListParser.setCallback(new GetCommonPersonalListParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> products, List<ResultSort> resultSorts, List<ResultSimpleFilter> resultSimpleFilters) {
                if (products != null) {

                    LogUtils.d("MyListFragemnt", "total: " + mGetPurchasedListParser.getTotal());
                    purchasedTotal = mGetPurchasedListParser.getTotal();
                    purchasedItem.setQTY(purchasedTotal + "");

                    purchasedItem.setProduct(products);
                } else {
                    purchasedItem.setProduct(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        // Turns recommendation entries into a product-brief request. A null or empty response
        // stops here and the recommended section keeps whatever it showed.
        mGetMyListRecommendParser = new GetMyListRecommendParser();
        mGetMyListRecommendParser.setCallback(new GetMyListRecommendParser.Callback() {
            @Override
            public void onSuccess(GetMyListRecommendationDto getMyListRecommendationDto) {

                if(getMyListRecommendationDto == null || getMyListRecommendationDto.getMyListRecommend() == null || getMyListRecommendationDto.getMyListRecommend().isEmpty()){
                    return;
                }

                ArrayList<String> idList = new ArrayList<>();

                // Caps how many entries are scanned at
                // HKTVLibHostConfig.MY_LIST_MAX_MABS_SKU_COUNT; if the cap were 10 and 12 entries
                // came back, only indices 0 to 9 would be read.
                int maxMabsCount = getMyListRecommendationDto.getMyListRecommend().size() > HKTVLibHostConfig.MY_LIST_MAX_MABS_SKU_COUNT ? HKTVLibHostConfig.MY_LIST_MAX_MABS_SKU_COUNT : getMyListRecommendationDto.getMyListRecommend().size();

                // Null entries are skipped. A non-empty SKU goes into the brief request, and an
                // entry with a non-empty ref id is kept in mabsId for tagging later; one entry can
                // add to both.
                for(int i = 0; i < maxMabsCount; i++ ){
                    if(getMyListRecommendationDto.getMyListRecommend().get(i) != null){

                        if(getMyListRecommendationDto.getMyListRecommend().get(i).getSkuId() != null &&
                                !getMyListRecommendationDto.getMyListRecommend().get(i).getSkuId().isEmpty()){
                            idList.add(getMyListRecommendationDto.getMyListRecommend().get(i).getSkuId());
                        }
                        if(getMyListRecommendationDto.getMyListRecommend().get(i).getMabsRefId() != null &&
                                !getMyListRecommendationDto.getMyListRecommend().get(i).getMabsRefId().isEmpty()){
                            mabsId.add(getMyListRecommendationDto.getMyListRecommend().get(i));
                        }
                    }
                }

                // Briefs are requested only when at least one entry had a SKU.
                if(idList != null && (!idList.isEmpty() && idList.size() != 0)  ){
                    mGetProductBriefsCaller.fetch(idList);
                }
            }

            // Failures are ignored here, and the fragment-level onFailure also suppresses the
            // toast for this caller, so a failed recommendation leaves no visible trace.
            @Override
            public void onFailure(Exception e) {

            }
        });

        // Tags products with their ref ids, logs impressions and fills the recommended list. A
        // null or empty result hides the whole recommended section.
        mGetProductBriefsParser = new GetProductBriefsParser();
        mGetProductBriefsParser.setCallback(new GetProductBriefsParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> list) {

                if(list != null && list.size() >0){

                    // Only the first min(size, cap) products are tagged and logged, while the full
                    // list still goes to the adapter.
                    int listSize = Math.min(list.size(), HKTVLibHostConfig.MY_LIST_MAX_MABS_SKU_COUNT);

                    for(int i = 0; i < listSize; i++ ){
                        //get mabs id
                        for(int j = 0; j < mabsId.size(); j++ ){
                            if(list.get(i).getId().equalsIgnoreCase(mabsId.get(j).getSkuId())){
                                list.get(i).setMabsid(mabsId.get(j).getMabsRefId());
                            }
                        }

                        pingGAImpression(list.get(i),i);
                    }

                    myListADAdapter.setDataList(list);
                } else{
                    rlMyListADPart.setVisibility(View.GONE);
                    return;
                }
            }
            
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });


        // Fills the scan row preview; the count is set from local history in prepareLocalData, not
        // here.
        mGetBarcodeHistoryProductListParser = new GetProductListParser("get-product-list-A");
        mGetBarcodeHistoryProductListParser.setCallback(new GetProductListParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> products) {
                if (products != null) {
                    scanItem.setProduct(products);
                } else {
                    scanItem.setProduct(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        // Failure hides the custom-list section and shows a toast.
        mGetAllCustomListParser = new GetAllCustomListParser();
        mGetAllCustomListParser.setCallback(new GetAllCustomListParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                rlBottomPart.setVisibility(View.GONE);
                LogUtils.e("GetAllCustomListParser.onFailure()", e.getMessage());
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(CustomList customList) {
                // Status must equal "success" exactly (case-sensitive). A success with at least
                // one list shows the section, feeds the adapter and keeps the sort options; a
                // success with no lists hides the section. Any other status only shows a toast and
                // leaves visibility as it was.
                if(customList != null && customList.getStatus() != null && customList.getStatus().equals("success")){
                    if(customList.getData() != null && customList.getData().getCustomLists() != null && customList.getData().getCustomLists().size() > 0){
                        rlBottomPart.setVisibility(View.VISIBLE);
                        myListCustAdapter.setCustomList(customList);

                        sortList = customList.getData().getSort();
                    } else {
                        rlBottomPart.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
        });

        // After a successful delete only the custom lists are refetched, using the current sort.
        mDeleteCustomListParser = new DeleteCustomListParser();
        mDeleteCustomListParser.setCallback(new DeleteCustomListParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(AddItemMyListResponseObject response) {
                if(response != null && response.getStatus() != null && response.getStatus().equals("success")){
                    mGetAllCustomListCaller.fetch(sortCode);
                } else {
                    // A non-success response shows the server message when it has one. A null
                    // response throws inside the try and is only logged.
                    try {
                        String message = response.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showLong(message);
                        }
                    } catch (Exception e){
                        LogUtils.d("DeleteCustomListParser", e.toString());
                    }
                }
            }
        });

        // Local SKUs are read now, after the row holders exist, so the first fetchData has them
        // ready. Recently viewed is read only on the flag-off path.
        if(!RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()){
            mRecentlyRequireSkus = prepareLocalData(MyListLocalMode.RECENTLY_VIEW);
        }
        mScanRequireSkus = prepareLocalData(MyListLocalMode.SCAN_HISTORY);

        // Runs when a detail screen asks for a refresh. It re-reads local histories, which also
        // updates their counts, clears the local product parsers, then reloads everything through
        // fetchData.
        myListDetailRefreshListener = new MyListDetailFragment.Listener() {
            @Override
            public void onRefreshRequired() {
                boolean enableMylistRecentlyViewDataRevamp = RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp();
                if(!enableMylistRecentlyViewDataRevamp) {
                    mRecentlyRequireSkus = prepareLocalData(MyListLocalMode.RECENTLY_VIEW);
                    mGetRecentlyViewProductListParser.clear(mBundle);
                }
                mScanRequireSkus = prepareLocalData(MyListLocalMode.SCAN_HISTORY);
                mGetBarcodeHistoryProductListParser.clear(mBundle);
                fetchData();
            }
        };

        // A successful banner response is handed to setMabsBanner; a parse failure hides the
        // banner area.
        getMabsBannerParser = new GetMabsBannerParser();
        getMabsBannerParser.setCallback(new GetMabsBannerParser.Callback() {

            @Override
            public void onSuccess(GetMabsBannerDto.MabsBanner value) {
                setMabsBanner(value);
            }

            @Override
            public void onFailure(Exception e) {
                inBannerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns at most four ids from local storage and, as a side effect, sets that row's count
     * from the full history. A storage read that throws is treated as an empty history.
     */
    public List<String> prepareLocalData(MyListLocalMode mode){
        List<String> result = new ArrayList<>();
        if(mode == MyListLocalMode.RECENTLY_VIEW){
            // With the revamp flag on, recently viewed returns an empty list and leaves the count
            // alone, since the server supplies it.
            if(RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp() ){
                // if flag is on, will not use local database
                return result;
            }
            List<ProductHistory> products = null;
            try {
                products = ProductHistoryWorker.getHistory();
            } catch (Exception e){
                products = new ArrayList<>();
            }
            viewedTotal = products.size();
            recentlyViewItem.setQTY(viewedTotal + "");
            // Every recently viewed entry counts, so the row total is the history size before
            // trimming.
            for(ProductHistory productHistory : products){
                result.add(productHistory.id);
            }
        } else if(mode == MyListLocalMode.SCAN_HISTORY){
            List<BarcodeHistory> barcodes = null;
            try {
                barcodes = BarcodeHistoryWorker.getHistory();
            } catch (Exception e){
                barcodes = new ArrayList<>();
            }
            // Only scans whose type is "PRODUCT" count; for example 7 scans of which 5 are
            // products show "5" and return the first 4 keywords.
            for(BarcodeHistory barcodeHistory : barcodes){
                if(barcodeHistory.type.equals("PRODUCT")){
                    result.add(barcodeHistory.keyword);
                }
            }
            scanHistoryTotal = result.size();
            scanItem.setQTY(scanHistoryTotal + "");
        }

            // Trimming to four comes after the counts are set, so counts reflect the full history.
            // subList returns a view backed by the original list.
            if(result.size() > 4){
                result = result.subList(0, 4);
            }
            return result;
    }

    /**
     * Callback for hosts that need to react when a login started from this screen succeeds.
     */
    public interface OnLoginListener {
        public void onLogined();
    }


    /**
     * Opens the create-list flow without closing everything (BUNDLE_CLOSE_ALL false). A created
     * list opens straight into its detail screen, and a refresh request reloads this screen.
     */
    public void gotoCreateList() {
        CreateSharedListFragment createSharedListFragment = new CreateSharedListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(CreateSharedListFragment.BUNDLE_CLOSE_ALL, false);

        createSharedListFragment.setArguments(bundle);

        createSharedListFragment.setListener(new CreateSharedListFragment.Listener() {
            @Override
            public void onCreateListSuccess(String type, String id, String name) {
                gotoMyList(type, id, name);
            }

            @Override
            public void onRefreshRequired() {
                fetchData();
            }
        });

        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, createSharedListFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Maps the list type case-insensitively to a detail fragment: "share", "userCreate" or "save".
     * A null, empty or unknown type opens nothing. The fragment gets the list id, title and the
     * shared refresh listener, and is registered through registerNinja with outerFragmentBundle.
     */
    public void gotoMyList(String type, String id, String name){
        MyListDetailFragment myListDetailFragment = null;

        if(!com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(type)){
            if(type.equalsIgnoreCase("share")){
                myListDetailFragment = new ShareMyListDetailFragment();
            }else if(type.equalsIgnoreCase("userCreate")){
                myListDetailFragment = new UserCreateMyListDetailFragment();
            }else if(type.equalsIgnoreCase("save")){
                myListDetailFragment = new SaveMyListDetailFragment();
            }
        }

        if(myListDetailFragment != null) {
            myListDetailFragment.setListener(myListDetailRefreshListener);
            Bundle bundle = new Bundle();
            bundle.putString(MyListDetailFragment.BUNDLE_MYLIST_DETAIL_ID, id);
            bundle.putString(MyListDetailFragment.BUNDLE_MYLIST_TITLE, name);

            myListDetailFragment.setArguments(bundle);


            FragmentUtils.registerNinja(FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, myListDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right), outerFragmentBundle);
        }
    }

    /**
     * Opens the purchased detail screen with its localized title; no list id is needed.
     */
    public void gotoPurchasedList(){

        PurchasedItemMyListDetailFragment purchasedItemMyListDetailFragment = new PurchasedItemMyListDetailFragment();

        purchasedItemMyListDetailFragment.setListener(myListDetailRefreshListener);

        Bundle bundle = new Bundle();
        bundle.putString(MyListDetailFragment.BUNDLE_MYLIST_TITLE, getSafeString(R.string.shared_list_mylist_purchased));

        purchasedItemMyListDetailFragment.setArguments(bundle);

        FragmentUtils.registerNinja(FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, purchasedItemMyListDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right), outerFragmentBundle);
    }

    /**
     * Opens the recently viewed detail screen; the login check for the revamp flag happens in
     * recentlyOnClick before this is called.
     */
    public void gotoRecentlyList(){

        RecentlyViewMyListDetailFragment recentlyViewMyListDetailFragment = new RecentlyViewMyListDetailFragment();

        recentlyViewMyListDetailFragment.setListener(myListDetailRefreshListener);

        Bundle bundle = new Bundle();
        bundle.putString(MyListDetailFragment.BUNDLE_MYLIST_TITLE, getSafeString(R.string.shared_list_mylist_recently));

        recentlyViewMyListDetailFragment.setArguments(bundle);


        FragmentUtils.registerNinja(FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, recentlyViewMyListDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right), outerFragmentBundle);
    }


    /**
     * Opens the scan history detail screen; scan history is local, so no login is required.
     */
    public void gotoScan(){

        ScanHistoryMyListDetailFragment scanHistoryMyListDetailFragment = new ScanHistoryMyListDetailFragment();

        scanHistoryMyListDetailFragment.setListener(myListDetailRefreshListener);

        Bundle bundle = new Bundle();
        bundle.putString(MyListDetailFragment.BUNDLE_MYLIST_TITLE, getSafeString(R.string.shared_list_mylist_scan));

        scanHistoryMyListDetailFragment.setArguments(bundle);
        FragmentUtils.registerNinja(FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, scanHistoryMyListDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right), outerFragmentBundle);
    }

    public void initDefaultList(View view, String url) {

    }
    
    //Ping GA event
    public void pingGAImpression(OCCProduct occProduct, int index){
        String mabsSku = String.format(StringUtils.getFirstNonEmptyString(occProduct.getMabsid(), "wishlist_ad_sku"));
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, mabsSku)
                .addProduct(occProduct, index)
                .ping(getActivity());
    }
    
    /**
     * Logs three events for a recommended-product click: an ecommerce click using the same
     * list-name rule as the impression, a KafkaUtils select-item ping, and a mylist event. That
     * event's labels fall back to "undefined_AA", "undefined_S_" and "mabs_false" when category,
     * id or mabsid are empty.
     */
    public void pingGAProductClick(OCCProduct occProduct, int index){
        String mabsSku = String.format(StringUtils.getFirstNonEmptyString(occProduct.getMabsid(), "wishlist_ad_sku"));
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, mabsSku)
                .addProduct(occProduct, index)
                .ping(getActivity());

        KafkaUtils.pingSelectItem(getActivity(), occProduct, index, "",1, "wishlist_ad_sku","");

        GTMUtils.gaEventBuilder("wishlist_ad_sku")
                .setCategoryId("mylist")
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                        StringUtils.isNullOrEmpty(occProduct.getMabsid()) ? "mabs_false" : "mabs_" + occProduct.getMabsid()
                )
                .ping(getActivity());
    }
    
    /**
     * Opens the wish list detail screen; callers check login first.
     */
    public void gotoWishList(){
        WishListMyListDetailFragment wishListMyListDetailFragment = new WishListMyListDetailFragment();

        wishListMyListDetailFragment.setListener(myListDetailRefreshListener);

        Bundle bundle = new Bundle();
        bundle.putString(MyListDetailFragment.BUNDLE_MYLIST_TITLE, getSafeString(R.string.shared_list_mylist_wishlist));


        wishListMyListDetailFragment.setArguments(bundle);
        FragmentUtils.registerNinja(FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, wishListMyListDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right), outerFragmentBundle);
    }

    /**
     * Opens a generic detail screen of type "shareLink" with a constant list id and the wish list
     * title. It is pushed without registerNinja, unlike the other detail screens.
     */
    public void gotoSharedList(){
        MyListDetailFragment myListDetailFragment = new MyListDetailFragment();

        myListDetailFragment.setListener(myListDetailRefreshListener);

        Bundle bundle = new Bundle();
        bundle.putString(MyListDetailFragment.BUNDLE_MYLIST_DETAIL_TYPE, "shareLink");
        bundle.putString(MyListDetailFragment.BUNDLE_MYLIST_TITLE, getSafeString(R.string.shared_list_mylist_wishlist));
        bundle.putString(MyListDetailFragment.BUNDLE_MYLIST_DETAIL_ID, "PeAzM2");

        myListDetailFragment.setArguments(bundle);
        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, myListDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @OnClick(R.id.wishList)
    public void wishListOnClick(){
        if(HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            gotoWishList();
        } else {
            LoginFragment loginFragment = new LoginFragment();

            loginFragment.setMode(12);

            loginFragment.setListener(new LoginFragment.Listener() {
                @Override
                public void onExit() {

                }

                @Override
                public void onCancel() {
                    FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);

                }

                @Override
                public void onLoggedIn() {
                    gotoWishList();
                    if(mOnLoginListener !=null) {
                        mOnLoginListener.onLogined();
                    }
                    ContainerUtils.S_LOGON_CONTAINER.close();
                }
            });

            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }

        GTMUtils.gaEventBuilder("wishlist")
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(getActivity());
    }

    @OnClick(R.id.recentlyViewList)
    public void recentlyOnClick(){
        if(RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp() && (!HKTVLib.isLoggedIn() || TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount())){
            // if flag is on, guests must log in first
            LoginFragment loginFragment = new LoginFragment();

            loginFragment.setMode(12);

            loginFragment.setListener(new LoginFragment.Listener() {
                @Override
                public void onExit() {

                }

                @Override
                public void onCancel() {
                    FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);

                }

                @Override
                public void onLoggedIn() {
                    gotoRecentlyList();
                    if(mOnLoginListener !=null) {
                        mOnLoginListener.onLogined();
                    }
                    ContainerUtils.S_LOGON_CONTAINER.close();
                }
            });

            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        } else {
            gotoRecentlyList();
        }

        GTMUtils.gaEventBuilder("recently_viewed")
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(getActivity());
    }

    @OnClick(R.id.purchasedList)
    public void purchasedListOnClick(){
        if(HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            gotoPurchasedList();
        } else {
            LoginFragment loginFragment = new LoginFragment();

            loginFragment.setMode(12);

            loginFragment.setListener(new LoginFragment.Listener() {
                @Override
                public void onExit() {

                }

                @Override
                public void onCancel() {
                    FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);

                }

                @Override
                public void onLoggedIn() {
                    gotoPurchasedList();
                    if(mOnLoginListener !=null) {
                        mOnLoginListener.onLogined();
                    }
                    ContainerUtils.S_LOGON_CONTAINER.close();

                }
            });

            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }

        GTMUtils.gaEventBuilder("recently_purchased")
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(getActivity());
    }

    @OnClick(R.id.scanList)
    public void scanOnClick(){
         gotoScan();
        GTMUtils.gaEventBuilder("recently_scanned")
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(getActivity());
    }

    @OnClick(R.id.llSort)
    public void sortOnClick() {
        if (sortList != null) {
            Bundle bundle = new Bundle();
            bundle.putString(BottomSelectBoxGeneralFragment.BUNDLE_SORT_FILTER_MODE, BottomSelectBoxGeneralFragment.BUNDLE_SORT_FILTER_MODE_SORT);
            bundle.putSerializable(BottomSelectBoxGeneralFragment.BUNDLE_SORT_LIST, sortList);
            bundle.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_TITLE, getSafeString(R.string.shared_list_mylist_sort));
            BottomSelectBoxGeneralFragment bottomSelectBoxGeneralFragment = new BottomSelectBoxGeneralFragment();
            bottomSelectBoxGeneralFragment.setArguments(bundle);
            bottomSelectBoxGeneralFragment.setmOnSortSelectListener(new BottomSelectBoxGeneralFragment.OnSortSelectListener() {
                @Override
                public void onSortSelected(int position, String sortCode) {
                    mGetAllCustomListCaller.fetch(sortCode);
                    LogUtils.d("MyListFragment", "sort code: " + sortCode);
                    MyListFragment.this.sortCode = sortCode;
                }
            });
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, bottomSelectBoxGeneralFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }


    @OnClick(R.id.fabAddList)
    public void bottomButtonOnClick() {
        if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            gotoCreateList();
        } else {
            LoginFragment loginFragment = new LoginFragment();

            loginFragment.setMode(13);

            loginFragment.setListener(new LoginFragment.Listener() {
                @Override
                public void onExit() {

                }

                @Override
                public void onCancel() {
                    FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);

                }

                @Override
                public void onLoggedIn() {
                    gotoCreateList();
                    if (mOnLoginListener != null) {
                        mOnLoginListener.onLogined();
                    }
                    ContainerUtils.S_LOGON_CONTAINER.close();

                }
            });

            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }

        GTMUtils.gaEventBuilder("create_custom_list")
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(getActivity());

    }

    @Override
    public void onSuccess(HKTVCaller caller) {

        if(caller.equals(mGetWishListCaller)){
            mGetWishListParser.parseLast(mBundle);
        } else if( caller.equals(mGetPurchasedListCaller)){
            mGetPurchasedListParser.parseLast(mBundle);
        } else if(caller.equals(mGetBarcodeHistoryProductListCaller)){
            mGetBarcodeHistoryProductListParser.parseLast(mBundle);
        } else if(!RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp() && caller.equals(mGetRecentlyViewProductListCaller)){
            mGetRecentlyViewProductListParser.parseLast(mBundle);
        }else if(RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp() && caller.equals(mGetRecentlyViewListCaller)){
            mGetRecentlyViewListParser.parseLast(mBundle);
        } else if(caller.equals(mGetAllCustomListCaller)){
            mGetAllCustomListParser.parseLast(mBundle);
        } else if( caller.equals(mDeleteCustomListCaller)){
            mDeleteCustomListParser.parseLast(mBundle);
        } else if (caller.equals(getMabsBannerCaller)) {
            getMabsBannerParser.parseLast(mBundle);
        } else if (caller.equals(mGetMyListRecommendCaller)){
            mGetMyListRecommendParser.parseLast(mBundle);
        } else if (caller.equals(mGetProductBriefsCaller)){
            mGetProductBriefsParser.parseLast(mBundle);
        }

    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        if (!caller.equals(getMabsBannerCaller) && !caller.equals(mGetMyListRecommendCaller)) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    private void gotoProduct(OCCProduct occProduct){

        // Opens the product page by SKU in the hosting activity.
        DefaultShowProductHandlerExtKt.openPdpBySku(occProduct, getFragmentActivity());

    }

    /**
     * Stores the login listener notified by every login flow started from this screen.
     */
    public void setmnLoginListener(OnLoginListener onLoginListener){
        this.mOnLoginListener = onLoginListener;
    }

    /**
     * Sets the tag that registerNinja receives with detail fragments opened from this screen.
     */
    public void setOuterFragmentBundle(String tag){
        this.outerFragmentBundle = tag;
    }

    /**
     * Lets hosts check whether initView has finished, which is when fetchData and fetchMABSData
     * stop returning early.
     */
    public boolean isCreated(){
        return this.isCreated;
    }


    /**
     * A non-null banner makes the area visible even when it has no image or URL. A null banner
     * hides it.
     */
    private void setMabsBanner(final GetMabsBannerDto.MabsBanner value) {
        //For displaying MABS Banner
        if (value != null) {
            ImageComponent imageComponent = value.getImage();
            if (imageComponent != null) {
                // The image URL is built from the component URL by OCCUtils.getImageLink; the load
                // runs only when that result is non-empty.
                String imageUrl = OCCUtils.getImageLink(imageComponent.getUrl());
                final String deeplink = value.getClickThroughUrl();

                if (!StringUtils.isNullOrEmpty(imageUrl)) {
                    HKTVImageUtils.loadImage(imageUrl, ivMabsBanner, new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageLoaded(String imageUrl, ImageInfo imageInfo) {
                            ((LinearLayout.LayoutParams) ivMabsBanner.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            // The height is switched to WRAP_CONTENT before the activity check, so
                            // the image is sized even if the fragment has left its activity. The
                            // view event is sent only while attached, with the promotion name
                            // falling back from ref id to alt text to "mabs_false".
                            if (getActivity() == null) return;
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mylist_product_banner")
                                    .addPromotion(StringUtils.getFirstNonEmptyString(deeplink, "NA"), StringUtils.getFirstNonEmptyString(value.getMabsRefId(), imageComponent.altText, "mabs_false"), "top")
                                    .ping(getActivity());
                        }

                        @Override
                        public void onImageFailed(String imageUrl) {
                            // A failed image load hides the whole banner area.
                            inBannerLayout.setVisibility(View.GONE);
                        }
                    });
                }

                // Taps do nothing without a click-through URL. Otherwise the deeplink runs with
                // external browsers allowed, then a banner event and an ecommerce promo click are
                // logged with the same fallbacks as the view event.
                inBannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringUtils.isNullOrEmpty(deeplink)) {
                            if (getActivity() == null) return;
                            DeeplinkParser deeplinkParser = DeeplinkParser.Parse(deeplink);
                            DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();

                            GTMUtils.gaEventBuilder("banner")
                                    .setCategoryId("mylist")
                                    .setLabelId(deeplink)
                                    .ping(getActivity());

                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mylist_product_banner")
                                    .addPromotion(StringUtils.getFirstNonEmptyString(deeplink, "NA"), StringUtils.getFirstNonEmptyString(value.getMabsRefId(), imageComponent.altText, "mabs_false"), "top")
                                    .ping(getActivity());
                        }
                    }
                });
            }
            // Shown whenever a banner object arrived, whatever the image load does later;
            // onImageFailed may hide it again.
            inBannerLayout.setVisibility(View.VISIBLE);
        } else {
            inBannerLayout.setVisibility(View.GONE);
        }
    }
}
