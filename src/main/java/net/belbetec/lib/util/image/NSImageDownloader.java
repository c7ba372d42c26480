/*
 * A Universal Image Loader downloader with 30000 ms connect and read timeouts that adds
 * caller-supplied HTTP headers to each connection and serves a fixed drawable for URIs whose
 * scheme the base class does not handle.
 */
package net.belbetec.lib.util.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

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
        // The requested URI is ignored: every such request gets the stub drawable resource id
        // given at construction.
        return getStreamFromDrawable("drawable://" + stub , extra);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        Logger.debug(TAG, "createConnection");
        HttpURLConnection conn = super.createConnection(url, extra);
        // Extra, when present, must be a Map of header names to values; each entry is set on the
        // connection, replacing any value already set under the same name.
        Map<String, String> headers = (Map<String, String>) extra;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }
}
