/*
 * Empty interface that declares no methods and adds no required behaviour.
 */
package com.torsano.ui.common;

public interface PagerActivityEvent {
}
