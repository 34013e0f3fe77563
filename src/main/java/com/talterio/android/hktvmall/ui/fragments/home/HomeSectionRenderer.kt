/*
 * Chooses how one home section is drawn: a loading placeholder, an error view, or, once loaded,
 * the renderer matching the content type. The sub-renderers are constructor parameters with
 * defaults, so one instance carries a full set and a caller can replace any of them. The class
 * holds no state beyond these renderers.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard

/** Draws one home section by its load status and, once loaded, by the kind of its content. */
internal class HomeSectionRenderer(
    private val loadingRenderer: HomeSectionLoadingRenderer = HomeSectionLoadingRenderer(),
    private val errorRenderer: HomeSectionErrorRenderer = HomeSectionErrorRenderer(),
    private val landingShortcutsRenderer: LandingShortcutsRenderer = LandingShortcutsRenderer(),
    private val otherShortcutsRenderer: OtherShortcutsRenderer = OtherShortcutsRenderer(),
    private val promotionShortcutsRenderer: PromotionShortcutsRenderer = PromotionShortcutsRenderer(),
    private val personalizeCardSliderRenderer: PersonalizeCardSliderRenderer = PersonalizeCardSliderRenderer(),
    private val imageSliderRenderer: ImageSliderRenderer = ImageSliderRenderer(),
) {
    /**
     * Every callback is accepted on every call, but each branch forwards only the ones its
     * renderer takes. For example, onLastCompletelyVisibleIndexChanged reaches only the card
     * slider. Promotion items go through filterNotNull first, so nulls are dropped and an all-null
     * list reaches its renderer empty.
     */
    @Composable
    fun Render(
        section: HomeSectionState,
        onLandingShortcutClick: (HomeSectionContent.LandingItem) -> Unit,
        onPromoShortcutClick: (ImageComponent) -> Unit,
        onOtherShortcutClick: (OtherShortcutItem) -> Unit,
        onImageBannerClick: (Int, ImageData) -> Unit,
        onImageBannerView: (Int, ImageData) -> Unit,
        onImageBannerEnlargeClick: (Int, List<ImageData>) -> Unit,
        onCardClick: (PersonalizedCard, Int) -> Unit,
        onCardAppear: (PersonalizedCard, Int) -> Unit,
        onLastCompletelyVisibleIndexChanged: (Int) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // Binding status here, and content in the inner when, lets each branch read smart-cast
        // fields such as status.error and status.data without extra casts.
        when (val status = section.status) {
            // The loading renderer receives only the section key, since no content exists yet.
            LoadStatus.Loading -> loadingRenderer.Render(section.key, modifier)
            is LoadStatus.Error -> errorRenderer.Render(status.error, modifier)
            is LoadStatus.Success -> when (val content = status.data) {
                is HomeSectionContent.LandingShortcuts ->
                    landingShortcutsRenderer.Render(content.items, onLandingShortcutClick, modifier)
                is HomeSectionContent.OtherShortcuts ->
                    otherShortcutsRenderer.Render(content.items, onOtherShortcutClick, modifier)
                is HomeSectionContent.PromotionShortcuts ->
                    promotionShortcutsRenderer.Render(content.items.filterNotNull(), onPromoShortcutClick, modifier)
                is HomeSectionContent.PersonalCardSlider ->
                    personalizeCardSliderRenderer.Render(
                        content.items, onCardClick, onCardAppear, onLastCompletelyVisibleIndexChanged, modifier,
                    )
                is HomeSectionContent.ImageSlider ->
                    imageSliderRenderer.Render(
                        content.items, onImageBannerClick, onImageBannerView, onImageBannerEnlargeClick, modifier,
                    )
            }
        }
    }
}
