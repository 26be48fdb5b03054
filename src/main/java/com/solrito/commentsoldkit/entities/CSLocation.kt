/*
 * Pickup location identified only by its JSON "id", which is kept in iD.
 */
package com.solrito.commentsoldkit.entities

import com.google.gson.annotations.SerializedName

data class CSLocation(@SerializedName("id") val iD: Int)
