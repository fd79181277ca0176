/*
 * Holds compile-time string constants for an outside channel link, a group link and a channel
 * name.
 */
package app.constants

/**
 * App-wide constants
 */
object AppLinks {

    /**
     * Telegram channel URL
     */
    const val TELEGRAM_URL =
        "https://t.me/examplechannel"

    const val QQ_GROUP_URL =
        "https://qm.qq.com/cgi-bin/qm/qr?k=YOUR_GROUP_KEY&authKey=YOUR_AUTH_KEY&noverify=0"

    const val OFFICIAL_CHANNEL = "official"
}
