/*
 * Empty final class with no fields or methods of its own.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory;

public final class EmptyClipsState {
}
