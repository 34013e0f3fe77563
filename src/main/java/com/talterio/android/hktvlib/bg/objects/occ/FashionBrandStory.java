/*
 * Holds a page number and that page's content banners; banners starts as an empty list.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;

import java.util.ArrayList;
import java.util.List;

public class FashionBrandStory {
    public int page;
    public List<ContentImageComponent> banners=new ArrayList<ContentImageComponent>();
}
