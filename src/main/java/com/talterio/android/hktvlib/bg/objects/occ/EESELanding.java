/*
 * Holds the content for a landing page: a best-deals image and two slider image lists. The lists
 * start empty, so they can be iterated without a null check unless someone replaces them.
 * HotCategory serves as a GaPromoObject whose tracking name joins the zone wrapper's text,
 * "_Top30_" and its code.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import java.util.ArrayList;
import java.util.List;

public class EESELanding {

    public ImageComponent bestDeals;
    public List<ImageComponent> imageBSliders = new ArrayList<>();
    public List<LandingImageComponent> imageSliders = new ArrayList<>();

    public static class HotCategory implements GaPromoObject {
        public String code;
        public String title;
        public String url;
        public int total;

        public HotCategory() {
        }

        @Override
        public String getName(ZoneNameWrapper zoneNameWrapper) {
            // The wrapper is joined through its toString. Example: a wrapper printing "Z" and code
            // "ABC" give "Z_Top30_ABC"; a null wrapper gives "null_Top30_ABC".
            return zoneNameWrapper + "_Top30_" + code;
        }

        @Override
        public String getCreativePrefix() {
            return "";
        }

        @Override
        public String getPositionSuffix(int position) {
            // The position as a decimal string, for example 3 gives "3".
            return "" + position;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
}
