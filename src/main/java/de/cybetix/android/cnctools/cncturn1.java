package de.cybetix.android.cnctools;

import android.os.Bundle;
import android.widget.ImageButton;

/**
 * Turning calculator. Diameter, cutting rate, speed, feed per revolution and feed rate are linked
 * as in drilling, so only the mode icon differs.
 */
public class cncturn1 extends cncdrill1 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageButton bview = (ImageButton) findViewById(R.id.tb_mode);
        bview.setImageResource(R.drawable.id_turn16);
    }
}
