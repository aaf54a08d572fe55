/*
 * Turns optional hex color strings into packed ARGB ints, and builds track colors that fall back
 * to the given defaults when there is no override.
 */
package com.torsano.cliprefactoring.presentation.clip.components

internal object ColorUtils {
    
    private val hexColorRegex = Regex("^#[0-9A-Fa-f]{6}([0-9A-Fa-f]{2})?$")
    
    fun parseHexColor(hex: String?): Int? {
        if (hex == null || !hexColorRegex.matches(hex)) return null
        // Any exception while parsing becomes null, the same result as input the regex rejects.
        return runCatching {
            when (hex.length) {
                7 -> {
                    val colorContent = hex.substring(1)
                    val intValue = colorContent.toLong(radix = 16)
                    // #RRGGBB has no alpha, so it is made fully opaque
                    val argb = intValue or 0xFF000000L
                    // For example, #336699 becomes 0xFF336699, which is negative as an Int.
                    argb.toInt()
                }
                // Eight digits fill all 32 bits, so the first pair becomes the top byte: #80FF0000
                // gives 0x80FF0000.
                9 -> {
                    val colorContent = hex.substring(1)
                    val intValue = colorContent.toLong(radix = 16)
                    intValue.toInt()
                }
                else -> null
            }
        }.getOrNull()
    }
    
    fun resolveColor(override: Int?, defPlayed: Int, defRemaining: Float): ClipProgressTrackColor {
        return if (override == null) {
            ClipProgressTrackColor(defPlayed, defRemaining)
        } else {
            // An override color is always paired with 1f, and defRemaining is ignored.
            ClipProgressTrackColor(override, 1f)
        }
    }
}
