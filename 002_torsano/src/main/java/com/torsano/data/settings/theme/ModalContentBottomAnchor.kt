/*
 * Open marker type whose encoding is delegated to ModalContentBottomAnchorSerializer.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable(with = ModalContentBottomAnchorSerializer::class)
internal open class ModalContentBottomAnchor
