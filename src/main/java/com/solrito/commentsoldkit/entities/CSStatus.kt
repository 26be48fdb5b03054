/*
 * Reply to the POST calls; a missing "success" key reads as false.
 */
package com.solrito.commentsoldkit.entities

import com.google.gson.annotations.SerializedName

data class CSStatus(@SerializedName("success") val isSuccessful: Boolean)
