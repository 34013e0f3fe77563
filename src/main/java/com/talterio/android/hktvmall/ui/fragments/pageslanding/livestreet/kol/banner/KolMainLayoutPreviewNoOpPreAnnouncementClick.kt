/*
 * Delegates (Long?, KocStreamer?) -> Unit to an empty two-argument lambda, so null for either
 * argument is accepted.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import com.talterio.android.hktvmall.bg.koc.model.KocStreamer

internal
/**
 * Empty default callback; the id and streamer, possibly null, are ignored.
 */
object KolMainLayoutPreviewNoOpPreAnnouncementClick: (Long?, KocStreamer?) -> Unit by { _, _ -> }
