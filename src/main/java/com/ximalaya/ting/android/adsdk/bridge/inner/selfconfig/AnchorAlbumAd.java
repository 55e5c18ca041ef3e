package com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig;

/**
 * What the host needs to open an anchor/album promotion natively: the ad's position name and the
 * promoted track.
 */
public class AnchorAlbumAd {
    private final String positionName;
    private final long promoteTrackId;

    public AnchorAlbumAd(String positionName, long promoteTrackId) {
        this.positionName = positionName;
        this.promoteTrackId = promoteTrackId;
    }

    public String getPositionName() {
        return positionName;
    }

    public long getPromoteTrackId() {
        return promoteTrackId;
    }
}
