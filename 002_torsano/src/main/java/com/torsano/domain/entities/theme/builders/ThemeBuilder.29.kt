/*
 * Describes theme fonts in a serializable form: either an Android font resource id or a directory
 * path with one file name per weight. The companion factories are the intended way to build these.
 * fontFiles returns null instead of an incomplete FontFile.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.FontRes
import kotlinx.serialization.Serializable

@Serializable
@UiThemeDsl
class ThemeBuilder() {
    @Serializable
    @UiThemeDsl
    sealed class StorytellerResource() {
        @Serializable
        @UiThemeDsl
        sealed class StorytellerFont() {
            /**
             * Weights run from 300 to 900, but LIGHT is declared last, so ordinal order does not
             * follow weight order.
             */
            enum class StorytellerFontWeight(
                val weight: Int,
            ) {
                REGULAR(
                    400,
                ),
                MEDIUM(
                    500,
                ),
                SEMI_BOLD(
                    600,
                ),
                BOLD(
                    700,
                ),
                HEAVY(
                    800,
                ),
                BLACK(
                    900,
                ),
                LIGHT(
                    300,
                ),
            }

            @Serializable
            @UiThemeDsl
            data class FontResource(
                @FontRes val resource: Int,
            ) : StorytellerFont()

            @Serializable
            @UiThemeDsl
            data class FontFile(
                val path: String,
                val fonts: Map<StorytellerFontWeight, String?>,
            ) : StorytellerFont()

            companion object {
                fun fontRes(
                    @FontRes res: Int,
                ) = FontResource(res)

                fun fontFiles(
                    path: String?,
                    fonts: Map<StorytellerFontWeight, String>,
                ): FontFile? =
                    if (path != null && fonts.isNotEmpty()) {
                        FontFile(
                            path = path,
                            fonts = fonts,
                        )
                    } else {
                        null
                    }
            }
        }
    }

}
