/*
 * Serializable, cloneable holder for one video job's paths, audio track, timing, speed, ratio,
 * filter, resolution, track start times and nested VideoDetails. Only some fields have accessors
 * here. The rest are package-private and can only be reached directly by code in the same package.
 */
package com.DalviRia.MakerProV4New.video.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoModel implements Serializable,Cloneable{


    int type;

 /**
  * Object.clone makes a shallow copy, so the clone shares the originalPaths and trackStartTimes
  * lists and the VideoDetails object with the original. Because the class implements Cloneable,
  * the declared exception is not thrown here.
  */
 @Override
 public Object clone() throws CloneNotSupportedException {
  return super.clone();
 }


    String originalPath, destPath, audioPath, audioDuration;
    long duration, startTime = 0, endTime;
    /**
     * Values before anything is set are speedMotion -1, filter 0, resolution 480 and startTime 0.
     * This class has no setter for speedMotion or resolution.
     */
    float speedMotion = -1;
    ArrayList<String> originalPaths;
    List<Long> trackStartTimes;
    VideoDetails videoDetails;
    int ratio;
    int filter = 0;
    int resolution = 480;


    public String getAudioPath() {
        return audioPath;
    }

    public int getFilter() {
        return filter;
    }

    public int getRatio() {
        return ratio;
    }

    public float getSpeedMotion() {
        return speedMotion;
    }

    public VideoDetails getVideoDetails() {
        return videoDetails;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in this model.
     */
    public void setTrackStartTimes(List<Long> trackStartTimes) {
        this.trackStartTimes = trackStartTimes;
    }

    public void setVideoDetails(VideoDetails videoDetails) {
        this.videoDetails = videoDetails;
    }

    @Override
    public String toString() {
        return "VideoModel{" +
                "type=" + type +
                ", orignal_path='" + originalPath + '\'' +
                ", dest_path='" + destPath + '\'' +
                ", duration=" + duration +
                ", starttime=" + startTime +
                ", endtime=" + endTime +
                ", speed_motion=" + speedMotion +
                ", orignal_paths=" + originalPaths +
                ", trackStartTime=" + trackStartTimes +
                ", videoDetails=" + videoDetails +
                ", ratio=" + ratio +
                ", audio_path='" + audioPath + '\'' +
                ", audio_duration='" + audioDuration + '\'' +
                ", filter=" + filter +
                ", resolution=" + resolution +
                "}";
    }
}
