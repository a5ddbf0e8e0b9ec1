package tracking

import android.app.Activity
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import deviceid.TaskRunner
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vn.renrirex.behaviorsdk.behavioral.KLPGlobalEventService
import vn.renrirex.behaviorsdk.components.KLPBehavioralModule

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private lateinit var activity: Activity
    private lateinit var button: View
    private lateinit var field: EditText

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        button = View(activity)
        field = EditText(activity)
        activity.setContentView(LinearLayout(activity).apply {
            addView(button, 100, 100)
            addView(field, 300, 100)
        })
    }

    @After
    fun tearDown() = KLPBehavioralModule.stopTracking()

    private fun startTracking(continuous: Boolean = false) {
        KLPBehavioralModule.startTracking(activity, continuous)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        Robolectric.buildService(KLPGlobalEventService::class.java, intent).create().startCommand(0, 1)
    }

    @Suppress("UNCHECKED_CAST")
    private fun actions(): List<JSONObject> = runBlocking {
        val behavior = KLPBehavioralModule().setupCollectors(activity)["behavior"] as Map<String, Any?>
        behavior["actions"] as List<JSONObject>
    }

    private fun touch(vararg moves: Pair<Int, Float>) {
        val t = SystemClock.uptimeMillis()
        for ((action, x) in moves) {
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10f, 0))
        }
    }

    @Test
    fun tapAndDragAreRecorded() {
        startTracking()
        touch(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_UP to 5f)
        touch(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 10f, MotionEvent.ACTION_UP to 40f)

        val (click, pointer) = actions()
        assertEquals("click", click.getString("event"))
        assertTrue(click.getString("target").matches(Regex("Activity/.*/LinearLayout\\d+/View0")))
        assertEquals(5, click.getJSONObject("position").getInt("x"))
        assertEquals("pointer", pointer.getString("event"))
        assertEquals(30, pointer.getInt("distance"))
        assertEquals(40, pointer.getJSONArray("positions").getJSONObject(1).getInt("x"))
    }

    @Test
    fun dragUnderThresholdIsClick() {
        startTracking()
        touch(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 10f, MotionEvent.ACTION_UP to 29f)
        touch(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 10f, MotionEvent.ACTION_UP to 30f)
        assertEquals(listOf("click", "pointer"), actions().map { it.getString("event") })
    }

    @Test
    fun keysDoneAndTypingAreRecorded() {
        startTracking()
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        field.setText("hi")
        field.text.delete(1, 2)

        val keys = actions().filter { it.getString("event") == "keyboard" }.map { it.getString("key") }
        assertEquals("A", keys.first())
        assertTrue(keys.containsAll(listOf("Done", "hi", "Backspace")))
        assertTrue(actions().all { it.getString("target").endsWith("/EditText1") })
    }

    @Test
    fun onlyRecordsWhileTracking() {
        KLPBehavioralModule.startTracking(activity)
        KLPBehavioralModule.stopTracking()
        startTracking()
        KLPBehavioralModule.stopTracking()
        touch(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_UP to 5f)
        assertEquals(0, actions().size)

        KLPBehavioralModule.startTracking(activity)
        touch(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_UP to 5f)
        assertEquals(1, actions().size)
        KLPBehavioralModule.clearBehaviorList()
        assertEquals(0, actions().size)
    }

    @Test
    fun continuousTrackingRunsOnePeriodicTask() {
        val field = KLPBehavioralModule::class.java.getDeclaredField("periodicTaskManager")
        field.isAccessible = true
        startTracking(continuous = true)
        val runner = field.get(null) as TaskRunner
        val job = runner.job
        assertNotNull(job)
        assertTrue(job!!.isActive)

        KLPBehavioralModule.startTracking(activity, true)
        assertSame(runner, field.get(null))
        assertSame(job, runner.job)

        KLPBehavioralModule.stopTracking()
        assertTrue(job.isCancelled)
    }
}
