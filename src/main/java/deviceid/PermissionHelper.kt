/*
 * Reuses the PermissionFragment found under the tag PermissionFragment or adds a new one, then
 * sends permission requests through it so the result comes back to the caller's lambda.
 */
package deviceid

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

class PermissionHelper(fragmentManager: FragmentManager) {
    private var fragment: PermissionFragment?

    init {
        fragment = (fragmentManager.findFragmentByTag("PermissionFragment") as? PermissionFragment)
        if (fragment == null) {
            fragment =
                PermissionFragmentFactory.create().also {
                    // commitNow attaches the fragment before the constructor returns, so a request
                    // made right after construction reaches it.
                    val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                    transaction.add(
                        it,
                        "PermissionFragment"
                    ).commitNow()
                }
        }
    }

    /**
     * Requests the permissions through the fragment; its result for code 188 reaches callback.
     */
    fun requestPermissions(permissions: Array<String>, callback: (Boolean) -> Unit) {
        // Each call replaces the callback, so with overlapping requests only the latest caller
        // hears the result.
        fragment?.callback = callback
        fragment?.requestPermissions(permissions, 188)
    }
}
