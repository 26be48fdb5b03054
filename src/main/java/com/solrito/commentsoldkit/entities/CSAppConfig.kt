/*
 * Holds the shop app's remote configuration, with each constructor field mapped from a JSON key by
 * Gson's SerializedName annotation and given a Kotlin default. A few accessors turn raw fields
 * into ready-to-use values. These include whether Square is available, a country set that always
 * contains US, the Android minimum version and its validity, and the profile links with an app
 * privacy policy link placed first.
 */
package com.solrito.commentsoldkit.entities

import android.content.Context
import com.solrito.commentsoldkit.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CSAppConfig(
    @SerializedName("autoplay_stl_videos")
    val isAutoplaySTLVideos: Boolean = false,
    @SerializedName("autoplay_fit_videos")
    val isAutoplayFitVideos: Boolean = false,
    @SerializedName("cart_expiration_warning_enabled")
    val isCartExpirationWarningEnabled: Boolean = false,
    @SerializedName("colors")
    val colors: CSColors = CSColors(),
    @SerializedName("facebook_advertiser_tracking_enabled")
    val isFacebookAdvertiserTrackingEnabled: Boolean? = false,
    @SerializedName("facebook_app_id")
    val facebookAppId: String? = null,
    @SerializedName("favorites_enabled")
    val isFavoritesEnabled: Boolean = false,
    @SerializedName("feature_flags")
    val featureFlags: CSFeatureFlagData? = null,
    @SerializedName("guest_checkout_enabled")
    val isGuestCheckoutEnabled: Boolean? = true,
    @SerializedName("hide_shop_tab")
    val hideShopTab: Boolean? = true,
    @SerializedName("images")
    val images: CSImages = CSImages(),
    @SerializedName("intercom_app_id")
    val intercomAppId: String? = "",
    @SerializedName("intercom_enabled")
    val isIntercomEnabled: Boolean = false,
    @SerializedName("intercom_key_android")
    val intercomKeyAndroid: String? = null,
    @SerializedName("klarna_enabled")
    val isKlarnaEnabled: Boolean = false,
    @SerializedName("klaviyo_enabled")
    val isKlaviyoEnabled: Boolean = false,
    @SerializedName("live_enabled")
    val isLiveEnabled: Boolean = true,
    @SerializedName("onboarding_screen_type")
    val onboardingScreen: CSOnboardingScreenType = CSOnboardingScreenType.FULL_HEIGHT,
    @SerializedName("order_notes_enabled")
    val isOrderNotesEnabled: Boolean = true,
    @SerializedName("payment_provider")
    val paymentProvider: String = "",
    @SerializedName("paypal_enabled")
    val isPaypalEnabled: Boolean = false,
    @SerializedName("pip_enabled")
    val isPipEnabled: Boolean = false,
    @SerializedName("profile_links")
    private val profileLinks: List<CSProfileLink>? = listOf(),
    @SerializedName("pusherCluster")
    val pusherCluster: String = "",
    @SerializedName("pusherKey")
    val pusherKey: String = "",
    @SerializedName("session_timeout")
    val attributionInterval: Int = 60 * 4 * 60,
    @SerializedName("sezzle_enabled")
    val isSezzleEnabled: Boolean = false,
    @SerializedName("square_application_id")
    val squareAppId: String? = "",
    @SerializedName("stripe_enabled")
    val isStripeEnabled: Boolean = false,
    @SerializedName("stripe_key")
    val stripeKey: String = "",
    @SerializedName("waitlist_auth_enabled")
    val isWaitlistAuthEnabled: Boolean = false,
    @SerializedName("waitlist_auth_w_coupon")
    val isWaitlistAuthWCoupon: Boolean = false,
    @SerializedName("minimum_app_versions")
    val minimumVersion: CSAppVersions? = null,
    @SerializedName("require_phone_number_enabled")
    val isRequirePhoneNumberEnabled: Boolean = false,
    private val countries: List<String>? = listOf(),
    @SerializedName("pdp_clip_launch_delay")
    val pdpClipLaunchDelay: Long = 3000L,
    @SerializedName("pdp_clip_navigation_enabled")
    val isPdpClipNavigationEnabled: Boolean = true,
    @SerializedName("pdp_clip_auto_volume_enabled")
    val isPdpClipAutoVolumeEnabled: Boolean = true,
    @SerializedName("media_gallery_api_url")
    val mediaGalleryApiUrl: String? = null,
    @SerializedName("media_gallery_file_category")
    val mediaGalleryFileCategory: String? = null,
    @SerializedName("media_gallery_shop_id")
    val mediaGalleryShopId: String? = null,
    @SerializedName("media_gallery_placeholder_url")
    val mediaGalleryPlaceholderUrl: String? = null
) : Serializable {
    // Filled only by deserialization; not part of equals/hashCode/copy
    @SerializedName("stripe_custom_connect_enabled")
    var isStripeCustomConnectEnabled: Boolean = false
        // The private setter means callers can read the flag but not change it after the object is
        // built.
        private set

    // True only for a non-null, non-empty id that is not the literal text "null". For example, the
    // default "" gives false, "null" gives false and "abc" gives true.
    val isSquareEnabled: Boolean
        get() = squareAppId != null && squareAppId != "null" && squareAppId.isNotEmpty()

    // Converts the raw country names into CSCountry values, seeded with US. A null list yields
    // just {US}, and duplicate names collapse into one entry.
    fun getSupportedCountries(): Set<CSCountry> {
        // mutableSetOf keeps insertion order, so US stays first when the set is iterated.
        val set = mutableSetOf(CSCountry.US)

        countries?.forEach {
            // valueOf needs an exact, case-sensitive enum name, and it throws on anything else.
            // The empty catch skips such entries, so ["CA", "ca", "US"] gives {US, CA} if CA is a
            // CSCountry constant.
            try {
                set.add(CSCountry.valueOf(it))
            } catch (e: Exception) {}
        }

        return set
    }

    // Null when either the versions object or its android value is absent.
    fun getAndroidMinVersion(): String? {
        return minimumVersion?.android
    }

    // True only when an Android minimum version is present and not an empty string.
    fun isVersionFieldsValid(): Boolean {
        return minimumVersion != null && !getAndroidMinVersion().isNullOrEmpty()
    }

    // Builds the profile link list on each call from the server list plus one fixed privacy policy
    // link. With a null or empty server list, the result holds only that policy link.
    fun getProfileLinks(context: Context): List<CSProfileLink> {
        // Working on a new list keeps removeIf from touching the stored profileLinks.
        val output = mutableListOf<CSProfileLink>()
        profileLinks?.let {
            output.addAll(it)
        }
        // Drops every link whose getProfileLinksFilter returns true.
        output.removeIf { it.getProfileLinksFilter() }
        // The policy link is added after filtering, so the filter cannot remove it and it is
        // always at index 0. Its URL is the base URL with the shop_api_name string resource
        // appended.
        output.add(0, CSProfileLink(APP_PRIVACY_POLICY_TITLE, APP_PRIVACY_POLICY_URL + context.getString(R.string.shop_api_name)))
        // toList returns a copy, so callers cannot change the working list.
        return output.toList()
    }

    companion object {
        const val APP_POLICY_KEY = "app-policy"
        const val APP_PRIVACY_POLICY_TITLE = "App Privacy Policy"
        /**
         * This is a base URL, completed by appending the shop name in getProfileLinks.
         */
        const val APP_PRIVACY_POLICY_URL = "https://app-policies.example/"
    }
}
