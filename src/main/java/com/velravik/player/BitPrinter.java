/*
 * Prints one bit of an int per call, bit 1 being the lowest and a bit of 0 or less printing
 * nothing; the JUnit test prints bits 1 to 5 of 31.
 */
package com.velravik.player;

import org.junit.Test;

public class BitPrinter {

    public BitPrinter() {
    }

    public static void printBit(int v, int bit) {
        if (bit > 0) {
            System.out.print("DAC:  " + (v >> (bit - 1) & 1) + "\n");
        }
    }

    @Test
    public void printBits() {
        int v = 31;
        for (int i = 1; i < 6; i++) {
            printBit(v, i);
        }
    }
}
