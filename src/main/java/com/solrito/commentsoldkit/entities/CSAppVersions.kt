/*
 * Serializable holder for the android version string, which is null by default.
 */
package com.solrito.commentsoldkit.entities

import java.io.Serializable

data class CSAppVersions(val android: String? = null) : Serializable
