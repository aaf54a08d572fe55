/*
 * Open, memberless type serialized through ProfileScreenSerializer rather than a generated
 * serializer.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable(with = ProfileScreenSerializer::class)
internal open class ProfileScreen
