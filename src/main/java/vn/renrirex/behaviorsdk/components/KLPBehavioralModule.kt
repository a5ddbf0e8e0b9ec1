package vn.renrirex.behaviorsdk.components

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import kotlinx.coroutines.launch
import org.json.JSONObject
import deviceid.PeriodicTask
import deviceid.TaskRunner
import vn.renrirex.behaviorsdk.behavioral.KLPGlobalEventService
import vn.renrirex.behaviorsdk.models.KLPBehaviorObject
import vn.renrirex.behaviorsdk.utils.Helpers

/**
 * All state lives in the companion, so every instance reports the same shared list.
 */
class KLPBehavioralModule : IKLPModule {
    override fun getKey(): String {
        return "behavior"
    }

   override fun getRequirePermission(): Array<String> {
       return arrayOf()
    }

    /**
     * The map holds behaviorList itself rather than a snapshot, so a later addBehavior or clear
     * call changes what the caller sees.
     */
    override suspend fun setupCollectors(applicationContext: Context): Map<String, Any?> {
        val collectedData = getPermissionAndNeededInfo(applicationContext) {
            Helpers.printLog("KLPBehavioralModule: $behaviorList")
            mapOf(getKey() to mapOf(BEHAVIOR_ACTION to behaviorList))
        }
        Helpers.printLog("${getKey()} - setupCollectors $collectedData")
        return collectedData
    }

    /**
     * No permissions are required, so completion runs directly.
     */
    override fun getPermissionAndNeededInfo(
        applicationContext: Context,
        completion: () -> Map<String, Any?>
    ): Map<String, Any?> {
        return completion()
    }

    companion object {
        val BEHAVIOR_ACTION = "actions"
        /**
         * Filled by addBehavior only while shouldCollect is true, and emptied by stopTracking and
         * clearBehaviorList.
         */
        private val behaviorList = ArrayList<JSONObject>()

        // Add a flag to control collection
        private var shouldCollect = false

        private var serviceIntent: Intent? = null
        lateinit var applicationContext: Context
        private var periodicTaskManager: TaskRunner? = null // Handle periodic task manager
        /**
         * Assigned on each successful startService and released by stopTracking.
         */
        @SuppressLint("StaticFieldLeak")
        var trackingActivity: Activity? = null

        // Check if a service is already running
        private fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Int.MAX_VALUE asks for every running service, and a match is by fully qualified
            // class name.
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (service.service.className == serviceClass.name) {
                    return true
                }
            }
            return false
        }

        private fun startService(activity: Activity) {
            val serviceClass = KLPGlobalEventService::class.java
            val context = activity.applicationContext

            // Check if the service is already running
            if (isServiceRunning(context, serviceClass)) {
                Helpers.printLog("Service is already running, skipping start.")
                return
            }
            Helpers.printLog("Start Tracking!!!")
            trackingActivity = activity
            applicationContext = activity.applicationContext
            // The intent is saved before the try, so it stays set even if startService throws, and
            // stopTracking still calls stopService.
            serviceIntent = Intent(applicationContext, serviceClass)
            serviceIntent?.putExtra("EXTRA_ACTIVITY_ROOT", true)
            try {
                // Both branches call startService; the version check only changes the log message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Helpers.printLog("Starting foreground service...")
                } else {
                    Helpers.printLog("Starting background service...")
                }
                serviceIntent?.let { applicationContext.startService(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                Helpers.printLog("Error starting service: ${e.message}")
            }
        }

        private fun stopService(applicationContext: Context) {
            Helpers.printLog("Stop Service...")
            serviceIntent?.let {
                applicationContext.stopService(it)
            }
        }

        // Function to return a copy of behaviorList if the service is running
        private fun getBehaviorList(): List<JSONObject> {
            Helpers.printLog("getBehaviorList: ${behaviorList.size} $behaviorList")
            // Check if the service is running
            if (serviceIntent == null && !KLPBehavioralModule.isApplicationContextInitialized()) {
                // Service is not running, return an empty list
                return emptyList()
            }
            // Reached when serviceIntent is set or applicationContext was ever initialized. toList
            // returns a copy, so later adds do not change it.
            return behaviorList.toList()
        }

        fun isApplicationContextInitialized(): Boolean {
            return ::applicationContext.isInitialized
        }

        fun isTrackingActivityInitialized(): Boolean {
            return trackingActivity != null
        }
        // Start collecting behaviors, with an optional parameter for continuous tracking
        @JvmOverloads
        fun startTracking(activity: Activity, continuousTracking: Boolean = false) {
            // Collection is enabled even when the service start is skipped or fails.
            shouldCollect = true // Enable event collection

            // Only one periodic task exists at a time. Later continuous calls are ignored until
            // stopTracking resets periodicTaskManager.
            if (continuousTracking && periodicTaskManager == null) {
                val taskManager = TaskRunner { getBehaviorList() }
                if (taskManager.job != null && taskManager.job!!.isActive) {
                    Helpers.printLog("${taskManager.tag} Task is already running!")
                } else {
                    taskManager.job = taskManager.scope.launch(block = PeriodicTask(taskManager, 8L))
                }
                periodicTaskManager =  taskManager
            }

            // Start the service to track global events
            startService(activity)
        }

        fun clearBehaviorList() {
            behaviorList.clear() // Clear the entire behavior list
        }

        // Stop collecting and cancel periodic tasks if any
        fun stopTracking() {
            // The flag is cleared before the list so that addBehavior stops appending first.
            shouldCollect = false // Disable event collection
            behaviorList.clear()
            trackingActivity = null

            // Stop periodic task manager if running
            periodicTaskManager?.let {
                it.job?.cancel()
                Helpers.printLog("${it.tag} Task stopped!")
            }
            // Reset so that the next continuous startTracking can create a fresh task.
            periodicTaskManager = null

            // Stop the service
            if (serviceIntent != null && ::applicationContext.isInitialized) {
                stopService(applicationContext)
            } else {
                Helpers.printLog("The service has already been stopped or has not even started.")
            }
        }

        // Add a behavior to the list if tracking is enabled
        internal fun addBehavior(behavior: KLPBehaviorObject) {
            // Events arriving before startTracking or after stopTracking are dropped.
            if (shouldCollect) {
                Helpers.printLog("addBehavior ${behavior.event} ${behavior.target} $behavior")
                behaviorList.add(behavior.toJson())
            }
        }

    }
}
