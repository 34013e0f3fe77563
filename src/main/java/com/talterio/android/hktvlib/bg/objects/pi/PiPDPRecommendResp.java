/*
 * List of recommendation sections that fills up as separate API calls complete. It checks
 * readiness two ways: by the section names present in the list, and by the response tags recorded
 * through setApiReadyTag. allEmpty reports whether any tracked section has displayable items.
 */
package com.talterio.android.hktvlib.bg.objects.pi;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PiPDPRecommendResp extends ArrayList<PiPDPRecommend> {
    /**
     * Four section names that allReady expects and that allEmpty inspects; sections with other
     * names are ignored by both.
     */
    private static final String[] FULL_RECOMMEND_LIST = new String[]{PiPDPRecommend.RECOMMEND_SAME_SHOP,PiPDPRecommend.RECOMMEND_VIEW_VIEW,
                                                                        PiPDPRecommend.RECOMMEND_BUY_BUY,PiPDPRecommend.RECOMMEND_MAY_LIKE
                                                                        };
    /**
     * Three response tags that must each be recorded before allResponseReceivedWithValidDataSource
     * returns true.
     */
    private static final String[] FULL_API_RESPONSE_TAG = new String[]{"get-pi-pdp-product-store","get-pi-pdp-product","get-pi-pdp-ymal"};
    private List<String> mApiStatusList = new ArrayList<>();
    /**
     * True for an empty list, and true unless at least one section named in FULL_RECOMMEND_LIST
     * has valid items after PiPDPRecommend's code-and-name filter.
     */
    public boolean allEmpty() {
        boolean isAllResultsEmpty = true;
        List<String> fullRecommendList = Arrays.asList(FULL_RECOMMEND_LIST);
        for (PiPDPRecommend item : this){
            if(fullRecommendList.contains(item.name) && item.getItems() != null && !item.getItems().isEmpty()){
                isAllResultsEmpty = false;
                break;
            }
        }
        return isAllResultsEmpty;
    }
    /**
     * Removes each section's name from a fresh copy of the four names, so duplicate sections are
     * harmless. With only same-shop, view-view and buy-buy present, may-like remains and the
     * result is false.
     */
    public boolean allReady(){
        List<String> fullRecommendList = new ArrayList<>(Arrays.asList(FULL_RECOMMEND_LIST));
        for (PiPDPRecommend item : this){
            fullRecommendList.remove(item.name);
        }
        return fullRecommendList.isEmpty();
    }
    /**
     * Ignores null or empty tags, and repeated tags are simply appended.
     */
    public void setApiReadyTag(String value){
        if(mApiStatusList == null){
            mApiStatusList = new ArrayList<>();
        }
        if(!TextUtils.isEmpty(value)){
            mApiStatusList.add(value);
        }
    }
    /**
     * Each recorded tag removes one matching entry, so the result turns true once all three tags
     * have been seen at least once, in any order. Unknown tags have no effect.
     */
    public boolean allResponseReceivedWithValidDataSource(){
        if(mApiStatusList == null){
            return false;
        }
        List<String> fullApiResponseTag = new ArrayList<>(Arrays.asList(FULL_API_RESPONSE_TAG));
        for (String item : mApiStatusList){
            fullApiResponseTag.remove(item);
        }
        return fullApiResponseTag.isEmpty();
    }
}
