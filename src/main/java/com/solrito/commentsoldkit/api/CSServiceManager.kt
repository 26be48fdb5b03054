/*
 * Runs a Retrofit call asynchronously and reports its outcome through exactly one CSCallback
 * method: onSuccess with a non-null body, or onError for both HTTP errors and transport failures.
 */
package com.solrito.commentsoldkit.api

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class CSServiceManager {
    // showLoading is the caller's loading-indicator flag; the kit shows none
    fun <T> makeRequest(showLoading: Boolean, call: Call<T>, callback: CSCallback<T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                // A 2xx reply with no body, such as a 204, also goes to onError as an
                // HttpException, so onSuccess never receives null; callers read codes such as 422
                // through HttpException.code().
                if (response.isSuccessful && body != null) callback.onSuccess(body) else callback.onError(HttpException(response))
            }

            override fun onFailure(call: Call<T>, t: Throwable) = callback.onError(t)
        })
    }
}
