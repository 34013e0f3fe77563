/*
 * Hosts the mall dollar screen as a Compose view inside a fragment, with a view model built from
 * two repositories that share the application's ecommerce service. The static navigate entry point
 * pushes the fragment only when the content container exists, passing an optional
 * withdrawal-record string that getShouldGoToWithdrawalRecord reads back from the arguments. The
 * composed content receives the fragment itself, so the internal helpers for opening products,
 * moving to the cashback page and sending Kafka tracking events are within its reach. Back presses
 * first try to pop the Compose navigation stack held in _navController, and the composition is
 * disposed along with the view.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import android.app.FragmentManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.openPdpBySku
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackWithdrawalRepository
import com.talterio.android.hktvmall.bg.repository.malldollar.MallDollarRepository
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation.SkuRecommendationPingKafkaEvent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageNavigation
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

class MyMallDollarFragment : ComposeEdgeToEdgeFragment() {

    companion object {
        /**
         * Bundle key whose value is the string given to navigate, read back by
         * getShouldGoToWithdrawalRecord.
         */
        const val KEY_WITHDRAWAL_RECORD = "KEY_WITHDRAWAL_RECORD"
        @JvmStatic
        @JvmOverloads
        fun navigate(fragmentManager: FragmentManager, arg: String? = null) {
            // When the content container is null, navigate silently does nothing: no fragment is
            // created and no error is raised.
            val topLayer = ContainerUtils.S_CONTENT_CONTAINER
            if (topLayer != null) {
                val fragment = MyMallDollarFragment()
                // A null arg leaves the fragment without arguments, so
                // getShouldGoToWithdrawalRecord later returns null.
                if(arg != null) {
                    val bundle = Bundle()
                    bundle.putString(KEY_WITHDRAWAL_RECORD, arg)
                    fragment.setArguments(bundle)
                }
                ComposeEdgeToEdgeFragment.navigateRequiredLogin(
                    fragmentManager,
                    fragment,
                    topLayer,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID
                )
            }
        }
    }

    /**
     * Nothing in this class assigns it, and navController throws a NullPointerException if read
     * while it is null, which is why onBackPress checks _navController before touching
     * navController.
     */
    internal var _navController: NavHostController? = null
    internal val navController: NavHostController get() = _navController!!

    /**
     * Built on first access only; both repositories receive the same solnobexEcomService, and
     * ViewModelProvider uses the factory only when this fragment's store holds no instance yet, so
     * an existing view model is reused.
     */
    internal val viewModel: MyMallDollarViewModel by lazy {
        val repository = MallDollarRepository(
            solnobexEcomService = hktvmallApplicatiion().solnobexEcomService,
        )

        val cashbackWithdrawalRepository = CashbackWithdrawalRepository(
            solnobexEcomService = hktvmallApplicatiion().solnobexEcomService,
        )

        val factory = MyMallDollarViewModel.Companion.Factory(
            repository = repository,
            cashbackWithdrawalRepository = cashbackWithdrawalRepository,
        )
        ViewModelProvider(this, factory)[MyMallDollarViewModel::class.java]
    }

    override fun getGAScreenName(): String {
        return "MyMallDollarFragment"
    }

    override fun onTopmost() {
        super.onTopmost()
        // Each time this fragment becomes topmost, the menu bar container is closed.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    private fun closeSelf() {
        // Removes this fragment from the container recorded in its own bundle, sliding out to the
        // right.
        val container = FragmentUtils.findFragmentBundle(this).container
        FragmentUtils.removeFromBackStack(
            this.fragmentManager,
            container,
            this,
            R.anim.slide_in_from_right, R.anim.slide_out_to_right
        )
    }

    internal fun getShouldGoToWithdrawalRecord(): String? {
        return this.arguments?.getString(KEY_WITHDRAWAL_RECORD, null)
    }

    internal fun goToProductDetails(product: OCCProduct) {
        val activity = fragmentActivity
        // If the fragment has no activity, for example after detaching, a product tap does
        // nothing.
        activity?.let {
            product.openPdpBySku(activity)
        }
    }

    internal fun openCashbackFragment() {
        // Only the class name of the returned destination is used in the check below.
        val screen = V2ComponentPageNavigation.getDestination("cashback")
        val secondTopFragment = FragmentUtils.findSecondTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER)
        // Go back instead of stacking a second cashback page when it is right below this one
        if(secondTopFragment != null && secondTopFragment.javaClass.name == screen.javaClass.name) {
            closeSelf()
            return
        }
        // Otherwise a new cashback screen is pushed onto the content container with the same
        // right-slide animations.
        FragmentUtils.registerNinja(
            this,
            FragmentUtils.transaction(
                this.fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                screen,
                true,
                true,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right
            )
        )
    }

    /**
     * Returns null without sending anything when context is null; otherwise sends the event with a
     * fixed quantity of 1 and empty strings for the other fields.
     */
    internal fun pingAddToCart(context: Context?, product: SkuRecommendationPingKafkaEvent.PingAddToCart): Unit? {
        return context?.let {
            KafkaUtils.pingAddToCart(
                context,
                product.product,
                0,
                "",
                1,
                product.itemListName,
                ""
            )
        }
    }

    /**
     * The product list and SKU string are forwarded unchanged, with index 0 and empty strings
     * filling the remaining fields.
     */
    internal fun pingItemViewList(
        context: Context?,
        skuIds: String,
        moduleName: String,
        streetName: String,
        products: List<OCCProduct>,
    ): Unit? {
        return context?.let {
            KafkaUtils.pingViewItemList(
                context,
                products,
                0,
                false,
                "",
                moduleName,
                "",
                skuIds,
                streetName,
                true,
                ""
            )
        }
    }

    /**
     * The single selected item is wrapped in a one-element list, keeping its position from
     * indexOfList.
     */
    internal fun pingSelectItem(context: Context?, product: SkuRecommendationPingKafkaEvent.PingSelectItem): Unit? {
        return context?.let {
            KafkaUtils.pingSelectItem(
                context,
                listOf(product.selectedItem),
                product.indexOfList,
                "",
                1,
                product.itemListName,
                product.moduleName,
                product.streetName,
                ""
            )
        }
    }

    /**
     * Unlike the other ping helpers this one requires a non-null context; the category is always
     * mall_dollar and the value 0.
     */
    internal fun pingGenericEvent(context: Context, eventAction: String?, eventLabel: String?, previousScreenName: String) {
        KafkaUtils.pingGenericEvent(context, "mall_dollar", eventAction, eventLabel, 0L, previousScreenName)
    }

    /**
     * The context is passed on even when null, with no check here.
     */
    internal fun pingScreenView(context: Context?, eventLabel: String?) {
        KafkaUtils.pingScreenView(context, eventLabel)
    }

    override fun onBackPress(): Boolean {
        _navController?.let {
            // Example: with two destinations stacked, the first back press pops to the first one
            // and returns true; the next finds nothing to pop and falls through to
            // super.onBackPress.
            if(navController.popBackStack()) {
                return true
            }
        }
        return super.onBackPress()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base class's returned view is discarded; only the ComposeView below is used.
        super.onCreateView(inflater, container, savedInstanceState)
        // The content gets both this ComposeView and the fragment.
        val composeView = ComposeView(context).apply {
            setContent(MyMallDollarComposeContent(this, this@MyMallDollarFragment))
        }
        return composeView
    }

    @Deprecated("Deprecated in Java")
    override fun onDestroyView() {
        // The view tree's lifecycle owner is the activity, so the composition would outlive this
        // view and recompose on a late reply with no activity: it ends with the view.
        (view as? ComposeView)?.disposeComposition()
        super.onDestroyView()
    }
}
