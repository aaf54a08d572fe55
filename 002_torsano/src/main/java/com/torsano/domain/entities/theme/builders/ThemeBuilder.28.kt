/*
 * Represents a themable drawable as either a URL-backed file or an Android drawable resource id,
 * both serializable, with companion factories to build each.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.DrawableRes
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder private constructor() {

    @UiThemeDsl
    @Serializable
     sealed class StorytellerResource {
         @Serializable
         @UiThemeDsl
         sealed class StorytellerDrawable {


             @Serializable
             @UiThemeDsl
             data class DrawableFile(val url: String?) : StorytellerDrawable() {

             }
             @Serializable
             @UiThemeDsl
             data class DrawableResource(@DrawableRes val drawable: Int) : StorytellerDrawable() {

             }

            companion object{
                /**
                 * A null url makes the elvis return exit early, so this returns null and its
                 * inferred type is DrawableFile?.
                 */
                fun drawableFile(url: String?) = DrawableFile(url ?: return null)
               fun drawableRes(@DrawableRes value: Int) = DrawableResource(value)
            }

        }


    }
}
