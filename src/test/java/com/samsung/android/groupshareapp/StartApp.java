/*
 * Launches the app from its launcher intent and opens each activity the app then asks to start,
 * one after another, until a screen asks for no other. It prints that last screen's class name and
 * the visible texts in its window, then renders the window into a PNG at target/start.png.
 * Screens.next takes each started intent off Robolectric's queue, so every intent is opened once
 * and the loop ends.
 */
package com.samsung.android.groupshareapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the host launches the activity that the manifest names as launcher, follows the
 * screens it opens until one stays, prints the texts on that screen and saves it as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.start();
        Intent intent = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
        Activity activity = null;
        // With no launcher intent the loop never runs and activity stays null, so getWindow below
        // throws a NullPointerException.
        while (intent != null) {
            activity = Screens.open(intent);
            intent = Screens.next();
        }
        View window = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : Screens.texts(window)) {
            System.out.println("  " + text);
        }
        // Measures the decor view again at exactly its present width and height, so the bitmap
        // drawn next matches its size.
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
