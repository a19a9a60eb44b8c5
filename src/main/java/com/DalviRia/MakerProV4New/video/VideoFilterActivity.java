/*
 * Shows a preview of a VideoModel's clip with a GL filter applied and lets the user pick a filter,
 * returning the updated model as the activity result. onCreate reads the model from the
 * "progressdata" extra and calls initViews, which builds the main ExoPlayer with its GlVideoView,
 * an optional looping audio player, the speed setting and the filter tiles; a posted task then
 * sizes the player container from the model's ratio. Each filter tap writes an integer code into
 * the model and installs the matching filter, and updateFilterSelection replays a stored code at
 * start-up, so both switches must keep the same code-to-filter mapping. The playing flag is shared
 * by the play button, the end-of-playback listener and onPause to keep both players and the icon
 * in step. The done button hands the model back with RESULT_OK, and onLayoutChange shrinks a
 * spacer as the ad container grows.
 */
package com.DalviRia.MakerProV4New.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.video.view.GlVideoView;
import com.DalviRia.MakerProV4New.video.model.FilterType;
import com.DalviRia.MakerProV4New.video.model.VideoDetails;
import com.DalviRia.MakerProV4New.video.model.VideoModel;

import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own filter, play, replay and done views through onClick, and to the ad
 * container's size through onLayoutChange.
 */
public class VideoFilterActivity extends AppCompatActivity implements View.OnClickListener, View.OnLayoutChangeListener {


    /**
     * player renders the video into glView. secondPlayer exists only when the model has a
     * non-empty audio path, so every use of it is null-checked.
     */
    private SimpleExoPlayer player, secondPlayer;
    private RelativeLayout playerContainer;
    private RelativeLayout bottomLayout;
    private GlVideoView glView;
    /**
     * Start window and position handed to seekTo when each player is built.
     */
    private long seekPosition;
    private int currentWindow;
    private ImageView playPauseView;
    private ImageView replayView;
    /**
     * Requested play state shared by both players and the play/pause icon. It starts false, so the
     * preview opens paused.
     */
    private boolean playing = false;
    /**
     * Tappable filter tiles. Each routes to onClick, whose case stores a filter code and installs
     * that filter.
     */
    private LinearLayout noneEffect, sepiaEffect, lookupEffect, invertEffect, hazeEffect, bnwEffect, blurEffect, sharpEffect, monoEffect;
    private LinearLayout brightnessEffect, contrastEffect, crosshatchEffect, exposureEffect, gammaEffect, halftoneEffect, highlightShadowEffect, hueEffect, luminanceEffect, luminanceThreshEffect;
    private LinearLayout pixelationEffect, rgbEffect, saturationEffect, vibranceEffect, zoomBlurEffect, vignetteEffect, rggbEffect, rrgbEffect;
    /**
     * Captions of the tiles above. The caption of the active filter is tinted R.color.vidd, and
     * the others are white.
     */
    private TextView noneLabel, sepiaLabel, lookupLabel, invertLabel, hazeLabel, bnwLabel, blurLabel, sharpLabel, monoLabel;
    private TextView brightnessLabel, contrastLabel, crosshatchLabel, exposureLabel, gammaLabel, halftoneLabel, highlightShadowLabel, hueLabel, luminanceLabel, luminanceThreshLabel;
    private TextView pixelationLabel, rgbLabel, saturationLabel, vibranceLabel, zoomBlurLabel, vignetteLabel, rggbLabel, rrgbLabel;
    private ImageView doneView;
    /**
     * Changes in adContainer's height drive onLayoutChange, which resizes emptyLayout.
     * topEmptyLayout is only used to post a task.
     */
    private RelativeLayout topEmptyLayout, emptyLayout, adContainer;
    /**
     * Model received through the "progressdata" extra and returned under the same key. This screen
     * writes its filter code and its track start times.
     */
    VideoModel editData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this window is visible, so a playing preview isn't cut off
        // by the screen timeout.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_videofilter);

        // Throws if the extras are missing or the value isn't a VideoModel. Everything below
        // assumes editData is non-null.
        editData = (VideoModel) getIntent().getExtras().getSerializable("progressdata");

        // Must run before the posted task below, because that task reads bottomLayout and
        // playerContainer, which initViews looks up.
        initViews();

        // Posted so it runs after the first layout pass, when bottomLayout has its real size. Read
        // directly at this point, its width and height would still be 0.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = null;
                switch (editData.getRatio()) {
                    case 0:
                        // Ratio 0 gives a landscape 16:9 box with full width and a height of
                        // width*0.5625. For example, a width of 1080 yields a height of 607 after
                        // the int cast.
                        params = new RelativeLayout.LayoutParams(bottomLayout.getWidth(), (int) (bottomLayout.getWidth() * 0.5625f));
                        break;
                    case 1:
                        // Ratio 1 matches the parent on both sides.
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        break;
                    case 2:
                        // Ratio 2 is the portrait counterpart, with full height and a width of
                        // height*0.5625. For example, a height of 1600 yields a width of 900.
                        params = new RelativeLayout.LayoutParams((int) (bottomLayout.getHeight() * 0.5625f), bottomLayout.getHeight());
                        break;
                    default:
                        // Any other ratio returns before setLayoutParams, so playerContainer keeps
                        // its inflated layout params.
                        return;
                }
                playerContainer.setLayoutParams(params);
            }
        });

        postEmptyUpdate();

        // Registered last, after initViews has found adContainer and emptyLayout, since
        // onLayoutChange reads both.
        adContainer.addOnLayoutChangeListener(this);
    }

    /**
     * Looks up views and wires listeners in an order that matters. initPlayer needs bottomLayout
     * and playerContainer, applySpeed needs player, and updateFilterSelection needs every label
     * plus glView.
     */
    private void initViews() {
        bottomLayout = findViewById(R.id.lay_bottom);
        playerContainer = findViewById(R.id.ePlayerView);

        initPlayer();

        // When an audio track is set, sound comes from the looping second player and the main
        // player is muted at volume 0. Both players start in the same play state.
        if (editData.getAudioPath() != null && !editData.getAudioPath().isEmpty()) {
            initSecondPlayer();
            player.seekTo(player.getCurrentPosition());
            if (playing) {
                player.setPlayWhenReady(true);
            } else {
                player.setPlayWhenReady(false);
            }
            player.setVolume(0.0f);
        }
        // Only the main player's speed changes. The second player's audio keeps its normal rate.
        applySpeed();
        RelativeLayout playControlLayout = findViewById(R.id.lay_play_control);

        playPauseView = findViewById(R.id.iv_play_pause);
        replayView = findViewById(R.id.iv_replay);

        noneEffect = findViewById(R.id.effect_none);
        sepiaEffect = findViewById(R.id.effect_sepia);
        invertEffect = findViewById(R.id.effect_inevrt);
        lookupEffect = findViewById(R.id.effect_lookup);
        hazeEffect = findViewById(R.id.effect_haze);
        bnwEffect = findViewById(R.id.effect_bnw);
        blurEffect = findViewById(R.id.effect_blur);
        sharpEffect = findViewById(R.id.effect_sharp);
        monoEffect = findViewById(R.id.effect_mono);
        doneView = findViewById(R.id.iv_done);


        noneEffect.setOnClickListener(this);
        lookupEffect.setOnClickListener(this);
        sepiaEffect.setOnClickListener(this);
        invertEffect.setOnClickListener(this);
        hazeEffect.setOnClickListener(this);
        bnwEffect.setOnClickListener(this);
        blurEffect.setOnClickListener(this);
        sharpEffect.setOnClickListener(this);
        monoEffect.setOnClickListener(this);

        replayView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        doneView.setOnClickListener(this);

        // Needs an activity theme that supplies an action bar. The up arrow is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        noneLabel = findViewById(R.id.tv_none);
        sepiaLabel = findViewById(R.id.tv_sepia);
        lookupLabel = findViewById(R.id.tv_lookup);
        invertLabel = findViewById(R.id.tv_invert);
        hazeLabel = findViewById(R.id.tv_haze);
        bnwLabel = findViewById(R.id.tv_bnw);
        blurLabel = findViewById(R.id.tv_blur);
        sharpLabel = findViewById(R.id.tv_sharp);
        monoLabel = findViewById(R.id.tv_mono);

        topEmptyLayout = findViewById(R.id.lay_top_empty);
        emptyLayout = findViewById(R.id.lay_empty);
        adContainer = findViewById(R.id.ad_container);

        RelativeLayout playContainer = findViewById(R.id.layvid);

        HorizontalScrollView filterContainer = findViewById(R.id.lay_filter);

        halftoneLabel = findViewById(R.id.tv_halftone);
        hueLabel = findViewById(R.id.tv_hue);
        luminanceLabel = findViewById(R.id.tv_luminance);
        luminanceThreshLabel = findViewById(R.id.tv_luminancethresh);
        pixelationLabel = findViewById(R.id.tv_pixlation);
        rgbLabel = findViewById(R.id.tv_rgb);
        saturationLabel = findViewById(R.id.tv_saturation);
        vibranceLabel = findViewById(R.id.tv_vibrance);
        zoomBlurLabel = findViewById(R.id.tv_zoomblur);
        brightnessLabel = findViewById(R.id.tv_brightness);
        contrastLabel = findViewById(R.id.tv_contrast);
        crosshatchLabel = findViewById(R.id.tv_crosshatch);
        exposureLabel = findViewById(R.id.tv_exposure);
        gammaLabel = findViewById(R.id.tv_gamma);
        highlightShadowLabel = findViewById(R.id.tv_highlightshadow);
        vignetteLabel = findViewById(R.id.tv_vignette);
        rggbLabel = findViewById(R.id.tv_rggb);
        rrgbLabel = findViewById(R.id.tv_rrgb);
        rggbEffect = findViewById(R.id.effect_rggb);
        rrgbEffect = findViewById(R.id.effect_rrgb);


        brightnessEffect = findViewById(R.id.effect_brightness);
        contrastEffect = findViewById(R.id.effect_contrast);
        crosshatchEffect = findViewById(R.id.effect_crosshatch);
        exposureEffect = findViewById(R.id.effect_exposure);
        gammaEffect = findViewById(R.id.effect_gaama);
        halftoneEffect = findViewById(R.id.effect_halftone);
        highlightShadowEffect = findViewById(R.id.effect_highlightshadow);
        hueEffect = findViewById(R.id.effect_hue);
        luminanceEffect = findViewById(R.id.effect_luminance);
        luminanceThreshEffect = findViewById(R.id.effect_luminancethresh);
        pixelationEffect = findViewById(R.id.effect_pixlation);
        rgbEffect = findViewById(R.id.effect_rgb);
        saturationEffect = findViewById(R.id.effect_saturation);
        vibranceEffect = findViewById(R.id.effect_vibrance);
        zoomBlurEffect = findViewById(R.id.effect_zoomblur);
        vignetteEffect = findViewById(R.id.effect_vignette);

        brightnessEffect.setOnClickListener(this);
        contrastEffect.setOnClickListener(this);
        crosshatchEffect.setOnClickListener(this);
        exposureEffect.setOnClickListener(this);
        gammaEffect.setOnClickListener(this);
        halftoneEffect.setOnClickListener(this);
        highlightShadowEffect.setOnClickListener(this);
        hueEffect.setOnClickListener(this);
        luminanceEffect.setOnClickListener(this);
        luminanceThreshEffect.setOnClickListener(this);
        pixelationEffect.setOnClickListener(this);
        rgbEffect.setOnClickListener(this);
        saturationEffect.setOnClickListener(this);
        vibranceEffect.setOnClickListener(this);
        zoomBlurEffect.setOnClickListener(this);
        vignetteEffect.setOnClickListener(this);
        rggbEffect.setOnClickListener(this);
        rrgbEffect.setOnClickListener(this);

        // Highlights and applies the filter already stored in the model, so reopening the screen
        // shows the earlier choice.
        updateFilterSelection();
    }

    /**
     * Wraps one VideoDetails in a single-item list and builds a concatenating source from it.
     * Along the way it records each item's start time into the model.
     */
    private MediaSource buildMediaSource(VideoDetails videoDetail) {
        List<VideoDetails> videoDetails = new ArrayList<>();
        videoDetails.add(videoDetail);

        List<Long> trackStartTimes = new ArrayList<>();

        MediaSource[] videoSources = new MediaSource[videoDetails.size()];
        long time = 0;
        for (int i = 0; i < videoDetails.size(); i++) {
            if (i == 0) {
                trackStartTimes.add(0L);
            }
            // Each item is read from a local file path through a file data source.
            videoSources[i] = new ProgressiveMediaSource.Factory(new FileDataSource.Factory()).createMediaSource(Uri.parse(videoDetails.get(i).getPath()));
            // Keeps a running total of durations. A duration string that isn't a valid long throws
            // NumberFormatException here.
            time = time + Long.parseLong(videoDetails.get(i).getDuration());

            // An item after the first starts one unit past the running total, so durations 3000
            // and 2000 would give [0, 3001]. With the single item built above, the list stays [0].
            if (i < videoDetails.size() - 1)
                trackStartTimes.add(time + 1);
        }
        // Stored in the model that the done button hands back to the caller.
        editData.setTrackStartTimes(trackStartTimes);

        return new ConcatenatingMediaSource(
                videoSources
        );
    }

    /**
     * Builds a separate player for the model's audio path. It is never attached to glView, so it
     * contributes sound only.
     */
    private void initSecondPlayer() {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        secondPlayer = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();

        if (playing) {
            secondPlayer.setPlayWhenReady(true);
        } else {
            secondPlayer.setPlayWhenReady(false);
        }
        secondPlayer.seekTo(currentWindow, seekPosition);

        Uri uri = Uri.parse(editData.getAudioPath());
        ProgressiveMediaSource mediaSourceAudio = new ProgressiveMediaSource.Factory(new FileDataSource.Factory()).createMediaSource(uri);

        // LoopingMediaSource repeats the audio without end, so a track shorter than the video
        // restarts instead of going silent. The STATE_ENDED listener rewinds it along with the
        // video.
        secondPlayer.prepare(new LoopingMediaSource(mediaSourceAudio), true, false);
    }

    /**
     * Ad container height seen at the last handled layout change. It starts at 0, so a first
     * layout with a zero-height ad is ignored.
     */
    int lastHeight = 0;
    /**
     * The spacer's height before any ad took from it; -1 until the first ad height change.
     */
    int emptyHeight = -1;

    /**
     * Creates the main player, its GlVideoView and the view's placement only once. On every call
     * it then prepares the video source and attaches the playback listener.
     */
    private void initPlayer() {
        if (player == null) {
            Log.e("RelativeLayout", "initializePlayer: " + (bottomLayout.getHeight() * 0.5625f) + " : " + bottomLayout.getHeight());

            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();

            // The GL view draws the player's frames through whatever filter updateFilterSelection
            // or onClick installs.
            glView = new GlVideoView(this);
            glView.setPlayer(player);

            if (playing) {
                player.setPlayWhenReady(true);
            } else {
                player.setPlayWhenReady(false);
            }
            player.seekTo(currentWindow, seekPosition);
            glView.onResume();

            playerContainer.addView(glView);
            // Uses the same ratio code that sizes playerContainer in onCreate.
            glView.setRatio(editData.getRatio());

        }

        MediaSource mediaSource = buildMediaSource(editData.getVideoDetails());

        // resetPosition true starts from the source's default position. resetState false keeps the
        // previous timeline and track selections until the new source replaces them.
        player.prepare(mediaSource, true, false);

        player.addListener(new Player.EventListener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.e("onTracksChanged", "onTracksChanged: " + trackGroups.length + " : " + trackSelections.length);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e("onPlayerError", "onPlayerError: " + error);
                // A playback failure only logs and shows a toast. The activity stays open, and the
                // player stays in its error state.
                Toast.makeText(getApplicationContext(), "Something went wrong with Video, Please Try Again", Toast.LENGTH_LONG).show();
            }


            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // At the end of playback, the preview rewinds to the start of the first window and
                // pauses instead of looping. The audio player, which loops on its own, is paused
                // and rewound too, so both restart together on the next play.
                if (playbackState == Player.STATE_ENDED) {
                    player.seekTo(0, 0);
                    playPauseView.setImageResource(R.drawable.ic_play_button);
                    playing = false;
                    player.setPlayWhenReady(playing);
                    if (secondPlayer != null) {
                        secondPlayer.setPlayWhenReady(playing);
                        secondPlayer.seekTo(0);
                    }
                }

            }

            @Override
            public void onSeekProcessed() {


            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }
        });

    }

    /**
     * Maps the model's speedMotion value to a playback speed for the main player, then restarts
     * the video from 0.
     */
    private void applySpeed() {
        // Exact float comparison: only 0, 25, 75 and 100 select a first PlaybackParameters argument of 0.25, 0.5,
        // 2 and 4.
        if (editData.getSpeedMotion() == 0.0f) {
            // The second argument is pitch, which stays 1.0 in every branch, so only the speed
            // varies.
            player.setPlaybackParameters(new PlaybackParameters(0.25f, 1.0f));
        } else if (editData.getSpeedMotion() == 25.0f) {
            player.setPlaybackParameters(new PlaybackParameters(0.5f, 1.0f));
        } else if (editData.getSpeedMotion() == 75.0f) {
            player.setPlaybackParameters(new PlaybackParameters(2.0f, 1.0f));
        } else if (editData.getSpeedMotion() == 100.0f) {
            player.setPlaybackParameters(new PlaybackParameters(4.0f, 1.0f));
        } else {
            // Any other value, such as 50, skips both the PlaybackParameters call and the seekTo(0, 0) call below.
            return;
        }
        // Rewinds after a speed change so the preview plays from the start at the new rate.
        player.seekTo(0, 0);
    }


    /**
     * Clears every caption, then highlights the caption for the stored code and installs its
     * filter. The codes must match those written by onClick; for example, 14 means
     * highlight/shadow in both.
     */
    private void updateFilterSelection() {

        resetLabelColors();
        switch (editData.getFilter()) {
            case 0:
                noneLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.DEFAULT, getApplicationContext()));
                break;
            case 1:
                sepiaLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F1, getApplicationContext()));
                break;
            case 2:
                invertLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F2, getApplicationContext()));
                break;
            case 3:
                hazeLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F3, getApplicationContext()));
                break;
            case 4:
                bnwLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F4, getApplicationContext()));
                break;
            case 5:
                blurLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F5, getApplicationContext()));
                break;
            case 6:
                sharpLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F6, getApplicationContext()));
                break;
            case 7:
                monoLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F7, getApplicationContext()));
                break;
            case 8:
                brightnessLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F8, getApplicationContext()));
                break;
            case 9:
                contrastLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F9, getApplicationContext()));
                break;
            case 10:
                crosshatchLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F10, getApplicationContext()));
                break;
            case 11:
                exposureLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F11, getApplicationContext()));
                break;
            case 12:
                gammaLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F12, getApplicationContext()));
                break;
            case 13:
                halftoneLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.F13, getApplicationContext()));
                break;
            case 14:
                highlightShadowLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.HIGHLIGHTSHADOW, getApplicationContext()));
                break;
            case 15:
                hueLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.HUE, getApplicationContext()));
                break;
            case 16:
                luminanceLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.LUMINANCE, getApplicationContext()));
                break;
            case 17:
                luminanceThreshLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.LUMINANCE_THRESHHOLD, getApplicationContext()));
                break;
            case 18:
                pixelationLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.PIXELEATION, getApplicationContext()));
                break;
            case 19:
                rgbLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.RGB, getApplicationContext()));
                break;
            case 20:
                saturationLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.SATURATION, getApplicationContext()));
                break;
            case 21:
                vibranceLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.VIBRANCE, getApplicationContext()));
                break;
            case 22:
                zoomBlurLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.ZOOMBLUR, getApplicationContext()));
                break;
            case 23:
                vignetteLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.VIGNETTE, getApplicationContext()));
                break;
            case 24:
                rggbLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.RGB_G, getApplicationContext()));
                break;
            case 25:
                rrgbLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.RGB_R, getApplicationContext()));
                break;
            // 33 is the lookup-table filter. Codes 26 to 32 have no case and fall through to
            // default.
            case 33:
                lookupLabel.setTextColor(getResources().getColor(R.color.vidd));
                glView.setGlFilter(FilterType.createFilter(FilterType.LOOK_UP_TABLE_SAMPLE, getApplicationContext()));
                break;
            // Unknown codes highlight the none caption but install no filter, so glView keeps
            // whatever filter it already had.
            default:
                noneLabel.setTextColor(getResources().getColor(R.color.vidd));
                break;
        }
    }

    private void postEmptyUpdate() {
        topEmptyLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Every label in the activity goes white.
     */
    void resetLabelColors() {
        // Runs before every highlight, so only the caption tinted afterwards stands out.
        noneLabel.setTextColor(getResources().getColor(android.R.color.white));
        sepiaLabel.setTextColor(getResources().getColor(android.R.color.white));
        lookupLabel.setTextColor(getResources().getColor(android.R.color.white));
        invertLabel.setTextColor(getResources().getColor(android.R.color.white));
        hazeLabel.setTextColor(getResources().getColor(android.R.color.white));
        bnwLabel.setTextColor(getResources().getColor(android.R.color.white));
        blurLabel.setTextColor(getResources().getColor(android.R.color.white));
        sharpLabel.setTextColor(getResources().getColor(android.R.color.white));
        monoLabel.setTextColor(getResources().getColor(android.R.color.white));

        halftoneLabel.setTextColor(getResources().getColor(android.R.color.white));
        hueLabel.setTextColor(getResources().getColor(android.R.color.white));
        luminanceLabel.setTextColor(getResources().getColor(android.R.color.white));
        luminanceThreshLabel.setTextColor(getResources().getColor(android.R.color.white));
        pixelationLabel.setTextColor(getResources().getColor(android.R.color.white));
        rgbLabel.setTextColor(getResources().getColor(android.R.color.white));
        saturationLabel.setTextColor(getResources().getColor(android.R.color.white));
        vibranceLabel.setTextColor(getResources().getColor(android.R.color.white));
        zoomBlurLabel.setTextColor(getResources().getColor(android.R.color.white));

        brightnessLabel.setTextColor(getResources().getColor(android.R.color.white));
        contrastLabel.setTextColor(getResources().getColor(android.R.color.white));
        crosshatchLabel.setTextColor(getResources().getColor(android.R.color.white));
        exposureLabel.setTextColor(getResources().getColor(android.R.color.white));
        gammaLabel.setTextColor(getResources().getColor(android.R.color.white));
        highlightShadowLabel.setTextColor(getResources().getColor(android.R.color.white));
        vignetteLabel.setTextColor(getResources().getColor(android.R.color.white));

        rggbLabel.setTextColor(getResources().getColor(android.R.color.white));
        rrgbLabel.setTextColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public void onClick(View v) {
        // Filter tiles store a code and install a filter, while done, play/pause and replay
        // control the result and playback. Taps on any other view fall to default and do nothing.
        switch (v.getId()) {
            case R.id.effect_bnw:
                // Every filter case follows the same steps: clear the captions, tint its own
                // caption, store the code that updateFilterSelection reads back, and install the
                // filter on glView.
                resetLabelColors();
                bnwLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(4);
                glView.setGlFilter(FilterType.createFilter(FilterType.F4, getApplicationContext()));
                break;
            case R.id.effect_blur:
                resetLabelColors();
                blurLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(5);
                glView.setGlFilter(FilterType.createFilter(FilterType.F5, getApplicationContext()));
                break;
            case R.id.effect_haze:
                resetLabelColors();
                hazeLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(3);
                glView.setGlFilter(FilterType.createFilter(FilterType.F3, getApplicationContext()));
                break;
            case R.id.effect_lookup:
                resetLabelColors();
                lookupLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(33);
                glView.setGlFilter(FilterType.createFilter(FilterType.LOOK_UP_TABLE_SAMPLE, getApplicationContext()));
                break;
            case R.id.effect_mono:
                resetLabelColors();
                monoLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(7);
                glView.setGlFilter(FilterType.createFilter(FilterType.F7, getApplicationContext()));
                break;
            case R.id.effect_none:
                resetLabelColors();
                noneLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(0);
                glView.setGlFilter(FilterType.createFilter(FilterType.DEFAULT, getApplicationContext()));
                break;
            case R.id.effect_inevrt:
                resetLabelColors();
                invertLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(2);
                glView.setGlFilter(FilterType.createFilter(FilterType.F2, getApplicationContext()));
                break;
            case R.id.effect_sepia:
                resetLabelColors();
                sepiaLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(1);
                glView.setGlFilter(FilterType.createFilter(FilterType.F1, getApplicationContext()));
                break;
            case R.id.effect_sharp:
                resetLabelColors();
                sharpLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(6);
                glView.setGlFilter(FilterType.createFilter(FilterType.F6, getApplicationContext()));
                break;
            case R.id.iv_done:
                // Returns the model under the same "progressdata" key that onCreate read, together
                // with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("progressdata", editData);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_play_pause:
                // The icon and flag take the opposite of player.getPlayWhenReady(); the second player, when
                // present, gets the same flag as the main one.
                if (player.getPlayWhenReady()) {
                    playPauseView.setImageResource(R.drawable.ic_play_button);
                    playing = false;
                } else {
                    playPauseView.setImageResource(R.drawable.ic_pause);
                    playing = true;
                }
                player.setPlayWhenReady(playing);
                if (secondPlayer != null)
                    secondPlayer.setPlayWhenReady(playing);
                break;
            case R.id.iv_replay:
                // Rewinds both players to the start without changing the play state or the icon.
                player.seekTo(0, 0);
                if (secondPlayer != null)
                    secondPlayer.seekTo(0);
                break;
            case R.id.effect_brightness:
                resetLabelColors();
                brightnessLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(8);
                glView.setGlFilter(FilterType.createFilter(FilterType.F8, getApplicationContext()));
                break;
            case R.id.effect_contrast:
                resetLabelColors();
                contrastLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(9);
                glView.setGlFilter(FilterType.createFilter(FilterType.F9, getApplicationContext()));
                break;
            case R.id.effect_crosshatch:
                resetLabelColors();
                crosshatchLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(10);
                glView.setGlFilter(FilterType.createFilter(FilterType.F10, getApplicationContext()));
                break;
            case R.id.effect_exposure:
                resetLabelColors();
                exposureLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(11);
                glView.setGlFilter(FilterType.createFilter(FilterType.F11, getApplicationContext()));
                break;
            case R.id.effect_gaama:
                resetLabelColors();
                gammaLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(12);
                glView.setGlFilter(FilterType.createFilter(FilterType.F12, getApplicationContext()));
                break;
            case R.id.effect_halftone:
                resetLabelColors();
                halftoneLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(13);
                glView.setGlFilter(FilterType.createFilter(FilterType.F13, getApplicationContext()));
                break;
            case R.id.effect_highlightshadow:
                resetLabelColors();
                highlightShadowLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(14);
                glView.setGlFilter(FilterType.createFilter(FilterType.HIGHLIGHTSHADOW, getApplicationContext()));
                break;
            case R.id.effect_hue:
                resetLabelColors();
                hueLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(15);
                glView.setGlFilter(FilterType.createFilter(FilterType.HUE, getApplicationContext()));
                break;
            case R.id.effect_luminance:
                resetLabelColors();
                luminanceLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(16);
                glView.setGlFilter(FilterType.createFilter(FilterType.LUMINANCE, getApplicationContext()));
                break;
            case R.id.effect_luminancethresh:
                resetLabelColors();
                luminanceThreshLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(17);
                glView.setGlFilter(FilterType.createFilter(FilterType.LUMINANCE_THRESHHOLD, getApplicationContext()));
                break;
            case R.id.effect_pixlation:
                resetLabelColors();
                pixelationLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(18);
                glView.setGlFilter(FilterType.createFilter(FilterType.PIXELEATION, getApplicationContext()));
                break;
            case R.id.effect_rgb:
                resetLabelColors();
                rgbLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(19);
                glView.setGlFilter(FilterType.createFilter(FilterType.RGB, getApplicationContext()));
                break;
            case R.id.effect_saturation:
                resetLabelColors();
                saturationLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(20);
                glView.setGlFilter(FilterType.createFilter(FilterType.SATURATION, getApplicationContext()));
                break;
            case R.id.effect_vibrance:
                resetLabelColors();
                vibranceLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(21);
                glView.setGlFilter(FilterType.createFilter(FilterType.VIBRANCE, getApplicationContext()));
                break;
            case R.id.effect_zoomblur:
                resetLabelColors();
                zoomBlurLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(22);
                glView.setGlFilter(FilterType.createFilter(FilterType.ZOOMBLUR, getApplicationContext()));
                break;
            case R.id.effect_vignette:
                resetLabelColors();
                vignetteLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(23);
                glView.setGlFilter(FilterType.createFilter(FilterType.VIGNETTE, getApplicationContext()));
                break;
            case R.id.effect_rggb:
                resetLabelColors();
                rggbLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(24);
                glView.setGlFilter(FilterType.createFilter(FilterType.RGB_G, getApplicationContext()));
                break;
            case R.id.effect_rrgb:
                resetLabelColors();
                rrgbLabel.setTextColor(getResources().getColor(R.color.vidd));
                editData.setFilter(25);
                glView.setGlFilter(FilterType.createFilter(FilterType.RGB_R, getApplicationContext()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses and releases both players. player is always created during onCreate, so it is
        // used here without a null check.
        player.setPlayWhenReady(false);
        player.release();
        if (secondPlayer != null) {
            secondPlayer.setPlayWhenReady(false);
            secondPlayer.release();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Skips layout passes where the ad height is unchanged, so requestLayout runs only when
        // the spacer needs a new height.
        if (lastHeight != adContainer.getHeight()) {
            lastHeight = adContainer.getHeight();
            // The spacer height is captured once, at the first change. Every later change
            // subtracts from that value, not from the already-shrunk height.
            if (emptyHeight < 0) {
                emptyHeight = emptyLayout.getHeight();
            }
            // Keeps ad plus spacer at the spacer's original height by shrinking the spacer by the
            // current ad height.
            int h = emptyHeight - lastHeight;

            // An ad taller than the spacer, such as 500 against 400, gives -100 and collapses the
            // spacer to 0.
            if (h < 0) {
                emptyLayout.getLayoutParams().height = 0;
            } else {
                // Each later change subtracts from the spacer's first height, e.g. 400 with an
                // ad of 150 and then of 100 gives 300.
                emptyLayout.getLayoutParams().height = h;
            }
            emptyLayout.requestLayout();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) //handles presses and clicks on action bar items
    {
        switch (item.getItemId()) {
            // The up arrow acts like the back button, which finishes without setResult, so the
            // caller gets RESULT_CANCELED and not the edited model.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the activity pauses both players and shows the play icon, so the user must press
        // play again after returning.
        playing = false;
        playPauseView.setImageResource(R.drawable.ic_play_button);
        player.setPlayWhenReady(playing);
        if (secondPlayer != null)
            secondPlayer.setPlayWhenReady(playing);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-seeks within the current window to one millisecond past the current position, for
        // example from 5000 to 5001. This also runs right after onCreate, when the position is 0
        // and the seek goes to 1.
        player.seekTo(player.getCurrentPosition() + 1);
    }
}
