package com.solnobex.android.groupchat.data.models.chat

/**
 * What a link in a message or share text points at: a product (SKU) page, another web page, or
 * nothing to preview.
 */
enum class UrlPreviewType {
    /**
     * NONE is a real value, not null: it marks a link with nothing to preview.
     */
    NONE,
    SKU,
    WEB
}
