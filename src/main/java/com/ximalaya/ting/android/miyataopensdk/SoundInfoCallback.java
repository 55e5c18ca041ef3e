/*
 * Receives asynchronously loaded sound info, stores it on owner, and retries the audition-over
 * dialog with the forced flag. Both fields must be set before a result arrives, and an error
 * clears the stored info.
 */
package com.ximalaya.ting.android.miyataopensdk;

import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DataCallback;

class SoundInfoCallback implements DataCallback<PlayingSoundInfo> {
	boolean forced;
	PlaybackTracker owner;

	@Override
	public void onSuccess(PlayingSoundInfo info) {
		this.onInfoLoaded(info);
	}

	public void onInfoLoaded(PlayingSoundInfo info) {
		this.owner.currentSoundInfo = info;
		this.owner.showAuditionOverDialog(this.forced);
	}

	@Override
	public void onError(int code, String message) {
		this.owner.currentSoundInfo = null;
	}
}
