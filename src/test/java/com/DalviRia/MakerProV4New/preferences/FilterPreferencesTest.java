/*
 * Checks that FilterPreferences keeps integer lists under separate keys and that they survive
 * beyond any one instance, since each call uses a fresh object. Order is kept (3, 0, 5 reads back
 * as 3, 0, 5). A key that was never saved reads back as empty, and so does one saved as an empty
 * list. A plain Application runs the test instead of the app's own.
 */
package com.DalviRia.MakerProV4New.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterPreferencesTest {

    @Test
    public void favouritesSurviveARestartPerKey() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new FilterPreferences(app).getIntegerList("filterpref").isEmpty());
        new FilterPreferences(app).saveIntegerList("filterpref", new ArrayList<>(Arrays.asList(3, 0, 5)));
        // Saving under "other" must leave the "filterpref" list as it was.
        new FilterPreferences(app).saveIntegerList("other", new ArrayList<>(Arrays.asList(1)));
        assertEquals(Arrays.asList(3, 0, 5), new FilterPreferences(app).getIntegerList("filterpref"));
        new FilterPreferences(app).saveIntegerList("filterpref", new ArrayList<Integer>());
        assertTrue(new FilterPreferences(app).getIntegerList("filterpref").isEmpty());
    }
}
