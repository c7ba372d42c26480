/*
 * Checks SDK start-up input held in a FungusParameter, and phone numbers, by throwing
 * FungusException with a specific code: 90001 for missing fields, 90002 for live-key problems, and
 * 90003 or 90004 for the MSISDN. validateLiveKey rebuilds a key from the email and clientId,
 * hashes it, and compares the result with the loaded live key. The static fields are fixed
 * strings, so calls share no changing state.
 */
package th.co.zaltefen.mimo.sdk.api.base.utils;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.data.FungusParameter;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;

import unnamed.Base64Encoder;
import unnamed.HashUtils;
import unnamed.HexEncoder;

public class ValidateFungusParameter
{
    
    private static String logTag = "Validate";

    public ValidateFungusParameter()
    {
    }

    private static String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z.]+";



    public static void validateFungusParams( FungusParameter fungusParam ) throws FungusException
    {

        String email = fungusParam.getEmail();
        String clientIdKey = fungusParam.getClientId();
        String backendUrl = fungusParam.getRedirectUrl();
        String appName = fungusParam.getPartnerAppName();
        String appEnvParam = fungusParam.getAppEnvironment();

        // Each empty field is logged before the single 90001 exception is thrown, so one failure
        // reports every missing field.
        if( email.isEmpty() || clientIdKey.isEmpty() || backendUrl.isEmpty() ||
                appEnvParam.isEmpty() || appName.isEmpty() )
        {
            if( email.equals( "" ) )
            {
                FungusCode.showErrorLog( "Missing email." );
            }
            if( clientIdKey.equals( "" ) )
            {
                FungusCode.showErrorLog( "Missing clientId." );
            }
            if( backendUrl.equals( "" ) )
            {
                FungusCode.showErrorLog( "Missing BackEnd URL." );
            }

            if( appEnvParam.equals( "" ) )
            {
                FungusCode.showErrorLog( "Missing App Environment." );

            }

            if( appName.equals( "" ) )
            {
                FungusCode.showErrorLog( "Missing App Name." );
            }

            throw new FungusException( FungusCode.ERROR_CODE_90001 );
        }
    }

    public static void validateLiveKey( FungusParameter fungusParam ) throws FungusException
    {

        String liveKey = fungusParam.getLiveKey();

        // Null is the only case treated as a missing key here; an empty live key goes on to the
        // comparison below.
        if( liveKey == null )
        {
            FungusCode.showErrorLog( "Live Key doesn't exist." );
            throw new FungusException( FungusCode.ERROR_CODE_90002 );
        }

        String partnerKey = fungusParam.getClientId();
        
        // The clientId is split at length/2, and an odd extra character goes to postKey, so
        // "ABCDE" gives preKey "AB" and postKey "CDE".
        int half = partnerKey.length() / 2;
        String preKey = partnerKey.substring(0, half);
        String postKey = partnerKey.substring(half, partnerKey.length());

        String keyName = fungusParam.getEmail();


        if( ! keyName.matches( emailPattern ) ){

            FungusCode.showErrorLog( "Invalid email address.");
            throw new FungusException( FungusCode.ERROR_CODE_90002 );
        }

        String[ ] emailPart = keyName.split( "@" );

        String finalKeyText = emailPart[0] + "@" + preKey + emailPart[1] + postKey;

        Debugger.log( logTag, "FinalKey Text built." );

        byte[ ] hashValue = HashUtils.sha256( finalKeyText.getBytes() );

        String hashValueInHex = HexEncoder.encode( hashValue );

        Debugger.log( logTag, "FinalKey SHA-256 Hex computed." );

        String hashValueBase64 = Base64Encoder.encode( hashValue );

        Debugger.log( logTag, "FinalKey SHA-256 Base64 computed." );

        String fukingKey = hashValueBase64.trim();

        Debugger.logD( logTag, "WebPortal Key computed." );
        Debugger.logD( logTag, "Partner Key present." );

        // Only the trimmed Base64 form of the SHA-256 digest is compared, exactly and
        // case-sensitively, with liveKey; liveKey itself is not trimmed.
        if( ! fukingKey.trim().equals( liveKey ) )
        {
            FungusCode.showErrorLog( "Incorrect clientId or email." );
            throw new FungusException( FungusCode.ERROR_CODE_90002 );
        }
    }

    public static void validateMsisdn( String msisdn ) throws FungusException
    {

        // An empty MSISDN gets its own code, 90003, before the format check.
        if( msisdn.isEmpty() )
        {
            throw new FungusException( FungusCode.ERROR_CODE_90003 );
        }
        Debugger.logD( "msisdn: " + msisdn + " / " + msisdn.length() + " / "  );


        // Accepts 10 or 11 characters beginning with "0" or "66", checking only length and prefix,
        // not whether they are digits. So "0812345678" and "66812345678" pass, "812345678" fails
        // on length, and "1812345678" fails on prefix.
        if( msisdn.length() < 10
                || msisdn.length() > 11
                || ( ! msisdn.substring( 0, 1 ).equals( "0" ) && ! msisdn.substring( 0, 2 ).equals( "66" ) ) )
        {
            throw new FungusException( FungusCode.ERROR_CODE_90004 );
        }

    }

}
