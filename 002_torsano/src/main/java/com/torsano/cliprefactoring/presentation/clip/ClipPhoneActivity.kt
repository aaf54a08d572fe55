/*
 * Phone ClipActivity subclass, started by ClipLauncher on non-tablet devices.
 */
package com.torsano.cliprefactoring.presentation.clip

internal class ClipPhoneActivity: ClipActivity()
