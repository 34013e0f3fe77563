/*
 * Same shape as FashionBrandStory: a page number and a list of content banners that starts empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;

import java.util.ArrayList;
import java.util.List;

public class FashionMagazine {
    public int page;
    public List<ContentImageComponent> banners=new ArrayList<ContentImageComponent>();
}
