/*
 * Hashes a string to lowercase hexadecimal SHA-256, returning an empty string for null or blank
 * input or any failure.
 */
package com.torsano.data.settings

import java.security.MessageDigest

object Hashing {
    fun hashSha256(input: String?): String {
        if (input.isNullOrBlank()) return ""
        return try {
            val bytes = MessageDigest.getInstance("SHA-256")
                .digest(input.toByteArray())
            // Each byte becomes two hex digits, so a digest is 64 characters long.
            bytes.joinToString("") { "%02x".format(it) }
        } catch (_: Exception) {
            ""
        }
    }
}
