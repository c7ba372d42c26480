/*
 * Builds the request for the Playlist AppendMedia call. The descriptor holds the playlist id, a
 * medialist with the media_id and kind of each item, and the id namespace when one is configured.
 * Credentials are the base ones plus the session id.
 */
package com.elveto.cmsdk.managers.comm;

import android.text.TextUtils;

import com.elveto.cmsdk.dao.playlists.Playlist;
import com.elveto.cmsdk.dao.playlists.PlaylistItem;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistAppendCommManager extends CommunicationManager
{
    public static final String WEB_SERVICE_NAME = "Playlist";
    public static final String WEB_SERVICE_METHOD = "AppendMedia";
    private Playlist playlist;
    private ArrayList<PlaylistItem> items;

    public PlaylistAppendCommManager(Playlist playlist, ArrayList<PlaylistItem> items)
    {
        this.playlist = playlist;
        this.items = items;
    }

    @Override
    public Map<Object, Object> createCredentials(String wsCall)
    {
        // Extends the base credentials instead of replacing them, adding only the session id.
        Map<Object, Object> credentialsMap = super.createCredentials(wsCall);
        credentialsMap.put("session_id", PersistentConfiguration.getInstance().getSessionID());
        return credentialsMap;
    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall)
    {
        Map<Object, Object> descriptor = super.createDescriptor(wsCall);
        // Reads the id straight from the playlist, so the playlist must be non-null.
        descriptor.put(PlaylistInstanceCommManager.PLAYLIST_ID, playlist.getId());
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        // A null or empty item list still sends medialist, as an empty array.
        if (items != null && !items.isEmpty())
        {
            for (PlaylistItem item : items)
            {
                jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("media_id", item.getId());
                    jsonObject.put("kind", item.getContentType().toString());
                    jsonArray.put(jsonObject);
                } catch (JSONException e)
                {
                    // An item that fails JSON conversion is left out, and the remaining items are
                    // still added.
                    e.printStackTrace();
                }
            }
        }
        descriptor.put("medialist", jsonArray);

        // The namespace key is sent only when Configuration holds a non-empty value.
        if (!TextUtils.isEmpty(Configuration.getIdNamespace()))
            descriptor.put("media_id_ns", Configuration.getIdNamespace());

        return descriptor;
    }
}
