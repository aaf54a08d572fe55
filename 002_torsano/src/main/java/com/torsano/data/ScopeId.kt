package com.torsano.data

import android.os.Parcelable

// Identifies the data scope a group of screens shares: app-wide, a stories list, a clips
// collection or a search; it keys the scope manager's pool and travels in intents and bundles.
sealed class ScopeId : Parcelable
