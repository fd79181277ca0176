/*
 * Stand-in for the tunnel core "libinline-master.so", the native library that
 * com.proxy.inline.bridge.Bridge (src/main/java/com/proxy/inline/bridge/Bridge.kt) loads with
 * System.loadLibrary("inline-master"). The real core is closed and built for Android devices only;
 * this plain JNI library has every `external fun` of Bridge.kt with the same behaviour as seen
 * from the app, but moves no packets:
 *
 *  - init() keeps the config (the node profile the app got from its server) and the other
 *    arguments; an empty config is refused.
 *  - The tun settings are read from that config, with defaults when it lacks them. The config
 *    is opaque to the app; this stand-in looks anywhere in its text for these JSON keys:
 *      "inet4_address"        string or array of "a.b.c.d/len"   default "172.19.0.1/30"
 *      "inet6_address"        string or array                    default ""
 *      "inet4_route_address"  string or array                    default "0.0.0.0/0"
 *      "inet6_route_address"  string or array                    default ""
 *      "dns_server" / "dns"   string or array of addresses       default "172.19.0.2"
 *      "mtu"                  number                             default 1500
 *      "system_proxy"         "host:port"                        default ""
 *      "scale_server_port"    number                             default 0
 *    Arrays are returned joined by ",", the form TunnelService splits.
 *  - start() needs a prior init() and a tun fd (setFd); it marks the core running and returns
 *    "0". reload() takes a new config (same keys) and returns "0". stop() marks it stopped and
 *    closes the tun fd it was given.
 *  - snapshot() returns {uploaded, downloaded} byte counters that grow with the time the core
 *    has been running (they restart at each start and stay put while stopped).
 *  - The callbacks (FindUid, ProtectVPNInterface, NetworkInterface, ScaleFileWatcherInterface)
 *    are kept as global references; setEnv/setInterface/loadUID values are kept.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define UP_BYTES_PER_SEC 2048LL
#define DOWN_BYTES_PER_SEC 16384LL

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static char *config;        /* last config given to init/reload */
static char *resource_dir;
static char *log_level;
static char *log_output;
static char *iface;         /* setInterface */
static char *uid_list;      /* loadUID */
static char *hostname;      /* setEnv("hostname", ...) */
static int encrypt_flag;
static int tun_fd = -1;
static int initialized;
static int running;
static long long started_ms;
static long long up_total, down_total; /* frozen counters while stopped */

static jobject find_uid_cb, protect_cb, iface_cb, watcher_cb;

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long)ts.tv_sec * 1000LL + ts.tv_nsec / 1000000LL;
}

static char *dup_jstring(JNIEnv *e, jstring s) {
    if (s == NULL) return strdup("");
    const char *c = (*e)->GetStringUTFChars(e, s, NULL);
    char *r = strdup(c ? c : "");
    if (c) (*e)->ReleaseStringUTFChars(e, s, c);
    return r;
}

static void set_str(char **slot, char *value) {
    free(*slot);
    *slot = value;
}

static void keep_ref(JNIEnv *e, jobject *slot, jobject obj) {
    if (*slot) (*e)->DeleteGlobalRef(e, *slot);
    *slot = obj ? (*e)->NewGlobalRef(e, obj) : NULL;
}

/* ---- tiny JSON lookups on the config text ---- */

static const char *skip_ws(const char *p) {
    while (*p == ' ' || *p == '\t' || *p == '\n' || *p == '\r') p++;
    return p;
}

/* Points at the value of the first "key": found in the config, or NULL. */
static const char *find_value(const char *cfg, const char *key) {
    if (cfg == NULL) return NULL;
    size_t klen = strlen(key);
    const char *p = cfg;
    while ((p = strchr(p, '"')) != NULL) {
        if (strncmp(p + 1, key, klen) == 0 && p[1 + klen] == '"') {
            const char *v = skip_ws(p + 2 + klen);
            if (*v == ':') return skip_ws(v + 1);
        }
        p++;
    }
    return NULL;
}

/* Copies a JSON string starting at the opening quote into out; returns the char after it. */
static const char *read_string(const char *p, char *out, size_t cap, size_t *len) {
    p++; /* opening quote */
    while (*p && *p != '"') {
        char c = *p;
        if (c == '\\' && p[1]) { p++; c = *p; }
        if (*len + 1 < cap) out[(*len)++] = c;
        p++;
    }
    out[*len] = 0;
    return *p == '"' ? p + 1 : p;
}

/*
 * A string value, or an array of strings joined by ",". Returns a new string, or NULL when the
 * key is missing or holds something else (an object, a number ...).
 */
static char *get_list(const char *cfg, const char *key) {
    const char *v = find_value(cfg, key);
    if (v == NULL) return NULL;
    size_t cap = strlen(v) + 1, len = 0;
    char *out = malloc(cap);
    out[0] = 0;
    if (*v == '"') {
        read_string(v, out, cap, &len);
        return out;
    }
    if (*v == '[') {
        const char *p = skip_ws(v + 1);
        while (*p == '"') {
            if (len > 0 && len + 1 < cap) out[len++] = ',';
            p = skip_ws(read_string(p, out, cap, &len));
            if (*p == ',') p = skip_ws(p + 1);
        }
        if (*p == ']') return out;
    }
    free(out);
    return NULL;
}

static int get_int(const char *cfg, const char *key, int fallback) {
    const char *v = find_value(cfg, key);
    if (v == NULL) return fallback;
    if (*v == '"') v++;
    char *end;
    long n = strtol(v, &end, 10);
    return end == v ? fallback : (int)n;
}

static jstring list_or(JNIEnv *e, const char *key, const char *alt_key, const char *fallback) {
    pthread_mutex_lock(&lock);
    char *v = get_list(config, key);
    if (v == NULL && alt_key != NULL) v = get_list(config, alt_key);
    jstring r = (*e)->NewStringUTF(e, v ? v : fallback);
    free(v);
    pthread_mutex_unlock(&lock);
    return r;
}

/* ---- Bridge externals ---- */

JNIEXPORT jstring JNICALL Java_com_proxy_inline_bridge_Bridge_init(JNIEnv *e, jobject o,
        jboolean encrypt, jint fd, jstring logLevel, jstring logOutput, jstring cfg, jstring resourceDir) {
    char *c = dup_jstring(e, cfg);
    if (c[0] == 0) {
        free(c);
        return (*e)->NewStringUTF(e, "config is empty");
    }
    pthread_mutex_lock(&lock);
    set_str(&config, c);
    set_str(&log_level, dup_jstring(e, logLevel));
    set_str(&log_output, dup_jstring(e, logOutput));
    set_str(&resource_dir, dup_jstring(e, resourceDir));
    encrypt_flag = encrypt == JNI_TRUE;
    if (fd > 0) tun_fd = fd;
    initialized = 1;
    pthread_mutex_unlock(&lock);
    return (*e)->NewStringUTF(e, "0");
}

JNIEXPORT jstring JNICALL Java_com_proxy_inline_bridge_Bridge_start(JNIEnv *e, jobject o, jobject findUid) {
    keep_ref(e, &find_uid_cb, findUid);
    pthread_mutex_lock(&lock);
    const char *err = NULL;
    if (!initialized) err = "core is not initialized";
    else if (tun_fd < 0) err = "tun fd is not set";
    if (err == NULL && !running) {
        running = 1;
        started_ms = now_ms();
        up_total = down_total = 0;
    }
    pthread_mutex_unlock(&lock);
    return (*e)->NewStringUTF(e, err ? err : "0");
}

JNIEXPORT void JNICALL Java_com_proxy_inline_bridge_Bridge_stop(JNIEnv *e, jobject o) {
    pthread_mutex_lock(&lock);
    if (running) {
        long long t = now_ms() - started_ms;
        up_total = t * UP_BYTES_PER_SEC / 1000;
        down_total = t * DOWN_BYTES_PER_SEC / 1000;
        running = 0;
    }
    if (tun_fd >= 0) {
        close(tun_fd);
        tun_fd = -1;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL Java_com_proxy_inline_bridge_Bridge_reload(JNIEnv *e, jobject o, jstring cfg) {
    char *c = dup_jstring(e, cfg);
    if (c[0] == 0) {
        free(c);
        return (*e)->NewStringUTF(e, "config is empty");
    }
    pthread_mutex_lock(&lock);
    set_str(&config, c);
    initialized = 1;
    pthread_mutex_unlock(&lock);
    return (*e)->NewStringUTF(e, "0");
}

JNIEXPORT jstring JNICALL Java_com_proxy_inline_bridge_Bridge_dns(JNIEnv *e, jobject o) {
    return list_or(e, "dns_server", "dns", "172.19.0.2");
}

JNIEXPORT jstring JNICALL Java_com_proxy_inline_bridge_Bridge_systemProxy(JNIEnv *e, jobject o) {
    return list_or(e, "system_proxy", NULL, "");
}

JNIEXPORT jstring JNICALL Java_com_proxy_inline_bridge_Bridge_iNet4Address(JNIEnv *e, jobject o) {
    return list_or(e, "inet4_address", NULL, "172.19.0.1/30");
}

JNIEXPORT jstring JNICALL Java_com_proxy_inline_bridge_Bridge_iNet6Address(JNIEnv *e, jobject o) {
    return list_or(e, "inet6_address", NULL, "");
}

JNIEXPORT jstring JNICALL Java_com_proxy_inline_bridge_Bridge_iNet4RouteAddress(JNIEnv *e, jobject o) {
    return list_or(e, "inet4_route_address", NULL, "0.0.0.0/0");
}

JNIEXPORT jstring JNICALL Java_com_proxy_inline_bridge_Bridge_iNet6RouteAddress(JNIEnv *e, jobject o) {
    return list_or(e, "inet6_route_address", NULL, "");
}

JNIEXPORT jint JNICALL Java_com_proxy_inline_bridge_Bridge_mtu(JNIEnv *e, jobject o) {
    pthread_mutex_lock(&lock);
    int m = get_int(config, "mtu", 1500);
    pthread_mutex_unlock(&lock);
    return m > 0 ? m : 1500;
}

JNIEXPORT jint JNICALL Java_com_proxy_inline_bridge_Bridge_scaleServerPort(JNIEnv *e, jobject o) {
    pthread_mutex_lock(&lock);
    int port = get_int(config, "scale_server_port", 0);
    pthread_mutex_unlock(&lock);
    return port;
}

JNIEXPORT jintArray JNICALL Java_com_proxy_inline_bridge_Bridge_snapshot(JNIEnv *e, jobject o) {
    pthread_mutex_lock(&lock);
    long long up = up_total, down = down_total;
    if (running) {
        long long t = now_ms() - started_ms;
        up = t * UP_BYTES_PER_SEC / 1000;
        down = t * DOWN_BYTES_PER_SEC / 1000;
    }
    pthread_mutex_unlock(&lock);
    jint v[2] = {
        (jint)(up > 0x7fffffffLL ? 0x7fffffffLL : up),
        (jint)(down > 0x7fffffffLL ? 0x7fffffffLL : down)
    };
    jintArray a = (*e)->NewIntArray(e, 2);
    (*e)->SetIntArrayRegion(e, a, 0, 2, v);
    return a;
}

JNIEXPORT void JNICALL Java_com_proxy_inline_bridge_Bridge_setEnv(JNIEnv *e, jobject o, jstring key, jstring value) {
    char *k = dup_jstring(e, key);
    pthread_mutex_lock(&lock);
    if (strcmp(k, "hostname") == 0) set_str(&hostname, dup_jstring(e, value));
    pthread_mutex_unlock(&lock);
    free(k);
}

JNIEXPORT void JNICALL Java_com_proxy_inline_bridge_Bridge_setInterface(JNIEnv *e, jobject o, jstring name) {
    char *n = dup_jstring(e, name);
    pthread_mutex_lock(&lock);
    set_str(&iface, n);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_proxy_inline_bridge_Bridge_setFd(JNIEnv *e, jobject o, jint fd) {
    pthread_mutex_lock(&lock);
    tun_fd = fd;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_proxy_inline_bridge_Bridge_loadUID(JNIEnv *e, jobject o, jstring uids) {
    char *u = dup_jstring(e, uids);
    pthread_mutex_lock(&lock);
    set_str(&uid_list, u);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_proxy_inline_bridge_Bridge_protectSocket(JNIEnv *e, jobject o, jobject cb) {
    keep_ref(e, &protect_cb, cb);
}

JNIEXPORT void JNICALL Java_com_proxy_inline_bridge_Bridge_registerNetworkInterface(JNIEnv *e, jobject o, jobject cb) {
    keep_ref(e, &iface_cb, cb);
}

JNIEXPORT void JNICALL Java_com_proxy_inline_bridge_Bridge_registerScaleFileWatcher(JNIEnv *e, jobject o, jobject cb) {
    keep_ref(e, &watcher_cb, cb);
}
