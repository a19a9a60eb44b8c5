/*
 * An activity that adds nothing to what AppCompatActivity already does.
 */
package com.DalviRia.MakerProV4New.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class EmptyActivity extends AppCompatActivity {
}
