/*
 * Reads the tags of several media items in one request. The constructor stores the items and an
 * optional tag filter. When the base class asks for a descriptor, it adds the configured id
 * namespace, the filter and one entry per item with its id and kind. It also requires a valid
 * session id, and credentials add the stored session id.
 */
package com.elveto.cmsdkCore.managers.comm;

import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;
import com.elveto.cmsdkCore.tags.MediaItemHolder;
import com.elveto.cmsdkCore.util.JSONBuilderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The communication manager for reading media tags.
 */
public class MediaTagReadAllCommManager extends CommunicationManager {

    /**
     * The list of filter tags
     */
    private List<String> tagsFilter;
    /**
     * The Media item holders.
     */
    private List<MediaItemHolder> mediaItemHolders;

    /**
     * Instantiates a new Media tag read all comm manager.
     *
     * @param mediaItemHolders the media item holders
     * @param tags             the tags
     */
    public MediaTagReadAllCommManager(List<MediaItemHolder> mediaItemHolders, List<String> tags){
        // Both lists are kept by reference, so changes to them before the request is built show up
        // in it.
        this.tagsFilter = tags;
        this.mediaItemHolders = mediaItemHolders;
    }

    @Override
    public Map<Object, Object> createCredentials(String wsCall) {
        Map<Object, Object> credentials = super.createCredentials(wsCall);
        credentials.put("session_id", PersistentConfiguration.getInstance().getSessionID());
        return credentials;
    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {
        Map<Object, Object> params = new HashMap<Object, Object>();

        // The namespace comes from the global configuration, not from the items, and is left out
        // when empty.
        if(!TextUtils.isEmpty(Configuration.getIdNamespace())){
            params.put("media_id_ns", Configuration.getIdNamespace());
        }

        // A null or empty filter leaves out "tags".
        if(null != tagsFilter && !tagsFilter.isEmpty()){
            params.put("tags", new JSONArray(tagsFilter));
        }

        List<Map<Object, Object>> mediaList = new ArrayList<Map<Object, Object>>();


        // With null holders, the loop is skipped and an empty list is still passed on as
        // "media_list".
        if(null!=this.mediaItemHolders) {
            for (MediaItemHolder holder : this.mediaItemHolders)
            {
                Map<Object, Object> item = new HashMap<Object, Object>();
                item.put("media_id", holder.getMediaId());
                item.put("media_kind", holder.getContentType().toString());
                mediaList.add(item);
            }
        }

        // "media_list" is always put in the descriptor, whatever the number of items.
        params.put("media_list", JSONBuilderUtil.createJSONArray(mediaList));

        return params;
    }

    @Override
    protected boolean requestNeedsValidSessionId() {
        // Like the other tag reads, this request requires a valid session id.
        return true;
    }
}
