/*
 * Declares an empty abstract base class with no members, for subclasses.
 */
package com.torsano.cliprefactoring.domain.usecase.clip;

public abstract class ClipUseCaseBase {
}
