/*
 * Robolectric tests of the fisheye view. YuvProgram takes Y, U and V planes, uploads them as three
 * textures and drops empty frames and frames after release. DomeSkeleton builds its mesh only
 * after setFrameParams.
 */
package com.galvotra.fisheye.program;

import com.galvotra.fisheye.skeleton.DomeSkeleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The fisheye view's frame upload and dome mesh. */
@RunWith(RobolectricTestRunner.class)
public class FisheyeTest {

    private static void push(YuvProgram program, int width, int height) {
        // The Y plane has width × height bytes, and U and V each have a quarter of that, as in
        // 4:2:0 sampling.
        program.updateFrame(new byte[width * height], new byte[width * height / 4], new byte[width * height / 4], width, height);
    }

    @Test
    public void aFrameIsUploadedOnceAsThreeTexturesAndBuffersOnlyGrow() {
        YuvProgram program = new YuvProgram();
        push(program, 8, 4);
        program.uploadTextures();
        int y = program.getYTexture();

        // Uploading consumes the frame, so it is no longer ready.
        assertFalse(program.isFrameReady());
        assertTrue(y > 0 && program.getUTexture() > 0 && program.getVTexture() > 0);
        push(program, 4, 2);
        program.uploadTextures();
        // The second, smaller 4×2 frame reuses the first texture. The Y buffer keeps its 8×4 =
        // 32-byte capacity, while the width follows the new frame.
        assertEquals(y, program.getYTexture());
        assertEquals(32, program.getYBuffer().capacity());
        assertEquals(4, program.getFrameWidth());
    }

    @Test
    public void emptyFramesAndFramesAfterReleaseAreDropped() {
        YuvProgram program = new YuvProgram();
        // A zero width gives an empty frame, which is not taken.
        push(program, 0, 4);
        assertFalse(program.isFrameReady());

        program.release();
        push(program, 8, 4);
        assertFalse(program.isFrameReady());
    }

    @Test
    public void theDomeIsBuiltOnlyOnceItsParametersAreSet() {
        DomeSkeleton dome = new DomeSkeleton();
        assertFalse(dome.build());

        dome.setFrameParams(640, 360, 180);
        assertTrue(dome.build());
        // Indices come in triangles of three. Each vertex has three coordinates and one two-value
        // texture coordinate.
        assertEquals(0, dome.getIndices().length % 3);
        assertEquals(dome.getVertices().length / 3, dome.getTexCoords().length / 2);
    }
}
