/*
 * Static helpers for an Android SDK. They build command and device identifiers, read files from
 * assets or raw resources, find and load a live-key .dat asset, and format timestamps. They also
 * map partner environment codes, query connectivity, telephony and IP details, show a dialog, and
 * load a WebView on the UI thread. The class shares no state between calls. getCommandId combines
 * getFungusTimeFormat with getRandomText, and getLiveKey passes the path from findLiveKeyPath into
 * getFile on the assets branch. Several helpers catch their own exceptions and return null, false,
 * true, an empty string or the raw input instead of throwing, while getMobileNumber,
 * getNetworkOperatorName and isRoaming let exceptions reach the caller.
 */
package th.co.zaltefen.mimo.sdk.api.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.constance.APIGWConfig;

import unnamed.DeviceIdHelper;

public final class FungusUtilities
{

    /**
     * Selectors for isNetworkAvailable's networkType argument; any other byte value matches no
     * case there, and the method returns false.
     */
    public static final byte CHECK_NETWORK_3G           = 0x0;
    public static final byte CHECK_NETWORK_WIFI         = 0x1;
    public static final byte CHECK_NETWORK_3G_OR_WIFI   = 0x2;
    public static final byte CHECK_NETWORK_3G_AND_WIFI  = 0x3;


    /**
     * Examples:
     * 
     * prefix + date + random text
     * 20140304131253abcd
     * 
     * @return Command ID
     */
    public static String getCommandId( String prefix )
    {
        // The time part is 14 digits, yyyyMMddHHmmss, in the default time zone, and the random
        // part is 4 lowercase hex characters, so prefix "C" yields a 19-character id such as
        // C20140304131253abcd.
        return prefix + getFungusTimeFormat( System.currentTimeMillis() ) + getRandomText( 4 );
    }

    public static String getDeviceId( Context context )
    {
        // The four DeviceIdHelper values are joined by colons, and any colon inside the network
        // address is replaced by a dot, so an address aa:bb appears as aa.bb.
        return DeviceIdHelper.getSystemIdentifier() + ":" + DeviceIdHelper.getContextIdentifier( context ) + ":" + DeviceIdHelper.getPlatformIdentifier() + ":" + DeviceIdHelper.getNetworkAddress(context).replace(":",".");
    }
    
    /**
     * Returns the full bytes of a file taken from res/raw when inRawFolder is true, otherwise from
     * assets; a failed asset open throws IOException to the caller.
     */
    public static byte[] getFile( Context context, String fileName, boolean inRawFolder ) throws IOException
    {

        Resources resources = context.getResources();

        InputStream iS = null;

        if( inRawFolder )
        {

            // getIdentifier returns 0 when no resource matches the name, and openRawResource then
            // throws NotFoundException, which is handled just below.
            int resourceId = resources.getIdentifier( context.getApplicationContext().getPackageName() + "/" + fileName, null, null );
            try
            {
                iS = resources.openRawResource( resourceId );
            }
            catch( Resources.NotFoundException e )
            {
                // A missing raw resource does not throw: the caller receives this error text, for
                // example "Found ID 0: ...", encoded as bytes in place of the file content.
                return ( "Found ID " + resourceId + ": " + e.getMessage() ).getBytes();
            }
        }
        else
            iS = resources.getAssets().open( fileName );

        // The buffer is sized from available() and filled by one read call, so the returned array
        // is exactly available() bytes long.
        int iSLen = iS.available();

        byte[] fileBytes = new byte[ iSLen ];

        iS.read( fileBytes );

        ByteArrayOutputStream oS = new ByteArrayOutputStream();

        oS.write( fileBytes );

        oS.close();
        iS.close();

        return fileBytes;
    }

    /**
     * Default 14-character stamp, for example 4 March 2014 13:12:53 local time becomes
     * 20140304131253.
     */
    public static String getFungusTimeFormat( long time )
    {
        return getFungusTimeFormat( time, "yyyyMMddHHmmss" );

    }

    public static String getFungusTimeFormat( long time, String timeFormat )
    {

        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat( timeFormat );

            String timeInString = sdf.format( new Date( time ) );

            // Output longer than 14 characters is cut to its first 14, so a pattern such as
            // yyyyMMddHHmmssSSS loses its milliseconds.
            if( timeInString.length() > 14 )
                timeInString = timeInString.substring( 0, 14 );

            return timeInString;
        }
        catch( Exception ex )
        {

            // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException, and the
            // method falls back to the raw millisecond count as text.
            return time + "";
        }

    }

    /**
     * Returns "" when nothing matches or listing the directory throws IOException; an empty
     * liveKeyPath means the assets root.
     */
    private static String findLiveKeyPath( Context _context, String liveKeyPath )
    {

        String[] dirs = null;
        try
        {
            dirs = _context.getAssets().list( liveKeyPath );

            // The first entry in listing order whose lower-cased name contains both ".dat" and
            // "livekey" wins, so LiveKey.dat inside directory keys gives keys/LiveKey.dat.
            for( String file : dirs )

                if( file.toLowerCase().contains( ".dat" ) && file.toLowerCase().contains( "livekey" ) )

                    if( liveKeyPath.isEmpty() )

                        return file;

                    else

                        return liveKeyPath + "/" + file;
        }
        catch( IOException e )
        {
        }

        return "";
    }

    public static String getLiveKey( Context _context )
    {
        return getLiveKey( _context, "" );
    }
    
    /**
     * Loads the live-key asset as a string decoded with the platform default charset; any failure
     * is logged and null is returned.
     */
    public static String getLiveKey( Context _context, String liveKeyPath )
    {
        byte[ ] byteArray = null;
        String strLiveKey = null;

        try
        {
            // An empty path from findLiveKeyPath is passed unchanged to getFile, and the assets
            // branch is always used here.
            byteArray = getFile( _context, findLiveKeyPath( _context, liveKeyPath ), false );

            strLiveKey = new String( byteArray );
        }
        catch( IOException e1 )
        {
            Debugger.logE( "FungusUtilities", "Get Live Key IOException: " + e1.getMessage() );

        }
        catch( Exception e )
        {
            Debugger.logE( "FungusUtilities", "Get Live Key Exception: " + e.getMessage() );
        }

        return strLiveKey;
    }


    /**
     * This method displays a non-cancelable dialog with the given
     * message and an OK button.
     */
    public static void displayDialog( final Context tmpContext, final String message )
    {
        AlertDialog alertDialog = new AlertDialog.Builder( tmpContext ).create();

        alertDialog.setMessage( message );
        alertDialog.setCancelable( false );

        // The button only cancels the dialog; because setCancelable(false) blocks the back key and
        // outside touches, this button is the user's only way to close it.
        alertDialog.setButton( "ตกลง", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick( DialogInterface dialog, int which )
            {
                dialog.cancel();

            }
        } );

        alertDialog.show();
    }

    /**
     * Maps partner codes "1" to "4" to the production, IOT, internal and test environment names,
     * so "2" gives USERSTATUS_IOT's name. Any other string, including "", is returned unchanged,
     * and a null argument throws NullPointerException.
     */
    public static String getMappingAppEnvironment( String partnerAppEnv )
    {

        APIGWConfig.APP_ENV_TYPE envType = null;

        if( partnerAppEnv.equals( "1" ) )
            envType = APIGWConfig.APP_ENV_TYPE.USERSTATUS_PRODUCTION;
        else if( partnerAppEnv.equals( "2" ) )
            envType = APIGWConfig.APP_ENV_TYPE.USERSTATUS_IOT;
        else if( partnerAppEnv.equals( "3" ) )
            envType = APIGWConfig.APP_ENV_TYPE.USERSTATUS_INTERNAL;
        else if( partnerAppEnv.equals( "4" ) )
            envType = APIGWConfig.APP_ENV_TYPE.USERSTATUS_TEST;
        else
            return partnerAppEnv;

        return envType.getName();
    }

    /**
     * Returns the host address of the first non-loopback address across all interfaces in
     * enumeration order, which may be IPv4 or IPv6; returns null when there is none or
     * SocketException is thrown.
     */
    public static String getMobileIP()
    {
        try
        {
            for( Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); )
            {
                NetworkInterface intf = ( NetworkInterface )en.nextElement();

                for( Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); )
                {

                    InetAddress inetAddress = ( InetAddress )enumIpAddr.nextElement();

                    if( !inetAddress.isLoopbackAddress() )
                    {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch( SocketException e )
        {

            Log.e("FungusUtilities", "Exception in Get IP Address: " + e.toString() );
        }
        return null;
    }

    /**
     * Get Mobile Number
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public static String getMobileNumber( Context context ) throws Exception
    {
        TelephonyManager tManager = ( TelephonyManager )context.getSystemService( Context.TELEPHONY_SERVICE );
        // The platform may return null when the line number is unavailable; a SecurityException
        // from a missing phone permission propagates.
        return tManager.getLine1Number();
    }

    /**
     * Get Mobile Operator
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public static String getNetworkOperatorName( Context context ) throws Exception
    {
        TelephonyManager tManager = ( TelephonyManager )context.getSystemService( Context.TELEPHONY_SERVICE );
        return tManager.getNetworkOperatorName();
    }

    public static SharedPreferences getSharePreferences( Context context, String name )
    {
        // MODE_PRIVATE limits the file to this app, and the same name returns the same preferences
        // instance within a process.
        return context.getSharedPreferences( name, Context.MODE_PRIVATE );
    }


    public static String getQueryStringValue( String value )
    {
        try
        {
            // Form encoding turns spaces into "+", so "a b&c" becomes "a+b%26c"; if encoding
            // fails, the value is returned unchanged.
            value = URLEncoder.encode( value, "utf-8" );
        } catch( UnsupportedEncodingException e )
        {
            e.printStackTrace();
            Debugger.logE("Can't encode queryString to utf-8");
        }
        return value;
    }

    /**
     * Return Random Text in lowercase hexadecimal.
     * 
     * Example: getRandomText( 4 ), Result: 316d
     * 
     * @param length
     * @return Hex Text
     */
    public static String getRandomText( int length )
    {
        SecureRandom random = new SecureRandom();
        // A random value below 2^130 has at most 33 hex digits, and fewer when its leading digits
        // are zero, so length must stay under that; a length longer than the string throws
        // StringIndexOutOfBoundsException.
        return new BigInteger( 130, random ).toString( 16 ).substring( 0, length );
    }

    public static String getResourceBundle( String fileName, String key )
    {
        String value = null;
        try
        {
            // getBundle resolves fileName as a base name for the default locale; a missing bundle
            // or key is logged and null is returned.
            ResourceBundle prop = ResourceBundle.getBundle( fileName );
            value = prop.getString( key );
        }
        catch( Exception e )
        {
            Debugger.logE( "Error retrieving properties file: " + e );
        }
        return value;
    }

    /**
     * Return whether the active network is available and connected.
     */
    public static boolean isInternetEnable(Context cxt)
    {
        try {

            ConnectivityManager cm = ( ConnectivityManager )cxt.getSystemService( Context.CONNECTIVITY_SERVICE );

            String check = "";
            // getActiveNetworkInfo is called again at each use, so the logged values and the
            // returned value come from separate calls.
            if (cm.getActiveNetworkInfo() != null) {
                Debugger.log("FungusUtilities", "cm.getActiveNetworkInfo().isAvailable(): " + cm.getActiveNetworkInfo().isAvailable());
                check = "cm.getActiveNetworkInfo().isConnected(): " + cm.getActiveNetworkInfo().isConnected();
            } else {
                check = "cm.getActiveNetworkInfo() is null !! ";
            }
            Debugger.log("FungusUtilities", check);

            // True only when an active network exists and reports itself both available and
            // connected.
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();

        } catch (Exception ex) {
            Debugger.log("FungusUtilities","Check Internet Error: " + ex.getMessage());
        }

        // When error happen, always returns true!!!
        return true;
    }

    /**
     * Return whether the requested kind of network is connected or connecting.
     * 
     * @param cxt
     * @param networkType
     * @return
     */
    public static boolean isNetworkAvailable(Context cxt, byte networkType) {
        try {
            ConnectivityManager cm = (ConnectivityManager)cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo can return null on devices without that network type; a missing
            // mobile network counts as not available.
            boolean avail3G = cm.getNetworkInfo(cm.TYPE_MOBILE) != null && cm.getNetworkInfo(cm.TYPE_MOBILE).isConnectedOrConnecting();
            boolean availWifi = cm.getNetworkInfo(cm.TYPE_WIFI).isConnectedOrConnecting();

            Debugger.log("3G Available: " + avail3G + " & Wifi Available: " + availWifi );
            // For example, with mobile data connected and Wi-Fi off, CHECK_NETWORK_3G_OR_WIFI
            // returns true, while CHECK_NETWORK_3G_AND_WIFI breaks out and returns false.
            switch (networkType) {
            case CHECK_NETWORK_3G:
                if (avail3G) return true;
                break;
            case CHECK_NETWORK_WIFI:
                if (availWifi) return true;
                break;
            case CHECK_NETWORK_3G_OR_WIFI:
                if (avail3G || availWifi) return true;
                break;
            case CHECK_NETWORK_3G_AND_WIFI:
                if (avail3G && availWifi) return true;
                break;
            }
        } catch (Exception e) {
            Debugger.logE("FungusUtilities", "Check network available error: " + e.getMessage() );
        }

        return false;
    }

    /**
     * Get the IPv4 address of the Wi-Fi connection
     * 
     * @return Wi-Fi IP address
     */
    public static String getWifiIP( Context context )
    {
        try
        {
            WifiManager wifiManager = ( WifiManager )context.getSystemService( Context.WIFI_SERVICE );
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();
            return String.format( Locale.getDefault(), "%d.%d.%d.%d",
                    ( ip & 0xff ),
                    ( ip >> 8 & 0xff ),
                    ( ip >> 16 & 0xff ),
                    ( ip >> 24 & 0xff ) );
        }
        catch( Exception e )
        {
            Log.e("FungusUtilities", e.getMessage() );
        }
        return null;
    }

    public static boolean isRoaming( Context context ) throws Exception
    {

        ConnectivityManager connectivityManager = ( ConnectivityManager )context.getSystemService( Context.CONNECTIVITY_SERVICE );
        // getActiveNetworkInfo returns null when there is no active network, and this line then
        // throws NullPointerException to the caller.
        return connectivityManager.getActiveNetworkInfo().isRoaming();

    }

    public static void loadWebview( Activity activity, final WebView webView, final String url )
    {

        // WebView calls must run on the UI thread, so the load is posted through runOnUiThread,
        // which runs the task at once if already on that thread.
        activity.runOnUiThread( new Runnable() {

            @Override
            public void run() {

                if( url.startsWith( "http://" ) || url.startsWith( "https://" ) ) {

                    webView.loadUrl( url );

                } else {
                    webView.loadData( url, "text/html", "UTF-8" );
                }

            }
        } );

    }

    /**
     * Copies the asset one byte at a time until end of stream and decodes it with the platform
     * default charset; a failed open throws IOException, while a failed read is printed and the
     * bytes read so far are returned.
     */
    public static String readTxtFromAsset( Context pContext, String pFileName ) throws IOException
    {

        InputStream iS = pContext.getAssets().open( pFileName );

        ByteArrayOutputStream oS = new ByteArrayOutputStream();

        try
        {
            int i;
            i = iS.read();

            while( i != -1 )
            {
                oS.write( i );
                i = iS.read();
            }

            iS.close();

        }
        catch( IOException e )
        {

            e.printStackTrace();
        }

        return oS.toString();
    }


}
