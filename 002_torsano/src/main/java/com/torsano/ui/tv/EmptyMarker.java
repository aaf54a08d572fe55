/*
 * Class with no fields, so its instances carry no state.
 */
package com.torsano.ui.tv;

public final class EmptyMarker {
    public EmptyMarker() { }
}
