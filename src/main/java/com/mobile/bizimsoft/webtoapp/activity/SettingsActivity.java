/*
 * Shows one switch per boolean preference plus a theme spinner, fills each from the SETTINGS
 * preferences file when created, and writes every change back at once. The three parallel arrays
 * are walked by index, so KEYS[i], DEFAULTS[i] and SWITCHES[i] describe the same setting. The back
 * key and the action bar's up arrow both go through onBackPressed, which starts MainActivity and
 * finishes this screen.
 */
package com.mobile.bizimsoft.webtoapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.mobile.bizimsoft.webtoapp.R;

/**
 * Edits the preferences that MainActivity applies. Every change is saved as soon as it is
 * made, and leaving this screen starts MainActivity again, since it finished itself.
 */
public class SettingsActivity extends AppCompatActivity {
    // The keys and their defaults are the ones MainActivity.applyPrefs reads.
    static final String[] KEYS = {"CACHE", "LOCATION", "COOCKIE", "JAVASCRIPT", "ZOOM", "DESKTOPMODE"};
    /**
     * Must keep the length and order of KEYS. For example, DEFAULTS[2] is true, so COOCKIE reads
     * as on until the user turns it off.
     */
    static final boolean[] DEFAULTS = {false, false, true, true, true, true};
    /**
     * View ids indexed like KEYS. The loop treats each one as a CompoundButton, so each id must
     * name a switch or check box in activity_settings.
     */
    static final int[] SWITCHES = {R.id.cache, R.id.location, R.id.cookies, R.id.javascript, R.id.zoom, R.id.desktop_mode};
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        for (int i = 0; i < KEYS.length; i++) {
            // Copied into a final local so the anonymous listener captures this setting's key
            // rather than the changing loop index.
            final String key = KEYS[i];
            CompoundButton button = findViewById(SWITCHES[i]);
            // setChecked runs before the listener is attached, so showing the stored value does
            // not write it back.
            button.setChecked(preferences.getBoolean(key, DEFAULTS[i]));
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // a MainActivity started afterwards in this process reads the new value.
                    preferences.edit().putBoolean(key, isChecked).apply();
                }
            });
        }

        // The position in R.array.themes is the THEME number that MainActivity.checkThemepref reads.
        Spinner theme = findViewById(R.id.theme);
        // Restores the saved position, or 0 when nothing is stored yet.
        theme.setSelection(preferences.getInt("THEME", 0));
        theme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                preferences.edit().putInt("THEME", position).apply();
            }

            // Nothing is saved when the selection is cleared, so the last stored THEME stays.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A new MainActivity reads the preferences while it starts, which is how the saved changes
        // take effect. finish keeps this screen from staying below it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate is treated as back, so both paths restart MainActivity
        // the same way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
