/*
 * Checks that an Event inside PopClipsState hands out its media list only once. After the first
 * take, a copy of the state still holds the same Event and yields null.
 */
package com.solrito.commentsoldkit.modules.popclips

import com.solrito.commentsoldkit.entities.popclips.PCMediaList
import com.solrito.commentsoldkit.utils.Event
import org.junit.Assert.*
import org.junit.Test

class PopClipsStateTest {
    @Test
    fun mediaListIsTakenOnce() {
        val mediaList = PCMediaList()
        val state = PopClipsState(mediaList = Event(mediaList))
        assertSame(mediaList, state.mediaList?.getContentIfNotHandled())
        assertNull(state.copy(isAudioMuted = true).mediaList?.getContentIfNotHandled())
    }
}
