package com.talterio.android.hktvmall.ui.utils;

/**
 * The int getters return resource ids or pixel sizes for one tutorial screen.
 */
public interface TutorialStep
{
    int getTitle();
    
    int getDescription();
    
    int getButtonText();
    
    TutorialPopupAlignment getAlignment();
    
    int getHighlightRadius();
    
    int getArrowHorizontalPadding();
    
    String getId();
}
