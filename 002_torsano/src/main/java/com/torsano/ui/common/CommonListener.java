/*
 * Empty interface with no methods, so implementers gain no required behaviour.
 */
package com.torsano.ui.common;

public interface CommonListener {
}
