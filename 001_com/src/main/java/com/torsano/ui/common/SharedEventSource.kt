package com.torsano.ui.common

/** A source of shared events; SharedEventFlowHolder is one. */
interface SharedEventSource
