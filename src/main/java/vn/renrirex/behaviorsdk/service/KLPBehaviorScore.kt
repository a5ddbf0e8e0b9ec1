package vn.renrirex.behaviorsdk.service

import android.app.Activity
import app.behavior.collect.ModuleCollectLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import vn.renrirex.behaviorsdk.components.IKLPModule
import vn.renrirex.behaviorsdk.components.KLPApplicationModule
import vn.renrirex.behaviorsdk.components.KLPBehavioralModule
import vn.renrirex.behaviorsdk.utils.Helpers

class KLPBehaviorScore(
    val activity: Activity,
    private val modules: List<IKLPModule> = listOf(KLPBehavioralModule(), KLPApplicationModule())
) {
    /**
     * Runs every module at once and merges their maps. The behavioural module's entry comes back
     * only through the holder.
     */
    suspend fun collect(): Map<String, Any?> = coroutineScope {
        val holder = Ref.ObjectRef<Map<String, Any?>?>()
        val results = modules.map { module ->
            async(block = ModuleCollectLambda(module, this@KLPBehaviorScore, holder))
        }.awaitAll()
        val collected = HashMap<String, Any?>()
        results.forEach { collected.putAll(it) }
        holder.element?.get("behavior")?.let { collected["behavior"] = it }
        Helpers.printLog("collect $collected")
        collected
    }
}
