package com.DalviRia.MakerProV4New.video;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker.StickerItem;
import com.DalviRia.MakerProV4New.video.model.VideoDetails;
import com.DalviRia.MakerProV4New.video.model.VideoModel;

import java.io.File;

/**
 * Takes the video chosen on the home screen (its file path under "videoPath"), describes it in a
 * VideoModel and, on the Filters button, opens VideoFilterActivity with that model under
 * "progressdata"; the model handed back from there replaces it. A path that can't be read as a video
 * closes the screen with a message.
 */
public class VideoActivity extends AppCompatActivity {
    static final int REQUEST_FILTER = 1;

    VideoModel videoModel;
    private TextView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        infoView = findViewById(R.id.tv_video_info);
        videoModel = describe(getIntent().getStringExtra("videoPath"));
        if (videoModel == null) {
            Toast.makeText(this, R.string.video_unreadable, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        showModel();
        findViewById(R.id.btn_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoActivity.this, VideoFilterActivity.class);
                intent.putExtra("progressdata", videoModel);
                startActivityForResult(intent, REQUEST_FILTER);
            }
        });
    }

    /** The model of the video at path (duration, size, ratio code 0 wide, 1 square, 2 tall), or null. */
    private VideoModel describe(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (duration == null || width == null || height == null) {
                return null;
            }
            VideoDetails details = new VideoDetails();
            details.setPath(path);
            details.setDuration(duration);
            boolean turned = "90".equals(rotation) || "270".equals(rotation);
            details.setWidth(Integer.parseInt(turned ? height : width));
            details.setHeight(Integer.parseInt(turned ? width : height));
            VideoModel model = new VideoModel();
            model.setVideoDetails(details);
            model.setDuration(Long.parseLong(duration));
            model.setRatio(details.getWidth() > details.getHeight() ? 0 : details.getWidth() == details.getHeight() ? 1 : 2);
            return model;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void showModel() {
        VideoDetails details = videoModel.getVideoDetails();
        infoView.setText(getString(R.string.video_info, new File(details.getPath()).getName(), details.getWidth(),
                details.getHeight(), Long.parseLong(details.getDuration()) / 1000, videoModel.getFilter()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK && data != null) {
            videoModel = (VideoModel) data.getSerializableExtra("progressdata");
            showModel();
        }
    }

    /** A tap on a sticker row of a StickerAdapter built for this screen: brings the row into view. */
    public void onStickerClick(View view, int position, RecyclerView recyclerView) {
        recyclerView.smoothScrollToPosition(position);
    }

    /** A sticker picked on a PhotoStickerFragment page shown here: shows it on the screen. */
    public void addPaddedPhotoSticker(StickerItem sticker) {
        ((ImageView) findViewById(R.id.iv_sticker)).setImageBitmap(BitmapFactory.decodeFile(sticker.getPath()));
    }
}
