package com.telvinex.android.exoplayer2;

import org.json.JSONException;
import org.json.JSONObject;

import codec.CodecFormatCheck;
import logging.DebugLog;

/**
 * VOConfiguration class is the Java interface encapsulation of Low latency APIs.
 */
public final class VOConfiguration {
     /**
      * Fixed buffer durations in milliseconds for low-latency load control. The minimum buffer
      * (28000) stays below the maximum (30000).
      */
     public static final int LOW_LATENCY_LOAD_CONTROL_MAX_BUFFER_MS = 30000;
     public static final int LOW_LATENCY_LOAD_CONTROL_BUFFER_FOR_PLAYBACK_MS = 200;
     public static final int LOW_LATENCY_LOAD_CONTROL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 1500;
     public static final int LOW_LATENCY_LOAD_CONTROL_MIN_BUFFER_MS = 28000;

     private static final String TAG = "@@@VOConfiguration";

     /**
      * Low latency starts off and has no setter here. setPresentationDelay reads it to decide
      * whether sync playback may be turned on.
      */
     private boolean enableLowLatency = false;
     private boolean enableSyncPlayback = false;
     private boolean enableKeepAlive = false;
     private boolean enableCodecAndFormatCheck = true;

     /**
      * Default delay is 3000 ms, which is at or above the 500 ms floor that setPresentationDelay
      * applies.
      */
     private long presentationDelayMs = 3000;
     private long nowUnixTimeOffsetMs = 0;
     private String schemeIdUriUtcTimingElement = "urn:mpeg:dash:utc:http-iso:2014";
     private String valueUtcTimingElement = "https://time.akamai.com/?iso&ms";
     private String dashChannelInfo = null;

     public String getDashChannelInfo() {
          return dashChannelInfo;
     }

     public long getNowUnixTimeOffsetMs() {
          return nowUnixTimeOffsetMs;
     }

     public long getPresentationDelayMs() { return presentationDelayMs; }

     public String getSchemeIdUriUtcTimingElement() {
          return schemeIdUriUtcTimingElement;
     }

     public String getValueUtcTimingElement() {
          return valueUtcTimingElement;
     }

     public boolean isEnableKeepAlive() { return enableKeepAlive; }

     public boolean isEnableLowLatency() { return enableLowLatency; }

     public boolean isEnableSyncPlayback() { return enableSyncPlayback;}

     /**
      * Sets a dash channel info when required.
      */
     public void setDashChannelInfo(String cid) {
          dashChannelInfo = cid;
     }

     /**
      * Sets whether enable codec and format checkers
      * @param enable enable codec and format checkers or not
      */
     public void setEnableCodecAndFormatCheck(boolean enable) {
          enableCodecAndFormatCheck = enable;
          // Also applies the flag globally through CodecFormatCheck, so the setting affects more
          // than this instance.
          CodecFormatCheck.setEnabled(enableCodecAndFormatCheck);
     }

     /**
      * Sets to enable Keep Alive feature
      * @param value Boolean value.
      *              true: keep client and server connection alive during client inactive.
      *              false: break connection during client inactive.
      */
     public void setEnableKeepAlive(boolean value) {
          DebugLog.d(TAG, "setEnableKeepAlive: " + value);
          enableKeepAlive = value;
     }

     public void setNowUnixTimeOffsetMs(long value) {
          nowUnixTimeOffsetMs = value;
     }

     /**
      * Sets a presentation delay and enables sync playback unless low latency is on.
      * -1 keeps the current delay; values of 500 or less become 500.
      * @param value Presentation delay (milliseconds) to be set.
      */
     public void setPresentationDelay(long value) {
          DebugLog.d(TAG, "setPresentationDelayMs: " + value);
          // Every call other than -1 turns sync playback on, unless low latency is enabled.
          // Passing -1 turns sync playback off.
          enableSyncPlayback = !enableLowLatency && value != -1;
          DebugLog.d(TAG, "setEnableSyncPlayback: " + enableSyncPlayback);

          if (value == -1) {
               return;
          }
          presentationDelayMs = value;

          // Values at or below the floor are clamped. For example, 200 and 0 both become 500,
          // while 800 is kept as given.
          if (value <= 500) {
               presentationDelayMs = 500;
          }
     }

     /**
      * Expects a JSON object with "schemeIdUri" and "value" keys. A null or empty string leaves
      * both fields unchanged.
      */
     public void setUtcTimingElement(String value) {
          try {
               if (null != value && value.length() > 0) {
                    JSONObject voobj = new JSONObject(value);
                    schemeIdUriUtcTimingElement = voobj.getString("schemeIdUri");
                    // If "value" is missing, getString throws after schemeIdUri has already been
                    // updated, so the two fields can end up out of step.
                    valueUtcTimingElement = voobj.getString("value");

                    DebugLog.d(TAG, "schemeIdUriUtcTimingElement: " + schemeIdUriUtcTimingElement);
                    DebugLog.d(TAG, "valueUtcTimingElement: " + valueUtcTimingElement);
               } else {
                    DebugLog.d(TAG, "utcTimingElement null ");
               }
          } catch (JSONException e) {
               // Malformed JSON is logged and swallowed; the caller is not told.
               e.printStackTrace();
          }
     }

     @Override
     public String toString() {
          return super.toString()
                  + ": {enableLowLatency = " + enableLowLatency
                  + ", enableSyncPlayback = " + enableSyncPlayback
                  + ", presentationDelayMs = " + presentationDelayMs
                  + ", enableKeepAlive = " + enableKeepAlive
                  + ", nowUnixTimeOffsetMs = " + nowUnixTimeOffsetMs
                  + ", schemeIdUriUtcTimingElement = " + schemeIdUriUtcTimingElement
                  + ", valueUtcTimingElement = " + valueUtcTimingElement
                  + ", enableCodecAndFormatCheck = " + enableCodecAndFormatCheck
                  + "}";
     }
}
