/*
 * Pins down that VideoModel.clone is shallow: the copy gets its own filter value but shares the
 * same VideoDetails object, so a duration set through the copy shows in the original.
 */
package com.DalviRia.MakerProV4New.video.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class VideoModelTest {
    @Test
    public void cloneCopiesTheValuesButSharesTheDetails() throws Exception {
        VideoDetails details = new VideoDetails();
        details.setDuration("5000");
        VideoModel model = new VideoModel();
        model.setVideoDetails(details);
        model.setFilter(3);

        VideoModel copy = (VideoModel) model.clone();
        copy.setFilter(5);
        copy.getVideoDetails().setDuration("7000");

        assertEquals(3, model.getFilter());
        assertSame(details, copy.getVideoDetails());
        assertEquals("7000", model.getVideoDetails().getDuration());
    }
}
