/*
 * Bottom sheet that asks the user to confirm leaving a chatroom. newInstance puts the optional
 * ChatroomInfo in the arguments. onCreate reads it back and finds a GroupChatroomInfoFragment to
 * act as the LeaveListener. onViewCreated then shows the room name and wires two clicks: the icon
 * only closes the sheet, while the title reports the confirmation to the listener and then closes
 * it.
 */
package com.solnobex.android.groupchat.ui.dialog

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.resources.AltResourceIds
import app.resources.ResourceIds
import app.ui.binding.IconLabelItemBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.ui.chat.chatroominfo.GroupChatroomInfoFragment
import com.solnobex.android.groupchat.utils.setOnSafeClickListener

class GroupChatroomLeaveBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * The title click calls onLeaveConfirmed just before the sheet dismisses.
     */
    interface LeaveListener {
        fun onLeaveConfirmed()
    }

    private var _binding: IconLabelItemBinding? = null
    /**
     * Valid only while the view exists; reading it while _binding is null throws.
     */
    private val binding get() = _binding!!

    /**
     * Stays null when no GroupChatroomInfoFragment was found in onCreate, and then confirming only
     * closes the sheet.
     */
    private var listener: LeaveListener? = null
    private var chatroomInfo: ChatroomInfo? = null

    private fun setupViews() {
        // onCreate runs before onViewCreated, so chatroomInfo is already read here; without
        // arguments the name passed is null.
        binding.subtitleText.text =
            getString(
                ResourceIds.leave_chatroom_title,
                chatroomInfo?.name
            )

        setOnSafeClickListener(binding.iconImage) {
            // Skips dismiss once the fragment is no longer added to a manager.
            if (!isAdded) {
                return@setOnSafeClickListener
            }

            dismiss()
        }

        setOnSafeClickListener(binding.titleText) {
            // With no listener, the tap just closes the sheet.
            listener?.onLeaveConfirmed()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, AltResourceIds.BottomSheetStyle)

        // Look for the chatroom info screen from the nearest fragment manager outwards
        val tag = GroupChatroomInfoFragment::class.java.simpleName
        fun findIn(manager: FragmentManager): GroupChatroomInfoFragment? {
            Log.d("FragmentUtils", "find fragment => $tag")
            return manager.findFragmentByTag(tag) as GroupChatroomInfoFragment?
        }

        Log.d("FragmentUtils", "find fragment bottom to top => $tag")
        // The first hit wins. The search tries this sheet's children, then the manager holding the
        // sheet, then each ancestor's manager, moving outward; for sheet → A → B it checks
        // A.parentFragmentManager, then B.parentFragmentManager.
        var found = findIn(childFragmentManager)
        if (found == null) {
            found = findIn(parentFragmentManager)
            if (found == null) {
                var parent = parentFragment
                while (parent != null) {
                    found = findIn(parent.parentFragmentManager)
                    if (found != null) {
                        break
                    }
                    parent = parent.parentFragment
                }
            }
        }
        // The assignment compiles because GroupChatroomInfoFragment implements LeaveListener.
        listener = found

        arguments?.let {
            // The key is written only when newInstance got a non-null ChatroomInfo, so a missing
            // key leaves chatroomInfo null.
            if (it.containsKey("chatroomInfo")) {
                // API 33 and above use the class-typed lookup, and older versions use the
                // deprecated untyped call.
                chatroomInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("chatroomInfo", ChatroomInfo::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable("chatroomInfo")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = IconLabelItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    companion object {
        fun newInstance(
            chatroomInfo: ChatroomInfo?,
        ): GroupChatroomLeaveBottomSheetFragment {
            val fragment =
                GroupChatroomLeaveBottomSheetFragment()
            val args =
                Bundle().apply {
                    chatroomInfo?.let { putParcelable("chatroomInfo", it) }
                }
            fragment.arguments = args

            return fragment
        }
    }
}
