/*
 * Sends a "Save Shipping Info" event as JSON to trackUrl on the given OkHttpClient and does not
 * wait for or report the result. The three flags are nested under "properties" in insertion order,
 * because mapOf keeps that order and Gson follows it.
 */
package com.solrito.commentsoldkit.modules.events

import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class FreshpaintEventService(private val client: OkHttpClient, private val trackUrl: String) {
    fun saveShippingInfo(isLocalPickup: Boolean, isLocalPickupEnabled: Boolean, isSuccess: Boolean) {
        val event = mapOf("event" to "Save Shipping Info", "properties" to mapOf(
            "is_local_pickup" to isLocalPickup, "is_local_pickup_enabled" to isLocalPickupEnabled, "is_success" to isSuccess))
        val request = Request.Builder().url(trackUrl).post(RequestBody.create(MediaType.get("application/json"), Gson().toJson(event)))
        client.newCall(request.build()).enqueue(object : Callback {
            // Network failures are dropped silently, and the caller gets no result either way.
            override fun onFailure(call: Call, e: IOException) {}

            // Closing the response releases its connection back to the client's pool.
            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }
}
