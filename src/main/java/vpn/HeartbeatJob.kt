/*
 * Sends a signed heartbeat to a server on a repeating schedule and acts on the reply. When the
 * config MD5 changes, it saves the new profile and reloads the tunnel; status 400001 or 500001, or
 * HTTP 401, stops the tunnel. start reads the heartbeat config from InterProcessStore, registers
 * this object for screen-unlock broadcasts and launches an IO coroutine that sends every five
 * minutes (every 15 s in debug). Each unlock calls start again, which cancels the old loop and
 * sends at once. configMd5 persists across rounds: the first reply with an MD5 only records it,
 * and later replies are compared with it.
 */
package vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import app.logging.LogFileManager
import app.netutil.SignUtils
import app.service.TunnelService
import app.storage.InterProcessStore
import app.vpn.VpnManager
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.TreeMap
import org.json.JSONObject

/**
 * key_vpn_service_heart_beat_config//心跳配置信息
 */
internal class HeartbeatJob(private val service: TunnelService, val game:Boolean = false) :
    BroadcastReceiver() {
    private var job: Job? = null
    private val debug = false
    private var configMd5: String? = null
    private var registered = false
    /**
     * The loop runs in this IO scope. stop cancels only the launched job, so a later start can
     * launch in the same scope again.
     */
    private val scope = CoroutineScope(Job().plus(Dispatchers.IO))
    /**
     * In game mode this returns at once, so only the stop statuses have any effect. Otherwise,
     * example: stored MD5 "a" and a reply with MD5 "b" and non-empty data saves the profile,
     * copies it into the store, records "b" and reloads. A reply with MD5 "a" does nothing.
     */
    private  fun handleResult(result:HeartbeatResultModel){
        if(debug) Log.d("TAG_HEARTBEAT_JOB","检查重连-$game")
        if(game) return;
        if(result.md5.isNullOrEmpty()) return;
        val md = configMd5;
        if(md == null){
            configMd5 = result.md5;
            if(debug) Log.d("TAG_HEARTBEAT_JOB","null 重新赋值md5")
            return;
        }
        if(result.data.isEmpty()) return;
        if(debug) Log.d("TAG_HEARTBEAT_JOB","配置MD5-$configMd5--------${result.md5}")
        LogFileManager.instance.logCoreIo("HEARTBEAT_JOB--config MD5-$configMd5--------${result.md5}")
        if (configMd5 != result.md5) {
            VpnManager.instance.saveProfile(
                result.data,
                whiteList = result.white_list,
                blackList = result.black_list,
            )
            // These are the keys VpnServiceController.onConnected reads when it starts the proxy
            // service, so later starts use this profile.
            InterProcessStore.putString("key_vpn_profile_data", result.data)
            InterProcessStore.putString("key_vpn_black_list", result.black_list)
            InterProcessStore.putString("key_vpn_white_list", result.white_list)
            LogFileManager.instance.logCoreIo("HEARTBEAT_JOB--reload")
            if (debug) Log.d("TAG_HEARTBEAT_JOB", "配置发送改变重新连接")
            configMd5 = result.md5
            service.reloadTun()
        }
    }

    /**
     * Joins the params as key=value pairs, with each value URL-encoded as UTF-8, and drops the
     * final '&'. For example, {a=1, b=x y} gives a=1&b=x+y.
     */
    private fun buildQuery(params: Map<String, Any>):String{
        val sb = StringBuffer()
        for( key in params.keys){
            sb.append("$key=${URLEncoder.encode(params[key].toString(), "utf-8")}&")
        }
        return sb.substring(0,  sb.toString().length -1);

    }
    private fun sendHeartbeat(heartBeat:VpnHeartbeatModel){

        Log.d("TAG_HEARTBEAT_JOB",heartBeat.url);
        val url = URL(heartBeat.url);
        val connection = url.openConnection() as HttpURLConnection;
        //消息头
        connection.requestMethod = "POST";
        connection.doOutput = true;
        connection.doInput = true;
        // The timestamp goes into the headers map, so it is both sent and signed.
        heartBeat.headers["x-timestamp"] = "${System.currentTimeMillis()/1000}"
        for( key in heartBeat.headers.keys){
            connection.addRequestProperty(key, heartBeat.headers[key]);
        }

        // Set before signing, so the posted version is covered by the sign like every param.
        heartBeat.params["version"] = "6"
        // The TreeMap sorts the sign input by key: the four x- headers plus every param. A missing
        // value makes !! throw, and the empty catch keeps only the entries added before it.
        val signParams = TreeMap<String,Any?>()
        try {
            signParams["x-timestamp"] = heartBeat.headers["x-timestamp"]!!
            signParams["x-platform"] = heartBeat.headers["x-platform"]!!
            signParams["x-device-id"] = heartBeat.headers["x-device-id"]!!
            signParams["x-device-model"] = heartBeat.headers["x-device-model"]!!
            for (key in heartBeat.params.keys) {
                signParams[key] = heartBeat.params[key]!!
            }
        } catch (e: java.lang.Exception) {
        }
        //sign
        val signText = StringBuffer()
        // Empty values are skipped, and the sign key goes last. For example, {version=6,
        // x-platform=p} becomes version=6&x-platform=p&sign=K, which SignUtils.sign turns into the
        // signature that is sent upper-cased in the sign header.
        for (entry in signParams.entries) {
            if ((entry.value as CharSequence).isNotEmpty()) {
                signText.append(entry.key).append("=").append(entry.value as String).append("&")
            }
        }
        signText.append("sign=" + heartBeat.signKey)
        //sign  值
        val sign = SignUtils.sign(signText.toString())
        val upperCaseSign = sign.uppercase(Locale.getDefault())
        connection.addRequestProperty("sign",upperCaseSign);
        LogFileManager.instance.logCoreIo("TAG_HEARTBEAT_JOB:send--${heartBeat}");
        // Released however the exchange ends: a failed write, read or parse included.
        try {
            connection.connect();
            val outputStream: OutputStream = connection.getOutputStream()
            val postData: ByteArray = buildQuery(heartBeat.params).toByteArray(Charsets.UTF_8)
            outputStream.write(postData);
            outputStream.flush();
            outputStream.close();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                val inputStream: InputStream = BufferedInputStream(connection.getContent() as InputStream)
                val body = ByteArrayOutputStream()
                var byteReader = 0;
                while (inputStream.read().also { byteReader = it } != -1) {
                    body.write(byteReader);
                }
                body.flush();
                body.close();
                inputStream.close();
                if(debug) Log.d("TAG_HEARTBEAT_JOB","send heart beat-code:${body}");
                LogFileManager.instance.logCoreIo("HEARTBEAT_JOB--request result：${body}");
                var jsonObject = JSONObject(body.toString())
                // Status 0 carries the config as a JSON string in recordset, which is parsed into
                // HeartbeatResultModel. Statuses 400001 and 500001 stop the tunnel, and any other
                // status is ignored.
                when(val status = jsonObject.getInt("status")){
                    0->{//success
                        val recordset = jsonObject.getString("recordset");
                        val result = Gson().fromJson(recordset,HeartbeatResultModel::class.java);
                        handleResult(result);
                    }
                    400001, 500001 ->{
                        LogFileManager.instance.logCoreIo("HEARTBEAT_JOB--${status} stopRunner");
                        service.stopTun();
                    }
                    else->{

                    }
                }
            }else if(connection.responseCode == 401){//掉线
                if(debug) Log.d("TAG_HEARTBEAT_JOB", "401 下线}")
                LogFileManager.instance.logCoreIo("HEARTBEAT_JOB--401 stopRunner");
                service.stopTun();
            }
        } finally {
            connection.disconnect()
        }
    }
    private fun  registerUnlockReceiver() {
        // Registered once: onReceive restarts the loop through here, and a second registration
        // would deliver every unlock twice.
        if (registered) return
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_USER_PRESENT)
        service.registerReceiver(this, filter)
        registered = true
    }
    /**
     * The running job is cancelled before the config is checked. So a call with no stored config
     * ends any running loop without starting a new one or registering the receiver.
     */
    fun start() {
        job?.cancel()
        val heartBeat = InterProcessStore.getParcelable("key_vpn_service_heart_beat_config",VpnHeartbeatModel::class.java);
        if(heartBeat == null) {
            return;
        }
        registerUnlockReceiver();
        job = scope.launch {
            // Each round sends first and then waits, so every start, including one from an unlock,
            // sends immediately. An exception in a round is logged, and the loop carries on with
            // the next delay.
            while (true) {
                try {
                    sendHeartbeat(heartBeat);
                } catch (e: Exception) {
                    LogFileManager.instance.logCoreIo("HEARTBEAT_JOB--${e.message}---${e.printStackTrace()}");
                    if (debug) Log.d("TAG_HEARTBEAT_JOB", "${e.message}---${e.printStackTrace()}")
                }
                if(debug)//开启debug模式下15s心跳 实际为五分钟
                    delay(1000 * 15);
                else
                    delay(1000 * 60 * 5);
            }
        }

    }
    /**
     * registered is cleared so the next start registers again. unregisterReceiver throws when
     * nothing is registered, and that exception is swallowed here.
     */
    fun  stop() {
        if(debug) Log.d("TAG_HEARTBEAT_JOB","停止心跳")
        job?.cancel()
        job = null
        registered = false
        try {
            service.unregisterReceiver(this);
        } catch (e: Exception) {

        }
    }

    /**
     * Only ACTION_USER_PRESENT is registered, so this runs on each unlock. It restarts the loop
     * and reads the stored config again.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        LogFileManager.instance.logCoreIo("HEARTBEAT_JOB--user present send");
        start();
    }
}
