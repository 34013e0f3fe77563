package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp;

/**
 * Gives the action, category and label for one analytics event.
 */
public interface IGenericEvent {
    /** Action for GTM / FireBase analytics */
    String getEventAction();
    /** Category for GTM / FireBase analytics */
    String getEventCategory();
    /** Eventlabel for GTM / FireBase analytics */
    String getEventLabel();

}
