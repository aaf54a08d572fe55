package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

// The serialization plugin generates the companion's lazily cached serializer().
@Serializable
internal enum class PageType
