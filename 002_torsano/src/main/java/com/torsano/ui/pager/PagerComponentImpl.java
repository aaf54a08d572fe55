/*
 * Implements the empty PagerComponent by holding a single final PagerDependencies reference.
 */
package com.torsano.ui.pager;

public final class PagerComponentImpl implements PagerComponent {
    public final PagerDependencies dependencies;

    public PagerComponentImpl(PagerDependencies dependencies) {
        this.dependencies = dependencies;
    }
}
