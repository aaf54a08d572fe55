/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.torsano.device.sharing;

public final class SharingHelper {}
