package app.netutil

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket

object PortUtils {
    /**
     * 获取本机可用端口
     */
    fun findFreePort(): Int {
        val socket = Socket()
        //设置超时时间
        socket.soTimeout = 1000
        // 将socket绑定到一个随机端口
        socket.bind(InetSocketAddress(0))
        // 获取socket分配到的端口号
        val localPort = socket.localPort
        // 关闭socket
        socket.close()
        return localPort
    }

    fun isPortAvailable(port: Int): Boolean {
        return pingPort("127.0.0.1", port) == -1
    }

    /**
     * @param url     ip 地址
     * @param port    端口号
     * @return 连接耗时（毫秒），失败返回 -1
     */
    fun pingPort(url: String, port: Int): Int {
        val socket = Socket(Proxy.NO_PROXY)
        var delay = -1
        try {
            //设置超时时间
            socket.soTimeout = 1000
            socket.keepAlive = false
            val start = System.currentTimeMillis()
            //尝试连接
            socket.connect(InetSocketAddress(url, port), 1000)
            // On success this is the elapsed time in milliseconds, which can be 0 for a fast local
            // connect, so 0 still means reachable.
            delay = (System.currentTimeMillis() - start).toInt()
            socket.close()
        } catch (ex: IOException) {
            ex.printStackTrace()
            // Any failure, including a refused connection or the 1000 ms connect timeout, yields
            // -1.
            return -1
        } catch (ex: Exception) {
            ex.printStackTrace()
            return -1
        } finally {
            //肯定要关闭socket
            socket.close()
        }
        return delay
    }
}
