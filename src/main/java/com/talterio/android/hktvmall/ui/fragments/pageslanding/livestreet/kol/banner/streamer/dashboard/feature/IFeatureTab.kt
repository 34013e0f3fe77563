package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.dashboard.feature

/**
 * A tab in the feature dashboard, where each tab supplies only its title.
 */
interface IFeatureTab {
    /**
     * Non-null, so every tab must supply a title, even an empty one.
     */
    val title: String
}
