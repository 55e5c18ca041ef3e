/*
 * Maps this module's seven layouts to their data-binding classes. A layout resource id is first
 * turned into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. The view's root tag must then
 * equal the expected "layout/<name>_0" string before the matching binding implementation is built.
 * getLayoutId runs the reverse path, from a tag string back to a resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString names variable ids through InnerBrLookup.
 * collectDependencies returns the base-adapters mapper as this mapper's single dependency.
 */
package com.belvelia.zc.model_comm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belvelia.zc.model_comm.databinding.FragmentCommImgBindingImpl;
import com.belvelia.zc.model_comm.databinding.ItemDialogGroupBindingImpl;
import com.belvelia.zc.model_comm.databinding.ItemGroupBindingImpl;
import com.belvelia.zc.model_comm.databinding.ItemLedgerBindingImpl;
import com.belvelia.zc.model_comm.databinding.LayoutBottomOnlyMidBtnBindingImpl;
import com.belvelia.zc.model_comm.databinding.LayoutBottomTwoButtonBindingImpl;
import com.belvelia.zc.model_comm.databinding.LayoutBugsPlayerProgressBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not one of these seven.
   */
  private static final int LAYOUT_FRAGMENTCOMMIMG = 1;

  private static final int LAYOUT_ITEMDIALOGGROUP = 2;

  private static final int LAYOUT_ITEMGROUP = 3;

  private static final int LAYOUT_ITEMLEDGER = 4;

  private static final int LAYOUT_LAYOUTBOTTOMONLYMIDBTN = 5;

  private static final int LAYOUT_LAYOUTBOTTOMTWOBUTTON = 6;

  private static final int LAYOUT_LAYOUTBUGSPLAYERPROGRESS = 7;

  /**
   * The capacity of 7 matches the seven layouts put in the static block below. The table is filled
   * once, when the class loads, and is only read after that.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zc.bugsmis.R.layout.fragment_comm_img, LAYOUT_FRAGMENTCOMMIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zc.bugsmis.R.layout.item_dialog_group, LAYOUT_ITEMDIALOGGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zc.bugsmis.R.layout.item_group, LAYOUT_ITEMGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zc.bugsmis.R.layout.item_ledger, LAYOUT_ITEMLEDGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zc.bugsmis.R.layout.layout_bottom_only_mid_btn, LAYOUT_LAYOUTBOTTOMONLYMIDBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zc.bugsmis.R.layout.layout_bottom_two_button, LAYOUT_LAYOUTBOTTOMTWOBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zc.bugsmis.R.layout.layout_bugs_player_progress, LAYOUT_LAYOUTBUGSPLAYERPROGRESS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, which skips the whole switch and ends in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag tells which variant of the layout was inflated. Without it no binding class can be
      // chosen, so a missing tag is an exception rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCOMMIMG: {
          // Only the "_0" variant is accepted. For example, a fragment_comm_img view tagged
          // "layout/fragment_comm_img_1" fails this check and throws IllegalArgumentException on
          // the next line.
          if ("layout/fragment_comm_img_0".equals(tag)) {
            return new FragmentCommImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_comm_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIALOGGROUP: {
          if ("layout/item_dialog_group_0".equals(tag)) {
            return new ItemDialogGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dialog_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGROUP: {
          if ("layout/item_group_0".equals(tag)) {
            return new ItemGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLEDGER: {
          if ("layout/item_ledger_0".equals(tag)) {
            return new ItemLedgerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ledger is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOMONLYMIDBTN: {
          if ("layout/layout_bottom_only_mid_btn_0".equals(tag)) {
            return new LayoutBottomOnlyMidBtnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bottom_only_mid_btn is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOMTWOBUTTON: {
          if ("layout/layout_bottom_two_button_0".equals(tag)) {
            return new LayoutBottomTwoButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bottom_two_button is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBUGSPLAYERPROGRESS: {
          if ("layout/layout_bugs_player_progress_0".equals(tag)) {
            return new LayoutBugsPlayerProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bugs_player_progress is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the lookup table, because each case of the switch
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout this checks only the first view's tag and throws if it is missing. No
    // binding is built from several root views, so the method returns null in every other case.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // Keeping the map in a nested class means it is built when getLayoutId first uses it, not when
    // DataBinderMapperImpl itself loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any id other than 0 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A one-element list holding the base adapters mapper from the androidx data binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable ids to their names. The table holds a single entry, for id 0.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The inverse of INTERNAL_LAYOUT_ID_LOOKUP's keys: each accepted tag string maps to its layout
   * resource id, e.g. "layout/item_group_0" to R.layout.item_group.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/fragment_comm_img_0", com.zc.bugsmis.R.layout.fragment_comm_img);
      sKeys.put("layout/item_dialog_group_0", com.zc.bugsmis.R.layout.item_dialog_group);
      sKeys.put("layout/item_group_0", com.zc.bugsmis.R.layout.item_group);
      sKeys.put("layout/item_ledger_0", com.zc.bugsmis.R.layout.item_ledger);
      sKeys.put("layout/layout_bottom_only_mid_btn_0", com.zc.bugsmis.R.layout.layout_bottom_only_mid_btn);
      sKeys.put("layout/layout_bottom_two_button_0", com.zc.bugsmis.R.layout.layout_bottom_two_button);
      sKeys.put("layout/layout_bugs_player_progress_0", com.zc.bugsmis.R.layout.layout_bugs_player_progress);
    }
  }
}
