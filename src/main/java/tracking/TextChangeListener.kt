package tracking

import android.text.Editable
import android.text.TextWatcher
import vn.renrirex.behaviorsdk.components.KLPBehavioralModule
import vn.renrirex.behaviorsdk.models.KLPBehaviorObject

class TextChangeListener(private val tracker: TextTracker) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val key = when {
            count > 0 && s != null -> s.subSequence(start, start + count).toString()
            before > 0 -> "Backspace"
            else -> return
        }
        KLPBehavioralModule.addBehavior(
            KLPBehaviorObject.KLPBehaviorKeyboard(
                tracker.tracePath,
                key,
                KLPBehaviorObject.KLPBehaviorPosition(
                    tracker.editText.x.toInt(),
                    tracker.editText.y.toInt()
                )
            )
        )
    }

    override fun afterTextChanged(s: Editable?) {}
}
