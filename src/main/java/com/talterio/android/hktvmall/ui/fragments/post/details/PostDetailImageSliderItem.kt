/*
 * Holds one slider image's URL together with its width and height as floats.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

data class PostDetailImageSliderItem(val url: String, val width: Float, val height: Float)
