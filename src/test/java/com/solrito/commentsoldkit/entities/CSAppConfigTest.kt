/*
 * Checks that a CSAppConfig written through CSSettingsManager reads back through a second manager.
 * It also checks that the config then gives the expected supported countries, isSquareEnabled,
 * version-field, live and profile-link answers. A second config parsed straight from sparse JSON
 * covers the unset cases.
 */
package com.solrito.commentsoldkit.entities

import com.google.gson.Gson
import com.solrito.commentsoldkit.utils.CSSettingsManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CSAppConfigTest {
    @Test
    fun configIsKeptAndAnswered() {
        val context = RuntimeEnvironment.getApplication()
        val privacyLink = CSProfileLink("App Privacy Policy", "https://app-policies.example/demoshop")
        val settings = CSSettingsManager(context)
        // With nothing stored, the default config supports US alone.
        assertEquals(setOf(CSCountry.US), settings.appConfig.getSupportedCountries())
        settings.appConfig = Gson().fromJson("""{"countries": ["CA", "XX"], "square_application_id": "sq0",
            "minimum_app_versions": {"android": "2.1"}, "profile_links": [{"url": "https://x.example/app-policy"},
            {"title": "FAQ", "url": "https://x.example/faq"}]}""", CSAppConfig::class.java)
        val config = CSSettingsManager(context).appConfig
        // The unknown "XX" is dropped, and US is kept even though the stored list omits it.
        assertEquals(setOf(CSCountry.US, CSCountry.CA), config.getSupportedCountries())
        assertTrue(config.isSquareEnabled)
        assertTrue(config.isVersionFieldsValid())
        assertTrue(config.isLiveEnabled)
        // The untitled first link is expected to come back as privacyLink, with the FAQ link kept
        // after it.
        assertEquals(listOf(privacyLink, CSProfileLink("FAQ", "https://x.example/faq")), config.getProfileLinks(context))

        // The string "null" and an empty versions object both count as unset, and privacyLink is
        // still listed when no links are given.
        val empty = Gson().fromJson("""{"square_application_id": "null", "minimum_app_versions": {}}""", CSAppConfig::class.java)
        assertFalse(empty.isSquareEnabled)
        assertFalse(empty.isVersionFieldsValid())
        assertEquals(listOf(privacyLink), empty.getProfileLinks(context))
    }
}
