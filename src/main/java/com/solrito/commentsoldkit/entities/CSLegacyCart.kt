/*
 * Gson model of the GET cart reply, holding the shipping address, pickup settings and locations;
 * snake_case keys map through @SerializedName, and a missing local_pickup_enabled key reads as
 * false.
 */
package com.solrito.commentsoldkit.entities

import com.google.gson.annotations.SerializedName

data class CSLegacyCart(
    @SerializedName("country_code")
    val countryCode: String?,
    val state: String?,
    val unit: String?,
    val city: String?,
    val zip: String?,
    val street: String?,
    @SerializedName("stripe_id")
    val stripeID: String?,
    @SerializedName("shipping_type")
    val shippingType: String?,
    val location: CSLocation?,
    val locations: List<CSLocation>?,
    @SerializedName("local_pickup_enabled")
    val isLocalPickupEnabled: Boolean
)
