/*
 * Opens ImagePickerActivity and finishes at once, so Back from the picker does not return to this
 * screen.
 */
package com.DalviRia.MakerProV4New;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.DalviRia.MakerProV4New.Activity.ImagePickerActivity;

/**
 * The launcher: hands on to the home screen.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ImagePickerActivity.class));
        finish();
    }
}
