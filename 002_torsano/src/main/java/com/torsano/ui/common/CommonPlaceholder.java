/*
 * Final class with no members beyond its implicit default constructor.
 */
package com.torsano.ui.common;

public final class CommonPlaceholder {
}
