/*
 * Stand-in for the native part of the fisheye library (com.galvotra.fisheye), as Robolectric
 * shadows: the skeleton builders make a dome mesh mapped onto the fisheye circle, the shader
 * sources are plain GLSL, and program, variable and texture numbers are handed out in turn (no GL
 * work is done).
 */
package natives;

import com.galvotra.fisheye.common.SkeletonData;
import com.galvotra.fisheye.program.AbsProgram;
import com.galvotra.fisheye.program.YuvProgram;
import com.galvotra.fisheye.skeleton.BallSkeleton;
import com.galvotra.fisheye.skeleton.DomeSkeleton;
import com.galvotra.fisheye.util.Constant;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class FisheyeShadows {
    private static final AtomicInteger names = new AtomicInteger();
    private static final int RINGS = 16;
    private static final int SEGMENTS = 32;

    /**
     * A cap of the unit sphere up to maxPolar from its pole, whose texture coordinates map the
     * polar angle linearly onto the circle of the given radius in the middle of the frame.
     */
    static SkeletonData dome(double maxPolar, int frameWidth, int frameHeight, int radius) {
        float[] vertices = new float[(RINGS + 1) * (SEGMENTS + 1) * 3];
        float[] texCoords = new float[(RINGS + 1) * (SEGMENTS + 1) * 2];
        short[] indices = new short[RINGS * SEGMENTS * 6];
        int v = 0, t = 0, i = 0;
        for (int ring = 0; ring <= RINGS; ring++) {
            double polar = maxPolar * ring / RINGS;
            for (int seg = 0; seg <= SEGMENTS; seg++) {
                double azimuth = 2 * Math.PI * seg / SEGMENTS;
                vertices[v++] = (float) (Math.sin(polar) * Math.cos(azimuth));
                vertices[v++] = (float) -Math.cos(polar);
                vertices[v++] = (float) (Math.sin(polar) * Math.sin(azimuth));
                double r = radius * (double) ring / RINGS;
                texCoords[t++] = (float) ((frameWidth / 2.0 + r * Math.cos(azimuth)) / frameWidth);
                texCoords[t++] = (float) ((frameHeight / 2.0 + r * Math.sin(azimuth)) / frameHeight);
                if (ring < RINGS && seg < SEGMENTS) {
                    short a = (short) (ring * (SEGMENTS + 1) + seg);
                    short b = (short) (a + SEGMENTS + 1);
                    indices[i++] = a;
                    indices[i++] = b;
                    indices[i++] = (short) (a + 1);
                    indices[i++] = (short) (a + 1);
                    indices[i++] = b;
                    indices[i++] = (short) (b + 1);
                }
            }
        }
        float[] normals = new float[vertices.length];
        for (int n = 0; n < normals.length; n++) {
            normals[n] = -vertices[n];
        }
        return new SkeletonData(vertices, texCoords, normals, indices);
    }

    @Implements(BallSkeleton.class)
    public static class Ball {
        /** A half sphere on the circle inscribed in the frame. */
        @Implementation
        protected SkeletonData nativeBuildSkeleton(int frameWidth, int frameHeight) {
            return dome(Math.PI / 2, frameWidth, frameHeight, Math.min(frameWidth, frameHeight) / 2);
        }
    }

    @Implements(DomeSkeleton.class)
    public static class Dome {
        @Implementation
        protected SkeletonData nativeBuildSkeleton(float fov, int frameWidth, int frameHeight, int domeRadius) {
            return dome(Math.toRadians(fov), frameWidth, frameHeight, domeRadius);
        }
    }

    @Implements(AbsProgram.class)
    public static class Program {
        @Implementation
        protected int nativeCreateProgram(byte[] vertexShader, byte[] fragmentShader) {
            return names.incrementAndGet();
        }

        @Implementation
        protected int nativeFindHandle(int program, String name, int type) {
            return names.incrementAndGet();
        }
    }

    @Implements(YuvProgram.class)
    public static class Yuv {
        /** Uploads into the old texture, or a new one the first time. */
        @Implementation
        protected int bindTexture(int oldTexture, int width, int height, byte[] data) {
            return oldTexture > 0 ? oldTexture : names.incrementAndGet();
        }
    }

    @Implements(Constant.class)
    public static class Shaders {
        @Implementation
        protected static byte[] nativeVsh() {
            return ("attribute vec4 a_position; attribute vec2 a_texCoord; uniform mat4 u_mvpMatrix;"
                    + " varying vec2 v_texCoord;"
                    + " void main() { gl_Position = u_mvpMatrix * a_position; v_texCoord = a_texCoord; }")
                    .getBytes(StandardCharsets.UTF_8);
        }

        @Implementation
        protected static byte[] nativeFshYuv() {
            return ("precision mediump float; varying vec2 v_texCoord;"
                    + " uniform sampler2D u_text_y; uniform sampler2D u_text_u; uniform sampler2D u_text_v;"
                    + " void main() { float y = texture2D(u_text_y, v_texCoord).r;"
                    + " float u = texture2D(u_text_u, v_texCoord).r - 0.5; float v = texture2D(u_text_v, v_texCoord).r - 0.5;"
                    + " gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }")
                    .getBytes(StandardCharsets.UTF_8);
        }
    }
}
