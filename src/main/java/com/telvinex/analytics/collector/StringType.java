package com.telvinex.analytics.collector;

/**
 * Keys for string analytics values such as device, stream and DRM details.
 */
public enum StringType {
    CUID,
    OS,
    OSVersion,
    AppVersion,
    PlayerVersion,
    Model,
    VideoURL,
    VideoName,
    PlayerType,
    VideoDecoderType,
    DRMType,
    DRMLAURL,
    CDN, //The  CDN involved in content delivery
    VideoLinkIP,
    ConnectionType
}
