package com.aldenex.tv.remote.control.any.forall.ir

import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec
import org.junit.Assert.assertEquals
import org.junit.Test

/** hex2dec turns a Pronto hex code into "<carrier Hz>,<burst words in carrier cycles>,". */
class Hex2decTest {

    @Test
    fun headerCarrierSeparatorsAndTrailingField() {
        // Header 0000,006D,0000,0002 is skipped; 006D (109) gives 1000000 / (109 × 0.241246) = 38028 Hz.
        val plain = "0000,006D,0000,0002,0022,0044,0010,0D78"
        assertEquals("38028,34,68,16,3448,", hex2dec(plain))

        // ", " separators, spaces only, lowercase and stray blanks read the same.
        assertEquals(hex2dec(plain), hex2dec("0000, 006D, 0000, 0002, 0022, 0044, 0010, 0D78"))
        assertEquals(hex2dec(plain), hex2dec("0000 006D 0000 0002 0022 0044 0010 0D78"))
        assertEquals(hex2dec(plain), hex2dec(" 0000,006d,0000,0002,0022,0044,0010,0d78 "))

        // Another carrier: 0068 (104) is 39857 Hz.
        assertEquals("39857,96,23,", hex2dec("0000,0068,0000,0001,0060,0017"))

        // Callers cut at the last comma: the trailing field is empty, so the lead-out gap (0D78) stays.
        val s = hex2dec(plain).substringBeforeLast(',')
        assertEquals(38028, s.substringBefore(',').toInt())
        assertEquals("34,68,16,3448", s.substringAfter(','))
    }
}
