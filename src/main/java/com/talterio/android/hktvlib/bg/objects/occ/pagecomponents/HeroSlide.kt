/*
 * Describes one hero slide with Gson-exposed image, gradient, title, description, box images and
 * mabsRefId and postId references.
 */
package com.talterio.android.hktvlib.bg.objects.occ.pagecomponents

import com.google.gson.annotations.Expose
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents

/**
 * Every field is nullable, so readers must handle absent values.
 */
data class HeroSlide(
    @Expose
    val id: String?,
    @Expose
    val image: PageComponents.ImageData?,
    @Expose
    val gradientColor: PageComponents.ColorData?,
    @Expose
    val title: PageComponents.TextData?,
    @Expose
    val description: PageComponents.TextData?,
    @Expose
    val boxes: List<PageComponents.ImageData>?,
    @Expose
    val mabsRefId: String?,
    @Expose
    val postId: String?
)
