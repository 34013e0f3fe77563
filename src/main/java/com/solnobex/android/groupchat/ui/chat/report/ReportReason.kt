package com.solnobex.android.groupchat.ui.chat.report

/**
 * Reasons a user can pick when reporting a chatroom or message; the constant's [name] is the reason
 * code sent in ReportInfo. The last two are offered for customer chats only.
 */
enum class ReportReason {
    /**
     * The name is the code that is sent, so renaming a constant changes the request.
     */
    FALSE_INFORMATION,
    HARASSMENT_CONTENT,
    FRAUD_AND_SCAM,
    OTHER,
    GUIDANCE_CUSTOMERS_TRANSACT_OUTSIDE,
    DISCLOSURE_OF_PERSONAL_INFORMATION
}
