/*
 * Holds the pop clips screen state as an immutable State value, with media and search results
 * wrapped in Event and the other fields kept as plain nullable values.
 */
package com.solrito.commentsoldkit.modules.popclips

import com.solrito.commentsoldkit.entities.CSFeedProduct
import com.solrito.commentsoldkit.entities.CSSearchResult
import com.solrito.commentsoldkit.entities.popclips.PCMediaList
import com.solrito.commentsoldkit.modules.base.State
import com.solrito.commentsoldkit.utils.Event

/**
 * Every field is nullable, and only isAudioMuted defaults to a non-null value, false, so a default
 * instance reports unmuted audio with nothing else set.
 */
data class PopClipsState(
    val mediaList: Event<PCMediaList>? = null,
    val products: Event<CSSearchResult>? = null,
    val isAudioMuted: Boolean? = false,
    val currentSelectedPosition: Int? = null,
    val isEmptyStateVisible: Boolean? = null,
    val productFeedData: List<CSFeedProduct>? = null
) : State
