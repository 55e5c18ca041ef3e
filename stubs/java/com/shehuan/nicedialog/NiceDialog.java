/* Stand-in for NiceDialog (com.github.SheHuan:NiceDialog), which no registry serves: the concrete
 * dialog built with init().setLayoutId(id).setConvertListener(listener). */
package com.shehuan.nicedialog;

import android.os.Bundle;

public class NiceDialog extends BaseNiceDialog {
    private static final String LAYOUT_ID = "nice_layout_id";
    private int layoutId;
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt(LAYOUT_ID);
            if (convertListener == null) {
                // Restored after the process died: the caller's listener is gone, so the dialog
                // could not work; close it.
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAYOUT_ID, layoutId);
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }
}
