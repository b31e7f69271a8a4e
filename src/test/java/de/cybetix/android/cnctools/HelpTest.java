/*
 * Checks cnchelp, the WebView screen behind cncmain's help button. It covers the asset page it
 * loads first, the home and close buttons, the feedback and store intents, and the JavaScript
 * bridge the page calls. lastUrl reads the URL that the Robolectric shadow last saw loaded.
 */
package de.cybetix.android.cnctools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.junit.Test;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Scanner;

public class HelpTest extends ScreenTest {

    private static final String MAIN = "file:///android_asset/help/main";

    private cnchelp help() {
        return open(main(), R.id.bhelp, cnchelp.class);
    }

    private String lastUrl(cnchelp help) {
        return shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void opensTheMainPageFromTheAssets() throws Exception {
        cnchelp help = help();
        // The start URL is the asset root, then the app_help string, then "main".
        assertEquals("file:///android_asset/" + help.getString(R.string.app_help) + "main", lastUrl(help));
        // Reads the MAIN asset directly to check that the page exists and calls the bridge's
        // startYouTube.
        InputStream page = help.getAssets().open(MAIN.substring("file:///android_asset/".length()));
        String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.startsWith("<!DOCTYPE html>"));
        assertTrue(html.contains("JSInterface.startYouTube()"));
    }

    @Test
    public void homeReloadsTheMainPageAndCloseFinishes() {
        cnchelp help = help();
        ((WebView) help.findViewById(R.id.web_view)).loadUrl("file:///android_asset/help/other");
        help.findViewById(R.id.bhome).performClick();
        assertEquals(MAIN, lastUrl(help));
        help.findViewById(R.id.bclose).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void feedbackOffersAMailWithTheAppName() {
        cnchelp help = help();
        help.findViewById(R.id.bfeedback).performClick();
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser is titled with msg_emailsend and wraps an ACTION_SEND mail whose subject
        // carries the app name.
        assertEquals(help.getString(R.string.msg_emailsend), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Feedback " + help.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void storeButtonSearchesTheStore() {
        cnchelp help = help();
        help.findViewById(R.id.bstore).performClick();
        Intent view = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Store links use the market: scheme with a publisher search.
        assertEquals("market://search?q=pub:vendor.example cnc-software", view.getDataString());
    }

    @Test
    public void thePageCallsTheAppThroughJSInterface() throws Exception {
        cnchelp help = help();
        // The bridge is registered under "JSInterface", the name the page script uses.
        Object bridge = shadowOf((WebView) help.findViewById(R.id.web_view)).getJavascriptInterface("JSInterface");
        for (String name : new String[]{"startGooglePlay", "startFeedback", "startYouTube"}) {
            // Each method must carry @JavascriptInterface, because the WebView only exposes
            // annotated methods to page script.
            assertTrue(name, bridge.getClass().getMethod(name).isAnnotationPresent(JavascriptInterface.class));
        }
        Method youtube = bridge.getClass().getMethod("startYouTube");
        // Calls the method by reflection, as page script would, and expects an ACTION_VIEW.
        youtube.invoke(bridge);
        Intent video = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://www.youtube.com/user/vendorsoftware", video.getDataString());
    }
}
