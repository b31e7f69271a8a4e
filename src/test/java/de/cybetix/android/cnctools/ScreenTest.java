package de.cybetix.android.cnctools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts screens the way the app does: from cncmain's buttons, with the intent it sends. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    cncmain main() {
        return Robolectric.buildActivity(cncmain.class).setup().get();
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Clicks the button and starts the activity that its intent names, which must be cls. */
    <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Presses keypad keys: digits, '.', '<' back, 'C' clear, 'U' up, 'D' down. */
    void type(Activity screen, String keys) {
        for (char k : keys.toCharArray()) {
            int id;
            switch (k) {
                case '.': id = R.id.key_sep; break;
                case '<': id = R.id.key_back; break;
                case 'C': id = R.id.key_clear; break;
                case 'U': id = R.id.button_key_up; break;
                case 'D': id = R.id.Button_key_down; break;
                default: id = new int[]{R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4,
                        R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9}[k - '0'];
            }
            screen.findViewById(id).performClick();
        }
    }

    String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
