/*
 * Supplies two device identifiers. getAaid returns the advertising ID through AdvertisingIdHelper
 * only when Google Play Services reports SUCCESS, and otherwise returns null, logging which case
 * applied, including a missing library. getDeviceFingerprint needs no Context: it hashes build
 * properties with SHA-256 and returns the digest as hex, the same on each call for the same build.
 */
package deviceid

import android.content.Context
import android.os.Build
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.security.MessageDigest
import vn.renrirex.behaviorsdk.utils.Helpers

object DeviceIdProvider {
    fun getAaid(context: Context): String? {
        try {
            // a missing Play Services library counts as unavailable here
            val available = try {
                // Any result other than SUCCESS, such as services missing or needing an update,
                // counts as unavailable.
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            } catch (e: NoClassDefFoundError) {
                false
            }
            if (available) {
                val aaid = try {
                    AdvertisingIdHelper.getAdvertisingId(context)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // This return leaves getAaid itself, not just the try expression.
                    return null
                }
                if (aaid == null) Helpers.printLog("GooglePlay Service is Okay but AAID return null") else
                    Helpers.printLog("GooglePlay Service is Okay. aaid: $aaid")
                return aaid
            } else {
                Helpers.printLog("GooglePlay Service is missing or not available")
                return null
            }
        } catch (e: NoClassDefFoundError) {
            // print a message that the class is not available
            Helpers.printLog("GooglePlay Service is not implemented")
            return null
        }
    }

    // composes a device fingerprint from build properties
    fun getDeviceFingerprint(): String {
        // Eight fields are joined by dashes, so a change in any one of them changes the whole
        // hash.
        val buildInfo = StringBuilder().apply {
            append(Build.MANUFACTURER).append("-")
            append(Build.MODEL).append("-")
            append(Build.DEVICE).append("-")
            append(Build.PRODUCT).append("-")
            append(Build.VERSION.SDK_INT).append("-")
            append(Build.BOARD).append("-")
            append(Build.HARDWARE).append("-")
            append(Build.FINGERPRINT)
        }

        // Use MessageDigest to generate a hash
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(buildInfo.toString().encodeToByteArray())
        // The 32 digest bytes become 64 lowercase hex characters.
        return hashBytes.joinToString("") { HexFormatter(it) }
    }
}
