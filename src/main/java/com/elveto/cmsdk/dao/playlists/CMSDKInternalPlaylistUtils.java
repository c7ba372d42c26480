/*
 * Package-level helpers that let other code set the protected fields of Playlist and PlaylistItem,
 * and read or clear a playlist's change flags. Items are built with an optional third-party id and
 * type. Item lists and ids are installed without leaving the playlist marked as edited.
 */
package com.elveto.cmsdk.dao.playlists;

import android.text.TextUtils;

import com.elveto.cmsdkCore.CMSDKTypes;

import java.util.ArrayList;

public class CMSDKInternalPlaylistUtils {

    public static PlaylistItem createInternalPlaylistItem(long id,
                                                          String name,
                                                          CMSDKTypes.ContentType contentType,
                                                          long thirdPartyId,
                                                          String thirdPartyTypeName) {
        PlaylistItem item = new PlaylistItem(id, name, contentType);

        // With an empty or null type name the third-party fields keep their defaults, so
        // thirdPartyId stays Long.MIN_VALUE and getId falls back to the item's own id.
        if(!TextUtils.isEmpty(thirdPartyTypeName)) {
            item.thirdPartyId = thirdPartyId;

            try {
                item.thirdPartyType = CMSDKTypes.ContentType.valueOf(thirdPartyTypeName);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
                item.thirdPartyType = CMSDKTypes.ContentType.track;
            }
        }

        return item;
    }

    public static void setInternalPlaylistItems(Playlist playlist, ArrayList<PlaylistItem> items) {
        playlist.setItems(items);
        // setItems always raises itemsChanged, so it is cleared here and the freshly set list is
        // not reported as an edit.
        playlist.itemsChanged = false;
    }

    public static void setPlaylistIdOnCreate(Playlist playlist, long id) {
        playlist.id = id;
    }

    public static boolean itemsChanged(Playlist playlist) {
        return playlist != null && playlist.itemsChanged;
    }

    public static boolean nameChanged(Playlist playlist) {
        return playlist != null && playlist.nameChanged;
    }

    public static void resetPlaylistFlags(Playlist playlist) {
        if(playlist == null) { return; }

        playlist.nameChanged = false;
        playlist.itemsChanged = false;
    }

}
