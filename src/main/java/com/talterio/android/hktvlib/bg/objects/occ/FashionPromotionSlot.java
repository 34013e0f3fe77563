/*
 * Adds a list of images to NameImageComponent; the list has no initializer and starts null.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;

import java.util.List;

public class FashionPromotionSlot extends NameImageComponent {
    public List<ImageComponent> images;
}
