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
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.CategoriesView;

import java.util.ArrayList;

public class MacauLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;
    private LiveDataScrollHelper mLiveDataScrollHelper;
    private boolean mIsLiveDataShow = false;

    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;

    private void setupBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) {
            return;
        }

        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandViewListView.setAdapter(mHeaderFamousBrandAdapter);

        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String brandUrl, int position) {
                // The shared click detector drops repeated taps that come too quickly. A rejected
                // tap neither navigates nor sends analytics.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The deeplink opens before the item lookup, so navigation still happens when the
                // adapter has no item at that position. Only the analytics events are skipped in
                // that case.
                DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(brandUrl));
                executor.setAllowExternalBrowser(true);
                executor.execute();

                ImageComponent data = mHeaderFamousBrandAdapter.getItem(position);
                if (data == null) {
                    return;
                }
                // GA, brand icon
                GTMUtils.gaEventBuilder("popular_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(brandUrl, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId
                        )
                        .ping(getActivity());

                // GA, promotion brand icon
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(brandUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                                String.valueOf(position)
                        )
                        .ping(getActivity());
            }
        });
    }

    private void setupCategoryView() {
        if (mLandingHeader == null) {
            return;
        }
        mLandingHeader.mHotCategories.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String pKey, String pValue) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The category value is wrapped in the search facet syntax, e.g. "abc" becomes
                // "::category:abc". pKey is passed along as the search text.
                String query = String.format("::category:%s", pValue);
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.setAllowEESE(true);
                fragment.searchQuery(pKey, query, OCCSearchTypeEnum.CATEGORY);

                // The search result is pushed onto the content container, sliding in from the
                // right and out to the right.
                FragmentUtils.transaction(
                        getFragmentManager(),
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

    private void setupLiveData(LiveData liveView) {
        if (getActivity() == null) {
            return;
        }
        // No live-data payload means the strip stays hidden.
        if (liveView == null || liveView.getData() == null) {
            // mIsLiveDataShow is set to true even though the strip is hidden. Here it marks that
            // setup has finished, not that the strip is visible.
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }

        LiveData.Data data = liveView.getData();

        // The visitor count stays 0 if the server value is missing or not a number, and the menu
        // bar still gets updated with that 0.
        int peopleCount = 0;
        try {
            peopleCount = Integer.parseInt(data.getCurrentVisitor());
        } catch (Exception e) {
            // keep 0 when the visitor count is not a number
        }

        ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
        if (container != null && container.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = container.getContentMenuBar();
            // Only the 2018 menu bar has a visitor layout. Other menu bar types skip the people
            // count.
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                contentMenuBar2018.getVisitorLayout().setPeople(peopleCount);
            }
        }

        ArrayList<LiveData.Data.DataString> gaData = data.getgaDataString();
        ArrayList<LiveData.Data.DataString> storeData = data.getDataString();
        int liveDataSize = 0;
        // Either list may be null, so the size adds up whichever lists are present. A null list
        // counts as 0.
        if (gaData != null && storeData != null) {
            liveDataSize = gaData.size() + storeData.size();
        } else if (gaData != null) {
            liveDataSize = gaData.size();
        } else if (storeData != null) {
            liveDataSize = storeData.size();
        }

        // Fewer than 5 live-data entries (counting both lists) hides the strip and sets
        // mIsLiveDataShow, the same way a missing payload does, and the scroll helper is never
        // created.
        if (liveDataSize < 5) {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }

        String backgroundColor = data.getBgColor();
        String textColor = data.getDataFontColor();
        String dataColor = data.getDataBgColor();

        Activity activity = getActivity();

        CommonLiveDataAdapter adapter = new CommonLiveDataAdapter(activity);
        adapter.setData(liveView, textColor, dataColor);

        // The scroll helper owns the recycler's layout manager, so it must be created before the
        // layout manager and the adapter are attached.
        mLiveDataScrollHelper = new LiveDataScrollHelper(
                getActivity(),
                getGAScreenName(),
                mLandingHeader.mRVLiveData, adapter, backgroundColor);
        mLandingHeader.mRVLiveData.setLayoutManager(mLiveDataScrollHelper.getLinearLayoutManager(getActivity()));
        mLandingHeader.mRVLiveData.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pPos, ArrayList<LiveData.Data.DataString> dataList) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (dataList == null) {
                    return;
                }

                final int size = dataList.size();
                // Maps a position from the scrolling list back into dataList, so an index that
                // keeps growing still lands on a real item, e.g. position 12 with 5 items gives
                // index 2. An empty dataList makes this a division by zero.
                final int mod = pPos % size;
                LogUtils.d("MacauFragment", "mod: " + pPos + " % " + size + " = " + mod);
                String clickThroughUrl = dataList.get(mod).getClickThroughUrl();
                String contentText = dataList.get(mod).getText();
                // Entries without a URL are ignored. They produce neither navigation nor an
                // analytics event.
                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl));
                    executor.setAllowExternalBrowser(true);
                    executor.execute();

                    GTMUtils.gaEventBuilder("live_data")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(contentText, "NA"),
                                    StringUtils.getFirstNonEmptyString("mabs_false"),
                                    StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA")
                            )
                            .ping(getActivity());
                }
            }
        });
        mLiveDataScrollHelper.start();

        mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
    }

    private void setupMallSlider(Context context, int displayWidth) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        int linearLayoutPaddingStart = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int itemSpaceStart = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        // The overlap spacing is the slider margin plus the layout's start padding plus the width
        // of the next-item preview. It is passed as a negative gallery spacing so that
        // neighbouring slides overlap.
        int spacing = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        spacing += linearLayoutPaddingStart + itemSpaceStart;

        OverlapMallSliderAdapter overlapAdapter = new OverlapMallSliderAdapter(context, spacing);
        mHeaderMallSliderAdapter = overlapAdapter;
        // Auto-advances the slider every 8000 ms. Each selection change is reported to the helper
        // so it can track the current slide.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mSliderALinearLayout, overlapAdapter, 8000);
        mHeaderMallSliderAdapter.setWidth(displayWidth);
        // Banners keep a 2.16:1 ratio, e.g. a width of 1080 gives a height of 500.
        mHeaderMallSliderAdapter.setHeight((int) (displayWidth / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = mLandingHeader.mSliderALinearLayout.getSelectedItemPosition();
                ArrayList<String> data = mHeaderMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", data);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // The request code 200 is what lets the result from the enlarge screen be told
                // apart when it comes back to the activity.
                getActivity().startActivityForResult(intent, 200);
                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(position));
            }
        });

        mLandingHeader.mSliderALinearLayout.setAdapter(mHeaderMallSliderAdapter);
        mLandingHeader.mSliderALinearLayout.setSpacing(-spacing);
        mLandingHeader.mSliderALinearLayout.setUnselectedAlpha(1.0f);
        mLandingHeader.mSliderALinearLayout.getLayoutParams().width = displayWidth;

        mLandingHeader.mSliderALinearLayout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The page indicator counts from 1 while gallery positions count from 0.
                mLandingHeader.mSliderAPageIndicator.setCurrentPage(position + 1);
                if (mHeaderMallSliderAutoGalleryHelper != null) {
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
                }

                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                // The impression is only sent when this fragment is on top and the slider is
                // actually on screen, so slides cycling while hidden are not counted.
                if (isOnTopmost() && callIsViewOnWindow(MacauLandingFragment.this, mLandingHeader.mSliderALinearLayout) && data != null) {
                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mLandingHeader.mSliderALinearLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The selected position is read before the click throttle passes, so a double tap
                // is dropped before any check on the selection.
                int selectedItemPosition = mLandingHeader.mSliderALinearLayout.getSelectedItemPosition();
                // Tapping a slide that is not the selected one does not open it. A tap on a later
                // slide moves the selection to the slide before it, and a tap at position 0 does
                // nothing. Only a tap on the centred slide opens its link.
                if (position != selectedItemPosition) {
                    if (position > 0) {
                        mLandingHeader.mSliderALinearLayout.setSelection(position - 1);
                    }
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // The click is still sent to analytics when the slide has no URL, as long as the
                // slide data exists.
                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                if (data == null) {
                    return;
                }
                String clickThroughUrl = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl));
                    executor.setAllowExternalBrowser(true);
                    executor.execute();
                }
                pingGaSliderAClick(data, position);
            }
        });

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            // Auto-scrolling starts before the restoring setSelection call, and that call fires
            // onItemSelected, which keeps the helper in step.
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        // Restores the slide position saved under the Macau key, so the slider resumes where it
        // left off instead of starting from the first slide.
        mLandingHeader.mSliderALinearLayout.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_MACAU"));
    }
}
