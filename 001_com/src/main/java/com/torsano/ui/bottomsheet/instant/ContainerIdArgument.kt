/*
 * Returns the int stored under containerId, or 0 when the key is absent.
 */
package com.torsano.ui.bottomsheet.instant

/**
 * Argumento que encapsula el acceso al containerId del fragmento.
 */
internal class ContainerIdArgument(private val fragment: InstantSheetFragment) : () -> Int {
    override fun invoke(): Int = fragment.requireArguments().getInt("containerId")
}
