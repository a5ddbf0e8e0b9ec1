/*
 * Headless fragment that receives permission results and, for request code 188, tells callback
 * whether the first permission was granted.
 */
package deviceid

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment

class PermissionFragment : Fragment() {
    companion object {
        var requestCode = 0
    }
    internal var callback: ((Boolean) -> Unit)? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 188) {
            // Only the first result decides; an empty result array, as from a cancelled request,
            // counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback?.invoke(true)
            } else {
                callback?.invoke(false)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
    }
}
