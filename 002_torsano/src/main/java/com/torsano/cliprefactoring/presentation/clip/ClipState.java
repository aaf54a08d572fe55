/*
 * Declares an empty abstract base shared by the clip state objects.
 */
package com.torsano.cliprefactoring.presentation.clip;

public abstract class ClipState {
}
