/*
 * Routes string encryption and decryption through CryptoHelper and signs by digesting a prefixed
 * string, then the key joined to that digest.
 */
package app.util

import app.netutil.DigestHelper

fun String.decrypt(): String{
    return CryptoHelper.decryptByPrivateKey(this)
}

fun String.encrypt(): String{
    val bytes = CryptoHelper.encryptData(this)
    return String(bytes)
}

fun String.sign(key: String): String{
    val innerMd5 = DigestHelper.digest("SALT_PLACEHOLDER_" + this)
    return DigestHelper.digest("${key}${innerMd5}")
}
