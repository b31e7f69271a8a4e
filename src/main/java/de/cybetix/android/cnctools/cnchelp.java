/*
 * Shows HTML help pages from the app assets in a WebView inside a ScrollView, starting at the page
 * named by the "page" extra or at the main page. JavaScript is on, and a JavaScriptInterface
 * registered as "JSInterface" lets the pages open the store search, the video channel or a
 * feedback e-mail. doscroll decides whether a finished page load scrolls back to the top.
 */
package de.cybetix.android.cnctools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

public class cnchelp extends Activity 
{
	ScrollView scrollview; 
	WebView webview;
	/**
	 * Page addresses are helppath plus the app_help string plus a page name, e.g. "main".
	 */
	String mainpage = "", startpage = "", specpage = "";
	String helppath = "file:///android_asset/";
	/**
	 * Cleared by onClick_back when there is history to go back to, so that back navigation keeps
	 * the scroll position; set again after every finished load.
	 */
	boolean doscroll = true;
	String playurl = "market://search?q=pub:vendor.example cnc-software"; 
	String youtubeurl = "http://www.youtube.com/user/vendorsoftware";
	String email = "support@vendor.example";

    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();         
        setContentView(R.layout.cnchelp);

        mainpage = helppath + getString(R.string.app_help) + "main";
        
        // If the intent has no extras, the call on the null bundle throws and the main page is
        // used instead.
        try
        {
        	specpage = extras.getString("page");
        	startpage = helppath + getString(R.string.app_help) + specpage;
        }
        catch (Exception e) 
        {
        	startpage = mainpage;
        }
        
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        webview = (WebView) findViewById(R.id.web_view);
        webview.getSettings().setJavaScriptEnabled(true);
        final JavaScriptInterface jsi = new JavaScriptInterface(this);
        webview.addJavascriptInterface(jsi, "JSInterface");
        webview.setWebViewClient(new WebViewClient() 
        {
           @Override
           public void onPageFinished(WebView view, String url) 
           {
        	   // Scrolls the outer ScrollView, not the WebView, to the top.
        	   if (doscroll)
        		   scrollview.scrollTo(0,0);
        	   doscroll = true;
           }
        });
        webview.loadUrl(startpage);
    }

    public void finish()
    {
    	super.finish();
	}

    public void onclick_close(View v)
    {
    	finish();
    }
    
	public void onClick_home(View v) 
	{
		try
		{
			webview.loadUrl(mainpage);
		}
		catch (Exception e)
		{
		}
	}

	public void onClick_googleplay(View v) 
	{
	  	go_googleplay();
	}


	public void onClick_feedback(View v) 
	{
	  	go_feedback();
	}

	/**
	 * Opens the store search address; any failure, such as no app to handle it, is swallowed.
	 */
	public void go_googleplay()
	{
		try
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(playurl));
			startActivity(i);
		}
		catch (Exception e) { }
		    	
	}

	/**
	 * Tries the YouTube app first, then falls back to any app that can view the address.
	 */
	public void go_youtube()
	{
		try
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setPackage("com.google.android.youtube");
			i.setData(Uri.parse(youtubeurl));
			startActivity(i);
		}
		catch (ActivityNotFoundException e) 
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(youtubeurl));
			startActivity(i);
		}
	}

	/**
	 * Opens a chooser for an e-mail with the support address and a subject built from the app
	 * name; failures are swallowed.
	 */
	public void go_feedback()
	{
		try
		{
			final Intent emailIntent = new Intent(Intent.ACTION_SEND);

	    	String subject  = "Feedback " + getString(R.string.app_name);

	    	emailIntent.setType("plain/text"); 
	    	
	    	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
	    	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	    	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
	    	
	    	startActivity(Intent.createChooser(emailIntent, getString(R.string.msg_emailsend)));
		}
		catch (Exception e) { }
	}
	
	public void onClick_back(View v)  
	{
		try
		{
			// With no history there is no load, so the flag stays set for the next page.
			doscroll = !webview.canGoBack();
			webview.goBack();
		}
		catch (Exception e) { }
	}
	
	public class JavaScriptInterface 
	{
		private Activity activity;
       
        public JavaScriptInterface(Activity a) 
        {
        	activity = a;
        } 
        @JavascriptInterface
        public void startGooglePlay()
        {        	
        	go_googleplay();
        }
        @JavascriptInterface
        public void startFeedback()
        {        	
        	go_feedback();
        }
        @JavascriptInterface
        public void startYouTube()
        {        	
        	go_youtube();
        }
	}
}
