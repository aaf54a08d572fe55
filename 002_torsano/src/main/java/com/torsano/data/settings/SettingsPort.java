/*
 * Interface for settings access: the settings last stored or fetched.
 */
package com.torsano.data.settings;

import com.torsano.domain.settings.entities.Settings;

public abstract interface SettingsPort {
    Settings loadSettings();
}
