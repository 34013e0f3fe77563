package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.os.Bundle;
import android.widget.TextView;
import androidx.lifecycle.p_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.UnLimitedAdditionalOrderInfoCaller;
import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaMabsDataBean;
import com.talterio.android.hktvlib.bg.objects.kws.MarketingPinData;
import com.talterio.android.hktvlib.bg.parser.occ.UnLimitedAdditionalOrderInfoParser;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.adapters.ProductListRecyclerAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchWriteCommentFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Timer;
import player.VideoPlaybackInfo;

public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener, AlgoliaSearchSortPanelFragment.OnIndexChangeListener, HKTVCaller.CallerCallback, p_2 {
    @BindView
    protected RecyclerView mProductRv;

    @BindView
    protected TextView mSearchKeywordTv;

    AlgoliaSearchFilterPanelFragment mFilterPanelFragment = new AlgoliaSearchFilterPanelFragment();

    AlgoliaSearchSortPanelFragment mSortPanelFragment = new AlgoliaSearchSortPanelFragment();

    private ProductListRecyclerAdapter mProductAdapter;

    private int mCurrentPage = 0;

    private String mKeyword;

    private String mSearchIndex;

    private Referrer mReferrer;

    private Map<String, List<String>> mCurrentQuery = new HashMap<>();

    private String mBannerCategory;

    private String mBackupBannerCategory;

    private String mCatCode;

    private AlgoliaDataResult mForYouProduct;

    private VideoPlaybackInfo mTvc2025ExoPlayer;

    private Timer mTvc2025ShowCountTimer;

    private HashSet<String> uniqueObjectID = new HashSet<>();

    private String mLink;

    private HKTVmallEvent.Listener mTvc2025EventListener;

    private Bundle mBundle = new Bundle();

    private UnLimitedAdditionalOrderInfoCaller mUnLimitedAdditionalOrderInfoCaller;

    private UnLimitedAdditionalOrderInfoParser mUnLimitedAdditionalOrderInfoParser;

    private boolean mCalled;

    private String mSortCode = "";

    private List<AlgoliaFilterItem> mBreadcrumbList;

    @Override
    public void onDestroy() {
        // The adapter callbacks are freed first, so nothing calls back into this fragment while it
        // is being torn down.
        AlgoliaSearchResultFragmentExtKt.freeAdapterCallBack(mProductAdapter);
        if (mTvc2025ExoPlayer != null) {
            mTvc2025ExoPlayer.release();
            // The reference is cleared so the later null checks in onWillHide and onWillShow skip
            // the released player.
            mTvc2025ExoPlayer = null;
        }
        if (mTvc2025EventListener != null) {
            // The global event bus would otherwise keep a listener that points at a destroyed
            // fragment.
            HKTVmallEvent.getInstance().removeListener(mTvc2025EventListener);
        }

        super.onDestroy();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
        if (caller == mUnLimitedAdditionalOrderInfoCaller) {
            UnlimitedAddOnBannerHelper unlimitedAddOnBannerHelper = UnlimitedAddOnBannerHelper.getInstance();
            if (unlimitedAddOnBannerHelper != null) {
                // On failure the banner is cleared and the event is still broadcast, so listeners
                // refresh to the empty state instead of waiting.
                unlimitedAddOnBannerHelper.setUnlimitedAddOnBanner(null);
                HKTVmallEvent.getInstance().broadcastEvent(916);
            }
        }
    }

    @Override
    public void onFilterCategoryClick(String selectedCategory) {
        String screenName = String.format(
                "%s_category_filter", getGAScreenName());
        String categoryId = "search_result";
        // "NA" stands in for empty values so analytics labels are never blank.
        String labelId1 = StringUtils.getFirstNonEmptyString(selectedCategory, "NA");
        String labelId2 = StringUtils.getFirstNonEmptyString(getQueryParamsString(), "NA");
        GTMUtils.gaEventBuilder(screenName)
                .setCategoryId(categoryId)
                .setLabelId(labelId1, labelId2)
                .ping(getActivity());
    }

    @Override
    public void onFilterChange(Map<String, List<String>> query) {
        resetBannerView();
        // The keyword is re-read from the visible text view, so the filter applies to whatever the
        // search box currently shows.
        mKeyword = mSearchKeywordTv.getText().toString();
        // The value -1 closes any expanded buy-more-save-more item, because positions change once
        // the list is reloaded.
        mProductAdapter.setBmsmItemOpened(-1);
        if (HKTVLibHostConfig.isKWSEnable()) {
            performKWSSearch(0, mKeyword, query, false);
        } else {
            performSearch(0, mKeyword, query);
        }
        // MABS search runs with a null sort code on filter changes and a null query on index
        // changes.
        mabsHotFeaturedSearch(0, mKeyword, null, query);
    }

    @Override
    public void onIndexChange(String searchIndex, String sortCode) {
        mSearchIndex = searchIndex;
        // A new sort index starts over from page 0, clears the breadcrumbs and the called flag, so
        // the old paging state does not carry into the new ordering.
        mBreadcrumbList.clear();
        mProductAdapter.setBmsmItemOpened(-1);
        mCurrentPage = 0;
        mCalled = false;
        if (HKTVLibHostConfig.isKWSEnable()) {
            // mSortCode is stored only in KWS mode; the non-KWS path passes sortCode straight to
            // each search.
            mSortCode = sortCode;
            performKWSSearch(0, mKeyword, mCurrentQuery, true);
        } else {
            performSearch(0, mKeyword, mCurrentQuery);
        }
        mabsHotFeaturedSearch(0, mKeyword, sortCode, null);
        if (!HKTVLibHostConfig.isKWSEnable()) {
            // Shop search runs only when KWS is disabled.
            shopsSearch(0, mKeyword, sortCode);
        }
        String screenName = String.format(
                "%s_sorter", getGAScreenName());
        String categoryId = "search_result";
        GTMUtils.gaEventBuilder(screenName)
                .setCategoryId(categoryId)
                .setLabelId(StringUtils.getFirstNonEmptyString(sortCode, "NA"),
                        StringUtils.getFirstNonEmptyString(getQueryParamsString(), "NA"))
                .ping(getActivity());

    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mUnLimitedAdditionalOrderInfoCaller)) {
            // The parsed result goes into mBundle, the fragment's single reusable bundle.
            mUnLimitedAdditionalOrderInfoParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        setContentMenu();
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        stopWholeThumbnailVideo();
        if (mTvc2025ExoPlayer != null) {
            mTvc2025ExoPlayer.pause();
        }
        if (mTvc2025ShowCountTimer != null) {
            // Cancelling here stops the display count while the page is hidden; onWillShow starts
            // a new one.
            mTvc2025ShowCountTimer.cancel();
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        playOnScreenProductThumbnailVideo();
        // The video resumes only while this fragment is topmost, so a fragment beneath an overlay
        // stays silent.
        if (mTvc2025ExoPlayer != null && isOnTopmost()) {
            RecyclerView.LayoutManager layoutManager = mProductRv.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int visibleId = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Resume the video only while the list is scrolled to the top
                if (visibleId == 0) {
                    mTvc2025ExoPlayer.play();
                }
                // The display count timer restarts on every show, even when the video stays paused
                // because the list is scrolled away from the top.
                startTvcVideoDisplayCountTimer(false);
            }
        }
    }

    @OnClick
    protected void openFilterPanel() {
        // The listener is set again before every open because the panel fragment instance is
        // reused across openings.
        mFilterPanelFragment.setOnFilterChangeListener(this);
        FragmentUtils.transaction(
                getActivity().getFragmentManager(),
                ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                mFilterPanelFragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

        String screenName = String.format("%s_filter_start", getGAScreenName());
        String categoryId = "search_result";
        String labelId = StringUtils.getFirstNonEmptyString(mKeyword, "NA");
        GTMUtils.gaEventBuilder(screenName)
                .setCategoryId(categoryId)
                .setLabelId(labelId)
                .ping(getActivity());
    }

    @OnClick
    protected void openSortPanel() {
        mSortPanelFragment.setSortClickListener(this);
        // The panel is given the current index so it shows the active sort selection.
        mSortPanelFragment.setCurrentIndex(mSearchIndex);
        FragmentUtils.transaction(
                getActivity().getFragmentManager(),
                ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                mSortPanelFragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

        String screenName = String.format("%s_sorter_start", getGAScreenName());
        String categoryId = "search_result";
        String labelId = StringUtils.getFirstNonEmptyString(mKeyword, "NA");
        GTMUtils.gaEventBuilder(screenName)
                .setCategoryId(categoryId)
                .setLabelId(labelId)
                .ping(getActivity());
    }

    // Splits the hits into MABS-ranked, pinned and remaining products
    public void processSearchResultData(AlgoliaDataResult algoliaDataResult, List<AlgoliaData> mabsList, List<AlgoliaData> displayedProducts, List<AlgoliaData> pinDataList) {
        // A null result or null hit list leaves all three output lists untouched; callers get no
        // products rather than an exception.
        if (algoliaDataResult != null && algoliaDataResult.hitAlgoliaData != null) {
            // MABS data is read only from the first userData entry, keyed by object ID. With no
            // userData the map is empty and MABS matching is skipped.
            Map mabsBeans = Optional.ofNullable(algoliaDataResult.userData)
                    .filter(userBeanList -> !userBeanList.isEmpty())
                    .map(userBeanList -> userBeanList.get(0))
                    .map(userBean -> userBean.mabsDatas)
                    .orElse(Collections.emptyMap());
            List pinData = Optional.ofNullable(algoliaDataResult.pinData)
                    .orElse(Collections.emptyList());
            // With no MABS data, every hit is either pinned or displayed.
            boolean useMabs = !mabsBeans.isEmpty();
            for (AlgoliaData prod : algoliaDataResult.hitAlgoliaData) {
                String id = prod.getAlgoliaObjectID();
                // Hits without an object ID can't be matched or de-duplicated, so they are dropped
                // from all three lists.
                if (StringUtils.isNullOrEmpty(id)) {
                    continue;
                }

                AlgoliaMabsDataBean mabs = null;
                if (useMabs) {
                    // A MABS match wins over any pin for the same product, so each hit lands in
                    // exactly one list.
                    mabs = (AlgoliaMabsDataBean) mabsBeans.get(id);

                    if (mabs != null) {
                        // uniqueObjectID is a field and is never cleared here, so it grows across
                        // every call on this fragment.
                        uniqueObjectID.add(mabs.objectId);
                        prod.setAlgoliaMabsPosition(mabs.position);
                        // The hit's object ID is overwritten with the one carried by the MABS
                        // bean.
                        prod.setAlgoliaObjectID(mabs.objectId);
                        prod.setMabsid(mabs.mabsRefId);
                        mabsList.add(prod);
                        continue;
                    }
                }
                boolean pinned = false;
                for (MarketingPinData pin : (List<MarketingPinData>) pinData) {
                    if (!StringUtils.isNullOrEmpty(pin.id)) {
                        // Pin IDs are matched case-insensitively, while MABS IDs are matched by
                        // exact map key.
                        if (pin.id.equalsIgnoreCase(id)) {
                            int pinPosition = pin.position;
                            // A pin with position 0 or below does not count; the product falls
                            // through to displayedProducts unless a later pin with the same ID has
                            // a positive position.
                            if (pinPosition > 0) {
                                prod.setPinDataPosition(pinPosition);
                                pinDataList.add(prod);
                                pinned = true;
                                // Only the first valid pin for a product applies.
                                break;
                            }
                        }
                    }
                }
                if (!pinned) {
                    displayedProducts.add(prod);
                }
            }

            // Sorting by position gives the final slot order; products with equal positions keep
            // their hit order, since List.sort is stable.
            mabsList.sort(Comparator.comparingInt(OCCProduct::getAlgoliaMabsPositionFromZero));
            pinDataList.sort(Comparator.comparingInt(OCCProduct::getPinDataPosition));
        }
    }

    @OnClick
    protected void reportNoResult() {
        SearchWriteCommentFragment frag = new SearchWriteCommentFragment();
        frag.setQuery(getQueryParamsString());
        FragmentUtils.transaction(
                this.getFragmentManager(),
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                frag,
                true, false,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);
    }

    public void setBackUpCategory(String backupCategory) {
        mBackupBannerCategory = backupCategory;
    }

    public void setBannerCategory(String category) {
        mBannerCategory = category;
    }

    public void setCatCode(String catCode) {
        mCatCode = catCode;
    }

    public int setDisplayList(List<AlgoliaData> occProductList, boolean isAddInBanner, Set<String> catCodePrefixList, HashSet<String> addedSet, List<AlgoliaData> productList, int tempBannerProductSize) {
        List<AlgoliaData> tempBannerList = new ArrayList<>();
        int productSize = 0;
        AlgoliaData product = null;
        String catCode;
        String tempCatCode;
        // With no prefix set, or when not adding into a banner, all products pass through
        // unfiltered.
        if (catCodePrefixList == null || !isAddInBanner) {
            tempBannerList.addAll(productList);
        } else {
            // Keep only products whose primary category code starts with one of the given prefixes
            for (Iterator prodIt = productList.iterator(); prodIt.hasNext(); product = null) {
                product = (AlgoliaData) prodIt.next();
                if (product != null && product.getPrimaryCatCode() != null) {
                    catCode = product.getPrimaryCatCode();
                    // This takes the first RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR characters, so a
                    // primary category code shorter than that throws
                    // StringIndexOutOfBoundsException.
                    tempCatCode = catCode.substring(0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR);
                    if (catCodePrefixList.contains(tempCatCode)) {
                        tempBannerList.add(product);
                    }
                }
            }
        }
        for (AlgoliaData algoliaData : tempBannerList) {
            // addedSet is shared with the caller and updated here, so a product already placed by
            // an earlier call is skipped. At most tempBannerProductSize products are added; for
            // example, a limit of 3 with 5 new matches adds 3 and returns 3.
            if (!addedSet.contains(algoliaData.getAlgoliaObjectID()) && productSize < tempBannerProductSize) {
                occProductList.add(algoliaData);
                addedSet.add(algoliaData.getAlgoliaObjectID());
                productSize++;
            }
        }
        // This returns only the number added by this call, not the total size of occProductList.
        return productSize;
    }

    public void setForYouProduct(AlgoliaDataResult forYouProduct) {
        mForYouProduct = forYouProduct;
    }

    public void setKeyword(String query) {
        mKeyword = query;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public void setReferrer(Referrer referrer) {
        mReferrer = referrer;
    }
}
