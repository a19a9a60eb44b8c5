/*
 * Serializable record of one video's file path, duration text, pixel height and width, and a start
 * and end time, which toString prints in full.
 */
package com.DalviRia.MakerProV4New.video.model;

import java.io.Serializable;

public class VideoDetails implements Serializable {

    String path;
    String duration;
    int height, width;
    /**
     * startTime is explicitly 0, and endTime takes the long default of 0. Neither has an accessor
     * in this class, so only code in the same package can read or set them.
     */
    long startTime = 0, endTime;

    public String getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "VideoDetails{" +
                "path='" + path + '\'' +
                ", duration='" + duration + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", starttime=" + startTime +
                ", endtime=" + endTime +
                "}";
    }
}
