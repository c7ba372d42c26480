/*
 * An image downloader for Universal Image Loader with 30-second connect and read timeouts. It adds
 * caller-supplied HTTP headers to each connection and serves a fixed drawable for URIs whose
 * scheme the base class routes to its other-source hook.
 */
package net.belbetec.app.util.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Set;

import net.belbetec.logger.Logger;

public class NSImageDownloader extends BaseImageDownloader {

    private static final String TAG = "NSImageDownloader";

    private int stub;

    public NSImageDownloader(Context context, int stub) {
        super(context, 30000, 30000);
        this.stub = stub;
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) {
        return getStreamFromDrawable("drawable://" + stub, extra);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        Logger.debug(TAG, "createConnection");
        HttpURLConnection httpURLConnection = super.createConnection(url, extra);

        // The extra object is read as a map of header names to values; each entry becomes a
        // request property, and a null extra adds none.
        Map<String, String> headers = (Map<String, String>) extra;
        if (headers != null) {
            Set<Map.Entry<String, String>> entries = headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        return httpURLConnection;
    }


}
