/*
 * Queues album browse and exposure events, plus extra sound-wave records for extension albums that
 * carry a response id, and uploads them in batches through CommonRequest. Browse records and their
 * sound-wave records are written to shared preferences after every addition, restored by init, and
 * uploaded once five are pending. Exposure records live only in memory and are sent once thirty
 * are pending. All state sits on one lazily created instance, and uploads do nothing until init
 * has supplied a Context.
 */
package com.ximalaya.ting.android.miyataopensdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.SoundWaveRecord;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览记录上报
 */
public class BrowseRecordManager {

    private static BrowseRecordManager instance;

    private BrowseRecordManager() {
    }

    public static BrowseRecordManager getInstance() {
        if (instance == null) {
            instance = new BrowseRecordManager();
        }
        return instance;
    }

    /**
     * Pending browse records; mirrored as JSON under "sp_data_browse_key" after every change, and
     * replaced wholesale by the list restored in init.
     */
    private List<Map<String, Object>> browseRecords = new ArrayList<>();

    /**
     * Sound-wave records for browsed extension albums, mirrored under "sp_extension_browse_key"
     * and uploaded and cleared together with browseRecords.
     */
    private List<SoundWaveRecord> soundWaveBrowseRecords = new ArrayList<>();

    /**
     * Pending exposure records, never persisted, so any that are not yet sent are lost when the
     * process ends.
     */
    private final List<Map<String, Object>> exposureRecords = new ArrayList<>();

    private final List<SoundWaveRecord> soundWaveExposureRecords = new ArrayList<>();

    private final Gson gson = new Gson();

    private Context context;

    /**
     * Must run before any upload can happen, because both flush methods return early while context
     * is null.
     */
    public void init(Context context) {
        this.context = context;

        String browseRecordsJson = SharedPreferencesUtil.getInstance(context).getString("sp_data_browse_key");
        if (!TextUtils.isEmpty(browseRecordsJson)) {
            // Assigning the restored list replaces the current one, so records added before init
            // are dropped when stored JSON exists.
            browseRecords = gson.fromJson(browseRecordsJson, new TypeToken<List<Map<String, Long>>>() {
            }.getType());
        }
        String soundBrowseRecordsJson = SharedPreferencesUtil.getInstance(context).getString("sp_extension_browse_key");
        if (!TextUtils.isEmpty(soundBrowseRecordsJson)) {
            soundWaveBrowseRecords = gson.fromJson(soundBrowseRecordsJson, new TypeToken<List<SoundWaveRecord>>() {
            }.getType());
        }
    }

    public void recordBrowse(String albumId, int businessType, Album album) {
        recordBrowseWithTrack(albumId, "", businessType, 0, album);
    }

    public void recordBrowseWithTrack(String albumId, String trackId, int businessType, long channelId, Album album) {
        Map<String, Object> browseRecord = new HashMap<>();
        if (TextUtils.isEmpty(albumId) || albumId.equals("0")) {
            return;
        }
        // albumId and a non-empty trackId must be numeric, otherwise Long.parseLong throws before
        // anything is queued.
        browseRecord.put("album_id", Long.parseLong(albumId));
        if (!TextUtils.isEmpty(trackId)) {
            browseRecord.put("track_id", Long.parseLong(trackId));
        }
        browseRecord.put("browsed_at", System.currentTimeMillis());
        if (businessType != 0) {
            browseRecord.put("business_type", businessType);
        }
        if (channelId != 0) {
            browseRecord.put("channel_id", channelId);
        }
        browseRecords.add(browseRecord);

        // The whole list is re-saved on each call, and flushBrowseRecords uploads this saved JSON
        // rather than re-serializing the list.
        SharedPreferencesUtil.getInstance(context).saveString("sp_data_browse_key", gson.toJson(browseRecords));

        // Only extension albums with a non-empty response id get a sound-wave record; browse
        // entries use dimension 2 and exposure entries use dimension 1.
        if (album != null && !TextUtils.isEmpty(album.responseId) && album.isExtension()) {
            SoundWaveRecord soundWaveRecord = new SoundWaveRecord();
            soundWaveRecord.album_id = album.getId();
            soundWaveRecord.response_id = album.responseId;
            soundWaveRecord.dimension = 2;
            soundWaveRecord.times = 1;
            soundWaveBrowseRecords.add(soundWaveRecord);

            SharedPreferencesUtil.getInstance(context).saveString("sp_extension_browse_key", gson.toJson(soundWaveBrowseRecords));
        }
        // Once five records are pending, each new record starts another upload until one succeeds;
        // after failures, the sixth, seventh and later calls each retry with the whole list.
        if (browseRecords.size() >= 5) {
            flushBrowseRecords();
        }
    }

    public void recordExposure(String albumId, String trackId, int exposureSecs, int position, Album album) {
        Map<String, Object> exposureMap = new HashMap<>();
        if (!TextUtils.isEmpty(albumId)) {
            exposureMap.put("album_id", albumId);
        }
        if (!TextUtils.isEmpty(trackId)) {
            exposureMap.put("track_id", trackId);
        }
        exposureMap.put("exposure_at", System.currentTimeMillis());
        // Zero seconds is still reported; only negative values leave the field out.
        if (exposureSecs >= 0) {
            exposureMap.put("exposure_secs", exposureSecs);
        }
        if (position != 0) {
            exposureMap.put("position", position);
        }
        exposureRecords.add(exposureMap);

        if (album != null && !TextUtils.isEmpty(album.responseId) && album.isExtension()) {
            SoundWaveRecord soundWaveRecord = new SoundWaveRecord();
            soundWaveRecord.album_id = album.getId();
            soundWaveRecord.response_id = album.responseId;
            soundWaveRecord.dimension = 1;
            soundWaveRecord.times = 1;
            soundWaveExposureRecords.add(soundWaveRecord);
        }

        // The payload is serialized to strings inside flushExposureRecords before these clears
        // run, so the upload is unaffected and the batch is dropped locally whatever the result.
        if (exposureRecords.size() >= 30) {
            flushExposureRecords();
            exposureRecords.clear();
            soundWaveExposureRecords.clear();
        }
    }

    private void flushBrowseRecords() {

        // Without a context, the records stay queued and are retried on the next trigger.
        if (context == null) {
            return;
        }

        String browseRecordsJson = SharedPreferencesUtil.getInstance(context).getString("sp_data_browse_key");

        Map<String, String> options = new HashMap<>();
        options.put("browse_records", browseRecordsJson);
        // The sound-wave field is sent only when at least one such record is pending.
        if (soundWaveBrowseRecords.size() > 0) {
            options.put("sound_wave_records", SharedPreferencesUtil.getInstance(context).getString("sp_extension_browse_key"));
        }

        CommonRequest.albumBrowseRecords(options, new IDataCallBack<PostResponse>() {
            @Override
            public void onSuccess(PostResponse postSuccessResult) {
                // On success, both lists and their persisted copies are emptied together.
                browseRecords.clear();
                SharedPreferencesUtil.getInstance(context).saveString("sp_data_browse_key", "");
                soundWaveBrowseRecords.clear();
                SharedPreferencesUtil.getInstance(context).saveString("sp_extension_browse_key", "");
            }

            @Override
            public void onError(int i, String s) {
                // A failed upload keeps the records for another try, unless more than ten are
                // pending by the time the error arrives, in which case everything is discarded.
                if (browseRecords.size() > 10) {
                    browseRecords.clear();
                    SharedPreferencesUtil.getInstance(context).saveString("sp_data_browse_key", "");

                    soundWaveBrowseRecords.clear();
                    SharedPreferencesUtil.getInstance(context).saveString("sp_extension_browse_key", "");
                }
            }
        });
    }

    private void flushExposureRecords() {

        if (context == null) {
            return;
        }

        Map<String, String> options = new HashMap<>();
        options.put("exposure_records", gson.toJson(exposureRecords));
        if (soundWaveExposureRecords.size() > 0) {
            options.put("sound_wave_records", gson.toJson(soundWaveExposureRecords));
        }

        CommonRequest.batchExposureRecord(options, new IDataCallBack<PostResponse>() {
            @Override
            public void onSuccess(PostResponse postSuccessResult) {
                // The caller has already cleared both lists, so these branches run only if more
                // than fifty new exposures have built up while the request was in flight.
                if (exposureRecords.size() > 50) {
                    exposureRecords.clear();
                    soundWaveExposureRecords.clear();
                }
            }

            @Override
            public void onError(int i, String s) {
                if (exposureRecords.size() > 50) {
                    exposureRecords.clear();
                    soundWaveExposureRecords.clear();
                }
            }
        });
    }
}
