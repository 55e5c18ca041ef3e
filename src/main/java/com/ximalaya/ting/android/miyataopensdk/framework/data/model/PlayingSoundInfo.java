/*
 * Carries the details of one track being played, with optional album data, and converts between it
 * and the SDK's Track model. trackToSoundInfo reads a Track's getters into a new instance.
 * trackInfo2Track builds a new Track and SubordinatedAlbum from the fields, and the instance
 * method passes itself to that static method. getValidCover and getAlbumValidCover return the
 * first non-empty cover URL in a fixed order, or an empty string if none is set. The two
 * conversions are not exact inverses: some fields are read from a Track but not written back to
 * one.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class PlayingSoundInfo extends XimalayaResponse {
	public static final int PAY_ALBUM_FREE = 0;
	public static final int PAY_ALBUM_PART = 1;
	public static final int PAY_ALBUM_WHOLE = 2;
	public static final int PAY_ALBUM_MEMBER = 4;
	public static final int PAY_ALBUM_MEMBER_PART = 5;
	public static final int PAY_ALBUM_MEMBER_WHOLE = 6;

	public static final int TRACK_NO_PERMISSION = 8;
	public static final int TRACK_HAS_UN_VALID = 9;
	public static final int MAIN_SITE_OFF_THE_SHELF = 15;

	public long trackId;
	public String title;
	public String coverUrl;
	public String coverUrlSmall;
	public String coverUrlMiddle;
	public String coverUrlLarge;
	public boolean isPaid;
	public boolean isTrailer;
	public boolean isAuthorized;
	public boolean isFree;
	public long playCount;
	public long sampleDuration;
	public long updatedAt;
	public boolean isSample;
	public boolean albumHasSubscribed;
	public String price;// 价格
	public String discountedPrice;// 折扣价
	public String intro;// 描述
	public long duration;
	/**
	 * Defaults to -1 until trackToSoundInfo copies the Track's category; trackInfo2Track passes it
	 * on as is.
	 */
	public int categoryId = -1;
	public boolean canPlay;
	public boolean vipFreeListen;
	public boolean vipUniqueListen;
	public int copyRightStatus = 0;

	public boolean vipFirstListen;

	/**
	 * 以下属性可能为空
	 */
	public long albumId;
	public String albumTitle;
	public String albumCoverSmall;
	public String albumCoverMiddle;
	public String albumCoverLarge;
	public long albumPlayCount;
	public int totalTrackCount;
	public String albumIntro;
	public String albumVipPrice; //vip 价格

	/**
	 * Private and set in this class only by trackToSoundInfo, with no getter, so outside code sees
	 * it only through the Track built by trackInfo2Track.
	 */
	private int priceTypeEnum;

	/**
	 * Returns null for a null track; otherwise builds a new instance. Album fields are filled only
	 * when the track has an album; without one, albumId stays 0 and the album strings stay null.
	 */
	public static PlayingSoundInfo trackToSoundInfo(Track track) {
		if (track == null) {
			return null;
		}
		PlayingSoundInfo playingSoundInfo = new PlayingSoundInfo();
		playingSoundInfo.trackId = track.getDataId();
		playingSoundInfo.title = track.getTrackTitle();
		playingSoundInfo.coverUrl = track.getValidCover();
        playingSoundInfo.coverUrlSmall = track.getCoverUrlSmall();
        playingSoundInfo.coverUrlMiddle = track.getCoverUrlMiddle();
        playingSoundInfo.coverUrlLarge = track.getCoverUrlLarge();
		playingSoundInfo.isFree = track.isFree();
		playingSoundInfo.isPaid = track.isPaid();
		playingSoundInfo.isTrailer = track.isTrailer();
		playingSoundInfo.isAuthorized = track.isAuthorized();
        playingSoundInfo.isSample = track.isHasSample();
        playingSoundInfo.sampleDuration = track.getSampleDuration();
        playingSoundInfo.playCount = track.getPlayCount();
        playingSoundInfo.updatedAt = track.getUpdatedAt();
        playingSoundInfo.canPlay = track.canPlayTrack();
        playingSoundInfo.vipFirstListen = track.isVipFirstListen();
        // Prices are stored as text; trackInfo2Track parses price back with Double.parseDouble,
        // but it does not carry discountedPrice back.
        playingSoundInfo.price = String.valueOf(track.getPrice());
        playingSoundInfo.discountedPrice = String.valueOf(track.getDiscountedPrice());
        playingSoundInfo.intro = track.getTrackIntro();
        // Subscription state is not read from the track; it always starts false here.
        playingSoundInfo.albumHasSubscribed = false;
        playingSoundInfo.duration = track.getDuration();
        playingSoundInfo.categoryId = track.getCategoryId();
        playingSoundInfo.priceTypeEnum = track.getPriceTypeEnum();
        playingSoundInfo.vipFreeListen = track.getVipFreeListen();
        playingSoundInfo.vipUniqueListen = track.getVipUniqueListen();
        if (track.getAlbum() != null) {
            playingSoundInfo.albumId = track.getAlbum().getAlbumId();
            playingSoundInfo.albumTitle = track.getAlbum().getAlbumTitle();
            playingSoundInfo.albumCoverSmall = track.getAlbum().getCoverUrlSmall();
            playingSoundInfo.albumCoverMiddle = track.getAlbum().getCoverUrlMiddle();
            playingSoundInfo.albumCoverLarge = track.getAlbum().getCoverUrlLarge();
            // Album play count and track count are not copied from the Track; they are set to 0
            // whenever an album is present.
            playingSoundInfo.albumPlayCount = 0;
            playingSoundInfo.totalTrackCount = 0;
        }
		return playingSoundInfo;
	}

	public Track trackInfo2Track(){
		return trackInfo2Track(this);
	}

	public static Track trackInfo2Track(PlayingSoundInfo playingSoundInfo) {
		if (playingSoundInfo == null) {
			return null;
		}
		Track track = new Track();
		track.setKind("track");
		track.setDataId(playingSoundInfo.trackId);
		SubordinatedAlbum album = new SubordinatedAlbum();
		album.setAlbumId(playingSoundInfo.albumId);
		album.setAlbumTitle(playingSoundInfo.albumTitle);
		album.setCoverUrlLarge(playingSoundInfo.albumCoverLarge);
		album.setCoverUrlMiddle(playingSoundInfo.albumCoverMiddle);
		album.setCoverUrlSmall(playingSoundInfo.albumCoverSmall);
		track.setAlbum(album);

		track.setCoverUrlSmall(playingSoundInfo.coverUrlSmall);
		track.setCoverUrlMiddle(playingSoundInfo.coverUrlMiddle);
		track.setCoverUrlLarge(playingSoundInfo.coverUrlLarge);
		track.setTrackTitle(playingSoundInfo.title);
		track.setPaid(playingSoundInfo.isPaid);
		track.setTrackIntro(playingSoundInfo.intro);
		// This narrowing cast and the ones below keep only the low 32 bits, so a long above
		// Integer.MAX_VALUE wraps; for example, 2147483648 becomes -2147483648.
		track.setDuration((int)playingSoundInfo.duration);
		track.setPriceTypeEnum(playingSoundInfo.priceTypeEnum);
		// A null or empty price leaves the Track's price unset. Non-numeric text makes parseDouble
		// throw NumberFormatException, while text such as "9.9" parses back to 9.9.
		if (!TextUtils.isEmpty(playingSoundInfo.price)) {
			track.setPrice(Double.parseDouble(playingSoundInfo.price));
		}

		track.setPlayCount((int) playingSoundInfo.playCount);

		track.setSampleDuration((int) playingSoundInfo.sampleDuration);

		track.setHasSample(playingSoundInfo.isSample);
		track.setVipFirstListen(playingSoundInfo.vipFirstListen);
		track.setFree(playingSoundInfo.isFree);
		track.setAuthorized(playingSoundInfo.isAuthorized);
		track.setCategoryId(playingSoundInfo.categoryId);
		track.setVipFreeListen(playingSoundInfo.vipFreeListen);
		track.setVipUniqueListen(playingSoundInfo.vipUniqueListen);

		return track;
	}

	/**
	 * Prefers the track's own covers, from large to middle, then coverUrl, then small; only after
	 * those does it try the album covers, from small to large. For example, with coverUrlLarge
	 * empty and coverUrlMiddle set, coverUrlMiddle is returned. Returns "" rather than null when
	 * every field is empty.
	 */
	public String getValidCover() {
		if (!TextUtils.isEmpty(coverUrlLarge)) {
			return coverUrlLarge;
		} else if (!TextUtils.isEmpty(coverUrlMiddle)) {
			return coverUrlMiddle;
		} else if (!TextUtils.isEmpty(coverUrl)) {
			return coverUrl;
		} else if (!TextUtils.isEmpty(coverUrlSmall)) {
			return coverUrlSmall;
		} else if (!TextUtils.isEmpty(albumCoverSmall)) {
			return albumCoverSmall;
		} else if (!TextUtils.isEmpty(albumCoverMiddle)) {
			return albumCoverMiddle;
		} else if (!TextUtils.isEmpty(albumCoverLarge)) {
			return albumCoverLarge;
		}
		return "";
	}

	/**
	 * Checks album covers only, smallest first, and returns "" when none is set.
	 */
	public String getAlbumValidCover() {
		if (!TextUtils.isEmpty(albumCoverSmall)) {
			return albumCoverSmall;
		}else if (!TextUtils.isEmpty(albumCoverMiddle)) {
			return albumCoverMiddle;
		} else if (!TextUtils.isEmpty(albumCoverLarge)) {
			return albumCoverLarge;
		}
		return "";
	}
}
