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
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.CategoriesView;

import java.util.ArrayList;

/** Finance landing page */
public class FinanceLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private LiveDataScrollHelper liveDataScrollHelper;
    private LandingHeader mLandingHeader;



    private void setupBrandView() {
        Activity activity = getActivity();
        LandingHeader landingHeader = mLandingHeader;

        if (landingHeader == null) return;

        if (activity == null) return;

        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        landingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {
                // The click detector can reject a tap, for example a repeated quick click; a
                // rejected tap opens no link and sends no tracking.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                GTMUtils.pingEvent(activity, getGAScreenName(), "Brand_" + position, url, 0L);

                // The promotion event is sent only for brands that carry a MABS reference id.
                ImageComponent imageComponent = mHeaderFamousBrandAdapter.getItem(position);

                if(imageComponent != null && !StringUtils.isNullOrEmpty((imageComponent.mMabsRefId))) {
                    GTMUtils.pingPromotion(
                            getActivity(),
                            getGAScreenName(),
                            GTMUtils.PromoAction.CLICK,
                            GTMUtils.PromoType.FAMOUS_BRAND,
                            url,
                            imageComponent.mMabsRefId,
                            position,
                            "",
                            true
                    );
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
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                // Builds the category filter query from the category code, so code "A1" gives
                // "::category:A1". The display name is passed separately as the search title.
                String search = String.format("::category:%s", categoryCode);

                SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.setAllowEESE(true);
                searchResultFragment.searchQuery(categoryName, search, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(
                    getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    searchResultFragment,
                    true,
                    false,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right
                );
            }
        });

    }

    private boolean mIsLiveDataShow = false;
    /** Setup live data for the landing page */
    private void setupLiveData(LiveData liveData) {
        if (getActivity() == null) return;
        if (liveData == null || liveData.getData() == null) {
            // mIsLiveDataShow is set on the hidden paths too, so it marks that live data has been
            // handled, not that the strip is visible.
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        } else {
            LiveData.Data data = liveData.getData();
            // Visitor count
            int currentvistor = 0;
            // A missing or non-numeric visitor count leaves the count at 0 rather than failing the
            // whole setup.
            try {
                currentvistor = Integer.parseInt(data.getCurrentVisitor());
            } catch (Exception e) {
            }
            if (ContainerUtils.S_CONTENT_CONTAINER != null &&
                    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()  != null) {

                //Content menu bar for landing page
                ContentMenuBar contentMenuBarFragment = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                // Only the 2018 menu bar has a visitor layout; other menu bars skip the count.
                if (contentMenuBarFragment instanceof ContentMenuBar2018) {
                    ((ContentMenuBar2018) contentMenuBarFragment).getVisitorLayout().setPeople(currentvistor);
                }

            }

            //Setup livedata
            ArrayList<LiveData.Data.DataString> landingTickers = data.getgaDataString();
            ArrayList<LiveData.Data.DataString> normalTickers = data.getDataString();
            // Counts tickers from both lists, treating a missing list as zero; for example 3
            // landing tickers and 2 normal ones give 5, which just meets the threshold below.
            int totalSize = landingTickers != null && normalTickers != null ?
                    landingTickers.size() + normalTickers.size() :
                    (landingTickers != null ? landingTickers.size() : (normalTickers != null ? normalTickers.size() : 0));

            // With fewer than five tickers in total the strip is hidden instead of scrolled, and
            // the helper is not created or started.
            if (totalSize >= 5) {
                String bgColor = data.getBgColor();
                String fontColor = data.getDataFontColor();
                String tickerBg = data.getDataBgColor();
                //Setup adapter
                CommonLiveDataAdapter commonLiveDataAdapter = new CommonLiveDataAdapter(getActivity());
                commonLiveDataAdapter.setData(liveData, fontColor, tickerBg);
                liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData, commonLiveDataAdapter, bgColor);
                mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                mLandingHeader.mRVLiveData.setAdapter(commonLiveDataAdapter);
                commonLiveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ArrayList<LiveData.Data.DataString> dataList) {
                        Activity c = getActivity();
                        if (c == null) return;
                        if (dataList == null) return;
                        // The ticker list can be longer than dataList when the adapter repeats
                        // items for continuous scrolling, so the raw position is wrapped back into
                        // range; an empty dataList would throw ArithmeticException here.
                        position = position % dataList.size();
                        String url = dataList.get(position).getClickThroughUrl();
                        String title = dataList.get(position).getText();
                        dataList.get(position).getPositionInArr();

                        if (!StringUtils.isNullOrEmpty(url)) {
                            DeeplinkExecutor.Create(c, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                            GTMUtils.gaEventBuilder("live_data")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(title, "NA"),
                                            StringUtils.getFirstNonEmptyString("mabs_false"),
                                            StringUtils.getFirstNonEmptyString(url, "NA")
                                    )
                                    .ping(getActivity());

                        }
                    }
                });
                liveDataScrollHelper.start();

                mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
            }else{
                mIsLiveDataShow = true;
                mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            }
        }

    }

    /** Setup the header mall slider */
    private void setupMallSlider(Context context, int width) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        int sliderALeftPadding = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int markerWidth = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int markerToBorderMargin = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        // The overlap equals the left padding, the peek marker width and the marker-to-border
        // margin together. It is passed to the adapter and applied as negative spacing below, so
        // the two values must stay equal.
        int spacing = sliderALeftPadding + markerWidth + markerToBorderMargin;

        OverlapMallSliderAdapter sliderAdapter = new OverlapMallSliderAdapter(context, spacing);
        mHeaderMallSliderAdapter = sliderAdapter;

        // Auto-advances the slider every 8000 ms; start() is called only after the adapter and
        // listeners are attached.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(
                mLandingHeader.mHeaderMallSlider,
                sliderAdapter,
                8000
        );

        // Keeps a fixed 2.16:1 ratio, so a 1080 px width gives a 500 px height; the cast drops the
        // fraction.
        int sliderHeight = (int) (width / 2.16F);

        mHeaderMallSliderAdapter.setWidth(width);
        mHeaderMallSliderAdapter.setHeight(sliderHeight);
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                // The enlarged view opens at the currently selected item, not at the item that
                // raised the callback.
                int position = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> imageList = mHeaderMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imageList);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 200 marks a return from slider A's enlarged view; slider B uses
                // 201, so the two stay distinct.
                getActivity().startActivityForResult(intent, 200);

                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(position));
            }
        });
        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        // The negative spacing must match the overlap value passed to OverlapMallSliderAdapter
        // above.
        mLandingHeader.mHeaderMallSlider.setSpacing(-spacing); // set negative spacing, to place the flanking items back on the screen
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1.0f);

        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = width;

        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Tells the auto-advance helper about manual or programmatic changes so its
                // position stays in step.
                if(null != mHeaderMallSliderAutoGalleryHelper){
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
                }
                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                // An impression is counted only while this fragment is on top and the slider is
                // attached to the window, so hidden or background selections are not logged.
                if (isOnTopmost() && callIsViewOnWindow((mLandingHeader.mHeaderMallSlider)) && data != null) {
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
                // Tapping a flanking item that is not selected moves the selection one step back
                // and does nothing else. Unless mEnlargeOnClick is set, that tap opens no link and
                // pings no event. Position 0 has no item before it, so the tap is ignored.
                if (!mEnlargeOnClick && position != mLandingHeader.mHeaderMallSlider.getSelectedItemPosition()) {
                    if (position > 0) mLandingHeader.mHeaderMallSlider.setSelection(position - 1);
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) return;
                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);

                if (data == null) {
                    return;
                }
                String link = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor
                        .Create(activity,
                            DeeplinkParser.Parse(link))
                        .setAllowExternalBrowser(true)
                        .execute();
                }
                pingGaSliderAClick(data, position);
                // Resets the flag after a click is handled, so a later tap on a flanking item only
                // shifts the selection again.
                mEnlargeOnClick = false;
            }
        });

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }


        //Set position
        mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_FINANCE"));

    }

    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private void setupMallSliderB(Context context, int width) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        int sliderBLeftPadding = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left);
        int sliderBRightPadding = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);
        // Slider B overlaps by its left and right gallery padding only, with no peek marker.
        int spacing = sliderBLeftPadding + sliderBRightPadding;

        OverlapMallSliderAdapter sliderAdapter = new OverlapMallSliderAdapter(context, spacing);
        mMallSliderBAdapter = sliderAdapter;

        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(
            mLandingHeader.mMallSliderB,
                sliderAdapter,
                8000
        );

        int sliderHeight = (int) (width / 2.16F);

        mMallSliderBAdapter.setWidth(width);
        mMallSliderBAdapter.setHeight(sliderHeight);
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                ArrayList<String> imageList = mMallSliderBAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imageList);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 201);

                pingGaSliderBZoomIn(mMallSliderBAdapter.getItem(position));
            }
        });
        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-spacing); // set negative spacing, to place the flanking items back on the screen
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1.0f);

        mLandingHeader.mMallSliderB.getLayoutParams().width = width;
        // Unlike slider A, slider B also fixes its view height to the computed slider height.
        mLandingHeader.mMallSliderB.getLayoutParams().height = sliderHeight;

        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The page indicator is 1-based, while gallery positions start at 0.
                mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(position + 1);

                if(null != mMallSliderBAutoGalleryHelper){
                    mMallSliderBAutoGalleryHelper.onSelectedChange(position);
                }
                MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);
                if (isOnTopmost() && callIsViewOnWindow((mLandingHeader.mMallSliderB)) && data != null) {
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
                if (activity == null) return;
                MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);

                if (data == null) {
                    return;
                }
                String link = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor
                        .Create(activity,
                            DeeplinkParser.Parse(link))
                        .setAllowExternalBrowser(true)
                        .execute();
                }
                pingGaSliderBClick(data, position);
            }
        });

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }

        //Set position
        mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_FINANCE"));
    }




    /**
     * Setup mechanic banner view.
     */
    private void setupMechanicBannerView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) {
            return;
        }

        if (mLandingHeader.mbvMechanicBannerView == null) {
            return;
        }

        // The zone name must be set before the banner shows, so its own tracking uses this
        // screen's name.
        mLandingHeader.mbvMechanicBannerView.setZoneName(getNewGaScreenName());
        mLandingHeader.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {

            @Override
            public void onClick(String title, String clickThrough, String mabsRefId, View view) {
                Activity activity = getActivity();
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThrough)).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("mechanics_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(title, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThrough, "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                        )
                        .ping(getActivity());
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(clickThrough, "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, title, "mabs_false"))
                        .ping(getActivity());

                KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner", getNewGaScreenName(),
                        KafkaUtils.getItemForPromotion(title, null, mabsRefId, clickThrough));
            }
        });

    }


}
