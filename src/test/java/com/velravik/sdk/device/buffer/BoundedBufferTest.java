/*
 * Checks BoundedBuffer's minimum size, what it drops when full, and what polling an empty buffer
 * returns.
 */
package com.velravik.sdk.device.buffer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The live packet queue (PacketBuffer holds one of 80). */
public class BoundedBufferTest {

    @Test(expected = IllegalArgumentException.class)
    public void aSizeBelowOneIsRefused() {
        new BoundedBuffer<Integer>(0);
    }

    @Test
    public void aFullBufferDropsTheNewestPacketAndKeepsTheOrder() {
        BoundedBuffer<Integer> buffer = new BoundedBuffer<>(80);
        // Makes 81 offers, 0 through 80, into a buffer of 80. The size stays 80 and the head is
        // still 0, so the value 80 is the one dropped and first-in-first-out order holds.
        for (int i = 0; i <= 80; i++) {
            buffer.offer(i);
        }

        assertEquals(80, buffer.size());
        assertEquals(Integer.valueOf(0), buffer.poll());
    }

    @Test
    public void pollingAnEmptyBufferGivesNull() {
        assertNull(new BoundedBuffer<Integer>(80).poll());
    }
}
