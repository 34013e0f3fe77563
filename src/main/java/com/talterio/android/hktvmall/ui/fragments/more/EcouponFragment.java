/*
 * Shows the user's purchased e-coupons as a paged lazy list, and lets the user open a coupon's
 * product, book it, or download it as a PDF. A page request goes through the caller, which stores
 * its response in mBundle. onSuccess then has the parser read the newest response, and the
 * parser's callback fills the adapter and the expected counts. More pages are requested from the
 * list's onDataRequired, which moves mCurrentPage forward while the parser's count is below its
 * total. mBundle is created or restored in onViewCreated, and the caller, the parser and the
 * saved-state code all read it. Downloads first pass a storage or media permission check, then
 * write to the public Downloads folder and open in a PDF viewer.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetAccountEcouponCaller;
import com.talterio.android.hktvlib.bg.downloader.HKTVDownloader;
import com.talterio.android.hktvlib.bg.downloader.occ.DownloadEcouponDownloader;
import com.talterio.android.hktvlib.bg.enums.CurrencyEnum;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.Ecoupon;
import com.talterio.android.hktvlib.bg.parser.occ.GetAccountEcouponParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.EcouponAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.SnackBarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the caller callback so that page requests from mGetAccountEcouponCaller report back
 * to this fragment's onSuccess and onFailure.
 */
public class EcouponFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String GA_SCREENNAME = "e-coupon";
    private static final String TAG = "EcouponFragment";
    /**
     * Passed to the system permission request made from downloadEcoupon.
     */
    private static final int REQ_CODE_WRITE_STORAGE = 200;
    /**
     * Marks the return from the app settings screen opened by goToPermission, so onActivityResult
     * can recognise it.
     */
    private static final int REQ_CODE_SETTING_PERMISSIONS =   201;
    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;
    private LazySyncListView mListView;
    private View mLoading;
    private View mBottom;
    private View mEmpty;
    private EcouponAdapter mAdapter;
    private NinjaHelper mNinjaHelper;
    private View mEmptyLayout;
    private boolean mHasSavedState;
    /**
     * Shared by the caller, which stores responses in it, and the parser, which reads them. It is
     * also the restore bundle handed to storeState when state is saved.
     */
    private Bundle mBundle;

    /**
     * Each request asks for one page of this many coupons. The first request is page 0, and each
     * onDataRequired that passes the count check asks for the next page.
     */
    private static final int PAGESIZE = 10;
    private int mCurrentPage = 0;

    private GetAccountEcouponCaller mGetAccountEcouponCaller;
    private GetAccountEcouponParser mGetAccountEcouponParser;

    /**
     * Asynchronous: the result arrives later through onSuccess or onFailure. setupApi must have
     * run first so the caller exists and has its callback.
     */
    private void fetch() {
        mGetAccountEcouponCaller.fetch(mCurrentPage, PAGESIZE);
    }

    /**
     * Returns true when no permission is missing. Otherwise it either starts the system request or
     * shows a guide dialog leading to settings, and returns false so the current download stops.
     */
    private boolean permissionGranted(int requestCode) {

        // On Android 13 exactly, neither branch below runs, so this stays empty and the method
        // returns true.
        String[] deniedPermissions = {};
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            deniedPermissions = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // android 14 ++
            deniedPermissions = PermissionUtils.missingPermissions(getActivity(),
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        }

        // A null or empty result from missingPermissions counts as everything granted.
        if (deniedPermissions == null || deniedPermissions.length == 0) {
            return true;
        }

        // On Android 14 and later, when only CAMERA is missing and partial media access is held,
        // the download goes ahead.
        if (!Arrays.asList(deniedPermissions).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // get permission if has partial permission in  android 14++
            return true;
        }

        // When no missing permission needs an explanation, the system dialog is shown. Otherwise
        // the guide dialog offers a way to the settings screen.
        String[] shouldExplanationPermission = PermissionUtils.needToShowExplain(getActivity(), deniedPermissions);
        if (shouldExplanationPermission.length == 0) { // 用户还未选择  Never ask again
            PermissionUtils.askForSystemPermissions(getActivity(), requestCode, deniedPermissions);
        } else {
            // Keeps a second guide dialog from stacking over one already showing.
            if (!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(),
                        getSafeString(R.string.download_ecoupon_permission_guide),
                        getSafeString(R.string._common_button_cancel),
                        getSafeString(R.string._common_button_ok),
                        false, false, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YesNoHUD.hide();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the app's settings page. The return from it is handled in
                                // onActivityResult under REQ_CODE_SETTING_PERMISSIONS.
                                goToPermission();
                                YesNoHUD.hide();
                            }
                        });
            }
        }
        return false;
    }


    /**
     * parseAll rebuilds the list from the saved bundle. When it returns false, a fresh request for
     * the current page is made.
     */
    private void restoreState() {
        if (!mGetAccountEcouponParser.parseAll(mBundle)) {
            fetch();
        }
    }

    /**
     * The caller and the parser are built on the same mBundle. Their callbacks are set here,
     * before any fetch, so no response goes unhandled.
     */
    private void setupApi() {
        mGetAccountEcouponCaller = new GetAccountEcouponCaller(mBundle);
        mGetAccountEcouponCaller.setCallerCallback(this);
        mGetAccountEcouponParser = new GetAccountEcouponParser();
        mGetAccountEcouponParser.setCallback(new GetAccountEcouponParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                SnackBarHelper.show(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(List<Ecoupon> data) {
                // The total from the server goes to both the list and the adapter, so they know
                // how many rows to expect beyond those loaded.
                mListView.setExpectedCount(mGetAccountEcouponParser.getTotal());
                mAdapter.setExpectedCount(mGetAccountEcouponParser.getTotal());
                setProgressBar(false);
                updateData(data);
            }
        });
    }

    /**
     * Jumps to the top only when page 0 is shown. Later pages are appended without moving the
     * scroll position.
     */
    private void updateData(List<Ecoupon> data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
        mListView.setVisibility(View.VISIBLE);
        if (mCurrentPage == 0) {
            mListView.setSelectionFromTopImmediately(0, mListView.getPaddingTop());
        }

        // An empty result shows the empty layout over the list.
        if (data.size() == 0) {
            // 沒 Product
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The PDF is named hktv-<code>_<yyyyMMdd_HHmmss>.pdf. Because of the timestamp, repeat
     * downloads of one coupon get separate files unless they fall in the same second.
     */
    public void downloadEcoupon(final Ecoupon ecoupon) {
        try {
            if (!permissionGranted(REQ_CODE_WRITE_STORAGE)) {
                return;
            }
            // Public Downloads directory. Only its path is passed to the downloader.
            final  File downloadFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            final String name = String.format("hktv-%s_%s.pdf", ecoupon.code, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
            DownloadEcouponDownloader downloader = new DownloadEcouponDownloader(downloadFile.getPath(), name);
            downloader.setCallerCallback(new HKTVDownloader.CallerCallback() {
                @Override
                public void onFailure(HKTVDownloader downloader, Exception e) {
                    e.printStackTrace();
                    ProgressHUD.hide();
                    SnackBarHelper.show(getSafeString(R.string._common_unexpected_error));
                }

                @Override
                public void onSuccess(HKTVDownloader downloader) {
                    ProgressHUD.hide();

                    // Rebuilds the same directory and name that were given to the downloader, to
                    // locate the written file.
                    File file = new File(downloadFile.getPath(), name);
                    SnackBarHelper.show(String.format(getSafeString(R.string.ecoupon_downloaded), file.getPath()));
                    // The fragment may have been detached while the download ran, in which case
                    // the viewer is not opened.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        //init with fileProvider
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.fromFile(file);
                        // The file is shared as a content URI through the FileProvider authority.
                        // The read grant lets the viewer open it, and NO_HISTORY keeps the viewer
                        // out of the back stack.
                        Uri fcontentUri = FileProvider.getUriForFile(
                                getActivity(), "com.talterio.android.hktvmall.fileprovider", file);
                        intent.setDataAndType(fcontentUri, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The progress HUD is shown after the request starts, and both downloader callbacks
            // hide it.
            downloader.fetch(ecoupon.code);
            ProgressHUD.show(getActivity(), "", false, false, null);
        } catch (Exception e) {
            e.printStackTrace();
            SnackBarHelper.show(getSafeString(R.string._common_unexpected_error));
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from app settings, the library's language and currency are set again if no
        // language is set. The language is Traditional Chinese only when the stored preference
        // names it, otherwise English.
        switch (requestCode) {
            case REQ_CODE_SETTING_PERMISSIONS:

                if(HKTVLib.getLanguage() == null){
                    String l = HKTVmallPreference.get(HKTVmallPreference.KEY_LANGUAGE, "");
                    HKTVLib.setCurrency(CurrencyEnum.HKD);
                    if (!LanguageEnum.TraditionalChinese.equalsName(l)) {
                        HKTVLib.setLanguage(LanguageEnum.English);
                    } else {
                        HKTVLib.setLanguage(LanguageEnum.TraditionalChinese);
                    }
                }
                break;
        }
    }


    @Override
    public boolean onBackPress() {
        // mNinjaHelper is created in onCreateView, so from then on back presses always go to it
        // and the superclass handler is not reached.
        if (mNinjaHelper != null) {
            mNinjaHelper.goBack();
            return true;
        }
        return super.onBackPress();
    }

    /**
     * The progress bar stays on until the parser callback or the caller failure clears it.
     * setupApi must precede restoreState and fetch.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setProgressBar(true);
        setupApi();
        if (mHasSavedState) {
            restoreState();
        }
        fetch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ecoupon, container, false);

        mOverlayCloseButton = view.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);

        mOverlayBackButton = view.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);

        mListView = view.findViewById(R.id.lvMain);
        mEmptyLayout = view.findViewById(R.id.llEmpty);

        // Footer cells inflated against the list so they get its layout params. The adapter shows
        // them for the loading, end and empty states.
        mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mListView, false);
        mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mListView, false);
        mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_empty_cell, mListView, false);

        mAdapter = new EcouponAdapter(getActivity());
        mAdapter.setLoadingView(mLoading);
        mAdapter.setBottomView(mBottom);
        mAdapter.setEmptyView(mEmpty);
        mAdapter.setListener(new EcouponAdapter.Listener() {
            @Override
            public void onBook(Ecoupon ecoupon) {
                // When the click detector rejects the event, the tap is dropped.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                reserveEcoupon(ecoupon);
            }

            @Override
            public void onClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                // Opens the product page. The analytics labels fall back to "undefined_AA" or
                // "undefined_S_" when the category code or product id is empty.
                DefaultShowProductHandlerExtKt.openPdpBySkuThenRegisterNinJa(product, getFragmentActivity());
                GTMUtils.gaEventBuilder("purchased_e-coupon_pdp")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                        .ping(getActivity());
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "account_purchased_e-coupon")
                        .addProduct(product, position)
                        .ping(getActivity());

                // Sends a select-item event with the row position, using the same list name as the
                // product-click event above.
                KafkaUtils.pingSelectItem(
                        getActivity(),
                        product, position,
                        "",
                        1,
                        "account_purchased_e-coupon", "");
            }

            @Override
            public void onDownload(Ecoupon ecoupon) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                downloadEcoupon(ecoupon);
                GTMUtils.gaEventBuilder("purchased_e-coupon_download")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(ecoupon.product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(ecoupon.product.getId(), "undefined_S_"))
                        .ping(getActivity());
            }

            @Override
            public void onProductImpress(OCCProduct product, int position) {
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "account_purchased_e-coupon")
                        .addProduct(product, position)
                        .ping(getActivity());
            }

        });
        mListView.setParallaxToggleMenu(true);
        mListView.setOffset(2);
        mListView.setLazyListViewListener(new LazyListViewListener() {
            @Override
            public void onShouldShowBTT() {

            }

            @Override
            public void onShouldHideBTT() {

            }

            // Guarded because the list can ask for data before onCreateDelayed has built the
            // parser. For example, a count of 20 against a total of 25 requests the next page,
            // while a count of 25 requests nothing.
            @Override
            public void onDataRequired() {
                if(mGetAccountEcouponParser == null) return;
                if (mGetAccountEcouponParser.getCount() < mGetAccountEcouponParser.getTotal()) {
                    mCurrentPage++;
                    fetch();
                }
            }
        });

        mListView.setAdapter(mAdapter);

        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);

        // The back button is visible only when this fragment's container holds more than one
        // fragment.
        boolean isVisible = bundle != null && FragmentUtils.getFragmentCountInContainer(bundle.getContainerResid()) > 1;
        mOverlayBackButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        mNinjaHelper = new NinjaHelper(this);

        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        SnackBarHelper.show(getSafeString(R.string._common_unexpected_error));
    }

    @Override
    protected Bundle storeState(Bundle outBundle, Bundle restoreBundle) {
        return super.storeState(outBundle, restoreBundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bundle returned by storeState replaces outState before the superclass saves it, and
        // mBundle is passed as its restore source.
        outState = storeState(outState, mBundle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only responses from the page caller are parsed. parseLast reads the newest response from
     * mBundle and ends in the parser callback that updates the list.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mGetAccountEcouponCaller)) {
            mGetAccountEcouponParser.parseLast(mBundle);
        }
    }

    /**
     * mBundle is set before super.onViewCreated, so it is ready for any setup that runs from
     * there. A restored bundle is reused as is, and mHasSavedState tells onCreateDelayed to
     * restore from it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A coupon without a product opens nothing. Otherwise the reserve screen is pushed into the
     * logon container with the product id and coupon code, using slide animations.
     */
    public void reserveEcoupon(Ecoupon ecoupon) {
        if (ecoupon.product == null) return;

        UserReserveFragment fragment = new UserReserveFragment();
        fragment.setId(ecoupon.product.getId(), ecoupon.code);

        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Locks the activity to portrait each time this fragment becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // not use
        } else {
            if (getActivity() != null)
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Opens this app's details page in system settings. Any failure is only logged.
     */
    protected void goToPermission(){
        try {
            if(getActivity() != null){
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setData(Uri.parse("package:" + getActivity().getPackageName()));
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivityForResult(i, REQ_CODE_SETTING_PERMISSIONS);
            }

        } catch (Exception e){
            LogUtils.e(TAG, "goToPermission: failed" + e.getMessage());
        }
    }
}
