/*
 * Declares an empty interface with no methods to implement.
 */
package com.torsano.cliprefactoring.domain.providers;

public interface ClipProvider {
}
