/*
 * Receiver of the block given to Storyteller.updateSettings.
 */
package com.torsano

public class SettingsBuilder internal constructor()
