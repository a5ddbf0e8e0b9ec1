package app.behavior.collect

import vn.renrirex.behaviorsdk.service.KLPBehaviorScore

class CollectContinuation(private val behaviorScore: KLPBehaviorScore) {
    suspend fun invokeSuspend(value: Any?): Any? {
        return behaviorScore.collect()
    }

}
