/*
 * Provides a sealed-class serializer for ThemeBuilder.StorytellerResource as a no-argument
 * function that returns KSerializer<Any>.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.torsano.domain.entities.theme.builders

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object ThemeBuilderStorytellerResourceCompanionLambda : () -> KSerializer<Any> {
    /**
     * Both subclass arrays are empty, so no concrete subtype is registered under this base, and
     * the cast to KSerializer<Any> is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        serialName = "com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource",
        baseClass = ThemeBuilder.StorytellerResource::class,
        subclasses = arrayOf(
        ),
        subclassSerializers = arrayOf(
        ),
    ) as KSerializer<Any>
}
