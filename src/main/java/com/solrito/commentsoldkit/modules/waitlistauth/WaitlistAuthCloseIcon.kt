package com.solrito.commentsoldkit.modules.waitlistauth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// Shared close icon content for the waitlist auth screen.
internal object WaitlistAuthCloseIcon {
    /**
     * A null contentDescription marks the icon as decorative for accessibility services.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
        )
    }
}
