package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocPostType

/**
 * The post type tabs of a user's post list, one per [KocPostType] in the same order, so a tab
 * index is also the index of its post type.
 */
enum class PostTypeTab(
    val postType: KocPostType,
    private val iconRes: Int,
    private val nameResId: Int,
) : ITab {
    /**
     * Declaration order is the tab order, since StickyState takes the entries as declared. ALL
     * passes 0 as its icon resource.
     */
    ALL(KocPostType.ALL, 0, R.string.my_page_post_tab_all),
    VIDEO(KocPostType.VIDEO, R.drawable.koc_ic_video_m_fill_full, R.string.my_page_post_tab_video);

    override fun getTabIconRes(): Int = iconRes

    override fun getTabNameResId(): Int = nameResId
}

/**
 * Tabs of the sticky post list under a user's profile.
 */
data class StickyState(
    val tabList: List<ITab> = PostTypeTab.entries,
)
