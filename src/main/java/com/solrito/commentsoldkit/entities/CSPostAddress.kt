/*
 * Body for POST address; Gson writes the fields in declaration order and leaves out phone_number
 * when it is null.
 */
package com.solrito.commentsoldkit.entities

import com.google.gson.annotations.SerializedName

data class CSPostAddress(
    val address: String,
    val city: String,
    @SerializedName("country_code")
    val countryCode: String,
    val state: String,
    val postal: String,
    val apartment: String,
    @SerializedName("phone_number")
    val phoneNumber: String?
)
