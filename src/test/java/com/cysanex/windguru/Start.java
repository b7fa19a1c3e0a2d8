/*
 * Runs as a launcher rather than a check: it adds spots 101 and 201 as favourites, starts
 * ActivityMain, waits until the forecast list holds more than six rows, then prints the server
 * URL, the action-bar title, the drawer labels and the visible texts of the content frame, and
 * saves a PNG of the whole window. NATIVE graphics mode and the fixed size and density qualifiers
 * make the drawing produce actual pixels at a known size.
 */
package com.cysanex.windguru;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.model.LabeledItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command of the README (mvn -q test -Dtest=Start), not one of the tests: starts the stand-in server,
 * picks two favourite spots through the app's own data source, launches ActivityMain, prints what its first screen
 * shows and writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class Start extends StandInTestBase {

    @Test
    public void start() throws Exception {
        ActivityMain activity = startWithFavorites(101, 201);
        // The list and its adapter are null-checked because the first screen may still be building
        // when polling starts.
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.weather_list_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 6;
        });
        // The decor view covers the whole window, action bar included, so the picture shows more
        // than the content frame.
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.findViewById(R.id.content_frame_layout), texts);
        ListView drawer = activity.findViewById(R.id.left_drawer_listview);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Each drawer item is cast to LabeledItem; an adapter holding another item type would
            // throw ClassCastException here.
            entries.add(((LabeledItem) drawer.getAdapter().getItem(i)).text);
        }
        System.out.println("Server:   " + baseUrl);
        System.out.println("Title:    " + activity.getSupportActionBar().getTitle());
        System.out.println("Drawer:   " + String.join(" | ", entries));
        System.out.println("Screen:   " + String.join(" | ", texts));

        // The bitmap takes the decor view's laid-out size, which the qualifiers fix; the write
        // fails if the target directory is missing.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture:  target/start-screen.png");
    }

    /**
     * Depth-first walk in child order that skips invisible views with their whole subtree; a
     * non-empty TextView counts as a leaf, and empty TextViews add nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
