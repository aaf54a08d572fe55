/*
 * Turns a media3 Format into display lines for the debug overlays. The codecs string is split on
 * dots and read first as an AVC tag, then as an HEVC tag only if the AVC read gives nothing. A
 * parsed profile becomes the first line, followed by lines for the MIME type and codecs, the size,
 * frame rate and bitrate, and the channel count and sample rate.
 */
package com.torsano.ui.debugtools

import androidx.media3.common.Format

abstract class FormatDetails {
    companion object {
        fun describeFormat(format: Format): ArrayList<String> {
            val result = ArrayList<String>()

            // Parse H.264 if possible
            val splitted = format.codecs?.split(".")
            // Typed Any? so one variable can hold either an AvcProfile or a HevcProfileLevel; null
            // means neither parse succeeded.
            var h264Profile: Any?
            h264Profile = if (splitted?.size == 2 && splitted[0] == "avc1") {
                // The second part is read as one hex number. For avc1.64001F that is 0x64001F,
                // which gives 0x64 (100) as the first argument, 0x1F (31) as the second and 0x00
                // as the third. A part that is not hex gives no profile.
                val levelProfileCompatibility = splitted[1].toIntOrNull(16)
                if (levelProfileCompatibility != null) {
                    AvcProfile(
                        levelProfileCompatibility.shr(16).and(0xff),
                        levelProfileCompatibility.and(0xff),
                        levelProfileCompatibility.shr(8).and(0xff),
                    )
                } else {
                    null
                }
            } else {
                null
            }

            // Otherwise try to parse HEVC
            h264Profile = h264Profile ?: splitted?.run {
                // At least four parts are needed because this[3] is read below; every failed check
                // returns null from the run block only.
                if (size < 4) return@run null
                if (this[0] != "hvc1") return@run null

                val generalProfileSpace = this[1]

                // drop(2).take(32).first() is simply this[2], which is parsed as hex here.
                val compatibilityHex = drop(2).take(32).first()
                val generalProfileCompatibilityFlags =
                    compatibilityHex.toIntOrNull(16) ?: return@run null

                val tierLevel = this[3]
                // A tier-level part such as L93 needs a tier letter followed by digits; H marks
                // the high tier, and any other letter rejects the tag.
                if (tierLevel.length < 3) return@run null

                val tierChar = tierLevel.first()
                val tierFlag = when (tierChar) {
                    'L' -> false
                    'H' -> true
                    else -> return@run null
                }
                // For hvc1.1.6.L93.B0 this is 93, which is passed on as 93 / 3 = 31.
                val levelNum = tierLevel.drop(1).toIntOrNull() ?: return@run null

                val constraints = ArrayList<Number>()
                var i = 4
                // Every part from index four onward is a hex constraint, so B0 adds 176; a single
                // bad part discards the whole HEVC result.
                while (i < size) {
                    constraints.add(this[i].toIntOrNull(16) ?: return@run null)
                    i += 1
                }

                HevcProfileLevel(
                    generalProfileSpace,
                    tierFlag,
                    levelNum / 3,
                    constraints
                )
            }

            // The profile line gets one leading space and the detail lines get two; null Format
            // fields print as null.
            if (h264Profile != null) result.add(" $h264Profile")

            result.add("  sampleMime=${format.sampleMimeType} codecs=${format.codecs}")
            result.add("  dim=[${format.width}; ${format.height}] fps=${format.frameRate} bitrate=${format.bitrate}")
            result.add("  channels=[${format.channelCount}; ${format.sampleRate}]")
            return result
        }
    }
}
