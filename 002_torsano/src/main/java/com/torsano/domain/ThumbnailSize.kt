/*
 * The thumbnail variants a tile can ask Thumbnails for.
 */
package com.torsano.domain

enum class ThumbnailSize { SMALL, MEDIUM, LARGE }
