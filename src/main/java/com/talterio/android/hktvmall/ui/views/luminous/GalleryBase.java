/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package com.talterio.android.hktvmall.ui.views.luminous;

public abstract class GalleryBase {
}
