/*
 * Tests VideoFilterActivity, which takes a VideoModel in the progressdata extra and marks the tile
 * of the model's filter code by colouring its label with the vidd colour. A click on a tile moves
 * that mark, and done finishes with RESULT_OK and the model carrying the picked code. The second
 * test checks that every tile maps to its own code and that each code leads back to its tile.
 */
package com.DalviRia.MakerProV4New.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.video.model.VideoDetails;
import com.DalviRia.MakerProV4New.video.model.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VideoFilterActivityTest {

    /**
     * The path has no file behind it, so the screen is expected to show and return the model
     * without reading the video.
     */
    static VideoModel model(String path, int filter) {
        VideoDetails details = new VideoDetails();
        details.setPath(path);
        details.setDuration("5000");
        details.setWidth(1280);
        details.setHeight(720);
        VideoModel model = new VideoModel();
        model.setVideoDetails(details);
        model.setFilter(filter);
        return model;
    }

    @Test
    public void pickedFilterIsHandedBackOnDone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFilterActivity.class)
                .putExtra("progressdata", model("/nonexistent/clip.mp4", 4));
        try (ActivityController<VideoFilterActivity> controller = Robolectric.buildActivity(VideoFilterActivity.class, intent).setup()) {
            VideoFilterActivity activity = controller.get();
            int highlight = activity.getResources().getColor(R.color.vidd);
            // the code the model came with is shown as picked
            assertEquals(highlight, ((TextView) activity.findViewById(R.id.tv_bnw)).getCurrentTextColor());

            // Clicking the sepia tile marks its label and turns the label marked before back to
            // white; the model arrived with code 4, which marks the bnw label.
            activity.findViewById(R.id.effect_sepia).performClick();
            assertEquals(highlight, ((TextView) activity.findViewById(R.id.tv_sepia)).getCurrentTextColor());
            assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tv_bnw)).getCurrentTextColor());

            // Done returns the model with the picked filter; here sepia gives code 1, and the path
            // comes back unchanged.
            activity.findViewById(R.id.iv_done).performClick();
            ShadowActivity shadow = shadowOf(activity);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            assertTrue(activity.isFinishing());
            VideoModel back = (VideoModel) shadow.getResultIntent().getSerializableExtra("progressdata");
            assertEquals(1, back.getFilter());
            assertEquals("/nonexistent/clip.mp4", back.getVideoDetails().getPath());
        }
    }

    /**
     * Reaches a tile's label by position: the first child of lay_filter is a row of tiles, and
     * each tile's first child is its label, so reordering the layout breaks this helper.
     */
    static TextView label(VideoFilterActivity activity, int tile) {
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lay_filter)).getChildAt(0);
        return (TextView) ((ViewGroup) row.getChildAt(tile)).getChildAt(0);
    }

    @Test
    public void everyTileSetsItsOwnCodeAndAReturningCodeHighlightsItsTile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFilterActivity.class)
                .putExtra("progressdata", model("/nonexistent/clip.mp4", 0));
        Set<Integer> codes = new HashSet<>();
        try (ActivityController<VideoFilterActivity> controller = Robolectric.buildActivity(VideoFilterActivity.class, intent).setup()) {
            VideoFilterActivity activity = controller.get();
            int highlight = activity.getResources().getColor(R.color.vidd);
            // Assumes the row holds 27 tiles; each one is clicked through its label's parent,
            // which is the tile itself.
            for (int tile = 0; tile < 27; tile++) {
                ((ViewGroup) label(activity, tile).getParent()).performClick();
                assertEquals(highlight, label(activity, tile).getCurrentTextColor());
                // Done sets a new result each time, so the result intent read next belongs to this
                // tile.
                activity.findViewById(R.id.iv_done).performClick();
                int code = ((VideoModel) shadowOf(activity).getResultIntent().getSerializableExtra("progressdata")).getFilter();
                // Set.add returns false for a code already seen, so two tiles sharing a code fail
                // here with the tile and the code in the message.
                assertTrue("tile " + tile + " code " + code, codes.add(code));
                // A copy of the launch intent with the returned code opens a fresh screen, which
                // checks the mapping from code back to tile.
                Intent back = new Intent(intent).putExtra("progressdata", model("/nonexistent/clip.mp4", code));
                try (ActivityController<VideoFilterActivity> again = Robolectric.buildActivity(VideoFilterActivity.class, back).setup()) {
                    assertEquals(highlight, label(again.get(), tile).getCurrentTextColor());
                }
            }
        }
    }
}
