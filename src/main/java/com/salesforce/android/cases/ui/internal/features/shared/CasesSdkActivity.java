/*
 * Marker interface with no methods; implementing it only tags a class.
 */
package com.salesforce.android.cases.ui.internal.features.shared;

public interface CasesSdkActivity {}
