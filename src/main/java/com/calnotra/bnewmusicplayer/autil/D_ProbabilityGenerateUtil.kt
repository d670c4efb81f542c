/*
 * Returns true with a chance of 1 in bound, so a bound of 5 gives 20%; a bound of zero or less
 * makes nextInt throw.
 */
package com.calnotra.bnewmusicplayer.autil

import java.util.Random

object D_ProbabilityGenerateUtil {

    fun generateProbability(bound: Int): Boolean {
        return if (Random().nextInt(bound) == 0) {
            true
        } else false
    }
}
