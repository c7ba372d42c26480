/*
 * Static helpers that build the SDK configuration from a properties asset and persist session
 * state in three SharedPreferences groups: "apigwdata", "userdata" and "clientdata". Each save
 * method writes the same keys its matching load method reads, and each clear method empties a
 * whole group. All writes go through commit(), so they finish before the method returns. Load
 * methods never throw on missing or malformed stored data; they fall back to defaults or to an
 * empty object.
 */
package th.co.zaltefen.mimo.sdk.api.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Properties;

import org.json.JSONException;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.data.ApiGwData;
import th.co.zaltefen.mimo.sdk.api.base.data.ClientData;
import th.co.zaltefen.mimo.sdk.api.base.data.FungusParameter;
import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.utils.FungusUtilities;
import th.co.zaltefen.mimo.sdk.api.base.utils.HeaderManager;

import unnamed.AssetsPropertyReader;

/*
 * # of Method = 10
 * MethodList = [clearApiGwData
 * 				,clearUserData
 * 				,getFungusParameter
 * 				,getFungusParameter
 * 				,loadApiGwData
 * 				,loadClientData
 * 				,loadUserData
 * 				,saveApiGwData
 * 				,saveClientData
 * 				,saveUserData]
 */
public class FungusDataManager 
{
	public static void clearApiGwData(final Context context) 
	{
		Debugger.logI("Remove APIGW Session.");
		SharedPreferences sharePreferences = FungusUtilities.getSharePreferences(context, "apigwdata");
		// clear() removes every key in the "apigwdata" group, so the next loadApiGwData returns
		// its defaults.
		sharePreferences.edit().clear().commit();
	}
	
	public static void clearUserData(final Context context) 
	{
		Debugger.logI("Remove User Data.");
		SharedPreferences sharePreferences = FungusUtilities.getSharePreferences(context, "userdata");
		// After this, loadUserData finds no stored JSON and returns an empty LoginSession.
		sharePreferences.edit().clear().commit();
	}
	
	public static FungusParameter getFungusParameter(final Context context) 
	{
		// An empty path makes the overload read the properties file from the asset root.
		return FungusDataManager.getFungusParameter(context,"");
	}

	public static FungusParameter getFungusParameter(final Context context ,final String secondConfigPath) 
	{
		FungusParameter fungusParameter = new FungusParameter();
		
		AssetsPropertyReader assetPropertiesReader = new AssetsPropertyReader(context);
		// For secondConfigPath "partnerA" the file read is
		// "partnerA/ais_sdk_configuration.properties". The path must not be null, or isEmpty()
		// throws.
		Properties properties = assetPropertiesReader.readAssetProperties((secondConfigPath.isEmpty())?"ais_sdk_configuration.properties":secondConfigPath+"/ais_sdk_configuration.properties");
		
		// Properties.getProperty returns null for absent keys, and these required values are
		// passed to the setters unchecked, null included.
		final String partnerIdStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.PARTNER_ID.getName());
		final String clientIdStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.CLIENT_ID.getName());
		final String emailStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.EMAIL.getName());
		// The "urlRegister" key feeds partnerBackendUrl, while "urlBackend" on the next line feeds
		// redirectUrl.
		final String partnerBackendUrlStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.REGIST_URL.getName());
		final String redirectUrlStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.BACKEND_URL.getName());
		final String partnerAppNameStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.APP_NAME.getName());
		final String appLanguageStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.LANGUAGE.getName());
		final String appEnvironmentStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.APP_ENVIRONMENT.getName());
		
		// The live key is read through FungusUtilities with the same secondConfigPath, not from
		// the Properties object loaded here.
		fungusParameter.setLiveKey(FungusUtilities.getLiveKey(context,secondConfigPath));
		fungusParameter.setPartnerId(partnerIdStr);
		fungusParameter.setClientId(clientIdStr);
		fungusParameter.setEmail(emailStr);		
		fungusParameter.setPartnerBackendUrl(partnerBackendUrlStr);		
		fungusParameter.setRedirectUrl(redirectUrlStr);		
		fungusParameter.setPartnerAppName(partnerAppNameStr);		
		fungusParameter.setAppLanguage(appLanguageStr);		
		// The raw environment text is converted by FungusUtilities.getMappingAppEnvironment before
		// it is stored.
		fungusParameter.setAppEnvironment(FungusUtilities.getMappingAppEnvironment(appEnvironmentStr));
		
		// Optionally for loginUrl.
		final String loginUrlStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.LOGIN_URL.getName());
		// Each optional key calls its setter only when present, so an absent key leaves the
		// FungusParameter default in place. A setter that throws is logged and skipped, and
		// parsing continues with the next key.
		if (loginUrlStr!=null) 
		{
			try 
			{
				Debugger.log("loginUrl: " + loginUrlStr);
				fungusParameter.setLoginUrl(loginUrlStr);
			} 
			catch (final Exception e) 
			{
				Debugger.logE("Invalid loginUrl.");
			}
		}
		
		// Optionally for apiUrl.
		final String apiUrlStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.API_URL.getName());
		if (apiUrlStr!=null) 
		{
			try 
			{
				Debugger.log("apiUrl: " + apiUrlStr);
				fungusParameter.setApiUrl(apiUrlStr);
			} 
			catch (final Exception e) 
			{
				Debugger.logE("Invalid apiUrl.");
			}
		}
		
		// Optionally for Read Device Id Flag.
		final String readDeviceIdStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.FLAG_READ_DEVICE_ID.getName());
		if (readDeviceIdStr!=null) 
		{
			try 
			{
				// Boolean.parseBoolean never throws. It returns true only for "true" in any letter
				// case, so a value such as "yes" or "1" sets the flag to false.
				final boolean useDeviceReader = Boolean.parseBoolean(readDeviceIdStr);
				Debugger.log("readDeviceIdFlag: " + useDeviceReader);
				fungusParameter.setDeviceIdFlag(useDeviceReader);
			} 
			catch (final Exception e) 
			{
				Debugger.logE("Invalid readDeviceIdFlag.");
			}
		}
		
		// Optionally for Migration Subscriber Flag.
		final String migrationSubscriberStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.FLAG_MIGRATION_SUBSCRIBER.getName());
		if (migrationSubscriberStr!=null) 
		{
			try 
			{
				final boolean isMigrationSubscriber = Boolean.parseBoolean(migrationSubscriberStr);
				Debugger.log("isMigrationSubscriber: " + isMigrationSubscriber);
				fungusParameter.setMigrationSubscriberFlag(isMigrationSubscriber);
			} 
			catch (final Exception e) 
			{
				Debugger.logE("Invalid isMigrationSubscriber.");
			}
		}
				
		// Optionally for setDialogFlag.
		final String dialogStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.FLAG_SHOW_LOADING_DIALOG.getName());
		if (dialogStr!=null) 
		{
			try 
			{
				final boolean showLoadingDialogFlag = Boolean.parseBoolean(dialogStr);
				Debugger.log("showLoadingDialogFlag: " + showLoadingDialogFlag);
				fungusParameter.setDialogFlag(showLoadingDialogFlag);
			} 
			catch (final Exception e) 
			{
				Debugger.logE("Invalid showLoadingDialogFlag.");
			}
		}
		
		// Optionally if you want to test from many port.
		final String portTestStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.PORT_TEST.getName());
		// Unlike the keys above, an empty value is also skipped here. A value like "8080" is
		// stored as 8080, while "80a" makes parseInt throw NumberFormatException, which is caught
		// and leaves the port unset.
		if (portTestStr!=null && !portTestStr.isEmpty()) 
		{
			try 
			{
				final int portTest = Integer.parseInt(portTestStr);
				fungusParameter.setPortTest(portTest);
			} 
			catch (final Exception e) 
			{
				Debugger.logE("Invalid Port Test.");
			}
		}
		
		// Optionally login url for test.
		final String loginUrlTestStr = properties.getProperty(FungusDataManager.PROPERTIES_NAME.LOGIN_URL_TEST.getName());
		// An empty loginUrlTest is treated the same as an absent one.
		if (loginUrlTestStr!=null && !loginUrlTestStr.isEmpty()) 
		{
			try 
			{
				fungusParameter.setLoginUrlTest(loginUrlTestStr);
			} 
			catch (final Exception e) 
			{
				Debugger.logE("Invalid Login URL Test.");
			}
		}
				
		return fungusParameter;
	}
	
	public static ApiGwData loadApiGwData(final Context context) 
	{
		SharedPreferences sharePreferences = FungusUtilities.getSharePreferences(context, "apigwdata");
		final String appEnvironment = sharePreferences.getString("appEnvironment", "");
		final String redirectUrl = sharePreferences.getString("redirectUrl", "");
		// When no timestamp was ever saved, the current time is returned, so a missing value reads
		// as a login made just now.
		final long lastLoginTimeStamp = sharePreferences.getLong("lastLoginTimeStamp", System.currentTimeMillis());

		Debugger.logI("load --> appEnvironment: " + appEnvironment);
		Debugger.logI("load --> redirectUrl: " + redirectUrl);
		Debugger.logI("load --> lastLoginTimeStamp: " + lastLoginTimeStamp);

		ApiGwData apiGwData = new ApiGwData();
		apiGwData.setAppEnveronment(appEnvironment);
		apiGwData.setRedirectURL(redirectUrl);
		apiGwData.setLastLoginTimeStamp(lastLoginTimeStamp);
		
		final String jsonHeaders = sharePreferences.getString("jsonheaders", "");
		// Headers are parsed only when present. If the JSON fails to parse, the error is logged
		// and the ApiGwData keeps whatever header it had on construction.
		if (!jsonHeaders.isEmpty()) 
		{
			try 
			{
				apiGwData.setFungusHeader(HeaderManager.getFungusHeader(jsonHeaders));
			} 
			catch (final JSONException e) 
			{
				Debugger.logE("Can't load jsonheaders cause error: " + e.getMessage());
			}
		}
		
		return apiGwData;
	}
	
	public static ClientData loadClientData(final Context context) 
	{
		SharedPreferences sharePreferences = FungusUtilities.getSharePreferences(context,"clientdata");
		// Defaults describe a client that has never saved state: migration and first login
		// pending, no current login.
		final boolean migrateLogin = sharePreferences.getBoolean("migrateLoginFlag", true);
		final boolean firstLogin = sharePreferences.getBoolean("firstLoginFlag", true);
		final boolean currentLogin = sharePreferences.getBoolean("currentLoginFlag", false);
		
		ClientData clientData = new ClientData();
		clientData.setMigrateLoginFlag(migrateLogin);
	    clientData.setFirstLoginFlag(firstLogin);
	    clientData.setCurrentLoginFlag(currentLogin);
		
		return clientData;
	}
	
	public static LoginSession loadUserData(final Context context) 
	{
		SharedPreferences sharePreferences = FungusUtilities.getSharePreferences(context, "userdata");
		
		final String obtainAuthorityListResponseJson = sharePreferences.getString("obtainAuthorityListResponseJson", "");
		Debugger.logI("load --> obtainAuthorityListResponseJson: " + obtainAuthorityListResponseJson);
		// A stored empty string is treated as no session.
		if (!obtainAuthorityListResponseJson.isEmpty()) 
		{
			try 
			{
				return new LoginSession(obtainAuthorityListResponseJson);
			} 
			catch (final JSONException e) 
			{
				Debugger.logE("Load LoginSession error: " + e.getMessage());
			} 
			catch (final FungusException e) 
			{
				Debugger.logE("Load LoginSession error: " + e.getMessage());
			}
		}

		// Reached when nothing is stored or parsing failed with either exception type, so callers
		// always get a non-null LoginSession.
		return new LoginSession();
	}
	
	public static void saveApiGwData(final Context context,final ApiGwData apiGwData) 
	{
		// Store APIGW Session
		SharedPreferences sharePreferences = FungusUtilities.getSharePreferences(context, "apigwdata");
		Debugger.logI("Store APIGW Session.");
		SharedPreferences.Editor editor = sharePreferences.edit();
		// All puts share one editor and are written together by the commit at the end.
		editor.putString("appEnvironment", apiGwData.getAppEnveronment());
		editor.putString("redirectUrl", apiGwData.getRedirectURL());
		editor.putLong("lastLoginTimeStamp",apiGwData.getLastLoginTimeStamp());
		
		Debugger.logI("save --> appEnvironment: " + apiGwData.getAppEnveronment());
		Debugger.logI("save --> redirectUrl: " + apiGwData.getRedirectURL());
		Debugger.logI("save --> lastLoginTimeStamp: " + apiGwData.getLastLoginTimeStamp());
		
		try 
		{
			// If header serialization fails, the other fields are still committed and any earlier
			// "jsonheaders" value stays in storage, because this key is not touched.
			final String jsonHeaders = HeaderManager.getFungusHeaderJson(apiGwData.getFungusHeader());
			editor.putString("jsonheaders", jsonHeaders);
			Debugger.logI("save --> jsonheaders: " + jsonHeaders);
		} 
		catch (final JSONException e) 
		{
			Debugger.logE("Can't save jsonheaders cause error: " + e.getMessage());
		}
		
		editor.commit();
	}
	
	public static void saveClientData(final Context context,final ClientData clientData) 
	{
		SharedPreferences sharePreferences = FungusUtilities.getSharePreferences(context,"clientdata");
		SharedPreferences.Editor editor = sharePreferences.edit();
	    // These keys match the ones loadClientData reads, so a save followed by a load round-trips
	    // all three flags.
	    editor.putBoolean("migrateLoginFlag", clientData.isMigrateLogin());
	    editor.putBoolean("firstLoginFlag", clientData.isFirstLogin());
	    editor.putBoolean("currentLoginFlag", clientData.isCurrentLogin());
	    editor.commit();
	}
	
	public static void saveUserData(final Context context, final String obtainAuthorityListResponseJson) 
	{
		// Store User Data
		SharedPreferences sharePreferences = FungusUtilities.getSharePreferences(context, "userdata");
		SharedPreferences.Editor editor = sharePreferences.edit();
		// The raw response JSON is stored as given; loadUserData parses it back into a
		// LoginSession.
		editor.putString("obtainAuthorityListResponseJson", obtainAuthorityListResponseJson);
		editor.commit();
	}
	
	/*
	 * # of ENUM = 18
	 * EnumList = [APP_ENVIRONMENT
	 * 			  ,AUTHEN_TYPE
	 * 			  ,API_URL
	 * 			  ,APP_NAME
	 * 			  ,BACKEND_URL
	 * 			  ,CLIENT_ID
	 * 			  ,EMAIL
	 * 			  ,FLAG_MIGRATION_SUBSCRIBER
	 * 			  ,FLAG_READ_DEVICE_ID
	 * 			  ,FLAG_SHOW_LOADING_DIALOG
	 * 			  ,LANGUAGE
	 * 			  ,LOGIN_URL
	 * 			  ,LOGIN_URL_TEST
	 * 			  ,PARTNER_ID
	 * 			  ,PORT_TEST
	 * 			  ,PRIME
	 * 			  ,PRIMITIVE_ROOT
	 * 			  ,REGIST_URL]
	 */
	enum PROPERTIES_NAME 
    {
		/**
		 * Each constant holds the exact key text used in ais_sdk_configuration.properties, so
		 * changing a string changes which property is read.
		 */
		PORT_TEST("portTest"),
		LOGIN_URL_TEST("loginUrlTest"),
		PARTNER_ID("partnerId"),
		CLIENT_ID("clientId"),
		EMAIL("email"),
		PRIME("prime"),
		PRIMITIVE_ROOT("primitiveRoot"),
		APP_NAME("appName"),
		LANGUAGE("lang"),
		REGIST_URL("urlRegister"),
		BACKEND_URL("urlBackend"),
		APP_ENVIRONMENT("environment"),
		AUTHEN_TYPE("authenByMSISDN"),
		FLAG_SHOW_LOADING_DIALOG("dialogFlag"),
		FLAG_READ_DEVICE_ID("isDeviceReader"),
		FLAG_MIGRATION_SUBSCRIBER("isMigrationSubscriber"),
        LOGIN_URL("loginUrl"),
        API_URL("apiUrl");
        
           
        /**
         * The property key looked up through getName().
         */
        private String name;
            
        PROPERTIES_NAME(String name) 
        {
            this.name = name;
        }
            
        public String getName() 
        {
            return this.name;
        }
    }
}
