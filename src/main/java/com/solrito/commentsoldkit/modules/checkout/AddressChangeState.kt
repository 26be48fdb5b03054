/*
 * Immutable snapshot of the change-address screen, which a BaseViewModel replaces through
 * setState. It holds the loaded cart, the form fields, the pickup choices and the delivery-method
 * outcome. It also has nullable marker fields, set when a load, save or cancel step starts,
 * succeeds or fails.
 */
package com.solrito.commentsoldkit.modules.checkout

import com.solrito.commentsoldkit.entities.CSLegacyCart
import com.solrito.commentsoldkit.entities.CSLocation
import com.solrito.commentsoldkit.modules.base.State

data class AddressChangeState(
    val cart: CSLegacyCart? = null,
    val countryCode: String? = null,
    val state: String? = null,
    val apartment: String? = null,
    val city: String? = null,
    val zip: String? = null,
    val postal: String? = null,
    val street: String? = null,
    val phoneNumber: String? = null,
    val clientSecret: String? = null,
    val shippingType: String? = null,
    val isLocalPickupChecked: Boolean = false,
    val localPickupSelection: CSLocation? = null,
    val localPickups: List<CSLocationListItem> = listOf(),
    val isNearbyLocationsDisplayed: Boolean = false,
    val isNearbyLocationsError: Boolean = false,
    val deliveryMethod: String? = null,
    val deliveryMethodPending: DeliveryMethodPending? = null,
    val deliveryMethodSuccess: Boolean? = null,
    val deliveryMethodFailure: Any? = null,
    val deliveryMethodError: Throwable? = null,
    val updateCountryState: UpdateCountryState? = null,
    val getAddressPendingState: GetAddressPendingState? = null,
    val getAddressErrorState: GetAddressErrorState? = null,
    val updateAddressPendingState: UpdateAddressPendingState? = null,
    val setAddressSuccessState: SetAddressSuccessState? = null,
    val setAddressErrorState: SetAddressErrorState? = null,
    val cancelAddressState: CancelAddressState? = null
) : State {
    /**
     * Only street, city, state and zip are checked; postal, countryCode and apartment may stay
     * empty. isNullOrEmpty lets " " through, while a city of "" makes this false.
     */
    val isValidEntries: Boolean
        get() = !street.isNullOrEmpty() && !city.isNullOrEmpty() && !state.isNullOrEmpty() && !zip.isNullOrEmpty()
}

// One-shot signals: a new instance each time
class DeliveryMethodPending
/**
 * These classes are plain classes and compare by identity. A fresh marker therefore makes the
 * whole state unequal to the last one, and the StateFlow emits it even when nothing else changed.
 */
class UpdateCountryState
class GetAddressPendingState
class GetAddressErrorState
class UpdateAddressPendingState
class SetAddressSuccessState
class CancelAddressState
/**
 * Carries the failure, such as an HttpException for a non-2xx save.
 */
class SetAddressErrorState(val error: Throwable)

data class CSLocationListItem(val location: CSLocation)

object CSDeliveryMethodText {
    /**
     * The same "Local" string that the tests send as the delivery method.
     */
    fun localPickup() = "Local"
}
