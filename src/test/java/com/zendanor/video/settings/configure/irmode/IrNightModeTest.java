/*
 * Checks that IrNightMode.getIRNightMode maps the camera's numbers to modes, and that EMPTY's own
 * number and 0 both give null.
 */
package com.zendanor.video.settings.configure.irmode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Night-vision modes as the camera numbers them: 1 off, 2 on, 3 auto. */
public class IrNightModeTest {

    @Test
    public void theCamerasModeNumbersMapToTheirModes() {
        assertEquals(IrNightMode.OFF, IrNightMode.getIRNightMode(1));
        assertEquals(IrNightMode.ON, IrNightMode.getIRNightMode(2));
        assertEquals(IrNightMode.AUTO, IrNightMode.getIRNightMode(3));
    }

    @Test
    public void emptyAndUnknownNumbersHaveNoMode() {
        // The lookup returns null for EMPTY's number rather than EMPTY itself.
        assertNull(IrNightMode.getIRNightMode(IrNightMode.EMPTY.intVal()));
        assertNull(IrNightMode.getIRNightMode(0));
    }
}
