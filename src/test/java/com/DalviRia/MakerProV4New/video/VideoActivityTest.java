/*
 * Runs VideoActivity under Robolectric from a launch intent that carries a video path. The first
 * test fakes metadata for an empty file, follows the filter button to VideoFilterActivity and
 * passes that screen's result back by hand. The second test checks that unreadable paths close the
 * screen with a toast.
 */
package com.DalviRia.MakerProV4New.video;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.video.model.VideoModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Gives each test fresh empty files that are deleted afterwards; the clip holds no real video
     * data, so everything it reports comes from the metadata registered on the shadow retriever.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Puts the path under the videoPath extra; a null path is stored as a null string extra, which
     * the second test uses.
     */
    private static Intent chosen(String path) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("videoPath", path);
    }

    @Test
    public void chosenVideoGoesToTheFilterScreenAndTheEditedModelComesBack() throws Exception {
        // a phone clip: stored 1280 x 720, turned a quarter, so it shows tall
        String path = folder.newFile("clip.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_ROTATION, "90");
        try (ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, chosen(path)).setup()) {
            VideoActivity activity = controller.get();
            activity.findViewById(R.id.btn_filter).performClick();
            Intent toFilters = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(VideoFilterActivity.class.getName(), toFilters.getComponent().getClassName());
            VideoModel sent = (VideoModel) toFilters.getSerializableExtra("progressdata");
            assertEquals(path, sent.getVideoDetails().getPath());
            assertEquals("5000", sent.getVideoDetails().getDuration());
            // Rotation 90 swaps the stored sides, so the 1280 x 720 clip is sent as 720 wide and
            // 1280 high.
            assertEquals(720, sent.getVideoDetails().getWidth());
            assertEquals(1280, sent.getVideoDetails().getHeight());
            assertEquals(2, sent.getRatio());

            // The filter screen is built from the intent VideoActivity actually sent, so it gets
            // exactly the extras put in there.
            try (ActivityController<VideoFilterActivity> filters = Robolectric.buildActivity(VideoFilterActivity.class, toFilters).setup()) {
                filters.get().findViewById(R.id.effect_mono).performClick();
                filters.get().findViewById(R.id.iv_done).performClick();
                // Hands the filter screen's result code and intent to VideoActivity as its
                // activity result; without this the edited model would never come back.
                shadowOf(activity).receiveResult(toFilters, shadowOf(filters.get()).getResultCode(), shadowOf(filters.get()).getResultIntent());
            }
            assertEquals(7, activity.videoModel.getFilter());
            // The info line shows the file name, the rotated size, the duration of 5000 ms as 5 s,
            // and the filter code.
            assertEquals("clip.mp4\n720 x 1280, 5 s\nFilter 7", ((TextView) activity.findViewById(R.id.tv_video_info)).getText().toString());
        }
    }

    @Test
    public void pathThatIsNoVideoClosesWithAMessage() throws Exception {
        File notAVideo = folder.newFile("notes.txt");
        // Three unreadable cases: no path at all, a path with no file behind it, and an existing
        // file with no video metadata.
        for (String path : new String[]{null, "/nonexistent/clip.mp4", notAVideo.getPath()}) {
            try (ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, chosen(path)).setup()) {
                // String.valueOf names the failing case in the message, and prints null for the
                // first case.
                assertTrue(String.valueOf(path), controller.get().isFinishing());
                assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_unreadable), ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
