/*
 * Builds the Playlist create, update and delete descriptors from a Playlist and a mode; the
 * single-argument constructor means CREATE. DELETE sends only the id. CREATE always sends the name
 * and the full item list. UPDATE sends the id, plus the name or items only when
 * CMSDKInternalPlaylistUtils reports that they changed. Credentials are the base ones plus the
 * session id.
 */
package com.elveto.cmsdk.managers.comm;

import android.text.TextUtils;

import com.elveto.cmsdk.dao.playlists.CMSDKInternalPlaylistUtils;
import com.elveto.cmsdk.dao.playlists.Playlist;
import com.elveto.cmsdk.dao.playlists.PlaylistItem;
import com.elveto.cmsdk.managers.PlaylistsManager;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistInstanceCommManager extends CommunicationManager
{
    public static final String WEB_SERVICE_NAME = "Playlist";
    public static final String WEB_SERVICE_METHOD_UPDATE = "Update";
    public static final String WEB_SERVICE_METHOD_CREATE = "Create";
    public static final String WEB_SERVICE_METHOD_DELETE = "Delete";
    /**
     * Also used by PlaylistAppendCommManager for the playlist id in its descriptor.
     */
    public static final String PLAYLIST_ID = "playlist_id";
    private Playlist playlist;
    private PlaylistsManager.PlaylistInstanceAsyncTaskMode mode = PlaylistsManager.PlaylistInstanceAsyncTaskMode.CREATE;

    public PlaylistInstanceCommManager(Playlist playlist)
    {
        this.playlist = playlist;
    }

    public PlaylistInstanceCommManager(Playlist playlist, PlaylistsManager.PlaylistInstanceAsyncTaskMode mode)
    {
        this.playlist = playlist;
        this.mode = mode;
    }

    @Override
    public Map<Object, Object> createCredentials(String wsCall)
    {
        Map<Object, Object> credentialsMap = super.createCredentials(wsCall);
        credentialsMap.put("session_id", PersistentConfiguration.getInstance().getSessionID());
        return credentialsMap;
    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall)
    {
        Map<Object, Object> descriptor = super.createDescriptor(wsCall);
        // Delete carries only the id on top of the base descriptor, with no namespace.
        if (mode == PlaylistsManager.PlaylistInstanceAsyncTaskMode.DELETE)
        {
            descriptor.put(PLAYLIST_ID, playlist.getId());
        } else
        {
            // CREATE sends no id; UPDATE identifies the playlist by its id.
            if (mode == PlaylistsManager.PlaylistInstanceAsyncTaskMode.UPDATE)
                descriptor.put(PLAYLIST_ID, playlist.getId());
            // On UPDATE the name is sent only when nameChanged reports a change; CREATE always
            // sends it.
            if (mode == PlaylistsManager.PlaylistInstanceAsyncTaskMode.CREATE || (mode == PlaylistsManager.PlaylistInstanceAsyncTaskMode.UPDATE && CMSDKInternalPlaylistUtils.nameChanged(playlist)))
                descriptor.put("playlist_name", playlist.getName());
            // When items are sent, the whole current list goes out, not just the items that
            // changed.
            if (mode == PlaylistsManager.PlaylistInstanceAsyncTaskMode.CREATE || (mode == PlaylistsManager.PlaylistInstanceAsyncTaskMode.UPDATE && CMSDKInternalPlaylistUtils.itemsChanged(playlist)))
            {
                ArrayList<PlaylistItem> itemList = playlist.getItems();
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject;
                // An empty or null item list sends an empty medialist, so an UPDATE that removed
                // every item still sends an empty medialist.
                if (itemList != null && !itemList.isEmpty())
                {
                    for (PlaylistItem playlistItem : itemList)
                    {
                        jsonObject = new JSONObject();
                        try
                        {
                            jsonObject.put("media_id", playlistItem.getId());
                            jsonObject.put("kind", playlistItem.getContentType().toString());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e)
                        {
                            // A failed item is skipped and the rest of the list is still sent.
                            e.printStackTrace();
                        }
                    }
                }
                descriptor.put("medialist", jsonArray);
            }
            // Added for CREATE and UPDATE even when no medialist is sent, provided a non-empty
            // namespace is configured.
            if (!TextUtils.isEmpty(Configuration.getIdNamespace()))
                descriptor.put("media_id_ns", Configuration.getIdNamespace());
        }
        return descriptor;
    }
}
