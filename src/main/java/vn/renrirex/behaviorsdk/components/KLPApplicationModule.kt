package vn.renrirex.behaviorsdk.components

import android.app.usage.UsageStatsManager
import android.content.Context
import vn.renrirex.behaviorsdk.utils.Helpers

class KLPApplicationModule : IKLPApplicationModule() {
    override fun getKey(): String {
        return "application"
    }

    override fun getRequirePermission(): Array<String> {
        return arrayOf("android.permission.PACKAGE_USAGE_STATS")
    }

    /**
     * Reads each listed app's time in the foreground over the last day, in minutes.
     */
    override suspend fun setupCollectors(applicationContext: Context): Map<String, Any?> {
        val collectedData = getPermissionAndNeededInfo(applicationContext) {
            val manager =
                applicationContext.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val endTime = System.currentTimeMillis()
            val usageStats = manager.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY, endTime - 24 * 60 * 60 * 1000L, endTime
            ) ?: emptyList()
            val foregroundTimes = HashMap<String, Long>()
            for (stats in usageStats) {
                val shortName = APP_PACKAGES[stats.packageName] ?: continue
                foregroundTimes[shortName] = (foregroundTimes[shortName] ?: 0L) + stats.totalTimeInForeground
            }
            mapOf(getKey() to foregroundTimes.mapValues { convertMillisecondsToMinutes(it.value) })
        }
        Helpers.printLog("${getKey()} - setupCollectors $collectedData")
        return collectedData
    }

    /**
     * Usage access is granted in the system's settings, not at run time, so completion runs
     * directly.
     */
    override fun getPermissionAndNeededInfo(
        applicationContext: Context,
        completion: () -> Map<String, Any?>
    ): Map<String, Any?> {
        return completion()
    }
}
