package com.solnobex.android.groupchat.data.models.chat

/**
 * Kind of a chat message. [value] is the numeric type of a group chat message, [code] the
 * dialogue type string of a customer chat message; both are read back with [fromValue] / [fromCode].
 */
enum class MessageType(val value: Int, val code: String) {
    NONE(0, "NONE"),
    TEXT(1, "TEXT"),
    IMAGE(2, "IMAGE"),
    LINK(3, "LINK"),
    SKU(4, "SKU"),
    EVENT(5, "EVENT"),
    ORDER(6, "ORDER"),
    ATTACHMENT(7, "ATTACHMENT"),
    HSS(8, "HSS"),
    WARNING(9, "WARNING"),
    SYSTEM_ACTION_LIST(10, "SYSTEM_ACTION_LIST");

    companion object {
        @JvmStatic
        fun fromValue(value: Int?): MessageType = entries.firstOrNull { it.value == value } ?: NONE

        @JvmStatic
        fun fromCode(code: String?): MessageType = entries.firstOrNull { it.code == code } ?: NONE
    }
}
