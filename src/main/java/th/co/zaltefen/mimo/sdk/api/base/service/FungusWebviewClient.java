/*
 * Holds caller-set host names and two public status flags for a WebView, and leaves every URL load
 * to the WebView itself.
 */
package th.co.zaltefen.mimo.sdk.api.base.service;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import th.co.zaltefen.mimo.sdk.admin.Debugger;

public class FungusWebviewClient extends WebViewClient {
	
	public String[] hosts= new String[0];
	public boolean isOpenSuccess = false;
	public boolean isTimeout = false;

	public FungusWebviewClient setHosts(String... host) {
		this.hosts = host;
		// Logging host[0] needs at least one argument; a call with none throws
		// ArrayIndexOutOfBoundsException.
		Debugger.log("Set host " + host[0]);
		return this;
	}
	
	public boolean isHostFaceBook(String host) {
		if(host == null) {
    		return false;
    	}
		if(host.equals("mobile.facebook.com") || host.equals("m.facebook.com") ||host.equals("www.facebook.com") ) { 
			return true;
		}
		
		return false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
