package com.talterio.android.hktvmall.ui.compose

/**
 * The tabs of the bottom navigation bar; [text] is the tab's plain name, shown where the
 * localized label is not used.
 */
enum class BottomNavTab(val text: String) {
    /**
     * Declaration order fixes ordinal() and the order of values().
     */
    MyList("My List"),
    ChicChat("ChicChat"),
    WM("WM"),
    Cashback("Cashback"),
    Cart("Cart"),
    Account("Account"),
    Hub("Hub"),
}
