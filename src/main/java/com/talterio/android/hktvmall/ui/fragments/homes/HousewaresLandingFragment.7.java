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
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.CategoriesView;

import java.util.ArrayList;

public class HousewaresLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;

    private MallSliderAdapter mHeaderMallSliderAdapter;

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;

    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;

    private LiveDataScrollHelper liveDataScrollHelper;

    private boolean mIsLiveDataShow = false;

    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;



    private void setupBrandView() {
        Activity activity = getActivity();
        // Without the header or an attached activity there is nothing to bind, so the brand
        // adapter is not created.
        if (mLandingHeader == null || activity == null)
            return;
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String link, int pos) {
                // Repeated taps are dropped by the click detector before the link is opened.
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();
                if (activity == null)
                    return;

                // The link is opened before tracking, and external browsers are allowed for links
                // the app cannot handle.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();

                // Tracking is sent only when the tapped position still maps to an item, and each
                // missing text field falls back to "NA".
                ImageComponent data = mHeaderFamousBrandAdapter.getItem(pos);
                if (data != null) {
                    //GaPing for popularBrand
                    GTMUtils.gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId)
                            .ping(getActivity());
                    // The promotion id uses the reference id when there is one, then the alt text,
                    // then "mabs_false", and the position is sent as text.
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                                    String.valueOf(pos))
                            .ping(getActivity());
                }
            }
        });
    }

    private void setupCategoryView() {
        if (mLandingHeader == null)
            return;
        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String query, String formattedFilters) {

                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;
                // The category filter is sent as "::category:" followed by the filters already
                // formatted by the view.
                String filter = String.format("::category:%s", formattedFilters);

                SearchResultFragment fragment = new SearchResultFragment();
                // The result page opens in the content container with a back-stack entry and
                // slides in from the right.
                fragment.setAllowEESE(true);
                fragment.searchQuery(query, filter, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right
                );
            }
        });
    }


    /**
     * This stops when the fragment is no longer attached to an activity, since the adapter, scroll
     * helper and tracking all need one.
     */
    private void setupLiveData(LiveData liveData) {
        if (getActivity() == null) {
            return;
        }

        // With no live data the row is hidden and mIsLiveDataShow is still set to true, so the
        // flag means the live data step has finished, not that the row is visible.
        if (liveData == null || liveData.getData() == null) {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }
        LiveData.Data data = liveData.getData();
        // A visitor count that is missing or not a number falls back to 0, so the menu bar always
        // gets a count.
        int visitor = 0;
        try {
            visitor = Integer.parseInt(data.getCurrentVisitor());
        } catch (Exception ignore) {
        }
        ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
        // Only the 2018 menu bar has a visitor layout, so older menu bars skip the count.
        if (contentContainer != null && contentContainer.getContentMenuBar() != null) {
            ContentMenuBar ccb = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (ccb instanceof ContentMenuBar2018) {
                ((ContentMenuBar2018) ccb).getVisitorLayout().setPeople(visitor);
            }
        }

        ArrayList<LiveData.Data.DataString> gaList = data.getgaDataString();
        ArrayList<LiveData.Data.DataString> dataArrayList = data.getDataString();
        int sizeForStop = 0;
        if (gaList != null && dataArrayList != null) {
            sizeForStop = gaList.size() + dataArrayList.size();
        } else if (gaList != null) {
            sizeForStop = gaList.size();
        } else if (dataArrayList != null) {
            sizeForStop = dataArrayList.size();
        }
        // The ticker is shown only when the two lists hold at least 5 entries together, counting a
        // null list as zero; otherwise the row is hidden and marked as handled the same way as
        // when no data arrived.
        if (sizeForStop >= 5) {


            String bGColor = data.getBgColor();
            String dataColor = data.getDataFontColor();
            String dataBGColor = data.getDataBgColor();

            // The adapter needs its data before the scroll helper is built around it, and the
            // layout manager comes from that helper, so these steps keep this order. start() runs
            // only after the adapter and listener are in place.
            CommonLiveDataAdapter adapter = new CommonLiveDataAdapter(getActivity());
            adapter.setData(liveData, dataColor, dataBGColor);
            liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData, adapter, bGColor);
            mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
            mLandingHeader.mRVLiveData.setAdapter(adapter);
            adapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index, ArrayList<LiveData.Data.DataString> dataStrings) {
                    Activity activity = getActivity();

                    if (activity == null)
                        return;

                    if (dataStrings == null)
                        return;
                    // The helper may hand over an index past the end of the list (for example,
                    // index 7 with 5 strings gives 2), so it is wrapped before any get call. An
                    // empty list would make this a division by zero.
                    index = index % dataStrings.size();
                    String link = dataStrings.get(index).getClickThroughUrl();
                    String desc = dataStrings.get(index).getText();
                    dataStrings.get(index).getPositionInArr();
                    if (!StringUtils.isNullOrEmpty(link)) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();

                        // GaPing for liveData
                        GTMUtils.gaEventBuilder("live_data")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(desc, "NA"),
                                        StringUtils.getFirstNonEmptyString("mabs_false"),
                                        StringUtils.getFirstNonEmptyString(link, "NA")
                                )
                                .ping(getActivity());
                    }
                }
            });


            liveDataScrollHelper.start();
            mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
        } else {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        }
    }


    private void setupMallSlider(Context context, int width) {
        // Setup needs both a context and the header, and without either the slider keeps no
        // adapter or auto-scroll helper.
        if (context == null || mLandingHeader == null)
            return;

        // The slides overlap by this distance so the next slide peeks in from the side. The same
        // value goes to the adapter and, negated, to the gallery spacing, so both must change
        // together.
        int separatedDistance = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left)
                + (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview)
                + (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);

        OverlapMallSliderAdapter adapter = new OverlapMallSliderAdapter(context, separatedDistance);
        mHeaderMallSliderAdapter = adapter;
        // Slides advance on their own every 8000 ms. The helper is told of each manual selection
        // below so its timer follows the user.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, adapter, 8000);
        mHeaderMallSliderAdapter.setWidth(width);
        // The height keeps a 2.16 to 1 width-to-height ratio, for example a width of 1080 gives a
        // height of 500.
        mHeaderMallSliderAdapter.setHeight((int) (width / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                // The enlarged view opens at the slide that is selected now, not at the one that
                // was tapped.
                int pos = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> list = mHeaderMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", list);
                bundle.putInt("PromoEnlargeActivity.POSITION", pos);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 200 tells this slider's enlarge result apart from slider B, which
                // uses 201.
                getActivity().startActivityForResult(intent, 200);

                //GTM
                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(pos));
            }
        });

        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);

        mLandingHeader.mHeaderMallSlider.setSpacing(-separatedDistance);
        // Alpha 1 keeps the neighbouring slides at full opacity instead of the gallery default
        // fade.
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1f);


        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = width;

        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {


                // The auto gallery helper is informed first, so the timer restarts from the new
                // slide even when no impression is sent.
                if (mHeaderMallSliderAutoGalleryHelper != null)
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);

                // A position with no item sends no impression.
                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                //GTM
                if (isOnTopmost() && checkViewOnWindow(mLandingHeader.mHeaderMallSlider) && data != null) {
                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click detector drops rapid repeated taps before any navigation or tracking
                // happens.
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // a tap on a neighbouring slide only scrolls unless enlarge-on-click is set
                if (!mEnlargeOnClick && position != mLandingHeader.mHeaderMallSlider.getSelectedItemPosition()) {
                    if (position > 0) {
                        mLandingHeader.mHeaderMallSlider.setSelection(position - 1);
                    }
                    return;
                }
                Activity activity = getActivity();
                if (activity == null)
                    return;

                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);

                if (data == null)
                    return;

                String link = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                }

                pingGaSliderAClick(data, position);
                // The enlarge-on-click flag lasts for one click and is cleared after the link has
                // been opened and tracked.
                mEnlargeOnClick = false;
            }
        });

        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.start();

        // The starting slide comes from a position kept under this key, so the slider reopens
        // where it was last left.
        mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_HOUSEWARE"));

    }


    private void setupMallSliderB(Context context, int width) {
        if (context == null || mLandingHeader == null)
            return;

        // Slider B overlaps by its left and right gallery padding only, with no preview width
        // added as in slider A.
        int separatedDistance = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left)
                + (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);

        OverlapMallSliderAdapter adapter = new OverlapMallSliderAdapter(context, separatedDistance);
        mMallSliderBAdapter = adapter;
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, adapter, 8000);
        mMallSliderBAdapter.setWidth(width);
        mMallSliderBAdapter.setHeight((int) (width / 2.16f));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int pos = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                ArrayList<String> list = mMallSliderBAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", list);
                bundle.putInt("PromoEnlargeActivity.POSITION", pos);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 201);

                //GTM
                pingGaSliderBZoomIn(mMallSliderBAdapter.getItem(pos));
            }
        });

        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);

        mLandingHeader.mMallSliderB.setSpacing(-separatedDistance);
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1f);


        mLandingHeader.mMallSliderB.getLayoutParams().width = width;
        // Unlike slider A, slider B also sets its own height here, at the same 2.16 to 1 ratio as
        // its adapter.
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (width / 2.16f);

        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The page indicator counts from 1 while gallery positions count from 0.
                mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(position + 1);

                if (mMallSliderBAutoGalleryHelper != null)
                    mMallSliderBAutoGalleryHelper.onSelectedChange(position);

                MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);
                //GTM
                if (isOnTopmost() && checkViewOnWindow(mLandingHeader.mMallSliderB) && data != null) {
                    pingGaSliderBImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // Slider B has no enlarge-on-click check, so a tap on any slide opens its link.
                Activity activity = getActivity();
                if (activity == null)
                    return;

                MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);

                if (data == null)
                    return;

                // An empty link skips navigation but the click is still tracked.
                String link = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                }

                pingGaSliderBClick(data, position);
            }
        });

        if (mMallSliderBAutoGalleryHelper != null)
            mMallSliderBAutoGalleryHelper.start();

        // Slider B keeps its start position under its own key, apart from slider A.
        mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_HOUSEWARE"));

    }
}
