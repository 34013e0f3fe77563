/*
 * Shows a horizontal list of chatroom categories above a vertical list of chatrooms, loaded
 * through a fragment-scoped ExploreViewModel, and lets the user open or join a room through
 * GroupChatroomViewModel. Loads start from onResume, and onHiddenChanged routes back into it,
 * through loadChatrooms. In overlay mode that method waits until ChatsManager has a user and the
 * activity-scoped MainViewModel holds a successful user-info result. Each LiveData result updates
 * the adapters, the progress bar, the swipe-refresh state and the footer error area. The fields
 * firstLoad and loadingMore decide whether a failed chatroom load shows a placeholder row.
 */
package com.solnobex.android.groupchat.ui.explore

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.customerchat.api.ChatApi
import app.customerchat.api.ChatRemoteDataSource
import app.customerchat.api.ChatroomRepository
import repository.CustomerChatApi
import app.customerchat.api.UserRepository2
import com.talterio.android.hktvmall.R
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.explore.CategoryItem
import com.solnobex.android.groupchat.data.models.user.UserInfo
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.repository.ConfigRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.data.repository.ExploreRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2 as UserRepository
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomViewModel
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.ui.main.MainViewModel
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.utils.showToast
import app.resources.ChatsManager
import app.ui.binding.RefreshListBinding
import explore.ui.CategoryAdapter
import explore.ui.ExploreAdapter
import explore.ui.ExploreListListener
import explore.ui.ExploreViewModel
import com.solnobex.android.groupchat.listener.AnalyticsListener
import com.solnobex.android.groupchat.listener.CategoryClickListener
import app.database.NetworkManager
import app.viewmodel.ChatViewModel

class ExploreFragment : BaseFragment<RefreshListBinding>() {
    /**
     * Fragment-scoped; created in setupViewModels, which runs from onViewCreated, so it must not
     * be used before the view exists.
     */
    private lateinit var exploreViewModel: ExploreViewModel
    private lateinit var groupChatroomViewModel: GroupChatroomViewModel
    private lateinit var dataStore: DataStorePreferences

    private var analyticsTracker: AnalyticsListener? = null

    private lateinit var exploreListAdapter: ExploreAdapter
    private lateinit var categoriesListAdapter: CategoryAdapter

    /**
     * Stays true until the first categories result of any kind arrives. Until then onResume asks
     * loadChatrooms for a refresh.
     */
    internal var firstLoad: Boolean = true
    /**
     * Set by loadChatrooms after the first categories result and cleared by every chatroom result.
     * While it is set, a chatroom error does not replace the list with a placeholder row.
     */
    private var loadingMore = false
    /**
     * Stays null until a category is tapped; every later fetch passes the chosen id.
     */
    private var selectedCategoryId: Long? = null
    /**
     * Built lazily on the first onStart of a view and scoped to the host activity, so it can be
     * shared with other fragments of that activity.
     */
    private var mainViewModel: MainViewModel? = null
    /**
     * Assigned in setupViews and reused for every join request in observeJoinState.
     */
    private lateinit var alertDialog: DialogFragment

    /**
     * Scoped to the activity, so it outlives this fragment's views and is shared with the
     * activity's other fragments.
     */
    private val viewModel: ChatViewModel by activityViewModels()


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RefreshListBinding {
        return RefreshListBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Analytics are reported only when the host context implements the listener; otherwise
        // every analytics call is skipped.
        if (context is AnalyticsListener) {
            analyticsTracker = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataStore = DataStorePreferences(requireContext())

        // Starts once per fragment instance, not per view. It is paired with the stop in
        // onDestroy, so a view recreated while the fragment lives keeps the same state.
        viewModel.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.stop()
    }

    /**
     * Calls onResume by hand when the fragment becomes visible again, because a hide or show does
     * not trigger the lifecycle callback.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            this.onResume()
        }
    }

    override fun onResume() {
        super.onResume()

        // Without the overlay, rooms load on every resume. With the overlay, they load only when
        // ChatsManager reports it visible and this fragment is on top, and the screen ping is sent
        // only in that case.
        if (!ChatsManager.getInstance().isOverlayShown) {
            loadChatrooms(firstLoad)
        } else {
            if (ChatsManager.getInstance().isVisible == true && FragmentNavigator.isOnTop(this)) {
                loadChatrooms(firstLoad)
                analyticsTracker?.pingGAScreen("example_groups")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupViewModels()

        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            private var observing = false

            // If the host activity is missing, mainViewModel stays null and observing stays false,
            // so the next onStart of this view tries again. An IllegalStateException is logged and
            // leaves observing false as well.
            override fun onStart(owner: LifecycleOwner) {
                // mainViewModel is built once per fragment, and one observer is added per view. A
                // later onStart of the same view does not add a second observer.
                if (!observing) {
                    try {
                        // The repositories below are built only for the first MainViewModel; later
                        // onStart calls reuse the existing instance.
                        if (mainViewModel == null) FragmentNavigator.hostActivity()?.let { fragmentActivity ->
                            // 1. Provide Repo for UserInfo
                            val userRepository = UserRepository(
                                UserRepository2(NetworkManager.getInstance(requireContext())),
                            )

                            // 2. Provide Repo for customer chat
                            val customerChatApi = CustomerChatApi(NetworkManager.getInstance(requireContext()))
                            val customerChatRepository = CustomerChatRepository(customerChatApi)

                            // 3. Provide Repo for config
                            val chatroomApi = ChatroomRepository(NetworkManager.getInstance(requireContext()))
                            val configRepository = ConfigRepository(chatroomApi)

                            // 4. Provide factory and assign to mainViewModel
                            val factory = MainViewModel(userRepository, customerChatRepository, configRepository, dataStore).createFactory()
                            mainViewModel = ViewModelProvider(fragmentActivity, factory)[MainViewModel::class.java]
                        }

                        // 用观察者捕捉状态
                        mainViewModel?.userInfoData?.observe(viewLifecycleOwner, ExploreFragmentObserver(ExploreFragmentResultHandler(this@ExploreFragment)))
                        observing = mainViewModel != null
                    } catch (e: IllegalStateException) {
                        Log.e("ExploreFragment", "Failed to get parent ViewModel onStart", e)
                    }
                }
            }
        })
    }

    /**
     * A null id does nothing. Otherwise a new chatroom fragment is pushed through
     * FragmentNavigator.
     */
    private fun openChatroom(chatroomId: Long?) {
        chatroomId?.run {
            GroupChatroomFragment.newInstance(chatroomId).let {
                FragmentNavigator.navigateTo(it)
            }
        }
    }

    private fun setupViews() {
        alertDialog = LoadingDialog()

        binding.header.tvTitle.text = getString(R.string.e_groups)
        binding.header.ivBack.setOnSafeClickListener {}

        // Overlay only: the footer icon retries user loading. With no ChatsManager user it asks
        // the shared ChatViewModel for one; otherwise it rebuilds UserInfo from the stored user's
        // text and asks MainViewModel to fetch it.
        if (ChatsManager.getInstance().isOverlayShown) {
            binding.header.iconThree.visibility = View.GONE
            binding.container.setBackgroundColor(Color.WHITE)

            binding.footer.iconImage.setOnSafeClickListener {
                binding.progressBar.show()
                binding.footer.contentLayout.visibility = View.GONE

                with(ChatsManager.getInstance()) {
                    if (user == null) {
                        viewModel.refreshUser()
                    } else {
                        val userInfo = UserInfo(user?.userInfo.toString())
                        mainViewModel?.fetchUserInfo(userInfo)
                    }
                }
            }
        }

        binding.swipeRefresh.setOnRefreshListener { this.refreshOnSwipe() }

        exploreListAdapter = ExploreAdapter(requireContext(), ExploreFragment::class.java.simpleName,
            object : ExploreListListener {
                // Retry always passes false, so it fetches again without resetting the view model
                // first.
                override fun onRetryClick() = loadChatrooms(false)
                override fun onItemClick(chatroomId: Long?) = openChatroom(chatroomId)
                // The join outcome arrives later through observeJoinState.
                override fun onJoinClick(chatroomId: Long?) = groupChatroomViewModel.joinChatroom(chatroomId)
            })

        categoriesListAdapter = CategoryAdapter(requireContext(), object : CategoryClickListener<CategoryItem> {
            override fun onItemClick(item: CategoryItem) {
                // Keeps the chosen id so that later resume, retry and swipe loads stay on this
                // category, and passes the category name to the adapter as its keyword.
                selectedCategoryId = item.id
                exploreListAdapter.keyword = item.name
                binding.progressBar.show()
                exploreViewModel.fetchChatrooms(selectedCategoryId)

                analyticsTracker?.pingGAEvent(
                    "example_groups",
                    "select_chatroom_filter",
                    Util.joinLabels(item.name),
                    0L,
                )
            }
        })

        binding.secondRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.secondRecyclerView.adapter = exploreListAdapter
        // The categories list scrolls horizontally and sits in recyclerView; the chatroom list
        // uses secondRecyclerView.
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = categoriesListAdapter
    }

    private fun refreshOnSwipe() {
        loadChatrooms(true)
    }

    private fun setupViewModels() {
        // Both view models are scoped to this fragment, so a recreated view gets back the same
        // instances and their data.
        exploreViewModel = ViewModelProvider(this, ExploreViewModel(ExploreRepository(ChatRemoteDataSource(NetworkManager.getInstance(requireContext())))).createFactory())[ExploreViewModel::class.java]
        groupChatroomViewModel = ViewModelProvider(this, GroupChatroomViewModel(ChatRepository(ChatApi(NetworkManager.getInstance(requireContext())))).createFactory())[GroupChatroomViewModel::class.java]

        observeCategories()
        observeChatrooms()
        observeJoinState()

        // user data
        viewModel.userLiveData.observe(viewLifecycleOwner) { pair ->
            val result = pair.second as? NetworkResult.Error
            // Only errors are handled here; a success is expected to reach the UI through
            // mainViewModel's user-info observer.
            if (pair.second is NetworkResult.Error) {
                binding.progressBar.hide()
                showErrorMessage(R.string.user_error, result)
            }
        }
    }

    private fun observeCategories() {
        exploreViewModel.categories.observe(viewLifecycleOwner) { result ->
            firstLoad = false

            if (result is NetworkResult.Success) {
                result.data?.let { categoriesListAdapter.setCategoryList(it) }
            }
        }
    }

    private fun observeChatrooms() {
        exploreViewModel.chatrooms.observe(viewLifecycleOwner) { result ->
            val isSuccess = result is NetworkResult.Success

            if (isSuccess) {
                result.data?.let { exploreListAdapter.updateItems(it) }
            } else if (result is NetworkResult.Error && !binding.swipeRefresh.isRefreshing && !loadingMore) {
                exploreListAdapter.updateItems(arrayListOf(null))
            }

            // Every result, success or error, ends the swipe spinner and the load-more state,
            // hides the progress bar and shows the list again.
            if (binding.swipeRefresh.isRefreshing) {
                binding.swipeRefresh.isRefreshing = false
            }
            loadingMore = false

            binding.progressBar.hide()
            binding.secondRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun observeJoinState() {
        groupChatroomViewModel.getMessageListLiveDataFlow().observe(viewLifecycleOwner) { result ->
            when {
                result is NetworkResult.Loading -> {
                    alertDialog.show(childFragmentManager, "LoadingDialog")
                }
                result is NetworkResult.Success<*> -> {
                    alertDialog.dismiss()
                    (result.data as Long?)?.let {
                        exploreListAdapter.markItemJoined(it)
                    }
                }
                // A failed join only dismisses the dialog and shows a toast; the list is left as
                // it was.
                result is NetworkResult.Error -> {
                    alertDialog.dismiss()
                    showToast(getString(R.string.error_not_in_hcs))
                }
                else -> {}
            }
        }
    }

    internal fun loadChatrooms(refresh: Boolean) {
        // In overlay mode, chatrooms are loaded only once the user info has loaded.
        if (ChatsManager.getInstance().isOverlayShown) {
            // Returns without loading while ChatsManager has no user.
            ChatsManager.getInstance().user ?: return
            val userInfo = mainViewModel?.userInfoData?.value
            // A loading or failed user-info result also blocks the load. The footer retry in
            // setupViews restarts that chain, and the user-info observer is the other place that
            // can load rooms once it succeeds.
            if (userInfo !is NetworkResult.Success) return
        }

        // firstLoad is still true before any categories result, so only later calls mark the load
        // as loading more.
        if (!firstLoad) loadingMore = true
        // When refresh is true, the view model's refresh runs before the fetch, so the fetch
        // follows the reset.
        if (refresh) exploreViewModel.refresh()
        exploreViewModel.fetchChatrooms(selectedCategoryId)
    }

    internal fun showErrorMessage(@StringRes messageRes: Int, result: NetworkResult<*>?) {
        // Code is null when result is null or not an Error; it is still passed to the builder
        // together with the app host from ChatsManager settings.
        val code = (result as? NetworkResult.Error)?.error?.code

        val message = Util.buildErrorString(getString(messageRes), code, ChatsManager.getInstance().settings?.appHost)

        // Swaps the chatroom list for the footer message; observeChatrooms makes the list visible
        // again on its next result.
        binding.footer.contentLayout.visibility = View.VISIBLE
        binding.footer.subtitleText.text = message
        binding.secondRecyclerView.visibility = View.GONE
    }

    companion object {
        fun create(): ExploreFragment {
            val fragment = ExploreFragment()
            return fragment
        }
    }
}
