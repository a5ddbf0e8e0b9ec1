package deviceid

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Hands StubAuthenticator to the system, so that this app may add accounts of its own type.
 */
class AuthenticatorService : Service() {
    override fun onBind(intent: Intent?): IBinder? = StubAuthenticator(this).iBinder
}
