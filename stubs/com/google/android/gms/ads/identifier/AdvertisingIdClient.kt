// Stand-in for Google Play Services' advertising ID client: the ID is a random UUID made on first
// use and kept in the app's SharedPreferences.
package com.google.android.gms.ads.identifier

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import java.util.UUID

object AdvertisingIdClient {
    private const val PREFS = "advertising_id"
    private const val KEY_ID = "id"

    class Info(val id: String?)

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info {
        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        if (status != ConnectionResult.SUCCESS) {
            throw GooglePlayServicesNotAvailableException(status)
        }
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val id = prefs.getString(KEY_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_ID, it).apply()
        }
        return Info(id)
    }
}
