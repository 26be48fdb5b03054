/*
 * Drives AddressChangeViewModel against a MockWebServer and waits on the StateFlow for expected
 * states. The tests switch the server's replies through plain fields. GET address and GET cart are
 * answered from street and the code fields. Every other request is recorded as path plus body,
 * both the form POSTs and the tracking POST. Each test starts from loaded(), where the address
 * reply is a 404, so the form is expected to be filled from the cart.
 */
package com.solrito.commentsoldkit.modules.checkout

import android.graphics.Color
import com.solrito.commentsoldkit.api.CSService
import com.solrito.commentsoldkit.api.CSServiceManager
import com.solrito.commentsoldkit.entities.CSAppConfig
import com.solrito.commentsoldkit.entities.CSColors
import com.solrito.commentsoldkit.entities.CSLocation
import com.solrito.commentsoldkit.modules.events.FreshpaintEventService
import com.solrito.commentsoldkit.utils.CSSettingsManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class AddressChangeViewModelTest {
    /**
     * Polled in arrival order: in the save test the address POST is expected before the tracking
     * POST.
     */
    private val posts = LinkedBlockingQueue<String>()
    private var street = "1 Main St"
    /**
     * 404 by default, so loaded() can wait for getAddressErrorState; the first test later sets it
     * to 200.
     */
    private var addressCode = 404
    private var cartCode = 200
    private var postCode = 200
    private var success = true
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Keys join method and path, for example "GET" and "/cart" give "GET/cart". The fields
            // are read when each reply is built, so changing street or a code affects the next
            // request.
            override fun dispatch(request: RecordedRequest) = when (request.method + request.path) {
                "GET/address" -> MockResponse().setResponseCode(addressCode).setBody("""{"address": "$street", "postal": "78701"}""")
                "GET/cart" -> MockResponse().setResponseCode(cartCode).setBody("""{"street": "$street", "city": "Austin", "state": "TX",
                    "zip": "78701", "country_code": "US", "local_pickup_enabled": true, "locations": [{"id": 7}, {"id": 9}]}""")
                else -> MockResponse().setResponseCode(postCode).setBody("""{"success": $success}""").also { posts.add(request.path + request.body.readUtf8()) }
            }
        }
    }

    private fun viewModel(): AddressChangeViewModel {
        val context = RuntimeEnvironment.getApplication()
        // Written before the view model is built, so the view model reads a "#FF0000" tint and
        // countries ["CA"] from the same preferences.
        CSSettingsManager(context).appConfig = CSAppConfig(colors = CSColors("#FF0000"), countries = listOf("CA"))
        val retrofit = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
        return AddressChangeViewModel(retrofit.create(CSService::class.java), CSServiceManager(), CSSettingsManager(context),
            FreshpaintEventService(OkHttpClient(), server.url("/track").toString()), context)
    }

    /**
     * first(until) returns at once if the current state already matches; otherwise it waits up to
     * 5 s and then throws a timeout.
     */
    private fun AddressChangeViewModel.await(until: (AddressChangeState) -> Boolean) = runBlocking { withTimeout(5000) { state.first(until) } }

    /**
     * Both conditions must hold, so both the cart reply and the failing address reply have landed
     * before a test acts.
     */
    private fun loaded() = viewModel().apply { await { it.localPickups.isNotEmpty() && it.getAddressErrorState != null } }

    @Test
    fun loadsAddressCartAndPickupLocations() {
        val state = loaded().apply { assertEquals(Color.RED, getTintColor()) }.getCurrentState()
        assertEquals(listOf(7, 9), state.localPickups.map { it.location.iD })
        // Street, zip and country are expected from the cart, because the address reply failed.
        assertEquals(listOf("1 Main St", "78701", "US"), listOf(state.street, state.zip, state.countryCode))
        addressCode = 200
        cartCode = 500
        // With the address reply at 200 and the cart reply at 500, only the address can fill the
        // form, so postal "78701" must come from it.
        assertEquals("78701", viewModel().await { it.street != null }.postal)
    }

    @Test
    fun onlyCompleteFormIsSavedThenCartReloaded() {
        val viewModel = loaded()
        // With city emptied, isValidEntries is false, so the next updateAddress is expected to
        // send nothing. Otherwise the first polled POST below would not be the "2 King St" one.
        viewModel.changeCity("")
        viewModel.updateAddress("Ship")
        viewModel.changeCity("Toronto")
        viewModel.changeStreet("2 King St")
        viewModel.changeCountry("CA")
        // The cart reply now carries the new street, so waiting for cart.street shows that the
        // cart was reloaded after saving.
        street = "2 King St"
        viewModel.updateAddress("Ship")
        viewModel.await { it.setAddressSuccessState != null && it.cart?.street == "2 King St" }
        // Gson writes CSPostAddress in field order, so the body starts with address, city and
        // country_code.
        assertTrue(posts.poll(5, SECONDS).startsWith("""/address{"address":"2 King St","city":"Toronto","country_code":"CA""""))
        // The tracking event comes next: no local pickup chosen, pickup enabled by the cart, and a
        // successful save.
        assertTrue(posts.poll(5, SECONDS).contains(""""is_local_pickup":false,"is_local_pickup_enabled":true,"is_success":true"""))
        // A non-2xx save reaches the state as an HttpException carrying 422.
        postCode = 422
        viewModel.updateAddress("Ship")
        assertEquals(422, (viewModel.await { it.setAddressErrorState != null }.setAddressErrorState!!.error as HttpException).code())
    }

    @Test
    fun deliveryMethodSucceedsFailsOrErrs() {
        val viewModel = loaded()
        viewModel.changeLocalPickup(true)
        viewModel.selectLocalPickupLocation(CSLocation(9))
        viewModel.changeDeliveryMethod(CSDeliveryMethodText.localPickup())
        viewModel.await { it.deliveryMethodSuccess == true }
        // "Local" and the selected location 9 make up the body.
        assertEquals("""/cart/delivery-method{"method":"Local","location_id":9}""", posts.poll(5, SECONDS))
        // HTTP 200 with "success": false counts as a failure, not an error; the test expects the
        // view model itself in deliveryMethodFailure.
        success = false
        viewModel.changeDeliveryMethod("Local")
        assertEquals(viewModel, viewModel.await { it.deliveryMethodFailure != null }.deliveryMethodFailure)
        // A 500 becomes deliveryMethodError through the HttpException from CSServiceManager.
        postCode = 500
        viewModel.changeDeliveryMethod("Local")
        assertTrue(viewModel.await { it.deliveryMethodError != null }.deliveryMethodError is HttpException)
    }
}
