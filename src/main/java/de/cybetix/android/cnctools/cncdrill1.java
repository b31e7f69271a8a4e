/*
 * Runs a drilling calculator screen where a keypad edits one of five number fields at a time and
 * the other values are recalculated after every key. Layout button handlers pass characters to
 * ProcessKeyclick, which edits the text of the field held in userInputText. It then parses all
 * five fields and, depending on selectedField, rewrites speed, cutting rate, feed rate or feed per
 * edge. showfield moves the highlight and the userInputText reference together, keeping them on
 * the same field. The static cncmain.unitinch flag picks inch or metric labels and formulas, and
 * it is reloaded from preferences when the setup screen returns.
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

public class cncdrill1 extends Activity {
	
	TextView		 userInputText;
	TextView		 tempInputText;
	NumberFormat 	 numberFormat;
    /**
     * While either flag is set, the next digit or separator starts a fresh value instead of
     * appending, and '<' does nothing while resetInput is set.
     */
    boolean resetInput = false;
    boolean hasFinalResult = false;
    
    /**
     * Values 1 to 5 stand for diameter, cutting rate, speed, feed per edge and feed rate, in the
     * same order as showfield and the onClick handlers.
     */
    int selectedField = 0;
    
    double field1 = 0;
    double field2 = 0;
    double field3 = 0;
    double field4 = 0;
    double field5 = 0;
    double field6 = 0;

    double memoryValue = Double.NaN;
    
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
        // The English locale makes '.' the decimal mark for both parse and format, matching what
        // the separator key appends; with grouping off, a speed of 3183 is written as "3183" and
        // reads back whole.
        numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        numberFormat.setGroupingUsed(false);
        setContentView(R.layout.cncdrill1);

        ImageButton bview = (ImageButton) findViewById(R.id.tb_mode);
        bview.setImageResource(R.drawable.id_drill16);
        
        // Only the inch case changes the labels; the metric labels are the ones already in the
        // layout.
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
        
        userInputText = (TextView) findViewById(R.id.txtFeededge);
        userInputText.setBackgroundResource(R.drawable.inputview1);
        userInputText.setText("0");
        
        userInputText = (TextView) findViewById(R.id.txtFeedrate);
        userInputText.setBackgroundResource(R.drawable.inputview1);
        userInputText.setText("0");
        
        // Diameter is set up last so that userInputText ends on it with the highlighted
        // background, matching selectedField = 1 below.
        userInputText = (TextView) findViewById(R.id.txtDiameter);
        userInputText.setBackgroundResource(R.drawable.inputview2);
        userInputText.setText("0");
        
        selectedField = 1;
    }
    public void onClickdiameter(View v) {
    	showfield(1);    
    }
    public void onClickcuttingrate(View v) {
    	showfield(2);    
    }
    public void onClickspeed(View v) {
    	showfield(3);    
    }
    public void onClickfeededge(View v) {
    	showfield(4);    
    }
    public void onClickfeedrate(View v) {
    	showfield(5);    
    }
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
    public void onclickkey0(View v) {
    	ProcessKeyclick('0');
    }
    public void onclickkey_sep(View v) {
    	ProcessKeyclick('.');
    }
    public void onclickkeyminus(View v) {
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
    
    public void ProcessKeyclick(char buttonPressed) {
        
    	// The text is read before the switch, so '<' and the digit and separator rules act on the
    	// field as it was before this key.
    	String result = userInputText.getText().toString();
        String buttonText = "" + buttonPressed;
        
        int i = result.length();
        
        switch (buttonPressed) {
        	case 'D':
            	// Moving past the last field gives 6 and moving above the first gives 0, and
            	// showfield wraps these round; the recalculation below then runs for the newly
            	// selected field.
            	selectedField = selectedField + 1;
                showfield(selectedField);
            	break;
            case 'U':
            	selectedField = selectedField - 1;
                showfield(selectedField);
            	break;
            case 'C':
            	userInputText.setText("0");
            	break;
            case '<':
                if (resetInput) return;
            
            	// Backspace keeps the field from going empty: "12" becomes "1", while a single "7"
            	// becomes "0".
            	i = i - 1;
            	
                if (i < 1)
                	userInputText.setText("0");
                else
                	userInputText.setText(result.subSequence(0, i));
                break;
            case '.':
            	// the speed field takes whole numbers only
            	if (selectedField == 3)
            		break;
            	// A second separator is refused, so "2.5" stays "2.5" when '.' is pressed again.
            	if (!hasFinalResult && !resetInput) {
	            	//No Separator -> Insert
            		if (result.contains("."))
    	                	return;                    
    	            userInputText.append(".");
	            }
	            else	// start a new value
	            {
	                userInputText.setText("0" + ".");
	                hasFinalResult = false;
	                resetInput = false;
	            }
            	break;
            	
            default:
                if (Character.isDigit(buttonText.charAt(0))) {
                	// input == number 
	                if (!result.equals("0") && !resetInput && !hasFinalResult)
	                {   // append digit
	                	userInputText.append(buttonText);
	                	resetInput = false;
	                }
	                else 
	                {   // start a new value
	                	userInputText.setText(buttonText);
	                	resetInput = false;
	                	hasFinalResult = false;                                            
	                } 
                }
        }
        
         // read all fields and recalculate the dependent values
		tempInputText = (TextView) findViewById(R.id.txtDiameter);
		// If parsing fails the value stays 0.0, and the zero checks below treat it as missing
		// input.
		double fd = 0.0;
		try {
			fd = numberFormat.parse(tempInputText.getText().toString()).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		tempInputText = (TextView) findViewById(R.id.txtCuttingrate);
		double fc = 0.0;
		try {
			fc = numberFormat.parse(tempInputText.getText().toString()).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		tempInputText = (TextView) findViewById(R.id.txtSpeed);
		double fp = 0.0;
		try {
			fp = numberFormat.parse(tempInputText.getText().toString()).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		tempInputText = (TextView) findViewById(R.id.txtFeededge);
		double fe = 0.0;
		try {
			fe = numberFormat.parse(tempInputText.getText().toString()).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		tempInputText = (TextView) findViewById(R.id.txtFeedrate);
		double fv = 0.0;
		try {
			fv = numberFormat.parse(tempInputText.getText().toString()).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Editing diameter or cutting rate recomputes speed, editing speed recomputes cutting
		// rate, editing feed per edge recomputes feed rate, and editing feed rate recomputes feed
		// per edge.
		int calctask = 0; 
		if (selectedField == 1) calctask = 1;
		if (selectedField == 2) calctask = 1;
		if (selectedField == 3) calctask = 2;
		if (selectedField == 4) calctask = 3;
		if (selectedField == 5) calctask = 4;
		
		// These are separate ifs rather than else-ifs, so setting calctask to 3 here also runs the
		// feed rate block in the same pass, using the new speed.
		if (calctask == 1) {
			tempInputText = (TextView) findViewById(R.id.txtSpeed);
			if (fd == 0.0 || fc == 0.0) {
				fp = 0.0;
				tempInputText.setText("0");
			}
			else {
				// The speed is rounded to a whole number. For example, in metric, diameter 10 and
				// cutting rate 100 give 100000 / (π·10) ≈ 3183.1, which rounds to 3183; in inch,
				// 3.82·300 / 0.5 gives 2292.
				if (cncmain.unitinch)
					fp = Math.round( (3.82 * fc) / fd  );
				else
					fp = Math.round((fc * 1000) / (Math.PI * fd));
				tempInputText.setText("" + numberFormat.format(fp));
			}
			if (fe != 0.0) calctask = 3;
		}
		if (calctask == 2) {
			tempInputText = (TextView) findViewById(R.id.txtCuttingrate);
			if (fp == 0.0 || fd == 0.0) {
				tempInputText.setText("0");
			}
			else {
				// This is the speed formula solved for cutting rate and rounded to tenths. For
				// example, speed 3183 and diameter 10 give π·3183·10 / 1000 ≈ 99.997, which
				// becomes 100.0 and is shown as "100". If either input is zero, only the display
				// is set to "0" and fc keeps its parsed value.
				if (cncmain.unitinch)
					fc = Math.round(fp / 3.82 * fd * 10) / 10.0d ;
				else
					fc = Math.round((Math.PI * fp * fd / 1000)* 10) / 10.0d;
				
				tempInputText.setText("" + numberFormat.format(fc));
			}
			if (fe != 0.0) calctask = 3;
		}
		if (calctask == 3) {
			tempInputText = (TextView) findViewById(R.id.txtFeedrate);
			if (fe == 0.0 || fp == 0.0) {
				tempInputText.setText("0");
			}
			else {
				// Feed rate is feed per edge times speed, rounded to tenths: 0.1 × 3183 gives
				// 318.3.
				fv = Math.round((fe * fp)* 10) / 10.0d;
				tempInputText.setText("" + numberFormat.format(fv));
			}
		}
		if (calctask == 4) {
			tempInputText = (TextView) findViewById(R.id.txtFeededge);
			if (fv == 0.0 || fp == 0.0) {
				tempInputText.setText("0");
			}
			else {
				// Feed per edge is feed rate divided by speed, rounded to hundredths: 318.3 / 3183
				// gives 0.1.
				fe = Math.round((fv / fp)* 100) / 100.0d;
				tempInputText.setText("" + numberFormat.format(fe));
			}
		}	
    }
    
    private void showfield(int n) {
    	// The old field loses its highlight first, because userInputText is about to point at a
    	// different view.
    	userInputText.setBackgroundResource(R.drawable.inputview1);
    	
    	// wrap around between the first and last field
    	if (n == 0) n = 5;
    	if (n == 6) n = 1;
    	
		if (n == 1) {
			userInputText = (TextView) findViewById(R.id.txtDiameter);
		} 
		if (n == 2) {
			userInputText = (TextView) findViewById(R.id.txtCuttingrate);
		} 
		if (n == 3) {
			userInputText = (TextView) findViewById(R.id.txtSpeed);
		} 
		if (n == 4) {
			userInputText = (TextView) findViewById(R.id.txtFeededge);
		} 
		if (n == 5) {
			userInputText = (TextView) findViewById(R.id.txtFeedrate);
		} 
		userInputText.setBackgroundResource(R.drawable.inputview2);
		// selectedField is stored after the wrap-around, so it stays between 1 and 5 for the
		// calctask mapping.
		selectedField = n;
    }
    public void onclick_help(View v) {
        Intent myintent; 
        myintent = new Intent(this, cnchelp.class);
        startActivity(myintent);
    }
    public void onclick_setup(View v) {
        Intent myintent; 
        myintent = new Intent(this, preferences.class);
        // Request code 100 is the one onActivityResult checks before reloading the unit setting.
        startActivityForResult(myintent, 100);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode ==100) {
	    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	        // The unit labels are set in onCreate, so a changed unit creates the screen again.
	        boolean wasinch = cncmain.unitinch;
	        cncmain.unitinch = sp.getBoolean("kunitinch", false);
	        // onCreate sets the unit labels and resets every field to "0", so the screen is
	        // rebuilt only when the unit actually changed.
	        if (wasinch != cncmain.unitinch) recreate();
		}
    }

}
