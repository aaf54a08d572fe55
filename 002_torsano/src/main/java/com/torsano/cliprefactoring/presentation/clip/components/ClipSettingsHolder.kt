/*
 * Holds a SettingsPort as repository and has no other members.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import com.torsano.data.settings.SettingsPort

class ClipSettingsHolder(
    val repository: SettingsPort,
) {
}
