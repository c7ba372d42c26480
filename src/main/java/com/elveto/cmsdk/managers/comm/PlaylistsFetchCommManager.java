/*
 * Builds the request for a read call that lists either playlists or the tracks of one playlist, by
 * extending the base communication manager's credentials and descriptor maps. The constructor
 * picks the mode: with no argument it lists all playlists, a Playlist switches to that playlist's
 * track rows, and a content type lists playlists filtered by item type. createDescriptor reads
 * this state together with global configuration to set the table, ordering, page size, columns, an
 * optional filter and an optional id namespace.
 */
package com.elveto.cmsdk.managers.comm;

import android.text.TextUtils;

import com.elveto.cmsdk.dao.playlists.Playlist;
import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;
import com.elveto.cmsdkCore.util.JSONBuilderUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistsFetchCommManager extends CommunicationManager {
    /**
     * WEB_SERVICE name
     */
    public static final String WEB_SERVICE_NAME = "InventorySelect";

    /**
     * WEB_SERVICE method
     */
    public static final String WEB_SERVICE_METHOD = "Read";

    /**
     * Set by both one-argument constructors; createDescriptor builds a filter only when this is
     * true.
     */
    private boolean includeFilter = false;
    /**
     * When non-null, the descriptor targets the track rows of this playlist instead of playlists,
     * and its id becomes the filter value.
     */
    private Playlist playlist = null;
    /**
     * Read only when includeFilter is true and playlist is null, so it must be non-null when
     * passed to its constructor, since its toString is used as the filter value.
     */
    private CMSDKTypes.ContentType contentType;

    /**
     * Fetch all playlists
     */
    public PlaylistsFetchCommManager() {}

    /**
     * Fetch all assets of playlist
     * @param playlist
     */
    public PlaylistsFetchCommManager(Playlist playlist) {
        includeFilter = true;
        this.playlist = playlist;
    }

    public PlaylistsFetchCommManager(CMSDKTypes.ContentType contentType) {
        includeFilter = true;
        this.contentType = contentType;
    }

    @Override
    public Map<Object, Object> createCredentials(String wsCall) {
        Map<Object, Object> credentials = super.createCredentials(wsCall);

        // Adds the persisted session id on top of whatever the base credentials hold.
        credentials.put ("session_id", PersistentConfiguration.getInstance().getSessionID());

        return credentials;

    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {
        Map<Object, Object> descriptor = super.createDescriptor(wsCall);

        // Track mode reads "playlist_track", otherwise "playlist"; rows come back ordered by id
        // descending.
        descriptor.put("table", playlist != null ? "playlist_track" : "playlist");
        descriptor.put("order_dir", "desc");
        descriptor.put("order_col", "id");

        // A non-empty namespace adds third-party columns to the request and the media_id_ns entry
        // to the descriptor.
        boolean hasIdNamespace = !TextUtils.isEmpty(Configuration.getIdNamespace());

        JSONObject limit = new JSONObject();
        JSONArray columns = new JSONArray();
        JSONObject filter = null;

        try {
            // Only the first page is requested (offset 0); its size is the per-playlist content
            // limit in track mode and the playlist limit otherwise.
            limit.put ("count", playlist != null ? Configuration.getPlaylistsMaxContentNumber() : Configuration.getPlaylistsMaxNumber());
            limit.put ("offset", 0);
            // Four column sets: track mode adds third_party_id and third_party_type when a
            // namespace is set, and playlist mode adds item_type when one is set.
            columns = JSONBuilderUtil.createJSONArray(playlist != null ? hasIdNamespace ?
                            new String[] { "name", "third_party_id", "id", "kind", "third_party_type" } :
                            new String[] { "name", "id", "kind" } :
                            hasIdNamespace ? new String[] {"name", "item_count", "id", "item_type", "date_created" }  :
                                    new String[] {"name", "item_count", "id", "date_created" });

            // The filter is an equality test: track mode matches playlist_id to the playlist's id,
            // content-type mode matches item_type to the type's string form.
            if (includeFilter) {
                filter = new JSONObject();
                filter.put("op", "=");

                if (playlist != null) {
                    filter.put("name", "playlist_id");
                    filter.put("value", playlist.getId());
                } else {
                    filter.put("name", "item_type");
                    filter.put("value", contentType.toString());
                }

            }
        } catch (JSONException e) {
            // A failed put is only printed, and whatever limit, columns and filter were built so
            // far are still placed in the descriptor.
            e.printStackTrace();
        }

        descriptor.put ("limit", limit);
        descriptor.put ("columns", columns);

        if (filter != null)
            descriptor.put ("filter", filter);

        if (hasIdNamespace)
            descriptor.put("media_id_ns", Configuration.getIdNamespace());

        return descriptor;
    }

}
