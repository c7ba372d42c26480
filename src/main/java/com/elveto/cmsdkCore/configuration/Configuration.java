/*
 * Central static configuration for the SDK: fixed folder names, cache sizes and required
 * permissions, plus getters that read settings from string resources through one globally held
 * Context. init stores that Context, checks that each required permission can be looked up, and
 * fills the user-agent cache; until then every resource-backed getter returns null or a hard-coded
 * fallback. The web service version, user agent, debuggable flag and hardware id are cached in
 * static fields for the life of the process. Numeric and boolean settings are parsed from resource
 * strings on every call, so a non-numeric value throws NumberFormatException.
 */
package com.elveto.cmsdkCore.configuration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.elveto.cmsdkCore.R;
import com.elveto.cmsdkCore.util.Logger;

import java.util.Date;
import java.util.Random;

public class Configuration {

	/**
	 * Set only by init; nearly every getter below checks it for null before touching resources.
	 */
	public static Context GLOBALCONTEXT;

	private static final String TAG = Configuration.class.getSimpleName();
	/**
	 * Filled lazily by getUserAgent and never reset, so the first value read stays for the whole
	 * process.
	 */
	private static String USER_AGENT;

	//cached for the app lifetime
	private static String HARDWARE_ID;

	/**
	 * Stored by getHardwareId as the id type when the id came from the telephony device id.
	 */
	private static final String IMEI = "imei";
	private static final String DEVICE_OS = "Android";
	/**
	 * Stored by getHardwareId as the id type when the id was randomly generated.
	 */
	public static final String CODE = "code";

	public static final int COMPACT_PLAYER_GAP_PERCENTS = 25;
	public static final long DELAY_UPDATE_PROGRESS_MS = 500L;
	public static final int DOWNLOAD_BUF_SIZE = 163840;

	private static final String WEB_SERVICE_URL_PROTOCOL = "https://";
	private static final String WEB_SERVICE_URL_PROTOCOL_HTTP = "http://";
	private static final String WEB_SERVICE_URL_SERVERS_PATH = "/web_services/apps/";
	private static final String WEB_SERVICE_URL_JSONRPC_FOLDER = "/jsonrpc/";

	/**
	 * Each entry must be known to the package manager, or checkManifest makes init throw.
	 */
	public static final String[] VALIDATE_PERMISSION = new String[] {
			android.Manifest.permission.INTERNET,
			android.Manifest.permission.ACCESS_NETWORK_STATE,
			android.Manifest.permission.READ_PHONE_STATE,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.WAKE_LOCK
	};
	
	public static String VIDEO_URL_FOLDER_NAME = "video_url";
	public static String IMAGES_URL_FOLDER_NAME = "images_url";

	/**
	 * Folder with downloaded images
	 * 
	 */
	public static String IMAGES_FOLDER_NAME = "images";
	public static String CAMPAIGNS_FOLDER_NAME = "campaigns";
	public static String PUBLIC_TRACKS_FOLDER_NAME = "tracks";
	public static String SAVED_IMAGES_FOLDER_NAME = "albums/saved";
	public static String DISK_CACHE_IMAGES_FOLDER_NAME = "albums/disk_cache";
	public static String DISK_CACHE_PLAYER_IMAGES_FOLDER_NAME = "albums_player/disk_cache";
	public static String DISK_CACHE_COMPACTPLAYER_IMAGES_FOLDER_NAME = "albums_compactplayer/disk_cache";
	public static String DISK_CACHE_CONTEXTMENU_IMAGES_FOLDER_NAME = "albums_contextmenu/disk_cache";
	public static String DISK_CACHE_ADV_IMAGES_FOLDER_NAME = "adv_images/disk_cache";
	public static String DISK_CACHE_URL_IMAGES_FOLDER_NAME = "url_images/disk_cache";

	/**
	 * Media extensions
	 * 
	 */
	public static String[] SUPPORTED_MEDIA_TYPES = { ".mp3", ".m4a", ".mpga" };

	// extension for unfinished downloaded files
	public static String TMP_EXT = ".tmp";

	/**
	 * Memory upper limits
	 * 
	 */
	public static long INTERNAL_MEMORY_UPPER_LIMIT = 10;
	public static long EXTERNAL_MEMORY_UPPER_LIMIT = 10;

	/*
	 * Bitmap disk cache params
	 */
	private static int BITMAP_CACHE_PERCENT_OF_MEMORY_TO_ALLOCATE = 25;
	/**
	 * Read only through getPlayerBitmapCacheDiskSize; 1024 * 1024 * 10 = 10485760 bytes.
	 */
	private static long BITMAP_CACHE_DISK_SIZE = 1024 * 1024 * 10; // 10 megabytes
	public static int QAULITY_OF_BITMAP_CACHE = 70;
	public static CompressFormat BITMAP_COMPRESSION_TYPE = Bitmap.CompressFormat.PNG;

	/**
	 * Starts true and is only switched off by activateFallbackToHttp; nothing here sets it back to
	 * true.
	 */
	public static boolean GLOBAL_USE_HTTPS = true;
    /**
     * Tri-state cache for isAppDebuggable: -1 means not yet computed, 1 means debuggable, 0 means
     * not debuggable or lookup failed.
     */
    public static int IS_APP_DEBUGGABLE = -1;

    /**
     * Must run before the other getters, because they return null or defaults while GLOBALCONTEXT
     * is unset.
     */
    public static void init( Context context ) {
		GLOBALCONTEXT = context;
		// Runs after the Context is stored, so a missing permission makes init throw with
		// GLOBALCONTEXT already set.
		checkManifest( context );
		// Called only to fill the USER_AGENT cache; the return value is discarded.
		getUserAgent();
	}

	/**
	 * Looks up each name in VALIDATE_PERMISSION and turns the first NameNotFoundException into an
	 * IllegalStateException naming that permission, which stops the remaining checks.
	 */
	@SuppressLint("WrongConstant")
	private static void checkManifest( Context context ) {
		PackageManager pm = context.getPackageManager();
		for ( String permName : VALIDATE_PERMISSION ) {
			try {
				pm.getPermissionInfo( permName, PackageManager.GET_PERMISSIONS );
			} catch ( NameNotFoundException e ) {
				throw new IllegalStateException( "Application does not define permission " + permName );
			}
		}
	}

	/**
	 * Builds the webservice URL, using HTTPS or HTTP as requested
	 */
	public static String getWebServiceUrl( boolean useHttps ) {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}

		String host = GLOBALCONTEXT.getResources().getString( R.string.web_service_url );
		return ( useHttps ? WEB_SERVICE_URL_PROTOCOL : WEB_SERVICE_URL_PROTOCOL_HTTP ) + host + WEB_SERVICE_URL_SERVERS_PATH + getWebServiceVersion() + WEB_SERVICE_URL_JSONRPC_FOLDER;
	}

	/**
	 * Returns the host part preceding ".elveto.com"
	 */
	public static String getWebServiceHead() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		String host = GLOBALCONTEXT.getResources().getString( R.string.web_service_url );
		if ( TextUtils.isEmpty( host ) ) return host;

		// Cuts the host just before the fixed domain suffix; e.g. a suffix found at index 3 keeps
		// the first three characters.
		int point = host.indexOf( ".elveto.com" );
		// An index of 0 (suffix at the very start) or -1 (not found) leaves the host unchanged.
		if ( point > 0 ) {
			host = host.substring( 0, point );
		}
		return host;
	}
	/**
	 * Deactivates secured HTTP protocol
	 */
	public static void activateFallbackToHttp() {
		GLOBAL_USE_HTTPS = false;
	}


	/**
	 * Lazy cache filled on the first call made after init; it is never refreshed if the resource
	 * changes.
	 */
	private static String WEB_SERVICE_VERSION;
	public static String getWebServiceVersion() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		if ( WEB_SERVICE_VERSION == null ) {
			WEB_SERVICE_VERSION = GLOBALCONTEXT.getResources().getString( R.string.web_service_url_version );
		}
		return WEB_SERVICE_VERSION;
	}

	public static int getConnectionTimeout() {
		if ( GLOBALCONTEXT == null ) {
			// Fallback when init has not run; it is the hex literal 0x002710, which is 10000.
			return 0x002710;
		}
		// Parsed on every call; a non-integer resource string throws NumberFormatException.
		return Integer.parseInt( GLOBALCONTEXT.getResources().getString( R.string.connection_timeout ) );
	}

	public static String getUserAgent() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		// Filled from the JVM's "http.agent" system property, which may itself be null, in which
		// case the lookup is repeated on the next call.
		if ( USER_AGENT == null ) {
			USER_AGENT = System.getProperty( "http.agent" );
		}
		return USER_AGENT;
	}

	public static String getDeviceModelName() {
		return Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.PRODUCT + ")";
	}	

	public static String getAppType( String userId ) {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		String mAppType = GLOBALCONTEXT.getResources().getString( R.string.app_type );
		// An empty app_type resource falls back to "CMSDK"; e.g. with userId "42" the result is
		// "CMSDK42".
		if ( TextUtils.isEmpty( mAppType ) ) mAppType = "CMSDK";
		if ( ! TextUtils.isEmpty( userId ) ) mAppType += userId;

		return mAppType;
	}

	public static String getAppVersion() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		String mAppVer = null;
		try {
			// Reports the versionName of the host app's package, not the SDK's own version string
			// from getSdkVersion.
			mAppVer = GLOBALCONTEXT.getPackageManager().getPackageInfo( GLOBALCONTEXT.getApplicationContext().getPackageName(), 0 ).versionName;
		} catch ( NameNotFoundException e ) {
			mAppVer = "xx.xx.xx.xx";
		} catch ( NullPointerException e ) {
			// The two fixed placeholders make it possible to tell a missing package apart from a
			// null value hit during the lookup.
			mAppVer = "zz.zz.zz.zz";
		}			
		return mAppVer;
	}

	public static boolean isAppDebuggable() {
		if ( GLOBALCONTEXT == null ) {
			return false;
		}
		// Computes the flag only once; later calls just compare the cached int.
		if (IS_APP_DEBUGGABLE == -1) {
			try {
				// Masks the FLAG_DEBUGGABLE bit out of the app's flags and stores 1 if the bit is
				// set, otherwise 0.
				IS_APP_DEBUGGABLE = (GLOBALCONTEXT.getPackageManager().getApplicationInfo(GLOBALCONTEXT.getApplicationContext().getPackageName(), 0).flags &
						ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
			} catch ( NameNotFoundException ignore ) {
				IS_APP_DEBUGGABLE = 0;
			}
		}
		return IS_APP_DEBUGGABLE == 1;
	}

	public static String getSdkVersion() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		return GLOBALCONTEXT.getResources().getString( R.string.sdk_ver );
	}

	public static String getIdNamespace() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		return GLOBALCONTEXT.getResources().getString( R.string.id_namespace );
	}
	
	public static String getDefaultSignupTypeForUser() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		return GLOBALCONTEXT.getResources().getString( R.string.signup_type_user_default );
	}
	

	public static String getDefaultSignupTypeForSilent() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		return GLOBALCONTEXT.getResources().getString( R.string.signup_type_silent_default );
	}
	

	public static String getLCid() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		return GLOBALCONTEXT.getResources().getString( R.string.lc_id );
	}

    public static String getPartnerId() {
        if ( GLOBALCONTEXT == null ) {
            return null;
        }
        return GLOBALCONTEXT.getResources().getString( R.string.partner_id );
    }
	
	public static String getWSVersion() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		return GLOBALCONTEXT.getResources().getString( R.string.ws_ver );
	}
	
	public static String getAPI() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		return GLOBALCONTEXT.getResources().getString( R.string.api );
	}
	
	public static String getFormat() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		return GLOBALCONTEXT.getResources().getString( R.string.format );
	}
	
	public static long getEventIntervalPeriod() {
		if ( GLOBALCONTEXT == null ) {
			return 120000;
		}
		// The fallback of 120000 is used only before init; after init a bad resource value throws
		// instead of falling back.
		return Long.parseLong( GLOBALCONTEXT.getResources().getString( R.string.flush_period ) );
	}
	

	public static long getCampaignBucketRefreshIntervalPeriod() {
		if ( GLOBALCONTEXT == null ) {
			return 1800000;
		}
		return Long.parseLong( GLOBALCONTEXT.getResources().getString( R.string.campaign_refresh_period ) );
	}
	

	public static long getCampaignFetchIntervalPeriod() {
		if ( GLOBALCONTEXT == null ) {
			return 1800000;
		}
		return Long.parseLong( GLOBALCONTEXT.getResources().getString( R.string.campaign_server_refresh_period ) );
	}
	
	public static String getAppCode() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		return GLOBALCONTEXT.getResources().getString( R.string.app_code );
	}
	
	public static int getEventBatchSize() {
		if ( GLOBALCONTEXT == null ) {
			return 1000;
		}
		return Integer.parseInt( GLOBALCONTEXT.getResources().getString( R.string.event_flush_batch_size ) );
	}
	
	public static int getEventMaxDeliveryAttemptsOn500() {
		if ( GLOBALCONTEXT == null ) {
			return 5;
		}
		return Integer.parseInt( GLOBALCONTEXT.getResources().getString( R.string.event_delivery_attempts_on_500 ) );
	}
	
	/**
	 * Package-private, unlike the other getters, so only classes in this package can read it.
	 */
	static int getRecordForReadIntervalDelaySeconds() {
		if ( GLOBALCONTEXT == null ) {
			return 60;
		}
		return Integer.parseInt( GLOBALCONTEXT.getResources().getString( R.string.recordForReadIntervalDelaySeconds ) );
	}
		 
	public static int getDefaultAdNumberByZone( String zone ) {
		 if ( TextUtils.isEmpty( zone ) ) return -1;
		 // The zone string only decides between -1 for an empty zone and the single resource
		 // value; every non-empty zone gets the same number.
		 return Integer.valueOf( GLOBALCONTEXT.getResources().getString( R.string.default_placement_display_num ) );
	}

	public static long getInboxRequestLimit() {
        if ( GLOBALCONTEXT == null ) {
            return 100L;
        }
        return Long.parseLong( GLOBALCONTEXT.getResources().getString( R.string.inbox_request_limit ) );
    }

	public static long getInboxKeepInHeapMaxLimit() {
        if ( GLOBALCONTEXT == null ) {
            return 100L;
        }
        return Long.parseLong( GLOBALCONTEXT.getResources().getString( R.string.inbox_keep_in_heap_limit ) );
    }

	public static int getSilentUsernameLimit() {
        if ( GLOBALCONTEXT == null ) {
            return 50;
        }
        return Integer.parseInt( GLOBALCONTEXT.getResources().getString( R.string.silent_username_limit ) );
    }

	public static int getPlaylistsMaxNumber() {
		if ( GLOBALCONTEXT == null ) {
			return 1000;
		}
		return Integer.parseInt( GLOBALCONTEXT.getResources().getString( R.string.playlists_max_number ) );
	}

	public static int getPlaylistsMaxContentNumber() {
		if ( GLOBALCONTEXT == null ) {
			return 1000;
		}
		return Integer.parseInt( GLOBALCONTEXT.getResources().getString( R.string.playlists_max_content_number ) );
	}

	public static int getPercentsDifferenceToCompareDurations() {
		return 20;
	}

	public static long getTimeIntervalItemViewed() {
		return 10000; // in milliseconds
	}


    public static long getPlayerBitmapCacheDiskSize() {
        return BITMAP_CACHE_DISK_SIZE;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}

		// The include_sensitive_extra resource controls this, and the null-context fallback of
		// shouldIncludeSensitiveData is never reached here because null was already handled above.
		if ( shouldIncludeSensitiveData() ) {
			// Checked at runtime because the permission can be denied or revoked even when the
			// manifest declares it; a SecurityException from the call is still caught below.
			int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(GLOBALCONTEXT, android.Manifest.permission.READ_PHONE_STATE);
			if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
				final TelephonyManager telephonyManager = (TelephonyManager) GLOBALCONTEXT.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					try {
						return telephonyManager.getDeviceId();
					} catch (SecurityException e) {
						Logger.log(TAG, "device id is not available: " + e.getMessage());
					}
				}
			} else {
				Logger.log(TAG, "permission READ_PHONE_STATE has NOT been granted!");
			}
		} else {
			Logger.log(TAG,"getImei:shouldIncludeSensitiveData=false");
		}

		return null;
	}

	public static String getNetworkOperatorName() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}

		final TelephonyManager telephonyManager = (TelephonyManager) GLOBALCONTEXT.getSystemService( Context.TELEPHONY_SERVICE );
		if ( telephonyManager != null ) {
			return telephonyManager.getNetworkOperatorName();
		}

		return null;
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getHardwareId() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}

		// Resolution order is: cached static value, then the persisted id, then the telephony
		// device id, then a random id.
		if (HARDWARE_ID == null) {
			String persistentHardwareId = PersistentConfiguration.getInstance().getHardwareID();

			// A stored non-empty id wins and returns at once, so later calls skip telephony and
			// persistence.
			if (!TextUtils.isEmpty(persistentHardwareId)) {
				HARDWARE_ID = persistentHardwareId;
				return HARDWARE_ID;
			}

			// With sensitive data excluded or the permission denied, HARDWARE_ID stays null here
			// and the random branch below supplies the id.
			if ( shouldIncludeSensitiveData() ) {
				int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(GLOBALCONTEXT, android.Manifest.permission.READ_PHONE_STATE);

				if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
					TelephonyManager telephonyManager = (TelephonyManager) GLOBALCONTEXT.getSystemService(Context.TELEPHONY_SERVICE);

					try {
						// getDeviceId is called twice, once to test for empty and once to store
						// the value.
						if (telephonyManager != null && !TextUtils.isEmpty(telephonyManager.getDeviceId())) {
							HARDWARE_ID = telephonyManager.getDeviceId();
						}
					} catch (SecurityException e) {
						Logger.log(TAG, "device id is not available: " + e.getMessage());
					}

					// Runs even when no device id was obtained; the random branch below then
					// overwrites both the id and its type.
					PersistentConfiguration.getInstance().setHardwareID(HARDWARE_ID);
					PersistentConfiguration.getInstance().setHardwareIDType(IMEI);
				} else {
					Logger.log(TAG, "permission READ_PHONE_STATE has NOT been granted!");
				}
			} else {
				Logger.log(TAG,"getHardwareId:shouldIncludeSensitiveData=false");
			}
		}

		// Covers every path that left the id null or empty, including a persisted empty value.
		if (TextUtils.isEmpty(HARDWARE_ID)) { // if no imei could be obtained
			Logger.log(TAG, "generateRandomDeviceId!");
			HARDWARE_ID = generateRandomDeviceId();

			PersistentConfiguration.getInstance().setHardwareID(HARDWARE_ID);
			// Marks the stored id as generated, so it can be told apart from a device id stored
			// with type IMEI.
			PersistentConfiguration.getInstance().setHardwareIDType(CODE);
		}

		return HARDWARE_ID;
	}

	private static String generateRandomDeviceId() {
		// Joins a random int in [0, 999999999] directly to the current epoch milliseconds with no
		// separator, so the length varies, e.g. 12345 and 1700000000000 give "123451700000000000".
		return String.valueOf(new Random().nextInt(1000000000))
				+ String.valueOf((new Date()).getTime());
	}

	public static String generateRandomEventId() {
		// Same parts as generateRandomDeviceId, but joined with "-" so the two parts can be split
		// apart again.
		return String.valueOf(new Random().nextInt(1000000000))
				+ "-" + String.valueOf((new Date()).getTime());
	}

	public static String getDeviceOS() {
		return DEVICE_OS;
	}

	public static String getDeviceOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getPDFUrlWorkaround() {
		if(GLOBALCONTEXT ==  null) return "";
		return GLOBALCONTEXT.getResources().getString(R.string.pdf_image_url_workaround);
	}

	public static boolean isLocationFetchingOn() {
		if(GLOBALCONTEXT ==  null) return true;
		return Boolean.parseBoolean(GLOBALCONTEXT.getResources().getString(R.string.location_fetching_on));
	}

	public static boolean shouldIncludeSensitiveData() {
		// Without a Context this defaults to including sensitive data; Boolean.parseBoolean treats
		// any value except "true" (ignoring case) as false.
		if ( GLOBALCONTEXT ==  null ) return true;
		return Boolean.parseBoolean( GLOBALCONTEXT.getResources().getString( R.string.include_sensitive_extra ) );
	}

	public static long getUninterruptedPlayIntervalMs() {
		if ( GLOBALCONTEXT ==  null ) return 5*60*1000;
		// The resource holds seconds and is converted to milliseconds, e.g. "300" gives 300000;
		// the fallback 5*60*1000 is also 300000.
		return Long.parseLong( GLOBALCONTEXT.getString( R.string.uninterruptedPlayIntervalSeconds ) ) *1000;
	}

	public static String getNtpHost() {
		if ( GLOBALCONTEXT == null ) {
			return null;
		}
		return GLOBALCONTEXT.getResources().getString( R.string.ntp_host_address );
	}
}
