/*
 * Gson model of the GET address reply; every field may be absent, and the country_code key maps to
 * countryCode.
 */
package com.solrito.commentsoldkit.entities

import com.google.gson.annotations.SerializedName

data class CSAddress(
    val address: String?,
    val city: String?,
    val state: String?,
    val postal: String?,
    @SerializedName("country_code")
    val countryCode: String?
)
