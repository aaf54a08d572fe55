/*
 * Builds a sealed-class serializer for StorytellerFont each time it is invoked, routing FontFile
 * and FontResource values to their own generated serializers under the base serial name.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.torsano.domain.entities.theme.builders

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object ThemeBuilderStorytellerResourceStorytellerFontCompanionLambda : () -> KSerializer<Any> {
    /**
     * FontFile pairs with the first serializer and FontResource with the second, so reordering
     * only one array would pair a class with the wrong serializer.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        serialName = "com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont",
        baseClass = ThemeBuilder.StorytellerResource.StorytellerFont::class,
        subclasses = arrayOf(
            ThemeBuilder.StorytellerResource.StorytellerFont.FontFile::class,
            ThemeBuilder.StorytellerResource.StorytellerFont.FontResource::class,
        ),
        subclassSerializers = arrayOf(
            ThemeBuilder.StorytellerResource.StorytellerFont.FontFile.serializer(),
            ThemeBuilder.StorytellerResource.StorytellerFont.FontResource.serializer(),
        ),
    ) as KSerializer<Any>
}
