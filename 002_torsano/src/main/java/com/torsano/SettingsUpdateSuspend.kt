/*
 * Suspending extension that runs the block on a SettingsBuilder and then has settingsService fetch
 * the settings again; when no onError is given, failures are ignored.
 */
package com.torsano

/**
 * Updates SDK settings within a configuration block.
 *
 * @param onError Optional callback invoked if settings update fails
 * @param block Configuration block to update settings
 */
@JvmSynthetic
suspend fun Storyteller.Companion.updateSettings(onError: () -> Unit = {}, block: SettingsBuilder.() -> Unit) {
    SettingsBuilder().block()
    settingsService.updateSettings(
        onSuccess = {},
        onFailure = { onError() },
    )
}
