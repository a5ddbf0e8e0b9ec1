package deviceid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import vn.renrirex.behaviorsdk.utils.Helpers

class PeriodicTask (
    private val owner: TaskRunner,
    private val intervalSeconds: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Cancelling the scope stops the loop at this check. delay also throws on cancellation.
        while (scope.isActive) { // Check if the coroutine is still active
            Helpers.printLog("${owner.tag} Executing task at ${System.currentTimeMillis()}")
            owner.doYourTask()

            // The wait starts after the task finishes, so runs are spaced by the interval plus the
            // task's own time.
            delay(intervalSeconds * 1000) // Wait for the specified interval
        }
    }
}
