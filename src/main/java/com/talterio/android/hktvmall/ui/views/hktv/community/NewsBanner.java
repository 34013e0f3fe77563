/*
 * Shows news banners in a ViewPager2 that moves to the next page on a timer and opens a banner's
 * link when tapped. setData builds the adapter, the advancing runnable and a page-change callback.
 * Each page selection logs an impression, once per banner, and re-arms the timer, which keeps the
 * banner cycling. The host calls onPauseAction and onResumeAction to stop and restart the timer,
 * and setScreenName and setOnScreen to label and gate the analytics. Click and impression events
 * go to GTM and Kafka.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.talterio.android.hktvlib.bg.objects.occ.NewsBannerBean;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.NewsBannerAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsBanner extends LinearLayout {
    /**
     * Fallback delay in milliseconds, used when the host config interval is zero or less.
     */
    public static final int AUTO_SCROLL_INTERVAL = 4000;
    public static final float LANDING_ASPECT_RATIO = 4.6875F;


    /**
     * When false, pages still change but no impressions are logged.
     */
    private boolean isOnScreen = true;

    private String screenName;

    private Context mContext;
    private LayoutInflater inflater;

    private List<NewsBannerBean> mDataList;
    /**
     * Banners whose impression has already been sent. The list is checked with contains, so it
     * depends on NewsBannerBean equality. Nothing in this class clears it, so each banner is
     * reported at most once for the life of this view.
     */
    private List<NewsBannerBean> mGAPingedDataList = new ArrayList<>();

    /**
     * Both stay null until setData runs with a non-empty list, which is why pause and resume check
     * sliderHandle for null.
     */
    private Handler sliderHandle;
    private Runnable sliderRun;

    private LinearLayout llRoot;
    private ViewPager2 vp2Main;


    public NewsBanner(Context context) {
        super(context);
        initial(context);
    }

    public NewsBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public NewsBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial(context);
    }

    public NewsBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial(context);
    }

    private void initial(Context context) {
        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_news_banner, this, true);
        llRoot = v.findViewById(R.id.llRoot);
        vp2Main = v.findViewById(R.id.vp2Main);

        this.mContext = context;
    }

    /**
     * Sends a GA event and a promo click to GTM, plus a Kafka select-promotion event. Empty fields
     * become "NA". The third label part is "mabs_false" when there is no ref id, and otherwise
     * "mabs_" plus the id, so ref id 12 gives "mabs_12". The promotion name uses the ref id first,
     * then the GA label, then "NA".
     */
    private void pingClick(NewsBannerBean data, int index) {
        if (data != null) {
            GTMUtils.gaEventBuilder("news_banner")
                    .setCategoryId(screenName)
                    .setLabelId(StringUtils.getFirstNonEmptyString(data.getGaLabel(), "NA"),
                            StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                            StringUtils.isNullOrEmpty(data.getMabsRefId()) ? "mabs_false" :
                                    ("mabs_" + data.getMabsRefId()))
                    .ping(getContext());

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "news_banner")
                    .setCreativeScreenName(screenName)
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(data.getMabsRefId(), data.getGaLabel(), "NA"),
                            String.valueOf(index))
                    .ping(getContext());
            KafkaUtils.pingSelectPromotion(getContext(), "news_banner", screenName,
                    KafkaUtils.getItemsForSingleItemPromotion(data.getGaLabel(), index, data.getMabsRefId(), data.getClickThroughUrl()));
        }
    }

    /**
     * Sends the view events only the first time a given banner is seen; index is the page
     * position.
     */
    private void pingGAImpression(NewsBannerBean data, int index) {
        if (data != null && mGAPingedDataList != null && !mGAPingedDataList.contains(data)) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "news_banner")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(data.getMabsRefId(), data.getGaLabel(), "NA"),
                            String.valueOf(index))
                    .ping(getContext());
            KafkaUtils.pingViewPromotion(getContext(), "news_banner", screenName,
                    KafkaUtils.getItemsForSingleItemPromotion(data.getGaLabel(), index, data.getMabsRefId(), data.getClickThroughUrl()));

            mGAPingedDataList.add(data);
        }
    }

    public void onPauseAction() {
        if (sliderHandle != null) {
            sliderHandle.removeCallbacks(sliderRun);
        }
    }

    public void onResumeAction() {
        if (sliderHandle != null) {
            // The host interval is in seconds, so 5 gives 5000 ms. Zero or less falls back to 4000
            // ms.
            sliderHandle.postDelayed(sliderRun, HKTVmallHostConfig.NEWS_BANNER_AUTOINTERVAL > 0 ?
                    HKTVmallHostConfig.NEWS_BANNER_AUTOINTERVAL * 1000 : AUTO_SCROLL_INTERVAL);
        }
    }

    public void setData(List<NewsBannerBean> dataList) {
        // A null or empty list keeps whatever was set up before.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList = dataList;

        NewsBannerAdapter bottomAdapter = new NewsBannerAdapter(mContext);
        bottomAdapter.setOnNewsClickListener(new NewsBannerAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(NewsBannerBean data, int position) {
                // When the click detector returns false, the tap is ignored entirely, including
                // the analytics ping.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Only a banner with a link navigates, but every accepted tap is pinged.
                if (!TextUtils.isEmpty(data.getClickThroughUrl())) {
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(data.getClickThroughUrl());
                    DeeplinkExecutor.Create((Activity) mContext, deeplinkParser).setAllowExternalBrowser(true).execute();
                }
                pingClick(data, position);
            }
        });
        vp2Main.setAdapter(bottomAdapter);
        // Swiping is turned off, so pages change only through the runnable.
        vp2Main.setUserInputEnabled(false);

        sliderHandle = new Handler();
        // Moves one page forward without animation and wraps from the last page to the first. With
        // three banners, page 2 goes to page 0.
        sliderRun = () -> {
            if (vp2Main != null) {
                if (vp2Main.getCurrentItem() == bottomAdapter.getItemCount() - 1) {
                    vp2Main.setCurrentItem(0, false);
                } else {
                    vp2Main.setCurrentItem(vp2Main.getCurrentItem() + 1, false);
                }
            }
        };

        vp2Main.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // mDataList is indexed by the page position, which matches because the adapter is
                // given the same list below.
                if (isOnScreen) {
                    pingGAImpression(mDataList.get(position), position);
                }

                // Removing before posting keeps a single pending advance. Each selection restarts
                // the full interval instead of adding another timer, and this chain is what keeps
                // the banner moving.
                sliderHandle.removeCallbacks(sliderRun);
                sliderHandle.postDelayed(sliderRun, HKTVmallHostConfig.NEWS_BANNER_AUTOINTERVAL > 0 ?
                        HKTVmallHostConfig.NEWS_BANNER_AUTOINTERVAL * 1000 : AUTO_SCROLL_INTERVAL);
            }
        });

        bottomAdapter.setDataList(mDataList);
        vp2Main.setVisibility(VISIBLE);
    }

    public void setOnScreen(boolean value) {
        isOnScreen = value;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
