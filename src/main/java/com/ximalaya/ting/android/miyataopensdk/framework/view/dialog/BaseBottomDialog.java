/*
 * Shows a list of options in a ListView inside a dialog docked at the bottom, with a close button.
 * Every constructor stores the context and inflater and then calls initUI. initUI inflates the
 * layout, builds a default adapter over the model list when none was passed, wires item clicks and
 * the close button to this object, and makes the window full width at the bottom with a slide
 * animation. Subclasses must implement onItemClick from AdapterView.OnItemClickListener and may
 * add list headers by overriding setHeaderView, which initUI calls before the adapter is attached.
 * addItem inserts into the model list and refreshes the adapter.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;

import java.util.List;

@SuppressWarnings("all")
public abstract class BaseBottomDialog extends XmBaseDialog implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private BaseAdapter mAdapter;
    protected TextView mTvClose;
    private List<BaseDialogModel> mData;
    private ListView mListView;
    protected View mContainerView;
    private TextView title;
    private View.OnClickListener mOnDismissClickListener;
    protected View mBorder;

    /**
     * With an adapter given, mData stays null, so addItem inserts nothing and only refreshes the
     * adapter.
     */
    public BaseBottomDialog(Context context, BaseAdapter adapter) {
        super(context, R.style.framework_share_dialog);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.mAdapter = adapter;

        initUI(context);
    }

    /**
     * The same list reference is handed to the default adapter in initUI, so items added through
     * addItem appear once the adapter is notified.
     */
    public BaseBottomDialog(Context context, List<BaseDialogModel> data) {
        super(context, R.style.framework_share_dialog);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        mData = data;

        initUI(context);
    }

    private BaseBottomDialog(Context context) {
        super(context, R.style.framework_share_dialog);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);

        initUI(context);
    }

    /**
     * Runs inside the constructors, so any override executes before the subclass's own field
     * initializers have run.
     */
    protected void initUI(Context context) {

        mContainerView = layoutInflater.inflate(
                R.layout.framework_view_base_bottom_dialog, null);
        mListView = (ListView) mContainerView.findViewById(R.id.framework_lv_content_base_dialog);
        mTvClose = (TextView) mContainerView.findViewById(R.id.framework_tv_edit_dialog);
        mBorder = mContainerView.findViewById(R.id.framework_divider_line);
        // Called before setAdapter, so an override can add header views ahead of the adapter.
        setHeaderView(mListView);
        title = (TextView) mContainerView.findViewById(R.id.title);
        // The dark colors are applied only when the divider view exists; the title color change
        // sits inside that same check.
        if (BaseFragmentActivity.lightStatusBar){
            if (mBorder!=null){
                mBorder.setBackgroundColor(0xff2a2a2a);
                title.setTextColor(0xffCFCFCF);
            }
        }

        // The fallback adapter has an empty bindExtraView, so rows show only the icon, title and
        // divider.
        if (mAdapter == null) {
            mAdapter = new BaseBottonDialogAdapter(mContext, mData) {

                @Override
                public void bindExtraView(HolderAdapter.ViewHolder2 baseHolder,
                                          BaseDialogModel baseBottonDialogModel, int position) {
                }
            };
        }

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
        mTvClose.setOnClickListener(this);

        setContentView(mContainerView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.framework_popup_window_from_bottom_animation);
        setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
    }

    /**
     * Insertion is skipped when an existing item has an equal title. The comparison calls equals
     * on each existing item's title, so a null title there throws. An out-of-range index throws
     * from List.add. The adapter is refreshed even when nothing was inserted.
     */
    public void addItem(BaseDialogModel baseBottonDialogModel, int index) {
        if (mData != null) {
            boolean bool = true;
            for (BaseDialogModel dialogModel : mData) {
                if (dialogModel.title.equals(baseBottonDialogModel.title)) {
                    bool = false;
                    break;
                }
            }
            if (bool) {
                mData.add(index, baseBottonDialogModel);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setHeaderView(ListView lv) {
        // do override
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The external listener runs before the dialog is dismissed.
        if (R.id.framework_tv_edit_dialog == id) {
            if (mOnDismissClickListener != null) {
                mOnDismissClickListener.onClick(v);
            }
            dismiss();
        }
    }
    @Deprecated
    protected void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showInfo( msg);
        }
    }

    /**
     * A null or empty title leaves the view's text and visibility unchanged.
     */
    public void setDialogTitle(String msg) {
        if (!TextUtils.isEmpty(msg) && title != null) {
            title.setText(msg);
            title.setContentDescription(msg);
            title.setVisibility(View.VISIBLE);
        }
    }

    public void setDialogTitleStyle(String titleStr, int margin) {
        if (!TextUtils.isEmpty(titleStr) && title != null) {
            setDialogTitle(titleStr);
            // The cast requires the title's parent to be a LinearLayout.
            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) title.getLayoutParams();
            linearLayout.topMargin = margin;
            title.setLayoutParams(linearLayout);
        }

    }

    public void setCloseBtnText(int str) {
        if (mTvClose != null) {
            mTvClose.setText(str);
        }
    }

    public void hideBorder(boolean isHidden) {
        if (mBorder == null)
            return;
        if (isHidden) {
            mBorder.setVisibility(View.GONE);
        } else {
            mBorder.setVisibility(View.VISIBLE);
        }
    }
    public void setBorderHeight(int height){
        if (mBorder==null){
            return;
        }
        // The same LinearLayout-parent requirement applies to the divider.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBorder.getLayoutParams();
        params.height = height;
        mBorder.setLayoutParams(params);
    }

    @Override
    public void dismiss() {
        // Calling dismiss does nothing unless the dialog is currently showing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void setOnDismissClickListener(View.OnClickListener onDismissClickListener) {
        mOnDismissClickListener = onDismissClickListener;
    }

    public View getContentView() {
        return mContainerView;
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }
}
