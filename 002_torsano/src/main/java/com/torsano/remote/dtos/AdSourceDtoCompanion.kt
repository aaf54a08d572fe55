/*
 * Serializable sealed base for ad sources, with no members of its own.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
public sealed class AdSourceDto
