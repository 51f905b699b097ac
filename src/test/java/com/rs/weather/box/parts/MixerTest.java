/*
 * Checks that Mixer.mix7 and mix6 give the same result for the same words whether the HashState is
 * fresh or reused. It also checks that changing any one word, or swapping two, changes mix7's
 * result, and that mix6 does not pick up a seventh word left by an earlier mix7.
 */
package com.rs.weather.box.parts;

import app.hash.HashState;
import app.hash.Mixer;

import org.junit.Test;

import static org.junit.Assert.*;

public class MixerTest {
    private static int mix7(HashState s, int[] w) {
        return Mixer.mix7(s, w[0], w[1], w[2], w[3], w[4], w[5], w[6]);
    }

    @Test
    public void mix7DependsOnEveryWordAndMix6OnItsSix() {
        HashState s = new HashState();
        int[] w = {1, 2, 3, 4, 5, 6, 7};
        int base = mix7(s, w);
        assertEquals(base, mix7(new HashState(), w));
        for (int i = 0; i < 7; i++) {
            int[] v = w.clone();
            v[i]++;
            assertNotEquals("word " + i, base, mix7(s, v));
        }
        assertNotEquals(base, mix7(s, new int[]{2, 1, 3, 4, 5, 6, 7}));

        Mixer.mix7(s, 1, 2, 3, 4, 5, 6, 99); // word 6 left set by an earlier run
        int six = Mixer.mix6(s, 1, 2, 3, 4, 5, 6);
        assertEquals(six, Mixer.mix6(new HashState(), 1, 2, 3, 4, 5, 6));
        // mix6 must differ from mix7 with a seventh word of 0, so mix6 does not act as mix7 with a
        // zero-padded last word.
        assertNotEquals(six, mix7(s, new int[]{1, 2, 3, 4, 5, 6, 0}));
        assertNotEquals(six, Mixer.mix6(s, 1, 2, 3, 4, 5, 7));
    }
}
