package com.solnobex.android.groupchat.ui.setting

import android.view.View
import com.solnobex.android.groupchat.data.models.user.UpdateNotificationSettings
import com.solnobex.android.groupchat.listener.SettingsActionListener
import app.ui.binding.ProfileScreenBinding

class SaveSettingsCallback internal constructor(private val fragment: SettingNotificationFragment) : SettingsActionListener {
    override fun onConfirm() {
        (fragment.binding as ProfileScreenBinding).run {
            divider.visibility = View.VISIBLE
            progressBar.show()
        }
        // Settings are sent only for the global fragment; otherwise only the divider and progress
        // bar change.
        if (fragment.isGlobalFragment()) {
            val viewModel = fragment.accountViewModel
            val binding = fragment.binding as ProfileScreenBinding
            // Argument order is item1, item3, item2, then the footer switch, so the second and
            // third fields come from the swapped items.
            viewModel.updateNotificationSettings(
                UpdateNotificationSettings(
                    binding.item1Binding.selectView.isSelected,
                    binding.item3Binding.selectView.isSelected,
                    binding.item2Binding.selectView.isSelected,
                    binding.footerBinding.switchView.isChecked
                )
            )
        }
    }
}
