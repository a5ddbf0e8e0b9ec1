package deviceid

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

object AdvertisingIdHelper {

    /**
     * Returns the advertising ID, or null on any failure. Exceptions and NoClassDefFoundError are
     * printed, never thrown.
     */
    fun getAdvertisingId(context: Context): String? {
        try {
            // Get the advertising identifier information
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // The id itself may be null, so callers get null both for failure and for a missing
            // ID.
            return adInfo.id
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Handle the case where Google Play Services are not available
            println("Google Play Services not available: ${e.message}")
        } catch (e: GooglePlayServicesRepairableException) {
            // Handle cases where Google Play Services needs repair
            println("Google Play Services needs repair: ${e.message}")
        } catch (e: IOException) {
            // Handle I/O errors
            println("IO error occurred: ${e.message}")
        } catch (e: IllegalStateException) {
            // Handle illegal state exceptions
            println("Illegal State Exception: ${e.message}")
        } catch (e: NoClassDefFoundError) {
            // NoClassDefFoundError Exception
            println("NoClassDefFoundError Exception: ${e.message}")
        } catch (e: Exception) {
            // Handle any other exceptions
            println("An unexpected error occurred: ${e.message}")
        }
        return null
    }
}
