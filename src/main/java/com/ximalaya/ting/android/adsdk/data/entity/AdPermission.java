/*
 * Holds one permission name with its description and moves it between processes as a Parcelable,
 * or to and from JSON under the same two key names. The Parcel constructor and writeToParcel must
 * keep the same field order: name first, then description.
 */
package com.ximalaya.ting.android.adsdk.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.adsdk.base.JsonModel;

import org.json.JSONObject;

public class AdPermission implements Parcelable, JsonModel {
  public String permissionName;
  public String permissionDesc;

  private String getPermissionName() {
    return permissionName;
  }

  private void setPermissionName(String permissionName) {
    this.permissionName = permissionName;
  }

  private String getPermissionDesc() {
    return permissionDesc;
  }

  private void setPermissionDesc(String permissionDesc) {
    this.permissionDesc = permissionDesc;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public AdPermission() {
  }

  /**
   * Reads in the order writeToParcel writes. Changing one side alone would swap the two strings.
   * readString gives back null when a null was written.
   */
  protected AdPermission(Parcel in) {
    this.permissionName = in.readString();
    this.permissionDesc = in.readString();
  }

  public static final Parcelable.Creator<AdPermission> CREATOR = new Parcelable.Creator<AdPermission>() {
    @Override
    public AdPermission createFromParcel(Parcel source) {
      return new AdPermission(source);
    }

    @Override
    public AdPermission[] newArray(int size) {
      return new AdPermission[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.permissionName);
    dest.writeString(this.permissionDesc);
  }

  @Override
  public JSONObject toJSON() throws Exception {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("permissionName", permissionName);
    jsonObject.put("permissionDesc", permissionDesc);
    return jsonObject;
  }

  @Override
  public void fromJSON(JSONObject jobj) throws Exception {
    // optString yields an empty string, not null, when a key is absent, so a missing field reads
    // back as empty.
    permissionName = jobj.optString("permissionName");
    permissionDesc = jobj.optString("permissionDesc");
  }
}
