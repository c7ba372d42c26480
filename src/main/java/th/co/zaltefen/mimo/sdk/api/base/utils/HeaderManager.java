/*
 * Converts between flat JSON header strings, string maps and FungusHeader objects. getFungusHeader
 * and getFungusHeaderJson mirror each other over the five ServiceHeader names (session id, user
 * id, app, cookie and MSISDN), going through jsonToMap and mapToJson. The other methods copy a
 * chosen list of keys out of JSON or between maps. Malformed JSON surfaces to the caller as
 * JSONException.
 */
package th.co.zaltefen.mimo.sdk.api.base.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.constance.StartUpParameter;
import th.co.zaltefen.mimo.sdk.api.base.data.FungusHeader;

public class HeaderManager
{

    public static FungusHeader getFungusHeader( String headerJsonString ) throws JSONException
    {

        // Every value is read as text, so numbers become their string form; a header absent from
        // the JSON becomes null in FungusHeader, and extra keys are ignored.
        HashMap<String, String> map = jsonToMap( headerJsonString );

        FungusHeader fungusHeader = new FungusHeader();

        String sessionId = map.get( StartUpParameter.ServiceHeader.SESSION_ID.getName() );
        String userId = map.get( StartUpParameter.ServiceHeader.USER_ID.getName() );
        String app = map.get( StartUpParameter.ServiceHeader.APP.getName() );
        String cookie = map.get( StartUpParameter.ServiceHeader.COOKIE.getName() );
        String msisdn = map.get( StartUpParameter.ServiceHeader.MSISDN.getName() );

        fungusHeader.setSessionId( sessionId );
        fungusHeader.setUserId( userId );
        fungusHeader.setApp( app );
        fungusHeader.setCookie( cookie );
        fungusHeader.setMsisdn( msisdn );


        return fungusHeader;
    }

    public static String getFungusHeaderJson( FungusHeader fungusHeader ) throws JSONException
    {

        HashMap<String, String> map = new HashMap<String, String>();

        map.put( StartUpParameter.ServiceHeader.SESSION_ID.getName(), fungusHeader.getSessionId() );
        map.put( StartUpParameter.ServiceHeader.USER_ID.getName(), fungusHeader.getUserId() );
        map.put( StartUpParameter.ServiceHeader.APP.getName(), fungusHeader.getApp() );
        map.put( StartUpParameter.ServiceHeader.COOKIE.getName(), fungusHeader.getCookie() );
        map.put( StartUpParameter.ServiceHeader.MSISDN.getName(), fungusHeader.getMsisdn() );

        return mapToJson( map );

    }

    public static HashMap<String, String> getSpecificHeadersFromJson( String jsonString, String... key ) throws JSONException
    {

        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject(jsonString);
        for( String headerKey : key )
        {

            // getString throws JSONException for an absent key, so a single missing requested key
            // fails the whole call; each value is logged as it is read.
            String value = jsonObject.getString(headerKey);
            map.put( headerKey, value );

            Debugger.log( "Put header: " + headerKey + ": " + value );
        }

        return map;
    }

    public static HashMap<String, String> getSpecificHeadersFromMap( HashMap<String, String> map, String... key )
    {

        HashMap<String, String> headers = new HashMap<String, String>();
        for( String headerKey : key )
        {

            // A key absent from the source map is still added, with a null value.
            headers.put( headerKey, map.get( headerKey ) );
        }

        return headers;
    }

    public static HashMap<String, String> jsonToMap( String jsonString ) throws JSONException
    {

        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject(jsonString);
        Iterator<String> keys = jsonObject.keys();
        while( keys.hasNext() )
        {
            String key = keys.next();
            // Numbers, booleans and nested objects are stored as their string form, for example 5
            // becomes "5".
            String value = jsonObject.getString( key );
            map.put( key, value );

        }
        return map;
    }

    public static String mapToJson( HashMap<String, String> map ) throws JSONException
    {

        return new JSONObject( map ).toString();

    }

    public static void setFungusHeaders( HashMap<String, String> soucreHeaders, HashMap<String,String> userProfileHeaders, String... key )
    {

        // headers is the caller's own map, so soucreHeaders is changed in place; a key missing
        // from userProfileHeaders is written as null, overwriting any existing value.
        HashMap<String, String> headers = soucreHeaders;

        for( String headerKey : key )
        {

            headers.put( headerKey, userProfileHeaders.get( headerKey ) );

        }

    }
}
