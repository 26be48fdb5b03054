/*
 * Declares the Retrofit endpoints for the cart, the address and the delivery method, with paths
 * relative to the base URL; bodies and replies go through whatever converter the caller installs,
 * which is Gson in the tests.
 */
package com.solrito.commentsoldkit.api;

import com.solrito.commentsoldkit.entities.*;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CSService {
    @GET("cart")
    Call<CSLegacyCart> getLegacyCart();

    @GET("address")
    Call<CSAddress> getAddress();

    @POST("address")
    Call<CSStatus> setAddress(@Body CSPostAddress address);

    @POST("cart/delivery-method")
    Call<CSStatus> postDeliveryMethod(@Body CSPostDeliveryMethod deliveryMethod);
}
