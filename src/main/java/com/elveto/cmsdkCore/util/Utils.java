/*
 * Static helpers for the SDK: connectivity and permission checks read the shared
 * Configuration.GLOBALCONTEXT, bundle and map readers turn loosely typed values into text or
 * booleans with a fallback, and storage, address, timing and hashing helpers wrap platform calls.
 * Timing works in pairs: markStart stores a time in a shared map, and markStop reads and removes
 * it for the same key. getCurrentNtpTime and DownloadImageTask do their network work away from the
 * calling thread; the image task hands its result back on the main thread.
 */
package com.elveto.cmsdkCore.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device, network, time and bundle helpers of the SDK. Context-bound helpers use
 * Configuration.GLOBALCONTEXT and answer "no" before the SDK's init().
 */
public class Utils {

    private static final String TAG = "Utils";
    /**
     * Start times in milliseconds, keyed by caller-chosen ints and concurrent so marks can be set
     * and removed from different threads; reusing a key before its markStop overwrites the earlier
     * start.
     */
    private static final Map<Integer, Long> marks = new ConcurrentHashMap<>();

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isDeviceOnline() {
        Context context = Configuration.GLOBALCONTEXT;
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        Context context = Configuration.GLOBALCONTEXT;
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network counts, so a connected Wi-Fi gives false while another network
        // type is the active one.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Connected through the mobile (cellular) network. */
    public static boolean is3GConnected() {
        Context context = Configuration.GLOBALCONTEXT;
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean checkCoarseLocationPermission() {
        Context context = Configuration.GLOBALCONTEXT;
        return context != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Takes its context from the caller rather than GLOBALCONTEXT, so it works before the SDK
        // is set up; the context must not be null.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** A bundle value as text; the default when it is absent. */
    public static String getString(Bundle bundle, String key, String defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        // Any stored type is turned into text, e.g. an Integer 5 gives "5"; a null bundle counts
        // as absent.
        return value == null ? defaultValue : value.toString();
    }

    /** A bundle value as boolean, whether it came as a boolean or as text ("true"). */
    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value == null) return defaultValue;
        if (value instanceof Boolean) return (Boolean) value;
        // parseBoolean is true only for "true" in any letter case, so "TRUE" gives true while
        // "yes" or "1" give false rather than the default.
        return Boolean.parseBoolean(value.toString());
    }

    /** A map value as text; the default when it is absent. */
    public static String getString(Map<?, ?> map, String key, String defaultValue) {
        Object value = map == null ? null : map.get(key);
        return value == null ? defaultValue : value.toString();
    }

    /** A map value as boolean, whether it came as a boolean or as text ("true"). */
    public static boolean getBoolean(Map<?, ?> map, String key, boolean defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value == null) return defaultValue;
        if (value instanceof Boolean) return (Boolean) value;
        return Boolean.parseBoolean(value.toString());
    }

    public static long getAvailableSpaceInMB() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Integer division rounds down to whole megabytes, e.g. 1,572,864 bytes gives 1.
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    public static long getTotalSpaceInMB() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes() / (1024 * 1024);
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** The first non-loopback IPv4 address of the device, or null. */
    public static String getIpv4() {
        InetAddress address = firstAddress(true);
        return address == null ? null : address.getHostAddress();
    }

    /** The first non-loopback IPv6 address of the device (without zone), or null. */
    public static String getLocalIpV6() {
        InetAddress address = firstAddress(false);
        if (address == null) return null;
        String host = address.getHostAddress();
        // Drops a zone suffix, e.g. "fe80::1%wlan0" gives "fe80::1".
        int zone = host.indexOf('%');
        return zone < 0 ? host : host.substring(0, zone);
    }

    private static InetAddress firstAddress(boolean v4) {
        try {
            // Interfaces and their addresses are taken in the order the platform lists them, so
            // the first match may be a link-local address; any exception while listing is logged
            // and ends in null.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) continue;
                    if (v4 ? address instanceof Inet4Address : address instanceof Inet6Address) return address;
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, "network interfaces", e);
        }
        return null;
    }

    public static void markStart(int key) {
        marks.put(key, System.currentTimeMillis());
    }

    /** Milliseconds since markStart(key), or -1 without a start mark. */
    public static long markStop(int key) {
        // remove rather than get, so each start mark is used once: a second markStop for the same
        // key gives -1.
        Long start = marks.remove(key);
        return start == null ? -1 : System.currentTimeMillis() - start;
    }

    public static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // %02x prints each byte as two lowercase hex digits, negative bytes by their unsigned
            // value, e.g. -1 gives "ff", so the result has 32 characters.
            for (byte b : digest) sb.append(String.format(Locale.US, "%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the decimal hashCode is returned instead, a shorter non-hex value;
            // value must not be null.
            return String.valueOf(value.hashCode());
        }
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Asks the configured NTP server for the time, in the background, and stores the difference to
     * the local clock for the request time stamps. Without an answer the local clock is used.
     */
    public static void getCurrentNtpTime() {
        final String host = Configuration.getNtpHost();
        // With no host configured nothing is asked and the stored time stays as it is.
        if (isEmpty(host)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    // Waits at most three seconds for the answer; a timeout lands in the catch and
                    // is only logged.
                    socket.setSoTimeout(3000);
                    // An NTP packet is 48 bytes; the same buffer receives the reply, overwriting
                    // the request.
                    byte[] buffer = new byte[48];
                    buffer[0] = 0x1b; // version 3, client mode
                    InetAddress address = InetAddress.getByName(host);
                    socket.send(new DatagramPacket(buffer, buffer.length, address, 123));
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    socket.receive(answer);
                    long seconds = 0;
                    // Bytes 40 to 43 of the reply hold the whole seconds of the transmit time,
                    // big-endian and unsigned; building them in a long with & 0xff keeps the top
                    // bit from making the value negative.
                    for (int i = 40; i < 44; i++) seconds = (seconds << 8) | (buffer[i] & 0xff);
                    // NTP counts seconds from 1900, and subtracting the 1900-to-1970 offset gives
                    // Unix time; the fraction bytes are ignored, so the result is in whole
                    // seconds.
                    long millis = (seconds - 2208988800L) * 1000L;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // The server's time is passed to setTimeDelta as UTC text in this pattern, not
                    // as a computed difference.
                    PersistentConfiguration.getInstance().setTimeDelta(format.format(new Date(millis)));
                } catch (Exception e) {
                    Logger.log(TAG, "NTP time not available from " + host + ": " + e.getMessage());
                } finally {
                    // Closed on every path, including timeouts and unknown hosts.
                    if (socket != null) socket.close();
                }
            }
        }, "cmsdk-ntp").start();
    }

    /**
     * Downloads an image from the url given to execute() and shows it in the image view.
     */
    public static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        private final ImageView imageView;

        public DownloadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first url is used; a missing one gives null, which onPostExecute ignores.
            if (urls == null || urls.length == 0 || urls[0] == null) return null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Connecting and reading each time out after 15 seconds; a timeout is logged and
                // yields null.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                InputStream in = connection.getInputStream();
                try {
                    // decodeStream gives null for data it cannot read as an image.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Logger.log(TAG, "image download failed: " + urls[0], e);
                return null;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread; on any failure the view keeps its current image.
            if (result != null && imageView != null) imageView.setImageBitmap(result);
        }
    }
}
