/*
 * Builds a fake storage tree and starts the app on it through PhotoOverviewRunner. It then checks
 * the rows, the counts, the thumbnail slots, the square cell size and the items. A last test
 * covers a photo deleted after the scan. Rows are located by their title rather than by position,
 * because the folder map gives no fixed row order.
 */
package com.telvinix.android.deleted.photo.recovery.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvinix.android.deleted.photo.recovery.application.Views.SquareImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private File seven;
    private File two;
    private GridView grid;

    @Before
    public void startOnStorage() throws Exception {
        // One folder gets seven photos, enough to need the second row of six slots, and a hidden
        // folder gets two, so only the first row is used.
        seven = storage.newFolder("DCIM", "Camera");
        two = storage.newFolder(".thumbnails");
        for (int i = 1; i <= 7; i++) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(seven, i + ".jpg"));
        }
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", new File(two, "a.png"));
        // The upper-case extension must still count as a photo, because names are lower-cased
        // before the match.
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", new File(two, "b.PNG"));
        new File(seven, "notes.txt").createNewFile();
        // These text files are not photos. The folder holding only a text file, and the storage
        // root, must therefore produce no row.
        new File(storage.newFolder("Documents"), "readme.txt").createNewFile();
        grid = PhotoOverviewRunner.start(storage.getRoot());
    }

    @Test
    public void showsOneRowPerPhotoFolderWithItsThumbnails() {
        assertEquals(2, grid.getAdapter().getCount());
        View sevenRow = grid.getChildAt(position(seven));
        assertEquals("7", ((TextView) sevenRow.findViewById(R.id.foldertotal)).getText().toString());
        assertEquals(View.VISIBLE, sevenRow.findViewById(R.id.tb_2).getVisibility());
        List<ImageView> slots = PhotoOverviewRunner.shownSlots(sevenRow);
        // With 7 photos, the eighth slot (index 7) shows the "noimg" placeholder and the first
        // seven show loaded bitmaps.
        assertEquals("noimg", PhotoOverviewRunner.describe(slots.get(7)));
        assertLoaded(slots.subList(0, 7));

        View twoRow = grid.getChildAt(position(two));
        assertEquals("2", ((TextView) twoRow.findViewById(R.id.foldertotal)).getText().toString());
        // Two photos fit in the first row, so the second row is GONE and only six slots are
        // checked. Index 2 is the first empty one.
        assertEquals(View.GONE, twoRow.findViewById(R.id.tb_2).getVisibility());
        slots = PhotoOverviewRunner.shownSlots(twoRow);
        assertEquals("noimg", PhotoOverviewRunner.describe(slots.get(2)));
        assertLoaded(slots.subList(0, 2));
    }

    @Test
    public void thumbnailsAreSquareCellsOfTheRow() {
        View thumbnail = grid.getChildAt(position(two)).findViewById(R.id.grid_item_image1);
        assertTrue(thumbnail.getWidth() > 0);
        assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
        // The static width left by the last measured thumbnail must equal this cell's own width.
        assertEquals(thumbnail.getWidth(), SquareImageView.cellWidth);
    }

    @Test
    public void itemsAreTheRowsPhotosAndIdsTellRowsApart() {
        assertEquals(new HashSet<>(Arrays.asList(two.listFiles())),
                new HashSet<>((List<?>) grid.getItemAtPosition(position(two))));
        assertNotEquals(grid.getItemIdAtPosition(0), grid.getItemIdAtPosition(1));
    }

    @Test
    public void aPhotoRemovedAfterTheScanShowsTheErrorPlaceholderInItsReusedRow() {
        int position = position(seven);
        View sevenRow = grid.getChildAt(position);
        assertTrue(((File) ((List<?>) grid.getItemAtPosition(position)).get(0)).delete());
        // The existing row is passed back as the recycled view. Its first slot must then report
        // the error placeholder, not a stale bitmap.
        grid.getAdapter().getView(position, sevenRow, grid);
        assertEquals("loading_error", PhotoOverviewRunner.describe(sevenRow.findViewById(R.id.grid_item_image1)));
    }

    private int position(File folder) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.foldertitle);
            // Row titles are the folder paths exactly as the scan recorded them.
            if (title.getText().toString().equals(folder.getPath())) {
                return i;
            }
        }
        throw new AssertionError("no row titled " + folder);
    }

    private static void assertLoaded(List<ImageView> slots) {
        for (ImageView slot : slots) {
            String shows = PhotoOverviewRunner.describe(slot);
            // A "WxH" description means a bitmap was decoded, not a placeholder resource.
            assertTrue(shows, shows.matches("\\d+x\\d+"));
        }
    }
}
