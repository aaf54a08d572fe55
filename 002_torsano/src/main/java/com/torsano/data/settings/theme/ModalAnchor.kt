package com.torsano.data.settings.theme

// Where the clip player's modal content is anchored at the bottom: above the video or at the
// screen's edge; value is the wire form.
enum class ModalAnchor(val value: String) {
    VIDEO("video"),
    SCREEN("screen");

    companion object {
        val all: List<ModalAnchor> = entries
    }
}
