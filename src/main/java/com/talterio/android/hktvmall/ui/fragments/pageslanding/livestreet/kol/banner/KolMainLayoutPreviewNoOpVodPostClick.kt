/*
 * Delegates (KocVodPostContent.ReRun, String) -> Unit to an empty two-argument lambda that ignores
 * both values.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent

internal
/**
 * Empty default callback; the rerun content and string are ignored.
 */
object KolMainLayoutPreviewNoOpVodPostClick: (KocVodPostContent.ReRun, String) -> Unit by { _, _ -> }
