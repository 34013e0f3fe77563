/*
 * Maps server error codes to named cases so callers can test whether a returned code is one the
 * app handles specially.
 */
package com.solnobex.android.groupchat.data.models

enum class ApiErrorEnum(val errorCode: String) {
    TOKEN_EXPIRED("ERR04003"),
    CHATROOM_DOES_NOT_EXIST("ERR00002"),
    USER_DOES_NOT_EXIST("ERR00003"),
    USER_HAS_NOT_JOINED_CHATROOM("ERR00004"),
    USER_HAS_BEEN_BLOCKED("ERR00005"),
    SENSITIVE_CONTENT("ERROR0026"),
    MEMBER_IS_FULL("ERR00028");


    companion object {
        /**
         * Compares the exact code string, so a null or unknown code returns false.
         */
        fun isHandlingError( errorCode: String?) = entries.any { it.errorCode == errorCode }
    }
}
