/*
 * Holds one RSA key pair built from the embedded PKCS#8 private key. decryptByPrivateKey turns
 * Base64 ciphertext into text, and encryptData does the reverse with the public half derived from
 * it. Both keys are parsed lazily on first use and then reused, while a Cipher is made per call.
 */
package app.util

import android.util.Base64
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.interfaces.RSAPrivateCrtKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher

/**
 * RSA for the node addresses: the server encrypts each node's "host:port" with the public half of
 * this key, and the client decrypts it only to measure its own latency to the node.
 */
object CryptoHelper {

    /**
     * PKCS#1 v1.5 padding in a single block: the plain text may be at most the key's byte length
     * minus 11, and ciphertext longer than one block fails in doFinal.
     */
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    /** PKCS#8, Base64. The server holds the matching X.509 public key. */
    private const val PRIVATE_KEY =
        "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgFPLeSTZEgSKZ1MQQhh9aYEuoiXBm9eCVITVG72HeLHkNQwAkoJ/u0CMRR7W7aWb76zWds5HnFYLAJMre14LY/axUpwQijesn98pIyVIh3NGdPapne3lZl97dxLL5cl+iq7qNriYGA9ETfW+b4lhan4ESIgmvtcHOhsuNIliCWzMrTaB8OBBmQPOQGJoNSOMNClohgDcc7nD8MooJdqesx6l+Q0S9v+4BtzOs6j7KuIYDneA+VMP09i+ziuwMDXSlqb4DkQ0PF9WWctJSS5OE/3k5WM3sC5AgpB+gM9xE5Q67gRTBnlBaN9vQ0dvvJ/4mqJ4l59yIddLjvsbLHediizVw3S8e2Wqbn+7SJNLTZSRFrKC0/xQ51SJUNhTCq9bljEmEdSW+Bwg8rRKl2Own8m47LPp6MfFappLXh3umBYtJQ3UOWup5FhzBVNLSxkPVHERTVQ4eBFZbog2J2ZUOit9L/CQCOqfhrGmguH5Gz0wmn13e0zabIsjIbol6dXeHavLJncSOBk3pmc/roOJBajNkzrWtPrPW9TDP2YAmpq6dnA/vgOAmpZQi8xUr/ixAOvkbR278V+nSC4hVQt0bqKJfTd4g/lEpLKRazwP9O6SnVrvmzOCcVIQCljdvje3GQq3//7rtE7V5yqOG0xVEIxrIIpnkQz6kG/GY6P8PKbepIubipzOWy3B4F81KcDDKBMhxiW/FqWFfMIlYzqNMlq5IDVdUoO9dRymL9vmiBMKEQG3u+8mpoXU6j6XIoHyOPTMc47jUphhiSgkcmwYQMs8HGVfl9fVWyn7e=="

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls decode the key only
     * once.
     */
    private val privateKey: PrivateKey by lazy {
        val bytes = Base64.decode(PRIVATE_KEY, Base64.DEFAULT)
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(bytes))
    }

    /** The public half, taken from the private key's CRT parameters. */
    private val publicKey: PublicKey by lazy {
        // The cast needs the encoded key to carry CRT fields, or it throws ClassCastException.
        val key = privateKey as RSAPrivateCrtKey
        KeyFactory.getInstance("RSA").generatePublic(RSAPublicKeySpec(key.modulus, key.publicExponent))
    }

    /**
     * Base64 ciphertext in, UTF-8 plain text out. Throws on text that was not encrypted with the
     * matching public key.
     */
    fun decryptByPrivateKey(text: String): String {
        // A fresh Cipher per call, since Cipher objects keep state between init and doFinal and
        // are not thread-safe.
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        // Base64.DEFAULT decoding accepts line breaks; a wrong key or damaged input makes doFinal
        // throw BadPaddingException.
        val plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT))
        return String(plain, Charsets.UTF_8)
    }

    /**
     * The reverse of decryptByPrivateKey: the Base64 text (as bytes) of the plain text encrypted
     * with the public key.
     */
    fun encryptData(text: String): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // PKCS#1 padding is random, so the same text encrypts differently each time yet still
        // decrypts to it.
        val encrypted = cipher.doFinal(text.toByteArray(Charsets.UTF_8))
        return Base64.encode(encrypted, Base64.NO_WRAP)
    }
}
