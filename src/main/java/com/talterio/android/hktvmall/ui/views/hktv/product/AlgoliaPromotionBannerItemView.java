/*
 * Shows one advertising banner image in a keyword search result and reports its impression and
 * clicks to analytics. setupBannerAdsView picks the banner whose position matches the given list
 * position and finds the map key that holds it. It then loads the banner image and sends a
 * promotion view event and an impression ping. The click listener it installs opens the banner
 * link as a deeplink. Each click also sends a GA event, an enhanced-ecommerce click and a click
 * ping, labelled with the keyword, banner name, reference id and the found key.
 */
package com.talterio.android.hktvmall.ui.views.hktv.product;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.AdvertisingBanners;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlgoliaPromotionBannerItemView extends FrameLayout {

    /**
     * GA category and screen name used to build the click event's category and action.
     */
    private static final String GA_CATEGORY_ID = "search_result";
    private static final String GA_SCREENNAME = "keyword_search";
    /**
     * Maximum length of the GA click label; longer labels are cut to this many characters.
     */
    private static final int LIMIT_STRING_COUNT = 100;

    private SimpleDraweeView promotionBanner;
    private LinearLayout llProductListTop;
    private Activity mActivity;


    public AlgoliaPromotionBannerItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public AlgoliaPromotionBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public AlgoliaPromotionBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.element_product_listview_cell, this);

        promotionBanner     = findViewById(R.id.ivBottomAdsBanner);
        llProductListTop    = findViewById(R.id.llProductListTop);

        // The inflated layout is a product list cell; its top section is hidden so only the banner
        // area shows.
        llProductListTop.setVisibility(View.GONE);
    }

    public void setupBannerAdsView(Activity activity,HashMap<Integer, AdvertisingBanners> bannerAdvertisingMap, int position, String mKeyword) {
        mActivity = activity;

        List<AdvertisingBanners> advertisingBannersList = new ArrayList<>();
        for (AdvertisingBanners object : bannerAdvertisingMap.values()) {
            advertisingBannersList.add(object);
        }
        // Starts from an empty banner, so the code below has an object to read even when no
        // entry's position matches.
        AdvertisingBanners matchedObject = new AdvertisingBanners();
        // There is no break here, so when several banners share the position, the last one met in
        // the map's iteration order wins.
        for (AdvertisingBanners item : advertisingBannersList) {
            if (item.getPosition() == position) {
                matchedObject = item;
            }
        }

        // Stays -1 when no map value equals the matched banner. That -1 is then reported as the
        // banner position in the analytics events.
        int bannerPosition = -1;
        for (Integer key : bannerAdvertisingMap.keySet()) {
            if (bannerAdvertisingMap.get(key).equals(matchedObject)) {
                bannerPosition = key;
                break;
            }
        }
        // bannerPosition is reassigned in the loop, so only this effectively final copy can be
        // captured by the click listener.
        final int finalBannerPosition = bannerPosition;

        if (promotionBanner != null) {
            // A non-positive ratio makes the Fresco drawee ignore aspect ratio when measuring,
            // which clears any ratio left from an earlier bind.
            promotionBanner.setAspectRatio(-1f);
            if (matchedObject.getCategoryPromotionBanners() != null) {
                String clickURL = "";

                String imageUrl = matchedObject.getCategoryPromotionBanners().imageUrl;
                clickURL = matchedObject.getCategoryPromotionBanners().bannerUrl;
                String mabsRefId = matchedObject.getCategoryPromotionBanners().getMabsRefId();
                String bannerName = matchedObject.getCategoryPromotionBanners().getName();

                // Without an image URL, the banner is hidden and no view event, impression ping or
                // click listener is set up.
                if(!StringUtils.isNullOrEmpty(imageUrl)) {
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl), promotionBanner, 500);
                    promotionBanner.setVisibility(View.VISIBLE);

                    // For the view event, the promotion id falls back to "mabs_false" when the
                    // reference id is empty. The click event below tries the banner name before
                    // that fallback.
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "keyword_banner_b").addPromotion(
                            StringUtils.getFirstNonEmptyString(clickURL, "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, "mabs_false", "mabs_false"),
                            String.valueOf(finalBannerPosition)
                    ).ping(mActivity);

                    // Impression
                    KafkaUtils.pingPromotion(getContext(),
                            true,
                            "search_result_banner_b",
                            "",
                            KafkaUtils.getItemsForSingleItemPromotion(
                                    StringUtils.join(" | ", mKeyword, bannerName),
                                    1,
                                    mabsRefId,
                                    clickURL
                            )
                    );

                    // clickURL is assigned twice and so cannot be captured by the anonymous
                    // listener; this single-assignment copy can.
                    String url = clickURL;
                    promotionBanner.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            // Clicks are ignored until an activity has been supplied, and whenever
                            // HKTVmall's click event detector rejects the event.
                            if(mActivity == null) return;
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                            if (StringUtils.isNullOrEmpty(url)) {
                                return;
                            }

                            DeeplinkParser parser = DeeplinkParser.Parse(url);
                            DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();

                            String eventAction = String.format("%s_banner_b", GA_SCREENNAME);
                            String eventLabel = (StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : ("mabs_" + mabsRefId)) +
                                    " | " +
                                    String.valueOf(finalBannerPosition) +
                                    " | " +
                                    StringUtils.getFirstNonEmptyString(url, "NA");
                            // Trimmed to LIMIT_STRING_COUNT characters, so a 140-character label
                            // keeps only its first 100.
                            eventLabel = eventLabel.length() > LIMIT_STRING_COUNT ? eventLabel.substring(0, LIMIT_STRING_COUNT) : eventLabel;

                            // GA
                            GTMUtils.gaEventBuilder(eventAction)
                                    .setCategoryId(GA_CATEGORY_ID)
                                    .setLabelId(eventLabel)
                                    .ping(mActivity);

                            // GTM - Enhance
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "keyword_banner_b").addPromotion(
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.getFirstNonEmptyString(mabsRefId, bannerName, "mabs_false"),
                                String.valueOf(finalBannerPosition)
                            ).ping(mActivity);

                            // Kafka
                            KafkaUtils.pingPromotion(getContext(),
                                    false,
                                    "search_result_banner_b",
                                    "",
                                    KafkaUtils.getItemsForSingleItemPromotion(
                                            StringUtils.join(" | ", mKeyword, bannerName),
                                            1,
                                            mabsRefId,
                                            url
                                    )
                            );
                        }
                    });
                } else {
                    // Reached only when promotion data exists but has no image URL. When
                    // getCategoryPromotionBanners returns null, visibility is left as it was.
                    promotionBanner.setVisibility(View.GONE);
                }
            }
        }
    }

}
