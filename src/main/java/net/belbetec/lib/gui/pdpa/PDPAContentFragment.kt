/*
 * Shows a terms or privacy document in a WebView and reports closing through
 * PDPAFragmentEventListener. onCreateView places the back button below the status bar, sets the
 * title, configures the WebView and asks PDPAContentFragmentPresenter for the HTML named by the
 * content type, loading it on success. The type comes from newInstance and survives recreation
 * through saved state. PDPAWebViewClient refetches each resource request with an OkHttp client and
 * sends link clicks to an external app.
 */
package net.belbetec.lib.gui.pdpa

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import net.belbetec.api.http.RequestSSLHandler
import net.belbetec.core.auth.pdpa.PDPAContentType
import net.belbetec.lib.R
import net.belbetec.lib.gui.settings.updateLanguage
import net.belbetec.lib.util.DisplayUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Shows the terms or privacy document in a WebView; create it through newInstance, since
 * pdpaContentType is lateinit and read throughout onCreateView (a recreated fragment takes it from
 * its saved state).
 */
class PDPAContentFragment : Fragment() {

    private lateinit var pdpaContentType: PDPAContentType
    /**
     * A new presenter is created on each onCreateView.
     */
    private var presenter: PDPAContentFragmentPresenter? = null
    private lateinit var webView: WebView
    /**
     * Set by the host; while null, the back button and onBackPressed do nothing.
     */
    var listener: PDPAFragmentEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, process death), the fragment has its type only in
        // the state saved in onSaveInstanceState.
        savedInstanceState?.getSerializable(STATE_CONTENT_TYPE)?.let { pdpaContentType = it as PDPAContentType }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_pdpa_content, container, false)

        val backButton = view.findViewById<ImageButton>(R.id.back_button)!!

        backButton.setOnClickListener {
            listener?.onClosePDPAFragment(this)
        }

        val backButtonLayoutParams = backButton.layoutParams as ConstraintLayout.LayoutParams
        // Top margin is the status bar height (0 when the visible frame already starts below it)
        // plus dpToPx of 20dp.
        backButtonLayoutParams.topMargin =
            statusBarHeight + DisplayUtil.dpToPx(20f).toInt()
        backButton.layoutParams = backButtonLayoutParams

        val titleTextView = view.findViewById<AppCompatTextView>(R.id.titleTextView)!!
        titleTextView.text = getTitle()
        // The title shrinks from 36sp down to 16sp in 1sp steps to fit its bounds.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            titleTextView, 16, 36, 1, TypedValue.COMPLEX_UNIT_SP
        )

        webView = view.findViewById<View>(R.id.pdpaWebView) as WebView
        webView.setBackgroundColor(Color.BLACK)
        webView.webViewClient = PDPAWebViewClient()
        // JavaScript is needed for the javascript: URL that onPageFinished loads to recolor the
        // text.
        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.isFocusableInTouchMode = false

        presenter = PDPAContentFragmentPresenter(object : PDPAContentFragmentPresenter.Callback {
            override fun onSuccess(html: String?) {
                // A null document is only logged, like onError, and the WebView stays empty.
                if (html != null) {
                    webView.loadData(html, MIME_TYPE, ENCODING)
                } else {
                    Log.e(TAG, "onError: loading pdpa document failed: " + pdpaContentType.getName())
                }
            }

            override fun onError() {
                Log.e(TAG, "onError: loading pdpa document failed: " + pdpaContentType.getName())
            }
        })

        // Runs on every view creation, so a recreated view fetches the document again.
        presenter?.loadHTML(pdpaContentType.getName())

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate, which is how the lateinit type is restored after recreation.
        outState.putSerializable(STATE_CONTENT_TYPE, pdpaContentType)
    }

    /**
     * Every caller of getContext, getTitle's string lookups included, gets the context after
     * updateLanguage has been applied to it.
     */
    override fun getContext(): Context? {
        return super.getContext()?.apply {
            updateLanguage(this)
        }
    }

    private val statusBarHeight: Int
        get() {
            val rect = Rect()
            val window = this@PDPAContentFragment.activity?.window
            window?.decorView?.getWindowVisibleDisplayFrame(rect)
            // A positive top means the visible frame already starts below the status bar, so no
            // extra margin is needed; otherwise the system status_bar_height dimension is used.
            if (rect.top > 0) {
                return 0
            }

            return resources.getDimensionPixelSize(
                resources.getIdentifier("status_bar_height", "dimen", "android")
            )
        }

    private fun getTitle(): String? {
        var title: String? = null
        // Tablets get the longer terms-and-conditions string; any type other than TERMS or PRIVACY
        // leaves the title null.
        when(pdpaContentType) {
            PDPAContentType.TERMS -> title = context?.getString(if (DisplayUtil.isTablet()) R.string.pdpa_terms_and_conditions else R.string.pdpa_terms)
            PDPAContentType.PRIVACY -> title = context?.getString(R.string.pdpa_privacy_policy)
        }
        return title
    }

    /**
     * For the host to forward a back press; it closes the fragment the same way as the back
     * button.
     */
    fun onBackPressed() {
        listener?.onClosePDPAFragment(this)
    }

    interface PDPAFragmentEventListener {
        fun onClosePDPAFragment(fragment: Fragment)
    }

    protected inner class PDPAWebViewClient : WebViewClient() {
        val httpClient: OkHttpClient

        override fun onPageFinished(view: WebView, url: String?) {
            // After each page load, sets the body text to white to stand out on the black
            // background set in onCreateView.
            view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");")
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest
        ): Boolean {
            // Routes the request-based callback to the string overload, so both callbacks open
            // links externally.
            return shouldOverrideUrlLoading(view, request.url.toString())
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // The load goes on past a certificate error only when the isFiddlerEnabled flag is on;
            // otherwise the default WebViewClient handling applies.
            if (RequestSSLHandler.getInstance().isFiddlerEnabled) {
                handler?.proceed()
            } else {
                super.onReceivedSslError(view, handler, error)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Each link the page tries to follow opens as an ACTION_VIEW intent; returning true
            // keeps the WebView on the document.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            this@PDPAContentFragment.startActivity(intent)
            return true
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            url: String?
        ): WebResourceResponse? {
            // Returning null lets the WebView load the resource itself, which happens whenever
            // getNewResponse fails.
            return getNewResponse(url!!)
        }

        fun getNewResponse(url: String): WebResourceResponse? {
            return try {
                // The resource is refetched as a POST with an empty body; any exception while
                // building or executing it is caught below and yields null.
                val request = Request.Builder()
                    .url(url)
                    .post("".toRequestBody(url.toMediaType()))
                    .build()
                val response = httpClient.newCall(request).execute()
                val body = response.body
                if (body != null) {
                    // Parameters are dropped from the MIME type and the charset passed separately,
                    // e.g. "text/html; charset=iso-8859-1" gives "text/html" and "ISO-8859-1";
                    // with no charset, "utf-8" is used.
                    val contentType = if (body.contentType() != null) {
                        "${body.contentType()!!.type}/${body.contentType()!!.subtype}"
                    } else {
                        null
                    }
                    val webResponse =
                        WebResourceResponse(contentType, body.contentType()?.charset()?.name() ?: "utf-8", body.byteStream())
                    val headers = mutableMapOf<String, String>()
                    val size = response.headers.size
                    // Copied into a map, so a repeated header name keeps only its last value, e.g.
                    // of two Set-Cookie headers only the second remains.
                    for (i in 0 until size) {
                        headers[response.headers.name(i)] = response.headers.value(i)
                    }
                    webResponse.responseHeaders = headers
                    // Status code and reason phrase pass through unchanged.
                    webResponse.setStatusCodeAndReasonPhrase(response.code, response.message)
                    webResponse
                } else {
                    null
                }
            } catch (ex: Exception) {
                null
            }
        }

        init {
            // Each client instance takes one OkHttp client from RequestSSLHandler for all its
            // requests.
            httpClient = RequestSSLHandler.getInstance().newOkhttpClient
        }
    }

    companion object {

        const val TAG = "PdpaContentFragment"
        const val ENCODING = "UTF-8"
        const val MIME_TYPE = "text/html; charset=utf-8"
        /**
         * Bundle key for the content type in saved state.
         */
        private const val STATE_CONTENT_TYPE = "pdpaContentType"

        @JvmStatic
        fun newInstance(
            pdpaContentType: PDPAContentType
        ): PDPAContentFragment {
            // Sets the field directly rather than through an arguments bundle, so a recreated
            // fragment depends on onSaveInstanceState for its type.
            return PDPAContentFragment().apply {
                this.pdpaContentType = pdpaContentType
            }
        }
    }
}
