package deviceid

import android.accounts.AccountManager
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DeviceIdTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aaidNeedsPlayServicesAndStaysTheSame() {
        assertNull(DeviceIdProvider.getAaid(context))
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        val aaid = DeviceIdProvider.getAaid(context)
        assertNotNull(aaid)
        assertEquals(aaid, DeviceIdProvider.getAaid(context))
    }

    @Test
    fun fingerprintIsSha256HexOfBuildValues() {
        val first = DeviceIdProvider.getDeviceFingerprint()
        assertTrue(first.matches(Regex("[0-9a-f]{64}")))
        assertEquals(first, DeviceIdProvider.getDeviceFingerprint())
        ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "other/build")
        assertNotEquals(first, DeviceIdProvider.getDeviceFingerprint())
    }

    @Test
    fun storeUuidKeepsOneAccountAndOverwrites() {
        AccountUuidStore.storeUuid(context, "first")
        AccountUuidStore.storeUuid(context, "second")
        val am = AccountManager.get(context)
        val accounts = am.getAccountsByType("vn.renrirex.sdk.uuid")
        assertEquals(1, accounts.size)
        assertEquals("second", am.getUserData(accounts[0], "SDK_DEVICE_UUID"))
    }

    @Test
    fun permissionResultReachesCallbackForCode188Only() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val helper = PermissionHelper(activity.supportFragmentManager)
        PermissionHelper(activity.supportFragmentManager)
        val fragments = activity.supportFragmentManager.fragments
        assertEquals(1, fragments.size)
        val fragment = fragments[0] as PermissionFragment

        val results = ArrayList<Boolean>()
        val permission = arrayOf("android.permission.CAMERA")
        helper.requestPermissions(permission) { results.add(it) }
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        activity.onRequestPermissionsResult(request.requestCode, permission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        fragment.onRequestPermissionsResult(188, permission, intArrayOf(PackageManager.PERMISSION_DENIED))
        fragment.onRequestPermissionsResult(188, permission, intArrayOf())
        fragment.onRequestPermissionsResult(7, permission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(true, false, false), results)
        assertSame(fragment, activity.supportFragmentManager.findFragmentByTag("PermissionFragment"))
    }
}
