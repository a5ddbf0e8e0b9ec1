/*
 * Saves a device UUID as AccountManager user data, key SDK_DEVICE_UUID, on every account of the
 * SDK's account type, adding one account first if none exists.
 */
package deviceid

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import vn.renrirex.behaviorsdk.utils.Helpers

object AccountUuidStore {

    /**
     * Stores the device UUID as user data on the SDK's account, creating the account if needed.
     */
    fun storeUuid(context: Context,uuid : String) {

        try {
            val am = AccountManager.get(context)
            var accounts = am.getAccountsByType("vn.renrirex.sdk.uuid")
            if (accounts.size == 0) {
                val account = Account("SDK_UUID_ACCOUNT", "vn.renrirex.sdk.uuid")
                am.addAccountExplicitly(account, null, null)
                // Querying again means that if adding failed, the list stays empty and nothing is
                // written.
                accounts = am.getAccountsByType("vn.renrirex.sdk.uuid")
            }
            for (account in accounts) {
                am.setUserData(
                    account, "SDK_DEVICE_UUID",
                    uuid
                )
            }
        } catch (e: SecurityException) {
            // Only SecurityException is caught; other exceptions reach the caller.
            e.printStackTrace()
            Helpers.printLog("setUUID exception ${e.message}")
        }
    }
}
