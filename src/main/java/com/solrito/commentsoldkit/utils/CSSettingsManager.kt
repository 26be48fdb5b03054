/*
 * Persists CSAppConfig as Gson JSON under "app_config" in the private "cs_settings" preferences.
 * Each read parses the JSON afresh, or returns a new default CSAppConfig when nothing is stored,
 * so changes must be assigned back to take effect.
 */
package com.solrito.commentsoldkit.utils

import android.content.Context
import com.google.gson.Gson
import com.solrito.commentsoldkit.entities.CSAppConfig

class CSSettingsManager(context: Context) {
    private val preferences = context.getSharedPreferences("cs_settings", Context.MODE_PRIVATE)

    var appConfig: CSAppConfig
        get() = preferences.getString("app_config", null)?.let { Gson().fromJson(it, CSAppConfig::class.java) } ?: CSAppConfig()
        set(value) = preferences.edit().putString("app_config", Gson().toJson(value)).apply()
}
