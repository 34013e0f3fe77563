/*
 * A screen for editing a group chatroom's name, description and image, then saving them. onCreate
 * reads the chatroom from the arguments, setupViews fills the form and wires the click and text
 * handlers, and initViewModels registers two observers. A save with changes shows the loading
 * dialog and either uploads the picked image first, whose success feeds updateChatroom the
 * uploaded path, or calls updateChatroom at once with the existing URL. The update result then
 * closes the dialog and, on success, reports the saved values to the callback and navigates back.
 */
package com.solnobex.android.groupchat.ui.chat.chatroominfo

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.UpdateChatroomInfoModel
import com.solnobex.android.groupchat.data.models.image.UploadImage
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.components.UploadImagePicker
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.utils.showToast
import app.resources.ChatsManager
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.ResourceIds
import androidx.core.content.ContextCompat as ColorResolver
import upload.MediaUploadViewModel
import app.database.NetworkManager
import app.customerchat.api.ChatApi
import app.ui.binding.ImagePickerBinding

class GroupChatroomInfoEditFragment : BaseFragment<ImagePickerBinding>() {

    /**
     * Sends the chatroom update and publishes its result, which observeChatroomUpdate consumes.
     */
    private lateinit var viewModel: ChatroomInfoViewModel

    /**
     * Uploads a newly picked image, and observeImageUpload turns its success into the chatroom
     * update.
     */
    private lateinit var imageViewModel: MediaUploadViewModel

    /**
     * Loading dialog shown on save. It is closed by either observer on success or error, or in
     * updateChatroom when there is no chatroom.
     */
    private lateinit var alertDialog: DialogFragment

    /**
     * Points at binding.mainImage. A non-null imageUrl on it is what marks a newly picked image in
     * both hasChanges and the save handler.
     */
    private lateinit var uploadImagePicker: UploadImagePicker

    /**
     * Stays null when newInstance got null. In that case updateChatroom sends no request.
     */
    private var chatroomInfo: ChatroomInfo? = null

    private var callback: ChatroomEditCallback? = null

    /**
     * Image URL sent in the last update request, kept for the success callback.
     */
    private var savedImageUrl: String? = null

    private fun setupViews() {
        Util.attachTouchListeners(activity, binding.container)
        alertDialog = LoadingDialog()
        uploadImagePicker = binding.mainImage
        // The placeholder is used when the chatroom or its imageUrl is null.
        uploadImagePicker.loadImage(chatroomInfo?.imageUrl,
            DrawableIds.group_image_placeholder)
        uploadImagePicker.setShowEditPhotoBtn(0)
        uploadImagePicker.setCameraImagePickerHandler(this)

        binding.inputForm.input.setText(chatroomInfo?.name)
        // Counter starts at the prefilled name's length and is refreshed by the name watcher
        // below.
        binding.inputForm.counterText.text = getString(ResourceIds.group_name_count_format,
            binding.inputForm.input.text?.length)

        binding.searchBar.input.setText(chatroomInfo?.description)
        binding.searchBar.counterText.text = getString(ResourceIds.group_description_count_format,
            binding.searchBar.input.text?.length)

        binding.navigationIcon.setOnSafeClickListener {
            FragmentNavigator.navigateBack()
        }

        binding.menuIcon.setOnSafeClickListener {
            // Whitespace-only names count as empty. For example, "   " trims to "", so a toast is
            // shown and nothing is sent or navigated.
            if (binding.inputForm.input.text.toString().trim().isEmpty()) {
                showToast(resources.getString(ResourceIds.group_name_empty_message))
                return@setOnSafeClickListener
            }

            // With no edits, saving just leaves the screen without a request or dialog.
            if (!hasChanges()) {
                FragmentNavigator.navigateBack()
            } else {
                alertDialog.show(childFragmentManager, "LoadingDialog")
                if (uploadImagePicker.imageUrl != null) {
                    // The picked image's URL string is parsed to a Uri. The flow continues in
                    // observeImageUpload once the upload finishes.
                    imageViewModel.uploadImages(requireContext(),
                        listOf(Uri.parse(uploadImagePicker.imageUrl!!)))
                } else {
                    // No new image, so the request carries the current image URL unchanged.
                    updateChatroom(chatroomInfo?.imageUrl)
                }
            }
        }

        binding.inputForm.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // The counter is refreshed before Util.removeNewlines gets the field and the
                // editable. Only the name field goes through that call; the description watcher
                // does not.
                binding.inputForm.counterText.text = getString(ResourceIds.group_name_count_format,
                    binding.inputForm.input.text?.length)

                Util.removeNewlines(binding.inputForm.input, s)
            }
        })

        binding.searchBar.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                binding.searchBar.counterText.text = getString(ResourceIds.group_description_count_format,
                    binding.searchBar.input.text?.length)
            }
        })

        binding.searchBar.input.setOnTouchListener(this::onEditTouch)
        binding.searchBar.input.setOnFocusChangeListener(this::onDescriptionFocusChanged)
    }

    // Keeps touch events in the description field so it can scroll on its own
    private fun onEditTouch(v: View, event: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    private fun onDescriptionFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Scrolls the form to its bottom when the description gains focus.
            binding.formScrollView.smoothScrollTo(0,
                binding.formScrollView.bottom)
        }
    }

    /**
     * Must run after setupViews. Both observers use viewLifecycleOwner and alertDialog, and
     * alertDialog is first assigned in setupViews.
     */
    private fun initViewModels() {
        val networkManager = NetworkManager.get(requireContext())
        val repository =
            ChatRepository(ChatApi(networkManager))
        val appContainer = ChatsManager.getInstance().appContainer
        val fileRepository = appContainer.fileRepository
        viewModel =
            ViewModelProvider(this,
                ChatroomInfoViewModel(repository).createFactory()).get(ChatroomInfoViewModel::class.java)
        imageViewModel =
            ViewModelProvider(this,
                MediaUploadViewModel(fileRepository).createFactory()).get(MediaUploadViewModel::class.java)
        observeChatroomUpdate()
        observeImageUpload()
    }

    private fun hasChanges(): Boolean {
        // The name is compared trimmed and the description as typed. A name "Team" with input
        // "Team " counts as unchanged, while description "a" with input "a " counts as changed.
        // With a null chatroomInfo, any non-empty name differs from null, so the save proceeds to
        // updateChatroom.
        return uploadImagePicker.imageUrl != null || chatroomInfo?.name != binding.inputForm.input.text.toString()
            .trim() || chatroomInfo?.description != binding.searchBar.input.text.toString()
    }

    private fun observeChatroomUpdate() {
        // Other result types are ignored, so the dialog stays open until a Success or Error
        // arrives.
        viewModel.getResultLiveData().observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Success) {
                alertDialog.dismiss()
                showToast(getString(ResourceIds.group_info_update_success))
                callback?.onChatroomEdited(
                    binding.inputForm.input.text.toString().trim(),
                    binding.searchBar.input.text.toString(),
                    savedImageUrl
                )
                FragmentNavigator.navigateBack()
            } else if (result is NetworkResult.Error) {
                alertDialog.dismiss()
                showToast(getString(ResourceIds.group_info_update_failed))
            }
        }
    }

    private fun observeImageUpload() {
        imageViewModel.uploadLiveData.observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Success<*>) {
                // The upload data is cast to UploadImage?. A null result gives a null filePath,
                // which is then sent as the imageUrl.
                updateChatroom((result.data as UploadImage?)?.filePath)
            } else if (result is NetworkResult.Error) {
                alertDialog.dismiss()
                showToast(getString(ResourceIds.image_upload_failed))
            }
        }
    }

    private fun updateChatroom(imageUrl: String?) {
        // Stores the final URL, the uploaded path or the existing one, in savedImageUrl so the
        // success observer can pass it to the callback.
        savedImageUrl = imageUrl
        // Without chatroomInfo no update request is sent and the loading dialog is closed. The
        // show committed by the save click is run first, since dismiss skips a dialog not yet added.
        if (chatroomInfo == null) {
            childFragmentManager.executePendingTransactions()
            alertDialog.dismiss()
        }
        chatroomInfo?.let { info ->
            val model = UpdateChatroomInfoModel(
                name = binding.inputForm.input.text.toString().trim(),
                categoryId = info.categoryId,
                description = binding.searchBar.input.text.toString(),
                imageUrl = imageUrl
            )
            // The chatroom id and categoryId come from the original info, while the other values
            // come from the form.
            viewModel.updateChatroomInfo(info.id, model)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = ImagePickerBinding.inflate(inflater, container, false)


    companion object {
        fun newInstance(
            chatroomInfo: ChatroomInfo?,
        ): GroupChatroomInfoEditFragment {
            val fragment = GroupChatroomInfoEditFragment()

            val args = Bundle().apply {
                // A null chatroom leaves the key absent, which onCreate checks with containsKey.
                chatroomInfo?.let {
                    putParcelable("chatroomInfo",
                        it)
                }
            }
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Only the success observer invokes this callback. If it is never set, the edit still saves
     * but nothing is notified.
     */
    fun setCallback(callback: ChatroomEditCallback) {
        this.callback = callback
    }

    /**
     * Status bar color is read from the theme color resource through ContextCompat.
     */
    override fun statusBarColor(): Int =
        ColorResolver.getColor(requireContext(),
            ColorRes.group_info_edit_theme)

    override fun hasSystemBarsStyle(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before onViewCreated, so chatroomInfo is filled before setupViews reads it.
        super.onCreate(savedInstanceState)
        // Retrieve the ChatroomInfo object from the arguments
        arguments?.let {
            if (it.containsKey("chatroomInfo")) {
                chatroomInfo = it.getParcelable("chatroomInfo")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupViews initializes alertDialog and uploadImagePicker, which the
        // observers registered by initViewModels use.
        setupViews()
        initViewModels()
    }
}
