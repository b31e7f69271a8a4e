/*
 * Checks cncmain. At first start it creates a cnctools folder under public Documents and stores
 * its path in kcncoutputpath. If the folder can't be made, it asks for the storage permission and
 * retries once the permission is granted. The tests also check that each start and link button
 * starts its intent. A settings round trip sets the static cncmain.unitinch, which later
 * calculator screens read for their labels.
 */
package de.cybetix.android.cnctools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class MainTest extends ScreenTest {

    private final File documents =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

    @Test
    public void firstStartMakesTheOutputFolderAndSavesIt() {
        main();
        File folder = new File(documents, "cnctools");
        assertTrue(folder.isDirectory());
        assertEquals(folder.getPath(), prefs().getString("kcncoutputpath", ""));
    }

    @Test
    public void aFolderThatCantBeMadeAsksForPermission() throws Exception {
        // cnctools links to a path under a plain file, so mkdirs fails even for root
        File blocker = new File(documents, "blocker");
        assertTrue(blocker.createNewFile());
        // The link targets a path under a plain file, so the folder can't be created however the
        // permission stands.
        Path link = Files.createSymbolicLink(new File(documents, "cnctools").toPath(),
                new File(blocker, "cnctools").toPath());
        cncmain screen = main();
        // The failed mkdirs leads to a WRITE_EXTERNAL_STORAGE request, and no path is stored.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals("", prefs().getString("kcncoutputpath", ""));

        // A denial under request code 1 only shows a toast, and the path stays empty.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read/write External storage", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("kcncoutputpath", ""));

        // Once the link is removed, a grant retries the folder and saves its path.
        Files.delete(link);
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(new File(documents, "cnctools").getPath(), prefs().getString("kcncoutputpath", ""));
    }

    @Test
    public void eachStartButtonOpensItsScreen() {
        cncmain screen = main();
        // Buttons and expected screens are paired by index.
        int[] buttons = {R.id.bmill, R.id.bturn, R.id.bdrill, R.id.btapiso, R.id.btapuncf,
                R.id.bengrave, R.id.bhelp};
        Class<?>[] screens = {cncmill1.class, cncturn1.class, cncdrill1.class, cnctapiso1.class,
                cnctapuncf1.class, cncengrave1.class, cnchelp.class};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void linkButtonsViewTheirPages() {
        cncmain screen = main();
        int[] buttons = {R.id.bwebsite, R.id.bmarket, R.id.bapps};
        // Each link button is paired by index with the data URI its ACTION_VIEW must carry.
        String[] links = {"http://www.toolmaker.example",
                "market://details?id=de.cybetix.android.cnctools",
                "market://search?q=pub:toolmaker.example"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i], intent.getDataString());
        }
    }

    @Test
    public void inchChosenInSettingsIsReadBackAndShown() {
        cncmain screen = main();
        // The static flag starts false because no inch preference was written in this test.
        assertFalse(cncmain.unitinch);
        screen.findViewById(R.id.bsetup).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(screen).getNextStartedActivityForResult();
        // Request code 100 marks the settings round trip whose result cncmain reacts to.
        assertEquals(100, started.requestCode);
        // The settings screen is built from the same intent. Each listed key must exist as a
        // preference in R.xml.preferences.
        preferences settings = Robolectric.buildActivity(preferences.class, started.intent).setup().get();
        String[] keys = {"kunitinch", "kcncoutputpath", "kcncoutputfile1", "kcncoutputemail1",
                "kcncoutputdezi1", "kcncoutputsign1", "kcncoutputcomma1", "kcncoutputcontrol1",
                "kcncoutputxyfeedrate1", "kcncoutputzfeedrate1", "kcncoutputtncrapid1",
                "kcncoutputnumberactive1", "kcncoutputnumbersign1", "kcncoutputnumberstart1",
                "kcncoutputnumberstep1", "kcncoutputnumberlen1", "kcncoutputnumberignore1",
                "kcncoutputprefix1", "kcncoutputsuffix1"};
        for (String key : keys) {
            assertNotNull(key, settings.findPreference(key));
        }
        ((CheckBoxPreference) settings.findPreference("kunitinch")).setChecked(true);
        settings.finish();

        // Delivering RESULT_OK makes cncmain read the preferences again, which sets unitinch and
        // changes the labels of a calculator opened afterwards.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(cncmain.unitinch);
        cncmill1 mill = open(screen, R.id.bmill, cncmill1.class);
        assertEquals("in", text(mill, R.id.mm1));
        assertEquals("ft/min", text(mill, R.id.mm2));
    }
}
