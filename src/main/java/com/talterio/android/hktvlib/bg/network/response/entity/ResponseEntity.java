/*
 * Marker type shared by network and cache results; it declares no methods.
 */
package com.talterio.android.hktvlib.bg.network.response.entity;

public interface ResponseEntity {
}
