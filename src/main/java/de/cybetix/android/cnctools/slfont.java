package de.cybetix.android.cnctools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Single-line font read from the app's assets, kept as its text lines. enc is the file's
 * encoding: 2 UTF-8, 1 ISO-8859-1.
 */
public class slfont {

    static ArrayList<String> lines = new ArrayList<String>();

    public static void load(String name, int enc, Context context) {
        lines.clear();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(name), enc == 1 ? "ISO-8859-1" : "UTF-8"));
            String l;
            while ((l = reader.readLine()) != null) {
                lines.add(l);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int linescount() {
        return lines.size();
    }

    public static String line(int i) {
        return lines.get(i);
    }
}
