package com.solnobex.android.groupchat.ui.chat.chatroomlist

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.solnobex.android.groupchat.ui.base.BaseFragment

import app.resources.ChatsManager
import com.talterio.android.hktvmall.R

import com.solnobex.android.groupchat.data.models.chat.ChatMode

import listener.GAEventListener

import util.GAUtils
import com.solnobex.android.groupchat.utils.setOnSingleClickListener

import databinding.FragmentChatroomListRootBinding

import callback.ChatBadgeCallback

class ChatroomListRootFragment : BaseFragment(), ChatBadgeCallback {

    private var _binding: FragmentChatroomListRootBinding? = null
    private val binding get() = _binding!!
    private var parentCallback: ChatBadgeCallback? = null
    private var chatListener: GAEventListener? = null
    private val fragments = mutableListOf<Fragment>()

    companion object {
        fun create(): ChatroomListRootFragment {
            return ChatroomListRootFragment()
        }
    }

    private fun addFragments() {
        // Tab fragments restored by the child fragment manager are reused instead of new ones.
        fragments.add(
            childFragmentManager.findFragmentByTag(GroupChatroomListFragment::class.java.simpleName)
                ?: GroupChatroomListFragment.create()
        )
        fragments.add(
            childFragmentManager.findFragmentByTag(CustomerChatroomListFragment::class.java.simpleName)
                ?: CustomerChatroomListFragment.create()
        )
    }

    @SuppressLint("InflateParams")
    private fun setupTabs() {
        resources.getStringArray(R.array.chatroom_list_tab).forEachIndexed { i, s ->
            val tab = binding.tabLayout.newTab()
            val tabView = LayoutInflater.from(context).inflate(
                R.layout.tab_title_item,
                null
            )
            val tvTitle = tabView.findViewById<AppCompatTextView>(R.id.tv_tab_text)
            tvTitle.text = s
            tab.setCustomView(tabView)
            binding.tabLayout.addTab(tab)

            childFragmentManager.beginTransaction().run {
                if (!fragments[i].isAdded) {
                    add(R.id.fragment_container, fragments[i], fragments[i].javaClass.simpleName)
                }
                if (i == 0) {
                    setTabTextBold(tvTitle, true)
                } else {
                    hide(fragments[i])
                }
                commit()
            }
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tvTitle = tab.view.findViewById<View>(R.id.tv_tab_text) as AppCompatTextView
                setTabTextBold(tvTitle, true)
                showFragment(tab.position)

                if (tab.position == 1) {
                    chatListener?.pingGAEvent(
                        "customer_chat",
                        "tap_inquiry_chic_chat_chat_page",
                        GAUtils.toGALabel(ChatsManager.getInstance().user),
                        0L
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tvTitle = tab.view.findViewById<View>(R.id.tv_tab_text) as AppCompatTextView
                setTabTextBold(tvTitle, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // ignore
            }
        })
        showFragment(0)
    }

    private fun setupAppBar() {
        binding.appBarLayout.btnLeft.visibility = View.INVISIBLE
        binding.appBarLayout.tvTitle.text = getString(R.string.chic_chat_title_chic_chat)
        binding.appBarLayout.btnRight.setImageResource(R.drawable.ic_close_black_background_round_2)
        binding.appBarLayout.btnRight.setOnSingleClickListener(RightButtonClickAction)
    }

    // Selected tabs use a medium weight (500) on API 28+, plain bold below it
    private fun setTabTextBold(view: AppCompatTextView, isBold: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setTypeface(
                Typeface.create(
                    null as Typeface?,
                    if (isBold) 500 else 400,
                    false
                )
            )
        } else {
            view.setTypeface(null, if (isBold) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    private fun showFragment(position: Int) {
        val fragmentToShow = fragments[position]
        val fragmentFocused = getFocusedFragment()
        fragmentFocused?.let { childFragmentManager.beginTransaction().hide(it).commit() }
        setFocusedFragment(fragmentToShow)
        childFragmentManager.beginTransaction().show(fragmentToShow).commit()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is GAEventListener) {
            chatListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragments()
        parentCallback = parentFragment as ChatBadgeCallback?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatroomListRootBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        setupAppBar()
    }

    // Toggles the tab's unread dot and tells the parent whether any tab still shows one
    override fun updateBadge(show: Boolean, chatModeEnum: ChatMode) {
        binding.tabLayout.getTabAt(chatModeEnum.tabPosition)?.view?.findViewById<View>(R.id.view_red_dot)
            ?.apply { visibility = if (show) View.VISIBLE else View.GONE }

        val showGroup =
            binding.tabLayout.getTabAt(ChatMode.GROUP.tabPosition)?.view?.findViewById<View>(R.id.view_red_dot)
                ?.visibility == View.VISIBLE
        val showCustomer =
            binding.tabLayout.getTabAt(ChatMode.CUSTOMER.tabPosition)?.view?.findViewById<View>(R.id.view_red_dot)
                ?.visibility == View.VISIBLE
        parentCallback?.updateBadge(showGroup || showCustomer, chatModeEnum)
    }

    fun selectTab(
        chatMode: Int
    ) {
        if (binding.tabLayout.selectedTabPosition != chatMode) {
            val tab = binding.tabLayout.getTabAt(chatMode)
            tab?.select()
        }
    }

}
