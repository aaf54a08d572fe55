/*
 * Declares an empty final class with no members or behavior.
 */
package com.torsano.cliprefactoring.domain.usecase.clip;

public final class EmptyClipUseCase {
}
