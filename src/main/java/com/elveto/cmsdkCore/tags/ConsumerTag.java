/*
 * A tag on the consumer, sent to ConsumerTag.py; returnObjectMap sends the key as "tag" and,
 * unless the tag is to be deleted, the value as "value".
 */
package com.elveto.cmsdkCore.tags;

import java.util.HashMap;
import java.util.Map;

/**
 * A tag (name and value) of the consumer.
 */
public class ConsumerTag extends BaseTag {

    private static final long serialVersionUID = 1L;

    public ConsumerTag(String key, String value) {
        super(key, value, false);
    }

    /** A tag to delete. */
    public ConsumerTag(String key, boolean toDelete) {
        // Passing toDelete false gives a set request whose value is null.
        super(key, null, toDelete);
    }

    @Override
    protected String getWebServiceName() {
        return "ConsumerTag.py";
    }

    @Override
    public Map<Object, Object> returnObjectMap() {
        Map<Object, Object> map = new HashMap<>();
        map.put("tag", getTagKey());
        if (!isTagToDelete()) map.put("value", getTagValue());
        return map;
    }
}
