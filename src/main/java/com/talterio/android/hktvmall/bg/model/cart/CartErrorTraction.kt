/*
 * Supplies analytics category, action and label strings for clicks on the cart error page. Each of
 * the three data classes defaults its category to "cart_page_error" and builds its action from the
 * shared "error_click" prefix and its own suffix.
 */
package com.talterio.android.hktvmall.bg.model.cart

interface CartErrorTraction {
    val eventCategory: String
    val eventAction: String
    val eventLabel: String

    /**
     * For example, ContactCs() yields action "error_click_contact_cs" and label "contact_cs". Any
     * argument replaces the default.
     */
    data class ContactCs(
        override val eventCategory: String = eventCategory(),
        override val eventAction: String = "${eventAction()}_contact_cs",
        override val eventLabel: String = "contact_cs"
    ) : CartErrorTraction

    data class LeaveErrorPage(
        override val eventCategory: String = eventCategory(),
        override val eventAction: String = "${eventAction()}_back",
        override val eventLabel: String = "back"
    ) : CartErrorTraction

    data class GoToMyCustomList(
        override val eventCategory: String = eventCategory(),
        override val eventAction: String = "${eventAction()}_go_to_recovery_list",
        override val eventLabel: String = "recovery_list"
    ) : CartErrorTraction

    /**
     * These private helpers let the nested classes' default arguments share one category and
     * prefix.
     */
    companion object {
        private const val EVENT_CATEGORY = "cart_page_error"
        private const val EVENT_ACTION = "error_click"
        private fun eventCategory() = EVENT_CATEGORY
        private fun eventAction() = EVENT_ACTION
    }
}
