/*
 * Declares an empty scroll-manager class with no fields or methods.
 */
package com.talterio.android.hktvmall.ui.utils.amination;

public class RecyclerViewCustomScrollManager {

}
