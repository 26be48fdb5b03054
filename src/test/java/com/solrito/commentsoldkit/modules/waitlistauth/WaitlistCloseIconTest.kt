/*
 * Renders WaitlistAuthCloseIcon.content off screen in a 48×48 scene. It passes when more than 20
 * of the 2,304 pixels have non-zero alpha, which is the top byte of each ARGB value.
 */
package com.solrito.commentsoldkit.modules.waitlistauth

import androidx.compose.ui.ImageComposeScene
import org.jetbrains.skia.Bitmap
import org.junit.Assert.assertTrue
import org.junit.Test

class WaitlistCloseIconTest {
    @Test
    fun closeIconIsDrawn() {
        val scene = ImageComposeScene(48, 48, content = WaitlistAuthCloseIcon.content)
        val bitmap = Bitmap.makeFromImage(scene.render())
        scene.close()
        val painted = (0 until 48).sumOf { x -> (0 until 48).count { y -> bitmap.getColor(x, y) ushr 24 != 0 } }
        assertTrue(painted > 20)
    }
}
