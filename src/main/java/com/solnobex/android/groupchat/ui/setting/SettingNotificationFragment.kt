package com.solnobex.android.groupchat.ui.setting

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solnobex.android.groupchat.listener.AnalyticsListener
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.user.UpdateNotificationSettings as NotificationSettings
import com.solnobex.android.groupchat.data.models.user.UpdateNotificationSettings
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.dialog.CommonDialog
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.utils.showToast
import app.resources.ChatsManager
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.ui.binding.ItemImageTextBinding
import app.ui.binding.ProfileScreenBinding
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import app.database.NetworkManager
import app.customerchat.api.UserRepository2 as UserRemoteDataSource
import com.solnobex.android.groupchat.ui.account.AccountViewModel

/**
 * Notification settings screen in two modes: global when isGlobal is true, otherwise for the
 * single chatroom passed as chatroom_info. Global changes are saved through the close-icon dialog,
 * while chatroom changes are sent to the server on every click.
 */
class SettingNotificationFragment : BaseFragment<ProfileScreenBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProfileScreenBinding {
        return ProfileScreenBinding.inflate(inflater, container, false)
    }

    internal var isGlobal = false
    private var canManage = false
    private var chatroomInfo: ChatroomInfo? = null
    internal lateinit var accountViewModel: AccountViewModel

    private var selectedLayout: ItemImageTextBinding? = null
    private var settings = NotificationSettings()
    private var analyticsHost: AnalyticsListener? = null

    /**
     * Returns a colour int, the page background, rather than a count. This is what the base class
     * receives from this override.
     */
    override fun statusBarColor(): Int {
        return ContextCompat.getColor(requireContext(), ColorRes.pageBackground)
    }

    override fun onResume() {
        super.onResume()
        // The screen is reported to analytics only when the chat UI is visible and this fragment
        // is on top. This avoids pings from fragments in the back stack.
        if (ChatsManager.getInstance().isVisible && FragmentNavigator.isTopFragment(this)) {
            if (isGlobal) {
                analyticsHost?.pingGAScreen("chicchat_settings_notifications")
            } else {
                analyticsHost?.pingGAScreen("chicchat_chatroom_info_notification")
            }
        }
    }

    /**
     * Analytics is optional. If the host does not implement AnalyticsListener, screen pings are
     * skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AnalyticsListener) {
            analyticsHost = context
        }
    }

    /**
     * True in chatroom mode and false in global mode.
     */
    override fun hasSystemBarsStyle(): Boolean {
        return !isGlobal
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitleBar()
        observeViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            isGlobal = args.getBoolean("isGlobal")
            if (args.containsKey("chatroom_info")) {
                // From API 33 (TIRAMISU), the typed getParcelable overload is used. Older releases
                // only offer the untyped call.
                chatroomInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable("chatroom_info", ChatroomInfo::class.java)
                } else {
                    args.getParcelable("chatroom_info")
                }
            }
        }
    }

    private fun observeViewModel() {
        val providedAccountViewModel = createFactory(
            AccountViewModel(UserRepository2(
                UserRemoteDataSource(NetworkManager.getInstance(requireContext()))
            ))
        )
        // The ViewModel is scoped to this fragment. The factory instance is still built on every
        // onViewCreated, but the provider returns the existing ViewModel if there is one.
        accountViewModel = ViewModelProvider(this, providedAccountViewModel)[AccountViewModel::class.java]

        with(accountViewModel) {
            getGlobalNotificationSettings().observe(
                viewLifecycleOwner,
                Observer {
                    // Any final result, success or error, hides the spinner and divider that a
                    // save click showed. Loading leaves them as they are.
                    if (it !is NetworkResult.Loading) {
                        binding.divider.visibility = View.GONE
                        binding.progressBar.hide()
                    }
                    when (it) {
                        is NetworkResult.Success -> {
                            applyNotificationSettings(it.data)
                        }
                        is NetworkResult.Error -> {
                            showToast(getString(ResourceIds.requestFailed))
                        }
                        else -> {
                            // No-op (Loading)
                        }
                    }
                }
            )

            getSaveNotificationResult().observe(
                viewLifecycleOwner,
                Observer {
                    if (it !is NetworkResult.Loading) {
                        binding.divider.visibility = View.GONE
                        binding.progressBar.hide()
                    }
                    when (it) {
                        is NetworkResult.Success -> {
                            binding.headerBinding.icTitleClose.visibility = View.GONE
                            // Same re-apply as the chatroom save. Hiding the close icon first
                            // marks the global selection as saved.
                            applyNotificationSettings(
                                NotificationSettings(
                                alertAllMessage = binding.item2Binding.icon.isSelected,
                                alertNothing = binding.item3Binding.icon.isSelected,
                                alertAboutMessage = binding.item1Binding.icon.isSelected,
                                alertPinnedMessage = binding.footerBinding.pinnedCheckBox.isChecked
                            ))
                            if (!isGlobal){
                                showToast(getString(ResourceIds.settingsSaved))
                            } else {
                                showToast(getString(ResourceIds.globalSettingsSaved))
                            }
                        }
                        is NetworkResult.Error -> {
                            showToast(getString(ResourceIds.requestFailed))
                        }
                        else -> {
                            // No-op (Loading)
                        }
                    }
                }
            )

            getChatroomNotificationSettings().observe(
                viewLifecycleOwner,
                Observer {
                    if (it !is NetworkResult.Loading) {
                        binding.divider.visibility = View.GONE
                        binding.progressBar.hide()
                    }
                    when (it) {
                        is NetworkResult.Success -> {
                            applyNotificationSettings(it.data)
                        }

                        is NetworkResult.Error -> {
                            showToast(getString(ResourceIds.requestFailed))
                        }

                        else -> {
                            // No-op (Loading)
                        }
                    }
                }
            )

            getUpdateChatroomNotificationResult().observe(
                viewLifecycleOwner,
                Observer {
                    if (it !is NetworkResult.Loading) {
                        binding.divider.visibility = View.GONE
                        binding.progressBar.hide()
                    }
                    when (it) {
                        is NetworkResult.Success -> {
                            // After a successful save, the current selection is applied again so
                            // that settings and selectedLayout match what was just stored. This
                            // keeps the next click comparison and the close-icon check correct.
                            applyNotificationSettings(
                                NotificationSettings(
                                alertAllMessage = binding.item2Binding.icon.isSelected,
                                alertNothing = binding.item3Binding.icon.isSelected,
                                alertAboutMessage = binding.item1Binding.icon.isSelected,
                                alertPinnedMessage = binding.footerBinding.pinnedCheckBox.isChecked
                            ))
                            showToast(getString(ResourceIds.settingsSaved))
                        }

                        is NetworkResult.Error -> {
                            // On a failed chatroom update, the options and pinned box are restored
                            // from the last applied settings, so the screen does not keep showing
                            // an unsaved choice.
                            bindSettingsToViews()
                            showToast(getString(ResourceIds.requestFailed))
                        }

                        else -> {
                            // No-op (Loading)
                        }
                    }
                }
            )

            // Observers are registered before the fetch is started, so the first result is not
            // missed. In chatroom mode, nothing is fetched when chatroom_info is absent.
            if (isGlobal) {
                fetchGlobalNotificationSettings()
            } else {
                chatroomInfo?.let { chatroom ->
                    fetchChatroomNotificationSettings(chatroom.id)
                }
            }
        }
    }

    internal fun bindSettingsToViews() {
        binding.item2Binding.icon.isSelected = settings.alertAllMessage
        binding.item1Binding.icon.isSelected = settings.alertAboutMessage
        binding.item3Binding.icon.isSelected = settings.alertNothing
        binding.footerBinding.pinnedCheckBox.isChecked = settings.alertPinnedMessage
    }

    private fun setupChatroomHeader() {
        val role = chatroomInfo?.userRoleInChatroom
        when {
            // Only owner and admin roles hide rightColumn and enable canManage. Any other role, or
            // a missing chatroom, leaves the defaults in place.
            role == ChatroomRole.OWNER.value -> {
                binding.rightColumn.visibility = View.GONE
                canManage = true
            }

            role == ChatroomRole.ADMIN.value -> {
                binding.rightColumn.visibility = View.GONE
                canManage = true
            }
        }
        binding.root.setBackgroundResource(ColorRes.pageBackground)
        binding.headerBinding.titleText.visibility = View.GONE
        binding.headerBinding.titleDivider.visibility = View.VISIBLE
        binding.headerBinding.titleBarLayout.setBackgroundResource(ColorRes.pageBackground)
        binding.headerBinding.titleBarLayout.updatePadding(
            bottom = 0
        )
        binding.headerBinding.toolbarTitle.text = resources.getString(
            ResourceIds.chatroomNotificationTitle
        )
        binding.headerBinding.chatroomName.text = chatroomInfo?.name
        // Changes the existing margin params in place and assigns them back, so the new 10dp top
        // margin takes effect.
        binding.tvGroupInfoNotification.layoutParams = (binding.tvGroupInfoNotification.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = 10.dpToPx()
        }
    }

    private fun setupTitleBar() {
        // The chatroom header must be set up before setupAlertOptions, so that canManage is
        // already decided when the first fetch result applies the pinned box.
        if (!isGlobal) {
            setupChatroomHeader()
        }
        binding.headerBinding.ivBack.visibility = View.VISIBLE
        binding.headerBinding.titleText.text = getString(ResourceIds.notificationSettingsTitle)
        binding.headerBinding.icTitleClose.visibility = View.GONE
        binding.headerBinding.icTitleClose.setImageResource(DrawableIds.icClose)
        binding.headerBinding.ivBack.setOnSafeClickListener {
            FragmentNavigator.navigateBack()
        }
        binding.headerBinding.icTitleClose.setOnSafeClickListener {
            val dialog = CommonDialog.newInstance(2)
            dialog.setCallback(SaveSettingsCallback(this))
            dialog.show(childFragmentManager, CommonDialog::class.java.simpleName)
        }
        setupAlertOptions()
    }
    private fun setupAlertOptions() {
        binding.item2Binding.subtitleText.text = getString(ResourceIds.alertAllMessageSubtitle)
        if (isGlobal) {
            binding.item2Binding.titleText.text = getString(ResourceIds.alertAllMessageGlobalTitle)
        } else {
            binding.item2Binding.titleText.text = getString(ResourceIds.alertAllMessageChatroomTitle)
        }
        // Tags hold the NotificationSettings property names, so updateWarningVisibility and the
        // click listeners can compare options as strings. If selectedLayout is null, its tag
        // becomes the string "null", which never matches a real tag.
        binding.item2Binding.root.tag = NotificationSettings::alertAllMessage.name
        binding.item1Binding.subtitleText.text = getString(ResourceIds.alertAboutMessageSubtitle)
        binding.item1Binding.titleText.text = resources.getString(
            ResourceIds.alertAboutMessageTitle)
        binding.item1Binding.root.tag = NotificationSettings::alertAboutMessage.name
        binding.item3Binding.subtitleText.text = resources.getString(
            ResourceIds.alertNothingSubtitle)
        binding.item3Binding.titleText.text = resources.getString(
            ResourceIds.alertNothingTitle)
        binding.item3Binding.root.tag = NotificationSettings::alertNothing.name
        binding.footerBinding.titleText.text = getString(ResourceIds.alertPinnedMessageTitle)
        binding.footerBinding.descriptionText.text = getString(ResourceIds.alertPinnedMessageDescription)
        // The last option hides its divider without collapsing it, so the row keeps its height.
        binding.item3Binding.divider.visibility = View.INVISIBLE
        setOptionClickListeners(
            listOf(
                binding.item2Binding,
                binding.item1Binding,
                binding.item3Binding
            )
        )
        binding.footerBinding.pinnedCheckBox.setOnClickListener {
            updateWarningVisibility(
                selectedLayout?.root?.tag.toString(),
                binding.footerBinding.pinnedCheckBox.isChecked
            )

            // Chatroom mode saves at once, using the state of all three options plus the box just
            // toggled. Global mode only updates the close icon and waits for the dialog.
            if (!isGlobal) {
                binding.divider.visibility = View.VISIBLE
                binding.progressBar.show()
                // With no chatroom_info argument, the spinner is shown but no request is sent, so
                // nothing ever hides it.
                chatroomInfo?.let { chatroom ->
                    val alertAboutMessage = binding.item1Binding.icon.isSelected
                    val alertNothing = binding.item3Binding.icon.isSelected
                    val alertAllMessage = binding.item2Binding.icon.isSelected
                    val alertPinnedMessage = binding.footerBinding.pinnedCheckBox.isChecked
                    accountViewModel.updateChatroomNotificationSettings(chatroom.id,
                        UpdateNotificationSettings(
                            alertAboutMessage = alertAboutMessage,
                            alertAllMessage = alertAllMessage,
                            alertNothing = alertNothing,
                            alertPinnedMessage = alertPinnedMessage
                        )
                    )
                }
            }
        }
    }

    /**
     * Options are only ever set to selected here and never cleared. A null argument leaves
     * settings and the options unchanged and forces the pinned box off. If more than one flag is
     * true, the last matching one among all, about and nothing becomes selectedLayout.
     */
    internal fun applyNotificationSettings(notificationSettings: NotificationSettings?) {
        if (notificationSettings != null) {
            settings = notificationSettings.copy()
        }
        // Set Option
        if (notificationSettings?.alertAllMessage == true) {
            binding.item2Binding.icon.isSelected = true
            selectedLayout = binding.item2Binding
        }
        if (notificationSettings?.alertAboutMessage == true) {
            binding.item1Binding.icon.isSelected = true
            selectedLayout = binding.item1Binding
        }
        if (notificationSettings?.alertNothing == true) {
            binding.item3Binding.icon.isSelected = true
            selectedLayout = binding.item3Binding
        }
        // Owners and admins (canManage, set in setupChatroomHeader) always see the pinned box
        // unchecked, whatever the server returned.
        if (canManage) {
            binding.footerBinding.pinnedCheckBox.isChecked = false
        } else {
            binding.footerBinding.pinnedCheckBox.isChecked = notificationSettings?.alertPinnedMessage ?: false
        }
    }

    private fun setOptionClickListeners(layouts: List<ItemImageTextBinding>) {
        layouts.forEach { layout ->
            layout.container.setOnClickListener {
                // 取消所有打勾，只選中被點的
                layouts.forEach { it.icon.isSelected = false }
                layout.icon.isSelected = true
                updateWarningVisibility(
                    layout.root.tag.toString(),
                    binding.footerBinding.pinnedCheckBox.isChecked
                )
                // A click on the option that is already applied sends no request, so re-tapping
                // the current choice costs nothing. The comparison is by tag because tags are the
                // NotificationSettings property names set in setupAlertOptions.
                if (!isGlobal && layout.root.tag.toString() != selectedLayout?.root?.tag.toString()) {
                    binding.divider.visibility = View.VISIBLE
                    binding.progressBar.show()
                    chatroomInfo?.let { chatroom ->
                        val alertAboutMessage = binding.item1Binding.icon.isSelected
                        val alertNothing = binding.item3Binding.icon.isSelected
                        val alertAllMessage = binding.item2Binding.icon.isSelected
                        val alertPinnedMessage = binding.footerBinding.pinnedCheckBox.isChecked
                        accountViewModel.updateChatroomNotificationSettings(chatroom.id,
                            UpdateNotificationSettings(
                                alertAboutMessage = alertAboutMessage,
                                alertAllMessage = alertAllMessage,
                                alertNothing = alertNothing,
                                alertPinnedMessage = alertPinnedMessage
                            )
                        )
                    }
                }
            }
        }
    }

    // In global mode the close icon is shown while the selection differs from the saved settings
    private fun updateWarningVisibility(selectedKey: String, isPinnedChecked: Boolean) {
        // The close icon is shown only in global mode, and only after a saved option has been
        // applied and the picked option or the pinned box now differs from it. It also shows when
        // the global fetch failed and no option was ever applied. In chatroom mode it always stays
        // hidden, because each change is saved at once.
        val shouldHideCloseIcon = when {
            isGlobal && selectedLayout == null &&
                    accountViewModel.getGlobalNotificationSettings().value is NetworkResult.Error -> false
            isGlobal && selectedLayout != null &&
                    (selectedLayout?.root?.tag.toString() != selectedKey ||
                            settings.alertPinnedMessage != isPinnedChecked) -> false
            else -> true
        }

        binding.headerBinding.icTitleClose.visibility =
            if (shouldHideCloseIcon) View.GONE else View.VISIBLE
    }

    companion object {
        fun newInstance(isGlobal: Boolean, chatroomInfo: ChatroomInfo? = null): SettingNotificationFragment {
            return SettingNotificationFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isGlobal", isGlobal)
                    // The parcelable is stored only when present, so onCreate's containsKey check
                    // can tell that the argument was given.
                    chatroomInfo?.let {
                        putParcelable("chatroom_info", chatroomInfo)
                    }
                }
            }
        }
    }
}
