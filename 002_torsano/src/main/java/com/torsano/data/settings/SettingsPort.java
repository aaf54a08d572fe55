/*
 * Interface for settings access that declares no methods of its own.
 */
package com.torsano.data.settings;

public abstract interface SettingsPort {
}
