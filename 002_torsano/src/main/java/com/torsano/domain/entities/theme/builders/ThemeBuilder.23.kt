/*
 * Holds mutable, serializable theme settings as nested builders whose nullable properties stay
 * null until set, so kotlinx.serialization carries the whole tree.
 */
package com.torsano.domain.entities.theme.builders

import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
data class ThemeBuilder(
    var colorsLight: ColorsBuilder? = null,
    var colorsDark: ColorsBuilder? = null,
    var fontFamilyRegular: StorytellerResource? = null,
    var fontFamilyBold: StorytellerResource? = null,
    var fontFamilyItalic: StorytellerResource? = null,
    var list: ListBuilder? = null,
    var player: PlayerBuilder? = null,
    var experience: ExperienceBuilder? = null,
    var loading: LoadingBuilder? = null
) {

	@UiThemeDsl
	@Serializable
	data class PlayerBuilder(
		var icons: IconsBuilder? = null
	) {
		/**
		 * like, mute and captions are never null and start as default instances, so their parts
		 * can be set directly.
		 */
		@UiThemeDsl
		@Serializable
		data class IconsBuilder(
			var share: StorytellerResource.StorytellerDrawable? = null,
			var refresh: StorytellerResource.StorytellerDrawable? = null,
			var close: StorytellerResource.StorytellerDrawable? = null,
			var back: StorytellerResource.StorytellerDrawable? = null,
			var like: LikeBuilder = LikeBuilder(),
			var mute: MuteBuilder = MuteBuilder(),
			var captions: CaptionsBuilder = CaptionsBuilder(),
			var more: StorytellerResource.StorytellerDrawable? = null
		) {
			/**
			 * Being a plain class, it has no generated equals, so IconsBuilder equality compares
			 * captions by reference.
			 */
			@UiThemeDsl
			@Serializable
			class CaptionsBuilder {
				var enabled: StorytellerResource.StorytellerDrawable? = null
				var disabled: StorytellerResource.StorytellerDrawable? = null
			}
		}
	}

}
