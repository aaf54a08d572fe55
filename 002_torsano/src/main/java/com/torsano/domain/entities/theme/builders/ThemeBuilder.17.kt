/*
 * Nested builders gather optional theme settings, a top-level font plus the text styling of a
 * player clip's eyebrow, as serializable DSL classes whose properties all start null until
 * assigned.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@Serializable
@UiThemeDsl
public class ThemeBuilder() {

  /**
   * Stays null until set and is separate from the eyebrow's own font below.
   */
  public var font: StorytellerResource.StorytellerFont? = null

  /** Builder for the settings of a player. */
  @Serializable
  @UiThemeDsl
  public class PlayerBuilder() {
    @Serializable
    @UiThemeDsl
    public class ClipsBuilder() {
      /**
       * Of its properties, only textColor uses a custom serializer, IntAsColorStringSerializer,
       * instead of being written as a plain Int.
       */
      @Serializable
      @UiThemeDsl
      public class EyebrowBuilder() {
        public var font: StorytellerResource.StorytellerFont? = null

        /** Text size of the eyebrow */
        @Dimension(unit = Dimension.SP)
        public var textSize: Int? = null

        /** Line height (in sp) of the eyebrow text. */
        @Dimension(unit = Dimension.SP)
        public var lineHeight: Int? = null

        /** Text color of the eyebrow. */
        @ColorInt
        @Serializable(IntAsColorStringSerializer::class)
        public var textColor: Int? = null
      }
    }
  }
}
