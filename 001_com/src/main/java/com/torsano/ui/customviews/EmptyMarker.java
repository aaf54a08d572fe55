/*
 * An empty final class with no members, state or behaviour.
 */
package com.torsano.ui.customviews;

public final class EmptyMarker {
}
