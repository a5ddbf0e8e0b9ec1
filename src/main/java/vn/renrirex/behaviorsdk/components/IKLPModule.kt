package vn.renrirex.behaviorsdk.components

import android.content.Context

interface IKLPModule {
    fun getKey(): String

    fun getRequirePermission(): Array<String>

    suspend fun setupCollectors(applicationContext: Context): Map<String, Any?>

    fun getPermissionAndNeededInfo(
        applicationContext: Context,
        completion: () -> Map<String, Any?>
    ): Map<String, Any?>
}
