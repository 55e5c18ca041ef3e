package com.ximalaya.ting.android.miyataopensdk.framework.adapter;

/**
 * Base of every list-row holder (kept in the row view's tag). HolderAdapter's nested ViewHolder2
 * and the multi-type providers' holders all descend from it.
 * 注意：子类一定要是静态的
 */
public class ViewHolder2 {
}
