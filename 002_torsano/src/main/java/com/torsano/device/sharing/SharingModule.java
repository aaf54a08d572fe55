/*
 * Empty final class with no fields, constructors or methods of its own.
 */
package com.torsano.device.sharing;

public final class SharingModule {}
