/*
 * Lets page JavaScript pick a node: connect reads the id from the given JSON and, only when hosted
 * in SpeedTestActivity, posts it on EventBus and closes that activity.
 */
package bridge

import android.content.Context
import android.webkit.JavascriptInterface
import app.state.NodeId
import com.xc.vpn.free.tv.initap.module.main.activity.SpeedTestActivity
import com.just.agentweb.AgentWeb
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class JsBridge(
    val agent: AgentWeb? = null,
    val context: Context? = null
) {

    // 由网页调用，参数为包含节点 id 的 JSON；在测速页中发送该节点并关闭页面
    @JavascriptInterface
    fun connect(nodeJson: String?) {
        if (nodeJson == null) {
            return
        }
        val json = JSONObject(nodeJson)
        val id = json.getString("id")
        if (context is SpeedTestActivity) {
            // Sticky, so a subscriber that registers after this post still receives the id.
            EventBus.getDefault().postSticky(NodeId(id))
            context.finish()
        }
    }
}
