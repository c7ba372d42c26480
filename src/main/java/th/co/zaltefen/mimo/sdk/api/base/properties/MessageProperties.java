/*
 * Holds per-message options: whether the payload is encrypted and its format, plus names for the
 * base64, hex and text formats.
 */
package th.co.zaltefen.mimo.sdk.api.base.properties;

public class MessageProperties
{
    public static final String FORMAT_BASE64 = "base64";
    public static final String FORMAT_HEX = "hex";
    public static final String FORMAT_TEXT = "text";
    
    public boolean isEncrypt;
    public int textFormat; 
}
