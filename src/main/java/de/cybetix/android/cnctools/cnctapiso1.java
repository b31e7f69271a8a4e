/*
 * Looks up metric tap data from a built-in table that maps a thread diameter and a coarse/fine
 * flag to pitch and core hole, using an on-screen keypad that edits the diameter field. Every key
 * goes through ProcessKeyclick. It edits the display text, reads back the diameter, pitch and core
 * hole fields, and while the diameter field is active runs searchdia again to fill pitch and core
 * hole, divided by 25.4 when inch units are on. vcount and iscount carry over between lookups, so
 * the up and down keys can step through several rows that share one diameter and fine flag.
 * onCreate must run before any key: it inflates the layout, points userInputText at the diameter
 * field through clearform, and fills the table.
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
import android.widget.ToggleButton;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * All lookup state lives in instance fields and lasts between key presses of one activity
 * instance; nothing is written to the saved-state Bundle.
 */
public class cnctapiso1 extends Activity {

    /**
     * When set, the next digit or decimal point replaces the display text instead of appending,
     * and backspace returns at once; the digit and decimal-point paths clear it again.
     */
    boolean resetInput = false;
	/**
	 * Like resetInput, makes the next digit or decimal point start a new number; those same paths
	 * clear it.
	 */
	boolean hasFinalResult = false;
	
	// bearbeitungsfelder in der Activity 1=dia,2=pitch,3=corehole,4=coreouter,5=coreinner
	int feld  = 0;
	double feld1 = 0, feld2 = 0, feld3 = 0, feld4 = 0,  feld5 = 0, feld6 = 0;
	/**
	 * Numbers parsed from the text fields or set by searchdia; pitch and core hole stay in the
	 * table's mm values until divided by factor for display.
	 */
	double vdiameter = 0, vpitch = 0, vcorehole = 0, vcoreouter = 0, vcoreinner = 0;
	/**
	 * vcount is how many table rows matched the last lookup and iscount is the 1-based match to
	 * show. Up and down move iscount within 1..vcount, and the other key paths that reach the
	 * lookup first reset them to 0 and 1.
	 */
	int    vcount = 0, iscount = 1;
	/**
	 * Text copies of the fields, reused as scratch while ProcessKeyclick reads and writes them.
	 */
	String sdiameter, spitch, scorehole, scoreouter, scoreinner;
	/**
	 * Scratch reference, pointed at each field in turn as ProcessKeyclick reads or writes it.
	 */
	TextView tempInputText; //für zahlen
	/**
	 * Scratch reference for the up and down arrow buttons, whose visibility follows vcount.
	 */
	ImageButton tempButton; //für icons
	/**
	 * English locale so '.' is the decimal separator both when parsing typed text and when
	 * formatting results, matching the '.' the separator key appends.
	 */
	NumberFormat  nfm; //for format conversions
	
	// Tabelle mit den Werten
	int maxdia = 129;
    /**
     * Write cursor used while onCreate fills the table; it ends at 129, one past the last row, and
     * nothing reads it afterwards.
     */
    int aktdia = 1;
    /**
     * Divisor from table mm to displayed units: 1 for mm and 25.4 when inch units are on, so pitch
     * 1.5 shows as "0.059".
     */
    double factor = 1.00; //für mm
    /**
     * Four parallel arrays with one row per index: diameter, pitch and core hole in mm, and
     * whether the row is a fine thread. Their length maxdia must equal the number of rows onCreate
     * writes (129, indices 0..128), or the extra assignment throws ArrayIndexOutOfBoundsException;
     * searchdia scans all maxdia slots.
     */
    double [] Tdia = new double [maxdia];
	double [] Tpitch = new double [maxdia];
	double [] Tcorehole = new double [maxdia];
	boolean [] Tfine = new boolean [maxdia];
	/**
	 * Fine-thread toggle, looked up again on each key press that reaches the lookup.
	 */
	ToggleButton tbfine;
	/**
	 * Toggle state copied on each key press; searchdia accepts only rows whose Tfine equals it, so
	 * coarse and fine rows never count together.
	 */
	boolean vfine;
	
	/**
	 * Order matters here: nfm is created before any parsing, setContentView comes before every
	 * findViewById, and clearform runs before any key so that userInputText is not null when
	 * ProcessKeyclick first reads it.
	 */
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    nfm = NumberFormat.getInstance(Locale.ENGLISH);
	    nfm.setGroupingUsed(false);	//disable 1000 separator !!!	  	  
	    setContentView(R.layout.cnctapiso1);
	    ImageButton tempButton;
        // Sets the tap icon on the mode button; this local tempButton is separate from the field
        // of the same name.
        tempButton = (ImageButton) findViewById (R.id.tb_mode);
        tempButton.setImageResource(R.drawable.id_tap16);
	    // unitinch und labels anpassen
        if (cncmain.unitinch == true){
            // userInputText serves here only to relabel the two unit captions; clearform below
            // points it back at the diameter field.
            userInputText = (TextView) findViewById(R.id.mm1);
            userInputText.setText("in");
            userInputText = (TextView) findViewById(R.id.mm2);
            userInputText.setText("in");
            // The only place factor changes, so a unit switch made in setup reaches this screen's
            // values the next time onCreate runs.
            factor = 25.4;
        }
        clearform(true);  //clear form and clear icons
		// Field 1 is the diameter field, the only one for which ProcessKeyclick runs the lookup
		// again.
		feld = 1;  //Start im Durchmesser

	    //dia,pitch,corehole,fine
	    aktdia = 0;    Tdia[aktdia] = 1.00; Tpitch[aktdia] = 0.25; Tcorehole[aktdia] = 0.75; Tfine[aktdia] = false;
	    // Rows for one diameter sit next to each other, and within one diameter and flag their
	    // table order is the order the down key steps through.
	    aktdia++;      Tdia[aktdia] = 1.00; Tpitch[aktdia] = 0.20; Tcorehole[aktdia] = 0.80; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 1.10; Tpitch[aktdia] = 0.25; Tcorehole[aktdia] = 0.85; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 1.20; Tpitch[aktdia] = 0.25; Tcorehole[aktdia] = 0.95; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 1.20; Tpitch[aktdia] = 0.20; Tcorehole[aktdia] = 1.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 1.40; Tpitch[aktdia] = 0.30; Tcorehole[aktdia] = 1.10; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 1.60; Tpitch[aktdia] = 0.35; Tcorehole[aktdia] = 1.25; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 1.60; Tpitch[aktdia] = 0.20; Tcorehole[aktdia] = 1.40; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 1.80; Tpitch[aktdia] = 0.35; Tcorehole[aktdia] = 1.45; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 2.00; Tpitch[aktdia] = 0.40; Tcorehole[aktdia] = 1.60; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 2.00; Tpitch[aktdia] = 0.25; Tcorehole[aktdia] = 1.75; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 2.20; Tpitch[aktdia] = 0.45; Tcorehole[aktdia] = 1.75; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 2.20; Tpitch[aktdia] = 0.25; Tcorehole[aktdia] = 1.95; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 2.30; Tpitch[aktdia] = 0.25; Tcorehole[aktdia] = 2.05; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 2.50; Tpitch[aktdia] = 0.45; Tcorehole[aktdia] = 2.05; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 2.50; Tpitch[aktdia] = 0.35; Tcorehole[aktdia] = 2.15; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 2.60; Tpitch[aktdia] = 0.35; Tcorehole[aktdia] = 2.25; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 3.00; Tpitch[aktdia] = 0.50; Tcorehole[aktdia] = 2.50; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 3.00; Tpitch[aktdia] = 0.35; Tcorehole[aktdia] = 2.65; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 3.50; Tpitch[aktdia] = 0.60; Tcorehole[aktdia] = 2.90; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 3.50; Tpitch[aktdia] = 0.35; Tcorehole[aktdia] = 3.15; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 4.00; Tpitch[aktdia] = 0.70; Tcorehole[aktdia] = 3.30; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 4.00; Tpitch[aktdia] = 0.35; Tcorehole[aktdia] = 3.65; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 4.00; Tpitch[aktdia] = 0.50; Tcorehole[aktdia] = 3.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 4.50; Tpitch[aktdia] = 0.75; Tcorehole[aktdia] = 3.70; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 5.00; Tpitch[aktdia] = 0.80; Tcorehole[aktdia] = 4.20; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 5.00; Tpitch[aktdia] = 0.50; Tcorehole[aktdia] = 4.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 6.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 5.00; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 6.00; Tpitch[aktdia] = 0.50; Tcorehole[aktdia] = 5.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 6.00; Tpitch[aktdia] = 0.75; Tcorehole[aktdia] = 5.25; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 7.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 6.00; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 7.00; Tpitch[aktdia] = 0.75; Tcorehole[aktdia] = 6.25; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 8.00; Tpitch[aktdia] = 1.25; Tcorehole[aktdia] = 6.80; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 8.00; Tpitch[aktdia] = 0.50; Tcorehole[aktdia] = 7.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 8.00; Tpitch[aktdia] = 0.75; Tcorehole[aktdia] = 7.25; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 8.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 7.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 9.00; Tpitch[aktdia] = 1.25; Tcorehole[aktdia] = 7.80; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 9.00; Tpitch[aktdia] = 0.75; Tcorehole[aktdia] = 8.25; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 9.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 8.00; Tfine[aktdia] = true;
	    // Diameter 10 has one coarse row (pitch 1.5, core hole 8.5) and four fine rows; with fine
	    // on, searchdia counts vcount = 4 and iscount 1 to 4 picks pitch 0.5, 0.75, 1.0 or 1.25 in
	    // that order.
	    aktdia++;      Tdia[aktdia] = 10.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 8.50; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 10.00; Tpitch[aktdia] = 0.50; Tcorehole[aktdia] = 9.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 10.00; Tpitch[aktdia] = 0.75; Tcorehole[aktdia] = 9.25; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 10.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 9.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 10.00; Tpitch[aktdia] = 1.25; Tcorehole[aktdia] = 8.75; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 11.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 9.50; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 11.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 10.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 12.00; Tpitch[aktdia] = 1.75; Tcorehole[aktdia] = 10.20; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 12.00; Tpitch[aktdia] = 0.75; Tcorehole[aktdia] = 11.25; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 12.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 11.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 12.00; Tpitch[aktdia] = 1.25; Tcorehole[aktdia] = 10.85; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 12.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 10.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 13.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 12.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 14.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 12.00; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 14.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 13.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 14.00; Tpitch[aktdia] = 1.25; Tcorehole[aktdia] = 12.75; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 14.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 12.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 15.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 14.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 15.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 13.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 16.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 14.00; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 16.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 15.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 16.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 14.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 18.00; Tpitch[aktdia] = 2.50; Tcorehole[aktdia] = 15.50; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 18.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 17.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 18.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 16.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 18.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 16.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 20.00; Tpitch[aktdia] = 2.50; Tcorehole[aktdia] = 17.50; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 20.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 19.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 20.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 18.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 20.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 18.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 22.00; Tpitch[aktdia] = 2.50; Tcorehole[aktdia] = 19.50; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 22.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 21.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 22.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 20.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 22.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 20.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 24.00; Tpitch[aktdia] = 3.00; Tcorehole[aktdia] = 21.00; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 24.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 23.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 24.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 22.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 24.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 22.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 25.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 24.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 25.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 23.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 26.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 24.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 27.00; Tpitch[aktdia] = 3.00; Tcorehole[aktdia] = 24.00; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 27.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 25.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 27.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 25.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 28.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 26.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 28.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 26.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 30.00; Tpitch[aktdia] = 3.50; Tcorehole[aktdia] = 26.50; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 30.00; Tpitch[aktdia] = 1.00; Tcorehole[aktdia] = 29.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 30.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 28.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 30.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 28.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 32.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 30.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 33.00; Tpitch[aktdia] = 3.50; Tcorehole[aktdia] = 29.50; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 33.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 31.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 33.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 31.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 34.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 32.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 35.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 33.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 36.00; Tpitch[aktdia] = 4.00; Tcorehole[aktdia] = 32.00; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 36.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 34.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 36.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 34.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 36.00; Tpitch[aktdia] = 3.00; Tcorehole[aktdia] = 33.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 38.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 36.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 39.00; Tpitch[aktdia] = 4.00; Tcorehole[aktdia] = 35.00; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 39.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 37.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 39.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 37.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 39.00; Tpitch[aktdia] = 3.00; Tcorehole[aktdia] = 36.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 40.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 38.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 40.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 38.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 40.00; Tpitch[aktdia] = 3.00; Tcorehole[aktdia] = 37.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 42.00; Tpitch[aktdia] = 4.50; Tcorehole[aktdia] = 37.50; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 42.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 40.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 42.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 40.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 42.00; Tpitch[aktdia] = 3.00; Tcorehole[aktdia] = 39.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 45.00; Tpitch[aktdia] = 4.50; Tcorehole[aktdia] = 40.50; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 45.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 43.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 45.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 43.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 45.00; Tpitch[aktdia] = 3.00; Tcorehole[aktdia] = 42.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 48.00; Tpitch[aktdia] = 5.00; Tcorehole[aktdia] = 43.00; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 48.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 46.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 48.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 46.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 48.00; Tpitch[aktdia] = 3.00; Tcorehole[aktdia] = 45.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 50.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 48.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 50.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 48.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 50.00; Tpitch[aktdia] = 3.00; Tcorehole[aktdia] = 47.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 52.00; Tpitch[aktdia] = 5.00; Tcorehole[aktdia] = 47.00; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 52.00; Tpitch[aktdia] = 1.50; Tcorehole[aktdia] = 50.50; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 52.00; Tpitch[aktdia] = 2.00; Tcorehole[aktdia] = 50.00; Tfine[aktdia] = true;
	    aktdia++;      Tdia[aktdia] = 56.00; Tpitch[aktdia] = 5.50; Tcorehole[aktdia] = 50.50; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 60.00; Tpitch[aktdia] = 5.50; Tcorehole[aktdia] = 54.50; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 64.00; Tpitch[aktdia] = 6.00; Tcorehole[aktdia] = 58.00; Tfine[aktdia] = false;
	    aktdia++;      Tdia[aktdia] = 68.00; Tpitch[aktdia] = 6.00; Tcorehole[aktdia] = 62.00; Tfine[aktdia] = false;
	    // Leaves aktdia at 129, equal to maxdia, so the table is exactly full; adding a row means
	    // raising maxdia too.
	    aktdia++;
		}
		
		 /**
		 * call on click button for dia
		 * and highlight the input field
		 *
		 */	   	
	public void onClickdiameter (View view) {
	    // Highlights the diameter field again and points userInputText at it; this is the only
	    // call to showfield and it passes 1, so feld stays 1.
	    showfield(1);
	}
	
	/**
	 * The pitch, core hole and core diameter handlers have empty bodies, so tapping those fields
	 * leaves the keypad on the diameter field.
	 */
	public void onClickpitch (View view) {
	}
	
	public void onClickcorehole (View view) {
	}
	public void onClickcoreouter (View view) {
	}
	
	public void onClickcoreinner (View view) {
	}
	
	/**
	 * The view the keypad edits: ProcessKeyclick reads and writes its text, and clearform and
	 * showfield point it elsewhere, clearform always back at the diameter field.
	 */
	TextView userInputText; //große anzeige
	
	/**
     * key on Click1() - called when a digit button is clicked.
     *
     * @param view must be the button's view.
     */
    public void onclickkey1(View view) {
        // Each digit handler hands its character to ProcessKeyclick, where both the editing and
        // the lookup that follows take place.
        ProcessKeyclick('1');
    }

	/**
     * key on Click2() - called when a digit2 button is clicked.
     *
     * @param view must be the button's view.
     */
    public void onclickkey2(View view) {
        ProcessKeyclick('2');
    }

	/**
     * key on Click3() - called when a digit3 button is clicked.
     *
     * @param view must be the button's view.
     */
    public void onclickkey3(View view) {
        ProcessKeyclick('3');
    }

	/**
     * key on Click4() - called when a digit4 button is clicked.
     *
     * @param view must be the button's view.
     */
    public void onclickkey4(View view) {
        ProcessKeyclick('4');
    }

	/**
     * key on Click5() - called when a digit5 button is clicked.
     *
     * @param view must be the button's view.
     */
    public void onclickkey5(View view) {
        ProcessKeyclick('5');
    }

	/**
     * key on Click6() - called when a digit6 button is clicked.
     *
     * @param view must be the button's view.
     */
    public void onclickkey6(View view) {
        ProcessKeyclick('6');
    }

	/**
     * key on Click7() - called when a digit7 button is clicked.
     *
     * @param view must be the button's view.
     */
    public void onclickkey7(View view) {
        ProcessKeyclick('7');
    }

	/**
     * key on Click8() - called when a digit8 button is clicked.
     *
     * @param view must be the button's view.
     */
    public void onclickkey8(View view) {
        ProcessKeyclick('8');
    }

	/**
     * key on Click9() - called when a digit9 button is clicked.
     *
     * @param view must be the button's view.
     */
    public void onclickkey9(View view) {
        ProcessKeyclick('9');
    }

	/**
     * key on Click0() - called when a digit0 button is clicked.
     *
     * @param view must be the button's view.
     */
    public void onclickkey0(View view) {
        ProcessKeyclick('0');
    }

	/**
     * key on Click sep() - called when a sep button is clicked.
     *
     * @param view must be the button's view.
     */
    public void onclickkey_sep(View view) {
        // '.' is the separator nfm expects, since it uses the English locale.
        ProcessKeyclick('.');
    }
	/**
     * key on Click minus() - called when a minus button is clicked; does nothing.
     *
     * @param view must be the button's view.
     */
    public void onclickkeyminus(View view) {
    }	

	/**
     * key on Click back() - called when a backspace button is clicked.
     *
     * @param view must be the button's view.
     */		
    public void onclickkey_back(View view) {
        // '<' is the backspace code in ProcessKeyclick.
        ProcessKeyclick('<');
    }

	/**
     * key on Click clear() - called when a clear button is clicked.
     *
     * @param view must be the button's view.
     */		
    public void onclickkey_clear(View view) {
        // 'C' resets all fields, blanks the diameter and hides the arrows.
        ProcessKeyclick('C');
    }	

	public void onclickkey_up(View view) {
        // Steps to the previous matching row; ProcessKeyclick keeps iscount at 1 or above.
        ProcessKeyclick('U');
    }

    public void onclickkey_down(View view) {
        // Steps to the next matching row, capped by the count from the last lookup.
        ProcessKeyclick('D');
    }
	
	/**
     * key on Click fine() - called when a fine button is clicked.
     *
     * @param view must be the button's view.
     */		
    public void onclickkey_fine(View view) {
        // 'F' is not a digit, so ProcessKeyclick's default branch only resets the selection to the
        // first match, then runs the lookup with the new toggle state.
        ProcessKeyclick('F');
    }	

    /**
     * Works in two stages: the switch edits userInputText for the pressed key, then the code reads
     * the fields back and, while feld is 1, refills pitch and core hole through searchdia. The
     * early returns in the decimal-point and backspace cases skip the second stage entirely.
     */
    public void ProcessKeyclick(char btn) {

        // Text before this key, needed for the duplicate-point check and for backspace.
        String soldInput = userInputText.getText().toString();
        // String form of the key, used for the digit test and for appending.
        String btnString = btn + "";
        int nLength = soldInput.length();
		//Check which key was clicked

        switch (btn) {
		//Implement decimal point
			case '.':
				//if there's a final result, start new calculation
				if (hasFinalResult || resetInput)
				{
					// Starts a fresh number as "0." instead of "." so the text still parses; nfm
					// reads "0." as 0.
					userInputText.setText("0.");
					hasFinalResult = false;
					resetInput = false;
				} else {
					// A second point is dropped and the method returns before the lookup, leaving
					// vcount and iscount unchanged.
					if (soldInput.contains(".")) return;	//if number contains "."
						userInputText.append(".");		//append decimal point
				}
				// Typing changes the number, so the selection starts again at the first match.
				vcount = 0; iscount = 1;	//clear pointer
				break;
		case '<': 
				if (resetInput) return;
				// Backspace on a one-character text such as "7" leaves "0" rather than an empty
				// string, which nfm.parse would reject; "12" becomes "1".
				if ((nLength - 1) < 1)
				{
					userInputText.setText("0");
					vcount = 0; iscount = 1;	//clear pointer
					
				}
				else {
					userInputText.setText(soldInput.subSequence(0, nLength - 1));
					vcount = 0; iscount = 1;	//clear pointer	
				}
				break; 		
		case 'C': 
				clearform(true);  //clear form and all icons
				vcount = 0; iscount = 1;	//clear pointer
				break;	
		case 'U': //previous entry
				// Lower bound 1 because searchdia counts matches from 1.
				if (iscount > 1){
					iscount--;
				}
                break;	
		case 'D': //next entry
				// vcount still holds the previous lookup's count; with 4 matches, repeated presses
				// move iscount 1, 2, 3, 4 and then stay at 4. The lookup below then runs with the
				// same diameter and flag, so vcount is still 4.
				if (iscount < vcount){
					iscount++;
				}
                break;				
        default: 
				// Only digits change the text here; 'F' also lands in this branch and changes
				// nothing but the counters.
				if(Character.isDigit(btnString.charAt(0))) {
					// A lone "0" is replaced, so typing 5 gives "5" and not "05"; otherwise digits
					// are appended, so "1" followed by 2 gives "12".
					if (soldInput.equals("0") || resetInput || hasFinalResult ) {
						userInputText.setText(btnString);  //clear to "digit"
						resetInput = false;
						hasFinalResult = false;
						} else {
						userInputText.append(btnString); //append digit
						resetInput = false;
					}
				} //end if digit
			vcount = 0; iscount = 1;	//clear pointer
		} //end switch button case          
		
		//fine thread selected?
		tbfine = (ToggleButton) findViewById(R.id.Button_key_fine);
		// Read on every key that reaches here, so toggling fine takes effect in the same call.
		vfine = tbfine.isChecked();

		//Berechnungen
		//1=dia,2=pitch,3=corehole,4=coreouter,5=coreinner
		//feld => bearbeitungsfeld
		 
		tempInputText = (TextView) findViewById(R.id.txtDiameter);
		// nfm.parse reads from the start of the text, so "12." gives 12; on a ParseException the
		// stack trace is printed and vdiameter keeps its previous value.
		sdiameter = tempInputText.getText().toString();
		try {
			vdiameter = nfm.parse(sdiameter).doubleValue() ;
		} catch (ParseException e) {
			e.printStackTrace();
	}

		tempInputText = (TextView) findViewById(R.id.txtpitch);
		// Pitch and core hole are read back here, but searchdia zeroes and overwrites both before
		// anything is displayed whenever the diameter is not 0.
		spitch = tempInputText.getText().toString();
		try {
			vpitch = nfm.parse(spitch).doubleValue() ;
		} catch (ParseException e) {
			e.printStackTrace();
	}

		tempInputText = (TextView) findViewById(R.id.txtcorehole);
		scorehole = tempInputText.getText().toString();
		try {
			vcorehole = nfm.parse(scorehole).doubleValue() ;
		} catch (ParseException e) {
			e.printStackTrace();
	}		
		// Only 1 is ever assigned to feld after onCreate starts, so the refresh runs after every
		// key that reaches this point.
		boolean refreshnow = (feld == 1);
		
		if (refreshnow) {

			// Sets the pitch, core hole and core diameter fields to "0" first, so a diameter with
			// no table row shows zeros; the typed diameter and the arrows stay, and userInputText
			// ends on the diameter field.
			clearform(false);  //clear form (but not the button icons)
			// Wenn Durchmesser geändert wurde, dann pitch & corehole anpassen
			spitch = "0"; scorehole = "0"; scoreouter = "0"; scoreinner = "0";
			// A diameter of 0, as in "0" or "0.", skips the search; vcount keeps its value, which
			// the key path has just set to 0.
			if (vdiameter != 0) {
				// iscount chooses which match fills vpitch and vcorehole; diameter 8 with fine off
				// matches one row, giving pitch 1.25 and core hole 6.8.
				searchdia(vdiameter,iscount);
				if (vcount != 0) {
					//do not change diameter input field

					tempInputText = (TextView) findViewById(R.id.txtpitch);
					// Table values are in mm; dividing by factor gives inches when inch units are
					// on, so core hole 6.8 / 25.4 is formatted with nfm's default three fraction
					// digits as "0.268".
					spitch = nfm.format(vpitch/factor);
					tempInputText.setText(spitch);
					
					tempInputText = (TextView) findViewById(R.id.txtcorehole);
					scorehole = nfm.format(vcorehole/factor);
					tempInputText.setText(scorehole);

					} //else => dia nicht in der Liste
				}
				
				//check selector icons
				tempButton = (ImageButton) findViewById(R.id.button_key_up);
				// Arrows appear only when more than one row matched, because a single match leaves
				// nothing to step to.
				if ( vcount > 1) {
				tempButton.setVisibility(View.VISIBLE); //icons for multiselect show
				} else {
				tempButton.setVisibility(View.INVISIBLE); //icons invisible
				}

				tempButton = (ImageButton) findViewById(R.id.Button_key_down);
				if ( vcount > 1) {
				tempButton.setVisibility(View.VISIBLE); //icons for multiselect show
				} else {
				tempButton.setVisibility(View.INVISIBLE); //icons invisible
				}
		} //endif feld 
	}
		
	/**
	 * Counts every row whose diameter equals testdia and whose fine flag equals vfine, stores that
	 * count in vcount, and copies pitch and core hole from the which-th match (1-based). If which
	 * is larger than the count, vpitch and vcorehole stay 0; vcoreouter and vcoreinner are set to
	 * 0 on every call.
	 */
	private void searchdia(double testdia,int which) {  //which => wieviel tes Element der Liste holen
			vpitch = 0;
			vcorehole = 0;
			vcoreouter = 0;
			vcoreinner = 0;
			int it = 0;
			vcount = 0;
			while (it < maxdia ) {
				// The typed value is compared as entered, without factor, using exact double
				// equality: typed "2.5" parses to the same double as the literal 2.50, while 2.55
				// finds no row.
				if ( (Tdia[it] == testdia)  && (Tfine[it] == vfine)  ) {
					vcount++;
					// There is no break, so the loop runs to the end and vcount becomes the full
					// match count that the down key and the arrow visibility rely on.
					if (vcount == which) {
							vpitch = Tpitch[it] ;
							vcorehole = Tcorehole[it] ;
						}
				}
				it++;
			} //endloop
	} //endfunction
	
	/**
	 * Restores the start state: the four result fields show "0" with the normal background, and
	 * the diameter field gets the active background and becomes userInputText. With clearicons
	 * true the diameter text is also reset to "0" and the arrows hidden; false keeps the typed
	 * diameter for the lookup after a key press.
	 */
	private void clearform(boolean clearicons) {
		//nur textviews  löschen
		userInputText = (TextView) findViewById(R.id.txtpitch);
		userInputText.setBackgroundResource(R.drawable.inputview1);
		userInputText.setText("0");
		userInputText = (TextView) findViewById(R.id.txtcorehole);
		userInputText.setBackgroundResource(R.drawable.inputview1);
		userInputText.setText("0");
		userInputText = (TextView) findViewById(R.id.txtcoreouter);
		userInputText.setBackgroundResource(R.drawable.inputview1);
		userInputText.setText("0");
		userInputText = (TextView) findViewById(R.id.txtcoreinner);
		userInputText.setBackgroundResource(R.drawable.inputview1);
		userInputText.setText("0");
	
		// Done last so that userInputText ends on the diameter field, which the keypad edits next.
		userInputText = (TextView) findViewById(R.id.txtDiameter);
	    userInputText.setBackgroundResource(R.drawable.inputview2); //aktiv
		if (clearicons) {
	    userInputText.setText("0");
		
		tempButton = (ImageButton) findViewById(R.id.button_key_up);
        tempButton.setVisibility(View.INVISIBLE); //icons invisible
		tempButton = (ImageButton) findViewById(R.id.Button_key_down);
        tempButton.setVisibility(View.INVISIBLE); //icons invisible
		}
	}
	
	/**
	 * Moves the highlight: the current userInputText loses the active background, the chosen field
	 * gains it and becomes the keypad target, and feld records the number. 0 and 6 wrap to 5 and 1
	 * so stepping past either end cycles around. A number outside 0..6 leaves userInputText where
	 * it was but re-highlights it and still stores the number in feld.
	 */
	private void showfield(int vfield) {
	    userInputText.setBackgroundResource(R.drawable.inputview1); //aktuelles Feld abwählen
		if (vfield == 0) vfield = 5;  //wenn 0 dann coreinner
		if (vfield == 6) vfield = 1;  //wenn 6 dann dia
		
		if (vfield == 1) userInputText = (TextView) findViewById(R.id.txtDiameter);
		if (vfield == 2) userInputText = (TextView) findViewById(R.id.txtpitch);
		if (vfield == 3) userInputText = (TextView) findViewById(R.id.txtcorehole);
		if (vfield == 4) userInputText = (TextView) findViewById(R.id.txtcoreouter);
		if (vfield == 5) userInputText = (TextView) findViewById(R.id.txtcoreinner);
	    userInputText.setBackgroundResource(R.drawable.inputview2); //neues Feld auswählen
		feld = vfield;
	}
	
	 /** Öffnet die Hilfe */
	public void onclick_help(View view) {
	
	// Opens the help screen on top of this one, which stays underneath on the back stack.
	Intent myIntent = new Intent(this, cnchelp.class);
	
	this.startActivity(myIntent);
	}

	public void onclick_setup(View view) {
		// Request code that onActivityResult compares against.
		final int RESULT_SETUP = 100;
		final Intent i = new Intent(this, preferences.class);
		startActivityForResult(i, RESULT_SETUP);
	}

	//get result from setup (the SharedPreferences)
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Reads the unit preference whatever resultCode is, as long as the request came from
	    // setup.
	    if(requestCode == 100) {
	    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    	// Updates only the shared flag; this screen's factor and unit labels are set only in
	    	// onCreate.
	    	cncmain.unitinch = prefs.getBoolean("kunitinch", false);
	    }
	}
	
}
