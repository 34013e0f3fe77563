/*
 * Shows the search results for a category card or an affiliate word in a Compose layout, and
 * reports screen, view and click events through KafkaUtils. A factory method stores the card or
 * the word, plus the page code, in fields. onPostCreate passes those fields to the view model
 * factory, and the Compose content in onCreateView collects that view model's UI state and renders
 * it. A card click resolves the card's official link for the current language, pings the click,
 * then runs it as a deeplink. Scrolling opens or closes the shared menu bars, and view pings are
 * sent once per object ID.
 */
package com.talterio.android.hktvmall.ui.fragments.categorysearchresult

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.PageComponentCard
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.`object`.kafka.ItemsItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.toPageComponentsColorData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.toPageComponentsImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.toPageComponentsTextData
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.enums.PageMode
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

class CategorySearchResultFragment : LifecycleAwareHKTVInternetFragment() {

    /**
     * Set only by the affiliate-word factory method and handed to the view model factory as is.
     */
    private var affiliateWord: String? = null
    private var pageCode: String? = null
    /**
     * Set only by the card factory method. Besides feeding the view model, it decides whether a
     * screen view is pinged when the content composes.
     */
    private var mCategoryCard: PageComponentCard.VerticalCard? = null
    /**
     * Object IDs whose view event has already been sent. Nothing here clears it, so each ID is
     * reported at most once while this fragment instance lives.
     */
    val pingedBrandSearchResult = mutableSetOf<String>()
    private lateinit var categorySearchResultViewModel: CategorySearchResultViewModel

    companion object {
        private const val EVENT_CREATIVE_NAME_BRAND_LOGO = "category_card_search_brand_logo"

        /**
         * Converts each optional part of the slider card into page-component data. A null part
         * stays null rather than becoming an empty value.
         */
        fun newInstance(categoryCard: VerticalCardSliderCard, pageCode: String): CategorySearchResultFragment {
            return CategorySearchResultFragment().apply {
                this.mCategoryCard = PageComponentCard.VerticalCard(
                    categoryCard.banner?.let { imageData -> imageData.toPageComponentsImageData() },
                    categoryCard.title?.let { textData -> textData.toPageComponentsTextData() },
                    categoryCard.heading?.let { textData -> textData.toPageComponentsTextData() },
                    categoryCard.caption?.let { textData -> textData.toPageComponentsTextData() },
                    categoryCard.logos?.let { listImageData ->
                        val list: MutableList<PageComponents.ImageData> = mutableListOf()
                        // Maps logos one by one and keeps their order. For example, two logos give
                        // a two-item list, and an empty logos list gives an empty list, not null.
                        listImageData.forEach { imageData ->
                            list.add(imageData.toPageComponentsImageData())
                        }
                        return@let list
                    },
                    categoryCard.gradientColor?.toPageComponentsColorData(),
                    affiliateWord = categoryCard.affiliateWord
                )
                this.pageCode = pageCode
            }
        }

        /**
         * No card is built on this path, so the composition skips the screen-view ping.
         */
        fun newInstance(affiliateWord: String, pageCode: String): CategorySearchResultFragment {
            return CategorySearchResultFragment().apply {
                this.affiliateWord = affiliateWord
                this.pageCode = pageCode
            }
        }
    }

    /**
     * The list holds one element, so the result is just the page code. A null page code comes out
     * as the text "null", because joinToString formats null elements that way.
     */
    override fun getGAScreenName(): String {
        return buildList {
            add(pageCode)
        }.joinToString("_")
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_category_search_result, container, false)
            .also {
                // Applies the menu bar mode as soon as the layout is inflated, before any Compose
                // content runs.
                setContentMenuBar()
            }
            .apply {
                findViewById<ComposeView>(R.id.cv_main)?.apply {
                    // Dispose of the Composition when the view's LifecycleOwner is destroyed
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    // The composition reads categorySearchResultViewModel, which is lateinit.
                    // onPostCreate must have assigned it before this content first composes.
                    setContent {
                        MaterialTheme {
                            mCategoryCard?.let {
                                // Keyed on Unit, so recompositions do not send the screen view
                                // again. It is sent again only when the content re-enters
                                // composition.
                                LaunchedEffect(Unit) {
                                    KafkaUtils.pingScreenView(
                                        context,
                                        getGAScreenName()
                                    )
                                }
                            }

                            val uiState = categorySearchResultViewModel.uiState.collectAsStateWithLifecycle()

                            // Wires each layout callback to a method below. The click handler
                            // pings before it runs the deeplink, so the event is sent even if
                            // navigation takes the user away.
                            CategorySearchResultLayout(
                                uiState = uiState.value,
                                onBack = {
                                    onBack()
                                },
                                onScrollDirectionChanged = { scrollDirection -> onScrollDirectionChanged(scrollDirection = scrollDirection) },
                                onBrandSearchResultCardView = { index, data -> pingBrandSearchResultCardViewEvent(index, data) },
                                onBrandSearchResultCardClick = { index, data ->
                                    val officialLink = getOfficialLink(data)
                                    pingBrandSearchResultCardClickEvent(index, data)

                                    DeeplinkExecutor
                                        .Create(
                                            context as Activity,
                                            DeeplinkParser.Parse(officialLink)
                                        )
                                        .setAllowExternalBrowser(true)
                                        .execute()
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(colorResource(R.color.white)),
                            )
                        }
                    }
                }
            }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        val _mCategoryCard = mCategoryCard
        // Only the view model gets this fallback. getGAScreenName and the Kafka pings still use
        // the raw, possibly null, pageCode.
        val _pageCode = pageCode ?: PageMode.UNDEFINED.pageCode
        val _affiliateWord = affiliateWord

        // A ViewModelProvider scoped to this fragment returns the existing view model if one was
        // already created. The factory arguments only matter on first creation.
        val viewModelProvider = ViewModelProvider(
            owner = this,
            factory = CategorySearchResultViewModel.Companion.Factory(
                categoryCard = _mCategoryCard,
                pageCode = _pageCode,
                affiliateWord = _affiliateWord
            )
        )
        categorySearchResultViewModel = viewModelProvider[CategorySearchResultViewModel::class.java]

    }

    /**
     * Re-applies this page's menu bar mode whenever the fragment becomes the top page again, since
     * another page may have changed it.
     */
    override fun onTopmost() {
        super.onTopmost()
        setContentMenuBar()
    }

    private fun onBack() {
        FragmentUtils.backPressed(fragmentManager, this)
    }

    private fun setContentMenuBar() {
        // Switch the content menu bar to the mode used by this page
        ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.switchMode(
            105, 221, saveAreaTop
        )
    }

    /**
     * Takes the first link whose type is "official" and returns urlEn in English, otherwise urlZh.
     * With no links or no official link, the result is null.
     */
    private fun getOfficialLink(data: AlgoliaData): String? {
        return data.links?.firstOrNull { link -> link.type == "official" }
            ?.let { link ->
                if (LanguageCodeUtils.isEnglish()) {
                    link.urlEn
                } else {
                    link.urlZh
                }
            }
    }

    /**
     * Builds the promotion item shared by the view and click pings.
     */
    private fun toKafkaItemsItem(data: AlgoliaData, index: Int): ItemsItem {
        return ItemsItem().apply {
            promotionName = data.algoliaObjectID
            // creativeSlot is 1-based, so the card at index 0 is reported as slot 1.
            creativeSlot = index + 1
            // A missing reference ID or missing official link is sent as an empty string instead
            // of null.
            mabsRefId = data.mabsRefId ?: ""
            clickThroughLink = getOfficialLink(data) ?: ""
        }
    }

    /**
     * DOWN hides the menu bar and the zone switcher, and UP shows them again. Any other direction
     * leaves both as they are.
     */
    private fun onScrollDirectionChanged(scrollDirection: ScrollDirection) {
        if (scrollDirection == ScrollDirection.DOWN) {
            ContainerUtils.S_MENUBAR_CONTAINER.close()
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.closeZoneSwitcher(true)
        } else if (scrollDirection == ScrollDirection.UP) {
            ContainerUtils.S_MENUBAR_CONTAINER.open()
            ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.openZoneSwitcher(true)
        }
    }

    /**
     * Clicks are not deduplicated, so every click sends its own event.
     */
    private fun pingBrandSearchResultCardClickEvent(index: Int, data: AlgoliaData) {
        KafkaUtils.pingSelectPromotion(
            context,
            EVENT_CREATIVE_NAME_BRAND_LOGO,
            pageCode,
            listOf(toKafkaItemsItem(data, index))
        )
    }

    /**
     * A card without an object ID is never reported. For example, if a card with ID "x" is seen at
     * index 3 and again later, only the first sighting pings, so the reported slot is 4.
     */
    private fun pingBrandSearchResultCardViewEvent(index: Int, data: AlgoliaData) {
        data.algoliaObjectID?.let { algoliaObjectID ->
            if (pingedBrandSearchResult.contains(algoliaObjectID)) return

            pingedBrandSearchResult.add(algoliaObjectID)

            KafkaUtils.pingViewPromotion(
                context,
                EVENT_CREATIVE_NAME_BRAND_LOGO,
                pageCode,
                listOf(toKafkaItemsItem(data, index))
            )
        }
    }
}
