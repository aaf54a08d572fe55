/*
 * Holds an optional theme name and mutable light and dark ThemeBuilder configurations, and can be
 * serialized with kotlinx. The inline light and dark functions pass the stored builder to a lambda
 * so it can be edited in place, and build resolves both builders when it is called, so
 * configuration must be done before build.
 */
package com.torsano.domain.entities.theme.builders

import kotlinx.serialization.Serializable

/**
 * Use this DSL class to configure your [UiTheme] for Storyteller use.
 */
@UiThemeDsl
@Serializable
class UiThemeBuilder {

    /**
     * How to name this theme.
     */
    var name: String? = null

    /**
     * Themed resources for light mode.
     */
    var light: ThemeBuilder = ThemeBuilder()

    /**
     * Themed resources for dark mode.
     */
    var dark: ThemeBuilder = ThemeBuilder()

    /**
     * Build a UiTheme
     * @param themeType The [ThemeType]. Defaults to [ThemeType.LIGHT_AND_DARK].
     */
    fun build(themeType: ThemeType = ThemeType.LIGHT_AND_DARK): UiTheme {
        // Both builders are resolved on every call, even when the chosen type uses only one of
        // them, with false and "light" passed for light and true and "dark" for dark.
        val lightTheme = light.resolveTheme(false, "light")
        val darkTheme = dark.resolveTheme(true, "dark")
        return when (themeType) {
            // The single-mode types copy one resolved theme into both slots, so the UiTheme looks
            // the same in either system mode.
            ThemeType.LIGHT_ONLY ->
                UiTheme(light = lightTheme, dark = lightTheme, name = name)
            ThemeType.DARK_ONLY ->
                UiTheme(light = darkTheme, dark = darkTheme, name = name)
            ThemeType.LIGHT_AND_DARK ->
                UiTheme(light = lightTheme, dark = darkTheme, name = name)
        }
    }

    /**
     * Configure the light theme in a lambda.
     */
    inline fun light(block: (ThemeBuilder) -> Unit): Unit = block(light)

    /**
     * Configure the dark theme in a lambda.
     */
    inline fun dark(block: (ThemeBuilder) -> Unit): Unit = block(dark)
}
