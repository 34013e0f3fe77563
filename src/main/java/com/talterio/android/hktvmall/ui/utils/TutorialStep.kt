/*
 * Contract for one tutorial step: Int texts, a popup alignment, two Int sizes and an id.
 */
package com.talterio.android.hktvmall.ui.utils

interface TutorialStep
{
    val title: Int
    
    val description: Int
    
    val buttonText: Int
    
    val alignment: TutorialPopupAlignment
    
    val highlightRadius: Int
    
    val arrowHorizontalPadding: Int
    
    val id: String
}
