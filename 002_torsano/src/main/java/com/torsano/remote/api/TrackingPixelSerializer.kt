/*
 * Turns a tracking pixel's event name into a StorytellerUserActivity.EventType while
 * kotlinx.serialization decodes a TrackingPixel. The framework calls the Decoder overload, which
 * reads one string and passes it to the String overload that does the lookup.
 */
package com.torsano.remote.api

import androidx.annotation.Keep
import com.torsano.domain.entities.StorytellerUserActivity
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Keep
/* Maps tracking event names to user activity event types;
* unknown names map to UNSUPPORTED.
* */
internal object TrackingPixelSerializer : KSerializer<StorytellerUserActivity.EventType> {

    /**
     * Declared as a primitive string, so the decoder expects a bare string value for the field.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("pixelEventSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): StorytellerUserActivity.EventType {
        return deserialize(decoder.decodeString())
    }

    // nothing is written
    override fun serialize(encoder: Encoder, value: StorytellerUserActivity.EventType) {
    }

    /**
     * Matching is exact and case-sensitive: "impression" gives OPENED_AD, while "Impression" falls
     * through to UNSUPPORTED. Callers holding a raw name can use this without a Decoder.
     */
    fun deserialize(text: String): StorytellerUserActivity.EventType {
        return when (text) {
            "midpoint" -> StorytellerUserActivity.EventType.AD_PAGE_MID
            "videoPause" -> StorytellerUserActivity.EventType.PAUSED_AD_PAGE
            "thirdQuartile" -> StorytellerUserActivity.EventType.AD_PAGE_THIRD
            "videoComplete" -> StorytellerUserActivity.EventType.AD_PAGE_COMPLETE
            "impression" -> StorytellerUserActivity.EventType.OPENED_AD
            "firstQuartile" -> StorytellerUserActivity.EventType.AD_PAGE_FIRST_QUARTER
            "videoResume" -> StorytellerUserActivity.EventType.RESUMED_AD_PAGE
            else -> StorytellerUserActivity.EventType.UNSUPPORTED
        }
    }
}
