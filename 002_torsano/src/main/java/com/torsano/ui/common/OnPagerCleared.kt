/*
 * Common event that carries a single lastId string.
 */
package com.torsano.ui.common

data class OnPagerCleared(val lastId: String) : PagerActivityEvent
