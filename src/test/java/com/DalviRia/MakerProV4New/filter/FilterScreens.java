package com.DalviRia.MakerProV4New.filter;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.DalviRia.MakerProV4New.AppData;

import org.robolectric.RuntimeEnvironment;

/** The filter screens run under the manifest's ApplicationLoader; they open on a picture. */
public class FilterScreens {

    /**
     * The device reports OpenGL ES 2.0 (as phones do); GPUImage's rendering is the
     * host.ShadowGPUImage stand-in.
     */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 40));
        AppData.currentBitmap = picture;
        return app;
    }
}
