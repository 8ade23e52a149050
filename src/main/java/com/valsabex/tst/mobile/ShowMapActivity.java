/*
 * Shows the latitude and longitude passed in as extras, each to six decimals, and builds a geo:
 * URI from them. Both the link text and the button open that URI through an ACTION_VIEW intent. If
 * either extra is missing, the screen shows a message and disables the button. In that case geoUri
 * stays null and no click listeners are attached. The up arrow simply finishes the activity.
 */
package com.valsabex.tst.mobile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Shows the location stamped on a JSA (extras "latitude"/"longitude" from JsaEditView) as text
 * and as a geo: link opened in the device's map app.
 */
public class ShowMapActivity extends AppCompatActivity {
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";

    private Uri geoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_map);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Location");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView coordinates = findViewById(R.id.map_coordinates);
        TextView link = findViewById(R.id.map_link);
        Button openButton = findViewById(R.id.map_open);

        Bundle extras = getIntent().getExtras();
        // Both keys are checked because getDouble returns 0.0 for a missing key, which would
        // otherwise show as a real position at 0,0.
        if (extras == null || !extras.containsKey(EXTRA_LATITUDE) || !extras.containsKey(EXTRA_LONGITUDE)) {
            coordinates.setText("No location available");
            openButton.setEnabled(false);
            return;
        }
        double latitude = extras.getDouble(EXTRA_LATITUDE);
        double longitude = extras.getDouble(EXTRA_LONGITUDE);
        // Locale.US keeps the decimal separator a dot, e.g. 52.52 and 13.405 give
        // "52.520000,13.405000"; a comma-decimal locale would give "52,520000", which clashes with
        // the comma that separates latitude and longitude.
        String position = String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
        // The position appears both as the map centre and as the q query, e.g.
        // "geo:52.520000,13.405000?q=52.520000,13.405000", so the map app is asked to find and
        // show that point.
        geoUri = Uri.parse("geo:" + position + "?q=" + position);
        coordinates.setText(String.format(Locale.US, "Latitude: %.6f\nLongitude: %.6f", latitude, longitude));
        link.setText(geoUri.toString());
        link.setOnClickListener(v -> openMap());
        openButton.setOnClickListener(v -> openMap());
    }

    private void openMap() {
        // geoUri is only null when onCreate returned early, and the listeners are only attached
        // after it is set.
        if (geoUri == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, geoUri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No map app found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing, rather than navigating to a parent, returns to whichever screen started this
        // one.
        finish();
        return true;
    }
}
