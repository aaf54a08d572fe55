/*
 * Holds one mutable ClipProvider reference, which stays null until something assigns it.
 */
package com.torsano.cliprefactoring.domain.providers;

public final class ClipProviderHolder {
    public ClipProvider listener;
}
