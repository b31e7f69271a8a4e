/*
 * Checks the milling, turning and drilling calculators only through their keypads. Each test opens
 * a screen from cncmain with open, presses keys with type and reads the shown fields with text. D
 * moves the cursor to the next field and U to the previous one. The milling order is diameter,
 * cutting rate, speed, cutting edges, feed per edge and feed rate. The drilling order is diameter,
 * cutting rate, speed, feed per revolution and feed rate. Some tests set the inch preference or
 * the static cncmain.unitinch, and screens opened after that read those values.
 */
package de.cybetix.android.cnctools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CalculatorTest extends ScreenTest {

    /**
     * Returns the resource id that the mode button's drawable was created from, which tells apart
     * calculators that share one layout.
     */
    private int icon(android.app.Activity screen) {
        return shadowOf(((ImageButton) screen.findViewById(R.id.tb_mode)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void millingGivesSpeedAndFeedRate() {
        cncmill1 mill = open(main(), R.id.bmill, cncmill1.class);
        assertEquals(R.drawable.id_mill16, icon(mill));
        // The diameter is 10 and the cutting rate is 100, so the speed is 100·1000/(π·10) =
        // 3183.1, shown as 3183.
        type(mill, "10D100");
        assertEquals("3183", text(mill, R.id.txtSpeed));
        // From the cutting rate, two downs reach the cutting edges (4) and one more reaches feed
        // per edge (0.05), so the feed rate is 3183.1·4·0.05 = 636.6.
        type(mill, "DD4D0.05");
        assertEquals("636.6", text(mill, R.id.txtFeedrate));
    }

    @Test
    public void turningRunsTheDrillingFormulasWithItsOwnIcon() {
        cncturn1 turn = open(main(), R.id.bturn, cncturn1.class);
        assertEquals(R.drawable.id_turn16, icon(turn));
        // 200·1000/(π·20) = 3183, the same result the drilling formula would give.
        type(turn, "20D200");
        assertEquals("3183", text(turn, R.id.txtSpeed));
    }

    @Test
    public void drillingGivesSpeedAndFeedRate() {
        cncdrill1 drill = open(main(), R.id.bdrill, cncdrill1.class);
        assertEquals(R.drawable.id_drill16, icon(drill));
        type(drill, "10D100");
        assertEquals("3183", text(drill, R.id.txtSpeed));
        // Drilling has no edges field, so two downs land on feed per revolution, and 3183.1·0.1 =
        // 318.3.
        type(drill, "DD0.1");
        assertEquals("318.3", text(drill, R.id.txtFeedrate));
    }

    @Test
    public void inchUsesFeetPerMinuteAndInchLabels() {
        // Committed before main() so that cncmain starts in inch.
        prefs().edit().putBoolean("kunitinch", true).commit();
        cncmain start = main();
        cncmill1 mill = open(start, R.id.bmill, cncmill1.class);
        assertEquals("in", text(mill, R.id.mm1));
        assertEquals("in", text(mill, R.id.mm3));
        assertEquals("in/min", text(mill, R.id.mm4));
        // A 0.5 in diameter at 300 ft/min gives 300·3.82/0.5 = 2292.
        type(mill, "0.5D300");
        assertEquals("2292", text(mill, R.id.txtSpeed));
        type(mill, "DU"); // back on the cutting rate from the speed: 2292 / 3.82 * 0.5
        assertEquals("300", text(mill, R.id.txtCuttingrate));

        cncdrill1 drill = open(start, R.id.bdrill, cncdrill1.class);
        assertEquals("ft/min", text(drill, R.id.mm2));
        type(drill, "0.5D300");
        assertEquals("2292", text(drill, R.id.txtSpeed));
        // One down only moves the cursor to the speed field, and the cutting rate still shows 300.
        type(drill, "D");
        assertEquals("300", text(drill, R.id.txtCuttingrate));
    }

    @Test
    public void unitChangedInSettingsFromACalculatorRelabelsIt() {
        cncmain start = main();
        relabelledAfterSettings(start, R.id.bmill, cncmill1.class);
        // unitinch is static and is still true from the first round, so both it and the preference
        // go back to metric; otherwise the drill screen would already start in inch and the
        // relabel would not show.
        prefs().edit().putBoolean("kunitinch", false).commit();
        cncmain.unitinch = false;
        relabelledAfterSettings(start, R.id.bdrill, cncdrill1.class);
    }

    /**
     * Opens a calculator, presses its setup key, switches the preference to inch while settings
     * are open, then returns RESULT_OK and checks that the open screen has new labels without
     * being reopened.
     */
    private void relabelledAfterSettings(cncmain start, int button, Class<? extends Activity> cls) {
        start.findViewById(button).performClick();
        ActivityController<? extends Activity> screen =
                Robolectric.buildActivity(cls, shadowOf(start).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.key_setup).performClick();
        Intent setup = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        prefs().edit().putBoolean("kunitinch", true).commit();
        shadowOf(screen.get()).receiveResult(setup, Activity.RESULT_OK, null);
        // Runs any work posted to the main looper while the result was handled, before the labels
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("in", text(screen.get(), R.id.mm1));
        assertEquals("ft/min", text(screen.get(), R.id.mm2));
    }

    @Test
    public void reverseBranchesGiveCuttingRateAndFeedPerEdge() {
        cncmain start = main();
        cncmill1 mill = open(start, R.id.bmill, cncmill1.class);
        // Two downs skip the cutting rate and enter the speed 3183, so the cutting rate is worked
        // back as 3183·π·10/1000 = 99.998, shown as 100.
        type(mill, "10DD3183");
        assertEquals("100", text(mill, R.id.txtCuttingrate));
        // From the speed, the cursor goes to the edges (4), skips feed per edge and enters feed
        // rate 636.6, so feed per edge is 636.6/(3183·4) = 0.05.
        type(mill, "D4DD636.6");
        assertEquals("0.05", text(mill, R.id.txtFeededge));

        cncdrill1 drill = open(start, R.id.bdrill, cncdrill1.class);
        // In drilling, speed 3183 and feed rate 318.3 give a feed per revolution of 0.1, which is
        // shown in txtFeededge.
        type(drill, "10DD3183DD318.3");
        assertEquals("100", text(drill, R.id.txtCuttingrate));
        assertEquals("0.1", text(drill, R.id.txtFeededge));
    }

    @Test
    public void keypadEditsOneNumberPerField() {
        cncmain start = main();
        cncmill1 mill = open(start, R.id.bmill, cncmill1.class);
        type(mill, "123<");
        assertEquals("12", text(mill, R.id.txtDiameter));
        // Backspacing past the last digit leaves "0", not an empty field.
        type(mill, "<<");
        assertEquals("0", text(mill, R.id.txtDiameter));
        // The second separator is ignored.
        type(mill, "1.5.2");
        assertEquals("1.52", text(mill, R.id.txtDiameter));
        type(mill, "C");
        assertEquals("0", text(mill, R.id.txtDiameter));
        // After the clear, two downs reach the speed. Speed and cutting edges drop the separator:
        // "3.5" becomes 35 and "2." becomes 2.
        type(mill, "DD3.5D2.");
        assertEquals("35", text(mill, R.id.txtSpeed));
        assertEquals("2", text(mill, R.id.txtCuttingedge));

        cncdrill1 drill = open(start, R.id.bdrill, cncdrill1.class);
        type(drill, "DD3.5");
        assertEquals("35", text(drill, R.id.txtSpeed));
    }

    @Test
    public void upAndDownWrapAround() {
        cncmain start = main();
        cncmill1 mill = open(start, R.id.bmill, cncmill1.class);
        // Up from the diameter wraps to the feed rate, and down from the feed rate wraps back to
        // the diameter. A digit typed into a field showing 0 replaces the 0.
        type(mill, "U7");
        assertEquals("7", text(mill, R.id.txtFeedrate));
        type(mill, "D8");
        assertEquals("8", text(mill, R.id.txtDiameter));

        cncdrill1 drill = open(start, R.id.bdrill, cncdrill1.class);
        type(drill, "U7");
        assertEquals("7", text(drill, R.id.txtFeedrate));
        type(drill, "D8");
        assertEquals("8", text(drill, R.id.txtDiameter));
    }

    @Test
    public void aZeroInputGivesZero() {
        cncmain start = main();
        cncmill1 mill = open(start, R.id.bmill, cncmill1.class);
        type(mill, "10D100DD4D0.05");
        // From feed per edge, three ups reach the cutting rate. Clearing it zeroes the speed and
        // feed rate worked out from it.
        type(mill, "UUUC");
        assertEquals("0", text(mill, R.id.txtSpeed));
        assertEquals("0", text(mill, R.id.txtFeedrate));

        cncdrill1 drill = open(start, R.id.bdrill, cncdrill1.class);
        type(drill, "10D100DD0.1");
        // Drilling has one field fewer, so two ups reach the cutting rate.
        type(drill, "UUC");
        assertEquals("0", text(drill, R.id.txtSpeed));
        assertEquals("0", text(drill, R.id.txtFeedrate));
    }
}
