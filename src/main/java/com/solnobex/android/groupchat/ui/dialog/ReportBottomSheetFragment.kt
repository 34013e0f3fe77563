/*
 * Shows a bottom sheet of report options for a chatroom, or for one message in it, and hands the
 * chosen option to ReportDetailFragment. create packs the chat mode, the title and optional ids
 * into arguments, and onCreate restores them. bindViews picks the texts by two checks: whether the
 * mode is GROUP, and whether a messageId is present. Tapping either option opens the detail screen
 * with a different end-chat flag and closes the sheet.
 */
package com.solnobex.android.groupchat.ui.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.CardTextBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solnobex.android.groupchat.ui.chat.report.ReportDetailFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.listener.ReportCallback
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.talterio.android.hktvmall.R

class ReportBottomSheetFragment : BottomSheetDialogFragment() {

    private var _binding: CardTextBinding? = null
    private val binding get() = _binding!!

    private var chatMode: ChatroomType? = null
    private var title: String? = null
    private var chatroomId: Long? = null
    private var messageId: Long? = null
    private var callback: ReportCallback? = null

    companion object {
        /**
         * Ids are stored only when non-null, so a missing key later stands for null.
         */
        fun create(
            chatModeEnum: ChatroomType,
            title: String,
            chatroomId: Long?,
            messageId: Long?
        ): ReportBottomSheetFragment {
            return ReportBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("chatMode", chatModeEnum)
                    putString("reportTitle", title)
                    if (chatroomId != null) {
                        putLong("chatroomId", chatroomId)
                    }
                    if (messageId != null) {
                        putLong("messageId", messageId)
                    }
                }
            }
        }
    }

    fun setCallback(callback: ReportCallback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        arguments?.let {
            // From API 33 the typed getSerializable overload is used; older versions cast the
            // result of the deprecated one.
            chatMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("chatMode", ChatroomType::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("chatMode") as ChatroomType?
            }
            title = it.getString("reportTitle")
            // containsKey keeps a missing id as null instead of the 0 that getLong would return.
            if (it.containsKey("chatroomId")) {
                chatroomId = it.getLong("chatroomId")
            }
            if (it.containsKey("messageId")) {
                messageId = it.getLong("messageId")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CardTextBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        // The report title is inserted into the formatted content string.
        binding.footerText.text = getString(R.string.chatroom_report_content, title)
        binding.titleText.text = getString(R.string.chatroom_report_title)
        // There are four cases: GROUP with a message gives the member report, GROUP without one
        // gives the group report, other modes with a message give the message report, and other
        // modes without one give the AI report.
        binding.subtitleText.text = if (chatMode == ChatroomType.GROUP) {
            if (messageId != null) {
                getString(R.string.chat_member_report)
            } else {
                getString(R.string.chat_group_report)
            }
        } else {
            if (messageId != null) {
                getString(R.string.chat_message_report)
            } else {
                getString(R.string.chat_ai_report)
            }
        }
        binding.detailText.text = if (chatMode == ChatroomType.GROUP) {
            getString(R.string.chat_group_report_normal_member)
        } else {
            getString(R.string.chat_ai_report_title)
        }

        // For a message report the detail option is hidden, so only the subtitle option, which
        // opens with isEndChat false, can be tapped.
        binding.detailText.visibility = if (messageId != null) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.iconImage.setOnSafeClickListener {
            dismiss()
        }

        // The detail option opens with isEndChat true; the subtitle option opens with false.
        binding.detailText.setOnSafeClickListener {
            openReportDetail(true)
        }
        binding.subtitleText.setOnSafeClickListener {
            openReportDetail(false)
        }
    }

    /**
     * Navigates to the detail screen first, then dismisses this sheet.
     */
    private fun openReportDetail(isEndChat: Boolean) {
        val detailFragment = ReportDetailFragment.newInstance(chatMode, isEndChat, chatroomId, messageId)
        FragmentNavigator.navigateTo(detailFragment)
        dismiss()
    }
}
