/*
 * Serializable color settings; tint is a hex string that defaults to "#000000".
 */
package com.solrito.commentsoldkit.entities

import java.io.Serializable

data class CSColors(val tint: String = "#000000") : Serializable
