/*
 * Shows the detail page for one mall dollar credit. newIns stores the DetailBox in a field and in
 * the arguments. onViewCreated restores it from the arguments when the field is empty, sets up the
 * toolbar and list, and passes the box to updateDetail. updateDetail decides which sections
 * MallDollarDetailAdapter shows. Adapter rows report taps through onItemEvent, which opens a web
 * view fragment in the overlay container.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.binding.CreditV2DetailBinding
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

class MallDollarDetailFragment : ComposeEdgeToEdgeFragment() {

    /**
     * Backing reference for the view binding, non-null only between onCreateView and
     * onDestroyView; the binding getter below throws outside that window.
     */
    private var _binding: CreditV2DetailBinding? = null
    private val binding: CreditV2DetailBinding
        get() = _binding!!

    private var detailBox: MallDollarViewType.DetailBox? = null

    /**
     * Created on first access, so it captures whatever detailBox holds at that moment; detailBox
     * is set through newIns, or read back from the arguments, before the view is built.
     */
    private val detailAdapter: MallDollarDetailAdapter by lazy {
        MallDollarDetailAdapter(onItemEvent, detailBox)
    }

    /**
     * Kotlin initialises properties in declaration order, so this lambda is not yet set when
     * detailAdapter's declaration is reached; the lazy delegate defers adapter creation until
     * onViewCreated, by which point this field holds the lambda.
     */
    private val onItemEvent: (MallDollarDetailItemAction) -> Unit = {
        when (it) {
            is MallDollarDetailItemAction.OnWebViewOpen -> openWebViewPage(it.param)
        }
    }

    /**
     * Builds a general-mode UniversalWebViewFragment from the row's URL, toolbar title and screen
     * name, and adds it to the overlay container with slide-in and slide-out animations. The
     * transaction is then registered against this fragment.
     */
    private fun openWebViewPage(param: WebViewParam) {
        val fragment = UniversalWebViewFragment(
            UniversalWebViewFragment.MODE_GENERAL,
            param.targetUrl,
            param.toolBarTitle,
            param.gaScreenName
        )
        val ts = FragmentUtils.transaction(
            fragmentActivity.fragmentManager,
            ContainerUtils.S_NINJAOVERLAY_CONTAINER,
            ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
            fragment,
            true,
            true,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
        FragmentUtils.registerNinja(this, ts)
    }

    companion object {
        private const val ARG_DETAIL_BOX = "arg_detail_box"

        /**
         * The detail box is also kept in the arguments, so a fragment the system recreates reads
         * it back in onViewCreated.
         */
        fun newIns(data: MallDollarViewType.DetailBox) : MallDollarDetailFragment {
            val fragment = MallDollarDetailFragment()
            fragment.detailBox = data
            fragment.arguments = Bundle().apply { putSerializable(ARG_DETAIL_BOX, data) }
            return fragment
        }
    }

    override fun getGAScreenName(): String {
        return ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        inflater?.let{
            _binding = CreditV2DetailBinding.inflate(it, container, false)
            binding.root.apply{
                // Captures the layout's own bottom padding once, so each insets dispatch adds to
                // the original value instead of stacking on the last result; with 16px padding and
                // a 48px navigation bar the padding becomes 64px, and when a keyboard with an
                // 800px bottom inset opens the combined mask takes the larger inset, giving 816px.
                val bottomPadding = paddingBottom
                ViewCompat.setOnApplyWindowInsetsListener(binding.root){ view, insets ->
                    view.updatePadding(
                        bottom = bottomPadding + insets.getInsets(
                            WindowInsetsCompat.Type.systemBars()
                                    or WindowInsetsCompat.Type.ime()
                        ).bottom.coerceAtLeast(0)
                    )
                    // Insets are returned unconsumed, so child views still receive them.
                    insets
                }
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on; any later binding access throws.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Each time this fragment becomes the topmost one, the menu bar container is closed.
     */
    override fun onTopmost() {
        super.onTopmost()
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A box set by newIns takes priority; after the system recreates the fragment the field is
        // null, so the box is read from the arguments. A missing or wrongly typed entry leaves it
        // null and the list stays empty.
        detailBox = detailBox ?: arguments?.getSerializable(ARG_DETAIL_BOX) as? MallDollarViewType.DetailBox

        binding.cvSettingLayoutTopAppBar.title = getSafeString(R.string.my_mall_dollar_page_detail_title)
        binding.cvSettingLayoutTopAppBar.hktvFragment = this

        with(binding.rvContent) {
            // Item animations are disabled, so submitList updates appear without change
            // animations.
            itemAnimator = null
            addItemDecoration(DetailItemDecoration())
            adapter = detailAdapter
        }

        detailBox?.let { updateDetail(detailBox = it) }
    }


    /**
     * Builds the section order and hands it to the adapter; for example a CashBack box with an
     * Entitled status yields Profile, QnA, Attr, while a MallLevel box yields only Profile, Attr.
     * Entitled is matched by type and Invalid by equality with its singleton.
     */
    private fun updateDetail(detailBox: MallDollarViewType.DetailBox) {
        val isCashBack = detailBox.creditType == CreditType.CashBack.INSTANCE
        val hasStatus = when (detailBox.status) {
            is CreditStatus.Entitled, CreditStatus.Invalid.INSTANCE -> true
            else -> false
        }
        val viewTypes = mutableListOf<MallDollarDetailViewType>().apply {
            add(MallDollarDetailViewType.Profile.INSTANCE)

            // Q&A is only shown for cash back credits that are entitled or invalid
            if (isCashBack && hasStatus) {
                add(MallDollarDetailViewType.QnA.INSTANCE)
            }
            add(MallDollarDetailViewType.Attr.INSTANCE)
        }

        detailAdapter.submitList(viewTypes)
    }
}
