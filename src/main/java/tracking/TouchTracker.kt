/*
 * Records gestures on a view as clicks or pointers. handleTouch notes the time of ACTION_DOWN and
 * the position of the first ACTION_MOVE; on ACTION_UP it measures the straight-line distance from
 * that point to the release point, and below 20 pixels performs a click and records it, otherwise
 * records a pointer with duration, distance and both end points. attach installs the listener only
 * on views that are not ViewGroups or have exactly one child.
 */
package tracking

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import kotlin.math.pow
import kotlin.math.sqrt
import vn.renrirex.behaviorsdk.components.KLPBehavioralModule
import vn.renrirex.behaviorsdk.models.KLPBehaviorObject
import vn.renrirex.behaviorsdk.utils.Helpers

open class TouchTracker(val view: View, val path: String) : ViewTracker {
    /**
     * Reset on each ACTION_DOWN; until then it holds the construction time.
     */
    var startTime: Long = System.currentTimeMillis()
    private val threshold = 20
    /**
     * Null until the first ACTION_MOVE of a gesture; cleared on DOWN and after UP.
     */
    private var startPosition: KLPBehaviorObject.KLPBehaviorPosition? = null

    @SuppressLint("ClickableViewAccessibility")
    fun handleTouch(
        callerView: View,
        event: MotionEvent
    ): Boolean {
        // Coordinates are local to the view, so click and pointer positions are relative to it.
        val eventPosition = KLPBehaviorObject.KLPBehaviorPosition(event.x.toInt(), event.y.toInt())
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {

                Helpers.printLog("on MotionEvent.ACTION_DOWN id ${view.id} - ${view.javaClass.simpleName} - is ViewGroup: ${view is ViewGroup}")
                if (view is ViewGroup) {
                    Helpers.printLog("on MotionEvent.ACTION_DOWN View ${view.id} is a ViewGroup and has ${view.childCount} children")
                }

                startTime = System.currentTimeMillis();
                startPosition = null
                // consume the event unless the view is a SurfaceView or a ViewGroup with a single child
                return !(view is SurfaceView || (view is ViewGroup && view.childCount == 1))
            }
            MotionEvent.ACTION_MOVE -> {
                if (startPosition == null) {
                    startPosition = eventPosition
                }
            }
            MotionEvent.ACTION_UP -> {
                // Without any move this stays 0 and always takes the click branch, so the pointer
                // branch never sees a null startPosition.
                var distance = 0
                // E.g. first move at (100,100) and release at (112,116) give sqrt(144+256) = 20,
                // which is not below 20, so this is a pointer.
                startPosition?.let { start ->
                    distance = sqrt(
                        (eventPosition.x - start.x).toFloat().pow(2) + (eventPosition.y - start.y).toFloat().pow(2)
                    ).toInt()
                }
                if (distance < threshold) {
                    // this is a click
                    view.performClick()

                    // record click
                    KLPBehavioralModule.addBehavior(KLPBehaviorObject.KLPBehaviorClick(path, eventPosition))
                } else {
                    // record pointer
                    KLPBehavioralModule.addBehavior(
                        KLPBehaviorObject.KLPBehaviorPointer(
                            path,
                            System.currentTimeMillis() - startTime,
                            distance,
                            arrayOf(
                                startPosition!!,
                                eventPosition
                            )
                        )
                    )
                }
                // Cleared so the next gesture cannot reuse this start point.
                startPosition = null
            }
        }

        // MOVE and UP are never consumed, so the view's own handling still sees them.
        return false
    }

    override fun attach() {
        if (view !is ViewGroup || view.childCount == 1) {
            view.setOnTouchListener { v, event ->
                handleTouch(v, event)
            }
        }
    }
}
