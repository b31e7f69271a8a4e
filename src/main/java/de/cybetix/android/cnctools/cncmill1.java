/*
 * Runs a milling calculator with six numeric fields (diameter, cutting rate, spindle speed,
 * cutting edges, feed per edge, feed rate) driven by an on-screen keypad. One field is active at a
 * time: userInputText points at it and feld holds its index from 1 to 6, and showfield keeps the
 * two in step. Every key press goes through ProcessKeyclick, which edits the active field, rereads
 * all six fields and recomputes the dependent value chosen by the active field, writing results
 * straight back into the other views. Units follow the shared inch flag from cncmain, which also
 * picks the labels set in onCreate.
 */
package de.cybetix.android.cnctools;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class cncmill1 extends Activity {
    /**
     * resetInput and hasFinalResult make the next digit or '.' replace the text instead of
     * appending to it; resetInput also makes backspace do nothing.
     */
    boolean resetInput = false;
    /**
     * userInputText is the active field and is swapped by each showfield call; tempInputText is
     * scratch for reading and writing fields during the calculation.
     */
    TextView userInputText, tempInputText;
    boolean hasFinalResult = false;
    /**
     * Fixed to Locale.ENGLISH with grouping off, so '.' is the decimal mark and there are no
     * thousands separators: 3183 is shown as "3183", not "3,183", and parse reads it back the same
     * way.
     */
    NumberFormat nfm;
    /**
     * Index of the active field: 1 diameter, 2 cutting rate, 3 speed, 4 cutting edges, 5 feed per
     * edge, 6 feed rate.
     */
    int feld = 0;
    double feld1 = 0, feld2 = 0, feld3 = 0, feld4 = 0, feld5 = 0, feld6 = 0;
    double memoryValue = Double.NaN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nfm = NumberFormat.getInstance(Locale.ENGLISH);
        nfm.setGroupingUsed(false);

        setContentView(R.layout.cncmill1);

        ImageButton bview = (ImageButton) findViewById(R.id.tb_mode);
        bview.setImageResource(R.drawable.id_mill16);

        // Metric keeps the layout's own unit labels; only inch mode overwrites them, so a unit
        // change needs the activity rebuilt.
        if (cncmain.unitinch) {
            userInputText = (TextView) findViewById(R.id.mm1);
            userInputText.setText("in");

            userInputText = (TextView) findViewById(R.id.mm2);
            userInputText.setText("ft/min");

            userInputText = (TextView) findViewById(R.id.mm3);
            userInputText.setText("in");

            userInputText = (TextView) findViewById(R.id.mm4);
            userInputText.setText("in/min");
        }

        userInputText = (TextView) findViewById(R.id.txtCuttingrate);
        userInputText.setBackgroundResource(R.drawable.inputview1);
        userInputText.setText("0");

        userInputText = (TextView) findViewById(R.id.txtSpeed);
        userInputText.setBackgroundResource(R.drawable.inputview1);
        userInputText.setText("0");

        userInputText = (TextView) findViewById(R.id.txtCuttingedge);
        userInputText.setBackgroundResource(R.drawable.inputview1);
        userInputText.setText("0");

        userInputText = (TextView) findViewById(R.id.txtFeededge);
        userInputText.setBackgroundResource(R.drawable.inputview1);
        userInputText.setText("0");

        userInputText = (TextView) findViewById(R.id.txtFeedrate);
        userInputText.setBackgroundResource(R.drawable.inputview1);
        userInputText.setText("0");

        // Diameter ends up as the starting field with the active background and feld 1, the same
        // state showfield(1) would leave.
        userInputText = (TextView) findViewById(R.id.txtDiameter);
        userInputText.setBackgroundResource(R.drawable.inputview2);
        userInputText.setText("0");
        feld = 1;

    }

    /**
     * A field tap only changes the active field; nothing is recomputed until the next key press.
     */
    public void onClickdiameter(View view) {
        showfield(1);
    }

    public void onClickcuttingrate(View view) {
        showfield(2);
    }

    public void onClickspeed(View view) {
        showfield(3);
    }

    public void onClickcuttingedge(View view) {
        showfield(4);
    }

    public void onClickfeededge(View view) {
        showfield(5);
    }

    public void onClickfeedrate(View view) {
        showfield(6);
    }

    public void onclickkeyminus(View view) {
    }

    public void onclickkey1(View view) {
        ProcessKeyclick('1');
    }

    public void onclickkey2(View view) {
        ProcessKeyclick('2');
    }

    public void onclickkey3(View view) {
        ProcessKeyclick('3');
    }

    public void onclickkey4(View view) {
        ProcessKeyclick('4');
    }

    public void onclickkey5(View view) {
        ProcessKeyclick('5');
    }

    public void onclickkey6(View view) {
        ProcessKeyclick('6');
    }

    public void onclickkey7(View view) {
        ProcessKeyclick('7');
    }

    public void onclickkey8(View view) {
        ProcessKeyclick('8');
    }

    public void onclickkey9(View view) {
        ProcessKeyclick('9');
    }

    public void onclickkey0(View view) {
        ProcessKeyclick('0');
    }

    public void onclickkey_sep(View view) {
        ProcessKeyclick('.');
    }

    public void onclickkey_back(View view) {
        ProcessKeyclick('<');
    }

    public void onclickkey_clear(View view) {
        ProcessKeyclick('C');
    }

    public void onclickkey_up(View view) {
        ProcessKeyclick('U');
    }

    public void onclickkey_down(View view) {
        ProcessKeyclick('D');
    }

    /**
     * Applies one key to the active field, then recalculates. 'C' resets to "0", 'U' and 'D' move
     * to the previous or next field with wraparound, '<' drops the last character, '.' adds one
     * decimal point and digits append. The calculation also runs after 'U' and 'D', so just moving
     * to a field recomputes the value that field drives.
     */
    public void ProcessKeyclick(char digit) {

        String oldNumber = userInputText.getText().toString();
        String buttonPressed = digit + "";
        int olen = oldNumber.length();

        switch (digit) {
            case 'C':
                userInputText.setText("0");
                break;
            case 'U':
                feld--;
                showfield(feld);
                break;
            case 'D':
                feld++;
                showfield(feld);
                break;
            case '<':
                if (resetInput) {
                    return;
                }
                // Removing the last character leaves "0" rather than empty text, so the parsing
                // below never sees an empty string; "12" becomes "1" and "5" becomes "0".
                olen--;
                if (olen < 1) {
                    userInputText.setText("0");
                } else {
                    userInputText.setText(oldNumber.subSequence(0, olen));
                }
                break;
            case '.':
                // no decimal point for speed and number of cutting edges
                if ((feld == 3) || (feld == 4)) {
                    break;
                }
                if (hasFinalResult || resetInput) {
                    userInputText.setText("0.");
                    hasFinalResult = false;
                    resetInput = false;
                } else {
                    // Only one decimal point per number; a second '.' returns before the
                    // recalculation.
                    if (oldNumber.contains(".")) {
                        return;
                    }
                    userInputText.append(".");
                }
                break;
            default:
                if (Character.isDigit(buttonPressed.charAt(0))) {
                    // A lone "0" is replaced, so typing 5 gives "5", not "05"; "0." is not equal
                    // to "0" and is appended to, giving "0.5".
                    if (oldNumber.equals("0") || resetInput || hasFinalResult) {
                        userInputText.setText(buttonPressed);
                        resetInput = false;
                        hasFinalResult = false;
                    } else { // normal input
                        userInputText.append(buttonPressed);
                        resetInput = false;
                    }
                }
                break;
        } // end switch
        // compute
        double diameter = 0.0, cuttingrate = 0.0, speed = 0.0, cuttingedge = 0.0, feededge = 0.0, feedrate = 0.0;
        String inputText;
        int calctask = 0;

        // get diameter
        tempInputText = (TextView) findViewById(R.id.txtDiameter);
        // Each field is reread from its view and parsed with nfm; text that cannot be parsed falls
        // back to 0.0, which the formulas treat as missing.
        inputText = tempInputText.getText().toString();
        try {
            diameter = nfm.parse(inputText).doubleValue();
        } catch (ParseException pe) {
            pe.printStackTrace();
            diameter = 0.0;
        }

        // get cuttingrate
        tempInputText = (TextView) findViewById(R.id.txtCuttingrate);
        inputText = tempInputText.getText().toString();
        try {
            cuttingrate = nfm.parse(inputText).doubleValue();
        } catch (ParseException pe) {
            pe.printStackTrace();
            cuttingrate = 0.0;
        }

        // get speed
        tempInputText = (TextView) findViewById(R.id.txtSpeed);
        inputText = tempInputText.getText().toString();
        try {
            speed = nfm.parse(inputText).doubleValue();
        } catch (ParseException pe) {
            pe.printStackTrace();
            speed = 0.0;
        }

        // get cuttingedge
        tempInputText = (TextView) findViewById(R.id.txtCuttingedge);
        inputText = tempInputText.getText().toString();
        try {
            cuttingedge = nfm.parse(inputText).doubleValue();
        } catch (ParseException pe) {
            pe.printStackTrace();
            cuttingedge = 0.0;
        }

        // get feededge
        tempInputText = (TextView) findViewById(R.id.txtFeededge);
        inputText = tempInputText.getText().toString();
        try {
            feededge = nfm.parse(inputText).doubleValue();
        } catch (ParseException pe) {
            pe.printStackTrace();
            feededge = 0.0;
        }

        // get feedrate
        tempInputText = (TextView) findViewById(R.id.txtFeedrate);
        inputText = tempInputText.getText().toString();
        try {
            feedrate = nfm.parse(inputText).doubleValue();
        } catch (ParseException pe) {
            pe.printStackTrace();
            feedrate = 0.0;
        }

        // Maps the active field to what is recomputed: diameter or cutting rate gives speed (1),
        // speed gives cutting rate (2), cutting edges or feed per edge gives feed rate (3), and
        // feed rate gives feed per edge (4).
        if (feld == 1) {
            calctask = 1;
        }
        if (feld == 2) {
            calctask = 1;
        }
        if (feld == 3) {
            calctask = 2;
        }
        if (feld == 4) {
            calctask = 3;
        }
        if (feld == 5) {
            calctask = 3;
        }
        if (feld == 6) {
            calctask = 4;
        }

        // calculate
        if (calctask == 1) { // rotations per minute
            tempInputText = (TextView) findViewById(R.id.txtSpeed);
            // A zero diameter or cutting rate sets speed to 0 in both the view and the local, so a
            // chained feed-rate step below also writes "0".
            if ((diameter == 0.0) || (cuttingrate == 0.0)) {
                speed = 0.0;
                inputText = "0";
            } else {
                if (cncmain.unitinch) {
                    speed = (Math.round(cuttingrate * 3.82 / diameter));
                } else {
                    // rpm = cutting rate × 1000 / (π × diameter), rounded to a whole number; for
                    // example 100 and 10 give 100000 / 31.416 ≈ 3183.1, shown as "3183".
                    speed = (Math.round(cuttingrate * 1000.0d / (diameter * Math.PI)));
                }
                inputText = nfm.format(speed);
            }
            tempInputText.setText(inputText);
            // The if blocks run in sequence, so when edges and feed per edge are both set, this
            // step carries on into the feed-rate step with the new speed.
            if ((cuttingedge != 0.0) && (feededge != 0.0)) {
                calctask = 3;
            }
        }
        if (calctask == 2) { // cuttingrate
            tempInputText = (TextView) findViewById(R.id.txtCuttingrate);
            if ((speed == 0.0) || (diameter == 0.0)) {
                inputText = "0";
            } else {
                if (cncmain.unitinch) {
                    cuttingrate = (double) (Math.round(speed / 3.82 * diameter * 10.f)) / 10.f;
                } else {
                    // Rounded to one decimal by scaling by 10; for example speed 3183 and diameter
                    // 10 give π × 31.83 ≈ 99.996, ×10 ≈ 999.96, which rounds to 1000, so 100.0,
                    // formatted as "100".
                    cuttingrate = (double) (Math.round(Math.PI * speed * diameter / 1000.0f * 10.f)) / 10.f;
                }
                inputText = nfm.format(cuttingrate);
            }
            tempInputText.setText(inputText);
            // Chains to feed rate as in the speed step; speed itself is unchanged here.
            if ((cuttingedge != 0.0) && (feededge != 0.0)) {
                calctask = 3;
            }
        }
        if (calctask == 3) { // feedrate
            tempInputText = (TextView) findViewById(R.id.txtFeedrate);
            if ((cuttingedge == 0.0) || (feededge == 0.0) || (speed == 0.0)) {
                inputText = "0";
            } else {
                // feed rate = speed × edges × feed per edge, to one decimal; for example 3183 × 4
                // × 0.05 = 636.6, ×10 = 6366, giving 636.6.
                feedrate = (double) (Math.round(speed * cuttingedge * feededge * 10.f)) / 10.f;
                inputText = nfm.format(feedrate);
            }
            tempInputText.setText(inputText);
        }
        if (calctask == 4) {
            tempInputText = (TextView) findViewById(R.id.txtFeededge);
            if ((cuttingedge == 0.0) || (feedrate == 0.0) || (speed == 0.0)) {
                inputText = "0";
            } else {
                // Inverse of the feed-rate formula, rounded to two decimals; for example 636.6 /
                // (3183 × 4) = 0.05, ×100 = 5, giving 0.05.
                feededge = (double) (Math.round(feedrate / (speed * cuttingedge) * 100.f)) / 100.f;
                inputText = nfm.format(feededge);
            }
            tempInputText.setText(inputText);
        }
    } // calc

    /**
     * Moves the active field. It clears the old field's highlight, maps 0 to 6 and 7 to 1 so 'U'
     * and 'D' cycle, then points userInputText at the new view, highlights it and stores the index
     * in feld.
     */
    private void showfield(int index) {
        userInputText.setBackgroundResource(R.drawable.inputview1);
        if (index == 0) {
            index = 6;
        }
        if (index == 7) {
            index = 1;
        }
        if (index == 1) {
            userInputText = (TextView) findViewById(R.id.txtDiameter);
        }
        if (index == 2) {
            userInputText = (TextView) findViewById(R.id.txtCuttingrate);
        }
        if (index == 3) {
            userInputText = (TextView) findViewById(R.id.txtSpeed);
        }
        if (index == 4) {
            userInputText = (TextView) findViewById(R.id.txtCuttingedge);
        }
        if (index == 5) {
            userInputText = (TextView) findViewById(R.id.txtFeededge);
        }
        if (index == 6) {
            userInputText = (TextView) findViewById(R.id.txtFeedrate);
        }
        userInputText.setBackgroundResource(R.drawable.inputview2);
        feld = index;
    }

    public void onclick_help(View view) {
        Intent acti = new Intent(cncmill1.this, cnchelp.class);
        startActivity(acti);
    }

    public void onclick_setup(View view) {
        Intent show = new Intent(cncmill1.this, preferences.class);
        // Uses the same request code 100 as the start screen; this activity's own onActivityResult
        // handles it.
        startActivityForResult(show, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) { // preferences setup inch
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            // Updates the shared flag here as well, so the start screen and later calculator
            // screens see the new unit without rereading preferences.
            boolean wasinch = cncmain.unitinch;
            cncmain.unitinch = sharedPref.getBoolean("kunitinch", false);
            if (wasinch != cncmain.unitinch) recreate(); // labels are set in onCreate
        }
    }
}
