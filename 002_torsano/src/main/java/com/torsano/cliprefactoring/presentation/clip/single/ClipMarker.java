/*
 * Declares a member-less interface that types can implement as a shared tag.
 */
package com.torsano.cliprefactoring.presentation.clip.single;

public interface ClipMarker {
}
