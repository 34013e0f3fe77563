/*
 * Hosts the My List screen: a collapsing app bar with a banner and a tall icon tab row, a short
 * text tab row shown while collapsed, and a ViewPager2 of four list pages that cannot be swiped.
 * Both tab rows are bound to the same pager by TabLayoutMediator, and each tab is tagged with its
 * TabConfig. The shared selection listener and onResume read that tag to show the banner only on
 * the bought tab. App bar state changes become State2 signals on stateActivityViewModel, and child
 * pages call back through helperEvent to collapse the bar, go back or resend those signals.
 * setMabsBanner loads the banner through Glide, sets isBannerAvailable once the image is ready,
 * and sends view and click analytics.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance

import app.binding.MyListTabBinding
import app.binding.MyListTabBinding2
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.GlideApp
import com.talterio.android.hktvmall.ui.adapters.MyListTabPagerAdapterKt
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.AppBarStateChangeListener
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.DelegateAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.TabConfig
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager.AllCategoryFragment
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager.BoughtListFragmentKt
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager.ViewedListFragmentKt
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager.WishListFragmentKt
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel.MabsBannerViewModel
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.system.NotificationUtils
import kotlinx.coroutines.launch

class MyListTabFragmentKt: MyListTabBindingAbsLegacy<MyListTabBinding2>(MyListTabBindingInflater) {

    companion object {
        @JvmStatic
        fun newIns(clutch: RevampClutch?): MyListTabFragmentKt {
            return MyListTabFragmentKt().apply {
                clutch?.also {
                    setClutch(clutch)
                }
            }
        }
    }

    /**
     * Chooses the tab selected when the view is created; setClutch can replace it only before
     * onViewCreated runs.
     */
    private var revampClutch: RevampClutch? = RevampClutch.BoughtList()

    override fun getGAScreenName(): String {
        return ""
    }

    /**
     * Scoped to the activity, so this fragment and anything else in the same activity share one
     * banner view model instance.
     */
    internal val dataActivityViewModel: MabsBannerViewModel by lazy {
        ViewModelProvider(getFragmentActivity()).get(MabsBannerViewModel::class.java)
    }

    /**
     * Passed to every child page by provideFragmentBy, so any page can drive the host's app bar,
     * back stack and signals through one callback.
     */
    private val helperEvent: (DelegateAction) -> Unit = {
        if(it == DelegateAction.OnAppBarCollapsed) {
            binding?.appBarLayout?.setExpanded(false)
        } else if(it == DelegateAction.OnGoBack) {
            getFragmentActivity()?.onBackPressed()
        } else if(it is DelegateAction.OnGoShop) {
            // Presses back popLevel times in a row: 2 pops two entries, and 0 does nothing.
            repeat(it.popLevel) {
                getFragmentActivity()?.onBackPressed()
            }
        } else if(it == DelegateAction.InitPanelBottomOverMenuBar) {
            initExpandBias()
        } else if (it == DelegateAction.InitPanelBottomOverMenuBarOnResume) {
            initExpandBias()
        }
    }

    /**
     * Turns app bar states into State2 signals whose value is derived from the app bar's measured
     * height.
     */
    private val appBarStateChangeListener = object: AppBarStateChangeListener() {
        override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
            binding?.apply {
                // Falls out of the whole callback if the height cannot be read, so no signal is
                // sent.
                val offset: Int = appBarLayout?.measuredHeight ?: return
                when (state) {
                    State.EXPANDED -> {
                        binding?.apply {
                            clTabs2Short.visibility = View.GONE
                            ContainerUtils.S_MENUBAR_CONTAINER.open()
                            // Subtracts the short bar's height: an app bar measured at 600 px with
                            // a 120 px short bar sends EXPANDED(480).
                            stateActivityViewModel.sendSignal2(State2.EXPANDED(offset - clTabs2Short.measuredHeight))
                        }
                    }
                    State.COLLAPSED -> {
                        binding?.apply {
                            clTabs2Short.visibility = View.VISIBLE
                            stateActivityViewModel.sendSignal2(State2.COLLAPSED(0))
                        }
                    }
                    // Intermediate scroll positions report half the height, so a 600 px app bar
                    // sends IDLE(300).
                    State.IDLE, null -> {
                        stateActivityViewModel.sendSignal2(State2.IDLE(offset/2))
                    }
                }
            }
        }
    }

    /**
     * Set only when a banner image has loaded, and cleared only when a banner arrives with no
     * image; updateBannerVisibility and onResume read it.
     */
    private var isBannerAvailable = false

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding?.run {
            // Starts hidden because the app bar begins expanded; the state listener shows it on
            // collapse.
            clTabs2Short.visibility = View.GONE
            appBarLayout.addOnOffsetChangedListener(appBarStateChangeListener)
            viewPager2.apply {
                // The order here sets both the tab order and the page order, and tab positions
                // index into this list.
                val litSet = listOf(
                    RevampClutch.BoughtList(),
                    RevampClutch.WishList(),
                    RevampClutch.ViewedList(),
                    RevampClutch.CustomSummary(),
                )
                // Swiping is disabled, so pages change only through tab taps or setCurrentItem.
                this.isUserInputEnabled = false
                // provideFragmentBy returns null only for CustomList, which is not in litSet, so
                // fragList stays position-aligned with litSet; a null for a listed entry would
                // shift pages against their tabs.
                val fragList = litSet.mapNotNull {
                    provideFragmentBy(it)
                }
                adapter = MyListTabPagerAdapterKt(fragList, getFragmentActivity())
                val listener = object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        LogUtils.d("bannerLog", "onTabSelected()-> tab: ${tab?.tag}")
                        (tab?.tag as? TabConfig)?.also {
                            updateBannerVisibility(it)
                        }
                    }
                    override fun onTabUnselected(tab: TabLayout.Tab?) {}
                }
                tabs1Tall.addOnTabSelectedListener(listener)
                // The tall row gets an inflated custom view with icon and title; positions outside
                // litSet get no view.
                TabLayoutMediator(
                    tabs1Tall,
                    this
                ) { tab, position ->
                    val view = MyListTabBinding
                        .inflate(getFragmentActivity().layoutInflater, null, false)
                    // Guards against the mediator asking for a position that has no matching entry
                    // in litSet.
                    if (position in 0..litSet.lastIndex) {
                        (litSet[position].tabConfig as? TabConfig)?.also { iTabConfig ->
                            view.ivTabIcon.setImageResource(iTabConfig.svgIcon)
                            view.tvTabTitle.setText(iTabConfig.title)
                            tab.tag = iTabConfig
                        }
                        tab.customView = view.root
                    }
                }.attach()
                // Registers the same listener on the short row, so a selection in either row
                // updates the banner; both mediators follow the one pager, so the rows stay in
                // step.
                tabs2Short.addOnTabSelectedListener(listener)
                TabLayoutMediator(tabs2Short, this) { tab, position ->
                    if (position in 0..litSet.lastIndex) {
                        (litSet[position].tabConfig as? TabConfig)?.also {
                            tab.setText(it.title)
                            tab.tag = it
                        }
                    }
                }.attach()

                // Finds the start position through RevampClutch equality with the litSet entries,
                // then jumps to that page without animation.
                revampClutch?.also { starterClutch ->
                    val defaultTabIndex = litSet.indexOf(starterClutch)
                    tabs1Tall.getTabAt(defaultTabIndex)?.select()
                    this.setCurrentItem(defaultTabIndex, false)
                }
            }
        }

        // The collector block runs each time the view lifecycle reaches STARTED and is cancelled
        // when it stops.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                MyListTabBannerUrlCollector(this@MyListTabFragmentKt)
            )
        }

        checkNotification()
    }

    /**
     * Checked on every view creation, so the prompt can appear again whenever the view is rebuilt
     * and NotificationUtils still advises it.
     */
    private fun checkNotification() {
        activity?.apply {
            if(NotificationUtils.shouldPromptUserToSettings(this)) {
                NotificationUtils.displayTurnOnNotificationPrompt(
                    this,
                    ContextCompat.getString(this, R.string.notify_hud_message_order_my_list)
                )
            }
        }
    }

    /**
     * Removes the offset listener before the base class tears down the view, so the listener does
     * not outlive the view it updates.
     */
    override fun onDestroyView() {
        binding?.apply {
            appBarLayout.removeOnOffsetChangedListener(appBarStateChangeListener)
        }
        super.onDestroyView()
    }

    /**
     * Refreshes the banner for the current tab on every resume, because isBannerAvailable may have
     * changed while paused.
     */
    override fun onResume() {
        super.onResume()
        // When no tab is selected the position is -1, getTabAt returns null, and the method
        // returns at the next line.
        val tab = binding?.tabs1Tall?.getTabAt(binding?.tabs1Tall?.selectedTabPosition ?: -1)
        val tabConfig = tab?.tag as? TabConfig ?: return
        LogUtils.d("bannerLog", "onResume()-> tab: $tabConfig")
        updateBannerVisibility(tabConfig)
        // Asks for a banner only on the bought tab and only while none has loaded, which avoids
        // repeated fetches.
        if(tabConfig == TabConfig.TabBought && !isBannerAvailable) {
            dataActivityViewModel.fetchBanner()
        }
    }

    /**
     * Only TabBought can show the banner, and only after an image has loaded; every other tab
     * hides it.
     */
    private fun updateBannerVisibility(tabConfig: TabConfig) {
        val visibility = when(tabConfig) {
            TabConfig.TabBought -> isBannerAvailable
            TabConfig.TabCustom -> false
            TabConfig.TabWish -> false
            TabConfig.TabViewed -> false
        }
        binding?.cvBannerLayout?.visibility = if(visibility) View.VISIBLE else View.GONE
        // Collapse the app bar while both the banner and the short tab bar are shown
        if(tabConfig is TabConfig.TabBought
            && binding?.cvBannerLayout?.visibility == View.VISIBLE
            && binding?.clTabs2Short?.visibility == View.VISIBLE
        ) {
            binding?.appBarLayout?.setExpanded(false)
        }
    }

    /**
     * With the short bar visible the bar counts as collapsed and sends 0; otherwise it sends the
     * full app bar height without subtracting the short bar, unlike the EXPANDED state callback.
     */
    private fun initExpandBias() {
        binding?.clTabs2Short?.apply {
            if(visibility == View.VISIBLE) {
                stateActivityViewModel.sendSignal2(State2.COLLAPSED(0))
                return
            }
        }
        binding?.appBarLayout?.apply {
            stateActivityViewModel.sendSignal2(State2.EXPANDED(measuredHeight))
        }
    }

    /**
     * Called from newIns before the fragment is attached, so the value is in place when
     * onViewCreated selects the first tab.
     */
    private fun setClutch(revampClutch: RevampClutch) {
        this.revampClutch = revampClutch
    }

    /**
     * Reserves room under the pager for the menu bar only when forceShow is true; otherwise the
     * bottom margin is 0.
     */
    override fun updateBottomMarginHeight(forceShow: Boolean) {
        val menuHeight = resources.getDimensionPixelSize(R.dimen.menu_bar_height)

        binding?.viewPager2?.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams

            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, if(forceShow) menuHeight else 0)

            // Reassigning layoutParams makes the view request a new layout with the changed
            // margin.
            layoutParams = lp
        }
    }

    /**
     * The when is exhaustive over RevampClutch; CustomList has no page here and yields null.
     */
    private fun provideFragmentBy(clutch: RevampClutch): Fragment? {
        return when(clutch){
            is RevampClutch.BoughtList -> BoughtListFragmentKt.newIns(helperEvent)
            is RevampClutch.CustomList -> null
            is RevampClutch.CustomSummary -> AllCategoryFragment.newIns(helperEvent)
            is RevampClutch.ViewedList -> ViewedListFragmentKt.newIns(helperEvent)
            is RevampClutch.WishList -> WishListFragmentKt.newIns(helperEvent)
        }
    }

    /**
     * A banner with no image hides the card and clears isBannerAvailable in the run block at the
     * end.
     */
    internal fun setMabsBanner(mabsBanner: GetMabsBannerDto.MabsBanner) {
        mabsBanner.image?.let { imageComponent ->
            val url = OCCUtils.getImageLink(imageComponent.url)
            val clickableUrl = mabsBanner.clickThroughUrl
            // An empty resolved image link hides the card and returns before any click handler is
            // attached.
            if(TextUtils.isEmpty(url)){
                binding?.cvBannerLayout?.visibility = View.GONE
                return
            }

            binding?.apply {
                // Resizes to a fixed 343 by 64 and centre-crops before drawing into ivMabsBanner.
                GlideApp.with(getFragmentActivity())
                    .load(url)
                    .apply(
                        RequestOptions()
                            .override(343, 64)
                            .centerCrop()
                    )
                    .addListener(object: RequestListener<Drawable> {
                        // Returning false lets Glide handle the failure itself after the card is
                        // hidden; the null check skips the view update once the fragment has no
                        // activity.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            if(getFragmentActivity() == null) return false
                            binding?.cvBannerLayout?.visibility = View.GONE
                            return false
                        }
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // isBannerAvailable becomes true only here, so a later onResume on the
                            // bought tab shows the banner without fetching again.
                            if(getFragmentActivity() == null) return false
                            binding?.cvBannerLayout?.visibility = View.VISIBLE
                            isBannerAvailable = true

                            // GTM
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mylist_product_banner")
                                .addPromotion(
                                    StringUtils.getFirstNonEmptyString(clickableUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(
                                        mabsBanner.mabsRefId,
                                        imageComponent.altText,
                                        "mabs_false"),
                                    "top"
                                ).ping(getFragmentActivity())

                            // Kafka
                            KafkaUtils.pingPromotion(getFragmentActivity(), true, "mylist_product_banner", "",
                                KafkaUtils.getItemsForSingleItemPromotion(
                                    imageComponent.altText,
                                    0,
                                    mabsBanner.mabsRefId,
                                    clickableUrl
                                ))

                            // Returning false lets Glide place the drawable into ivMabsBanner itself.
                            return false
                        }
                    })
                    .into(ivMabsBanner)
            }

            // No click handler is attached when there is no click-through URL, so the card does
            // not respond to taps.
            if(TextUtils.isEmpty(clickableUrl)) return

            binding?.cvBannerLayout?.setOnClickListener {

                if(getFragmentActivity() == null) return@setOnClickListener
                // The click-through URL is parsed as a deeplink and opened, and external browsers
                // are allowed for links the app cannot handle.
                val parser = DeeplinkParser.Parse(clickableUrl)
                DeeplinkExecutor.Create(getFragmentActivity(), parser).setAllowExternalBrowser(true)
                    .execute()

                GTMUtils.gaEventBuilder("banner")
                    .setCategoryId("mylist")
                    .setLabelId(clickableUrl)
                    .ping(getFragmentActivity())

                // The promotion id falls back to "NA" and the name falls back through mabsRefId,
                // then altText, then "mabs_false", the same chain as the view event.
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mylist_product_banner")
                    .addPromotion(
                        StringUtils.getFirstNonEmptyString(clickableUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(
                            mabsBanner.mabsRefId,
                            imageComponent.altText,
                            "mabs_false"),
                        "top"
                    ).ping(getFragmentActivity())

                // Unlike the view ping, the click ping passes false and 1, and uses context
                // instead of getFragmentActivity.
                KafkaUtils.pingPromotion(context, false, "mylist_product_banner", "",
                    KafkaUtils.getItemsForSingleItemPromotion(
                        imageComponent.altText,
                        1,
                        mabsBanner.mabsRefId,
                        mabsBanner.clickThroughUrl
                    ))
            }
        }?: kotlin.run {
            // Clearing the flag here keeps onResume asking for a banner again on the bought tab.
            binding?.cvBannerLayout?.visibility = View.GONE
            isBannerAvailable = false
        }
    }

}
