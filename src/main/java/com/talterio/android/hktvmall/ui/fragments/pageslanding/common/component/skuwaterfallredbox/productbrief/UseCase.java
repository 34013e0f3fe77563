/*
 * Empty marker interface; it declares no methods, so implementers gain only the type.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief;

public interface UseCase {
}
