package com.talterio.android.hktvmall.ui.fragments.editprofile

fun String.maskEmail(): String {
    val atIndex = indexOf('@')
    // Masks only when at least three characters come before '@' and something follows it;
    // otherwise the input is returned unchanged.
    if (atIndex > 2 && atIndex < length - 1) {
        val sb = StringBuilder()
        sb.append(first())
        repeat(atIndex - 2) {
            sb.append('*')
        }
        sb.append(this[atIndex - 1])
        sb.append(substring(atIndex))
        return sb.toString()
    }
    return this
}
