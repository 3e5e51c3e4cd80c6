/*
 * Holds two mutable, nullable bodies, direct and indirect, and prints both through toString.
 */
package app.outcomes

import app.outcomes.e_2

class OutcomeSource(var directBody: e_2?, var indirectBody: e_2?) {
    override fun toString(): String {
        return "OSOutcomeSource{" +
                "directBody=" + directBody +
                ", indirectBody=" + indirectBody +
                '}'
    }
}
