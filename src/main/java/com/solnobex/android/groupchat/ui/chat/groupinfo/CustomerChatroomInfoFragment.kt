/*
 * Shows the info screen for a customer chatroom: the store's name and image, plus a report action,
 * with the edit, members, leave and mute controls hidden. `newInstance` stores the chatroom info
 * in the arguments bundle, and `onCreate` reads it back. `onViewCreated` then runs `initViews`
 * before `initViewModel`, because the live-data observer uses `uploadImagePicker`, which
 * `initViews` assigns. Each live-data emission replaces `customerChatroomInfo` and reloads the
 * store image, so later report clicks use the newest value.
 */
package com.solnobex.android.groupchat.ui.chat.groupinfo

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomInfo
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatRoomRootFragment
import com.solnobex.android.groupchat.ui.components.UploadImagePicker
import com.solnobex.android.groupchat.ui.customerchat.ChatroomViewModel
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.utils.ReportUtils
import com.solnobex.android.groupchat.data.database.AppDatabase
import databinding.CustomerChatroomInfoBinding
import datasource.ChatroomLocalDataSource
import com.solnobex.android.groupchat.utils.DialogHelper
import helper.clickWithDebounce
import com.solnobex.android.groupchat.utils.createViewModelFactory
import com.solnobex.android.groupchat.utils.dpToPx
import listener.ReportListener
import com.solnobex.android.groupchat.data.models.chat.ChatType
import app.customerchat.api.ChatroomRepository
import sdk.CustomerChatroomType
import sdk.Placeholder
import com.talterio.android.hktvmall.R

class CustomerChatroomInfoFragment : BaseFragment() {

    private var loadingDialog: DialogFragment? = null
    private lateinit var uploadImagePicker: UploadImagePicker
    private lateinit var chatroomViewModel: ChatroomViewModel

    /**
     * Non-null only between `onCreateView` and `onDestroyView`; `getBinding` throws if called
     * outside that window.
     */
    private var binding: CustomerChatroomInfoBinding? = null
    private fun getBinding() = binding!!

    /**
     * Starts from the arguments in `onCreate` and is overwritten by every live-data emission,
     * including with null.
     */
    private var customerChatroomInfo: CustomerChatroomInfo? = null

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        loadingDialog = LoadingDialog()
        uploadImagePicker = getBinding().layoutUploadImage
        bindStoreInfo(
            customerChatroomInfo?.store?.name,
            customerChatroomInfo?.store?.imageUrl,
        )
        getBinding().btnBack.clickWithDebounce {
            DialogHelper.navigateBack()
        }

        // The store name and chatroom id are read when the click happens, so they reflect the
        // latest observed info rather than the values at setup time.
        getBinding().tvGroupInfoReport.clickWithDebounce {
            ReportUtils.showReportDialog(
                childFragmentManager,
                ChatType.CUSTOMER,
                customerChatroomInfo?.store?.name,
                customerChatroomInfo?.chatroomId,
                listener = object : ReportListener {},
            )
        }
    }

    private fun initViewModel() {
        // The repository reads through a local data source backed by the app's database instance.
        val chatroomRepository =
            ChatroomRepository(ChatroomLocalDataSource(AppDatabase.getInstance(requireContext())))
        // Scope the view model to the chat room root fragment when one is found
        val fragment = CustomerChatroomType.getInstance().fragmentManagerReference?.get()
            ?.let { DialogHelper.findFragment<ChatRoomRootFragment>(it) }
            ?: this
        // When the root fragment is the owner, other screens using the same owner and class
        // receive the same view model, so this screen sees their live data; with the fallback
        // owner it gets its own.
        chatroomViewModel = ViewModelProvider(
            fragment,
            createViewModelFactory(ChatroomViewModel(chatroomRepository)),
        )[ChatroomViewModel::class.java]

        // Tied to `viewLifecycleOwner`, so the observer is removed when the view is destroyed,
        // before `binding` is cleared. Only the image is refreshed here; the name text keeps the
        // value bound in `initViews`.
        chatroomViewModel.customerChatroomInfoLiveData.observe(viewLifecycleOwner) {
            this.customerChatroomInfo = it
            uploadImagePicker.setImage(customerChatroomInfo?.store?.imageUrl, Placeholder.STORE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // `newInstance` omits the key when the info is null, so the field then stays null.
            if (it.containsKey("customerChatroomInfo")) {
                // API 33 and up use the typed overload; older versions fall back to the untyped
                // `getParcelable`.
                customerChatroomInfo =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable(
                            "customerChatroomInfo",
                            CustomerChatroomInfo::class.java,
                        )
                    } else {
                        it.getParcelable(
                            "customerChatroomInfo",
                        )
                    }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passing false lets the fragment manager attach the root view itself.
        binding = CustomerChatroomInfoBinding.inflate(inflater, container, false)
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment instance may live
        // on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initViewModel()
    }

    private fun bindStoreInfo(
        storeName: String?,
        merchantIconUrl: String?,
    ) {
        uploadImagePicker.setImage(merchantIconUrl, Placeholder.DEFAULT_STORE)
        getBinding().tvGroupInfoReport.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Converts 12 dp to pixels; assigning `layoutParams` back makes the view apply the
                // new margin.
                topMargin = dpToPx(12)
                layoutParams = this
            }
            text = this@CustomerChatroomInfoFragment.context?.resources?.getString(R.string.group_info_report)
        }
        getBinding().tvGroupInfoName.text = storeName
        // `INVISIBLE` keeps the edit button's space in the layout, while the `GONE` views below
        // take none.
        getBinding().btnGroupInfoEdit.visibility = View.INVISIBLE
        getBinding().layoutGroupInfoMembers.visibility = View.GONE
        getBinding().tvGroupInfoReport.visibility = View.VISIBLE
        getBinding().tvGroupInfoLeave.visibility = View.GONE
        getBinding().tvGroupInfoMute.visibility = View.GONE
    }

    companion object {
        /**
         * A null argument yields an empty bundle rather than a null entry.
         */
        fun newInstance(customerChatroomInfo: CustomerChatroomInfo?) =
            CustomerChatroomInfoFragment().apply {
                arguments = Bundle().apply {
                    customerChatroomInfo?.let {
                        putParcelable("customerChatroomInfo", it)
                    }
                }
            }
    }
}
