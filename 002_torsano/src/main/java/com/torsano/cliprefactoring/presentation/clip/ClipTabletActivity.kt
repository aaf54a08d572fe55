/*
 * Tablet ClipActivity subclass, started by ClipLauncher when DurationUtils reports a tablet.
 */
package com.torsano.cliprefactoring.presentation.clip

internal class ClipTabletActivity: ClipActivity()
