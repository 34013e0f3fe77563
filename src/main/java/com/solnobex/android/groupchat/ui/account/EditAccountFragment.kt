/*
 * Provides a form for editing the signed-in user's profile: a display name, a description and an
 * avatar image. Typing in either text field or picking an image updates the length counters and
 * shows the header save button only while the form differs from the loaded profile. Saving with a
 * new image uploads it first through the fragment-scoped upload view model. The upload's file path
 * then feeds one profile submission to the activity-scoped account view model. The pending
 * `updatedUserInfo` links the two steps and filters shared update states.
 */
package com.solnobex.android.groupchat.ui.account

import com.solnobex.android.groupchat.listener.AnalyticsListener
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.user.UpdatedUserInfo
import com.solnobex.android.groupchat.data.models.user.UserProfile
import com.solnobex.android.groupchat.data.repository.UserRepository2 as UserRepository
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.components.UploadImagePicker
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.utils.showToast
import app.resources.ChatsManager
import com.talterio.android.hktvmall.R
import app.ui.binding.ComposeFormBinding
import com.solnobex.android.groupchat.data.models.image.UploadImage
import app.database.NetworkManager
import com.solnobex.android.groupchat.ui.components.UploadImagePickerListener
import app.customerchat.api.UserRepository2 as UserRemoteDataSource
import upload.MediaUploadViewModel
import com.solnobex.android.groupchat.ui.account.AccountViewModel

class EditAccountFragment : BaseFragment<ComposeFormBinding>() {

    /**
     * Set only when the host activity implements AnalyticsListener, so screen pings are skipped
     * otherwise.
     */
    private var gaListener: AnalyticsListener? = null
    private lateinit var accountViewModel: AccountViewModel
    private lateinit var imageViewModel: MediaUploadViewModel
    private lateinit var alertDialog: DialogFragment
    private lateinit var uploadImagePicker: UploadImagePicker
    /**
     * Non-null only between a submission from this fragment and its final Success or Error state.
     * The `updateState` observer uses it to ignore states it did not start.
     */
    private var updatedUserInfo: UpdatedUserInfo? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ComposeFormBinding {
        return ComposeFormBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AnalyticsListener) gaListener = context
    }

    /**
     * Reports the screen only while the chat UI is visible and this fragment is the navigator's
     * current one, so resuming behind another fragment sends nothing.
     */
    override fun onResume() {
        super.onResume()
        if (ChatsManager.getInstance().isVisible() && FragmentNavigator.isCurrentFragment(this)) gaListener?.pingGAScreen("chicchat_settings_edit_profile")
    }

    /**
     * `observeViewModels` must run first because `setupViews` ends with `bindProfileViews`, which
     * reads the lateinit `accountViewModel`. The observers only dispatch once the view lifecycle
     * starts, after this method returns, so the fields set in `setupViews` are ready by then.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModels()
        setupViews()
        accountViewModel.loadProfile()
    }

    /**
     * The save button starts hidden. It appears only when `isProfileChanged` is true, which is
     * rechecked after every text edit and every picker state change.
     */
    private fun setupViews() {
        if (!ChatsManager.getInstance().isOverlayShown()) binding.header.root.setBackgroundResource(R.color.title_bar_background)
        Util.attachTouchListeners(activity, binding.containerEditAccount)
        alertDialog = LoadingDialog()
        uploadImagePicker = binding.layoutUploadImage
        uploadImagePicker.setCameraImagePickerHandler(this)
        uploadImagePicker.setShowEditPhotoBtn(View.VISIBLE)
        uploadImagePicker.setUploadImagePickerListener(object : UploadImagePickerListener {
            override fun onStateChanged() {
                if (isProfileChanged()) {
                    binding.header.imageView2.visibility = View.VISIBLE
                } else {
                    binding.header.imageView2.visibility = View.GONE
                }
            }
        })

        binding.header.imageView1.visibility = View.VISIBLE
        binding.header.imageView1.setOnSafeClickListener {
            FragmentNavigator.navigateBack()
        }
        binding.header.titleView.text = getString(R.string.edit_profile_title)

        binding.header.imageView2.visibility = View.GONE
        binding.header.imageView2.setImageResource(R.drawable.ic_save_profile)
        binding.header.imageView2.setOnSafeClickListener {
            // `descriptionInput` holds the profile name, so a blank or whitespace-only name blocks
            // saving with a toast.
            if (binding.descriptionInput.text.toString().trim().isEmpty()) {
                showToast(this, getString(R.string.name_required))
            } else {
                // A non-null `imageUrl` means the user picked a new image. When none was picked,
                // the current avatar URL is resubmitted unchanged.
                val imageUrl = uploadImagePicker.imageUrl
                val uri = if (imageUrl != null) Uri.parse(imageUrl) else null

                // A newly picked avatar is uploaded first; the profile update follows the upload result
                if (null != uri) {
                    imageViewModel.uploadImages(requireContext(), listOf(uri))
                } else {
                    sendProfileUpdate(accountViewModel.userProfile.value?.avatarImageUrl)
                }
            }
        }

        binding.descriptionInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // `descriptionInput` is the name field, so its length feeds `labelThree` with the
                // name counter string; for example, 5 typed characters format that string with 5.
                binding.labelThree.text = getString(R.string.name_length_counter, binding.descriptionInput.text?.length)
                if (isProfileChanged()) {
                    binding.header.imageView2.visibility = View.VISIBLE
                } else {
                    binding.header.imageView2.visibility = View.GONE
                }
            }

        })

        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // `nameInput` is bound to the profile description, so its length feeds `labelOne`
                // with the description counter string.
                binding.labelOne.text = getString(R.string.description_length_counter, binding.nameInput.text?.length)
                if (isProfileChanged()) {
                    binding.header.imageView2.visibility = View.VISIBLE
                } else {
                    binding.header.imageView2.visibility = View.GONE
                }
            }

        })

        bindProfileViews()
    }

    /**
     * The account view model is keyed to the activity, so it outlives this fragment and its
     * profile is shared. The upload view model is keyed to this fragment. If an instance already
     * exists, the provider returns it, and the freshly built instance passed to the factory goes
     * unused.
     */
    private fun observeViewModels() {
        val repository = UserRepository(
            UserRemoteDataSource(
                NetworkManager.getInstance(requireContext())
            )
        )

        val decoratedFileService = ChatsManager.getInstance().appContainer.fileRepository
        accountViewModel = ViewModelProvider(
            requireActivity(),
            createFactory(AccountViewModel(repository))).get(AccountViewModel::class.java)
        imageViewModel = ViewModelProvider(
            this,
            createFactory(MediaUploadViewModel(decoratedFileService))).get(MediaUploadViewModel::class.java)

        // A profile change reloads the avatar and overwrites both text fields, which in turn
        // reruns the text watchers.
        accountViewModel.userProfile.observe(viewLifecycleOwner) {
            bindProfileViews()
        }

        accountViewModel.updateState.observe(viewLifecycleOwner) {
            // Only states of a submission made by this fragment are handled.
            if (updatedUserInfo == null) return@observe
            if (it is NetworkResult.Loading) {
                // The `isAdded` check stops the dialog from being shown twice. When an upload
                // precedes the update, the upload observer has already shown it.
                if (!alertDialog.isAdded) alertDialog.show(childFragmentManager, "LoadingDialog")
            } else {
                alertDialog.dismiss()
                if (it is NetworkResult.Success) {
                    // The id and membership level are not edited here, so they are copied from the
                    // current profile. The other fields come from the submitted values.
                    val id = accountViewModel.userProfile.value?.id
                    val name = updatedUserInfo?.name
                    val description = updatedUserInfo?.description
                    val avatarImageUrl = updatedUserInfo?.avatarImageUrl
                    val membershipLevel = accountViewModel.userProfile.value?.membershipLevel
                    val profile =
                        UserProfile(id, name, description, avatarImageUrl, membershipLevel)
                    // Pushing the new profile triggers `bindProfileViews` through the
                    // `userProfile` observer. The fields then match the saved values and
                    // `isProfileChanged` no longer counts text differences.
                    accountViewModel.updateUserProfile(profile)
                    showToast(this, getString(R.string.profile_updated))
                    binding.header.imageView2.visibility = View.GONE
                } else if (it is NetworkResult.Error) {
                    showToast(this, getString(R.string.profile_update_failed))
                }
                // Cleared only on a final state, so later Loading states from other screens
                // sharing this view model are ignored.
                updatedUserInfo = null
            }
        }

        imageViewModel.uploadLiveData.observe(viewLifecycleOwner) {
            if (it is NetworkResult.Loading) {
                alertDialog.show(childFragmentManager, "LoadingDialog")
            } else if (it is NetworkResult.Success) {
                // On success the loading dialog is deliberately left open. The profile submission
                // that follows reuses it, and the `updateState` observer dismisses it when that
                // request finishes.
                val data = it.data as UploadImage?
                sendProfileUpdate(data?.filePath)
            } else if (it is NetworkResult.Error) {
                alertDialog.dismiss()
                showToast(this, getString(R.string.image_upload_failed))
            }
        }
    }

    /**
     * The name comes from `descriptionInput` untrimmed, and the description comes from `nameInput`
     * trimmed. The stored object marks this submission as this fragment's own.
     */
    private fun sendProfileUpdate(imageUrl: String?) {
        updatedUserInfo = UpdatedUserInfo(
            binding.descriptionInput.text.toString(),
            binding.nameInput.text.toString().trim(),
            imageUrl
        )

        accountViewModel.submitProfileUpdate(updatedUserInfo!!)
    }

    /**
     * A missing profile name or description counts as "", so an empty field matches a null value.
     * Any picked image counts as a change regardless of the text.
     */
    private fun isProfileChanged(): Boolean {
        val nickName = accountViewModel.userProfile.value?.name ?: ""
        val description = accountViewModel.userProfile.value?.description ?: ""
        return uploadImagePicker.imageUrl != null ||
                nickName != binding.descriptionInput.text.toString() ||
                description != binding.nameInput.text?.toString()
    }

    /**
     * A null profile or null field leaves the current text untouched rather than clearing it. The
     * avatar falls back to `default_avatar` when there is no URL.
     */
    private fun bindProfileViews() {
        uploadImagePicker.loadImage(
            accountViewModel.userProfile.value?.avatarImageUrl,
            R.drawable.default_avatar
        )

        if (null != accountViewModel.userProfile.value?.name) {
            binding.descriptionInput.setText(accountViewModel.userProfile.value?.name ?: "")
        }

        if (null != accountViewModel.userProfile.value?.description) {
            binding.nameInput.setText(accountViewModel.userProfile.value?.description ?: "")
        }
    }

    companion object {
        /**
         * Takes no arguments, because the profile is loaded from the shared account view model
         * rather than from the fragment's arguments.
         */
        fun newInstance(): EditAccountFragment = EditAccountFragment()
    }

}
