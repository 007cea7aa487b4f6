/*
 * Stand-in for the panorama stitching libraries opencv_java and native-lib (natives of
 * com.minoto.panorama.PanoManager), as a Robolectric shadow: the frames given to process are
 * stitched side by side, and destroy writes the panorama to the path it is given (JPEG).
 */
package natives;

import com.minoto.panorama.PanoManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@Implements(PanoManager.class)
public class ShadowPanoManager {
    private static final List<BufferedImage> frames = new ArrayList<>();

    @Implementation
    protected static synchronized void init() {
        frames.clear();
    }

    /** The first frame of a panorama starts it again. */
    @Implementation
    protected static synchronized void process(String path, boolean isFirst) {
        if (isFirst) {
            frames.clear();
        }
        try {
            BufferedImage frame = ImageIO.read(new File(path));
            if (frame != null) {
                frames.add(frame);
            }
        } catch (IOException ignored) {
        }
    }

    @Implementation
    protected static synchronized void destroy(String outPath) {
        int width = 0;
        int height = 0;
        for (BufferedImage frame : frames) {
            width += frame.getWidth();
            height = Math.max(height, frame.getHeight());
        }
        if (width > 0) {
            BufferedImage panorama = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int x = 0;
            for (BufferedImage frame : frames) {
                panorama.getGraphics().drawImage(frame, x, 0, null);
                x += frame.getWidth();
            }
            try {
                ImageIO.write(panorama, "jpg", new File(outPath));
            } catch (IOException ignored) {
            }
        }
        frames.clear();
    }
}
