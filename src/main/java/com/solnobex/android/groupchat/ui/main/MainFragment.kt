/*
 * Hosts four tab fragments in one child container, switched by a bottom navigation bar, and
 * coordinates loading of the chat user and chat list. onCreate reads the deeplink argument,
 * creates the preference store, starts the chat view model and builds the tab list. onViewCreated
 * then shows the initial tab, builds the navigation bar and registers observers that also create
 * MainViewModel. If no chat user is cached, the user is refreshed first, and the user observer
 * starts the data load once an initial result arrives that is not an error. Tab changes hide the
 * visible fragment and show the chosen one, tracked through linkedFragment.
 */
package com.solnobex.android.groupchat.ui.main

import com.solnobex.android.groupchat.listener.AnalyticsListener
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.customerchat.api.ChatroomRepository
import repository.CustomerChatApi
import app.customerchat.api.UserRepository2 as ApiUserRepository2
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.repository.ConfigRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.chatroomlist.ChatroomListFragment
import com.solnobex.android.groupchat.ui.chat.chatroomlist.HSSChatroomListFragment
import com.solnobex.android.groupchat.ui.explore.ExploreFragment
import com.solnobex.android.groupchat.ui.setting.SettingFragment
import com.solnobex.android.groupchat.utils.BottomNavManager
import com.solnobex.android.groupchat.utils.BottomNavManager.TabInfo
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import app.ui.binding.DetailScreenBinding3
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import groupchat.mqtt.MqttManager
import app.database.NetworkManager
import androidx.lifecycle.MutableLiveData as MutableObservableData
import app.resources.ChatsManager
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.resources.ResourceIdsE
import app.viewmodel.ChatViewModel

class MainFragment : BaseFragment<DetailScreenBinding3>() {
    internal var listener: AnalyticsListener? = null
    private var deeplink: DeeplinkEnum? = null
    internal lateinit var dataStore: DataStorePreferences

    internal lateinit var bottomNavManager: BottomNavManager

    private var mainViewModel: MainViewModel? = null

    /**
     * Built on first access, so it needs the fragment attached because requireContext throws
     * otherwise. The same instance feeds loadChats and MainViewModel's config repository.
     */
    internal val repository by lazy {
        val apiService = NetworkManager.getInstance(requireContext())
        val chatroomRepository = ChatroomRepository(apiService)
        ConfigRepository(chatroomRepository)
    }
    /**
     * The creation extras and factory come from the activity, while the store is supplied by
     * ViewModelStoreProvider(this).
     */
    internal val chatsViewModel: ChatViewModel by createViewModelLazy(
        ChatViewModel::class,
        ViewModelStoreProvider(this),
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Set to true by reloadData through postValue, so it may be set from any thread.
     */
    val loadingState = MutableObservableData<Boolean>()

    private val tabFragments = mutableListOf<Fragment>()
    /**
     * Index into tabFragments and the navigation tab list, so 2 starts on ChatroomListFragment and
     * the header tab.
     */
    private var selectedTab = 2

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DetailScreenBinding3 {
        return DetailScreenBinding3.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement AnalyticsListener, and the close click then
        // skips its analytics call through the safe call.
        if (context is AnalyticsListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // API 33 and later use the typed getSerializable overload, and older versions cast the
            // untyped result, which may be null.
            deeplink = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("deeplink", DeeplinkEnum::class.java)
            } else {
                it.getSerializable("deeplink") as DeeplinkEnum?
            }
        }
        // Must be set before onViewCreated, because observeViewModels passes it into
        // MainViewModel.
        dataStore = DataStorePreferences(requireContext())
        chatsViewModel.start()
        // Filled once per fragment instance, and showInitialTab relies on it holding exactly four
        // entries in navigation order.
        initTabFragments()

    }

    override fun onDestroy() {
        // The MQTT client is released before super.onDestroy, and the chat view model is stopped
        // after it.
        MqttManager.getInstance().releaseClient()
        super.onDestroy()
        chatsViewModel.stop()
    }

    override fun onResume() {
        super.onResume()
        // Plain assignment replaces every other systemUiVisibility flag and leaves only the light
        // status bar one, reapplied on each resume.
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Before observeViewModels has run, mainViewModel is null, so this only marks loading and
     * triggers no API call.
     */
    internal fun reloadData() {
        loadingState.postValue(true)
        mainViewModel?.callAllCreateInfoAPI()
    }

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(requireContext(), ColorRes.mainBackground)
    }

    companion object {
        /**
         * The "deeplink" key must match the one read in onCreate.
         */
        fun newInstance(deeplinkEnum: DeeplinkEnum): MainFragment {
            return MainFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("deeplink", deeplinkEnum)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observeViewModels has to run before the branch below, because reloadData calls into
        // mainViewModel, which is created there.
        setupTitleClose()
        showInitialTab(selectedTab)
        setupBottomNav()
        observeViewModels()

        // Without a cached user, loading is deferred to the userLiveData observer once refreshUser
        // delivers a result.
        if (ChatsManager.getInstance().user == null) {
            Log.d("MainFragment", "onViewCreated: chats user is empty")
            chatsViewModel.refreshUser()
        } else {
            chatsViewModel.loadChats(repository)
            reloadData()
        }
    }

    private fun observeViewModels() {

        // New repositories are built on each view creation, and the constructed MainViewModel is
        // handed to createFactory for a provider scoped to this fragment.
        val userRepository = UserRepository2(ApiUserRepository2(NetworkManager.get(requireContext())))
        val chatRepository = CustomerChatRepository(CustomerChatApi(NetworkManager.get(requireContext())))
        val configRepository = repository
        mainViewModel = ViewModelProvider(
            this,
            createFactory(
                MainViewModel(
                    userRepository = userRepository,
                    customerChatRepository = chatRepository,
                    configRepository = configRepository,
                    dataStore = dataStore
                )
            )
        ).get(MainViewModel::class.java)

        // Reflects the flag whatever tab is shown, and switchTab reapplies the same rule but only
        // for tab 2.
        mainViewModel?.sendingFlag?.observe(viewLifecycleOwner) {
            if (it == true) {
                binding.extraBinding.icTitleAction.visibility = View.VISIBLE
            } else {
                binding.extraBinding.icTitleAction.visibility = View.GONE
            }
        }

        mainViewModel?.showChatFlag?.observe(viewLifecycleOwner) {
            // The non-null assertion means a null emission on this flag throws.
            bottomNavManager.setTabEnabled(ResourceIdsE.headerTab, it!!)
        }

        mainViewModel?.refreshFlag?.observe(viewLifecycleOwner) {
            bottomNavManager.setTabEnabled(ResourceIdsE.summaryTab, it!!)
        }

        // The first element flags the initial load, and the second is the result, which yields a
        // user only for Success.
        chatsViewModel.userLiveData.observe(viewLifecycleOwner) { pair ->
            val chatsUser = (pair.second as? NetworkResult.Success)?.data

            Log.d("MainFragment", "userState = ${pair.second}")
            val isInit = pair.first
            if (isInit) {
                // For example, an initial Success(user) stores the user, loads the chats and calls
                // reloadData, while an initial Error does nothing. A later non-initial result only
                // updates the stored user when it carries data.
                if (pair.second !is NetworkResult.Error) {
                    ChatsManager.getInstance().updateUser(chatsUser)
                    // refresh all data when user is ready
                    chatsViewModel.loadChats(repository)
                    reloadData()
                }
            } else {
                if (chatsUser != null) {
                    ChatsManager.getInstance().updateUser(chatsUser)
                }
            }
        }

        // Each emission launches a new coroutine on the IO dispatcher in a fresh scope that is not
        // bound to the fragment lifecycle.
        chatsViewModel.chatsLiveData.observe(viewLifecycleOwner) { domainList ->
            CoroutineScope(Dispatchers.IO).launch(block = ListSaveCoroutine(this@MainFragment, domainList))
        }
    }

    private fun setupTitleClose() {
        // The back arrow is hidden and the close icon shown instead.
        binding.extraBinding.ivBack.visibility = View.GONE
        binding.extraBinding.icTitleClose.visibility = View.VISIBLE

        binding.extraBinding.icTitleClose.setOnSafeClickListener() {
            // Closes through FragmentNavigator first, then reports a fixed "chicchat"/"close"
            // event when a listener is present.
            FragmentNavigator.close()
            listener?.pingGAEvent(
                "chicchat",
                "close",
                "",
                0L
            )
        }
    }

    private fun setupBottomNav() {
        // The list order fixes tab indices 0 to 3 (summary, section, header, footer), which must
        // line up with tabFragments and the click handlers below.
        val tabItems = listOf<TabInfo>(
            TabInfo(
                ResourceIdsE.summaryTab, SecondTabIconGetter, SecondTabTitleGetter, SecondTabBadgeGetter,
                DrawableIds.summaryNormal,
                DrawableIds.summarySelected,
                ResourceIds.summaryTitle
            ),
            TabInfo(
                ResourceIdsE.sectionTab, ThirdTabIconGetter, ThirdTabTitleGetter, ThirdTabBadgeGetter,
                DrawableIds.sectionNormal,
                DrawableIds.sectionSelected,
                ResourceIds.sectionTitle
            ),
            TabInfo(
                ResourceIdsE.headerTab, FourthTabIconGetter, FourthTabTitleGetter, FourthTabBadgeGetter,
                DrawableIds.headerNormal,
                DrawableIds.headerSelected,
                ResourceIds.headerTitle
            ),
            TabInfo(
                ResourceIdsE.footerTab, FirstTabIconGetter, FirstTabTitleGetter, FirstTabBadgeGetter,
                DrawableIds.footerNormal,
                DrawableIds.footerSelected,
                ResourceIds.footerTitle
            )
        )

        // A new manager is built on each view creation, and refresh highlights the currently
        // remembered tab.
        bottomNavManager = BottomNavManager(binding, tabItems)
        bottomNavManager.refresh(selectedTab)

        // Each click updates the bar highlight, then swaps fragments, and switchTab returns early
        // when the tab is already shown.
        binding.summaryBinding.root.setOnSafeClickListener {
            bottomNavManager.selectTab(0)
            switchTab(0)
        }
        binding.sectionBinding.root.setOnSafeClickListener {
            bottomNavManager.selectTab(1)
            switchTab(1)
        }
        binding.headerBinding.root.setOnSafeClickListener {
            bottomNavManager.selectTab(2)
            switchTab(2)
        }
        binding.footerBinding.root.setOnSafeClickListener {
            bottomNavManager.selectTab(3)
            switchTab(3)
        }
    }


    private fun initTabFragments() {
        tabFragments.add(HSSChatroomListFragment.createInstance())
        tabFragments.add(ExploreFragment.create())
        tabFragments.add(ChatroomListFragment.create())
        tabFragments.add(SettingFragment.create())
    }

    /**
     * On a first view creation, no tag matches, so all four fragments are added and only the
     * selected one is shown. After recreation, the restored fragments are found by class-name tag
     * and replace the fresh instances in the list, so they are not added twice.
     */
    private fun showInitialTab(selectedIndex: Int) {
        tabFragments.forEachIndexed { index, fragment ->
            val existing = childFragmentManager.findFragmentByTag(fragment.javaClass.simpleName)
            if (existing != null) {
                tabFragments[index] = existing
            }
            val tabFragment = tabFragments[index]
            // One transaction per tab, each committed asynchronously.
            childFragmentManager.beginTransaction().apply {
                if (existing == null) {
                    add(
                        ResourceIdsE.fragmentContainer, tabFragment, tabFragment.javaClass.simpleName
                    )
                }
                if (index != selectedIndex) {
                    hide(tabFragment)
                } else {
                    show(tabFragment)
                }
            }.commit()
        }
        // Records the visible fragment so that switchTab knows what to hide.
        linkedFragment = tabFragments[selectedIndex]
    }

    internal fun switchTab(index: Int) {
        // An index outside 0 to 3 throws IndexOutOfBoundsException.
        val selectedFragment = tabFragments[index]

        // Avoid unnecessary transaction if already selected
        if (linkedFragment == selectedFragment) return

        // Updated only after the early return, so re-selecting the current tab changes nothing.
        selectedTab = index

        // Start fragment transaction
        val transaction = childFragmentManager.beginTransaction().apply {
            linkedFragment?.let { current -> hide(current)
            }
            show(selectedFragment)
        }

        transaction.commit()

        linkedFragment = selectedFragment

        // The title action is visible only on tab 2 and only when the current sendingFlag value is
        // true.
        if (index == 2) {
            val showChat = mainViewModel?.sendingFlag?.value == true
            if (showChat) {
                binding.extraBinding.icTitleAction.visibility = View.VISIBLE
            } else {
                binding.extraBinding.icTitleAction.visibility = View.GONE
            }
        } else {
            binding.extraBinding.icTitleAction.visibility = View.GONE
        }
    }

    /**
     * Hss and HssChatroom go to tab 0, Explore to 1, and Account and EditAccount to 3. Any other
     * value, including null, goes to tab 2. It needs bottomNavManager to be set, so it must run
     * after onViewCreated.
     */
    fun handleDeeplink(deeplinkEnum: DeeplinkEnum?) {
        when (deeplinkEnum) {
            DeeplinkEnum.Hss, DeeplinkEnum.HssChatroom -> {
                bottomNavManager.selectTab(0)
                switchTab(0)
            }
            DeeplinkEnum.Explore -> {
                bottomNavManager.selectTab(1)
                switchTab(1)
            }
            DeeplinkEnum.Account, DeeplinkEnum.EditAccount -> {
                bottomNavManager.selectTab(3)
                switchTab(3)
            }
            else -> {
                bottomNavManager.selectTab(2)
                switchTab(2)
            }

        }

    }

    /** Get the currently selected tab index */
    fun getSelectedTab(): Int = selectedTab

    override fun hasSystemBarsStyle(): Boolean {
        return true
    }
}
