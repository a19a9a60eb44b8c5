package com.DalviRia.MakerProV4New;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.DalviRia.MakerProV4New.Activity.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import contentserver.ContentServer;

/**
 * The README's start command (not part of the test run): starts the content server stand-in,
 * lets Robolectric create ApplicationLoader from the manifest, starts the launcher (Splash), follows
 * it to the home screen, lets the catalog sync run, and writes a PNG of the screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		ContentServer server = new ContentServer(ContentServer.DEFAULT_PORT,
				new File("stubs/contentserver/packs"), ContentServer.DEFAULT_KEY);
		try {
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			Intent home = shadowOf(splash).getNextStartedActivity();
			System.out.println("Splash started " + home.getComponent().getClassName());
			ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, home).setup().get();
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			View root = picker.getWindow().getDecorView();
			Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(screen));
			File png = new File("target/start-screen.png").getAbsoluteFile();
			try (FileOutputStream out = new FileOutputStream(png)) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Home screen written to " + png);
		} finally {
			server.stop();
		}
	}
}
