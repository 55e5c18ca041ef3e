/*
 * Turns a layout id plus an inflated root view into the matching binding object for 61 layouts,
 * and turns tag strings and numeric ids back into layout ids and names. A call to getDataBinder
 * first maps the layout id to a dense local number from 1 to 61 through INTERNAL_LAYOUT_ID_LOOKUP.
 * It then switches on that number, checks the root view's tag against the one string expected for
 * that layout, and constructs the matching *BindingImpl. getLayoutId goes the other way, from a
 * tag string to a layout id, through InnerLayoutIdLookup, and convertBrIdToString reads names from
 * InnerBrLookup. All tables are static and filled once by static initializers, so the methods
 * share no per-instance state and need no call order; unknown ids give null or 0 rather than an
 * error.
 */
package com.zc.bugsmis;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.databinding.ActivityAlbumlistBindingImpl;
import com.zc.bugsmis.databinding.ActivityBannerBindingImpl;
import com.zc.bugsmis.databinding.ActivityCategorytaglistBindingImpl;
import com.zc.bugsmis.databinding.ActivityCmgameBindingImpl;
import com.zc.bugsmis.databinding.ActivityColumnBindingImpl;
import com.zc.bugsmis.databinding.ActivityColumndetailBindingImpl;
import com.zc.bugsmis.databinding.ActivityDaysignBindingImpl;
import com.zc.bugsmis.databinding.ActivityDescriptionBindingImpl;
import com.zc.bugsmis.databinding.ActivityEatingBindingImpl;
import com.zc.bugsmis.databinding.ActivityFeedbackBindingImpl;
import com.zc.bugsmis.databinding.ActivityFillinviterBindingImpl;
import com.zc.bugsmis.databinding.ActivityHomeBindingImpl;
import com.zc.bugsmis.databinding.ActivityInviteBindingImpl;
import com.zc.bugsmis.databinding.ActivityLiveBindingImpl;
import com.zc.bugsmis.databinding.ActivityLuckypanBindingImpl;
import com.zc.bugsmis.databinding.ActivityMoneyBindingImpl;
import com.zc.bugsmis.databinding.ActivityNoticeinfoBindingImpl;
import com.zc.bugsmis.databinding.ActivityNotifiesBindingImpl;
import com.zc.bugsmis.databinding.ActivityProgramBindingImpl;
import com.zc.bugsmis.databinding.ActivityProvisionBindingImpl;
import com.zc.bugsmis.databinding.ActivityRankalbumlistBindingImpl;
import com.zc.bugsmis.databinding.ActivityRanklistBindingImpl;
import com.zc.bugsmis.databinding.ActivitySettingsBindingImpl;
import com.zc.bugsmis.databinding.ActivitySleepBindingImpl;
import com.zc.bugsmis.databinding.ActivitySplashBindingImpl;
import com.zc.bugsmis.databinding.ActivityTracksBindingImpl;
import com.zc.bugsmis.databinding.ActivityUserLuckyRecordBindingImpl;
import com.zc.bugsmis.databinding.ActivityWalletBindingImpl;
import com.zc.bugsmis.databinding.ActivityWxloginBindingImpl;
import com.zc.bugsmis.databinding.FragmentDiscoveryBindingImpl;
import com.zc.bugsmis.databinding.FragmentFriendsBindingImpl;
import com.zc.bugsmis.databinding.FragmentHomeBindingImpl;
import com.zc.bugsmis.databinding.FragmentHomeWelBindingImpl;
import com.zc.bugsmis.databinding.FragmentMineBindingImpl;
import com.zc.bugsmis.databinding.FragmentRanklistBindingImpl;
import com.zc.bugsmis.databinding.FragmentWalletlistBindingImpl;
import com.zc.bugsmis.databinding.FragmentWelfareBindingImpl;
import com.zc.bugsmis.databinding.Item45hSingleTextBindingImpl;
import com.zc.bugsmis.databinding.ItemAlbumBindingImpl;
import com.zc.bugsmis.databinding.ItemCategoryBindingImpl;
import com.zc.bugsmis.databinding.ItemCategorySelectBindingImpl;
import com.zc.bugsmis.databinding.ItemColumnBindingImpl;
import com.zc.bugsmis.databinding.ItemDiscoveryBindingImpl;
import com.zc.bugsmis.databinding.ItemFriendBindingImpl;
import com.zc.bugsmis.databinding.ItemLiveBindingImpl;
import com.zc.bugsmis.databinding.ItemLuckyHisBindingImpl;
import com.zc.bugsmis.databinding.ItemMoneyOutBindingImpl;
import com.zc.bugsmis.databinding.ItemNoticeListBindingImpl;
import com.zc.bugsmis.databinding.ItemProgramBindingImpl;
import com.zc.bugsmis.databinding.ItemRankAlbumBindingImpl;
import com.zc.bugsmis.databinding.ItemRankBindingImpl;
import com.zc.bugsmis.databinding.ItemSigncalenderBindingImpl;
import com.zc.bugsmis.databinding.ItemTagsBindingImpl;
import com.zc.bugsmis.databinding.ItemTrackContentBindingImpl;
import com.zc.bugsmis.databinding.ItemWelfareDayBindingImpl;
import com.zc.bugsmis.databinding.ItemWelfareHotBindingImpl;
import com.zc.bugsmis.databinding.ItemWelfareReadBindingImpl;
import com.zc.bugsmis.databinding.LayoutDialogProvisonBindingImpl;
import com.zc.bugsmis.databinding.LayoutFeedbackCategoryBindingImpl;
import com.zc.bugsmis.databinding.LayoutPlayerBindingImpl;
import com.zc.bugsmis.databinding.LayoutXmlyAdBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances declare no fields, and every method reads only the static tables or builds new
 * objects, so separate instances behave the same and none keeps anything between calls. The three
 * tables must stay in step: each layout needs a local number with an entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the switch of getDataBinder, and a tag entry in
 * InnerLayoutIdLookup whose string equals the literal in that case.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 upward with no gaps, and 0 is never used. That matters because
   * INTERNAL_LAYOUT_ID_LOOKUP answers 0 for a layout id it does not hold, and getDataBinder reads
   * 0 as "not one of these layouts". Each constant names exactly one case of the switch in
   * getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYALBUMLIST = 1;

  private static final int LAYOUT_ACTIVITYBANNER = 2;

  private static final int LAYOUT_ACTIVITYCATEGORYTAGLIST = 3;

  private static final int LAYOUT_ACTIVITYCMGAME = 4;

  private static final int LAYOUT_ACTIVITYCOLUMN = 5;

  private static final int LAYOUT_ACTIVITYCOLUMNDETAIL = 6;

  private static final int LAYOUT_ACTIVITYDAYSIGN = 7;

  private static final int LAYOUT_ACTIVITYDESCRIPTION = 8;

  private static final int LAYOUT_ACTIVITYEATING = 9;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 10;

  private static final int LAYOUT_ACTIVITYFILLINVITER = 11;

  private static final int LAYOUT_ACTIVITYHOME = 12;

  private static final int LAYOUT_ACTIVITYINVITE = 13;

  private static final int LAYOUT_ACTIVITYLIVE = 14;

  private static final int LAYOUT_ACTIVITYLUCKYPAN = 15;

  private static final int LAYOUT_ACTIVITYMONEY = 16;

  private static final int LAYOUT_ACTIVITYNOTICEINFO = 17;

  private static final int LAYOUT_ACTIVITYNOTIFIES = 18;

  private static final int LAYOUT_ACTIVITYPROGRAM = 19;

  private static final int LAYOUT_ACTIVITYPROVISION = 20;

  private static final int LAYOUT_ACTIVITYRANKALBUMLIST = 21;

  private static final int LAYOUT_ACTIVITYRANKLIST = 22;

  private static final int LAYOUT_ACTIVITYSETTINGS = 23;

  private static final int LAYOUT_ACTIVITYSLEEP = 24;

  private static final int LAYOUT_ACTIVITYSPLASH = 25;

  private static final int LAYOUT_ACTIVITYTRACKS = 26;

  private static final int LAYOUT_ACTIVITYUSERLUCKYRECORD = 27;

  private static final int LAYOUT_ACTIVITYWALLET = 28;

  private static final int LAYOUT_ACTIVITYWXLOGIN = 29;

  private static final int LAYOUT_FRAGMENTDISCOVERY = 30;

  private static final int LAYOUT_FRAGMENTFRIENDS = 31;

  private static final int LAYOUT_FRAGMENTHOME = 32;

  private static final int LAYOUT_FRAGMENTHOMEWEL = 33;

  private static final int LAYOUT_FRAGMENTMINE = 34;

  private static final int LAYOUT_FRAGMENTRANKLIST = 35;

  private static final int LAYOUT_FRAGMENTWALLETLIST = 36;

  private static final int LAYOUT_FRAGMENTWELFARE = 37;

  private static final int LAYOUT_ITEM45HSINGLETEXT = 38;

  private static final int LAYOUT_ITEMALBUM = 39;

  private static final int LAYOUT_ITEMCATEGORY = 40;

  private static final int LAYOUT_ITEMCATEGORYSELECT = 41;

  private static final int LAYOUT_ITEMCOLUMN = 42;

  private static final int LAYOUT_ITEMDISCOVERY = 43;

  private static final int LAYOUT_ITEMFRIEND = 44;

  private static final int LAYOUT_ITEMLIVE = 45;

  private static final int LAYOUT_ITEMLUCKYHIS = 46;

  private static final int LAYOUT_ITEMMONEYOUT = 47;

  private static final int LAYOUT_ITEMNOTICELIST = 48;

  private static final int LAYOUT_ITEMPROGRAM = 49;

  private static final int LAYOUT_ITEMRANK = 50;

  private static final int LAYOUT_ITEMRANKALBUM = 51;

  private static final int LAYOUT_ITEMSIGNCALENDER = 52;

  private static final int LAYOUT_ITEMTAGS = 53;

  private static final int LAYOUT_ITEMTRACKCONTENT = 54;

  private static final int LAYOUT_ITEMWELFAREDAY = 55;

  private static final int LAYOUT_ITEMWELFAREHOT = 56;

  private static final int LAYOUT_ITEMWELFAREREAD = 57;

  private static final int LAYOUT_LAYOUTDIALOGPROVISON = 58;

  private static final int LAYOUT_LAYOUTFEEDBACKCATEGORY = 59;

  private static final int LAYOUT_LAYOUTPLAYER = 60;

  /**
   * 61 is the highest local number and equals the count of layouts. The capacity hints of both
   * lookup tables are set to this count, so a layout added later takes 62, and those hints can be
   * raised with it.
   */
  private static final int LAYOUT_LAYOUTXMLYAD = 61;

  /**
   * Keyed by the R.layout constant and valued by the local number above. A SparseIntArray keeps
   * its int keys sorted and finds them by binary search without boxing. The capacity of 61 holds
   * every entry put in the block below without having to grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(61);

  static {
    // Filled once during class initialization, so the table is complete before any getDataBinder
    // call can read it. Each R.layout constant must be put only once: a second put of the same key
    // would replace its local number, and the earlier case in the switch could then never be
    // reached through this table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_albumlist, LAYOUT_ACTIVITYALBUMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_banner, LAYOUT_ACTIVITYBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_categorytaglist, LAYOUT_ACTIVITYCATEGORYTAGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cmgame, LAYOUT_ACTIVITYCMGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_column, LAYOUT_ACTIVITYCOLUMN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_columndetail, LAYOUT_ACTIVITYCOLUMNDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_daysign, LAYOUT_ACTIVITYDAYSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_description, LAYOUT_ACTIVITYDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eating, LAYOUT_ACTIVITYEATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fillinviter, LAYOUT_ACTIVITYFILLINVITER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invite, LAYOUT_ACTIVITYINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live, LAYOUT_ACTIVITYLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_luckypan, LAYOUT_ACTIVITYLUCKYPAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_money, LAYOUT_ACTIVITYMONEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_noticeinfo, LAYOUT_ACTIVITYNOTICEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notifies, LAYOUT_ACTIVITYNOTIFIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_program, LAYOUT_ACTIVITYPROGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_provision, LAYOUT_ACTIVITYPROVISION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rankalbumlist, LAYOUT_ACTIVITYRANKALBUMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ranklist, LAYOUT_ACTIVITYRANKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sleep, LAYOUT_ACTIVITYSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tracks, LAYOUT_ACTIVITYTRACKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_lucky_record, LAYOUT_ACTIVITYUSERLUCKYRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wallet, LAYOUT_ACTIVITYWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wxlogin, LAYOUT_ACTIVITYWXLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_discovery, LAYOUT_FRAGMENTDISCOVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_friends, LAYOUT_FRAGMENTFRIENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_wel, LAYOUT_FRAGMENTHOMEWEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ranklist, LAYOUT_FRAGMENTRANKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_walletlist, LAYOUT_FRAGMENTWALLETLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_welfare, LAYOUT_FRAGMENTWELFARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_45h_single_text, LAYOUT_ITEM45HSINGLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_album, LAYOUT_ITEMALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category, LAYOUT_ITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category_select, LAYOUT_ITEMCATEGORYSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_column, LAYOUT_ITEMCOLUMN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_discovery, LAYOUT_ITEMDISCOVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_friend, LAYOUT_ITEMFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live, LAYOUT_ITEMLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lucky_his, LAYOUT_ITEMLUCKYHIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_money_out, LAYOUT_ITEMMONEYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notice_list, LAYOUT_ITEMNOTICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_program, LAYOUT_ITEMPROGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rank, LAYOUT_ITEMRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rank_album, LAYOUT_ITEMRANKALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_signcalender, LAYOUT_ITEMSIGNCALENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tags, LAYOUT_ITEMTAGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_track_content, LAYOUT_ITEMTRACKCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_welfare_day, LAYOUT_ITEMWELFAREDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_welfare_hot, LAYOUT_ITEMWELFAREHOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_welfare_read, LAYOUT_ITEMWELFAREREAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_dialog_provison, LAYOUT_LAYOUTDIALOGPROVISON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_feedback_category, LAYOUT_LAYOUTFEEDBACKCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_player, LAYOUT_LAYOUTPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_xmly_ad, LAYOUT_LAYOUTXMLYAD);
  }

  /**
   * Builds the binding for a layout with a single root view. The layout id becomes a local number,
   * the root view's tag must be non-null, and in the matching case the tag must equal
   * "layout/<name>_0" for that same layout; only then is the *BindingImpl built from the component
   * and the view. An id outside the table returns null, a known id with a null tag throws
   * RuntimeException, and a known id with any other tag throws IllegalArgumentException quoting
   * the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so an unknown layout id yields 0 here
    // instead of an exception, and that 0 drives the null return below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only layout ids from the table get past this test. For any other id the view is never
    // touched, not even its tag, and control goes straight to the final return of null.
    if(localizedLayoutId > 0) {
      // Read once before the switch and shared by every case, so each case compares the same
      // object. The comparison is done with equals on a String literal, so a tag that is not a
      // String simply fails to match and leads to the IllegalArgumentException instead of a
      // ClassCastException.
      final Object tag = view.getTag();
      // A null tag fails here, before the switch, so no case has to deal with null and the message
      // is the same for every layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: compare the tag, construct the binding on a match,
      // otherwise throw. No case breaks or falls through. Because localizedLayoutId is always
      // between 1 and 61 at this point and each of those numbers has a case, control never leaves
      // the switch normally.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYALBUMLIST: {
          // The literal sits on the left of equals, so the call is always made on a non-null
          // String and the view's tag is only the argument being compared.
          if ("layout/activity_albumlist_0".equals(tag)) {
            return new ActivityAlbumlistBindingImpl(component, view);
          }
          // The message names the layout this case expected and quotes the tag actually found. A
          // view inflated from one layout but passed in with another layout's id therefore shows
          // both names, which points straight at the mismatch.
          throw new IllegalArgumentException("The tag for activity_albumlist is invalid. Received: " + tag);
        }
        // Same check as the case above, but for this layout's own tag literal. A tag that belongs
        // to any other layout, even a valid one, lands on the throw below and never on another
        // case's constructor.
        case  LAYOUT_ACTIVITYBANNER: {
          if ("layout/activity_banner_0".equals(tag)) {
            return new ActivityBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCATEGORYTAGLIST: {
          if ("layout/activity_categorytaglist_0".equals(tag)) {
            return new ActivityCategorytaglistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_categorytaglist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMGAME: {
          if ("layout/activity_cmgame_0".equals(tag)) {
            return new ActivityCmgameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cmgame is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLUMN: {
          if ("layout/activity_column_0".equals(tag)) {
            return new ActivityColumnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_column is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLUMNDETAIL: {
          if ("layout/activity_columndetail_0".equals(tag)) {
            return new ActivityColumndetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_columndetail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDAYSIGN: {
          if ("layout/activity_daysign_0".equals(tag)) {
            return new ActivityDaysignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_daysign is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDESCRIPTION: {
          if ("layout/activity_description_0".equals(tag)) {
            return new ActivityDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_description is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEATING: {
          if ("layout/activity_eating_0".equals(tag)) {
            return new ActivityEatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_eating is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILLINVITER: {
          if ("layout/activity_fillinviter_0".equals(tag)) {
            return new ActivityFillinviterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fillinviter is invalid. Received: " + tag);
        }
        // Worked example: a call with R.layout.activity_home gets local number 12 from the lookup
        // and lands here. A view tagged "layout/activity_home_0" yields a new
        // ActivityHomeBindingImpl, while a view tagged "layout/fragment_home_0" throws an
        // IllegalArgumentException naming activity_home and quoting that tag.
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINVITE: {
          if ("layout/activity_invite_0".equals(tag)) {
            return new ActivityInviteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVE: {
          if ("layout/activity_live_0".equals(tag)) {
            return new ActivityLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLUCKYPAN: {
          if ("layout/activity_luckypan_0".equals(tag)) {
            return new ActivityLuckypanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_luckypan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMONEY: {
          if ("layout/activity_money_0".equals(tag)) {
            return new ActivityMoneyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_money is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTICEINFO: {
          if ("layout/activity_noticeinfo_0".equals(tag)) {
            return new ActivityNoticeinfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_noticeinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTIFIES: {
          if ("layout/activity_notifies_0".equals(tag)) {
            return new ActivityNotifiesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notifies is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROGRAM: {
          if ("layout/activity_program_0".equals(tag)) {
            return new ActivityProgramBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_program is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROVISION: {
          if ("layout/activity_provision_0".equals(tag)) {
            return new ActivityProvisionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_provision is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRANKALBUMLIST: {
          if ("layout/activity_rankalbumlist_0".equals(tag)) {
            return new ActivityRankalbumlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rankalbumlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRANKLIST: {
          if ("layout/activity_ranklist_0".equals(tag)) {
            return new ActivityRanklistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ranklist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSLEEP: {
          if ("layout/activity_sleep_0".equals(tag)) {
            return new ActivitySleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRACKS: {
          if ("layout/activity_tracks_0".equals(tag)) {
            return new ActivityTracksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tracks is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERLUCKYRECORD: {
          if ("layout/activity_user_lucky_record_0".equals(tag)) {
            return new ActivityUserLuckyRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_lucky_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWALLET: {
          if ("layout/activity_wallet_0".equals(tag)) {
            return new ActivityWalletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wallet is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWXLOGIN: {
          if ("layout/activity_wxlogin_0".equals(tag)) {
            return new ActivityWxloginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wxlogin is invalid. Received: " + tag);
        }
        // The constants, and the cases in this switch, are grouped as activity, fragment, item and
        // then layout names, each group in alphabetical order. The order has no effect on which
        // case runs, since each local number matches only one case.
        case  LAYOUT_FRAGMENTDISCOVERY: {
          if ("layout/fragment_discovery_0".equals(tag)) {
            return new FragmentDiscoveryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_discovery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFRIENDS: {
          if ("layout/fragment_friends_0".equals(tag)) {
            return new FragmentFriendsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_friends is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEWEL: {
          if ("layout/fragment_home_wel_0".equals(tag)) {
            return new FragmentHomeWelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_wel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRANKLIST: {
          if ("layout/fragment_ranklist_0".equals(tag)) {
            return new FragmentRanklistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ranklist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWALLETLIST: {
          if ("layout/fragment_walletlist_0".equals(tag)) {
            return new FragmentWalletlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_walletlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWELFARE: {
          if ("layout/fragment_welfare_0".equals(tag)) {
            return new FragmentWelfareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welfare is invalid. Received: " + tag);
        }
        // The tag literal keeps the layout name exactly as written, digits and underscores
        // included, so "layout/item_45h_single_text_0" must match in full. The binding class name
        // spells the same words in a different letter case.
        case  LAYOUT_ITEM45HSINGLETEXT: {
          if ("layout/item_45h_single_text_0".equals(tag)) {
            return new Item45hSingleTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_45h_single_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALBUM: {
          if ("layout/item_album_0".equals(tag)) {
            return new ItemAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORY: {
          if ("layout/item_category_0".equals(tag)) {
            return new ItemCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORYSELECT: {
          if ("layout/item_category_select_0".equals(tag)) {
            return new ItemCategorySelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLUMN: {
          if ("layout/item_column_0".equals(tag)) {
            return new ItemColumnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_column is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDISCOVERY: {
          if ("layout/item_discovery_0".equals(tag)) {
            return new ItemDiscoveryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_discovery is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRIEND: {
          if ("layout/item_friend_0".equals(tag)) {
            return new ItemFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIVE: {
          if ("layout/item_live_0".equals(tag)) {
            return new ItemLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLUCKYHIS: {
          if ("layout/item_lucky_his_0".equals(tag)) {
            return new ItemLuckyHisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lucky_his is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMONEYOUT: {
          if ("layout/item_money_out_0".equals(tag)) {
            return new ItemMoneyOutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_money_out is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTICELIST: {
          if ("layout/item_notice_list_0".equals(tag)) {
            return new ItemNoticeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPROGRAM: {
          if ("layout/item_program_0".equals(tag)) {
            return new ItemProgramBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_program is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRANK: {
          if ("layout/item_rank_0".equals(tag)) {
            return new ItemRankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRANKALBUM: {
          if ("layout/item_rank_album_0".equals(tag)) {
            return new ItemRankAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rank_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSIGNCALENDER: {
          if ("layout/item_signcalender_0".equals(tag)) {
            return new ItemSigncalenderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_signcalender is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTAGS: {
          if ("layout/item_tags_0".equals(tag)) {
            return new ItemTagsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tags is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRACKCONTENT: {
          if ("layout/item_track_content_0".equals(tag)) {
            return new ItemTrackContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_track_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWELFAREDAY: {
          if ("layout/item_welfare_day_0".equals(tag)) {
            return new ItemWelfareDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_welfare_day is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWELFAREHOT: {
          if ("layout/item_welfare_hot_0".equals(tag)) {
            return new ItemWelfareHotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_welfare_hot is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWELFAREREAD: {
          if ("layout/item_welfare_read_0".equals(tag)) {
            return new ItemWelfareReadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_welfare_read is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDIALOGPROVISON: {
          if ("layout/layout_dialog_provison_0".equals(tag)) {
            return new LayoutDialogProvisonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_dialog_provison is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFEEDBACKCATEGORY: {
          if ("layout/layout_feedback_category_0".equals(tag)) {
            return new LayoutFeedbackCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_feedback_category is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLAYER: {
          if ("layout/layout_player_0".equals(tag)) {
            return new LayoutPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_player is invalid. Received: " + tag);
        }
        // Last case, with the top local number 61. A layout added after it needs number 62, a case
        // here, a put into INTERNAL_LAYOUT_ID_LOOKUP and an entry in InnerLayoutIdLookup. Without
        // all four, getDataBinder returns null for it or getLayoutId returns 0.
        case  LAYOUT_LAYOUTXMLYAD: {
          if ("layout/layout_xmly_ad_0".equals(tag)) {
            return new LayoutXmlyAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_xmly_ad is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is missing from INTERNAL_LAYOUT_ID_LOOKUP, since every case
    // inside the switch either returns or throws. The null result means this mapper built no
    // binding for that layout.
    return null;
  }

  /**
   * Variant for content made of several root views. For none of the 61 layouts does it build a
   * binding. A null or empty array returns null, and an unknown layout id returns null. A known
   * layout id throws when the first view has no tag and returns null otherwise.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, because indexing a null or empty array would otherwise
    // throw NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view method, so an unknown id gives 0 and skips the tag check
    // entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, only the presence of a tag is tested here. No case compares the tag
    // string, so any non-null tag passes on to the null return.
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The rest of the array is neither checked nor used, so a
      // null element after the first does not cause a failure here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this method that does not throw ends here with null.
    return null;
  }

  /**
   * Maps a tag string such as "layout/activity_home_0" back to its R.layout constant, which
   * reverses the tag checks in getDataBinder. A null tag and a tag missing from the table both
   * give 0, so callers test for 0 and never receive null or an exception.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns 0 before touching InnerLayoutIdLookup, so a null tag neither searches the map nor
    // triggers the initialization of that nested class.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that nested class's static block, so the
    // 61-entry map is built on the first lookup and not when this outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, which becomes 0. A found Integer is unboxed to its int, for
    // example the value stored under "layout/item_rank_0" is returned as R.layout.item_rank.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a numeric id in InnerBrLookup, so 1 gives "bean" and 2 gives
   * "imgPersent". Any id other than 0, 1 and 2, negative ones included, gives null, because
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call here reads InnerBrLookup.sKeys and so runs that class's static block. Later
    // calls reuse the same array.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call, holding newly constructed mapper instances. A caller that
   * changes the returned list does not affect what later calls return.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below, so the list never grows while being
    // filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // List order follows the add calls: first the base-adapters mapper from the androidx data
    // binding library, then the mapper from the model_comm package.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Named with its full package because it shares the simple name DataBinderMapperImpl with this
    // class, and only the package tells them apart.
    result.add(new com.belvelia.zc.model_comm.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names for numeric ids. As a nested static class it is initialized only when
   * convertBrIdToString first reads sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 3 for the three entries below. The keys 0, 1 and 2 are dense and each holds one
     * name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Id 0 holds "_all", and ids 1 and 2 hold the names exactly as spelled here. Callers
      // comparing these strings must use the same spelling, including "imgPersent".
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "imgPersent");
    }
  }

  /**
   * Reverses the tag checks in getDataBinder: each key is the exact tag literal compared there,
   * and each value is the R.layout constant put into INTERNAL_LAYOUT_ID_LOOKUP for the same
   * layout. It is initialized on the first getLayoutId call that has a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity of 61 matches the entry count. Keys are unique strings, so putting a
     * key a second time would overwrite the layout id stored under it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(61);

    static {
      // Every tag follows the pattern "layout/" + layout name + "_0". A tag added here must equal
      // the literal in the switch character for character, or getLayoutId and getDataBinder will
      // disagree about which layouts exist.
      sKeys.put("layout/activity_albumlist_0", R.layout.activity_albumlist);
      sKeys.put("layout/activity_banner_0", R.layout.activity_banner);
      sKeys.put("layout/activity_categorytaglist_0", R.layout.activity_categorytaglist);
      sKeys.put("layout/activity_cmgame_0", R.layout.activity_cmgame);
      sKeys.put("layout/activity_column_0", R.layout.activity_column);
      sKeys.put("layout/activity_columndetail_0", R.layout.activity_columndetail);
      sKeys.put("layout/activity_daysign_0", R.layout.activity_daysign);
      sKeys.put("layout/activity_description_0", R.layout.activity_description);
      sKeys.put("layout/activity_eating_0", R.layout.activity_eating);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_fillinviter_0", R.layout.activity_fillinviter);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_invite_0", R.layout.activity_invite);
      sKeys.put("layout/activity_live_0", R.layout.activity_live);
      sKeys.put("layout/activity_luckypan_0", R.layout.activity_luckypan);
      sKeys.put("layout/activity_money_0", R.layout.activity_money);
      sKeys.put("layout/activity_noticeinfo_0", R.layout.activity_noticeinfo);
      sKeys.put("layout/activity_notifies_0", R.layout.activity_notifies);
      sKeys.put("layout/activity_program_0", R.layout.activity_program);
      sKeys.put("layout/activity_provision_0", R.layout.activity_provision);
      sKeys.put("layout/activity_rankalbumlist_0", R.layout.activity_rankalbumlist);
      sKeys.put("layout/activity_ranklist_0", R.layout.activity_ranklist);
      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
      sKeys.put("layout/activity_sleep_0", R.layout.activity_sleep);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_tracks_0", R.layout.activity_tracks);
      sKeys.put("layout/activity_user_lucky_record_0", R.layout.activity_user_lucky_record);
      sKeys.put("layout/activity_wallet_0", R.layout.activity_wallet);
      sKeys.put("layout/activity_wxlogin_0", R.layout.activity_wxlogin);
      sKeys.put("layout/fragment_discovery_0", R.layout.fragment_discovery);
      sKeys.put("layout/fragment_friends_0", R.layout.fragment_friends);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_home_wel_0", R.layout.fragment_home_wel);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_ranklist_0", R.layout.fragment_ranklist);
      sKeys.put("layout/fragment_walletlist_0", R.layout.fragment_walletlist);
      sKeys.put("layout/fragment_welfare_0", R.layout.fragment_welfare);
      sKeys.put("layout/item_45h_single_text_0", R.layout.item_45h_single_text);
      sKeys.put("layout/item_album_0", R.layout.item_album);
      sKeys.put("layout/item_category_0", R.layout.item_category);
      sKeys.put("layout/item_category_select_0", R.layout.item_category_select);
      sKeys.put("layout/item_column_0", R.layout.item_column);
      sKeys.put("layout/item_discovery_0", R.layout.item_discovery);
      sKeys.put("layout/item_friend_0", R.layout.item_friend);
      sKeys.put("layout/item_live_0", R.layout.item_live);
      sKeys.put("layout/item_lucky_his_0", R.layout.item_lucky_his);
      sKeys.put("layout/item_money_out_0", R.layout.item_money_out);
      sKeys.put("layout/item_notice_list_0", R.layout.item_notice_list);
      sKeys.put("layout/item_program_0", R.layout.item_program);
      sKeys.put("layout/item_rank_0", R.layout.item_rank);
      sKeys.put("layout/item_rank_album_0", R.layout.item_rank_album);
      sKeys.put("layout/item_signcalender_0", R.layout.item_signcalender);
      sKeys.put("layout/item_tags_0", R.layout.item_tags);
      sKeys.put("layout/item_track_content_0", R.layout.item_track_content);
      sKeys.put("layout/item_welfare_day_0", R.layout.item_welfare_day);
      sKeys.put("layout/item_welfare_hot_0", R.layout.item_welfare_hot);
      sKeys.put("layout/item_welfare_read_0", R.layout.item_welfare_read);
      sKeys.put("layout/layout_dialog_provison_0", R.layout.layout_dialog_provison);
      sKeys.put("layout/layout_feedback_category_0", R.layout.layout_feedback_category);
      sKeys.put("layout/layout_player_0", R.layout.layout_player);
      // This is the last of the 61 entries, matching the final case of the switch and the final
      // put into INTERNAL_LAYOUT_ID_LOOKUP, so all three tables cover the same layouts.
      sKeys.put("layout/layout_xmly_ad_0", R.layout.layout_xmly_ad);
    }
  }
}
