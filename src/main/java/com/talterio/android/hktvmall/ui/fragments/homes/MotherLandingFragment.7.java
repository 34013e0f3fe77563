package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.CategoriesView;

import java.util.ArrayList;

// Builds the brand, category, live data and mall slider views of the landing header and wires their clicks.
public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,PromoEnlargeActivity.ClickHeaderPromoBannerListener,HKTVmallEvent.Listener {

    private LiveDataScrollHelper liveDataScrollHelper;

    private LandingHeader mLandingHeader;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private boolean mIsLiveDataShow = false;

    private void setupBrandView() {
        Activity activity = getActivity();
        // Both the header and the activity are needed to build the adapter; if either is missing,
        // brand setup is skipped.
        if (mLandingHeader == null || activity == null) {

            return;
        }

        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String targetUrl, int position) {
                // The click detector drops rapid repeat taps; when it returns false, the tap is
                // ignored entirely.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity,
                        DeeplinkParser.Parse(targetUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                // The brand is looked up again by position so the analytics label uses its alt
                // text and reference id; a null item skips analytics but the navigation above has
                // already run.
                ImageComponent data = MotherLandingFragment.getHeaderFamousBrandAdapter(MotherLandingFragment.this).getItem(position);
                if(data != null) {
                    GTMUtils.gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(data.altText, "NA")
                                    , StringUtils.getFirstNonEmptyString(targetUrl, "NA")
                                    , StringUtils.isNullOrEmpty(data.mMabsRefId)?"mabs_"+"false":"mabs_"+data.mMabsRefId)
                            .ping(getActivity());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(targetUrl, "NA")
                                    , StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText,
                                            "mabs_" + "false")
                                    , String.valueOf(position))
                            .ping(getActivity());
                }

            }
        });
    }

    private void setupCategoryView() {
        if (mLandingHeader == null) {

            return;
        }
        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String categoryName, String categoryCode) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // The query takes the form "::category:<code>", which the category search type
                // expects.
                String searchText = String.format("::category:%s", categoryCode);

                SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.setAllowEESE(true);
                searchResultFragment.searchQuery(categoryName, searchText, OCCSearchTypeEnum.CATEGORY);

                // The search result opens in the shared content container with slide animations.
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment,
                        true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
    }


    private void setupLiveData(LiveData liveData){
        // A detached fragment skips setup. Past this point mLandingHeader is assumed non-null.
        if (getActivity() == null) {

            return;
        }
        // A missing payload hides the bar and marks live data as handled, the same way the
        // short-list case below does.
        if(liveData==null || liveData.getData()==null){

            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }

        LiveData.Data data = liveData.getData();

        // The visitor count stays 0 when the string is null or not a number, so the menu bar shows
        // 0 instead of failing.
        int currentVisitor = 0;
        try {
            String currentVisitorString = data.getCurrentVisitor();

            currentVisitor = Integer.parseInt(currentVisitorString);
        } catch (Exception ignore) {
        }

        ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
        if (contentContainer!=null && contentContainer.getContentMenuBar()!=null) {
            ContentMenuBar contentMenuBar = contentContainer.getContentMenuBar();

            // Only the 2018 menu bar has a visitor layout; other menu bar types are left
            // unchanged.
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ((ContentMenuBar2018) contentMenuBar).getVisitorLayout().setPeople(currentVisitor);
            }
        }

        ArrayList<LiveData.Data.DataString> gaDataArr   =  data.getgaDataString();
        ArrayList<LiveData.Data.DataString> dataArr     =   data.getDataString();
        int dataArrSize = 0;
        // The total counts both lists, treating a null list as empty; 3 GA strings plus 1 data
        // string gives 4, which is below the threshold and hides the bar.
        dataArrSize = (gaDataArr != null) && (dataArr != null) ? gaDataArr.size() + dataArr.size() :
                (gaDataArr != null && dataArr == null) ? gaDataArr.size() :
                        (gaDataArr == null && dataArr != null) ? dataArr.size() : 0;
        // Fewer than five live entries hides the bar but still sets mIsLiveDataShow, so that flag
        // records that live data has been handled, not that the bar is visible.
        if(dataArrSize < 5) { // don't show, hide
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }


        String bgColor = data.getBgColor();
        String dataFontColor = data.getDataFontColor();
        String dataBgColor = data.getDataBgColor();

        CommonLiveDataAdapter adapter = new CommonLiveDataAdapter(getActivity());
        adapter.setData(liveData, dataFontColor, dataBgColor);
        // The scroll helper takes ownership of the RecyclerView and its layout manager, so it must
        // be created before the layout manager is assigned.
        liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData,adapter,bgColor);

        mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
        mLandingHeader.mRVLiveData.setAdapter(adapter);

        adapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(int indexToClick, ArrayList<LiveData.Data.DataString> resultList) {
                Activity activity = getActivity();
                if (activity == null) {

                    return;
                }
                if(resultList==null){

                    return;
                }

                // The index is taken modulo the list size because the scrolling list can report
                // positions past the end of the data; with 6 entries, a click on index 14 resolves
                // to entry 2. An empty list would throw here, since the modulo would divide by
                // zero.
                int resultListIndex = indexToClick%resultList.size();

                String targetUrl = resultList.get(resultListIndex).getClickThroughUrl();
                String text = resultList.get(resultListIndex).getText();
                resultList.get(resultListIndex).getPositionInArr();
                // Entries without a URL do nothing on click and send no analytics.
                if(!StringUtils.isNullOrEmpty(targetUrl)) {
                    DeeplinkExecutor.Create(activity,
                            DeeplinkParser.Parse(targetUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("live_data")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(text, "NA")
                                    , StringUtils.getFirstNonEmptyString("mabs_false")
                                    , StringUtils.getFirstNonEmptyString(targetUrl, "NA"))
                            .ping(getActivity());

                }
            }
        });

        // Scrolling starts only after the adapter and click listener are in place, and the bar is
        // made visible last.
        liveDataScrollHelper.start();

        mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);

    }



    private void setupMallSlider(Context context, int screenWidth){
        if (context == null || mLandingHeader == null) {

            return;
        }
        // Dimensions come through getSafeDimen and are truncated to ints below.
        float paddingLeft = getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        float sizeNextPreview = getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        float marginLeftRight = getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        int mallSliderMarginLeftRight = (int) marginLeftRight;
        // The padding combines the left padding, the width of the next-item preview and one side
        // margin, each truncated separately. For example, 16.5 + 24.5 + 8.5 gives 16 + 24 + 8 =
        // 48, not 49.
        int mallSliderPadding = (int) paddingLeft + (int) sizeNextPreview
                + mallSliderMarginLeftRight;
        mHeaderMallSliderAdapter = new OverlapMallSliderAdapter(context, mallSliderPadding);
        // The 8000 is passed to the helper as its auto-advance interval.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, 8000);

        mHeaderMallSliderAdapter.setWidth(screenWidth);
        // The height keeps a 2.16:1 aspect ratio to the screen width; a width of 1080 gives a
        // height of 500.
        mHeaderMallSliderAdapter.setHeight((int) (screenWidth / 2.16F));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                // The image shown enlarged is the slider's current selection, not the item that
                // was tapped.
                int position = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> promoImageList = MotherLandingFragment.getHeaderMallSliderAdapter(MotherLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promoImageList);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 200 marks results from the header slider and 201 marks results from
                // slider B; the result handler depends on these two staying distinct.
                getActivity().startActivityForResult(intent, 200);
                pingGaSliderAZoomIn(MotherLandingFragment.getHeaderMallSliderAdapter(MotherLandingFragment.this).getItem(position));
            }
        });
        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        // Negative spacing equal to the adapter padding pulls the neighbouring items over the
        // current one, so part of the next slide shows at the edge.
        mLandingHeader.mHeaderMallSlider.setSpacing(-mallSliderPadding);
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = screenWidth; // Show full screen width
        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The helper can be null here if selection fires before setup has finished
                // assigning it.
                if(MotherLandingFragment.getHeaderMallSliderAutoGalleryHelper(MotherLandingFragment.this)!=null){

                    MotherLandingFragment.getHeaderMallSliderAutoGalleryHelper(MotherLandingFragment.this).onSelectedChange(position);
                }
                MallSliderAdapter.Data data =  MotherLandingFragment.getHeaderMallSliderAdapter(MotherLandingFragment.this).getItem(position);
                // Impressions are sent only while this fragment is on top and the slider is on the
                // window, so selection changes made off screen are not counted.
                if (isOnTopmost() &&
                        MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this,
                                MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderMallSlider) && data!=null) {

                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }


                // Unless an enlarge is pending, tapping a side item only moves the selection
                // toward it and does not open a link. Only the selected item navigates.
                if (!MotherLandingFragment.getEnlargeOnClick(MotherLandingFragment.this)) {
                    if(position!=MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition()){
                        // The selection is set to position - 1, not position, and a tap at
                        // position 0 does nothing; the gallery is expected to settle from there.
                        if(position>0)
                            MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mHeaderMallSlider.setSelection(position-1);
                        return;
                    }
                }

                Activity activity = getActivity();
                if (activity == null) {

                    return;
                }

                // A null item at the clicked position ends the click before analytics are sent and
                // before the enlarge flag is cleared.
                MallSliderAdapter.Data data = MotherLandingFragment.getHeaderMallSliderAdapter(MotherLandingFragment.this).getItem(position);
                if(data == null){

                    return;
                }

                String targetUrl = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(targetUrl)) {
                    DeeplinkExecutor.Create(activity,
                            DeeplinkParser.Parse(targetUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                pingGaSliderAClick(data, position);
                // The enlarge flag is cleared only after a click that gets past the null checks,
                // so an early return leaves it set for the next tap.
                MotherLandingFragment.setEnlargeOnClick(MotherLandingFragment.this, false);

            }
        });

        // The auto-advance timer starts before the saved position is restored, so its first tick
        // runs from the restored item.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        // The starting item is restored from the position saved under this slider's own key, so
        // slider B's key must stay different from this one.
        mLandingHeader.mHeaderMallSlider.setSelection(
                AutoGalleryPositionHelper.findPosition("AGPH_MOTHER"));
    }
    private void setupMallSliderB(Context context, int screenWidth) {
        if (context == null || mLandingHeader == null) {

            return;
        }

        float paddingLeft = getSafeDimen(R.dimen.slider_b_gallery_padding_left);
        float paddingRight = getSafeDimen(R.dimen.slider_b_gallery_padding_right);
        // Slider B's overlap is the sum of its left and right padding, with no preview or margin
        // term.
        int mallSliderBPadding = (int) paddingLeft + (int) paddingRight;
        mMallSliderBAdapter = new OverlapMallSliderAdapter(context, mallSliderBPadding);
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, mMallSliderBAdapter, 8000);
        mMallSliderBAdapter.setWidth(screenWidth);
        mMallSliderBAdapter.setHeight((int) (screenWidth / 2.16F));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                ArrayList<String> promoImageList = MotherLandingFragment.getMallSliderBAdapter(MotherLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promoImageList);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 201);
                pingGaSliderBZoomIn(MotherLandingFragment.getMallSliderBAdapter(MotherLandingFragment.this).getItem(position));
            }
        });
        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-mallSliderBPadding);
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1f);
        mLandingHeader.mMallSliderB.getLayoutParams().width = screenWidth; // Show full screen width
        // Unlike the header slider, slider B sets its own view height to match the adapter's 2.16
        // ratio.
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (screenWidth / 2.16F);
        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The page indicator is 1-based while the gallery position is 0-based.
                MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMallSliderBPageIndicator.setCurrentPage(position + 1);
                if(MotherLandingFragment.getMallSliderBAutoGalleryHelper(MotherLandingFragment.this)!=null){

                    MotherLandingFragment.getMallSliderBAutoGalleryHelper(MotherLandingFragment.this).onSelectedChange(position);
                }
                MallSliderAdapter.Data data = MotherLandingFragment.getMallSliderBAdapter(MotherLandingFragment.this).getItem(position);

                if (isOnTopmost() &&
                        MotherLandingFragment.checkViewOnWindow(MotherLandingFragment.this,
                                MotherLandingFragment.getLandingHeader(MotherLandingFragment.this).mMallSliderB) && data!=null) {

                    pingGaSliderBImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {

                    return;
                }

                // Slider B has no enlarge check, so every tap that passes the click detector
                // navigates.
                MallSliderAdapter.Data data = MotherLandingFragment.getMallSliderBAdapter(MotherLandingFragment.this).getItem(position);
                if(data == null){

                    return;
                }

                String targetUrl = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(targetUrl)) {
                    DeeplinkExecutor.Create(activity,
                            DeeplinkParser.Parse(targetUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                pingGaSliderBClick(data, position);

            }
        });
        // Slider B starts its timer and then restores its position from its own saved key.
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
        mLandingHeader.mMallSliderB.setSelection(
                AutoGalleryPositionHelper.findPosition("AGPH_B_MOTHER"));
    }
}
