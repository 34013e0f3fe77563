/*
 * Shows a user profile (avatar, name and description) with buttons to open the edit screen or go
 * back. onViewCreated wires the clicks and builds NetworkManager, the API repository and
 * UserRepository2 into an activity-scoped AccountViewModel. It then observes fetchProfile and
 * finally triggers loadProfile. Each emitted profile is written into the views by showProfile.
 */
package com.solnobex.android.groupchat.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.customerchat.api.UserRepository2 as ApiUserRepository
import app.database.NetworkManager
import app.resources.DrawableIds
import app.ui.binding.ImagePickerItemBinding
import com.solnobex.android.groupchat.ui.account.AccountViewModel
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.components.UploadImagePicker
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.listener.AnalyticsListener

class AccountFragment : BaseFragment<ImagePickerItemBinding>() {

    companion object {
        fun create(): AccountFragment {
            return AccountFragment();
        }
    }

    private lateinit var uploadImagePicker: UploadImagePicker
    private var loadingDialog: DialogFragment? = null

    /**
     * Scoped to the activity, so other fragments of the same activity asking for AccountViewModel
     * get this instance.
     */
    private lateinit var accountViewModel: AccountViewModel

    private fun setupViews() {

        // The passed view is the root of this screen's layout.
        Util.attachTouchListeners(activity, binding.containerAccount)

        loadingDialog = LoadingDialog()
        uploadImagePicker = binding.layoutUploadImage

        // Opens a fresh EditAccountFragment each time through the navigator.
        binding.ivAction.setOnSafeClickListener {
            FragmentNavigator.navigateTo(EditAccountFragment.newInstance())
        }

        binding.ivBack.setOnSafeClickListener {
            FragmentNavigator.navigateBack()
        }

    }

    private fun observeViewModel() {
        val networkManager = NetworkManager.getInstance(requireContext())
        val apiRepository = ApiUserRepository(networkManager)
        val userRepository = UserRepository2(apiRepository)

        // The provider looks up the store by class, so the factory is used only when the activity
        // has no AccountViewModel yet.
        accountViewModel = ViewModelProvider(this.requireActivity(),
            createFactory(AccountViewModel(userRepository)))[AccountViewModel::class.java]

        // The observer is tied to the view lifecycle, so updates stop when the view is destroyed.
        // A null profile clears all three views by passing nulls.
        accountViewModel.fetchProfile().observe(viewLifecycleOwner, { profile ->
            showProfile(profile?.name, profile?.description, profile?.avatarImageUrl);
        })
    }

    internal fun showProfile(name: String?, description: String?, avatarImageUrl: String?) {
        // A null or failing URL falls back to the placeholder drawable.
        uploadImagePicker.loadImage(avatarImageUrl, DrawableIds.ic_image_place_holder)
        binding.hintView.setText(name)
        binding.captionView.setText(description)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ImagePickerItemBinding {
        return ImagePickerItemBinding.inflate(inflater, container, false);
    }

    override fun onResume() {
        super.onResume()

        // Hidden fragments still resume, so analytics is sent only while this one is the visible
        // screen.
        if (FragmentNavigator.isFragmentVisible(this)) {
            if (context is AnalyticsListener) {
                (context as? AnalyticsListener)?.pingGAScreen("gc_account")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters because showProfile needs uploadImagePicker from setupViews, and
        // loadProfile needs accountViewModel from observeViewModel.
        setupViews()
        observeViewModel()
        accountViewModel.loadProfile()
    }


}
