package vn.renrirex.behaviorsdk.models

import org.json.JSONArray
import org.json.JSONObject

abstract class KLPBehaviorObject(val event: String, val target: String) {

    open fun toJson(): JSONObject {
        return JSONObject().put("event", event).put("target", target)
    }

    data class KLPBehaviorPosition(val x: Int, val y: Int) {
        fun toJson(): JSONObject = JSONObject().put("x", x).put("y", y)
    }

    class KLPBehaviorClick(path: String, val position: KLPBehaviorPosition) :
        KLPBehaviorObject("click", path) {
        override fun toJson(): JSONObject = super.toJson().put("position", position.toJson())
    }

    class KLPBehaviorPointer(
        path: String,
        val duration: Long,
        val distance: Int,
        val positions: Array<KLPBehaviorPosition>
    ) : KLPBehaviorObject("pointer", path) {
        override fun toJson(): JSONObject = super.toJson()
            .put("duration", duration)
            .put("distance", distance)
            .put("positions", JSONArray(positions.map { it.toJson() }))
    }

    class KLPBehaviorKeyboard(path: String, val key: String, val position: KLPBehaviorPosition) :
        KLPBehaviorObject("keyboard", path) {
        override fun toJson(): JSONObject =
            super.toJson().put("key", key).put("position", position.toJson())
    }
}
