package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * One element of the batch_audio_album answer: the albums found for one entry of adParams, in the
 * order of the request.
 */
public class AudioAlbumResp {

    private List<Album> albums;

    public List<Album> getAlbums() {
        return albums;
    }
}
