/*
 * Body for POST cart/delivery-method; a null locationId is left out of the JSON.
 */
package com.solrito.commentsoldkit.entities

import com.google.gson.annotations.SerializedName

data class CSPostDeliveryMethod(
    val method: String,
    @SerializedName("location_id")
    val locationId: Int?
)
