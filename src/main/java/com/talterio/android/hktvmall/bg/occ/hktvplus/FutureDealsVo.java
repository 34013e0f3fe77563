/*
 * Pairs the banner from a FutureDealsData response with the future-deal groups built for it. The
 * constructor copies the group list, and getPlusFutureDealsExtList returns that internal list,
 * which callers can still change.
 */
package com.talterio.android.hktvmall.bg.occ.hktvplus;

import com.talterio.android.hktvlib.bg.dto.occ.hktvplus.FutureDealsBanner;
import com.talterio.android.hktvlib.bg.dto.occ.hktvplus.FutureDealsData;

import java.util.ArrayList;
import java.util.List;

public class FutureDealsVo {

    FutureDealsBanner banner;
    /**
     * Populated only in the constructor, by copying the passed list's references.
     */
    final List<PlusFutureDealsExt> plusFutureDealsExtList = new ArrayList<>();

    public FutureDealsVo(FutureDealsData dto, List<PlusFutureDealsExt> list) {
        this.banner =  dto.getBanner();
        this.plusFutureDealsExtList.addAll(list);
    }


    public FutureDealsBanner getBanner() {
        return banner;
    }



    public List<PlusFutureDealsExt> getPlusFutureDealsExtList() {
        return plusFutureDealsExtList;
    }

    @Override
    public String toString() {
        return "PromotionVo{" +
                "banner='" + banner + '\'' +
                ", plusFutureDealsExtList =" + plusFutureDealsExtList +
                '}';
    }
}
