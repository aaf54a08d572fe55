/*
 * Builds a sealed-class serializer for StorytellerLottie each time it is invoked, and
 * AnimationResource is the only subclass it registers.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.torsano.domain.entities.theme.builders

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object ThemeBuilderStorytellerResourceStorytellerLottieCompanionLambda : () -> KSerializer<Any> {
    /**
     * With a single registered pair, the sealed serializer cannot write or read any
     * StorytellerLottie subtype other than AnimationResource.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        serialName = "com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerLottie",
        baseClass = ThemeBuilder.StorytellerResource.StorytellerLottie::class,
        subclasses = arrayOf(
            ThemeBuilder.StorytellerResource.StorytellerLottie.AnimationResource::class,
        ),
        subclassSerializers = arrayOf(
            ThemeBuilder.StorytellerResource.StorytellerLottie.AnimationResource.serializer(),
        ),
    ) as KSerializer<Any>
}
