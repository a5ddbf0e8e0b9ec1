package app.behavior.collect

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import vn.renrirex.behaviorsdk.components.IKLPModule
import vn.renrirex.behaviorsdk.components.KLPBehavioralModule
import vn.renrirex.behaviorsdk.service.KLPBehaviorScore
import vn.renrirex.behaviorsdk.utils.Helpers

/**
 * Runs one module's collectors. Only the behavioral module writes its full, unfiltered map to
 * resultHolder; for other modules resultHolder is left as it was, possibly null.
 */
class ModuleCollectLambda(
    private val module: IKLPModule,
    private val score: KLPBehaviorScore,
    private val resultHolder: Ref.ObjectRef<Map<String, Any?>?>
) : suspend (CoroutineScope) -> Map<String, Any?> {

    /**
     * The "behavior" entry is dropped from every module's result, so it reaches the caller only
     * through resultHolder.
     */
    override suspend fun invoke(scope: CoroutineScope): Map<String, Any?> {
        // Run the module's collectors
        val collectedData = module.setupCollectors(score.activity)

        if (module is KLPBehavioralModule) {
            Helpers.printLog("KLPBehavioralModule: ${collectedData}")
            resultHolder.element = collectedData
        }
        // Remove 'behavior' key and return remaining data
        return collectedData.filterKeys { it != "behavior" }
    }
}
