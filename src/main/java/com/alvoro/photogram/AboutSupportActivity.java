/*
 * Acts as a pass-through screen for support links: onCreate asks getLinkType to turn the authority
 * of the launching intent's data URI into one of the TYPE_ constants. It then either opens the
 * store page through MarketUtil or starts PWebviewPopupActivity with a matching popup type in its
 * extra. It never shows a view of its own and finishes itself once the switch has run, so the
 * launched screen, if any, is what the user sees.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alvoro.photogram.util.MarketUtil;

public class AboutSupportActivity extends BaseActivity2 {
    public static final String TAG4 = "AboutSupportActivity";

	public final static String URL_SCHEME = "url_support://";
	public final static String MARKET_AUTHORITY = "market";
	public final static String ANNOUNCEMENT_AUTHORITY = "announcement";
	public final static String EVENT_AUTHORITY = "event";
	public final static String TUTORIAL_AUTHORITY = "tutorial";
	public final static String TIPS_AUTHORITY = "tips";
	public final static String TERMS_AUTHORITY = "terms";
	public final static String PRIVACY_AUTHORITY = "privacy";
	public final static String RECOMMENDED_BROWSERS_AUTHORITY = "recommended_browsers";
	public final static String LICENSE_AUTHORITY = "license";
	public final static String COPYRIGHTS_AUTHORITY = "copyrights";
	public final static String CONTEST_AUTHORITY = "contest";
	/**
	 * Link types that getLinkType returns and onCreate switches on. Each nonzero value pairs with
	 * one authority above, and TYPE_NONE stands for a missing or unrecognized authority.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_MARKET = 1;
	public static final int TYPE_ANNOUNCEMENT = 2;
	public static final int TYPE_EVENT = 3;
	public static final int TYPE_TUTORIAL = 4;
	public static final int TYPE_TIPS = 5;

	public static final int TYPE_TERMS = 6;
	public static final int TYPE_PRIVACY = 7;
	public static final int TYPE_RECOMMENDED_BROWSERS = 8;
	public static final int TYPE_LICENSE = 9;
	public static final int TYPE_COPYRIGHTS = 10;
	public static final int TYPE_CONTEST = 11;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The log tag is set before super.onCreate so it is already in place while the base class
        // runs its own onCreate.
        setLogTag(TAG4);
        super.onCreate(savedInstanceState);

        int linkType = this.getLinkType();
        switch (linkType) 
        {
			case TYPE_MARKET: 
				MarketUtil.openMarket(AboutSupportActivity.this, MarketUtil.getStoreType(AboutSupportActivity.this), 1000);
				break;
			// Each popup case builds an explicit intent to PWebviewPopupActivity and passes the
			// popup's own type code under EXTRA_TYPE_KEY. Those codes are PWebviewPopupActivity
			// constants, not the TYPE_ values of this class.
			case TYPE_ANNOUNCEMENT: 
				{
					Intent intent = new Intent(this, PWebviewPopupActivity.class);
					intent.putExtra(PWebviewPopupActivity.EXTRA_TYPE_KEY, PWebviewPopupActivity.TYPE_ANNOUNCEMENT);				
					startActivity(intent);
				}
				break;
			case TYPE_EVENT: 
				break;
			case TYPE_TUTORIAL:
				{
					Intent intent = new Intent(this, PWebviewPopupActivity.class);
					intent.putExtra(PWebviewPopupActivity.EXTRA_TYPE_KEY, PWebviewPopupActivity.TYPE_TUTORIAL);				
					startActivity(intent);
				}				
				break;
			case TYPE_TIPS:
				{
					Intent intent = new Intent(this, PWebviewPopupActivity.class);
					intent.putExtra(PWebviewPopupActivity.EXTRA_TYPE_KEY, PWebviewPopupActivity.TYPE_TIPS);				
					startActivity(intent);
				}
				break;
			case TYPE_TERMS:
				{
					Intent intent = new Intent(this, PWebviewPopupActivity.class);
					intent.putExtra(PWebviewPopupActivity.EXTRA_TYPE_KEY, PWebviewPopupActivity.TYPE_TERMS);				
					startActivity(intent);
				}
				break;
			case TYPE_PRIVACY:
				{
					Intent intent = new Intent(this, PWebviewPopupActivity.class);
					intent.putExtra(PWebviewPopupActivity.EXTRA_TYPE_KEY, PWebviewPopupActivity.TYPE_PRIVACY);				
					startActivity(intent);
				}
				
				break;
			case TYPE_RECOMMENDED_BROWSERS:
				{
					Intent intent = new Intent(this, PWebviewPopupActivity.class);
					intent.putExtra(PWebviewPopupActivity.EXTRA_TYPE_KEY, PWebviewPopupActivity.TYPE_BROWSER);				
					startActivity(intent);
				}			
				break;
			case TYPE_LICENSE:
				{
					Intent intent = new Intent(this, PWebviewPopupActivity.class);
					intent.putExtra(PWebviewPopupActivity.EXTRA_TYPE_KEY, PWebviewPopupActivity.TYPE_LICENSE);					
					startActivity(intent);
				}
				break;
			case TYPE_COPYRIGHTS:
				{
					Intent intent = new Intent(this, PWebviewPopupActivity.class);
					intent.putExtra(PWebviewPopupActivity.EXTRA_TYPE_KEY, PWebviewPopupActivity.TYPE_COPYRIGHTS);				
					startActivity(intent);
					
				}
				break;
			// Contest links open the popup with its TYPE_EVENT code.
			case TYPE_CONTEST:
				{
					Intent intent = new Intent(this, PWebviewPopupActivity.class);
					intent.putExtra(PWebviewPopupActivity.EXTRA_TYPE_KEY, PWebviewPopupActivity.TYPE_EVENT);				
					startActivity(intent);					
				}
				break;
       }
        // Reached for every type, including TYPE_NONE and unmatched values, so this activity
        // closes straight after dispatching and the started screen, if any, stays on top.
        finish();
    }
	
	
	/**
	 * Falls back to TYPE_NONE when the intent, its data URI or the URI's authority is null, or
	 * when the authority matches none of the constants. The first equalsIgnoreCase hit wins; for
	 * example, an authority of PRIVACY returns TYPE_PRIVACY.
	 */
	private int getLinkType() 
	{
        Intent intent = getIntent();
        if(intent != null) 
        {
        	Uri uri = intent.getData();
        	if(uri != null)
        	{
	        	String authority = uri.getAuthority();
	        	if(authority != null)
	        	{
		        	if(authority.equalsIgnoreCase(MARKET_AUTHORITY))
		        		return TYPE_MARKET;
		        	else if(authority.equalsIgnoreCase(ANNOUNCEMENT_AUTHORITY))
		        		return TYPE_ANNOUNCEMENT;
		        	else if(authority.equalsIgnoreCase(EVENT_AUTHORITY))
		        		return TYPE_EVENT;
		        	else if(authority.equalsIgnoreCase(TUTORIAL_AUTHORITY))
		        		return TYPE_TUTORIAL;
		        	else if(authority.equalsIgnoreCase(TIPS_AUTHORITY))
		        		return TYPE_TIPS;
		        	else if(authority.equalsIgnoreCase(TERMS_AUTHORITY))
		        		return TYPE_TERMS;
		        	else if(authority.equalsIgnoreCase(PRIVACY_AUTHORITY))
		        		return TYPE_PRIVACY;
		        	else if(authority.equalsIgnoreCase(RECOMMENDED_BROWSERS_AUTHORITY))
		        		return TYPE_RECOMMENDED_BROWSERS;
		        	else if(authority.equalsIgnoreCase(LICENSE_AUTHORITY))
		        		return TYPE_LICENSE;
		        	else if(authority.equalsIgnoreCase(COPYRIGHTS_AUTHORITY))
		        		return TYPE_COPYRIGHTS;
		        	else if(authority.equalsIgnoreCase(CONTEST_AUTHORITY))
		        		return TYPE_CONTEST;
	        	}	        		
        	}
        }
        return TYPE_NONE;	
	}
}
