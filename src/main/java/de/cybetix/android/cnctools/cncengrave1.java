package de.cybetix.android.cnctools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Engraving input: text, text height, start point, safe Z and depth Z. The build button hands them
 * to cncengravebuild, which writes the NC program for control 1.
 */
public class cncengrave1 extends Activity {
    NumberFormat nfm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // '.' is the decimal separator, as in the calculators.
        nfm = NumberFormat.getInstance(Locale.ENGLISH);
        nfm.setGroupingUsed(false);
        setContentView(R.layout.cncengrave1);
    }

    /** Text that can't be parsed counts as 0. */
    private double value(int id) {
        TextView field = (TextView) findViewById(id);
        try {
            return nfm.parse(field.getText().toString()).doubleValue();
        } catch (ParseException pe) {
            return 0.0;
        }
    }

    public void onclick_build(View view) {
        Intent loader = new Intent(cncengrave1.this, cncengravebuild.class);
        loader.putExtra("cnctxt", ((TextView) findViewById(R.id.txtengrave)).getText().toString());
        loader.putExtra("control", "1");
        loader.putExtra("veheight", value(R.id.txtheight));
        loader.putExtra("vestartx", value(R.id.txtstartx));
        loader.putExtra("vestarty", value(R.id.txtstarty));
        loader.putExtra("vestartz", value(R.id.txtstartz));
        loader.putExtra("veendz", value(R.id.txtendz));
        startActivity(loader);
    }
}
