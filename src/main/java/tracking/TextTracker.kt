/*
 * Adds keyboard tracking for an EditText on top of TouchTracker: attach installs a
 * TextChangeListener, an editor-action listener that records the IME Done action, and a key
 * listener that records each key press by its display label. Every record goes to
 * KLPBehavioralModule with the field's own x and y as position, not a touch point.
 */
package tracking

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import vn.renrirex.behaviorsdk.components.KLPBehavioralModule
import vn.renrirex.behaviorsdk.models.KLPBehaviorObject

class TextTracker(val editText: EditText, val tracePath: String) : TouchTracker(editText, tracePath) {

    private fun onEditorAction(
        textView: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Only IME_ACTION_DONE is recorded; Next, Search and other actions pass through
        // unrecorded.
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                // Record Done button
                KLPBehavioralModule.addBehavior(
                    KLPBehaviorObject.KLPBehaviorKeyboard(
                        tracePath,
                        "Done",
                        KLPBehaviorObject.KLPBehaviorPosition(
                            editText.x.toInt(),
                            editText.y.toInt()
                        )
                    )
                )
            }
        }
        return false // Return true if you consume the event
    }

    private fun onKeyEvent(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        when (event.action) {
            // Only ACTION_DOWN is recorded, so a press and its release are logged once; keys
            // without a printable label give a zero char as label.
            KeyEvent.ACTION_DOWN -> {
                // Key is pressed down
                // Record keyboard event
                KLPBehavioralModule.addBehavior(
                    KLPBehaviorObject.KLPBehaviorKeyboard(
                        tracePath,
                        event.displayLabel.toString(),
                        KLPBehaviorObject.KLPBehaviorPosition(
                            editText.x.toInt(),
                            editText.y.toInt()
                        )
                    )
                )
            }
        }
        // Returning false leaves the key to the EditText's normal handling.
        return false
    }

    /**
     * This replaces TouchTracker.attach without calling it, so no touch listener is set here.
     */
    override fun attach() {
        editText.addTextChangedListener(TextChangeListener(this))
        editText.setOnEditorActionListener {textView, actionId, keyEvent ->
            onEditorAction(textView, actionId, keyEvent)
        }

        // Set the OnKeyListener for the EditText
        editText.setOnKeyListener() { v, keyCode, event ->
            onKeyEvent(v, keyCode, event)
        }
    }

}
