package com.torsano.ui.util

// The kind of device the SDK runs on; value is sent to the API as the client platform.
enum class PlatformType(val value: String) {
    Android("android"),
    AndroidTv("androidTv"),
    FireTv("fireTv")
}
