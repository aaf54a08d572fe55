/*
 * Abstract class with no members, so it cannot be instantiated directly.
 */
package com.torsano.cliprefactoring.presentation.clip.list;

public abstract class ClipListBase {
}
