package com.torsano.data

import kotlinx.parcelize.Parcelize

// The app-wide scope, used when no narrower scope is known.
@Parcelize
data object AppScope : ScopeId()
