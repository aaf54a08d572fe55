/*
 * Declares an empty final class with no members or behavior.
 */
package com.torsano.cliprefactoring.domain.providers;

public final class EmptyClipProvider {
}
