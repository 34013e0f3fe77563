/*
 * Shows recommended brands in a four-column grid and handles taps on them. The host passes the
 * list through setBrandList, and the adapter receives it only in onViewCreated, so the list must
 * be set before the view is created. A tap that passes the click detector opens the brand's
 * click-through URL as a deeplink. The same tap then sends a GA event, a GTM promo click and a
 * Kafka promotion ping. pingPromoImpression sends view events for the whole list on demand.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.SearchRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;

public class SearchRecommendBrandFragment extends Fragment {

    private static final String TAG = SearchRecommendBrandFragment.class.getSimpleName();

    private SearchRecommendBrandAdapter mSearchRecommendBrandAdapter;

    /**
     * Read both when the view is built and by pingPromoImpression; if it is null, impressions are
     * skipped and the adapter is given null.
     */
    private ArrayList<HKTVStoreObject> brandList;

    public SearchRecommendBrandFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_recommend_brand, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchRecommendBrandAdapter = new SearchRecommendBrandAdapter();
        mSearchRecommendBrandAdapter.setListener(new SearchRecommendBrandAdapter.Listener() {
            @Override
            public void onBrandItemClick(HKTVStoreObject brand, int position) {


                // When the detector returns false, the tap is dropped, with no navigation and no
                // tracking.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The deeplink executor and every ping need the activity, which is null once the
                // fragment is detached.
                if (brand != null && getActivity() != null) {
                    String webUrl = brand.getStoreClickThrough();
                    // A brand with no click-through URL does nothing on tap and sends no tracking.
                    if (!TextUtils.isEmpty(webUrl)) {
                        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(webUrl);
                        DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                                .setAllowExternalBrowser(true)
                                .execute();

                        // Labels fall back when values are missing: store code "S1" with
                        // mMabsRefId "42" gives "S1" and "mabs_42", while a missing code and ref
                        // id give "undefined_store" and "mabs_false".
                        GTMUtils.gaEventBuilder("recommended_brand")
                                .setCategoryId("search")
                                .setLabelId(StringUtils.getFirstNonEmptyString(brand.getStoreCode(), "undefined_store"),
                                        StringUtils.isNullOrEmpty(brand.mMabsRefId) ? "mabs_false" : "mabs_" + brand.mMabsRefId)
                                .ping(getActivity());

                        // Falls back to the store code when the store name is empty; if both are
                        // empty, the GTM promo uses "mabs_false" but Kafka receives the empty
                        // value as is.
                        String brand_name = TextUtils.isEmpty(brand.getStoreName()) ? brand.getStoreCode() : brand.getStoreName();
                        // Position is the adapter position passed to the listener, sent as a
                        // string.
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand_shortcut")
                                .addPromotion(StringUtils.getFirstNonEmptyString(brand.getStoreClickThrough(), "NA"),
                                        StringUtils.getFirstNonEmptyString(brand_name, "mabs_false"),
                                        String.valueOf(position))
                                .ping(getActivity());
                        // Clicks pass false here, whereas pingPromoImpression passes true for each
                        // viewed brand.
                        KafkaUtils.pingPromotion(getActivity(),
                                false,
                                "recommended_brand_shortcut",
                                "",
                                KafkaUtils.getItemsForSingleItemPromotion(brand_name,
                                        position,
                                        brand.mMabsRefId,
                                        brand.getStoreClickThrough()));
                    }
                }
            }
        });

        RecyclerView rvRecommendBrand = (RecyclerView) view.findViewById(R.id.rvRecommendBrand);
        // Keeps a layout manager already set on the view and only adds a four-column grid when
        // none exists.
        if (rvRecommendBrand.getLayoutManager() == null) {
            rvRecommendBrand.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
        rvRecommendBrand.setAdapter(mSearchRecommendBrandAdapter);


        // The adapter receives whatever list was set by this point; later setBrandList calls do
        // not reach it.
        mSearchRecommendBrandAdapter.setData(brandList);
        mSearchRecommendBrandAdapter.notifyDataSetChanged();
    }

    /**
     * Collects every non-null brand into one VIEW promo event, sent once after the loop, and sends
     * a separate Kafka ping per brand. Null entries are skipped but still advance i, so positions
     * match list indices; for example, a null at index 1 makes the third brand report position 2.
     * A null or empty list sends nothing.
     */
    public void pingPromoImpression() {
        if (brandList != null && brandList.size() > 0) {
            EcommPromoEventBuilder ecommPromoEventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand_shortcut");
            for (int i = 0; i < brandList.size(); i++) {
                HKTVStoreObject hktvStoreObject = brandList.get(i);
                if (hktvStoreObject != null) {
                    String brand_name = TextUtils.isEmpty(hktvStoreObject.getStoreName()) ? hktvStoreObject.getStoreCode() : hktvStoreObject.getStoreName();
                    ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(hktvStoreObject.getStoreClickThrough(), "NA"),
                            StringUtils.getFirstNonEmptyString(brand_name, "mabs_false"),
                            String.valueOf(i));
                    KafkaUtils.pingPromotion(getActivity(),
                            true,
                            "recommended_brand_shortcut",
                            "",
                            KafkaUtils.getItemsForSingleItemPromotion(brand_name,
                                    i,
                                    hktvStoreObject.mMabsRefId,
                                    hktvStoreObject.getStoreClickThrough()));
                }
            }
            ecommPromoEventBuilder.ping(getActivity());
        }
    }

    /**
     * Stores the reference only; call before the view is created for the grid to show it.
     */
    public void setBrandList(ArrayList<HKTVStoreObject> brandList) {
        this.brandList = brandList;
    }

}
