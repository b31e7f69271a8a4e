/*
 * Checks engraving from input to output. build fills the six fields of cncengrave1 and presses its
 * build button, which opens cncengravebuild. The generated program is the text of R.id.cncengrave.
 * Tests then press the save, share and directory buttons, or commit control-1 output preferences
 * before building to check arc syntax, number format, line numbers, prefix and suffix.
 */
package de.cybetix.android.cnctools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class EngraveTest extends ScreenTest {

    /** Enters the text and numbers in cncengrave1 and builds the program from its button. */
    private cncengravebuild build(String txt, String height, String x, String y, String z, String endz) {
        cncengrave1 input = open(main(), R.id.bengrave, cncengrave1.class);
        int[] ids = {R.id.txtengrave, R.id.txtheight, R.id.txtstartx, R.id.txtstarty,
                R.id.txtstartz, R.id.txtendz};
        String[] values = {txt, height, x, y, z, endz};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) input.findViewById(ids[i])).setText(values[i]);
        }
        return open(input, R.id.bbuild, cncengravebuild.class);
    }

    private String program(String txt) {
        // Height 9, start 0/0, safe Z 2 and depth -0.5, so only the text and the preferences vary.
        return text(build(txt, "9", "0", "0", "2", "-0.5"), R.id.cncengrave);
    }

    @Test
    public void textBecomesAnNcProgram() {
        cncengravebuild nc = build("LT", "18", "10", "5", "2", "-0.5");
        // The letter top is Y5 + 18 = Y23. Each stroke rapids to its start, plunges at F50 and
        // cuts at F100, and the feed is written only when it changes. Each stroke ends with a
        // retract to Z2. The L ends at X18 and the T starts at X22.
        assertEquals("G0 X10 Y23\nG1 Z-0.5 F50\nG1 X10 Y5 F100\nG1 X18 Y5\nG0 Z2\n"
                + "G0 X22 Y23\nG1 Z-0.5 F50\nG1 X32 Y23 F100\nG0 Z2\n"
                + "G0 X27 Y23\nG1 Z-0.5 F50\nG1 X27 Y5 F100\nG0 Z2\n", text(nc, R.id.cncengrave));
    }

    @Test
    public void saveWritesTheProgramUnderTheGivenName() throws Exception {
        cncengravebuild nc = build("I", "9", "0", "0", "1", "-1");
        nc.findViewById(R.id.bsave).performClick();
        // The save button asks for a name in a dialog that is prefilled with cnctools.nc.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("cnctools.nc", name.getText().toString());
        name.setText("word.nc");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the posted write and toast finish before the file is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The file is written under kcncoutputpath, the folder that cncmain stored at first start.
        File saved = new File(prefs().getString("kcncoutputpath", ""), "word.nc");
        assertEquals(text(nc, R.id.cncengrave), new String(Files.readAllBytes(saved.toPath())));
        assertEquals(nc.getString(R.string.isaveinfo) + saved.getAbsolutePath(),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheProgramText() {
        cncengravebuild nc = build("I", "9", "0", "0", "1", "-1");
        nc.findViewById(R.id.bshare).performClick();
        Intent sent = shadowOf(nc).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(text(nc, R.id.cncengrave), sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void directoryButtonOpensADirectoryChooser() {
        cncengravebuild nc = build("I", "9", "0", "0", "1", "-1");
        nc.findViewById(R.id.bdirectory).performClick();
        // The tree picker is wrapped in a chooser and started for a result.
        Intent chooser = shadowOf(nc).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent tree = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tree.getAction());
    }

    @Test
    public void arcsFollowTheControl() {
        // Each control value selects the matching row of expected lines. Control 1 writes the
        // radius as R, 2 as L and 3 as CR=. Control 11 writes arcs as CR with DR- or DR+ and
        // rapids as L … F MAX.
        String[] controls = {"1", "2", "3", "11"};
        String[][] lines = {
                {"G2 X0 Y2 R2 F100", "G3 X6 Y4.5 R1.5", "G0 X4 Y2", "G0 Z2"},
                {"G2 X0 Y2 L2 F100", "G3 X6 Y4.5 L1.5", "G0 X4 Y2", "G0 Z2"},
                {"G2 X0 Y2 CR=2 F100", "G3 X6 Y4.5 CR=1.5", "G0 X4 Y2", "G0 Z2"},
                {"CR X0 Y2 R2 DR- F100", "CR X6 Y4.5 R1.5 DR+", "L X4 Y2 F MAX", "L Z2 F MAX"}};
        for (int i = 0; i < controls.length; i++) {
            prefs().edit().putString("kcncoutputcontrol1", controls[i]).commit();
            // The leading newline lets the first line match the newline-bounded search too. The
            // letters "oc" give both arc directions.
            String nc = "\n" + program("oc");
            for (String line : lines[i]) {
                assertTrue(controls[i] + ": " + line + " in\n" + nc, nc.contains("\n" + line + "\n"));
            }
        }
    }

    @Test
    public void numberFormatFollowsTheSettings() {
        prefs().edit().putBoolean("kcncoutputsign1", true).putBoolean("kcncoutputcomma1", true).commit();
        // The sign setting puts + on positive values and on zero, and the comma setting swaps the
        // separator. Z-1 and F50 keep their form.
        assertTrue(text(build("I", "9", "2.5", "0", "1", "-1"), R.id.cncengrave)
                .startsWith("G0 X+2,5 Y+0\nG1 Z-1 F50\n"));

        prefs().edit().putBoolean("kcncoutputsign1", false).putBoolean("kcncoutputcomma1", false)
                .putBoolean("kcncoutputdezi1", true).commit();
        // The dezi setting adds a trailing point to whole coordinates, while the feed F50 stays
        // plain.
        assertTrue(program("I").startsWith("G0 X0. Y0.\nG1 Z-0.5 F50\n"));
    }

    @Test
    public void commaKeepsTheFontCoordinates() {
        String plain = program("A1");
        assertTrue(plain.contains("X0.833"));
        prefs().edit().putBoolean("kcncoutputcomma1", true).commit();
        // The comma setting changes only the separator: every '.' becomes ',' and the digits stay
        // the same.
        assertEquals(plain.replace('.', ','), program("A1"));
    }

    @Test
    public void lineNumbersPrefixAndSuffix() {
        prefs().edit().putBoolean("kcncoutputnumberactive1", true)
                .putString("kcncoutputnumberstart1", "5").putString("kcncoutputnumberstep1", "5")
                .putString("kcncoutputnumberlen1", "3").putString("kcncoutputnumberignore1", "%")
                .putString("kcncoutputprefix1", "%PGM").putString("kcncoutputsuffix1", "M30").commit();
        // Numbers are padded to three digits, starting at 5 with a step of 5. The ignored "%" is
        // stripped from the prefix, which then gets no number. The suffix is numbered N025 and has
        // no trailing newline.
        assertEquals("PGM\nN005 G0 X0 Y0\nN010 G1 Z-0.5 F50\nN015 G1 X0 Y9 F100\nN020 G0 Z2\nN025 M30",
                program("I"));

        prefs().edit().putString("kcncoutputnumbersign1", "").putString("kcncoutputnumberlen1", "0")
                .putString("kcncoutputnumberstart1", "998").putString("kcncoutputprefix1", "").commit();
        // An empty sign and length 0 give bare, unpadded numbers, so 998 + 5 = 1003 grows to four
        // digits.
        assertTrue(program("I").startsWith("998 G0 X0 Y0\n1003 G1 Z-0.5 F50\n"));

        prefs().edit().putString("kcncoutputnumberignore1", "").commit(); // the default
        assertTrue(program("I").startsWith("998 G0 X0 Y0\n1003 G1 Z-0.5 F50\n"));
    }
}
