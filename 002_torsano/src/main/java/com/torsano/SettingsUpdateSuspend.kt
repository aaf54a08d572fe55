/*
 * Suspending extension that hands the block and error callback straight to settingsService; when
 * no onError is given, failures are ignored.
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
    settingsService.updateSettings(
        onError = onError,
        block = block,
    )
}
