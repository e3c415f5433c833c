/*
 * Checks the thumbnail scale ratio against real PNG files in a temporary folder, including a file
 * that does not exist.
 */
package com.telvinix.android.deleted.photo.recovery.application.Adapter;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridViewImageAdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scaleRatioIsTheLongerSideOverTheThumbnailSize() throws Exception {
        // The size is a static field, so it is set first, since every ratio below is divided by
        // it.
        GridViewImageAdapter.imagesize = 90;
        File landscape = folder.newFile("landscape.png");
        File portrait = folder.newFile("portrait.png");
        ImageIO.write(new BufferedImage(3000, 2000, BufferedImage.TYPE_INT_RGB), "png", landscape);
        ImageIO.write(new BufferedImage(1000, 2000, BufferedImage.TYPE_INT_RGB), "png", portrait);
        // 3000 / 90 = 33.3 and 2000 / 90 = 22.2, rounded down to 33 and 22, whichever side is
        // longer.
        assertEquals(33, GridViewImageAdapter.detectImageScaleRatio(landscape));
        assertEquals(22, GridViewImageAdapter.detectImageScaleRatio(portrait));
        // A file that cannot be read gives 0.
        assertEquals(0, GridViewImageAdapter.detectImageScaleRatio(new File(folder.getRoot(), "missing.png")));
    }
}
