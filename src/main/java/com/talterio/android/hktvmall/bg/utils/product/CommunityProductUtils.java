/*
 * Helpers that adapt community data for product screens. One appends host-configured extra report
 * options to a report reason list and maps their positions to option keys. The other turns
 * community review records into ProductReviewCollection items, attaching the referenced product
 * and its rating figures when present. Both return an empty result, not null, when input is
 * missing.
 */
package com.talterio.android.hktvmall.bg.utils.product;

import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.CommunityReferenceData;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ReportExtraOption;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityProductUtils {

    /**
     * Appends one label per extra option to reportList in place and returns a map from that
     * label's index in the list to the option key, so a choice made by position can be resolved to
     * a key. Example: with three existing reasons and two extra options in English, the labels
     * land at 3 and 4, giving {3: firstKey, 4: secondKey}.
     */
    public static HashMap<Integer, String> addActionInReportListBottom(ArrayList<String> reportList){
        HashMap<Integer, String> reportOptionMap = new HashMap<>();

        if (reportList == null || HKTVmallHostConfig.REPORT_EXTRA_OPTIONS == null) {
            return reportOptionMap;
        }

        //Append the extra report options from host config, keyed by their list position
        for (int i = 0; i < HKTVmallHostConfig.REPORT_EXTRA_OPTIONS.size(); i++) {
            ReportExtraOption extraOption = HKTVmallHostConfig.REPORT_EXTRA_OPTIONS.get(i);
            // The language is read on each pass. Only English and TraditionalChinese add a label,
            // but the key is put at the last index either way.
            String lang = HKTVLib.getLanguage().toString();
            if(lang.equals(LanguageEnum.English.toString())){
                reportList.add(extraOption.getEnName());
            }else if(lang.equals(LanguageEnum.TraditionalChinese.toString())){
                reportList.add(extraOption.getZhName());
            }
            reportOptionMap.put(reportList.size() - 1, extraOption.getKey());
        }
        return reportOptionMap;
    }

    /**
     * Gen list of ProductReviewCollection
     */
    public static List<ProductReviewCollection> getProductReviewCollection(CommunityBaseData communityBaseData) {
        List<ProductReviewCollection> productReviewCollections = new ArrayList<>();
        if (communityBaseData == null ||
                communityBaseData.getData() == null ||
                communityBaseData.getData().isEmpty()) {
            return productReviewCollections;
        }

        List<CommunityBaseData.Datum> communityDataList = communityBaseData.getData();
        // One collection is added per datum, even for a null datum, which yields an empty
        // collection, so output positions match input positions.
        for (int i = 0; i < communityDataList.size(); i++) {
            ProductReviewCollection collection = new ProductReviewCollection();
            if (communityDataList.get(i) != null) {
                CommunityBaseData.Datum communityData = communityDataList.get(i);
                ProductReview gemReview = new ProductReview();
                gemReview.alias = communityData.getCommunityUserStruct().getName();
                gemReview.principalMemberShipLevel = communityData.getCommunityUserStruct().getMemberShipLevel();
                gemReview.rating = communityData.getRating();
                gemReview.comment = communityData.getComment();
                gemReview.date = communityData.getDate();
                gemReview.pk = communityData.getId();
                collection.review = gemReview;
                // The product, review count and mean rating are filled only when the record
                // references a product; otherwise the collection carries just the review.
                if (communityData.getCommunityReferenceData() != null) {
                    CommunityReferenceData communityReferenceData = communityData.getCommunityReferenceData();
                    if (communityReferenceData.getProduct() != null) {
                        collection.reviewCount = communityReferenceData.getProductReviewCount();
                        collection.averageRate = communityReferenceData.getProductRatingMean();
                        collection.product = communityDataList.get(i).getCommunityReferenceData().getProduct();
                        // The referenced product is modified in place: its average rating becomes
                        // the reference's mean and its id becomes the variant product code.
                        collection.product.setAverageRating(communityReferenceData.getProductRatingMean());
                        collection.product.setId(communityReferenceData.getVariantProductCode());
                    }
                }
            }
            productReviewCollections.add(collection);
        }
        return productReviewCollections;
    }
}
