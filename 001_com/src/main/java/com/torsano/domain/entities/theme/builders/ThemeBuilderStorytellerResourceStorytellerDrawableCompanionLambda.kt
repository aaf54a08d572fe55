/*
 * Builds a sealed-class serializer for StorytellerDrawable each time it is invoked, choosing
 * between DrawableFile and DrawableResource and writing each one with its own generated serializer
 * under the base serial name.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.torsano.domain.entities.theme.builders

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object ThemeBuilderStorytellerResourceStorytellerDrawableCompanionLambda : () -> KSerializer<Any> {
    /**
     * The two arrays are matched by position, so adding a drawable type means appending its class
     * and its serializer at the same index in each array, and the cast to KSerializer<Any> is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        serialName = "com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable",
        baseClass = ThemeBuilder.StorytellerResource.StorytellerDrawable::class,
        subclasses = arrayOf(
            ThemeBuilder.StorytellerResource.StorytellerDrawable.DrawableFile::class,
            ThemeBuilder.StorytellerResource.StorytellerDrawable.DrawableResource::class,
        ),
        subclassSerializers = arrayOf(
            ThemeBuilder.StorytellerResource.StorytellerDrawable.DrawableFile.serializer(),
            ThemeBuilder.StorytellerResource.StorytellerDrawable.DrawableResource.serializer(),
        ),
    ) as KSerializer<Any>
}
