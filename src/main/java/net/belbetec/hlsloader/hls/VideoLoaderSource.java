/*
 * download fetches the playlist at videoLink and, if it is a master, switches to a variant. It
 * resolves each segment line against the current playlist URL and streams the segments into
 * destinationPath. Every request goes through open, which sets the optional user agent, turns 403
 * into DeniedByServerException and any other code of 400 or more into IOException. setUserAgent
 * has to be called before download for the header to be sent.
 */
package net.belbetec.hlsloader.hls;

import android.media.DeniedByServerException;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.belbetec.logger.Logger;

/**
 * Downloads an HLS video into one .ts file: a master playlist is followed to its first variant,
 * then every segment of the media playlist is appended to the file in playlist order.
 */
public class VideoLoaderSource {

    private static final String TAG = "VideoLoaderSource";

    private static final String STREAM_INF_TAG = "#EXT-X-STREAM-INF";

    private final String videoLink;
    /**
     * Stays null unless set; a null value means no User-Agent header is sent.
     */
    private String userAgent;

    protected VideoLoaderSource(String videoLink) {
        this.videoLink = videoLink;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    protected void download(String destinationPath) throws IOException, DeniedByServerException {
        URL playlistUrl = new URL(videoLink);
        List<String> lines = readLines(playlistUrl);

        // A master playlist names variant playlists; the first one listed is loaded.
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith(STREAM_INF_TAG)) {
                // nextUri skips tag lines and blank lines after the STREAM-INF tag to find the
                // variant's URI.
                String variant = nextUri(lines, i + 1);
                if (variant == null) {
                    throw new IOException("Variant playlist not found in " + videoLink);
                }
                // A relative name resolves against the current playlist's URL, and an absolute
                // link is used as it is.
                playlistUrl = new URL(playlistUrl, variant);
                Logger.debug(TAG, "Loading variant playlist " + playlistUrl);
                lines = readLines(playlistUrl);
                // Only the first variant is followed; the loaded variant is not checked again for
                // STREAM-INF tags.
                break;
            }
        }

        List<URL> segments = new ArrayList<>();
        for (String line : lines) {
            // Every non-blank line that is not a tag or comment is taken as a segment; lines were
            // already trimmed by readLines.
            if (!line.isEmpty() && !line.startsWith("#")) {
                segments.add(new URL(playlistUrl, line));
            }
        }
        if (segments.isEmpty()) {
            throw new IOException("No segments found in " + playlistUrl);
        }

        byte[] buffer = new byte[8192];
        // FileOutputStream truncates an existing file; if a segment fails, the part already
        // written stays on disk.
        try (OutputStream output = new FileOutputStream(destinationPath)) {
            for (URL segment : segments) {
                Logger.debug(TAG, "Loading video fragment: " + segment);
                HttpURLConnection connection = open(segment);
                try (InputStream input = connection.getInputStream()) {
                    int len;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((len = input.read(buffer)) > 0) {
                        output.write(buffer, 0, len);
                    }
                } finally {
                    // The connection is disconnected even when reading the segment throws.
                    connection.disconnect();
                }
            }
        }
    }

    private static String nextUri(List<String> lines, int from) {
        for (int i = from; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!line.isEmpty() && !line.startsWith("#")) {
                return line;
            }
        }
        return null;
    }

    private List<String> readLines(URL url) throws IOException, DeniedByServerException {
        HttpURLConnection connection = open(url);
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
        } finally {
            connection.disconnect();
        }
        return lines;
    }

    private HttpURLConnection open(URL url) throws IOException, DeniedByServerException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        // getResponseCode sends the request and waits for the status line.
        int code = connection.getResponseCode();
        // 403 is checked before the general range so it surfaces as DeniedByServerException, which
        // HlsLoaderError maps to its server error code rather than the input/output one.
        if (code == 403) {
            throw new DeniedByServerException("Response code: 403. Response message: "
                    + connection.getResponseMessage());
        }
        if (code >= 400) {
            throw new IOException("Response code: " + code + " for " + url);
        }
        return connection;
    }
}
