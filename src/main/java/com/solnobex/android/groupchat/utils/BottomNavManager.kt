package com.solnobex.android.groupchat.utils

import app.ui.binding.DetailScreenBinding3
import app.resources.ResourceIds

/**
 * Tab positions used by selectTab are indexes into tabInfoList, and binding is cast to
 * DetailScreenBinding3 there, so any other binding type throws.
 */
class BottomNavManager(
    private val binding: DetailScreenBinding3,
    private val tabInfoList: List<TabInfo>
) {
    data class TabInfo(
        val tabViewId: Int,
        val iconView: (DetailScreenBinding3) -> android.widget.ImageView,
        val textView: (DetailScreenBinding3) -> android.widget.TextView,
        val badgeView: (DetailScreenBinding3) -> android.widget.TextView,
        val unselectedIconRes: Int,
        val selectedIconRes: Int,
        val textResId: Int
    )

    /**
     * -1 means no tab is selected yet, so there is no previous tab to reset.
     */
    private var selectedIndex: Int = -1 // No tab selected by default

    fun refresh(currentIndex: Int) {
        // Set unselected icons for all tabs
        tabInfoList.forEach { tab ->
            tab.iconView(binding).setImageResource(tab.unselectedIconRes)
            tab.textView(binding).setText(tab.textResId)
            tab.textView(binding).isSelected = false
        }
        selectedIndex = -1
        selectTab(currentIndex)
    }
    fun selectTab(index: Int) {
        // Reselecting the current tab returns here, so its title and icon are not set again.
        if (index == selectedIndex) return
        // The second tab shows a fixed title instead of its own text
        if (index == 1) {
            (binding as DetailScreenBinding3).extraBinding.titleText.setText(ResourceIds.secondTabTitle)
        } else {
            (binding as DetailScreenBinding3).extraBinding.titleText.setText(tabInfoList[index].textResId)
        }
        // Change icon to selected for the tab to be selected
        tabInfoList[index].iconView(binding).setImageResource(tabInfoList[index].selectedIconRes)
        tabInfoList[index].textView(binding).isSelected = true

        // Change icon back to unselected for the previously selected tab
        if (selectedIndex != -1) {
            // Runs after the new tab is marked, while selectedIndex still holds the previous tab.
            tabInfoList[selectedIndex].iconView(binding).setImageResource(tabInfoList[selectedIndex].unselectedIconRes)
            tabInfoList[selectedIndex].textView(binding).isSelected = false
        }

        // Updated last so the reset above sees the old index.
        selectedIndex = index
    }

    /**
     * A disabled tab stays visible but takes no clicks. Unknown view ids are ignored.
     */
    fun setTabEnabled(tabViewId: Int, enabled: Boolean) {
        binding.root.findViewById<android.view.View>(tabViewId)?.isEnabled = enabled
    }

    fun setBadgeVisible(tabViewId: Int, visible: Boolean) {
        // Unknown view ids are ignored.
        val tab = tabInfoList.firstOrNull { it.tabViewId == tabViewId } ?: return
        val badge = tab.badgeView(binding)
        if (visible) {
            badge.visibility = android.view.View.VISIBLE
        } else {
            badge.visibility = android.view.View.GONE
        }
    }
}
