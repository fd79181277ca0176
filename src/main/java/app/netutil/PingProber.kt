/*
 * Estimates latency to a host in milliseconds by TCP connects, the system ping command, or a
 * single UDP send. pingHost first runs tcpPingBest, which makes two sequential PortUtils.pingPort
 * attempts. Only when one of them succeeds does it also run runPingCommand, and it returns the
 * smaller of the two times. Failure on the TCP and ping paths comes back as 999, while udpPing
 * gives -1 for socket errors.
 */
package app.netutil

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import kotlin.math.min

object PingProber {

    // 取 TCP 检测与 ping 命令中较小的延迟；TCP 检测失败时直接返回 999
    fun pingHost(url: String, port: Int): Int {
        // When both TCP attempts fail, ping is skipped. A failed ping returns 999, so min keeps
        // the TCP time: TCP 40 with ping 35 gives 35, and with ping failing it gives 40.
        val tcpTime = tcpPingBest(url, port)
        return if (tcpTime != 999) {
            val pingResult = runPingCommand(url)
            min(tcpTime, pingResult.first)
        } else {
            tcpTime
        }
    }

    /**
     * 执行 ping 命令获取延迟时间
     *
     * @param url 目标 URL
     * @return 延迟时间（单位毫秒，获取失败时为 999）与丢包率字符串
     */
    fun runPingCommand(url: String): Pair<Int, String> {
        var pingTime = -1 // 初始化为 -1，表示未成功获取延迟
        // Stays "0" whenever no summary line is read, including when the command fails.
        var packetLoss = "0"
        try {
            // 构建 ping 命令参数
            val pingCommand = arrayOf("ping", "-c", "1", "-w", "1", url)

            // 执行 ping 命令
            val process = Runtime.getRuntime().exec(pingCommand)
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))

            try {
                // 读取 ping 命令的输出
                var inputLine: String?
                while (bufferedReader.readLine().also { inputLine = it } != null) {
                    if (inputLine!!.contains("packet loss")) {
                        val str = inputLine!!
                        // Skips "received" and the following ", " up to "%": "1 packets
                        // transmitted, 1 received, 0% packet loss" yields "0".
                        packetLoss = str.substring(str.indexOf("received") + 10, str.indexOf("%"))
                    }
                    // 从输出中提取延迟时间
                    if (inputLine!!.length > 0 && inputLine!!.indexOf("time=") > 0) {
                        val index = inputLine!!.indexOf("time=")
                        val str = inputLine!!.substring(index)

                        val startIndex = str.indexOf("time=")
                        val endIndex = startIndex + 9

                        // Takes the four characters after "time=", so "time=12.3 ms" gives "12.3"
                        // and then 12. A line too short for this throws, and the outer catch ends
                        // reading with the best time found so far.
                        val timeStr = str.substring(startIndex + 5, endIndex)
                        val result = timeStr.toFloat().toInt()

                        if (pingTime == -1 || result < pingTime) {
                            pingTime = result
                        }
                    }
                }
            } finally {
                // 关闭资源
                bufferedReader.close()
                // 销毁子进程
                process.destroy()
            }

        } catch (exception: Exception) {
            // 发生异常，可能是由于命令执行失败或网络错误
        }

        // Exceptions are swallowed by the empty catch, so callers only ever see 999 for a missing
        // time.
        return Pair(if (pingTime < 0) 999 else pingTime, packetLoss)  // 返回延迟时间与丢包率
    }

    fun tcpPingBest(url: String, port: Int): Int {
        // 准备返回的最后最好的结果
        var best = -1
        // t 表示循环 tcp 检测任务的次数
        val t = 2
        // A -1 from pingPort counts as a failed attempt. The fastest success wins, and 999 is
        // returned if neither attempt succeeds.
        for (i in 0..<t) {
            // 根据输入的链接与端口尝试连接
            val result = PortUtils.pingPort(url, port)
            if (result != -1) {
                if (best == -1) {
                    best = result
                } else {
                    best = min(result, best)
                }
            }
        }
        return if (best < 0) 999 else best
    }

    /**
     * No reply is read, so the figure covers host lookup, one send and the socket close, not a
     * round trip. SocketException yields -1, while other IOExceptions, such as an unknown host,
     * reach the caller.
     */
    @Throws(IOException::class)
    fun udpPing(ip: String, port: Int): Int {
        var end: Long = 0
        var start: Long = 0
        try {
            start = System.currentTimeMillis()
            DatagramSocket().use { socket ->
                val serverAddress = InetAddress.getByName(ip)

                val message = "udp connect" // 想发送的字
                val sendData = message.toByteArray()
                val sendPacket = DatagramPacket(sendData, sendData.size, serverAddress, port)
                socket.send(sendPacket)
            }
            end = System.currentTimeMillis()
        } catch (e: SocketException) {
            e.printStackTrace()
            return -1
        }
        return (end - start).toInt()
    }
}
