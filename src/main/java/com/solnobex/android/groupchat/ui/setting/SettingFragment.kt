/*
 * Shows the user's avatar, name and description, with entries that open profile editing and
 * notification settings. onViewCreated binds the click handlers and then builds the repositories
 * and view models. The observers on those view models switch between the loading, error and
 * content states. A successful user-info load reveals the two entries and fetches the profile, and
 * each profile update rebinds the header. onResume, which is also called by hand when the fragment
 * is unhidden, logs an analytics screen and refreshes the profile, but only while ChatsManager is
 * visible and this fragment is on top.
 */
package com.solnobex.android.groupchat.ui.setting

import com.solnobex.android.groupchat.ui.account.AccountViewModel
import com.solnobex.android.groupchat.listener.AnalyticsListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.customerchat.api.ChatroomRepository
import repository.CustomerChatApi
import app.customerchat.api.UserRepository2 as UserApi
import app.database.NetworkManager
import app.resources.ChatsManager
import com.talterio.android.hktvmall.R
import app.viewmodel.ChatViewModel
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.user.UserInfo
import com.solnobex.android.groupchat.data.models.user.UserProfile
import com.solnobex.android.groupchat.data.repository.ConfigRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2 as UserRepository
import com.solnobex.android.groupchat.ui.account.EditAccountFragment
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.main.MainViewModel
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import databinding.ProfilePageSettingsBinding
import com.solnobex.android.groupchat.utils.ImageLoader

class SettingFragment : BaseFragment<ProfilePageSettingsBinding>() {

    private lateinit var dataStore: DataStorePreferences

    /**
     * Set only when the host context implements AnalyticsListener; otherwise every analytics call
     * below is skipped through the safe call.
     */
    private var gaCallback: AnalyticsListener? = null

    private lateinit var accountViewModel: AccountViewModel
    private lateinit var mainViewModel: MainViewModel
    private val settingViewModel: ChatViewModel by activityViewModels()

    companion object {
        fun create() = SettingFragment()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ProfilePageSettingsBinding = ProfilePageSettingsBinding.inflate(inflater, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AnalyticsListener) {
            gaCallback = context
        }
        // Built here, before onViewCreated, because setupViewModels passes it into the
        // MainViewModel constructor.
        dataStore = DataStorePreferences(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Balances the start calls made in setupViewModels.
        settingViewModel.stop()
        accountViewModel.stop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragment show and hide transactions do not move the lifecycle, so without this the
        // screen ping and the profile refresh would not rerun when the fragment is shown again.
        if (!hidden) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // Both conditions must hold, so a fragment hidden under another one or behind an invisible
        // chat UI neither logs nor refetches.
        if (ChatsManager.getInstance().isVisible && FragmentNavigator.isTopFragment(this)) {
            gaCallback?.pingGAScreen("chicchat_settings")
            // refresh
            accountViewModel.fetchProfile()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        setupViewModels()
    }

    private fun bindClickListeners() {
        binding.layoutPersonInfo.setOnSafeClickListener {
            val fragment = EditAccountFragment.newInstance()
            FragmentNavigator.showFragment(fragment)
            gaCallback?.pingGAEvent("message_center", "ChicChat_edit_profile", "", 0L)
        }

        binding.layoutNotification.setOnSafeClickListener {
            val fragment = SettingNotificationFragment.newInstance(true)
            FragmentNavigator.showFragment(fragment)
        }
        // Retry shows the loader and hides the error panel before reloading. With no ChatsManager
        // user it refreshes the user, and the answer arrives in the userLiveData observer.
        // Otherwise it wraps the string form of the current user's userInfo in a UserInfo, and the
        // result arrives in the userInfoData observer.
        binding.layoutError.errorRetry.setOnSafeClickListener {
            binding.layoutLoading.loadingView.show()
            binding.layoutError.errorContainer.isVisible = false
            if (ChatsManager.getInstance().user == null) {
                settingViewModel.refreshUser()
            } else {
                val userInfo = UserInfo(ChatsManager.getInstance().user?.userInfo.toString())
                mainViewModel.fetchUserInfo(userInfo)
            }
        }
    }

    private fun setupViewModels() {
        val userApi = UserApi(NetworkManager.getInstance(requireContext()))
        val userRepository = UserRepository(userApi)
        val customerChatApi = CustomerChatApi(NetworkManager.getInstance(requireContext()))
        val chatRepository = CustomerChatRepository(customerChatApi)
        val chatroomRepository = ChatroomRepository(NetworkManager.getInstance(requireContext()))
        val configRepository = ConfigRepository(chatroomRepository)

        // Scoped to the activity, so this instance outlives this fragment's view and is returned
        // to any other caller using the same activity store.
        accountViewModel =
            ViewModelProvider(
                requireActivity(),
                createFactory(AccountViewModel(userRepository)),
            )[AccountViewModel::class.java]

        // Scoped to the parent fragment; requireParentFragment throws if this fragment is not
        // nested inside one.
        mainViewModel =
            ViewModelProvider(
                requireParentFragment(),
                createFactory(MainViewModel(userRepository, chatRepository, configRepository, dataStore)),
            )[MainViewModel::class.java]

        settingViewModel.start()
        accountViewModel.start()

        // Observers
        accountViewModel.getProfileData().observe(viewLifecycleOwner) { profile ->
            bindProfile(profile)
        }

        // Only a successful update rebinds, and it uses the profile value the view model currently
        // holds.
        accountViewModel.getUpdateProfileResult().observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Success) {
                bindProfile(accountViewModel.getProfileData().value)
            }
        }

        // Every result clears the loader and the old error. Success makes both entries visible and
        // fetches the profile. Any other result shows the user-info error message.
        mainViewModel.userInfoData.observe(viewLifecycleOwner) { result ->
            binding.layoutLoading.loadingView.hide()
            binding.layoutError.errorContainer.isVisible = false
            if (result is NetworkResult.Success) {
                binding.layoutPersonInfo.isVisible = true
                binding.layoutNotification.isVisible = true
                accountViewModel.fetchProfile()
            } else {
                showNetworkError(R.string.error_load_user_info, result)
            }
        }

        // Only an Error result shows a message; any other result just hides the loader.
        settingViewModel.userLiveData.observe(viewLifecycleOwner) { pair ->
            val result = pair.second
            binding.layoutLoading.loadingView.hide()
            if (pair.second is NetworkResult.Error) {
                showNetworkError(R.string.error_load_user, result)
            }
        }
    }

    private fun showNetworkError(
        @StringRes defaultMessage: Int,
        result: NetworkResult<*>?,
    ) {
        // The value is null for any non-Error result, so buildErrorString then receives no code.
        val code = (result as? NetworkResult.Error)?.error?.code
        val message =
            Util.buildErrorString(
                this.getString(defaultMessage),
                code,
                ChatsManager.getInstance().settings?.appHost,
            )

        binding.layoutError.errorContainer.isVisible = true
        binding.layoutError.tvErrorMessage.text = message
    }

    /**
     * Binds a null profile as the placeholder avatar, empty texts and a hidden description.
     */
    private fun bindProfile(profile: UserProfile?) {
        with(binding) {
            // The avatar is requested at 56 dp on each side, converted to pixels for this device.
            ImageLoader.loadImage(
                ivSettingAvatar,
                imageUrl = profile?.avatarImageUrl,
                placeholderResId = R.drawable.ic_avatar_placeholder,
                height = dpToPx(56),
                width = dpToPx(56),
            )
            tvSettingUserName.text = profile?.name
            tvSettingDescription.text = profile?.description

            // Without a description the name is centred against the avatar
            val showDescription = !profile?.description.isNullOrEmpty()
            tvSettingDescription.isVisible = showDescription
            tvSettingUserName.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = R.id.iv_setting_avatar
                // A value of -1 clears the bottom constraint. With a description, the name is
                // pinned only to the avatar's top, and the description fills the space below it.
                // With none, the name is pinned to the avatar's top and bottom.
                bottomToBottom = if (showDescription) -1 else R.id.iv_setting_avatar
            }
        }
    }
}
