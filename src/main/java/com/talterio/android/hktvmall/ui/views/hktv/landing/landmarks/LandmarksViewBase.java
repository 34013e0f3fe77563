/*
 * Empty abstract class for landmarks views; declares no fields or methods.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks;

public abstract class LandmarksViewBase {
}
