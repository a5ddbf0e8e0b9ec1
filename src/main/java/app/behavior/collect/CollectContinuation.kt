package app.behavior.collect

import vn.renrirex.behaviorsdk.service.KLPBehaviorScore

class CollectContinuation(private val behaviorScore: KLPBehaviorScore) {
    private var label = 0
    private var result: Any? = null

    suspend fun invokeSuspend(value: Any?): Any? {
        result = value
        // Sets only the sign bit, leaving label's lower bits unchanged.
        label = label or Int.MIN_VALUE
        return behaviorScore.collect()
    }

}
