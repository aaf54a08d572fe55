package com.torsano

import android.os.Parcelable

// Outcome of loading the content a listener asked for: loaded, empty or an error.
public sealed class MediaLoadingEvent : Parcelable
