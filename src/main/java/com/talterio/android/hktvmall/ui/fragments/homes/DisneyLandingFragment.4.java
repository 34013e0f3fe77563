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
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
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
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.CategoriesView;

import java.util.ArrayList;

@Deprecated
public class DisneyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener
{
    // Components
    private LiveDataScrollHelper liveDataScrollHelper;

    private LandingHeader           mLandingHeader;

    private AutoGalleryHelper       mMallSliderBAutoGalleryHelper;
    private MallSliderAdapter       mMallSliderBAdapter;

    private MallSliderAdapter               mHeaderMallSliderAdapter;
    private AutoGalleryHelper               mHeaderMallSliderAutoGalleryHelper;
    private LandingCommonMechanicReviewAdapter     mHeaderMechanicReviewAdapter;

    /**
     * Set to true whenever the live data row is hidden.
     */
    private boolean             mIsLiveDataShow = false;



    private void setupCategoryView()
    {
        // The category listener is attached only once the header views exist.
        if(mLandingHeader == null)
            return;

        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener()
        {
            @Override
            public void onCategoryClick(String query, String categoryCode)
            {
                // Clicks that the global click detector rejects are ignored, which stops repeated
                // taps from opening the search more than once.
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // The category code is placed into a category filter; code "AA10" gives
                // "::category:AA10".
                String filter = String.format("::category:%s", categoryCode);
                SearchResultFragment f = new SearchResultFragment();
                f.searchQuery(query, filter, OCCSearchTypeEnum.CATEGORY);

                // The search result slides in from the right within the content container. It is
                // added with the flag argument set to true.
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
    }

    private void setupLiveData(LiveData liveData)
    {
        Activity activity = getActivity();
        // Nothing is set up after the fragment has been detached from its activity.
        if(activity == null)
            return;

        if (liveData != null && liveData.getData() != null)
        {
            LiveData.Data data = liveData.getData();

            // Update visitor view
            {
                // The visitor count stays 0 if the value is missing or is not an integer, because
                // any parse failure is caught. The menu bar then shows 0 people.
                int currentVisitor = 0;
                try
                {
                    currentVisitor = Integer.parseInt(data.getCurrentVisitor());
                }
                catch (Exception e)
                {
                    // Keep 0 visitors
                }

                ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
                if(contentContainer != null && contentContainer.getContentMenuBar() != null)
                {
                    ContentMenuBar contentMenuBar = contentContainer.getContentMenuBar();
                    // Only the 2018 menu bar has a visitor layout; other menu bar types skip the
                    // visitor update.
                    if(contentMenuBar instanceof ContentMenuBar2018)
                        ((ContentMenuBar2018) contentMenuBar).getVisitorLayout().setPeople(currentVisitor);
                }

            }

            // Update data list
            {
                ArrayList<LiveData.Data.DataString> gaDataStrings = data.getgaDataString();
                ArrayList<LiveData.Data.DataString> dataStrings = data.getDataString();

                   /*
                    Check if live data list item count is >= 5
                  */
                int totalDataStringSize = 0;
                // Either list may be null. Only the non-null ones are counted, so 3 GA strings and
                // no plain strings give a total of 3.
                if(gaDataStrings != null && dataStrings != null)
                    totalDataStringSize = gaDataStrings.size() + dataStrings.size();
                else
                {
                    if(gaDataStrings != null)
                        totalDataStringSize = gaDataStrings.size();
                    else if(dataStrings != null)
                        totalDataStringSize = dataStrings.size();
                }

                // The row is shown only when there are at least 5 entries in total. With fewer
                // entries, or with no live data at all, the row is hidden.
                if(totalDataStringSize >= 5)
                {
                    String bgColor = data.getBgColor();
                    String textColor = data.getDataFontColor();
                    String liveDataBgColor = data.getDataBgColor();

                    // Setup adapter
                    CommonLiveDataAdapter liveDataAdapter = new CommonLiveDataAdapter(getActivity());
                    liveDataAdapter.setData(liveData, textColor, liveDataBgColor);

                    // The scroll helper is built around the same RecyclerView and adapter that are
                    // attached below. Its layout manager must be set before the adapter so that
                    // the scroller drives this view.
                    liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData, liveDataAdapter, bgColor);
                    mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                    mLandingHeader.mRVLiveData.setAdapter(liveDataAdapter);

                    liveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(final int position, final ArrayList<LiveData.Data.DataString> dataStrings)
                        {
                            Activity activity = getActivity();
                            if(activity == null)
                                return;

                            if(dataStrings == null)
                                return;

                            // The adapter reports positions beyond the list size, so the position
                            // is wrapped back into range; with 6 items, position 13 maps to item
                            // 1. An empty list would make this a division by zero.
                            int actualPosition = position % dataStrings.size();
                            String clickThroughUrl = dataStrings.get(actualPosition).getClickThroughUrl();
                            String creativeName = dataStrings.get(actualPosition).getText();
                            dataStrings.get(actualPosition).getPositionInArr();

                            if(!StringUtils.isNullOrEmpty(clickThroughUrl))
                            {
                                // Jump
                                {
                                    DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                                    DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true);

                                    // Execute
                                    {
                                        executor.execute();
                                    }
                                }

                                // Ping GA
                                {
                                    // Empty values are replaced by "NA" so the GA label always has
                                    // three non-empty parts.
                                    creativeName                = StringUtils.getFirstNonEmptyString(creativeName, "NA");
                                    // With only the fallback argument, this always yields
                                    // "mabs_false"; live data carries no reference id.
                                    String creativeMabsRefId    = StringUtils.getFirstNonEmptyString("mabs_false");
                                    clickThroughUrl             = StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA");

                                    GTMUtils.gaEventBuilder("live_data")
                                            .setCategoryId(getNewGaScreenName())
                                            .setLabelId(creativeName, creativeMabsRefId, clickThroughUrl)
                                            .ping(getActivity());
                                }
                            }
                        }
                    });

                    // Start scroller
                    liveDataScrollHelper.start();

                    // Make it visible
                    mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
                }
                else
                {
                    // The flag is set only on the paths that hide the row. The branch that shows
                    // the row leaves it unchanged.
                    mIsLiveDataShow = true;

                    mLandingHeader.mRVLiveData.setVisibility(View.GONE);
                }
            }

        }
        else
        {
            mIsLiveDataShow = true;

            // Hide live data row
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        }
    }

    /**
     * Configures the header slider. The width is given in pixels and the height is derived from
     * it. Nothing is set up if the context or header is missing.
     */
    private void setupMallSlider(final Context context, final int sliderWidth)
    {
        if(context == null || mLandingHeader == null)
            return;

        mHeaderMallSliderAdapter = new MallSliderAdapter(context);
        // The header slider advances automatically every 8000 ms.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, 8000);

        mHeaderMallSliderAdapter.setWidth(sliderWidth);
        // The slider height keeps a 2.16 : 1 ratio with the width; a 1080 px wide slider is 500 px
        // tall. The same ratio is applied to the gallery layout params below so the images and the
        // view match.
        mHeaderMallSliderAdapter.setHeight((int) (sliderWidth / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable()
        {
            @Override
            public void run()
            {
                // The enlarge screen opens at the item currently selected in the gallery, not at
                // the item that was tapped.
                int realPosition =  mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> imageUrlList =  mHeaderMallSliderAdapter.getPromoList();

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imageUrlList);
                bundle.putInt("PromoEnlargeActivity.POSITION", realPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 200 identifies the header slider's enlarge screen, while slider B
                // uses 201. The two must stay distinct so each result can be told apart.
                getActivity().startActivityForResult(intent, 200);

                // Ping GA
                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(realPosition);
                pingGaSliderAZoomIn(data);
            }
        });

        {
            mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
            mLandingHeader.mHeaderMallSlider.setSpacing(0);
            mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1.0f);
            mLandingHeader.mHeaderMallSlider.getLayoutParams().width = sliderWidth;
            mLandingHeader.mHeaderMallSlider.getLayoutParams().height = (int) (sliderWidth / 2.16f);
            mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // The page indicator counts from 1, while gallery positions count from 0.
                    mLandingHeader.mHeaderMallSliderPageIndicator.setCurrentPage(position + 1);

                    if (mHeaderMallSliderAutoGalleryHelper != null)
                        mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);

                    // Ping GA impression
                    MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                    // An impression is sent only when this fragment is on top and the slider is
                    // attached to a window. This avoids counting selections made while the page is
                    // hidden or off screen.
                    if (isOnTopmost() && isViewOnWindow(mLandingHeader.mHeaderMallSlider) && data != null)
                        pingGaSliderAImpression(data, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
            mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if(!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    if(activity == null)
                        return;

                    MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                    if(data == null)
                        return;

                    String clickThroughUrl = data.clickThroughUrl;
                    // Items without a link still send the GA click, but no navigation happens.
                    if (!StringUtils.isNullOrEmpty(clickThroughUrl))
                    {
                        DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true);

                        executor.execute();
                    }

                    // Ping GA click
                    pingGaSliderAClick(data, position);
                }
            });

            if (mHeaderMallSliderAutoGalleryHelper != null)
                mHeaderMallSliderAutoGalleryHelper.start();

            // Restore the remembered position
            mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_DISNEY"));
        }
    }

    /**
     * Configures the second slider in the same way as the header slider, with its own request code
     * and position key.
     */
    private void setupMallSliderB(final Context context, final int sliderWidth)
    {
        if(context == null || mLandingHeader == null)
            return;

        mMallSliderBAdapter = new MallSliderAdapter(context);
        // Slider B uses the same 8000 ms auto-advance interval as the header slider.
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, mMallSliderBAdapter, 8000);

        {
            mMallSliderBAdapter.setWidth(sliderWidth);
            // Same 2.16 : 1 width-to-height ratio as the header slider.
            mMallSliderBAdapter.setHeight((int) (sliderWidth / 2.16f));
            mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
            mMallSliderBAdapter.setEnlargeImageListener(new Runnable()
            {
                @Override
                public void run()
                {
                    int realPosition =  mLandingHeader.mMallSliderB.getSelectedItemPosition();
                    ArrayList<String> imageUrlList =  mMallSliderBAdapter.getPromoList();

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imageUrlList);
                    bundle.putInt("PromoEnlargeActivity.POSITION", realPosition);

                    Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                    intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                    // Request code 201 marks results coming from slider B.
                    getActivity().startActivityForResult(intent, 201);

                    // Ping GA
                    MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(realPosition);
                    pingGaSliderBZoomIn(data);
                }
            });
        }

        {
            mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
            mLandingHeader.mMallSliderB.setSpacing(0);
            mLandingHeader.mMallSliderB.setUnselectedAlpha(1.0f);
            mLandingHeader.mMallSliderB.getLayoutParams().width = sliderWidth;
            mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (sliderWidth / 2.16f);
            mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // The page indicator is 1-based, so position 0 shows page 1.
                    mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(position + 1);

                    if (mMallSliderBAutoGalleryHelper != null)
                        mMallSliderBAutoGalleryHelper.onSelectedChange(position);

                    // Ping GA impression
                    MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);
                    // Impressions are counted only while the fragment is on top and the slider is
                    // on screen.
                    if (isOnTopmost() && isViewOnWindow(mLandingHeader.mMallSliderB) && data != null)
                        pingGaSliderBImpression(data, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
            mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if(!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    if(activity == null)
                        return;

                    MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);
                    if(data == null)
                        return;

                    String clickThroughUrl = data.clickThroughUrl;
                    // Navigation needs a non-empty link, but the GA click is sent either way.
                    if (!StringUtils.isNullOrEmpty(clickThroughUrl))
                    {
                        DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true);

                        executor.execute();
                    }

                    // Ping GA click
                    pingGaSliderBClick(data, position);

                }
            });

            if (mMallSliderBAutoGalleryHelper != null)
                mMallSliderBAutoGalleryHelper.start();

            // Restore the remembered position
            mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_DISNEY"));
        }
    }


    private void setupMechanicBannerView()
    {
        Activity activity = getActivity();

        // Without the header or an attached activity, the mechanic banner gets no listener.
        if(mLandingHeader == null || activity == null)
            return;

        if(mLandingHeader.mbvMechanicBannerView != null)
        {
            // Set zone name for GA use
            mLandingHeader.mbvMechanicBannerView.setZoneName(getNewGaScreenName());

            // Register listener
            mLandingHeader.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener()
            {
                @Override
                public void onClick(String altText, String clickThroughUrl, String mabsRefId, View view)
                {
                    Activity activity = getActivity();
                    if(activity == null)
                        return;

                    // Jump
                    {
                        // The click-through URL is passed on without an emptiness check here,
                        // unlike the slider clicks.
                        DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true);

                        // Execute
                        {
                            executor.execute();
                        }
                    }

                    // Ping GA & Ecommerce
                    {
                        // Ping GA
                        {
                            String head = "mechanics_banner";
                            String body = StringUtils.getFirstNonEmptyString(altText, "NA");
                            String itemUrl = StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA");
                            // The footer is "mabs_" plus the reference id when one exists, for
                            // example "mabs_123", and "mabs_false" otherwise.
                            String footer = StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId;

                            GTMUtils.gaEventBuilder(head)
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(body, itemUrl, footer)
                                    .ping(getActivity());
                        }

                        // Ping Ecommerce
                        {
                            String zoneName = "mechanics_banner";

                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, zoneName)
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                    .ping(getActivity());
                        }
                    }
                }
            });
        }
    }

    /**
     * Setup mechanic review
     */
    private void setupMechanicReviewView()
    {
        Activity activity = getActivity();
        if(mLandingHeader == null || activity == null)
            return;

        // A new adapter replaces any earlier one each time this method runs.
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mLandingHeader.mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        // Event listener
        {
            mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener()
            {
                @Override
                public void onBrandClick(int displayPos, ImageComponent component)
                {
                    if(!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    // A null component has no link or tracking data, so the click is dropped.
                    if(activity == null || component == null)
                        return;

                    // Jump
                    {
                        DeeplinkParser parser = DeeplinkParser.Parse(component.clickThroughUrl);
                        DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true);

                        // Execute
                        {
                            executor.execute();
                        }
                    }

                    // Ping GA & Ecommerce
                    {
                        // Ping GA
                        {
                            String head = "mechanics_review";
                            String body = StringUtils.getFirstNonEmptyString(component.altText, "NA");
                            String itemUrl = StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA");
                            // The same footer rule as the banner applies: "mabs_<id>" when a
                            // reference id is present, and "mabs_false" otherwise.
                            String footer = StringUtils.isNullOrEmpty(component.mMabsRefId) ? "mabs_false" : "mabs_" + component.mMabsRefId;

                            GTMUtils.gaEventBuilder(head)
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(body, itemUrl, footer)
                                    .ping(getActivity());
                        }

                        // Ping Ecommerce
                        {
                            String zoneName = "mechanics_review";

                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, zoneName)
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"), String.valueOf(displayPos))
                                    .ping(getActivity());
                        }


                    }
                }
            });
        }
    }

}
