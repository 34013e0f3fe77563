/*
 * Shows chatroom lists as tabs, with each tab backed by a child fragment that stays attached and
 * is switched by show and hide. Tabs are built once, either right away when ChatsManager already
 * holds a user or later when the user LiveData delivers a result that is not an error. An error
 * instead shows an error panel, and tapping its icon asks for the user again. The tab list, the
 * fragment list and shownFragment share positions and must stay aligned. onCreate must run before
 * onViewCreated because setupViewModel reads dataStore.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.solnobex.android.groupchat.listener.AnalyticsListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.customerchat.api.ChatroomRepository
import repository.CustomerChatApi
import app.customerchat.api.UserRepository2 as ApiUserRepository2
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.repository.ConfigRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.main.MainViewModel
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import app.resources.ChatsManager
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ResourceIdsA
import app.resources.ResourceIdsE
import app.ui.binding.TabsLayoutBinding
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.chat.TabMode
import app.database.NetworkManager
import app.viewmodel.ChatViewModel

class ChatroomListFragment : BaseFragment<TabsLayoutBinding>() {

    /**
     * Scoped to the activity, so other screens share it; started in onCreate and stopped in
     * onDestroy.
     */
    private val viewModel: ChatViewModel by activityViewModels()
    /**
     * Set at the end of setupTabs so a later call returns at once, letting both loadInitialData
     * and the user observer call setupTabs without duplicating tabs.
     */
    private var tabsInitialized = false
    /**
     * Stays null when the host does not implement AnalyticsListener, and every ping is then
     * skipped.
     */
    private var analyticsListener: AnalyticsListener? = null
    private lateinit var mainViewModel: MainViewModel
    /**
     * Created in onCreate; setupViewModel passes it to MainViewModel.
     */
    private lateinit var dataStore: DataStorePreferences
    /**
     * Indexed by tab position; the tab listener uses this list to pick the fragment for a selected
     * tab.
     */
    private val fragments = ArrayList<Fragment>()
    // The tab fragment now shown; the others are hidden
    private var shownFragment: Fragment? = null

    /**
     * Any type other than GROUP, CUSTOMER or UNREAD falls back to the merged list.
     */
    private fun createFragment(type: ChatroomType): Fragment {
        return when (type) {
            ChatroomType.GROUP -> {
                GroupChatroomListFragment.newInstance(TabMode.NEW)
            }
            ChatroomType.CUSTOMER -> {
                CustomerChatroomListFragment.newInstance(TabMode.NEW)
            }
            ChatroomType.UNREAD -> {
                UnreadChatroomListFragment.create(TabMode.NEW)
            }
            else -> {
                MergeChatroomListFragment.create(TabMode.NEW)
            }
        }
    }

    /**
     * Read again on every call; its length sets the tab count, and each index is also used with
     * ChatroomType.values(), so the array must not be longer than the enum.
     */
    private fun loadTabTitles(): List<String> {
        return resources.getStringArray(ResourceIdsA.idValue).toList()
    }

    /**
     * Position 0 gets the selected look because setupTabs shows that tab first. Positions 1 to 3
     * only set the icon, and any other position keeps the layout defaults. The !! throws if the
     * tab layout lacks either view.
     */
    private fun bindTabView(position: Int, tabView: View) {
        val tvTabTitle = tabView.findViewById<TextView>(ResourceIdsE.tvChatroomTabTitle)!!
        val ivTab = tabView.findViewById<ImageView>(ResourceIdsE.ivChatroomTabIcon)!!
        when (position) {
            0 -> {
                tabView.setBackgroundResource(DrawableIds.tabBackgroundSelected)
                tvTabTitle.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.tabTextSelected))
                ivTab.visibility = View.GONE
            }
            1 -> {
                ivTab.visibility = View.GONE
            }
            2 -> {
                ivTab.visibility = View.VISIBLE
                ivTab.setImageResource(DrawableIds.badgeIconWarning)
            }
            3 -> {
                ivTab.visibility = View.VISIBLE
                ivTab.setImageResource(DrawableIds.badgeIconAlert)
            }
        }
        tvTabTitle.text = loadTabTitles()[position]
    }

    /**
     * With four titles, this creates or reuses four fragments, shows index 0 and hides indexes 1
     * to 3.
     */
    private fun setupTabs() {
        if (tabsInitialized) {
            return
        }
        // Clears old tabs and fragments so positions start again from zero.
        binding.tabs.removeAllTabs()
        fragments.clear()
        loadTabTitles().forEachIndexed { index, _ ->
            val created = createFragment(ChatroomType.values()[index])
            // A fragment restored by the child fragment manager is reused instead of adding another.
            val fragment = childFragmentManager.findFragmentByTag(created.javaClass.simpleName) ?: created
            fragments.add(fragment)
            // Only a newly created fragment is added, tagged with its class name so the lookup
            // above can find it later.
            if (fragment === created) {
                childFragmentManager
                    .beginTransaction()
                    .add(
                        ResourceIdsE.fragmentChatroomList,
                        fragment,
                        fragment.javaClass.simpleName
                    )
                    .commit()
            }
            // Each show or hide goes in its own transaction.
            if ( index == 0) {
                shownFragment = fragment
                childFragmentManager.beginTransaction().show(fragment).commit()
            }else {
                childFragmentManager.beginTransaction().hide(fragment).commit()
            }
            val tabView = LayoutInflater.from(binding.tabs.context)
                .inflate(LayoutIds.chatroomTabItem, null)
            // The custom view is bound after it is attached, so the tab and its styling share the
            // same index.
            binding.tabs.addTab(binding.tabs.newTab().setCustomView(tabView))
            bindTabView(index, tabView)
        }
        // Added only once, because later calls return at the guard before reaching this line.
        setupTabListener()
        tabsInitialized = true
    }

    private fun loadInitialData() {
        // Without a user, the spinner stays up and tabs wait for the user observer.
        if (ChatsManager.getInstance().user != null) {
            binding.progressBar.hide()
            setupTabs()
        }
        // Retry: show the spinner, hide the error panel and refresh the user; the result comes
        // back through the observer in setupViewModel.
        setOnSafeClickListener(binding.tabContent.iconImage) {
            binding.progressBar.show()
            binding.tabContent.contentLayout.visibility = View.GONE
            viewModel.refreshUser()
        }
    }

    private fun setupViewModel() {
        // ViewModelProvider uses this factory only when the parent fragment holds no MainViewModel
        // yet; otherwise the stored instance is returned. requireParentFragment throws if this
        // fragment is not nested.
        val factory = MainViewModel(
                UserRepository2(ApiUserRepository2(NetworkManager.get(requireContext()))),
                CustomerChatRepository(
                    CustomerChatApi(NetworkManager.get(requireContext()))
                ),
                ConfigRepository(
                    ChatroomRepository(NetworkManager.get(requireContext()))
                ),
                dataStore
            ).createFactory()
        mainViewModel = ViewModelProvider(requireParentFragment(), factory)[MainViewModel::class.java]
        // On an error, the spinner hides, the message shows and tabs stay unbuilt. Otherwise the
        // language loads, falling back to "zh", and the tabs are built.
        viewModel.userLiveData.observe(viewLifecycleOwner) { (_, result) ->
            val loginResult = result as? NetworkResult.Error
            binding.progressBar.hide()
            if (result is NetworkResult.Error) {
                showErrorMessage(ResourceIds.errorUnknown, loginResult)
                return@observe
            }
            mainViewModel.loadLanguage(ChatsManager.getInstance().settings?.language?.name ?: "zh")
            setupTabs()
        }
        // A user already present gets its language loaded now, since the observer may not fire for
        // it.
        if (ChatsManager.getInstance().user != null) {
            mainViewModel.loadLanguage(ChatsManager.getInstance().settings?.language?.name ?: "zh")
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TabsLayoutBinding {
        return TabsLayoutBinding.inflate(inflater, container, false)
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AnalyticsListener) {
            analyticsListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataStore = DataStorePreferences(requireContext())
        viewModel.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: a known user builds tabs before the observer is attached, and the guard
        // then stops the observer from building them again.
        loadInitialData()
        setupViewModel()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with start in onCreate.
        viewModel.stop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onResume() // call manually to trigger ping GA
        }
    }

    override fun onResume() {
        super.onResume()
        // Pings only while ChatsManager reports visible and the navigator treats this fragment as
        // current.
        if (ChatsManager.getInstance().isVisible() && FragmentNavigator.isCurrent(this)) {
            analyticsListener?.pingGAScreen("chicchat_chats")
        }
    }

    /**
     * The category is the tab title, and the value is always 0.
     */
    private fun trackFilterEvent(category: String) {
        analyticsListener?.pingGAEvent("chicchat_chats", "select_chatroom_filter", category, 0L)
    }

    private fun setupTabListener() {
        binding.tabs.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            // Hides the previously shown fragment before showing the new one, so only one list is
            // visible at a time.
            private fun selectTab(position: Int) {
                trackFilterEvent(loadTabTitles()[position])
                val fragment = fragments[position]
                shownFragment?.also {
                    childFragmentManager.beginTransaction().hide(it).commit()
                }
                shownFragment = fragment
                childFragmentManager.beginTransaction().show(fragment).commit()
            }

            private fun styleTab(tab: com.google.android.material.tabs.TabLayout.Tab?, selected: Boolean) {
                val tabView = tab?.customView
                val tvTabTitle = tabView?.findViewById<TextView>(ResourceIdsE.tvChatroomTabTitle)
                tabView?.setBackgroundResource(
                    if (selected) DrawableIds.tabBackgroundSelected else DrawableIds.tabBackgroundUnselected
                )
                tvTabTitle?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (selected) ColorRes.tabTextSelected else ColorRes.tabTextUnselected
                    )
                )
            }

            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                // A null tab counts as position 0; the bounds check skips any position that has no
                // title or no fragment.
                val position = tab?.position ?: 0
                if (position in 0 until loadTabTitles().size && position < fragments.size) {
                    styleTab(tab, true)
                    selectTab(position)
                }
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                // Only styling changes here; hiding the old fragment happens in selectTab for the
                // newly selected tab.
                styleTab(tab, false)
            }

            // Selecting the current tab again does nothing.
            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
            }
        })
    }

    private fun showErrorMessage(result: Int, error: NetworkResult<*>?) {
        // A null or non-error result passes a null code to buildErrorString.
        val errorResult = error as? NetworkResult.Error
        val message = Util.buildErrorString(getString(result), errorResult?.error?.code, ChatsManager.getInstance().settings?.appHost)
        // Shows the error panel that the retry click hides again.
        binding.tabContent.contentLayout.visibility = View.VISIBLE
        binding.tabContent.subtitleText.text = message
    }

    companion object {
        fun create(): ChatroomListFragment = ChatroomListFragment()
    }
}
