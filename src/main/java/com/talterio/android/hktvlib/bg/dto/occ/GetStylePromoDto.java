/*
 * Holds one page of style promo banners as Gson reads them, already typed as the StylePromoBanner
 * domain class so no conversion step follows, along with the total page count. totalNumOfPage
 * reads as 0 when the key is absent.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.objects.occ.StylePromoBanner;

import java.util.List;

import com.google.gson.annotations.Expose;

public class GetStylePromoDto {
    @Expose
    private List<StylePromoBanner> banners;

    @Expose
    private int totalNumOfPage;

    public List<StylePromoBanner> getBanners() {
        return banners;
    }

    public int getTotalNumOfPage() {
        return totalNumOfPage;
    }

    public void setBanners(List<StylePromoBanner> banners) {
        this.banners = banners;
    }

    public void setTotalNumOfPage(int totalNumOfPage) {
        this.totalNumOfPage = totalNumOfPage;
    }

    @Override
    public String toString() {
        return "GetStylePromoDto{" +
                "totalNumOfPage=" + totalNumOfPage +
                ", banners=" + banners +
                '}';
    }
}
