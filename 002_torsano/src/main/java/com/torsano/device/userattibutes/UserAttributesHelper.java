/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.torsano.device.userattibutes;

public final class UserAttributesHelper {}
