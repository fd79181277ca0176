package vg

import ug.e1_2
import ug.z2_2

/**
 * Main dispatcher base that also supports delayed execution.
 */
sealed class c_2 : z2_2(), e1_2 {

    /**
     * Sealed, so every subclass must be declared in this package and module.
     */
    abstract fun K(): c_2
}
