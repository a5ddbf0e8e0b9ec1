package vn.renrirex.behaviorsdk.utils

import android.util.Log

object Helpers {
    private const val TAG = "BehaviorSDK"

    fun printLog(message: String) {
        Log.d(TAG, message)
    }
}
