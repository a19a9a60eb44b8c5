/*
 * Checks the start path: the manifest's application class exists with its static context and
 * handler set, Splash starts ImagePickerActivity and finishes, and the home screen shows its
 * gallery, camera and video buttons.
 */
package com.DalviRia.MakerProV4New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.DalviRia.MakerProV4New.Activity.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheHomeScreenWithItsButtons() {
        // The manifest's application class is created and set up before any screen.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationLoader);
        assertNotNull(ApplicationLoader.applicationContext);
        assertNotNull(ApplicationLoader.applicationHandler);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Nothing really launches; the intent Splash passed to startActivity during setup is
        // recorded, and the next screen is built from it below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ImagePickerActivity home = Robolectric.buildActivity(ImagePickerActivity.class, next).setup().get();
        for (int id : new int[]{R.id.btnGallery, R.id.btnCamer2, R.id.btnVideo}) {
            // assertSame works on these boxed ints because VISIBLE is 0 and small Integer values
            // are cached, so both sides are the same object.
            assertSame(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }
}
