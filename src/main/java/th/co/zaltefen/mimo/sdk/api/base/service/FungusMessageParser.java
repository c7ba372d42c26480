/*
 * Turns service response strings into plain text and builds encrypted request payloads. Responses
 * are first decoded from base64 or hex according to the response format, then optionally decrypted
 * with AES/CBC/PKCS5Padding using a FungusKey's decrypt key and initial vector.
 * FungusMassageDecode chains these steps, and getFungusEncryptData with getStringEncoded form the
 * reverse path. Crypto failures are turned into FungusException codes rather than passed up as
 * checked exceptions.
 */
package th.co.zaltefen.mimo.sdk.api.base.service;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.data.FungusKey;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;

import unnamed.Base64Encoder;
import unnamed.CipherUtils;
import unnamed.HexEncoder;

public class FungusMessageParser {
	
	/**
	 * Formats are matched exactly and case-sensitively; any value other than "base64" or "hex",
	 * including "text", returns the string's bytes in the platform default charset. A null format
	 * throws NullPointerException.
	 */
	public static byte[] getBytesDecoded(String message, String responseFormat) throws FungusException {
		byte[] returnData;
		if(responseFormat.equals("base64")) {
			try {
				returnData = Base64Encoder.decode(message);
			} catch (IOException e) {
				throw new FungusException(FungusCode.ERROR_CODE_90014, "", "Decoding fail: "+e.getMessage());
			}
		}
		else if(responseFormat.equals("hex")) {
			returnData = HexEncoder.decode(message);
		}
		else {
			returnData = message.getBytes();
		}

		return returnData;
	}
	
	public static String getFungusDecryptData(byte[] body, byte[] aesKey, byte[] iv) throws FungusException {
		Debugger.log("Perform Decrypt Cipher Text: " + HexEncoder.encode(body));
		String returnMessage = "";
		byte[] clearText;
		try {
			clearText = CipherUtils.decrypt(body, aesKey, iv, "AES/CBC/PKCS5Padding");
			// A null result from CipherUtils yields an empty string rather than an error.
			if(clearText == null) {
				return returnMessage;
			}
			
			try {
				returnMessage = new String(clearText,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				returnMessage = new String(clearText);
			} 
			return returnMessage;
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		
		
		throw new FungusException(FungusCode.ERROR_CODE_90005, "", "Decrypt message failed.");
	}
	
	/**
	 * Encodes the text as UTF-8 before encryption; any crypto exception ends in ERROR_CODE_90014,
	 * the same code used for base64 decoding failures.
	 */
	public static byte[] getFungusEncryptData(String body, byte[] aesKey, byte[] iv) throws FungusException {
		byte[] plainText;
		try {
			plainText = body.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			plainText = body.getBytes();
		}
		 
		try {
			return CipherUtils.encrypt(plainText, aesKey, iv, "AES/CBC/PKCS5Padding");
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		throw new FungusException(FungusCode.ERROR_CODE_90014, "", "Encrypt message failed.");
	}
	
	/**
	 * The reverse of getBytesDecoded: any format other than "base64" or "hex" returns the bytes
	 * read as UTF-8.
	 */
	public static String getStringEncoded(byte[] bytes, String responseFormat) {
		String returnData;
		if(responseFormat.equals("base64")) {
			returnData = Base64Encoder.encode(bytes);
			Debugger.log("Encode Base 64: " + returnData);
		}
		else if(responseFormat.equals("hex")) {
			returnData = HexEncoder.encode(bytes);
			Debugger.log("Encode Hex String: " + returnData);
		}
		else {
			try {
				return new String(bytes,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				return new String(bytes);
			} 
		}

		return returnData;
	}

	public static String FungusMassageDecode(String responseMessage,String responseFormat,boolean isDecrypt, FungusKey fungusKey) throws FungusException {
		// Only "text" counts as unencoded; an unknown format still goes through getBytesDecoded,
		// which falls back to the raw bytes.
		boolean isEncode = !responseFormat.equals("text");
		// With "text" and no decryption the message is returned untouched, so a null key is only
		// used when isDecrypt is true.
		if(!isDecrypt && !isEncode) {
			return responseMessage;
		}

		byte[] responseBytes = responseMessage.getBytes();
		if(isEncode) {
			responseBytes = FungusMessageParser.getBytesDecoded(responseMessage, responseFormat);
			Debugger.logD("Decode Response Message: " + new String(responseBytes));
		}
		if(isDecrypt) {
			// Decrypt Message
			responseMessage = FungusMessageParser.getFungusDecryptData(responseBytes,fungusKey.getDecryptKey(), fungusKey.getInitialVector());
			Debugger.logD("Decrypt Response  Message: " + responseMessage);
		}
		else {
			// Decoded but not encrypted: hex "6869" becomes the bytes 0x68 0x69 and then the
			// string "hi".
			try {
				responseMessage = new String(responseBytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				responseMessage = new String(responseBytes);
			}
		}

		return responseMessage;
	}
}
