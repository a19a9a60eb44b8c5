/*
 * Drives one full launch under Robolectric with native graphics. A content server is started on
 * its default port over the stub packs folder, Splash is set up, and the intent it started is
 * handed to ImagePickerActivity. The main looper is then pumped so scheduled work can run, the
 * home screen's decor view is drawn into a PNG, and the row count of each catalog table is
 * printed. The server is stopped in a finally block whatever step fails.
 */
package com.DalviRia.MakerProV4New;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.DalviRia.MakerProV4New.Activity.ImagePickerActivity;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.Go3Category;
import com.DalviRia.MakerProV4New.database.Go3CategoryItem;
import com.DalviRia.MakerProV4New.database.LightenCategory;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.database.StickerCategory;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryItem;
import com.DalviRia.MakerProV4New.database.SubGo3Category;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryModel;
import com.DalviRia.MakerProV4New.database.SubStickerCategoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import contentserver.ContentServer;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * The README's start command (not part of the test run): starts the content server stand-in,
 * lets Robolectric create ApplicationLoader from the manifest, starts the launcher (Splash), follows
 * it to the home screen, lets the catalog sync
 * run, writes a PNG of the screen under target/ and prints how many catalog rows the database holds.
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
			// Runs whatever Splash queued on the main looper before the intent it started is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent home = shadowOf(splash).getNextStartedActivity();
			System.out.println("Splash started " + home.getComponent().getClassName());
			ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, home).setup().get();
			// Forty rounds of 500 ms simulated looper time plus 50 ms real sleep give about 20 s
			// of looper time and 2 s of wall time, so background replies can reach the main
			// thread.
			for (int i = 0; i < 40; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				Thread.sleep(50);
			}
			View root = picker.getWindow().getDecorView();
			// The decor view was laid out by setup, so its width and height size the bitmap;
			// createBitmap throws if either is zero.
			Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(screen));
			File png = new File("target/start-screen.png").getAbsoluteFile();
			// try-with-resources closes the file even if compress throws; the quality of 100 has
			// no effect for PNG, which is lossless.
			try (FileOutputStream out = new FileOutputStream(png)) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Home screen written to " + png);
			for (Class<?> table : new Class<?>[] {Go3Category.class, SubGo3Category.class, FilterCategory.class,
					Sticker.class, StickerCategory.class, SubStickerCategoryModel.class, LightenCategory.class,
					SubFilterCategoryItem.class, Go3CategoryItem.class, SubSticker2CategoryModel.class}) {
				// Each table is read whole, so the printed number is the count of rows the sync
				// stored.
				System.out.println("Catalog " + table.getSimpleName() + ": " + SQLite.select().from(table).queryList().size() + " rows");
			}
		} finally {
			// Stopping in finally frees the port for the next run even when a step above throws.
			server.stop();
		}
	}
}
