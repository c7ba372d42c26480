/*
 * A tag on one media item, sent to MediaTag.py. The int value travels through BaseTag as a string
 * and is parsed back to an int when returnObjectMap builds the request.
 */
package com.elveto.cmsdkCore.tags;

import android.text.TextUtils;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.Configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * A tag (name and value, e.g. "favorite" = 1) of a media item.
 */
public class MediaTag extends BaseTag {

    private static final long serialVersionUID = 1L;

    private final String mediaId;
    private final CMSDKTypes.ContentType mediaKind;

    public MediaTag(String mediaId, CMSDKTypes.ContentType mediaKind, String name, int value) {
        // Stored as text, e.g. 1 becomes "1", which returnObjectMap turns back into 1.
        super(name, String.valueOf(value), false);
        this.mediaId = mediaId;
        this.mediaKind = mediaKind;
    }

    /** A tag to delete. */
    public MediaTag(String mediaId, CMSDKTypes.ContentType mediaKind, String name, boolean toDelete) {
        super(name, null, toDelete);
        this.mediaId = mediaId;
        this.mediaKind = mediaKind;
    }

    @Override
    protected String getWebServiceName() {
        return "MediaTag.py";
    }

    @Override
    public Map<Object, Object> returnObjectMap() {
        Map<Object, Object> map = new HashMap<>();
        map.put("media_id", mediaId);
        map.put("media_kind", mediaKind == null ? null : mediaKind.toString());
        map.put("tag", getTagKey());
        // Delete requests carry no value, so the null text set by the delete constructor is never
        // parsed.
        if (!isTagToDelete()) map.put("value", Integer.parseInt(getTagValue()));
        // The namespace key is added only when a non-empty namespace is configured.
        if (!TextUtils.isEmpty(Configuration.getIdNamespace())) map.put("media_id_ns", Configuration.getIdNamespace());
        return map;
    }
}
