/*
 * Bundles a suspend task, its log tag, an IO-dispatcher scope and a Job slot for running it.
 */
package deviceid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class TaskRunner(val doYourTask: suspend () -> Unit) {
    val tag = TaskRunner::class.java.simpleName
    var job: Job? = null
    val scope = CoroutineScope(Dispatchers.IO)
}
