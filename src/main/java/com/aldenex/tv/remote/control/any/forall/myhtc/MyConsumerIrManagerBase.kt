package com.aldenex.tv.remote.control.any.forall.myhtc

/**
 * Turns a Pronto hex code into the text the remotes send from.
 */
object MyConsumerIrManagerBase {

    /**
     * Reads a Pronto hex code ("0000,006D,0022,0002,0156,00AB,…"; words may be separated by commas,
     * spaces or both, in either case) and returns "<carrier Hz>,<n1>,…,<nK>,": the carrier from the
     * second word, then every burst word after the four-word header in decimal carrier cycles, each
     * followed by a comma.
     */
    @JvmStatic
    fun hex2dec(irData: String): String {
        val words = irData.split(Regex("[,\\s]+")).filter { it.isNotBlank() }
        val carrierHz = (1000000 / (words[1].toInt(16) * 0.241246)).toInt()
        val out = StringBuilder().append(carrierHz).append(',')
        for (word in words.drop(4)) {
            out.append(word.toInt(16)).append(',')
        }
        return out.toString()
    }
}
