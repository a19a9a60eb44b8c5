/*
 * Shows the bitmap held in AppData.currentBitmap and lets the user open a smoothing or whitening
 * fragment in the frame layout. Each fragment gets a FinishListener that pops the back stack and
 * shows AppData.currentBitmap again, so the picture changes only if the fragment has updated that
 * shared field. Done ends the activity with RESULT_OK and cancel ends it without a result.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.beauty.FinishListener;
import com.DalviRia.MakerProV4New.beauty.SmoothFragment;
import com.DalviRia.MakerProV4New.beauty.WhitenFragment;

public class BeautyActivity extends AppCompatActivity {
    ImageView imageView;
    ImageView doneButton;
    View cancelButton;
    Button softEffectButton;
    Button whitenEffectButton;
    SeekBar seekBar;
    Bitmap bitmap;

    FrameLayout frameLayout;
    FragmentTransaction softTransaction;
    FragmentTransaction whitenTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView below, because Android throws if a
        // window feature is requested after content is set.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        (getSupportActionBar()).hide();

        setContentView(R.layout.activity_beauty);

        imageView = findViewById(R.id.src_main);
        softEffectButton = findViewById(R.id.Soft_effect);
        seekBar = findViewById(R.id.seekbar);
        LinearLayout linearLayout = findViewById(R.id.layout_image);

        frameLayout = findViewById(R.id.framelayout);
        whitenEffectButton = findViewById(R.id.whiten_effect);
        cancelButton = findViewById(R.id.btnCancel);
        doneButton = findViewById(R.id.btnDone);

        // Read once for the first display only; the finish listeners read AppData.currentBitmap
        // again rather than this field, which is never refreshed.
        bitmap = AppData.currentBitmap;

        imageView.setImageBitmap(bitmap);

        // The seek bar starts hidden and nothing in this activity shows it again.
        seekBar.setVisibility(View.GONE);

        softEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmoothFragment smoothFragment = new SmoothFragment(new FinishListener() {
                    @Override
                    public void onFinish() {
                        getFragmentManager().popBackStack();
                        imageView.setImageBitmap(AppData.currentBitmap);
                    }
                });
                softTransaction = getFragmentManager().beginTransaction();
                // replace removes whatever fragment is in the frame before adding this one, and
                // the back-stack entry lets popBackStack in onFinish, or the back key, undo it.
                softTransaction.replace(R.id.framelayout, smoothFragment).addToBackStack(null).commit();
            }
        });

        whitenEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhitenFragment fragment = new WhitenFragment(new FinishListener() {
                    @Override
                    public void onFinish() {
                        getFragmentManager().popBackStack();
                        imageView.setImageBitmap(AppData.currentBitmap);
                    }
                });
                whitenTransaction = getFragmentManager().beginTransaction();
                // add places the whiten fragment on top of any fragment already in the frame
                // instead of removing it.
                whitenTransaction.add(R.id.framelayout, fragment).addToBackStack(null).commit();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No Intent is attached, so the edited image reaches the caller only through
                // AppData.currentBitmap.
                setResult(RESULT_OK);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED, but
                // AppData.currentBitmap is not restored, so an effect already applied stays in the
                // shared field.
                BeautyActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
