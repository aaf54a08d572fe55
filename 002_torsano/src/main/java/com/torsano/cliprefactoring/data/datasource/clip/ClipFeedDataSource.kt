/*
 * The remote source of clip feeds; ClipFeedRemoteDataSource is the implementation.
 */
package com.torsano.cliprefactoring.data.datasource.clip

internal interface ClipFeedDataSource
