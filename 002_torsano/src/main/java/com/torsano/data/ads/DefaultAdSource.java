/*
 * AdSource implementation with no fields or behaviour beyond the interface.
 */
package com.torsano.data.ads;

public final class DefaultAdSource implements AdSource {
}
