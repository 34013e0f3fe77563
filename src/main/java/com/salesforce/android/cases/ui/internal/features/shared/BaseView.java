/*
 * Marker interface with no methods; it bounds the view type that presenters accept.
 */
package com.salesforce.android.cases.ui.internal.features.shared;

public interface BaseView {}
