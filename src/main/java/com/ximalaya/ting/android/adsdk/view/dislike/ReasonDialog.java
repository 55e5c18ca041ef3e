/*
 * Lists complaint reasons in a full-width sheet at the bottom of the screen and passes the tapped
 * one to a ReasonListener. The constructor copies the JSONArray into a list of strings, binds that
 * list to ReasonAdapter, and wires up row and cancel clicks. Tapping a row calls the listener and
 * then dismisses. Cancel or a touch outside dismisses without any callback.
 */
package com.ximalaya.ting.android.adsdk.view.dislike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class ReasonDialog extends Dialog {

    private ReasonListener listener;

    @Override
    public final void show() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }


    /**
     * reasons must not be null, since initView calls length() on it. listener may be null, and
     * then a tap only dismisses.
     */
    public ReasonDialog(Context context, JSONArray reasons, ReasonListener listener) {
        super(context, ResourceUtil.getStyleId(context, "xm_ad_host_share_dialog"));
        this.listener = listener;
        initView(context, reasons);
    }

    private void initView(Context context, JSONArray reasons) {
        View layout = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "xm_ad_dislike_bottom_complain_dialog"), null);
        layout.setPadding(0, CollectionUtils.dp2px(context, 8f), 0, 0);
        ListView reasonList = layout.findViewById(ResourceUtil.getViewId(context, "xm_ad_main_ad_complain_reasons"));

        ArrayList<String> currentReasons = new ArrayList<>();
        // Copies every entry as text through optString, so numbers become their string form and
        // the row order matches the array.
        for (int i = 0; i < reasons.length(); i++) {
            currentReasons.add(reasons.optString(i));
        }
        reasonList.setAdapter(new ReasonAdapter(getContext(), ResourceUtil.getLayoutId(context, "xm_ad_dislike_complain_item"), currentReasons));
        reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0 to size minus 1 are ignored and leave the dialog open.
                if (position >= currentReasons.size() || position < 0) {
                    return;
                }
                String reason = currentReasons.get(position);
                if (listener != null) {
                    listener.onReasonSelected(reason);
                }
                dismiss();
            }
        });

        View cancelButton = layout.findViewById(ResourceUtil.getViewId(context, "xm_ad_main_ad_dislike_cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(layout);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setWindowAnimations(ResourceUtil.getStyleId(context, "xm_ad_host_popup_window_from_bottom_animation"));
        setCanceledOnTouchOutside(true);
    }

    /**
     * The parent ArrayAdapter is given no items. The row count and each row's text come only from
     * the list held here.
     */
    final class ReasonAdapter extends ArrayAdapter<String> {
        private int layoutRes;
        private List<String> reasons;

        public ReasonAdapter(Context context, int resource, List<String> reasons) {
            super(context, resource);
            this.layoutRes = resource;
            this.reasons = reasons;
        }

        @Override
        public int getCount() {
            // A null list counts as 0 rows.
            if (reasons == null) {
                return 0;
            }
            return reasons.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when there is one. Otherwise it inflates with attachToRoot
            // false, so the ListView adds the row itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
            }
            if (reasons == null || reasons.isEmpty()) {
                return convertView;
            }
            String reason = reasons.get(position);
            TextView reasonTv = convertView.findViewById(ResourceUtil.getViewId(getContext(), "xm_ad_main_ad_dislike_complain_item_title"));
            reasonTv.setText(reason);
            View divide = convertView.findViewById(ResourceUtil.getViewId(getContext(), "xm_ad_main_ad_dislike_complain_divide"));
            // Hides the divider only on the last row; with 3 reasons, rows 0 and 1 show it and row
            // 2 hides it. Both branches set visibility because a recycled row may still carry GONE
            // from an earlier last position.
            if (position == getCount() - 1) {
                divide.setVisibility(View.GONE);
            } else {
                divide.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Receives the text of the tapped row, exactly as copied from the reasons array.
     */
    public interface ReasonListener {
        void onReasonSelected(String reason);
    }
}
