package vn.renrirex.behaviorsdk.service

import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.Context
import app.behavior.collect.CollectContinuation
import app.behavior.collect.ModuleCollectLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import vn.renrirex.behaviorsdk.components.KLPApplicationModule
import vn.renrirex.behaviorsdk.components.KLPBehavioralModule
import vn.renrirex.behaviorsdk.models.KLPBehaviorObject

@RunWith(RobolectricTestRunner::class)
class CollectTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() = KLPBehavioralModule.stopTracking()

    private fun addUsage(pkg: String, foregroundMs: Long) {
        val now = System.currentTimeMillis()
        val usm = activity.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        shadowOf(usm).addUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 3_600_000)
                .setLastTimeStamp(now - 60_000).setTotalTimeInForeground(foregroundMs).build()
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun actions(data: Map<String, Any?>) =
        (data["behavior"] as Map<String, Any?>)["actions"] as List<JSONObject>

    @Test
    fun collectMergesBehaviorAndApplicationMinutes() = runBlocking {
        addUsage("com.zing.zalo", 30_000)
        addUsage("com.whatsapp", 125_000)
        addUsage("org.example.unlisted", 600_000)
        KLPBehavioralModule.startTracking(activity)
        KLPBehavioralModule.addBehavior(
            KLPBehaviorObject.KLPBehaviorClick("Activity/View0", KLPBehaviorObject.KLPBehaviorPosition(1, 2))
        )

        val data = KLPBehaviorScore(activity).collect()
        assertEquals(mapOf("zalo" to 1, "whatsapp" to 2), data["application"])
        assertEquals(listOf("click"), actions(data).map { it.getString("event") })
        assertEquals(data, CollectContinuation(KLPBehaviorScore(activity)).invokeSuspend(null))
    }

    @Test
    fun collectWithNothingGivesEmptyData() = runBlocking {
        val data = KLPBehaviorScore(activity).collect()
        assertEquals(emptyMap<String, Int>(), data["application"])
        assertEquals(0, actions(data).size)
    }

    @Test
    fun behaviorReachesResultOnlyThroughHolder() = runBlocking {
        val score = KLPBehaviorScore(activity)
        val holder = Ref.ObjectRef<Map<String, Any?>?>()
        assertEquals(setOf("application"), ModuleCollectLambda(KLPApplicationModule(), score, holder)(this).keys)
        assertNull(holder.element)
        assertEquals(emptyMap<String, Any?>(), ModuleCollectLambda(KLPBehavioralModule(), score, holder)(this))
        assertEquals(setOf("behavior"), holder.element!!.keys)
    }

    @Test
    fun convertMillisecondsToMinutesEdges() {
        val module = KLPApplicationModule()
        assertEquals(
            listOf(0, 1, 1, 1, 2),
            listOf(0L, 1L, 59_999L, 60_000L, 125_000L).map { module.convertMillisecondsToMinutes(it) }
        )
    }
}
