/*
 * Checks the thread tables of cnctapiso1 (metric coarse and fine) and cnctapuncf1 (UNC and UNF).
 * The typed number picks a table row, and the screen shows its pitch and core hole, plus the
 * thread name and outer diameter for UNC and UNF. The up and down arrows are visible only when the
 * number matches several rows, and they step through those rows. The inch setting divides the
 * millimetre results by 25.4.
 */
package de.cybetix.android.cnctools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

public class ThreadTest extends ScreenTest {

    private void assertRow(Activity screen, String pitch, String corehole) {
        assertEquals(pitch, text(screen, R.id.txtpitch));
        assertEquals(corehole, text(screen, R.id.txtcorehole));
    }

    private void assertArrows(Activity screen, int visibility) {
        assertEquals(visibility, screen.findViewById(R.id.button_key_up).getVisibility());
        assertEquals(visibility, screen.findViewById(R.id.Button_key_down).getVisibility());
    }

    @Test
    public void metricCoarseGivesPitchAndCoreHole() {
        cnctapiso1 iso = open(main(), R.id.btapiso, cnctapiso1.class);
        type(iso, "10");
        // The core hole is 10 − 1.5 = 8.5. Coarse has one row for this diameter, so the arrows are
        // hidden.
        assertRow(iso, "1.5", "8.5");
        assertArrows(iso, View.INVISIBLE);
    }

    @Test
    public void uncGivesNamePitchCoreHoleAndOuterDiameter() {
        cnctapuncf1 unc = open(main(), R.id.btapuncf, cnctapuncf1.class);
        // The typed number is threads per inch: 20 gives 1/4" 20UNC, with pitch 25.4/20 = 1.27 and
        // outer diameter 0.25·25.4 = 6.35.
        type(unc, "20");
        assertEquals("1/4\" 20UNC", text(unc, R.id.txtuncflabel));
        assertRow(unc, "1.27", "5.35");
        assertEquals("6.35", text(unc, R.id.txtcoreouter));
    }

    @Test
    public void metricFineStepsThroughItsRows() {
        cnctapiso1 iso = open(main(), R.id.btapiso, cnctapiso1.class);
        // Switching to fine before typing makes the diameter select fine rows.
        iso.findViewById(R.id.Button_key_fine).performClick();
        type(iso, "10");
        // The first fine row for 10 is pitch 0.5 with core 10 − 0.5 = 9.5. There are several rows,
        // so the arrows show.
        assertRow(iso, "0.5", "9.5");
        assertArrows(iso, View.VISIBLE);
        type(iso, "D");
        assertRow(iso, "0.75", "9.25");
        // Down stops at the last row, 1.25, instead of wrapping, and up then goes back to 1.
        type(iso, "DDD");
        assertRow(iso, "1.25", "8.75");
        type(iso, "U");
        assertRow(iso, "1", "9");
        // Backspace leaves "1", and 3 makes 13, which gives pitch 1 and core 12. This is the only
        // row for 13, so the arrows hide.
        type(iso, "<3");
        assertRow(iso, "1", "12");
        assertArrows(iso, View.INVISIBLE);
    }

    @Test
    public void aDiameterWithoutRowGivesZero() {
        cncmain start = main();
        cnctapiso1 iso = open(start, R.id.btapiso, cnctapiso1.class);
        type(iso, "13");
        // Coarse has no row for 13 and UNC none for 21, so every value reads 0 and the name is
        // empty.
        assertRow(iso, "0", "0");
        cnctapuncf1 unc = open(start, R.id.btapuncf, cnctapuncf1.class);
        type(unc, "21");
        assertRow(unc, "0", "0");
        assertEquals("", text(unc, R.id.txtuncflabel));
    }

    @Test
    public void inchDividesTheResultsBy25_4() {
        prefs().edit().putBoolean("kunitinch", true).commit();
        cncmain start = main();
        cnctapiso1 iso = open(start, R.id.btapiso, cnctapiso1.class);
        assertEquals("in", text(iso, R.id.mm1));
        type(iso, "10");
        // 1.5/25.4 = 0.059 and 8.5/25.4 = 0.3346, shown as 0.335.
        assertRow(iso, "0.059", "0.335");
        cnctapuncf1 unc = open(start, R.id.btapuncf, cnctapuncf1.class);
        assertEquals("in", text(unc, R.id.mm3));
        type(unc, "20");
        // 1.27/25.4 = 0.05, 5.35/25.4 = 0.211, and 6.35/25.4 = 0.25 for the outer diameter.
        assertRow(unc, "0.05", "0.211");
        assertEquals("0.25", text(unc, R.id.txtcoreouter));
    }

    @Test
    public void unfFineToggleRelabelsClearsAndSteps() {
        cnctapuncf1 unc = open(main(), R.id.btapuncf, cnctapuncf1.class);
        assertEquals(unc.getString(R.string.Sdiameterunc), text(unc, R.id.tvuncf));
        type(unc, "20");
        // Toggling relabels the field to UNF and clears both the diameter and the name.
        unc.findViewById(R.id.Button_key_fine).performClick();
        assertEquals(unc.getString(R.string.Sdiameterunf), text(unc, R.id.tvuncf));
        assertEquals("0", text(unc, R.id.txtDiameter));
        assertEquals("", text(unc, R.id.txtuncflabel));
        type(unc, "20");
        assertEquals("7/16\" 20UNF", text(unc, R.id.txtuncflabel));
        assertArrows(unc, View.VISIBLE);
        // Down moves to the next UNF row with 20 threads: 1/2", outer diameter 0.5·25.4 = 12.7.
        type(unc, "D");
        assertEquals("1/2\" 20UNF", text(unc, R.id.txtuncflabel));
        assertEquals("12.7", text(unc, R.id.txtcoreouter));
        // Toggling again restores the UNC label.
        unc.findViewById(R.id.Button_key_fine).performClick();
        assertEquals(unc.getString(R.string.Sdiameterunc), text(unc, R.id.tvuncf));
    }
}
