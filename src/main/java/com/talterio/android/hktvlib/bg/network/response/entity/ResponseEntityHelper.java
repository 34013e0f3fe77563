/*
 * Extracts text from either kind of ResponseEntity.
 */
package com.talterio.android.hktvlib.bg.network.response.entity;

public class ResponseEntityHelper {
    /**
     * Returns the message of a network entity's exception, or an empty string for any other entity
     * type.
     */
    public static String getStatusCodeFromException(ResponseEntity entity) {
        if (entity instanceof ResponseNetworkEntity) {
            ResponseNetworkEntity networkEntity = (ResponseNetworkEntity) entity;
            return networkEntity.getException().getMessage();
        }

        return "";
    }

    /**
     * Gives a network entity's body string only when one was set, a cache entity's stored data,
     * and an empty string otherwise.
     */
    public static String getStringFromEntity(ResponseEntity entity) {
        if (entity instanceof ResponseNetworkEntity) {
            ResponseNetworkEntity networkEntity = (ResponseNetworkEntity) entity;
            if (networkEntity.hasString()) {
                return ((ResponseNetworkEntity) entity).getString();
            }
        } else if (entity instanceof ResponseCacheEntity) {
            return ((ResponseCacheEntity) entity).getCacheData();
        }

        return "";

    }
}
