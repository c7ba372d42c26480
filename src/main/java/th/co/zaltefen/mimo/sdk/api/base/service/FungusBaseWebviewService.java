/*
 * Runs a service's request inside a full-screen WebView instead of a plain HTTP call. doConnection
 * logs the request and calls openWebView, which builds the view and a popup FrameLayout and wires
 * the clients, the JavaScript bridge and the back-key listener before loading the URL by GET or
 * POST. A one-minute deadline in timeoutAt is watched by a thread started on each page start. The
 * client's onPageFinished either reveals the view or reports a timeout, and isTimeout, shared
 * between the watcher and the client, ends the watch. Results and failures reach subclasses
 * through the abstract callbacks; closeWebView detaches both views.
 */
package th.co.zaltefen.mimo.sdk.api.base.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.nio.charset.Charset;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.connection.FungusHttpConnection;
import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;

import unnamed.AppLogger;

public abstract class FungusBaseWebviewService extends FungusBaseService {

	/**
	 * Created by openWebView; the other methods use it without a null check, so they need
	 * openWebView to have run first.
	 */
	private WebView webView;
	private final String jsInterfaceName = "clientNative";
	/**
	 * Absolute deadline in epoch milliseconds, set in openWebView and polled by the timeout
	 * watcher thread.
	 */
	private long timeoutAt;
	/**
	 * Holds popup windows created by MyCustomChromeClient; it is added after webView, so it sits
	 * above it.
	 */
	private FrameLayout popupContainer;

    protected FungusBaseWebviewService(Activity activity) {
        super(activity);
    }
    String iotHost = "device-login.example";
    String srfngHost = "service-login.example";

    /**
     * Posts to the UI thread because view changes must happen there. Both views were added with
     * addContentView, so removing them from the web view's parent detaches both.
     */
    public void closeWebView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // hide and detach the web view and its popup container
                webView.setVisibility(View.GONE);
                popupContainer.setVisibility(View.GONE);
                ViewGroup wgroup = (ViewGroup) webView.getParent();
                wgroup.removeView(webView);
                wgroup.removeView(popupContainer);
            }
        });
    }

	protected abstract void onStart();
	protected abstract void onWebviewError(FungusException e);
	protected abstract void onSslError(WebView view, final SslErrorHandler handler, final SslError error);
	protected abstract void onPageFinished();
	protected abstract void onPageError();

	@Override
	protected void doConnection() {
		writeRequestLog();
		openWebView();
	}
	
	/**
	 * Restricts the client to the host of getUrl(); for example, a URL on one host yields a client
	 * given just that host.
	 */
	protected FungusWebviewClient getFungusClientWebview() {
		return getFungusClientWebview(getHost());
	}

    protected String getHost() {
        Uri uri = Uri.parse(getUrl());
        return uri.getHost();
    }

    protected FungusWebviewClient getFungusClientWebview(String... host) {
		return new FungusWebviewClient() {
			@Override
			public void onPageFinished(WebView view, String url){
				Uri uri = Uri.parse(url);
				String urlHost = uri.getHost();
				Debugger.log("Webview onPageFinished. Host: "+ urlHost);
				Debugger.log("URL: "+ url);
				FungusBaseWebviewService.this.onPageFinished();

				// Only the first finished page is handled here, while the open has not yet
				// succeeded. A finish after the watcher flagged a timeout reports ERROR_CODE_90007
				// instead of showing the page.
				if(!isOpenSuccess) {
					if(isTimeout) {
						FungusBaseWebviewService.this.onWebviewError(new FungusException(FungusCode.ERROR_CODE_90007));
						return;
					}
					else {
						isOpenSuccess = true;
					}
					// When the host check passes, the popup container is raised instead of the
					// main view, which stays invisible.
					if(isHostFaceBook(urlHost)) {
						popupContainer.setVisibility(View.VISIBLE);
						popupContainer.bringToFront();
						popupContainer.requestFocus();
					} else {
						webView.setVisibility(View.VISIBLE);
						webView.bringToFront();
						webView.requestFocus();

					}
				}

				// Stops any running watcher loop. Nothing shown here resets it, so watchers
				// started by later page loads exit at once.
				isTimeout = true;
			}

			@Override
			public void onPageStarted(final WebView view, String url, Bitmap favicon) {
				// Polls once a second until isTimeout is set. Past the deadline it flags the
				// timeout and stops loading on the UI thread, and the finish that follows then
				// reports the error.
				Thread timeoutWatcher =new Thread(new Runnable() {
					public void run(){
						while(!isTimeout) {
							if(System.currentTimeMillis() > timeoutAt) {
								isTimeout = true;
								Log.e("StartupSDK", "Request login page timeout.");
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										view.stopLoading();
									}
								});

							}

							try {
								Thread.sleep(1000);
								Debugger.logD("StartupSDK", isTimeout +" :Watching timeout: " + (timeoutAt-System.currentTimeMillis()));
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					}
				});
				timeoutWatcher.start();

			}

			@Override
			public void onReceivedError(WebView view,
                                        int errorCode,
                                        String description,
                                        String failingUrl)
			{
				// Calls the base handling first, then tells the subclass through onPageError; the
				// view is left in place.
				super.onReceivedError(view, errorCode, description, failingUrl);
				FungusBaseWebviewService.this.onPageError();
				Debugger.logE("Webview onReceivedError: " + description + "( "+errorCode+" )");
			}


			@Override
			public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
				Debugger.logE("Webview onSSLError !!");
				 
 				// The decision to proceed or cancel is left entirely to the subclass's onSslError.
 				FungusBaseWebviewService.this.onSslError(view,handler,error);
            }
		}.setHosts(host);
	}
	
	protected WebAppInterface getWebAppInterface() {
		return new WebAppInterface();
	}
	
	protected String getJavaScriptReferenceName() {
		return this.jsInterfaceName;
	}

	/**
	 * URL-encodes one query value as UTF-8; for example, "a b&c" becomes "a+b%26c". If the charset
	 * is missing, the raw value is returned unencoded.
	 */
	protected String getQueryStringValue(String value) {
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Debugger.logE("Can't encode queryString to utf-8");
			return value;
		}
	}
	
	protected void openWebView() {
		// The view starts invisible so nothing shows until onPageFinished reveals it or the popup
		// container.
		webView = new WebView(activity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
		activity.addContentView(webView, params);
		webView.setVisibility(View.INVISIBLE);


		popupContainer = new FrameLayout(activity);
		activity.addContentView(popupContainer, params);

		// The deadline is set before loading starts so the watcher started in onPageStarted always
		// has one: now plus 60,000 ms.
		timeoutAt = System.currentTimeMillis()+(1000*60); //60 sec
		String url = getUrl();
		webView.setWebViewClient(getFungusClientWebview());
        webView.setWebChromeClient(new MyCustomChromeClient(popupContainer));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows and script-opened windows allowed, window.open calls reach
        // MyCustomChromeClient.onCreateWindow.
        webSettings.setSupportMultipleWindows(true);
		
		// Registered before the load so scripts on the first page can already see the bridge under
		// the name "clientNative".
		webView.addJavascriptInterface(getWebAppInterface(),
				getJavaScriptReferenceName());
		String msg = "WebView URL: "+url;
		AppLogger.saveLog(msg);
		Debugger.log("WebView", msg);
		// POST sends getQueryString() as the body; any other method loads by GET with
		// getRequestHeader(). If building the headers throws, the subclass gets the error and no
		// page is loaded.
		if(getConnectionProperties().httpMethod == FungusHttpConnection.POST) {
			loadUrlPost(webView, url,getQueryString(), getConnectionProperties().encoding);
		}
		else {
			try {
				loadUrlGet(webView, url);
			} catch (FungusException e) {
				Debugger.logE("Add Webview Header Exception: " + e.getMessage());
				FungusBaseWebviewService.this.onWebviewError(e);
			}
		}
        //click back button
		webView.setOnKeyListener(getOnKeyListener()); 
        // onStart runs after loading has been requested, so the subclass sees a view that is
        // already attached.
        onStart();

        Debugger.log("Bring WebView to Front.");

	}

	protected void loadUrlPost(WebView view, String url, String queryString, String encoding) {
		// The body is getQueryString() converted with the named charset; an unknown charset name
		// makes Charset.forName throw.
		view.postUrl(url, getQueryString().getBytes(Charset.forName(encoding)));
	}

	protected void loadUrlGet(WebView view, String url) throws FungusException {
		view.loadUrl(url,getRequestHeader());
	}

	protected void handlerSslIot(SslErrorHandler handler, SslError error) {
		handler.proceed();
    }

	protected View.OnKeyListener getOnKeyListener() {
		return new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
				// Only the release of the back key is acted on and consumed. It steps back in
				// history while there is one, otherwise closes the view and reports
				// ERROR_CODE_90008; all other keys return false for default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
					if (webView.canGoBack()) {
	                    webView.goBack();

	                } else {
	                	closeWebView();
	                    FungusBaseWebviewService.this.onWebviewError(new FungusException(FungusCode.ERROR_CODE_90008));
	                }
					
					return true;
				}

				return false;
			}
		};
	}
	
	protected void showDialogSslError(final SslErrorHandler handler, SslError error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		AlertDialog alertDialog = builder.create();
		
	    String message = "SSL Certificate error.";
	    // Primary errors not listed keep the generic text. For example, SSL_EXPIRED gives "The
	    // certificate has expired. Do you want to continue anyway?".
	    switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
        }
         
        message += " Do you want to continue anyway?";
         
        alertDialog.setTitle("SSL Certificate Error");
        alertDialog.setMessage(message);
        Debugger.logE("SSL Error: " + error.getUrl());
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            handler.proceed();
                        }
                    });
        // Cancel refuses the certificate, then detaches the views and reports ERROR_CODE_90008,
        // the same result as backing out with no history.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            handler.cancel();
                            closeWebView();
                            FungusBaseWebviewService.this.onWebviewError(new FungusException(FungusCode.ERROR_CODE_90008));
                        }
                    });
        alertDialog.show();
	}
	
	/**
	 * Default object exposed to page scripts; it has no methods, and subclasses can supply another
	 * by overriding getWebAppInterface.
	 */
	public class WebAppInterface {

    }

	class MyCustomChromeClient extends WebChromeClient {

        /**
         * Holds only the most recently created popup; earlier ones stay in the container.
         */
        private WebView popupView;
        private FrameLayout container;

        public MyCustomChromeClient(FrameLayout container) {
            this.container = container;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Only logs; the popup WebView is not removed from the container.
            Log.d("onCloseWindow", "called");
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The popup reuses getFungusClientWebview(), so its pages run the same timeout and
            // finish handling, limited to the host of getUrl().
            popupView = new WebView(activity);
            popupView.setVerticalScrollBarEnabled(false);
            popupView.setHorizontalScrollBarEnabled(false);
            popupView.setWebViewClient(getFungusClientWebview());
            popupView.getSettings().setJavaScriptEnabled(true);
            popupView.getSettings().setSavePassword(false);
            popupView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            container.addView(popupView);
            // The new view is handed back through the transport and the message is sent before
            // returning true, which tells WebView that the window was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupView);
            resultMsg.sendToTarget();
            return true;
        }
    }



//  ---------------------------------------       LOG

    @Override
    protected void writeRequestLog() {
        AppLogger.appendLog("\n@@@@@@@@@@@@@@@@ Open Webview @@@@@@@@@@@@@@@@");
        AppLogger.appendLog("\nService Name =  " + getServiceName() + " --------");
        AppLogger.appendLog("\nURL = " + getUrl());
        AppLogger.appendLog("\nMethod = " + getConnectionProperties().httpMethod);
        AppLogger.appendLog("\nSSL Bypass = " + getConnectionProperties().isBypassSsl);
        AppLogger.appendLog("\n@@@@@@@@@@@@@@@@ Request LOG END @@@@@@@@@@@@@@@@");
    }

    /**
     * Appends the script result between markers and then flushes the whole accumulated log,
     * including the request block, to the debug output.
     */
    public void writeCallbackLog(String callbackResult) {
        AppLogger.appendLog("\n################ Webview Response ################");
        AppLogger.appendLog("\n-------- Script Callback --------\n");
        AppLogger.appendLog(callbackResult);
        AppLogger.appendLog("\n############## Close Webview ################");
        Debugger.log(AppLogger.flushLog());
    }
}
