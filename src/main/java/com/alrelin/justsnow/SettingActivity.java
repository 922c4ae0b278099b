/*
 * Shows a settings screen where a seek bar picks an image size index from 0 to 4, mapped to a
 * pixel size and stored in the default shared preferences. It also has a button that opens an
 * email chooser for error reports and shows a version label. The index lives in the resolution
 * field, which the listener and the save step share.
 */
package com.alrelin.justsnow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingActivity extends AppCompatActivity {

    private final String S_RESOLUTION = "resolution";
    private int d_resolution, resolution = 0;
    private SharedPreferences sPref;

    /**
     * Maps each index to a size 210 pixels apart, so 0 gives 1080 and 2 gives 1500; any other
     * index returns whatever d_resolution last held, which starts at 0.
     */
    private int resToDisplay(int resolution){

        switch (resolution){
            case 0:
                d_resolution = 1080;
                break;
            case 1:
                d_resolution = 1290;
                break;
            case 2:
                d_resolution = 1500;
                break;
            case 3:
                d_resolution = 1710;
                break;
            case 4:
                d_resolution = 1920;
                break;
        }
        return d_resolution;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        sPref = PreferenceManager.getDefaultSharedPreferences(this);
        // With nothing stored, index 2 is used, so the label reads 1500.
        resolution = sPref.getInt(S_RESOLUTION, 2);

        final TextView tv_imageSize = findViewById(R.id.tv_imageSize);
        tv_imageSize.setText("\n\n" + getString(R.string.image_size) + String.valueOf(resToDisplay(resolution)));
        SeekBar seekImageSize = findViewById(R.id.seekImageSize);
        // The progress is set before the listener is attached, so no change callback fires here
        // and the first label has no reload prompt.
        seekImageSize.setProgress(resolution);
        seekImageSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the field changes while dragging; the value is written when the touch ends.
                resolution = progress;
                tv_imageSize.setText(getString(R.string.reload_image) + "\n\n" +
                        getString(R.string.image_size) + String.valueOf(resToDisplay(resolution)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writing on release saves one value per drag instead of one per step.
                SharedPreferences.Editor ed = sPref.edit();
                ed.putInt(S_RESOLUTION, resolution);
                ed.apply();
            }
        });

        Button b_reportError = findViewById(R.id.b_reportError);
        b_reportError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.app_name) + " 2.3.1");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_via)));
            }
        });

        TextView tv_version = findViewById(R.id.tv_version);
        tv_version.setText(getString(R.string.version) + "2.3.1");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // OR-ing into the current flags keeps the flags already set on the decor view.
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags |= android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }
}
