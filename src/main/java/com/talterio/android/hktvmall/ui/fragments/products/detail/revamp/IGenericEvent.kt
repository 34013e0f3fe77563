package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp

/**
 * Gives the action, category and label for one analytics event.
 */
interface IGenericEvent {
    /** Action for GTM / FireBase analytics */
    val eventAction: String
    /** Category for GTM / FireBase analytics */
    val eventCategory: String
    /** Eventlabel for GTM / FireBase analytics */
    val eventLabel: String
}
