/*
 * A full-screen preview of the file named by the "imagePath" extra. If the name ends in "mp4" and
 * the file exists, the image view is hidden and the video is prepared paused in an ExoPlayer. The
 * player draws into a GlVideoView added to videoLayout, and the video's size and duration come
 * from MediaMetadataRetriever. For any other path the video layout is hidden and only Glide's
 * image load is shown. The play button toggles playWhenReady on the player and on secondaryPlayer
 * when that is set, and onDestroy stops and releases both.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.video.SquareRelativeLayout;
import com.DalviRia.MakerProV4New.video.model.VideoDetails;
import com.DalviRia.MakerProV4New.video.model.VideoModel;
import com.DalviRia.MakerProV4New.video.view.GlVideoView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends AppCompatActivity {

    private ImageView bigImageView;
    private ImageView playButton;
    private SimpleExoPlayer player;
    private ConcatenatingMediaSource mediaSource;
    /**
     * Start position for the seek in initPlayer, together with windowIndex; at their default of
     * zero, preparation starts at the very beginning.
     */
    private long playbackPosition;
    private SquareRelativeLayout videoLayout;

    private int windowIndex;
    /**
     * Mirrors the play button icon: initPlayer sets it to false to match the paused start, and the
     * click and end-of-playback handlers keep it in step with playWhenReady.
     */
    private boolean playing = true;


    private GlVideoView videoPlayerView;
    private SimpleExoPlayer secondaryPlayer;

    private Context context;
    /**
     * Holds the player's last seen window index, which onPositionDiscontinuity updates when
     * playback moves to another window.
     */
    private int lastWindowIndex = 0;
    private Bundle extras;
    private String imagePath;
    private VideoModel videoProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so these calls must stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        context = this;
        // Fills videoLayout and playButton, which the branch below and the click listener both
        // need.
        bindViews();
        bigImageView = findViewById(R.id.imageBigView);

        extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("imagePath");
        }
        // The constructor argument is not used. Only the lower-cased name suffix decides, so
        // "clip.MP4" matches too; a video file that doesn't exist is shown like a missing image.
        Mp4FileFilter mp4FileFilter = new Mp4FileFilter(new File(imagePath));
        // The existence check keeps a missing ".mp4" path out of getVideoDetails, which would
        // return null, and out of initPlayer.
        if(mp4FileFilter.accept(new File(imagePath)) && new File(imagePath).exists()) {
            bigImageView.setVisibility(View.GONE);
            videoProject = new VideoModel();
            videoProject.setVideoDetails(getVideoDetails(imagePath));
            videoProject.setAudioPath(imagePath);
            // Ratio 0 is handed on unchanged to GlVideoView.setRatio in initPlayer.
            videoProject.setRatio(0);
            initPlayer();
        }else videoLayout.setVisibility(View.GONE);

        // Runs for videos too, but the target view is GONE in that case, so nothing from it is
        // visible.
        com.bumptech.glide.Glide.with(this)
                .load(new File(imagePath))
                .into(bigImageView);
        // player is created only by initPlayer, that is only for existing mp4 files. For other
        // files it stays null.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle reads the player's own playWhenReady rather than the playing field,
                // then writes the new state back to both players.
                if (player.getPlayWhenReady()) {
                    playButton.setImageResource(R.drawable.ic_play_button);
                    playing = false;
                } else {
                    playButton.setImageResource(R.drawable.ic_pause);
                    playing = true;
                }

                player.setPlayWhenReady(playing);
                if (secondaryPlayer != null) {
                    secondaryPlayer.setPlayWhenReady(playing);
                }
            }
        });
    }

    /**
     * Matches by plain suffix with no dot, so "clipmp4" is accepted as well as "clip.mp4"; a name
     * such as "clip.mov" returns false after the loop.
     */
    public class Mp4FileFilter implements FileFilter
    {
        private final String[] extensions =
                new String[] {
                        "mp4"
                };

        public Mp4FileFilter(File file) {
        }

        @Override
        public boolean accept(File pathname) {
            for (String extension : extensions) {

                if (pathname.getName().toLowerCase().endsWith(extension)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Wraps the single detail in a list and builds one file-backed progressive source for each
     * entry, concatenated in order. getDuration must hold a decimal millisecond string, or
     * parseLong throws. Example: duration "5000" gives totalActualTime 5000 and oneTimestamps [0];
     * both are only logged.
     */
    private ConcatenatingMediaSource buildMediaSource(VideoDetails videoDetail) {
        List<VideoDetails> videoDetails = new ArrayList<>();
        videoDetails.add(videoDetail);
        MediaSource[] newClippingSource = new MediaSource[videoDetails.size()];
        long oneTimestamp = 0;
        List<Long> oneTimestamps = new ArrayList<>();
        long totalActualTime = 0;
        for (int i = 0; i < videoDetails.size(); i++) {
            if (i == 0) {
                oneTimestamp = 0;
                oneTimestamps.add(oneTimestamp);
            }
            newClippingSource[i] = new ProgressiveMediaSource.Factory(new FileDataSource.Factory())
                    .createMediaSource(Uri.parse(videoDetails.get(i).getPath()));
            totalActualTime = totalActualTime + Long.parseLong(videoDetails.get(i).getDuration());
            // This records the next clip's start as the running total plus one, for example 5001
            // after a 5000 ms clip. With one entry the condition is false, so the list stays [0].
            if (i < videoDetails.size() - 1) {
                oneTimestamp = totalActualTime + 1;
                oneTimestamps.add(oneTimestamp);
            }
        }
        Log.e("longs", totalActualTime + " : " + oneTimestamps);
        return new ConcatenatingMediaSource(newClippingSource);
    }

    /**
     * Get video information like height width and duration.
     */
    private VideoDetails getVideoDetails(String videoPath) {

        // Returns null when the file does not exist; onCreate calls it only for a file that exists.
        File file = new File(videoPath);
        if (!file.exists())
            return null;
        // setDataSource takes the plain file path parsed as a Uri; the duration it yields is a
        // millisecond string that buildMediaSource later parses.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(videoPath));
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        /** Image from the video using MediaMetadataRetriever **/
        Bitmap bitmap = retriever.getFrameAtTime();
        try {
            // release is wrapped because it is declared to throw IOException; a failure is only
            // printed, and the frame already taken is still used.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int videoWidth = bitmap.getWidth();
        int videoheight = bitmap.getHeight();

        /** Store all the information in videodetail model **/
        VideoDetails detail = new VideoDetails();
        detail.setWidth(videoWidth);
        detail.setHeight(videoheight);
        Log.e("detail", "getVideoDetails: " + videoWidth + " " + videoheight);

        detail.setDuration(duration);
        detail.setPath(videoPath);

        return detail;
    }

    private void bindViews() {
        videoLayout = findViewById(R.id.videoLayout);
        playButton = findViewById(R.id.btn_play_edt_video);
    }

    /**
     * Attaches a new GlVideoView to videoLayout and loads the media source. The UI starts
     * paused, so the user must tap to play.
     */
    private void initPlayer() {
        videoPlayerView = new GlVideoView(this);
        // The player gets default renderers, a default track selector and a default load control;
        // it lives in the player field until onDestroy releases it.
        player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(this)).setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();

        videoPlayerView.setPlayer(player);
        videoPlayerView.onResume();
        playButton.setImageResource(R.drawable.ic_play_button);
        playing = false;
        player.setPlayWhenReady(false);
        // This seek runs before any media is set; prepare below resets the position anyway.
        player.seekTo(windowIndex, playbackPosition);
        videoPlayerView.setRatio(videoProject.getRatio());
        // The view must be added before getLayoutParams, because adding it gives it params
        // generated by videoLayout; the cast below expects those to be RelativeLayout params.
        videoLayout.addView(videoPlayerView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayerView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        videoPlayerView.setLayoutParams(params);
        mediaSource = buildMediaSource(videoProject.getVideoDetails());
        // resetPosition true starts from the default position of the first window, and resetState
        // false keeps the player's other state.
        player.prepare(mediaSource, true, false);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // At the end of the clip it rewinds to 0 and shows the play icon with
                // playWhenReady false, so the next tap plays from the start.
                if (playbackState == Player.STATE_ENDED) {
                    player.seekTo(0, 0);
                    playButton.setImageResource(R.drawable.ic_play_button);
                    playing = false;
                    player.setPlayWhenReady(playing);
                    if (secondaryPlayer != null) {
                        secondaryPlayer.setPlayWhenReady(playing);
                        secondaryPlayer.seekTo(0L);
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e("onPlayerError", "onPlayerError: "+error);
                Toast.makeText(getApplicationContext(), "Something went wrong with Video, Please Try Again", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                int currentWindowIndex = player.getCurrentWindowIndex();
                if (currentWindowIndex != lastWindowIndex) {
                    lastWindowIndex = currentWindowIndex;
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }
        });
        // The GL view was added to videoLayout after the button, so the button is raised again to
        // stay drawn and tappable on top.
        playButton.bringToFront();
    }

    /**
     * Both players are released only when the main player exists, that is only after initPlayer
     * ran for an mp4 file.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            if (secondaryPlayer != null) {
                secondaryPlayer.setPlayWhenReady(false);
                secondaryPlayer.release();
            }
        }
    }
}
