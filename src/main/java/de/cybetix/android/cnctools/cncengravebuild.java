/*
 * Turns a text string into NC program lines for engraving and shows them in a TextView. It then
 * lets the user save those lines to a file or share them. onCreate takes the text, scale and
 * offsets from the intent extras, then calls load_pref, load_slf and convert_nc in that order.
 * load_pref sets the number format and the per-control dialect words that ncf and convert_nc read,
 * and slfont must hold the font lines before convert_nc runs. convert_nc draws each character from
 * its font lines, using the mode flags g0 to g3 and the x advance xpos as state that lasts across
 * characters. It then adds line numbers if they are enabled.
 */
package de.cybetix.android.cnctools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class cncengravebuild extends Activity
{
	
	/**
	 * Text to engrave; each character is looked up in the font as a header line of the form "(c)".
	 */
	String cnctxt;
	/**
	 * Suffix appended to most preference keys, so each control value has its own set of output
	 * settings.
	 */
	String control;
	/**
	 * Created in load_pref, so load_pref must run before convert_nc parses any font number.
	 */
	NumberFormat nfm;
	TextView tempOutputText;

	/**
	 * Cleared by convert_nc; save_nc does nothing while this is true.
	 */
	boolean issave = false;
	/**
	 * Motion mode flags; every branch that changes them leaves exactly one set. Starting in rapid
	 * mode means a leading PU emits no line.
	 */
	boolean g0 = true;
	boolean g1 = false;
	boolean g2 = false;
	boolean g3 = false;
	/**
	 * zval is the Z written on pen down (extra "veendz") and sval the Z written on pen up (extra
	 * "vestartz").
	 */
	double xval = 0, yval = 0, zval = 0, sval = 0, rval = 0;
	/**
	 * xpos is the left x of the current character in output units; it grows by xmax after each
	 * character.
	 */
	double xpos = 0, ypos = 0, zpos = 0, spos = 0, rpos = 0;
	/**
	 * Start offset added to every point after scaling.
	 */
	double xversatz = 0, yversatz = 0;
	/**
	 * Font units are scaled by txtheight / 9; xmax is the width of the current glyph in output
	 * units.
	 */
	double txtheight = 0, xmax = 0;
	int icontrol=0;
	String xposs = "0", yposs = "0", zposs = "0", rposs = "0", sposs = "0";
	/**
	 * Defaults for the word-address dialect; control 11 in load_pref replaces them.
	 */
	String g0s = "G0", g1s = "G1", g2s = "G2", g3s = "G3", g0sa = "F MAX", g1sa = "", g2sa = "DR-", g3sa = "DR+";
	String xs = "X", ys = "Y", zs = "Z", rs = "R", ns = "N";
	
	int cncoutputnumberstart = 10, cncoutputnumberstep = 10; 
	int cncoutputnumberlen = 0;
	boolean cncoutputnumber = false;
	String  cncoutputnumberignore= "";
	boolean cncoutputdezi = false;
	boolean cncoutputsign = false;
	boolean cncoutputcomma = false;
	int cncoutputcontrol = 1;
	String  cncoutputpath = "";
	String  cncoutputemail = "";
	String  cncoutputfile = "cnctools.nc";
	String  cncoutputxyfeedrate = "F100";
	String  cncoutputzfeedrate = "F50";
	String	cncoutputtncrapid = "F MAX";
	String	cncoutputprefix = "";
	String	cncoutputsuffix = "";
	String cncFile = "";

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cncengravebuild);
		ImageButton b;

		b = (ImageButton) findViewById(R.id.tb_mode);
		b.setImageResource(R.drawable.id_pgm16);

		Bundle extras = getIntent().getExtras();
		cnctxt= extras.getString("cnctxt");
		control= extras.getString("control");

        txtheight = extras.getDouble("veheight", 0);
        xversatz = extras.getDouble("vestartx", 0);
        yversatz = extras.getDouble("vestarty", 0);
        sval = extras.getDouble("vestartz", 0);
        zval = extras.getDouble("veendz", 0);

        load_pref(control);
        load_slf();
		convert_nc();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Every key except the output path gets ico appended, e.g. "kcncoutputfile" + "2". The switch
	 * picks the radius word, and control 11 also swaps in the L/CR motion words.
	 */
	public void load_pref(String ico)
	{
		SharedPreferences sets = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		cncoutputpath = sets.getString("kcncoutputpath", "");
		cncoutputfile = sets.getString("kcncoutputfile"+ico, "cnctools.nc");
		cncoutputemail =sets.getString("kcncoutputemail"+ico, "");
		cncoutputdezi = sets.getBoolean("kcncoutputdezi" + ico, false);
		cncoutputsign = sets.getBoolean("kcncoutputsign" + ico, false);
		cncoutputcomma = sets.getBoolean("kcncoutputcomma" + ico, false);
		// Integer.parseInt throws NumberFormatException if a stored value is not a whole number.
		cncoutputcontrol = Integer.parseInt(sets.getString("kcncoutputcontrol" + ico, "1") );
		cncoutputxyfeedrate = sets.getString("kcncoutputxyfeedrate"+ico, "");
		cncoutputzfeedrate = sets.getString("kcncoutputzfeedrate"+ico, "");
		cncoutputtncrapid = sets.getString("kcncoutputtncrapid"+ico, "");
		cncoutputnumber = sets.getBoolean("kcncoutputnumberactive"+ico, false);
		ns = sets.getString("kcncoutputnumbersign"+ico, "N");
		cncoutputnumberstart = Integer.parseInt( sets.getString("kcncoutputnumberstart"+ico, "10") );
		cncoutputnumberstep = Integer.parseInt( sets.getString("kcncoutputnumberstep"+ico, "10") );
		cncoutputnumberlen = Integer.parseInt( sets.getString("kcncoutputnumberlen"+ico, "0") );
		cncoutputnumberignore = sets.getString("kcncoutputnumberignore"+ico, "");
		cncoutputprefix = sets.getString("kcncoutputprefix"+ico, "");
		cncoutputsuffix = sets.getString("kcncoutputsuffix"+ico, "");

		// Example: control 2 writes arc radii as "L..."; values above 10 also add the
		// g0sa/g2sa/g3sa suffix words in convert_nc.
		switch (cncoutputcontrol)
		{
			case 1:
				rs = "R";
				break;
			case 2:
				rs = "L";
				break;
			case 3:
				rs = "CR=";
				break;
			case 11:
				rs = "R";
				g0s = "L";
				g1s = "L";
				g2s = "CR";
				g3s = "CR";
				g0sa = cncoutputtncrapid;
				break;
			default:
				rs = "R";
		}

		// nfm parses the font values, which always use '.'; the output follows the comma setting
		// through ncf.
		nfm = NumberFormat.getInstance(Locale.ENGLISH);
		nfm.setGroupingUsed(false);
		
	}

	public void load_slf()
	{
		slfont.load("iso.slf", 2, this);
	}

	/**
	 * The incoming val is ignored and rebuilt from v, rounded to at most three decimals.
	 * DecimalFormat uses the default locale, so both separators are normalised afterwards.
	 * Example: v=2.5 with sign, comma and dezi gives "+2,5"; v=3 with dezi and no comma gives
	 * "3.".
	 */
	public String ncf(String val, double v)
	{
		val = new DecimalFormat("#.###").format(v);

		if(v>=0 && cncoutputsign)
			val = "+" + val;

		if (cncoutputcomma)
		{
			val = val.replace('.', ',');
			if (cncoutputdezi)
			{
				if (!val.contains(","))
					val += ',';
			}
		}
		else
		{
			val = val.replace(',', '.');
			if (cncoutputdezi)
			{
				if (!val.contains("."))
					val += '.';
			}
		}
		return val;
	}

	/**
	 * For each character it scans all font lines. A line starting "(c)" turns runit on, and any
	 * other line starting "(" turns it off. Inside the glyph, PU, PD, CC, C and B lines change
	 * state, and every other line is read as "x,y" or, in arc mode, "x,y,r".
	 */
	public void convert_nc()
	{
		int i;
		int j;
		String l;
		String gcode;
		int cncstartnumber = cncoutputnumberstart;
		boolean runit = false, firstxy = true;

		xpos = 0;
		ypos = 0;
		xmax = 0;

		// Pen-up and pen-down heights never change during conversion, so they are formatted once.
		zposs = ncf(zposs, zval);
		sposs = ncf(sposs, sval);

		tempOutputText = (TextView) findViewById(R.id.cncengrave);
		tempOutputText.setText("");

		if (cncoutputprefix.length() > 0)
		{
			tempOutputText.setText(cncoutputprefix);
			tempOutputText.append("\n");
		}
		for (j = 0; j < cnctxt.length(); j++)
		{
			// Example: 'A' gives "(A)".
			String cmpstr = "(" + cnctxt.charAt(j) + ")";
			runit = false;
			for (i = 0; i < slfont.linescount(); i++)
			{
				l = slfont.line(i);

				if (l.startsWith(cmpstr))
				{
					runit = true;
					continue;
				}

				if (l.startsWith("("))
				{
					runit = false;
					continue;
				}

				if (runit == true)
				{
					gcode = "";

					// Rapid retract only if not already in rapid mode; firstxy makes the next feed
					// move carry the XY feedrate again.
					if (l.startsWith("PU"))
					{
						// pen up
						if (!g0)
						{
							gcode = g0s + " " + zs + sposs;
							if (cncoutputcontrol > 10)
								gcode += " " + g0sa;
						}
						g0 = true;
						g1 = false;
						g2 = false;
						g3 = false;
						firstxy = true;
						if (!gcode.equals("")) tempOutputText.append(gcode + "\n");
						continue;
					}

					// Always emits the plunge to zposs with the Z feedrate and switches to linear
					// mode.
					if (l.startsWith("PD"))
					{
						// pen down
						gcode = g1s + " " + zs + zposs + " " + cncoutputzfeedrate;
						g0 = false;
						g1 = true;
						g2 = false;
						g3 = false;
						firstxy = true;
						if (!gcode.equals("")) tempOutputText.append(gcode + "\n");
						continue;
					}

					// Must be tested before "C", because a "CC" line also starts with "C".
					if (l.startsWith("CC"))
					{
						// G3
						g0 = false;
						g1 = false;
						g2 = false;
						g3 = true;
						continue;
					}

					if (l.startsWith("C"))
					{
						// G2
						g0 = false;
						g1 = false;
						g2 = true;
						g3 = false;
						continue;
					}

					// Glyph width: xmax = ((B + 2) / 9) * txtheight. For example, B5 at height 9
					// gives 7. xmax is not reset per character, so a glyph with no B line, or a
					// bad value, advances by the previous width.
					if (l.startsWith("B"))
					{
						// Breite
						l = l.replaceFirst("B", "");
						try
						{
							xmax = nfm.parse(l).doubleValue();
							xmax = ((xmax + 2) / 9) * txtheight;
						}
						catch (ParseException e)
						{
							e.printStackTrace();
						}
						continue;
					}

					xposs = "";
					yposs = "";
					rposs = "";
					// The text before the first comma is x. It is removed with its comma, leaving
					// y in linear or rapid mode and "y,r" in arc mode.
					xposs = l.substring(0, l.indexOf(","));
					l = l.replaceFirst(xposs + ",", "");

					if (g0 || g1)
					{
						yposs = l;
					}
					else
					{
						yposs = l.substring(0, l.indexOf(","));
						l = l.replaceFirst(yposs + ",", "");
						rposs = l;
						try
						{
							rval = nfm.parse(rposs).doubleValue();
							// The radius uses the same scale as the coordinates.
							rval = (rval / 9) * txtheight;
							rposs = ncf(rposs, rval);
						}
						catch (ParseException e)
						{
							e.printStackTrace();
						}
					}

					try
					{
						xval = nfm.parse(xposs).doubleValue();
						xval = (xval / 9) * txtheight;
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					try
					{
						yval = nfm.parse(yposs).doubleValue();
						yval = (yval / 9) * txtheight;
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}

					// Example: font x 4.5 at height 9 gives 4.5; with xpos 7 and xversatz 10 it
					// becomes 21.5. y gets no per-character advance.
					xval = xpos + xval + xversatz;
					yval = yval + yversatz;
					xposs = ncf(xposs, xval);
					yposs = ncf(yposs, yval);

					if (g0)
					{
						gcode = g0s + " " + xs + xposs + " " + ys + yposs;
						if (cncoutputcontrol > 10)
							gcode += " " + g0sa;
					}

					if (g1)
					{
						gcode = g1s + " " + xs + xposs + " " + ys + yposs;

						// Only the first feed move after a PU or PD carries the feedrate.
						if (firstxy)
						{
							gcode += " " + cncoutputxyfeedrate;
							firstxy = false;
						}
					}

					if (g2)
					{
						gcode = g2s + " " + xs + xposs + " " + ys + yposs + " " + rs + rposs;
						if (cncoutputcontrol > 10)
							gcode += " " + g2sa;

						if (firstxy)
						{
							gcode += " " + cncoutputxyfeedrate;
							firstxy = false;
						}
					}

					if (g3)
					{
						gcode = g3s + " " + xs + xposs + " " + ys + yposs + " " + rs + rposs;
						if (cncoutputcontrol > 10)
							gcode += " " + g3sa;

						if (firstxy)
						{
							gcode += " " + cncoutputxyfeedrate;
							firstxy = false;
						}
					}

					// Arc mode lasts for one coordinate line only; the next point is linear unless
					// another C or CC line comes first.
					if (g2 || g3)
					{
						g0 = false;
						g1 = true;
						g2 = false;
						g3 = false;
					}

					if (!gcode.equals("")) tempOutputText.append(gcode + "\n");
				}
			}
			// Moves the next character right by this glyph's width.
			xpos = xpos + xmax;
		}

		if (cncoutputsuffix.length() > 0)
		{
			tempOutputText.append(cncoutputsuffix);
		}

		// Zeilennummerieren
		if (cncoutputnumber)
		{
			// Puts a line number at the start of each line. A line starting with a non-empty
			// cncoutputnumberignore loses that prefix and gets no number.
			StringBuffer textCodebuf;
			textCodebuf = new StringBuffer(tempOutputText.getText().toString());
			int posn = 0;

			while (posn > -1)
			{
				// Compares the start of the line with the ignore prefix.
				String ignorepart = textCodebuf.substring(posn, posn + cncoutputnumberignore.length());
				if (cncoutputnumberignore.length() == 0 || !cncoutputnumberignore.equals(ignorepart))
				{
					String number = String.valueOf(cncstartnumber);

					if (cncoutputnumberlen > 0)
					{
						// Example: length 4 and number 30 gives "00000030", then "0030", then
						// "N0030 " with ns "N".
						if (cncoutputnumberlen > 8) cncoutputnumberlen = 8; // nicht mehr als 8 Stellen

						number = "00000000" + number;
						number = number.substring(number.length() - cncoutputnumberlen);
					}
					number = ns + number + " ";
					textCodebuf.insert(posn, number);
					// The counter advances only for numbered lines, so skipped lines leave no
					// gaps.
					cncstartnumber += cncoutputnumberstep;
				}
				else
				{
					textCodebuf.delete(posn, posn + cncoutputnumberignore.length());
				}

				// posn becomes the start of the next line; a trailing newline at the very end ends
				// the loop, so no number is put after it.
				posn = textCodebuf.indexOf("\n", posn + 1);

				if (posn > -1)
				{
					posn++;
					if (textCodebuf.length() - posn < 1) posn = -1;
				}
			}
			tempOutputText.setText(textCodebuf);
		}

		issave = false;
		tempOutputText.setHorizontallyScrolling(true);
	}

	/**
	 * Asks for a file name, defaulting to cncoutputfile. Save stores the entered name in the field
	 * and calls save_nc; nothing here writes it to preferences.
	 */
	private void SaveFileDialog()
	{

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.lsave);
		alert.setMessage(R.string.lcncoutputfile);

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		input.setText(cncoutputfile);
		alert.setView(input);

		alert.setPositiveButton(R.string.lsave, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				Editable value = input.getText();
				cncoutputfile = value.toString();
				save_nc();
			}
		});

		alert.setNegativeButton(R.string.lcancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Canceled.
			}
		});
		alert.show();
	}

	/**
	 * Opens the system directory picker with request code 9999; onActivityResult acts only on code
	 * 100.
	 */
	public void test()
	{
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		startActivityForResult(Intent.createChooser(intent, "Choose directory"), 9999);
	}

	/**
	 * Writes the TextView content to cncoutputpath/cncoutputfile, creating the directory if it is
	 * missing. cncFile gets the full path on success and "" on failure, and a toast reports either
	 * outcome.
	 */
	public void save_nc()
	{
		if (issave) return;

		File d = new File(cncoutputpath);
		boolean result = false;

		if (!d.exists())
		{
			result = d.mkdirs();
		}

		if (result)
		{
			Log.i("FILE", "directory is created");
		}
		else
		{
			Log.e("FILE", "can't create " + d);
		}

		tempOutputText = (TextView) findViewById(R.id.cncengrave);

		try
		{
			File saveFile = new File(d, cncoutputfile);
			FileWriter sfwriter = new FileWriter(saveFile);
			try
			{
				sfwriter.write(tempOutputText.getText().toString());
				sfwriter.flush();
			}
			finally
			{
				// The finally block closes the writer even when write or flush throws.
				sfwriter.close();
			}
			cncFile = d.getAbsolutePath() + File.separator + cncoutputfile;
			Toast.makeText(this, getString(R.string.isaveinfo) + cncFile, Toast.LENGTH_LONG).show();
		}
		catch (Exception ex)
		{
			Toast.makeText(this, "Fehler:" + ex.getMessage(), Toast.LENGTH_LONG).show();
			cncFile = "";
		}
	}

	public void onClick_save_as(View v)
	{
		SaveFileDialog();
	}

	/**
	 * Hands the current NC text to any app that accepts plain text via ACTION_SEND.
	 */
	public void onClick_share(View v)
	{
		tempOutputText = (TextView) findViewById(R.id.cncengrave);

		Intent shareIntent = new Intent();

		shareIntent.setAction(android.content.Intent.ACTION_SEND);

		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, tempOutputText.getText());
		shareIntent.setType("text/plain");

		startActivity(shareIntent);
	}

	public void onClick_test(View v)
	{
		test();
	}

	/**
	 * Loads the font with mode 1 and dumps every line of it to test.txt in the output directory;
	 * any exception is ignored.
	 */
	public void convert_enc()
	{
		File d = new File(cncoutputpath);
		File sf = new File(d, "test.txt");
		boolean result = false;

		if (!d.exists())
		{
			result = d.mkdirs();
		}

		if (result)
		{
			Log.i("FILE", "directory is created");
		}
		else
		{
			Log.e("FILE", "can't create " + d);
		}

		slfont.load("iso.slf", 1, this);

		try
		{
			FileWriter sfwriter = new FileWriter(sf);
			BufferedWriter bfw = new BufferedWriter(sfwriter);

			int i;

			for (i = 0; i < slfont.linescount(); i++)
				bfw.write(slfont.line(i) + "\n");
			bfw.close();
		}
		catch (Exception ex)
		{
		}
	}

	public void onclick_help(View v)
	{
		Intent ihelp = new Intent(this, cnchelp.class);
		startActivity(ihelp);
	}

	/**
	 * Request code 100 is the one handled in onActivityResult.
	 */
	public void onclick_setup(View v)
	{
		Intent isetup = new Intent(this, preferences.class);
		startActivityForResult(isetup, 100);
	}

	/**
	 * After setup only the shared inch flag, the output path and the file name are reloaded; the
	 * other output settings and the displayed program stay as they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 100)
		{
			// Aus Setup Zurueck ...
			SharedPreferences sets = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

			cncmain.unitinch = sets.getBoolean("kunitinch", false);

			cncoutputpath = sets.getString("kcncoutputpath", "");
			cncoutputfile = sets.getString("kcncoutputfile"+control, "cnctools.nc");
		}
	}
}
