/*
 * Selection style of the clips feed switcher, as named by behavior.following.feedSwitcher.selectionStyle:
 * an underline under the selected tab, or a heavier text weight for it.
 */
package com.torsano.data.settings.theme

internal enum class TabLayoutStyle(val value: String) {
    UNDERLINE("underline"),
    TEXT_WEIGHT("textWeight"),
}
