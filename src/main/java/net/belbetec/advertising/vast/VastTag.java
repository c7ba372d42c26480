/*
 * Collects the element names, file suffixes and attribute names used when reading a VAST ad
 * document. The constants are protected, so only code in this package and subclasses can read
 * them.
 */
package net.belbetec.advertising.vast;

public class VastTag {

    protected static final String TAG_VAST_AD_TAG_URI = "VASTAdTagURI";
    protected static final String TAG_IMPRESSION = "Impression";
    protected static final String TAG_CREATIVES = "Creatives";
    protected static final String TAG_CREATIVE = "Creative";
    protected static final String TAG_LINEAR = "Linear";
    protected static final String TAG_ERROR = "Error";
    protected static final String TAG_MEDIAFILES = "MediaFiles";
    protected static final String TAG_MEDIAFILE = "MediaFile";
    protected static final String TAG_WRAPPER = "Wrapper";
    protected static final String TAG_INLINE = "InLine";
    protected static final String TAG_TRACKING_EVENTS = "TrackingEvents";
    protected static final String TAG_TRACKING = "Tracking";
    protected static final String TAG_CLICKTRACKING = "ClickTracking";
    protected static final String TAG_VIDEOCLICKS = "VideoClicks";
    protected static final String TAG_CLICKTHROUGH = "ClickThrough";

    /**
     * These are suffixes, not element names: one for XML responses and one for script responses.
     */
    protected static final String XML_VAST = ".xml";
    protected static final String JS_VAST = ".js";

    /**
     * Names of attributes read inside elements rather than element names: the media file type and
     * the skip offset.
     */
    protected static final String TAG_MEDIAFILE_TYPE_ATTR = "type";
    protected static final String ATTR_SKIPOFFSET = "skipoffset";

}
