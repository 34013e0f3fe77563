/*
 * Shows a store's group chatrooms in a bottom sheet. newInstance puts the store code, store name
 * and an optional chatroom id into the arguments. onCreate reads the store code, and onViewCreated
 * sets the title and wires an ExploreAdapter whose item, join and retry callbacks lead to
 * openGroup and loadGroups, then runs the first load. loadGroups fills the adapter from the
 * repository's tag search, and openGroup navigates to the chosen chatroom and closes the sheet.
 */
package com.solnobex.android.groupchat.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.database.NetworkManager
import app.resources.AltResourceIds
import app.ui.binding.RecyclerWithTitleBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.explore.ExploreItem
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.listener.AnalyticsListener
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.talterio.android.hktvmall.R
import explore.ui.ExploreAdapter
import explore.ui.ExploreListListener
import kotlinx.coroutines.launch
import repository.CustomerChatApi

/**
 * Lists a store's group chatrooms (searched by the store code) under the store's name. Tapping a
 * group opens it; the join button opens it and joins at once.
 */
class GroupBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        private const val STORE_CODE_KEY = "storeCode"
        private const val STORE_NAME_KEY = "storeName"
        private const val CHATROOM_ID_KEY = "chatroomId"

        fun newInstance(
            storeCode: String?,
            storeName: String?,
            chatroomId: Long?,
            analyticsListener: AnalyticsListener?
        ) = GroupBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putString(STORE_CODE_KEY, storeCode)
                putString(STORE_NAME_KEY, storeName)
                // A Bundle long can't hold null, so the key is left out when there is no chatroom
                // id.
                chatroomId?.let { putLong(CHATROOM_ID_KEY, it) }
            }
            // The listener lives only on this instance, not in the arguments, so a sheet the
            // system recreates has none.
            this.analyticsListener = analyticsListener
        }
    }

    private var analyticsListener: AnalyticsListener? = null
    private var _binding: RecyclerWithTitleBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var exploreAdapter: ExploreAdapter
    private var storeCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, so it is done here rather than in
        // the view callbacks.
        setStyle(DialogFragment.STYLE_NORMAL, AltResourceIds.bottomSheetDialogTheme)
        // With no store code loadGroups returns at once and the list stays empty.
        storeCode = arguments?.getString(STORE_CODE_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RecyclerWithTitleBinding.bind(
            inflater.inflate(R.layout.group_bottom_sheet, container, false)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleView.text = arguments?.getString(STORE_NAME_KEY)
        exploreAdapter = ExploreAdapter(
            requireContext(),
            GroupBottomSheetFragment::class.java.simpleName,
            object : ExploreListListener {
                override fun onItemClick(chatroomId: Long?) = openGroup(chatroomId, false)
                override fun onJoinClick(chatroomId: Long?) = openGroup(chatroomId, true)
                override fun onRetryClick() = loadGroups()
            }
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = exploreAdapter
        loadGroups()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so no destroyed views are held while the fragment itself may live on.
        _binding = null
    }

    private fun loadGroups() {
        val code = storeCode ?: return
        val repository = CustomerChatRepository(CustomerChatApi(NetworkManager.get(requireContext())))
        // Tied to the view's lifecycle, so the collection stops with onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            // Loading emissions match neither branch below and leave the list as it is.
            repository.loadByTag(code).collect { result ->
                if (result is NetworkResult.Success) {
                    // The data comes untyped from the response; it is read back as ExploreItems.
                    val gson = Gson()
                    // If the data is null, toJson gives the text null and fromJson returns null,
                    // which the elvis turns into an empty list.
                    val items: List<ExploreItem> = gson.fromJson(
                        gson.toJson(result.data),
                        object : TypeToken<List<ExploreItem>>() {}.type
                    ) ?: emptyList()
                    exploreAdapter.updateItems(items)
                } else if (result is NetworkResult.Error) {
                    // A lone null entry makes the adapter show its error row with retry.
                    exploreAdapter.updateItems(listOf(null))
                }
            }
        }
    }

    private fun openGroup(groupId: Long?, autoJoin: Boolean) {
        // A null id does nothing and the sheet stays open.
        groupId ?: return
        // autoJoin is true only from the join button, so that path opens the chatroom and joins in
        // one step.
        FragmentNavigator.navigateTo(GroupChatroomFragment.newInstance(groupId, null, autoJoin))
        dismiss()
    }
}
