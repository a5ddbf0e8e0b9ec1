package vn.renrirex.behaviorsdk.behavioral

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import tracking.TextTracker
import tracking.TouchTracker
import vn.renrirex.behaviorsdk.components.KLPBehavioralModule
import vn.renrirex.behaviorsdk.utils.Helpers

/**
 * Puts a tracker on every view of KLPBehavioralModule.trackingActivity when started with
 * EXTRA_ACTIVITY_ROOT.
 */
class KLPGlobalEventService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val activity = KLPBehavioralModule.trackingActivity
        if (intent?.getBooleanExtra("EXTRA_ACTIVITY_ROOT", false) == true && activity != null) {
            Helpers.printLog("Attaching trackers to ${activity.javaClass.simpleName}")
            activity.runOnUiThread {
                attachTrackers(activity.window.decorView, activity.javaClass.simpleName, 0)
            }
        }
        return START_NOT_STICKY
    }

    private fun attachTrackers(view: View, parentPath: String, index: Int) {
        val path = "$parentPath/${view.javaClass.simpleName}$index"
        if (view is EditText) {
            TextTracker(view, path).attach()
        } else {
            TouchTracker(view, path).attach()
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                attachTrackers(view.getChildAt(i), path, i)
            }
        }
    }
}
