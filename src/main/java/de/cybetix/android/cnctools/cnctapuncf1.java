/*
 * Looks up inch thread data from a built-in table of UNC and UNF rows and shows the matching
 * label, pitch, core hole and outer diameter. onCreate sets the unit factor, clears the form and
 * fills the parallel T* arrays. Every keypad button goes through ProcessKeyclick, which edits the
 * diameter text, parses it and, via searchdia, picks the chosen match and writes the results back
 * to the form. The fine toggle and the up/down keys choose which rows can match and which match is
 * shown, using the shared counters vcount and iscount.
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

public class cnctapuncf1 extends Activity {
	
	/**
	 * When set, the next digit or '.' replaces the input text instead of appending, and '<' does
	 * nothing.
	 */
	boolean resetInput = false;
	/**
	 * When set, the next digit or '.' replaces the input text; the two flags are cleared together
	 * when a key replaces the text.
	 */
	boolean hasFinalResult = false;
	/**
	 * Scratch reference, reassigned to whichever view is read or written next.
	 */
	TextView tempInputText;
	/**
	 * The view the keypad edits. clearform leaves it on txtDiameter, and showfield can also point
	 * it there, so it must be set before the first key press.
	 */
	TextView userInputText;
	ImageButton tempButton;
	ToggleButton tbfine;
	String scorehole,scoreouter,scoreinner,spitch,sdiameter;
	/**
	 * English locale so '.' is the decimal separator in both parse and format; grouping is off so
	 * results such as 1000 print without separators.
	 */
	NumberFormat nfm;
	
	// define fields
	int feld = 0;
	
	// Inputvalues
	double feld1 = 0;
	double feld2 = 0;
	double feld3 = 0;
	double feld4 = 0;
	double feld5 = 0;
	double feld6 = 0;
	
	// calculated values
	double vdiameter = 0;
	double vdiametermm = 0;
	String vdiameterlabel = "";
	double vpitch = 0;
        double vcorehole = 0;
        double vcoreouter = 0;
        double vcoreinner = 0;
        
        /**
         * vcount is how many table rows matched the last search; iscount is the 1-based number of
         * the match being shown, kept between 1 and vcount by the up/down keys.
         */
        int vcount = 0;
        int iscount = 1;
	
        /**
         * Copy of the fine toggle state; searchdia only accepts rows whose Tfine equals it.
         */
        boolean vfine;
        
        // table with values
        int maxdia = 100;
        int aktdia = 1;
        
        /**
         * Divisor applied to the mm table values before display: 1 shows mm, 25.4 shows inches,
         * e.g. a pitch of 1.27 becomes 0.05.
         */
        double factor = 1;
        
        /**
         * Parallel arrays, one row per thread at the same index. Tdia holds the number used as the
         * search key, the same number that appears in the label, e.g. 20 for "1/4\" 20UNC". In the
         * rows shown, Tpitch equals 25.4 divided by that number (25.4 / 20 = 1.27). Tdiamm and
         * Tcorehole are in mm, and slots past the filled rows stay 0.
         */
        double[] Tdia = new double[maxdia];
	double[] Tdiamm = new double[maxdia];
	String[] Tdialabel = new String[maxdia];
	double[] Tpitch = new double[maxdia];
	double[] Tcorehole = new double[maxdia];
        boolean[] Tfine = new boolean[maxdia];
	
	public cnctapuncf1() {
		
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        nfm = NumberFormat.getInstance(Locale.ENGLISH);
		nfm.setGroupingUsed(false);
		
        setContentView(R.layout.cnctapuncf1);
        // Shows this screen's mode icon on the shared mode button.
        final ImageButton ibtemp = (ImageButton) findViewById(R.id.tb_mode);
    	ibtemp.setImageResource(R.drawable.id_tap16);

	// initialize field definitions
        
	if (cncmain.unitinch == true) {
	    // Inch mode: switches the three unit labels to "in" and sets the divisor that turns the mm
	    // table into inches.
	    userInputText = (TextView) findViewById(R.id.mm1);
    	    userInputText.setText("in");
    	    userInputText = (TextView) findViewById(R.id.mm2);
    	    userInputText.setText("in");
    	    userInputText = (TextView) findViewById(R.id.mm3);
    	    userInputText.setText("in");
	    
	    // convert mm to inch
	    factor = 25.4;
	}
        
        // Must run after the unit-label block, because that block leaves userInputText on a unit
        // label and clearform moves it back to txtDiameter.
        clearform(true);
        
        // initialize values
	feld = 1;
        // Each block below writes one row at aktdia and then advances it. UNC rows (Tfine false)
        // come first and are stored in ascending size, so matches for the same key are found
        // smallest first.
        aktdia = 0;
	Tdia[aktdia] = 64;
	Tdiamm[aktdia] = 1.854;
	Tdialabel[aktdia] = "N1 64UNC";
	Tpitch[aktdia] = 0.397;
	Tcorehole[aktdia] = 1.5;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;
	
	Tdia[aktdia] = 56;
	Tdiamm[aktdia] = 2.184;
	Tdialabel[aktdia] = "N2 56UNC";
	Tpitch[aktdia] = 0.453;
	Tcorehole[aktdia] = 1.8;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;
	
	Tdia[aktdia] = 48;
	Tdiamm[aktdia] = 2.515;
	Tdialabel[aktdia] = "N3 48UNC";
	Tpitch[aktdia] = 0.529;
	Tcorehole[aktdia] = 2.1;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;
	
	Tdia[aktdia] = 40;
	Tdiamm[aktdia] = 2.845;
	Tdialabel[aktdia] = "N4 40UNC";
	Tpitch[aktdia] = 0.635;
	Tcorehole[aktdia] = 2.35;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;
	
	Tdia[aktdia] = 40;
	Tdiamm[aktdia] = 3.175;
	Tdialabel[aktdia] = "N5 40UNC";
	Tpitch[aktdia] = 0.635;
	Tcorehole[aktdia] = 2.65;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;
	
	Tdia[aktdia] = 32;
	Tdiamm[aktdia] = 3.505;
	Tdialabel[aktdia] = "N6 32UNC";
	Tpitch[aktdia] = 0.794;
	Tcorehole[aktdia] = 2.85;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;
	
	Tdia[aktdia] = 32;
	Tdiamm[aktdia] = 4.166;
	Tdialabel[aktdia] = "N8 32UNC";
	Tpitch[aktdia] = 0.794;
	Tcorehole[aktdia] = 3.5;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;
	
	Tdia[aktdia] = 24;
	Tdiamm[aktdia] = 4.826;
	Tdialabel[aktdia] = "N10 24UNC";
	Tpitch[aktdia] = 1.058;
	Tcorehole[aktdia] = 4;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;
	
	Tdia[aktdia] = 24;
	Tdiamm[aktdia] = 5.486;
	Tdialabel[aktdia] = "N12 24UNC";
	Tpitch[aktdia] = 1.058;
	Tcorehole[aktdia] = 4.65;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;
	
	Tdia[aktdia] = 20;
	Tdiamm[aktdia] = 6.35;
	Tdialabel[aktdia] = "1/4\" 20UNC";
	Tpitch[aktdia] = 1.27;
	Tcorehole[aktdia] = 5.35;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;
	
	Tdia[aktdia] = 18;
	Tdiamm[aktdia] = 7.938;
	Tdialabel[aktdia] = "5/16\" 18UNC";
	Tpitch[aktdia] = 1.411;
	Tcorehole[aktdia] = 6.8;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;
	
	Tdia[aktdia] = 16;
	Tdiamm[aktdia] = 9.525;
	Tdialabel[aktdia] = "3/8\" 16UNC";
	Tpitch[aktdia] = 1.587;
	Tcorehole[aktdia] = 8.25;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 14;
	Tdiamm[aktdia] = 11.112;
	Tdialabel[aktdia] = "7/16\" 14UNC";
	Tpitch[aktdia] = 1.814;
	Tcorehole[aktdia] = 9.65;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 13;
	Tdiamm[aktdia] = 12.7;
	Tdialabel[aktdia] = "1/2\" 13UNC";
	Tpitch[aktdia] = 1.954;
	Tcorehole[aktdia] = 11.15;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 12;
	Tdiamm[aktdia] = 14.288;
	Tdialabel[aktdia] = "9/16\" 12UNC";
	Tpitch[aktdia] = 2.117;
	Tcorehole[aktdia] = 12.6;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 11;
	Tdiamm[aktdia] = 15.875;
	Tdialabel[aktdia] = "5/8\" 11UNC";
	Tpitch[aktdia] = 2.309;
	Tcorehole[aktdia] = 14.05;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 10;
	Tdiamm[aktdia] = 19.05;
	Tdialabel[aktdia] = "3/4\" 10UNC";
	Tpitch[aktdia] = 2.54;
	Tcorehole[aktdia] = 17;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 9;
	Tdiamm[aktdia] = 22.225;
	Tdialabel[aktdia] = "7/8\" 9UNC";
	Tpitch[aktdia] = 2.822;
	Tcorehole[aktdia] = 20;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 8;
	Tdiamm[aktdia] = 25.4;
	Tdialabel[aktdia] = "1\" 8UNC";
	Tpitch[aktdia] = 3.175;
	Tcorehole[aktdia] = 22.85;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 7;
	Tdiamm[aktdia] = 28.575;
	Tdialabel[aktdia] = "1 1/8\" 7UNC";
	Tpitch[aktdia] = 3.628;
	Tcorehole[aktdia] = 25.65;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 7;
	Tdiamm[aktdia] = 31.75;
	Tdialabel[aktdia] = "1 1/4\" 7UNC";
	Tpitch[aktdia] = 3.628;
	Tcorehole[aktdia] = 28.85;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 6;
	Tdiamm[aktdia] = 34.925;
	Tdialabel[aktdia] = "1 3/8\" 6UNC";
	Tpitch[aktdia] = 4.233;
	Tcorehole[aktdia] = 31.55;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 6;
	Tdiamm[aktdia] = 38.1;
	Tdialabel[aktdia] = "1 1/2\" 6UNC";
	Tpitch[aktdia] = 4.233;
	Tcorehole[aktdia] = 34.7;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;


	Tdia[aktdia] = 5;
	Tdiamm[aktdia] = 44.45;
	Tdialabel[aktdia] = "1 3/4\" 5UNC";
	Tpitch[aktdia] = 5.08;
	Tcorehole[aktdia] = 40.4;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 4.5;
	Tdiamm[aktdia] = 50.8;
	Tdialabel[aktdia] = "2\" 4.5UNC";
	Tpitch[aktdia] = 5.644;
	Tcorehole[aktdia] = 46.3;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 4.5;
	Tdiamm[aktdia] = 57.15;
	Tdialabel[aktdia] = "2 1/4\" 4.5UNC";
	Tpitch[aktdia] = 5.644;
	Tcorehole[aktdia] = 52.65;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 4;
	Tdiamm[aktdia] = 63.5;
	Tdialabel[aktdia] = "2 1/2\" 4UNC";
	Tpitch[aktdia] = 6.35;
	Tcorehole[aktdia] = 58.5;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 4;
	Tdiamm[aktdia] = 69.85;
	Tdialabel[aktdia] = "2 3/4\" 4UNC";
	Tpitch[aktdia] = 6.35;
	Tcorehole[aktdia] = 64.75;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 4;
	Tdiamm[aktdia] = 76.2;
	Tdialabel[aktdia] = "3\" 4UNC";
	Tpitch[aktdia] = 6.35;
	Tcorehole[aktdia] = 71.1;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 4;
	Tdiamm[aktdia] = 82.55;
	Tdialabel[aktdia] = "3 1/4\" 4UNC";
	Tpitch[aktdia] = 6.35;
	Tcorehole[aktdia] = 77.45;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 4;
	Tdiamm[aktdia] = 88.9;
	Tdialabel[aktdia] = "3 1/2\" 4UNC";
	Tpitch[aktdia] = 6.35;
	Tcorehole[aktdia] = 83.8;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 4;
	Tdiamm[aktdia] = 95.25;
	Tdialabel[aktdia] = "3 3/4\" 4UNC";
	Tpitch[aktdia] = 6.35;
	Tcorehole[aktdia] = 90.15;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 4;
	Tdiamm[aktdia] = 101.6;
	Tdialabel[aktdia] = "4\" 4UNC";
	Tpitch[aktdia] = 6.35;
	Tcorehole[aktdia] = 96.5;
	Tfine[aktdia] = false;
	aktdia = aktdia + 1;

	// UNF rows start here with Tfine true. The same key can appear in both groups, e.g. 64 is N1
	// UNC and N2 UNF, and the fine toggle decides which one matches.
	Tdia[aktdia] = 80;
	Tdiamm[aktdia] = 1.524;
	Tdialabel[aktdia] = "N0 80UNF";
	Tpitch[aktdia] = 0.317;
	Tcorehole[aktdia] = 1.25;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 72;
	Tdiamm[aktdia] = 1.854;
	Tdialabel[aktdia] = "N1 72UNF";
	Tpitch[aktdia] = 0.353;
	Tcorehole[aktdia] = 1.55;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 64;
	Tdiamm[aktdia] = 2.184;
	Tdialabel[aktdia] = "N2 64UNF";
	Tpitch[aktdia] = 0.397;
	Tcorehole[aktdia] = 1.9;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 56;
	Tdiamm[aktdia] = 2.515;
	Tdialabel[aktdia] = "N3 56UNF";
	Tpitch[aktdia] = 0.453;
	Tcorehole[aktdia] = 2.15;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 48;
	Tdiamm[aktdia] = 2.845;
	Tdialabel[aktdia] = "N4 48UNF";
	Tpitch[aktdia] = 0.529;
	Tcorehole[aktdia] = 2.4;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 44;
	Tdiamm[aktdia] = 3.175;
	Tdialabel[aktdia] = "N5 44UNF";
	Tpitch[aktdia] = 0.577;
	Tcorehole[aktdia] = 2.7;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 40;
	Tdiamm[aktdia] = 3.505;
	Tdialabel[aktdia] = "N6 40UNF";
	Tpitch[aktdia] = 0.635;
	Tcorehole[aktdia] = 2.95;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 36;
	Tdiamm[aktdia] = 4.166;
	Tdialabel[aktdia] = "N8 36UNF";
	Tpitch[aktdia] = 0.705;
	Tcorehole[aktdia] = 3.5;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 32;
	Tdiamm[aktdia] = 4.826;
	Tdialabel[aktdia] = "N10 32UNF";
	Tpitch[aktdia] = 0.794;
	Tcorehole[aktdia] = 4.1;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 28;
	Tdiamm[aktdia] = 5.486;
	Tdialabel[aktdia] = "N12 28UNF";
	Tpitch[aktdia] = 0.907;
	Tcorehole[aktdia] = 4.7;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 28;
	Tdiamm[aktdia] = 6.35;
	Tdialabel[aktdia] = "1/4\" 28UNF";
	Tpitch[aktdia] = 0.907;
	Tcorehole[aktdia] = 5.5;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 24;
	Tdiamm[aktdia] = 7.938;
	Tdialabel[aktdia] = "5/16\" 24UNF";
	Tpitch[aktdia] = 1.058;
	Tcorehole[aktdia] = 6.9;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 24;
	Tdiamm[aktdia] = 9.525;
	Tdialabel[aktdia] = "3/8\" 24UNF";
	Tpitch[aktdia] = 1.058;
	Tcorehole[aktdia] = 8.5;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 20;
	Tdiamm[aktdia] = 11.112;
	Tdialabel[aktdia] = "7/16\" 20UNF";
	Tpitch[aktdia] = 1.27;
	Tcorehole[aktdia] = 9.9;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 20;
	Tdiamm[aktdia] = 12.7;
	Tdialabel[aktdia] = "1/2\" 20UNF";
	Tpitch[aktdia] = 1.27;
	Tcorehole[aktdia] = 11.5;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 18;
	Tdiamm[aktdia] = 14.288;
	Tdialabel[aktdia] = "9/16\" 18UNF";
	Tpitch[aktdia] = 1.411;
	Tcorehole[aktdia] = 12.9;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 18;
	Tdiamm[aktdia] = 15.875;
	Tdialabel[aktdia] = "5/8\" 18UNF";
	Tpitch[aktdia] = 1.411;
	Tcorehole[aktdia] = 14.5;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;


	Tdia[aktdia] = 16;
	Tdiamm[aktdia] = 19.05;
	Tdialabel[aktdia] = "3/4\" 16UNF";
	Tpitch[aktdia] = 1.587;
	Tcorehole[aktdia] = 17.5;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 14;
	Tdiamm[aktdia] = 22.225;
	Tdialabel[aktdia] = "7/8\" 14UNF";
	Tpitch[aktdia] = 1.814;
	Tcorehole[aktdia] = 20.4;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 12;
	Tdiamm[aktdia] = 25.4;
	Tdialabel[aktdia] = "1\" 12UNF";
	Tpitch[aktdia] = 2.117;
	Tcorehole[aktdia] = 23.25;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 12;
	Tdiamm[aktdia] = 28.575;
	Tdialabel[aktdia] = "1 1/8\" 12UNF";
	Tpitch[aktdia] = 2.117;
	Tcorehole[aktdia] = 26.5;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 12;
	Tdiamm[aktdia] = 31.75;
	Tdialabel[aktdia] = "1 1/4\" 12UNF";
	Tpitch[aktdia] = 2.117;
	Tcorehole[aktdia] = 29.5;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 12;
	Tdiamm[aktdia] = 34.925;
	Tdialabel[aktdia] = "1 3/8\" 12UNF";
	Tpitch[aktdia] = 2.117;
	Tcorehole[aktdia] = 32.75;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	Tdia[aktdia] = 12;
	Tdiamm[aktdia] = 38.1;
	Tdialabel[aktdia] = "1 1/2\" 12UNF";
	Tpitch[aktdia] = 2.117;
	Tcorehole[aktdia] = 36;
	Tfine[aktdia] = true;
	aktdia = aktdia + 1;

	
    }
    
    /**
     * Makes the diameter field the active input, which is also the only field ProcessKeyclick
     * recomputes from.
     */
    public void onClickdiameter(View v) {
		showfield(1);
	} 
    
    /**
     * Switches the caption between the UNF and UNC strings, then blanks the form and resets the
     * match counters. The results stay at 0 until the next key press recomputes them with the new
     * vfine.
     */
    public void onClickkey_fine(View v) {
		// Handle fine thread toggle button
    	tbfine=(ToggleButton)findViewById(R.id.Button_key_fine);
    	tempInputText=(TextView)findViewById(R.id.tvuncf);
    	if(tbfine.isChecked()) {
    		tempInputText.setText(R.string.Sdiameterunf);
    	} else {
    		tempInputText.setText(R.string.Sdiameterunc);
    	}
    	
    	clearform(true);
        
    	vcount = 0;
    	iscount = 1;
    	 
    }
    
    
	
	/**
	 * Each keypad button forwards one character; ProcessKeyclick decides what it means.
	 */
	public void onclickkey1(View v) {
		ProcessKeyclick('1');
	}
	public void onclickkey2(View v) {
		ProcessKeyclick('2');
	}
	public void onclickkey3(View v) {
		ProcessKeyclick('3');
	}
	public void onclickkey4(View v) {
		ProcessKeyclick('4');
	}
	public void onclickkey5(View v) {
		ProcessKeyclick('5');
	}
	public void onclickkey6(View v) {
		ProcessKeyclick('6');
	}
	
	public void onclickkey7(View v) {
		ProcessKeyclick('7');
	}
	public void onclickkey8(View v) {
		ProcessKeyclick('8');
	}
	public void onclickkey9(View v) {
		ProcessKeyclick('9');
	}
	/**
	 * The minus key has no effect, since the table has no negative values.
	 */
	public void onclickkeyminus(View v) {
	}
	public void onclickkey0(View v) {
		ProcessKeyclick('0');
	}
	public void onclickkey_sep(View v) {
		ProcessKeyclick('.');
	}
	public void onclickkey_back(View v) {
		ProcessKeyclick('<');
	}
	public void onclickkey_clear(View v) {
		ProcessKeyclick('C');
	}
	public void onclickkey_up(View v) {
		ProcessKeyclick('U');
	}
	public void onclickkey_down(View v) {
		ProcessKeyclick('D');
	}
	/**
	 * 'F' is not a digit, so it falls into ProcessKeyclick's default branch, which only resets the
	 * match counters before the recompute.
	 */
	public void onclickkey_fine(View v) {
		ProcessKeyclick('F');
	}
	
	/**
	 * Edits the input text for the key, then parses the displayed fields, repeats the table search
	 * and rewrites the results and arrow buttons. The early returns for '<' and '.' skip the
	 * recompute entirely.
	 */
	public void ProcessKeyclick(char IncomingKey)
	{
	    	// Text read before the switch; every branch works on this snapshot.
	    	String getuserInput = userInputText.getText().toString();
	    	String sIncomingKey = "" + IncomingKey;
			int userInputLength = getuserInput.length();
			
				
			switch (IncomingKey) {
			// Backspace: a text of one character or none becomes "0", e.g. "5" becomes "0" and
			// "12" becomes "1". Editing restarts the match selection at the first match.
			case '<':
				if (resetInput ==  true) {
					return;
				}
				if (userInputLength - 1 < 1){
					userInputText.setText("0");
					vcount = 0;
					iscount = 1;
				}else {
					userInputText.setText(getuserInput.subSequence(0, userInputLength - 1));
					vcount = 0;
					iscount = 1;
				}
				break;
			// Full clear, including the diameter text, and a reset of the match selection.
			case 'C':
				clearform(true);
				vcount = 0;
				iscount = 1;
				break;
			// Steps back to the previous match. vcount is left alone so the search below can pick
			// the new iscount.
			case 'U':
				if (iscount > 1) {
					iscount = iscount - 1;
				}
				break;
			// Steps forward, but never past the number of matches found last time.
			case 'D':
				if (iscount < vcount) {
					iscount = iscount + 1;
				}
				break;
			// Starts a fresh "0." after a reset, or appends one separator. A second '.' returns at
			// once, so "4." stays "4." and nothing is recomputed.
			case '.' :
				if (hasFinalResult == true || resetInput ==  true) {
					userInputText.setText("0.");
					hasFinalResult = false;
					resetInput = false;
				
				}else{
					if (getuserInput.contains(".") == true) {
						return;
					}else {
						userInputText.append(".");
					}
				}
				vcount = 0;
				iscount = 1;
				break;
			default:
				// A leading "0" is replaced rather than extended, so typing 4 on "0" gives "4",
				// not "04". Non-digits such as 'F' leave the text untouched.
				if (Character.isDigit(sIncomingKey.charAt(0)) == true) {
					if (getuserInput.equals("0") || resetInput == true || hasFinalResult == true) {
						userInputText.setText(sIncomingKey);
						resetInput = false;
						hasFinalResult = false;
					}else {
						userInputText.append(sIncomingKey);
						resetInput = false;
					}
				}
				vcount = 0;
				iscount = 1;
				break;
			}	

			// convert input to value
			tbfine=(ToggleButton)findViewById(R.id.Button_key_fine);
	    	// Read the toggle on every key so the search always uses its current state.
	    	vfine = tbfine.isChecked();
			
			tempInputText = (TextView) findViewById(R.id.txtDiameter); 
			sdiameter = tempInputText.getText().toString();
			// On a ParseException, such as an empty text, the old value of the field is kept. "4."
			// parses to 4, so a trailing separator still matches the 4 rows.
			try {
				vdiameter = nfm.parse(sdiameter).doubleValue();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tempInputText = (TextView) findViewById(R.id.txtpitch); 
			spitch = tempInputText.getText().toString();
			try {
				vpitch = nfm.parse(spitch).doubleValue();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tempInputText = (TextView) findViewById(R.id.txtcorehole); 
			scorehole = tempInputText.getText().toString();
			try {
				vcorehole = nfm.parse(scorehole).doubleValue();
			} catch (ParseException e) {
				e.printStackTrace();
			}
						
			// activate diameter
			boolean refreshnow = false;
			// Results are recomputed only while the diameter field is active; feld is set to 1 in
			// onCreate and by showfield(1).
			if (feld == 1) {
				refreshnow = true;
			}
			// Refresh form
			if (refreshnow == true ) {
			// Passing false resets the result fields but keeps the diameter text the user just
			// typed.
			clearform(false);
					
			spitch = "0";
			scorehole = "0";
			scoreouter = "0";
			scoreinner = "0";
			
			// A diameter of 0 is not searched, which also keeps the unused slots of the table,
			// whose key is 0, from ever matching.
			if (vdiameter != 0) {
				// search diameter
				searchdia(vdiameter, iscount);
				// With no match the result fields keep the 0 that clearform wrote. The 1/factor
				// scaling below means inch mode shows, e.g., a core hole of 5.35 mm as 0.211 after
				// the default three-digit rounding of nfm.
				if (vcount != 0) {
					// diameter label
					tempInputText =(TextView)findViewById(R.id.txtuncflabel);
					tempInputText.setText(vdiameterlabel);
					
					tempInputText =(TextView)findViewById(R.id.txtpitch);
					// Example, 40 with fine off: N4 40UNC and N5 40UNC both match, so vcount is 2.
					// The first shows pitch 0.635, core hole 2.35 and outer 2.845, and after 'D'
					// the second shows 2.65 and 3.175.
					spitch = nfm.format(vpitch / factor);
					tempInputText.setText(spitch);
					
					tempInputText =(TextView)findViewById(R.id.txtcorehole);
					scorehole = nfm.format(vcorehole / factor);
					tempInputText.setText(scorehole);
					
					// core outer
					tempInputText =(TextView)findViewById(R.id.txtcoreouter);
					// The outer value comes from the row's nominal size Tdiamm, not from a parsed
					// field.
					scorehole = nfm.format(vdiametermm / factor);
					tempInputText.setText(scorehole);
				}
			
	
			}
			
			
			// arrow buttons
			
			tempButton = (ImageButton) findViewById(R.id.button_key_up);
			// The up and down arrows are shown only when there is more than one match to step
			// through.
			if (vcount > 1) {
				tempButton.setVisibility(View.VISIBLE);
			}else {
				tempButton.setVisibility(View.INVISIBLE);
			}
			
			tempButton = (ImageButton) findViewById(R.id.Button_key_down);
			if (vcount > 1) {
				tempButton.setVisibility(View.VISIBLE);
			}else {
				tempButton.setVisibility(View.INVISIBLE);
			}
			
			}
			
	}
    
	/**
	 * Scans every slot and counts the rows whose key equals vdia and whose fine flag equals vfine,
	 * in table order. The output fields take the values of the vrecno-th match. vcount ends as the
	 * total number of matches, so the caller learns both the selected row and how many there are.
	 */
	private void searchdia(double vdia, int vrecno) {
		int x = 0;
		// Cleared first, so an empty label and zero values remain when vrecno exceeds the number
		// of matches.
		vpitch = 0;
		vcorehole = 0;
		vdiametermm = 0;
		vdiameterlabel = "";
		vcount = 0;
		
		
		for (x = 0;x < maxdia;x++) {
			 // Exact double comparison, which works because the parsed input and the table
			 // literals such as 4.5 give the same double.
			 if (Tdia[x] == vdia) { 
				 if (Tfine[x] == vfine) {
					 vcount = vcount + 1;
                     if (vcount == vrecno) {
                        vpitch = Tpitch[x];
            	        vcorehole = Tcorehole[x];
						vdiametermm = Tdiamm[x];
						vdiameterlabel = Tdialabel[x];
					}
                 }
			 }
		}
		
		
	}
	
	/**
	 * Writes an empty label and "0" into every result field and marks the diameter field as
	 * active. Because it ends on txtDiameter, callers can rely on userInputText pointing there
	 * afterwards.
	 */
	private void clearform(boolean blClearall) {
    	userInputText= (TextView)findViewById(R.id.txtuncflabel);
		userInputText.setText("");
		userInputText=(TextView)findViewById(R.id.txtpitch);
    	userInputText.setBackgroundResource(R.drawable.inputview1);
    	userInputText.setText("0");
    	userInputText=(TextView)findViewById(R.id.txtcorehole);
    	userInputText.setBackgroundResource(R.drawable.inputview1);
    	userInputText.setText("0");
    	userInputText=(TextView)findViewById(R.id.txtcoreouter);
    	userInputText.setBackgroundResource(R.drawable.inputview1);
    	userInputText.setText("0");
    	userInputText=(TextView)findViewById(R.id.txtcoreinner);
    	userInputText.setBackgroundResource(R.drawable.inputview1);
    	userInputText.setText("0");
    	// The last assignment to userInputText, which leaves the keypad editing the diameter
    	// field.
    	userInputText = (TextView) findViewById(R.id.txtDiameter);
    	userInputText.setBackgroundResource(R.drawable.inputview2);
    	// Only a full clear resets the diameter text and hides the arrows; the partial clear
    	// leaves both to the caller.
    	if (blClearall == true) {
    		userInputText.setText("0");
    		
    		tempButton = (ImageButton) findViewById(R.id.button_key_up);
			tempButton.setVisibility(View.INVISIBLE);
			
    		tempButton = (ImageButton) findViewById(R.id.Button_key_down);
			tempButton.setVisibility(View.INVISIBLE);
    		
    	}
		
	}
    
/**
 * Taps on the result fields are accepted but do nothing, so those fields never become the active
 * input.
 */
public void onClickpitch(View v) {
}
     
public void onClickcorehole(View v) {
}
   
public void onClickcoreouter(View v) {
}

public void onClickcoreinner(View v) {
}

/**
 * Removes the highlight from the current input, points userInputText at field xfeld (1 to 5) and
 * highlights it. 0 wraps to 5 and 6 wraps to 1, so stepping past either end cycles. feld records
 * the choice for ProcessKeyclick.
 */
private void showfield(int xfeld) {
  	
	userInputText.setBackgroundResource(R.drawable.inputview1);
	if (xfeld == 0) {
		xfeld = 5;
	}
	if (xfeld == 6) {
   		xfeld = 1;
   	}
	
    if (xfeld == 1) {
		userInputText = (TextView) findViewById(R.id.txtDiameter);
	}
	if (xfeld == 2) {
		userInputText = (TextView) findViewById(R.id.txtpitch);
    }
	if (xfeld == 3) {
		userInputText = (TextView) findViewById(R.id.txtcorehole);
    }
    if (xfeld == 4) {
		userInputText = (TextView) findViewById(R.id.txtcoreouter);
	}
	if (xfeld == 5) {
		userInputText = (TextView) findViewById(R.id.txtcoreinner);
	}
	
	userInputText.setBackgroundResource(R.drawable.inputview2);
  		
    feld = xfeld;
  		
   }

	/**
	 * Opens the help screen with no result expected.
	 */
	public void onclick_help(View v) {
			Intent myintent = new Intent(this,cnchelp.class);
			startActivity(myintent);
		}
	/**
	 * Request code 100 ties the preferences screen to the check in onActivityResult.
	 */
	public void onclick_setup(View v) {
			Intent myintent = new Intent(this,preferences.class);
			startActivityForResult(myintent,100);
		}
	
	/**
	 * After the preferences screen, reloads the shared inch flag from "kunitinch", with mm as the
	 * default. The factor and unit labels of this screen are set only in onCreate, so they follow
	 * the new flag the next time onCreate runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			cncmain.unitinch = sharedPref.getBoolean("kunitinch", false);
			}
		
	}

}
