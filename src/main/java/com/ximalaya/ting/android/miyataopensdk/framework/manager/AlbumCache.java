/*
 * Keeps the related-album list for the most recent album in one process-wide instance. loadAlbums
 * answers from memory when the album id matches the cached id and the cache is not empty.
 * Otherwise it asks XimalayaApi for related albums, replaces the cache with any non-empty reply,
 * and falls back to the cache on error. getCachedAlbums cuts the stored list down to the caller's
 * size.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumCache {
    private long cachedAlbumId = 0;
    private List<Album> cachedAlbums = new ArrayList<>(3);

    private AlbumCache() {

    }

    public static AlbumCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AlbumCache INSTANCE = new AlbumCache();
    }

    public void loadAlbums(final int size, final long albumId,
                           final IDataCallBack<List<Album>> callback) {
        // A hit needs the same id and at least one stored album, so a first request for id 0 still
        // goes to the network even though cachedAlbumId starts at 0.
        if (albumId == cachedAlbumId && cachedAlbums != null && cachedAlbums.size() > 0) {
            callback.onSuccess(getCachedAlbums(size));
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The page size sent is always 3, whatever size the caller asks for, so asking for 5 still
        // yields at most three albums.
        params.put("page_size", "3");
        params.put("album_id", albumId + "");

        XimalayaApi.getRelativeAlbums(params, new IDataCallBack<ResponseData<List<Album>>>() {
            @Override
            public void onSuccess(ResponseData<List<Album>> object) {
                handleAlbums(object);
            }

            public void handleAlbums(ResponseData<List<Album>> object) {
                if (object != null && object.getData() != null && object.getData().size() != 0) {

                    cachedAlbumId = albumId;
                    cachedAlbums.clear();
                    cachedAlbums.addAll(object.getData());

                    callback.onSuccess(getCachedAlbums(size));
                } else {
                    // An empty or missing reply gives the caller an empty list and leaves the
                    // earlier cache untouched.
                    callback.onSuccess(new ArrayList<>());
                }
            }

            @Override
            public void onError(int i, String s) {
                // The cache is used on error only if it still belongs to this album id; otherwise
                // the error code and message go straight to the caller.
                if (albumId == cachedAlbumId && cachedAlbums != null && cachedAlbums.size() > 0) {
                    callback.onSuccess(getCachedAlbums(size));
                } else {
                    callback.onError(i, s);
                }
            }
        });
    }

    private List<Album> getCachedAlbums(int size) {
        if (cachedAlbums == null || cachedAlbums.size() == 0) {
            return null;
        }

        // Returns the cached list itself or a subList view of it, not a copy. With three albums
        // cached, size 2 gives the first two and size 5 gives all three.
        if (cachedAlbums.size() <= size) {
            return cachedAlbums;
        }

        return cachedAlbums.subList(0, size);
    }

    public long getCachedAlbumId() {
        return cachedAlbumId;
    }
}
