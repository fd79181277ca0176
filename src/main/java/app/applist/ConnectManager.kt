/*
 * Keeps the app's proxy node state in one singleton. It loads the categorized node list and the
 * light-mode list through paging tasks, saves the chosen nodes and settings in InterProcessStore,
 * and measures and reports node latency. requestNodes and refreshNodes start loads through
 * nodesTask, whose results come back to this object's onSuccess and onError. Those hand the list
 * to the latest listCallback and, when a refresh was waiting for it, start the ping pass. That
 * pass flattens nodeList into pingNodes, pings every node concurrently, sends the times through
 * pingTask and calls refreshCallback on the main thread; light-mode results reach the listeners in
 * callbacks.
 */
package app.applist

import android.util.Log
import app.model2.NodeCategoryBean
import app.model2.NodePingBean
import app.model2.ProxyNodeBean
import com.google.gson.Gson
import com.xc.vpn.free.tv.initap.App
import config2.NetworkSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.LightNodeBean
import app.netutil.DateUtils
import app.netutil.NetworkUtils
import app.netutil.PingProber
import app.request.PageResult
import app.request.PagingListener
import app.request.PagingModel
import app.storage.InterProcessStore
import app.vpn2.NodeInfoTask
import app.vpn2.NodeListTask
import app.vpn2.NodePingTask
import app.util.decrypt

object ConnectManager : PagingListener<List<NodeCategoryBean>> {

    /**
     * Serves the light-mode list already held unless force is set. Otherwise it starts a fresh
     * load.
     */
    fun notifyRefresh(force: Boolean = false) {
        if (lightNodes.isNotEmpty() && !force) {
            callbacks.forEach { it.onLoaded(true) }
        } else {
            // onFinished goes out before a new load only when no load is already running; the load
            // itself is requested either way.
            if (!lightModesTask.loading) {
                callbacks.forEach { it.onFinished() }
            }
            lightModesTask.load()
        }
    }

    private val nodesTask by lazy { NodeInfoTask() }

    private val pingTask by lazy { NodePingTask() }

    private val lightModesTask by lazy { NodeListTask() }

    var mode = ModeConfig.modeNormal

    /**
     * Read lazily from the store on first access, and read again on each access while it stays
     * null. Unreadable JSON yields null instead of an exception. Setting null stores the JSON text
     * of null, which reads back as null.
     */
    var lightNode: LightNodeBean? = null
        @Synchronized get() {
            if (field == null) {
                try {
                    field = InterProcessStore.getString("key_connect_light_mode")
                        ?.let { Gson().fromJson(it, LightNodeBean::class.java) }
                } catch (e: Exception) {
                    field = null
                }
            }
            return field
        }
        @Synchronized set(value) {
            field = value
            InterProcessStore.putString("key_connect_light_mode", Gson().toJson(field))
        }

    /**
     * Unlike the node properties, neither accessor is synchronized; a null field is refilled from
     * the store on each read.
     */
    var categoryId: String? = null
        get() {
            if (field == null) {
                field = InterProcessStore.getString("key_connect_category_id")
            }
            return field
        }
        set(value) {
            field = value
            InterProcessStore.putString("key_connect_category_id", field)
        }

    var lightNodes: List<LightNodeBean> = ArrayList()

    /**
     * Time in milliseconds of the last non-empty list load; 0 until one succeeds. requestNodes
     * uses it to decide whether nodeList is still fresh.
     */
    private var refreshTime: Long
        get() = InterProcessStore.getLong("key_refresh_node_time", 0L)
        set(value) {
            InterProcessStore.putLong("key_refresh_node_time", value)
        }

    var chooseMode: Int
        get() = InterProcessStore.getInt("key_choose_node_mode", 1)
        set(value) {
            // Any mode other than 1 clears the saved random node, both in memory and in the store.
            if (value != 1) randomNode = null
            InterProcessStore.putInt("key_choose_node_mode", value)
        }

    var connectNode: ProxyNodeBean? = null
        @Synchronized get() {
            if (field == null) {
                try {
                    field = InterProcessStore.getString("key_connect_node")
                        ?.let { Gson().fromJson(it, ProxyNodeBean::class.java) }
                } catch (e: Exception) {
                    field = null
                }
            }
            return field
        }
        @Synchronized set(value) {
            field = value
            InterProcessStore.putString("key_connect_node", Gson().toJson(field))
        }

    var randomNode: ProxyNodeBean? = null
        @Synchronized get() {
            if (field == null) {
                try {
                    field = InterProcessStore.getString("key_connect_random_node")
                        ?.let { Gson().fromJson(it, ProxyNodeBean::class.java) }
                } catch (e: Exception) {
                    field = null
                }
            }
            return field
        }
        @Synchronized set(value) {
            field = value
            InterProcessStore.putString("key_connect_random_node", Gson().toJson(field))
        }

    /**
     * Only the callback from the latest requestNodes call is kept; each later call replaces it,
     * and onSuccess or onError reports to it.
     */
    private var listCallback: ((List<NodeCategoryBean>, Boolean) -> Unit)? = null

    var nodeList: List<NodeCategoryBean>? = null

    private var refreshing = false

    /**
     * Set when refreshNodes had no list to ping; the next onSuccess or onError clears it and
     * either starts the ping pass or gives up.
     */
    private var pendingRefresh = false

    /**
     * Read when a refresh ends, not when it starts, so a callback passed while a refresh is
     * running is the one that gets called.
     */
    private var refreshCallback: (() -> Unit)? = null

    /** Replaced whole by each refresh, so readers on other threads see either list, never one half-built. */
    @Volatile
    private var pingNodes: List<ProxyNodeBean> = ArrayList()

    private var pending = false

    fun loadRemote() {
        nodesTask.load()
    }

    fun resetMode() {
        // modeLight when the user enabled light mode, otherwise modeNormal.
        mode = if (NetworkSettings.isUserLightModeEnabled()) ModeConfig.modeLight else ModeConfig.modeNormal
    }

    fun addCallback(callback: RefreshListener) {
        // Adding the same listener twice keeps a single entry, so it is notified once per event.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: RefreshListener) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }

    private fun updateLightNodes(nodes: List<LightNodeBean>) {
        lightNodes = nodes
        // A selection already held or stored takes priority; only when none exists is the first
        // node marked isDefault chosen. The return leaves the whole function, so later defaults
        // are ignored.
        if (lightNode == null) {
            lightNodes.forEach {
                if (it.isDefault) {
                    lightNode = it
                    return
                }
            }
        }
    }

    override fun onSuccess(
        model: PagingModel<*>,
        data: List<NodeCategoryBean>,
        vararg result: PageResult
    ) {
        // An empty list counts as a failure, so nodeList and refreshTime keep their earlier
        // values.
        if (data.isEmpty()) return onError(model, null, null)
        refreshTime = System.currentTimeMillis()
        nodeList = data
        // true marks the list as freshly loaded, unlike the cached reply in requestNodes.
        listCallback?.invoke(data, true)
        if (pendingRefresh) {
            pendingRefresh = false
            launchRefresh()
        }
    }

    override fun onError(
        model: PagingModel<*>,
        message: String?,
        code: Int?,
        vararg result: PageResult
    ) {
        // A requestNodes caller gets the list it had (or none) as not fresh, so its loading ends.
        listCallback?.invoke(nodeList ?: emptyList(), false)
        // A refreshNodes caller waiting for the list goes on without pings, as with no network.
        if (pendingRefresh) {
            pendingRefresh = false
            refreshCallback?.invoke()
        }
    }

    // Measures the latency of the node's "host:port" address; -1 when the address has no port.
    private suspend fun pingNodeSuspend(node: ProxyNodeBean): Int = withContext(Dispatchers.IO) {
        // The address is "host:port", and the result is kept on the node for later reporting. A
        // node whose address cannot be read counts as unreachable (-1), so one bad node does not
        // end the whole refresh.
        val pingTime: Int = try {
            val split = node.ip.decrypt().split(":")
            if (split.size >= 2) {
                Log.d("TAG_PING--", split.toString())
                // Only the first two parts are used: "a:b:c" pings host a on port b. A port that
                // is not a number throws and becomes -1 below.
                PingProber.pingHost(split[0], split[1].toInt())
            } else -1
        } catch (e: Exception) {
            -1
        }
        node.pingTime = pingTime
        pingTime
    }

    fun findNodeById(nodeId: String): ProxyNodeBean? {
        // Searches only the nodes gathered by the last ping pass, so it returns null before the
        // first refresh.
        if (pingNodes.isNotEmpty()) {
            for (node in pingNodes) {
                if (node.id == nodeId) {
                    return node
                }
            }
        }
        return null
    }

    fun refreshNodes(callback: (() -> Unit)? = null) {
        refreshCallback = callback
        val validated = NetworkUtils.isNetworkValidated(App.getAppContext())
        // Without a validated network the callback runs at once on the caller's thread, and no
        // list load or ping starts.
        if (!validated) {
            refreshing = false
            refreshCallback?.invoke()
            return
        }
        // With no list yet, the ping pass waits for the load; onSuccess starts it, and onError
        // calls the callback without pings.
        if (nodeList.isNullOrEmpty()) {
            pendingRefresh = true
            loadRemote()
        } else {
            launchRefresh()
        }
    }

    private fun launchRefresh() {
        // A second request while a pass runs adds nothing; the running pass finishes and calls
        // whatever refreshCallback is set by then.
        if (refreshing) {
            return
        }

        refreshing = true
        GlobalScope.launch(Dispatchers.Default) {
            Log.d("TAG_PING", "pingNode-" + Thread.currentThread().name)
            rebuildPingNodes()
            // Each ping runs in its own async child and moves to the IO dispatcher; awaitAll waits
            // for every node, so the report below sees all times.
            val deferred = pingNodes.map { async { pingNodeSuspend(it) } }
            val loadedPingList = deferred.awaitAll()
            Log.d("TAG_PING", "完成刷新数据" + loadedPingList)
            reportPingNodes()
            refreshing = false
            withContext(Dispatchers.Main) {
                refreshCallback?.invoke()
            }
        }
    }

    private fun rebuildPingNodes() {
        // Flattens the categories in order: categories of 3 and 2 nodes give one list of 5. The
        // new list replaces pingNodes in a single assignment.
        val nodes = ArrayList<ProxyNodeBean>()
        nodeList?.forEach { category ->
            nodes += category.nodes
        }
        pingNodes = nodes
    }

    fun buildNodesJson(): String? {
        val pingNodeList = ArrayList<NodePingBean>()
        // Nodes with an empty id are left out. The result is null rather than an empty array when
        // no node qualifies.
        pingNodes.forEach { node ->
            if (node.id.isNotEmpty()) {
                pingNodeList.add(
                    NodePingBean(
                        node.pingTime.toString(),
                        node.id
                    )
                )
            }
        }
        if (pingNodeList.isNotEmpty()) {
            return Gson().toJson(pingNodeList)
        }
        return null
    }

    private fun reportPingNodes() {
        val pingNodeList = ArrayList<NodePingBean>()
        pingNodes.forEach { node ->
            if (node.id.isNotEmpty()) {
                pingNodeList.add(NodePingBean(node.pingTime.toString(), node.id))
            }
        }
        if (pingNodeList.isNotEmpty()) {
            // Builds the same entries as buildNodesJson but passes them to pingTask. Nothing is
            // sent when no node has an id.
            pingTask.setNodePingList(pingNodeList).load()
        }
    }

    fun requestNodes(
        force: Boolean = false,
        callback: (List<NodeCategoryBean>, Boolean) -> Unit
    ) {
        listCallback = callback
        // A cached list is returned only if it is not empty and refreshTime falls within 30 * 60 *
        // 1000 = 1,800,000 ms of now. Otherwise, or when force is set, a remote load starts.
        if (!force && nodeList != null && nodeList?.isNotEmpty() == true && DateUtils.isWithinNow(
                refreshTime,
                30 * 60 * 1000L
            )
        ) {
            listCallback?.invoke(nodeList!!, false)
            return
        }
        loadRemote()
    }

    // Values for the node selection mode.
    @Retention(AnnotationRetention.SOURCE)
    annotation class ModeConfig {
        companion object {
            /**
             * These are mutable vars. The Mode entries copy the values when that enum is first
             * initialized, so a later change is not seen by Mode.
             */
            var modeNormal = 1
            var modeLight = 2
            val state = ModeState
        }
    }

    /**
     * The node modes as an enum: NORMAL picks server nodes, LIGHT picks a light mode.
     */
    enum class Mode(val value: Int) {
        NORMAL(ModeConfig.modeNormal),
        LIGHT(ModeConfig.modeLight)
    }

    /**
     * The mode values the node dialogs and the view model use, taken from [ModeConfig].
     */
    object ModeState {
        /** The light mode. */
        val value: Int get() = ModeConfig.modeLight

        /** Where the normal node dialog's mode switch leads: light mode. */
        fun currentMode(): Int = ModeConfig.modeLight

        /** The mode after a normal node (or the auto line) is picked: normal mode. */
        fun nextMode(): Int = ModeConfig.modeNormal

        /** Where the light mode dialog's mode switch leads: normal mode. */
        fun switchModeValue(): Int = ModeConfig.modeNormal

        /** The mode after a light mode is picked: light mode. */
        fun nodeSelectedValue(): Int = ModeConfig.modeLight
    }

    val state = ModeState

    interface RefreshListener {
        /**
         * isCache is true when notifyRefresh serves the list already held and false after a fresh
         * light-mode load.
         */
        fun onLoaded(isCache: Boolean = false)
        fun onFinished()
        fun onError(msg: String?)
    }

    init {
        // Runs in declaration order, before callbacks at the bottom is initialized. That is
        // possible only because callbacks is used inside listener methods that run after
        // construction.
        nodesTask.listener = this
        val lightNodeListener = object : PagingListener<List<LightNodeBean?>?> {
            override fun onSuccess(
                model: PagingModel<*>,
                data: List<LightNodeBean?>?,
                vararg result: PageResult
            ) {
                // Null entries and a null list are dropped before the list is stored and a default
                // is picked.
                updateLightNodes(data.orEmpty().filterNotNull())
                callbacks.forEach { it.onLoaded() }
            }

            override fun onError(
                model: PagingModel<*>,
                message: String?,
                code: Int?,
                vararg result: PageResult
            ) {
                callbacks.forEach { it.onError(message) }
            }

        }
        lightModesTask.listener = lightNodeListener
    }

    private val callbacks = ArrayList<RefreshListener>()
}
