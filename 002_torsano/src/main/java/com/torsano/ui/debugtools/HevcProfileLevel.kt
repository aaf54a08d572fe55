/*
 * Builds a one-line debug description of an HEVC codec's profile, tier, level and constraint
 * bytes.
 */
package com.torsano.ui.debugtools

class HevcProfileLevel(
    profileCode: String,
    isHighTier: Boolean,
    levelIdc: Int,
    val constraintBytes: ArrayList<Number>
    ) {

    val profileName = if (profileCode == "1") {
        "Main"
    } else {
        "Unknow"
    }

    /**
     * The level is divided by ten, so levelIdc 120 prints as "12.0".
     */
    val tierLevel = "${if (isHighTier) {"high"} else "main"} tier Lvl=${String.format("%.1f", (levelIdc / 10.0F))}"

    override fun toString(): String {
        // Constraint bytes print as unpadded lowercase hex, so 0 prints "0" and 176 prints "b0".
        return "$profileName@$tierLevel constraints=${constraintBytes.map{it.toInt().toString(16)}.joinToString(",")}"
    }

    companion object
}
