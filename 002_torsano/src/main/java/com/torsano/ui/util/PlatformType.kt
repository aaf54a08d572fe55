/*
 * The kind of device the SDK runs on, as sent to the API (ClientPlatform, User-Agent) and in the
 * SDK-initialized event.
 */
package com.torsano.ui.util

enum class PlatformType(val value: String) {
    Android("Android"),
    AndroidTv("AndroidTV"),
    FireTv("FireTV");

    val type: String
        get() = value
}
