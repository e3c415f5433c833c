/*
 * Runs the real activity under Robolectric, with a chosen folder standing in as external storage.
 * It waits until every visible thumbnail slot has settled on a bitmap or a final placeholder. The
 * show test prints each row: its title, its photo count, whether the second row is shown, and what
 * each slot displays. The static helpers are shared with MainActivityTest.
 */
package com.telvinix.android.deleted.photo.recovery.application;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app with Robolectric as its host, on the photos below -Dphotos=DIR as the device's
 * storage, and prints each row as the screen shows it. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoOverviewRunner {
    /**
     * The first six ids are the top row and the last six the second row. shownSlots takes a prefix
     * of 6 or 12 from this array.
     */
    static final int[] SLOTS = {
        R.id.grid_item_image1, R.id.grid_item_image2, R.id.grid_item_image3,
        R.id.grid_item_image4, R.id.grid_item_image5, R.id.grid_item_image6,
        R.id.grid_item_image1_1, R.id.grid_item_image1_2, R.id.grid_item_image1_3,
        R.id.grid_item_image1_4, R.id.grid_item_image1_5, R.id.grid_item_image1_6};

    @Test
    public void show() throws InterruptedException {
        // If the photos property is not set, new File(null) throws NullPointerException.
        GridView grid = start(new File(System.getProperty("photos")));
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            List<ImageView> slots = shownSlots(row);
            System.out.println(((TextView) row.findViewById(R.id.foldertitle)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.foldertotal)).getText() + " photos, second row "
                    + (slots.size() > 6 ? "shown" : "hidden"));
            StringBuilder shows = new StringBuilder(" ");
            for (ImageView slot : slots) {
                shows.append(' ').append(describe(slot));
            }
            System.out.println(shows);
        }
    }

    /** Starts MainActivity on that storage and waits, ten seconds at most, for its thumbnails. */
    static GridView start(File storage) throws InterruptedException {
        // Storage must be redirected before the activity is built, because onCreate scans it
        // immediately.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Runs the tasks already posted to the main looper, so results delivered there reach the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls for at most 1000 rounds of 10 ms, about ten seconds. The grid is returned even if
        // loading never finished.
        for (int tries = 0; tries < 1000 && !loaded(grid); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    static List<ImageView> shownSlots(View row) {
        // The second row counts only when tb_2 is VISIBLE, giving 12 slots. Otherwise only the
        // first 6 are reported.
        int shown = row.findViewById(R.id.tb_2).getVisibility() == View.VISIBLE ? 12 : 6;
        List<ImageView> slots = new ArrayList<>();
        for (int i = 0; i < shown; i++) {
            slots.add((ImageView) row.findViewById(SLOTS[i]));
        }
        return slots;
    }

    /** The placeholder's name, or the loaded photo's size. */
    static String describe(ImageView slot) {
        if (slot.getDrawable() == null) {
            return "nothing";
        }
        int resId = shadowOf(slot.getDrawable()).getCreatedFromResId();
        // A drawable built from a resource reports its id, so placeholders are named by their
        // resource entry, such as noimg or loading_error.
        if (resId > 0) {
            return slot.getResources().getResourceEntryName(resId);
        }
        Bitmap bitmap = ((BitmapDrawable) slot.getDrawable()).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private static boolean loaded(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            for (ImageView slot : shownSlots(grid.getChildAt(i))) {
                String shows = describe(slot);
                // An empty slot or the loading holder means work is still pending. noimg and
                // loading_error are final states.
                if (shows.equals("nothing") || shows.equals("loading_holder")) {
                    return false;
                }
            }
        }
        return true;
    }
}
