/*
 * Prints each state it waits for while driving AddressChangeViewModel with real Retrofit, OkHttp
 * and preferences objects. It stores an app config, then waits for the pickup list to load. Next
 * it fills and saves a Toronto address, and then switches to local pickup at the first listed
 * location. A step that stalls fails the run on timeout.
 */
package com.solrito.commentsoldkit

import com.google.gson.Gson
import com.solrito.commentsoldkit.api.CSService
import com.solrito.commentsoldkit.api.CSServiceManager
import com.solrito.commentsoldkit.entities.CSAppConfig
import com.solrito.commentsoldkit.modules.checkout.AddressChangeState
import com.solrito.commentsoldkit.modules.checkout.AddressChangeViewModel
import com.solrito.commentsoldkit.modules.events.FreshpaintEventService
import com.solrito.commentsoldkit.utils.CSSettingsManager
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// Walks the change-address screen against the shop at -Dshop.url
@RunWith(RobolectricTestRunner::class)
class AddressChangeExample {
    @Test
    fun run() {
        // Retrofit rejects a base URL whose path does not end in "/", and "track" is appended
        // directly for the event URL, so the property needs a trailing slash.
        val shopUrl = System.getProperty("shop.url")
        val context = RuntimeEnvironment.getApplication()
        val settings = CSSettingsManager(context)
        // MX has no CSCountry entry; only US and CA exist.
        settings.appConfig = Gson().fromJson("""{"countries": ["CA", "MX"], "colors": {"tint": "#3366FF"},
            "profile_links": [{"url": "https://x.example/app-policy"}, {"title": "Returns", "url": "https://x.example/returns"}]}""", CSAppConfig::class.java)
        val service = Retrofit.Builder().baseUrl(shopUrl).addConverterFactory(GsonConverterFactory.create()).build().create(CSService::class.java)
        val client = OkHttpClient()
        val viewModel = AddressChangeViewModel(service, CSServiceManager(), settings, FreshpaintEventService(client, shopUrl + "track"), context)
        // Blocks for up to 9 s until the first state that passes until, then prints the step name
        // with that state; if no state passes in time, withTimeout throws and ends the run.
        fun show(step: String, until: (AddressChangeState) -> Boolean) = runBlocking { withTimeout(9000) { viewModel.state.first(until) } }.also { println("\n$step: $it") }

        // Kept so that its pickup list can still be used after later state changes.
        val loaded = show("loaded") { it.localPickups.isNotEmpty() }
        viewModel.changeStreet("12 Queen St W")
        viewModel.changeCity("Toronto")
        viewModel.changeState("ON")
        viewModel.changeZip("M5H 2N2")
        viewModel.changeCountry("CA")
        viewModel.updateAddress("Ship")
        // && binds tighter than ||, so this stops on any save error, or on success once the
        // reloaded cart shows Toronto.
        show("address saved") { it.setAddressErrorState != null || it.setAddressSuccessState != null && it.cart?.city == "Toronto" }
        viewModel.changeLocalPickup(true)
        // The predicate of the first show guarantees a non-empty list, so first() cannot throw
        // here.
        viewModel.selectLocalPickupLocation(loaded.localPickups.first().location)
        viewModel.changeDeliveryMethod("Local")
        show("local pickup") { it.deliveryMethodPending == null }
        // Prints the stored profile links and the int from getTintColor in hex.
        println("\nprofile links: ${settings.appConfig.getProfileLinks(context)}\ntint: ${Integer.toHexString(viewModel.getTintColor())}")
        // Shutting down the client's dispatcher executor and waiting up to 5 s lets the enqueued
        // tracking POST finish before the test returns.
        client.dispatcher().executorService().apply { shutdown() }.awaitTermination(5, SECONDS)
    }
}
