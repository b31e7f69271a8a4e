/*
 * Serves as the start screen. On creation it applies preference defaults, loads the shared
 * inch/metric flag, and makes sure an output folder path is stored, asking for external-storage
 * write permission when the folder cannot be made. Button handlers named in the layout open the
 * calculator screens, help, the preferences screen or view intents. The static unit flag is
 * written here and again when the preferences screen returns, and the calculator screens read it
 * to pick their labels and formulas.
 */
package de.cybetix.android.cnctools;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class cncmain extends Activity {

    /**
     * Shared across activities: true selects the inch labels and formulas in the calculator
     * screens. It is reloaded from the kunitinch preference on create and after preferences
     * return.
     */
    public static boolean unitinch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cncmain);

        // With readAgain false, the XML defaults are written only for keys never set before, so
        // the user's choices are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String outputpath = sharedPref.getString("kcncoutputpath", "");
        unitinch = sharedPref.getBoolean("kunitinch", false);

        try {
            // Only an unset path triggers folder setup; once setstorepath has stored a path, later
            // launches skip this block.
            if (outputpath.equals("")) {
                // When the folder cannot be made, permission is requested with code 1, and
                // onRequestPermissionsResult tries setstorepath again if it is granted.
                if (!setstorepath("cnctools", "kcncoutputpath")) { // create / set and save
                    // Check Permission to read and write
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Uses the named folder under the public Documents directory, creating it with any missing
     * parents, and on success saves its path under key. When mkdirs fails it stores nothing and
     * returns false.
     */
    public boolean setstorepath(String dirname, String key) {
        boolean result = false;
        String path = "";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();

        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS), dirname);
        if (folder.exists()) {
            path = folder.getPath();
            result = true;
        } else {
            boolean success = folder.mkdirs();
            if (success) {
                path = folder.getPath();
                result = true;
            }
        }

        if (result) {
            editor.putString(key, path);
            // commit writes synchronously, so the path is stored before the caller continues.
            editor.commit();
        }

        return result;
    }

    // Callback with the request from calling requestPermissions(...)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the storage request made in onCreate; any other code falls through and is
        // ignored.
        switch (requestCode) {
            case 1: {
                // Check if the only required permission has been granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the same folder setup now that writing is allowed.
                    setstorepath("cnctools", "kcncoutputpath");
                } else {
                    // Permission has been denied
                    Toast.makeText(this, "Permission denied to read/write External storage",
                            Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    public void onclick_cncmill1(View view) {
        Intent loader = new Intent(cncmain.this, cncmill1.class);
        startActivity(loader);
    }

    public void onclick_cncturn1(View view) {
        Intent loader = new Intent(cncmain.this, cncturn1.class);
        startActivity(loader);
    }

    public void onclick_cncdrill1(View view) {
        Intent loader = new Intent(cncmain.this, cncdrill1.class);
        startActivity(loader);
    }

    public void onclick_cnctapiso1(View view) {
        Intent loader = new Intent(cncmain.this, cnctapiso1.class);
        startActivity(loader);
    }

    public void onclick_cnctapuncf1(View view) {
        Intent loader = new Intent(cncmain.this, cnctapuncf1.class);
        startActivity(loader);
    }

    public void onclick_cncengrave1(View view) {
        Intent loader = new Intent(cncmain.this, cncengrave1.class);
        startActivity(loader);
    }

    public void onclick_cybetix(View view) {
        Intent acti = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://www.toolmaker.example"));
        startActivity(acti);
    }

    public void onclick_market(View view) {
        final String appPackageName = getPackageName(); // package name of the app
        // Builds a market: details URI for this app's own package, so the view intent opens its
        // store entry.
        String lu = "market://details?id=" + appPackageName;
        Intent acti = new Intent();
        acti.setAction(Intent.ACTION_VIEW);
        acti.setData(Uri.parse(lu));
        startActivity(acti);
    }

    public void onclick_apps(View view) {
        Intent acti = new Intent(Intent.ACTION_VIEW);
        acti.setData(Uri.parse("market://search?q=pub:toolmaker.example"));
        startActivity(acti);
    }

    public void onclick_help(View view) {
        Intent acti = new Intent(cncmain.this, cnchelp.class);
        startActivity(acti);
    }

    public void onclick_setup(View view) {
        Intent show = new Intent(cncmain.this, preferences.class);
        // Request code 100 lets onActivityResult reload the unit flag when the preferences screen
        // closes.
        startActivityForResult(show, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) { // preferences setup inch
            // The flag is reread whatever resultCode comes back, so leaving preferences with back
            // still picks up a changed unit.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            unitinch = sharedPref.getBoolean("kunitinch", false);
        }
    }
}
