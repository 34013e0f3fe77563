/*
 * Holds the immutable state of a live details page: a pre-announcement, a streamer, that
 * streamer's following status, a loading flag and an error message.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet

import com.talterio.android.hktvmall.bg.koc.model.KocFollowingStatus
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncement

/**
 * With no arguments it starts as loading with every other field null; the data class copy()
 * changes single fields while keeping the rest.
 */
data class LiveDetailsUiState(
    val componentId: Long? = null,
    val userUuId: String? = null,
    val preAnnouncement: PreAnnouncement? = null,
    val kocStreamer: KocStreamer? = null,
    val followingStatus: KocFollowingStatus? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
)
