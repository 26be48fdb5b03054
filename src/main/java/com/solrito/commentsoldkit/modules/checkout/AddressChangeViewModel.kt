/*
 * Backs a checkout screen where the shopper edits a shipping address or picks a delivery method.
 * Creation starts two requests, for the saved address and for the legacy cart. When the cart
 * arrives, its address fields fill the state and its locations are then turned into the local
 * pickup list. Delivery method and address saves each set a pending marker, call the service,
 * record a shipping analytics event and replace the pending marker with success, failure or error
 * fields. All changes go through setState copies, and getCurrentState reads the latest copy.
 */
package com.solrito.commentsoldkit.modules.checkout

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.viewModelScope
import com.solrito.commentsoldkit.api.CSCallback
import com.solrito.commentsoldkit.api.CSService
import com.solrito.commentsoldkit.api.CSServiceManager
import com.solrito.commentsoldkit.entities.CSAddress
import com.solrito.commentsoldkit.entities.CSLegacyCart
import com.solrito.commentsoldkit.entities.CSLocation
import com.solrito.commentsoldkit.entities.CSPostAddress
import com.solrito.commentsoldkit.entities.CSPostDeliveryMethod
import com.solrito.commentsoldkit.entities.CSStatus
import com.solrito.commentsoldkit.modules.base.BaseViewModel
import com.solrito.commentsoldkit.modules.events.FreshpaintEventService
import com.solrito.commentsoldkit.utils.CSSettingsManager
import javax.inject.Inject
import kotlinx.coroutines.launch

class AddressChangeViewModel @Inject constructor(
    private val service: CSService,
    private val serviceManager: CSServiceManager,
    private val settingsManager: CSSettingsManager,
    private val freshpaintService: FreshpaintEventService,
    application: Application):
    BaseViewModel<AddressChangeState>(AddressChangeState(), application)
{
    /**
     * Both requests run independently and fill the same street, city, countryCode, state and
     * postal fields, so whichever callback runs later decides those values.
     */
    init {
        loadUserAddress()
        getCart()
    }

    private fun getCart() {
        serviceManager.makeRequest(false, service.legacyCart, object : CSCallback<CSLegacyCart> {
            override fun onSuccess(obj: CSLegacyCart?) {
                // The cart's zip fills both zip and postal, and its location becomes the current
                // pickup selection. On error the state is left as it was and no pickup list is
                // built.
                setState {
                    copy(cart = obj,
                        countryCode = obj?.countryCode,
                        state = obj?.state,
                        apartment = obj?.unit,
                        city = obj?.city,
                        zip = obj?.zip,
                        postal = obj?.zip,
                        street = obj?.street,
                        clientSecret = obj?.stripeID,
                        shippingType = obj?.shippingType,
                        localPickupSelection = obj?.location) }
                // getLocalPickupAddresses reads the cart from current state, so it is called only
                // after the cart has been stored.
                getLocalPickupAddresses()
            }

            override fun onError(ex: Throwable?) {}
        })
    }

    /**
     * A supported country list of one entry gives false, and updateAddress then sends "US" instead
     * of the entered country.
     */
    fun shouldShowCountries() = settingsManager.appConfig.getSupportedCountries().size > 1

    /**
     * Checking local pickup also sets the delivery method text and clears any outcome from an
     * earlier delivery method request. Unchecking keeps those fields but, in a second update,
     * drops the pickup selection.
     */
    fun changeLocalPickup(value: Boolean) {
        setState {
            if (value)
                copy(isLocalPickupChecked = value, deliveryMethod = CSDeliveryMethodText.localPickup(),
                    deliveryMethodPending = null, deliveryMethodSuccess = null, deliveryMethodFailure = null,
                    deliveryMethodError = null)
            else
                copy(isLocalPickupChecked = value)
        }
        if (!value) {
            // Turning local pickup off drops the chosen pickup location
            setState { copy(localPickupSelection = null) }
        }
    }

    fun selectLocalPickupLocation(location: CSLocation?) {
        setState { copy(localPickupSelection = location) }
    }

    /**
     * The request carries the selected pickup location's iD, or null when none is selected. A
     * successful status sets deliveryMethodSuccess, an unsuccessful status sets
     * deliveryMethodFailure and a thrown error is stored in deliveryMethodError. Every path clears
     * the pending marker and records the analytics event.
     */
    fun changeDeliveryMethod(method: String) {
        setState { copy(deliveryMethodPending = DeliveryMethodPending()) }
        serviceManager.makeRequest(true, service.postDeliveryMethod(CSPostDeliveryMethod(method, getCurrentState().localPickupSelection?.iD)), object : CSCallback<CSStatus> {
            override fun onSuccess(status: CSStatus) {
                if (status.isSuccessful) {
                    saveShippingInfoFreshPaint(method, true)
                    setState { copy(deliveryMethodPending = null, deliveryMethodSuccess = true,  deliveryMethodFailure = null, deliveryMethodError = null) }
                } else {
                    saveShippingInfoFreshPaint(method, false)
                    setState { copy(deliveryMethodPending = null, deliveryMethodSuccess = null,  deliveryMethodFailure = this@AddressChangeViewModel, deliveryMethodError = null) }
                }
            }

            override fun onError(t: Throwable) {
                saveShippingInfoFreshPaint(method, false)
                setState { copy(deliveryMethodPending = null, deliveryMethodSuccess = null,  deliveryMethodFailure = null, deliveryMethodError = t) }
            }
        })
    }


    fun changeStreet(value: String) { setState { copy(street = value) } }
    fun changeApartment(value: String) { setState { copy(apartment = value) } }
    fun changeCity(value: String) { setState { copy(city = value) } }
    fun changeCountry(value: String) { setState { copy(countryCode = value) } }
    fun changeState(value: String) { setState { copy(state = value) } }
    fun changeZip(value: String) { setState { copy(zip = value) } }

    /**
     * The new code is not stored here. For example, with countryCode "US", passing "CA" sets a
     * fresh UpdateCountryState, while passing "US" changes nothing.
     */
    fun updateCountry(newCountryCode: String) {
        if (newCountryCode != getCurrentState().countryCode) {
            setState { copy(updateCountryState = UpdateCountryState()) }
        }
    }


    /**
     * On success, the address's address field becomes street. A failure only sets the error marker
     * and keeps any fields already filled from the cart.
     */
    private fun loadUserAddress() {
        setState { copy(getAddressPendingState = GetAddressPendingState()) }
        viewModelScope.launch {
            serviceManager.makeRequest(true, service.address, object : CSCallback<CSAddress> {
                override fun onSuccess(obj: CSAddress) {
                    setState { copy(postal = obj.postal, city = obj.city, street = obj.address, countryCode = obj.countryCode, state = obj.state) }
                }

                override fun onError(t: Throwable) {
                    setState { copy(getAddressErrorState = GetAddressErrorState()) }
                }
            })
        }
    }

    /**
     * Without a cart nothing changes. A cart with null locations gives an empty list flagged as an
     * error, and otherwise each location is wrapped in a list item.
     */
    private fun getLocalPickupAddresses() {
        getCurrentState().cart?.let { cart ->
            if (cart.locations != null) {
                setState {
                    copy(
                        localPickups = cart.locations.map { CSLocationListItem(it) },
                        isNearbyLocationsDisplayed = true,
                        isNearbyLocationsError = false
                    )
                }
            } else {
                setState { copy(localPickups = listOf(), isNearbyLocationsDisplayed = true, isNearbyLocationsError = true) }
            }
        }
    }

    /**
     * The pending marker is set before validation. Street, city, state and zip are asserted
     * non-null, so isValidEntries must pass only when they are filled. A missing apartment is sent
     * as an empty string.
     */
    fun updateAddress(method: String) {
        setState { copy(updateAddressPendingState = UpdateAddressPendingState()) }
        if(getCurrentState().isValidEntries) {
            val postAddress = CSPostAddress(
                address = getCurrentState().street!!,
                city = getCurrentState().city!!,
                // Without a country picker the address is always sent as US
                countryCode = if (shouldShowCountries()) getCurrentState().countryCode!! else "US",
                state = getCurrentState().state!!,
                postal = getCurrentState().zip!!,
                apartment = getCurrentState().apartment ?: "",
                phoneNumber = getCurrentState().phoneNumber
            )
            viewModelScope.launch {
                serviceManager.makeRequest(true, service.setAddress(postAddress), object : CSCallback<CSStatus> {
                    override fun onSuccess(obj: CSStatus) {
                        saveShippingInfoFreshPaint(method, true)
                        setState { copy(setAddressSuccessState = SetAddressSuccessState(), cancelAddressState = CancelAddressState(), setAddressErrorState = null ) }
                        // Reloading the cart refreshes the address fields and the pickup list from
                        // the server after a save.
                        getCart()
                    }

                    override fun onError(t: Throwable) {
                        saveShippingInfoFreshPaint(method, false)
                        setState { copy(setAddressErrorState = SetAddressErrorState(t), setAddressSuccessState = null, cancelAddressState = null ) }
                    }
                })
            }
        }
    }

    /**
     * The first flag is true only when the method equals the local pickup text. No event is
     * recorded while the cart is null.
     */
    private fun saveShippingInfoFreshPaint(method: String?, isSuccess: Boolean){

        getCurrentState().cart?.let { cart ->
            freshpaintService.saveShippingInfo(method == CSDeliveryMethodText.localPickup(),
                cart.isLocalPickupEnabled, isSuccess)
        }
    }
    /**
     * Color.parseColor throws IllegalArgumentException when the configured tint string cannot be
     * parsed.
     */
    fun getTintColor(): Int = Color.parseColor(settingsManager.appConfig.colors.tint)
}
