/*
 * Turns the numeric profile, level and constraint fields of an AVC codec description into readable
 * text for a debug display. toString joins them as flags, then profile name, then level.
 */
package com.torsano.ui.debugtools

class AvcProfile(profileIdc: Int, levelIdc: Int, constraints: Int) {
    val profileName = when (profileIdc) {
        44 -> "CAVLC4:4:4"
        66 -> "Baseline"
        77 -> "Main"
        88 -> "Extended"
        100 -> "High"
        110 -> "High10"
        122 -> "High4:2:2"
        244 -> "High4:4:4 predictive"
        else -> "Unknown"
    }

    /**
     * The level is the integer divided by ten with one decimal, so 31 gives "3.1"; the separator
     * follows the default locale.
     */
    val levelName: String = String.format("%.1f", (levelIdc / 10.0F))

    /**
     * Each set bit adds one label in this fixed order; with no bits set the list is empty and
     * toString begins with a space.
     */
    val constraintFlags: ArrayList<String> =
        ArrayList<String>()
            .apply {
                if ((constraints and 0x40) != 0) add("Constrained")
                if ((constraints and 0x08) != 0) add("Progressive")
                if ((constraints and 0x10) != 0) add("Intra")
            }


    override fun toString(): String {
        return "${constraintFlags.joinToString(",")} $profileName@${levelName}"
    }

    companion object
}
