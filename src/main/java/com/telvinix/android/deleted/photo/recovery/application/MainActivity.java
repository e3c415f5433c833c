/*
 * Scans the device's external storage for photos once, as the activity is created, and shows the
 * result in a grid that fills the screen.
 */
package com.telvinix.android.deleted.photo.recovery.application;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import com.telvinix.android.deleted.photo.recovery.application.Adapter.GridViewImageAdapter;
import com.telvinix.android.deleted.photo.recovery.application.Utils.FilesCollecter;

/** The launcher: scans the device's storage for photos and shows one row per folder. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan runs before the adapter is created, so the folder map is already filled when
        // the grid is built.
        FilesCollecter.collectFiles(Environment.getExternalStorageDirectory());
        GridView gridView = new GridView(this);
        gridView.setAdapter(new GridViewImageAdapter(this));
        setContentView(gridView);
    }
}
