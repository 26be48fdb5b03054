/*
 * Titled link; getProfileLinksFilter is true when url contains CSAppConfig.APP_POLICY_KEY.
 */
package com.solrito.commentsoldkit.entities

import java.io.Serializable

data class CSProfileLink(
    val title: String = "",
    val url: String = ""
) : Serializable {
    fun getProfileLinksFilter() = url.contains(CSAppConfig.APP_POLICY_KEY)
}
