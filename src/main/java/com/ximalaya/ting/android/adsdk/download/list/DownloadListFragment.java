/*
 * Shows the SDK's download tasks as a list with per-row actions and an edit mode for deleting
 * several at once. loadData rebuilds items from DownloadTaskManager's info map on each resume, and
 * the task callbacks registered in onCreate copy fresh status and progress onto matching items and
 * redraw. DownloadAdapter renders directly from the fragment's items list; a row tap either
 * toggles selection in edit mode or starts, pauses, installs or restarts the task according to its
 * status code. items, selectItems, isManage, isSelected and mDialogBuilder are package-private so
 * DeleteClickListener can change them, after which updateEditState and updateSpaceInfo redraw the
 * controls.
 */
package com.ximalaya.ting.android.adsdk.download.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.FileSizeUtil;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadTaskListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IDownloadListFragment;
import com.ximalaya.ting.android.adsdk.download.task.DownloadTaskManager;
import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;
import com.ximalaya.ting.android.adsdk.external.fragment.BaseFragment;
import com.ximalaya.ting.android.adsdk.view.AlertDialogBuilder;
import com.ximalaya.ting.android.adsdk.view.XmAdRoundRectImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DownloadListFragment extends BaseFragment implements IDownloadTaskListener, IDownloadListFragment {

    private ImageView mBackview;
    TextView mEditText;
    private RelativeLayout mPermissionLayout;
    private ListView mListView;
    LinearLayout mSpaceLayout;
    DownloadAdapter mAdapter;
    /**
     * Rows shown by the adapter; rebuilt by loadData and shrunk by the delete confirmation, while
     * task callbacks only change fields of items already in it.
     */
    List<DownloadItem> items = new ArrayList<>();
    /**
     * Items ticked in edit mode; DeleteClickListener deletes exactly these.
     */
    List<DownloadItem> selectItems = new ArrayList<>();
    /**
     * True while edit mode is on; row taps then toggle selection and each row shows its select
     * icon.
     */
    boolean isManage = false;
    /**
     * Mirrors the select-all icon; updateSelectAllState sets it true only when every item is
     * selected.
     */
    boolean isSelected = false;
    RelativeLayout mSelectLayout;
    ImageView mSelectIcon;
    TextView mSpaceText;
    /**
     * Shared with DeleteClickListener so a second dialog is not opened over a showing one, and so
     * toFinish can dismiss it.
     */
    AlertDialogBuilder mDialogBuilder;
    private TextView mSelectText;
    private TextView mPermisitionTV;

    public static DownloadListFragment newInstance() {
        return new DownloadListFragment();
    }

    @Override
    public int getContainerLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "xm_ad_fragment_download_list");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity the method returns before registering the task listener, so this
        // instance then gets no download callbacks.
        Activity activity = getActivityCompat();
        if (activity == null) {
            return;
        }

        // Paired with removeTaskListener in onDestroy; the callbacks below keep visible rows in
        // step with running downloads.
        DownloadTaskManager.getInstance().addTaskListener(this);

        // Status bar styling is cosmetic, so any exception is printed and ignored instead of
        // aborting creation.
        try {
            final View content = activity.getWindow().getDecorView();
            if (content != null) {
                // The light-status-bar flag asks for dark icons, which stay readable on the white
                // bar color set below.
                content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            // setStatusBarColor exists from API 21, and the color only takes effect with the
            // draw-system-bar-backgrounds flag set.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        DownloadTaskManager.getInstance().removeTaskListener(this);
        super.onDestroy();
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        mEditText = (TextView) findViewById(ResourceUtil.getId(getContext(), "xm_ad_download_edit"));
        mBackview = (ImageView) findViewById(ResourceUtil.getId(getContext(), "xm_ad_download_back"));
        mPermissionLayout = (RelativeLayout) findViewById(ResourceUtil.getId(getContext(), "xm_ad_download_list_permission_layout"));
        mPermisitionTV = (TextView) findViewById(ResourceUtil.getId(getContext(), "xm_ad_download_list_permission_title"));
        mSpaceLayout = (LinearLayout) findViewById(ResourceUtil.getId(getContext(), "xm_ad_download_list_ll_space"));
        // Hidden until updateSpaceInfo finds items to sum.
        mSpaceLayout.setVisibility(View.GONE);
        mSpaceText = (TextView) findViewById(ResourceUtil.getId(getContext(), "xm_ad_download_list_space"));
        mListView = (ListView) findViewById(ResourceUtil.getId(getContext(), "xm_ad_download_rv_download_list"));
        mSelectLayout = (RelativeLayout) findViewById(ResourceUtil.getId(getContext(), "xm_ad_download_rl_select_layout"));
        mSelectLayout.setVisibility(View.GONE);
        mSelectIcon = (ImageView) findViewById(ResourceUtil.getId(getContext(), "xm_ad_download_select_icon"));
        mSelectText = (TextView) findViewById(ResourceUtil.getId(getContext(), "xm_ad_download_delete_all"));
        String appName = AppUtil.getAppName(XmAdSdk.InstanceHolder.get().context);
        // With an empty app name the permission title keeps the text from its layout.
        if (!TextUtils.isEmpty(appName)) {
            mPermisitionTV.setText("为了正常安装，请打开“允许" + appName + "安装应用”权限");
        }
        setupAdapter();
        bindClickListeners();
        updatePermissionView();
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        if (mAdapter == null) {
            mAdapter = new DownloadAdapter(getContext(), ResourceUtil.getLayoutId(getContext(), "xm_ad_rv_item_download_layout"));
        }
        mListView.setAdapter(mAdapter);
    }

    /**
     * 绑定点击事件监听器
     */
    private void bindClickListeners() {
        mBackview.setOnClickListener(new BackClickListener(this));
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode can only be entered while there is at least one row.
                if (items != null && items.size() > 0) {
                    isManage = !isManage;
                    updateEditState();
                } else {
                    Toast.makeText(getContext(), "没有可编辑的任务", Toast.LENGTH_SHORT).show();
                }

            }
        });
        mSelectText.setOnClickListener(new DeleteClickListener(this));
        mSelectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all marks or unmarks every item; turning it off also clears selectItems
                // outright.
                isSelected = !isSelected;
                setAllSelected(isSelected);
                mSelectIcon.setSelected(isSelected);
                if ( !isSelected) {
                    selectItems.clear();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 更新权限提示布局显示状态
     */
    private void updatePermissionView() {
        // canRequestPackageInstalls exists only from API 26, so older versions always hide the
        // permission banner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasPermission = false;
            // If the query throws, hasPermission stays false and the banner is shown.
            try {
                hasPermission = getContext().getPackageManager().canRequestPackageInstalls();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ( !hasPermission) {
                mPermissionLayout.setVisibility(View.VISIBLE);
                mPermissionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the banner opens the install-permission setting for this app.
                        openUnknownSourcesSettings();
                    }
                });
            } else {
                mPermissionLayout.setVisibility(View.GONE);
            }
        } else {
            mPermissionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Clearing before refilling means each map entry yields exactly one row per load.
        if (items != null && !items.isEmpty()) {
            items.clear();
        }

        Map<String, XmDownloadInfo> infoMap = DownloadTaskManager.getInstance().getInfoMap();
        if (infoMap != null) {
            Iterator<Map.Entry<String, XmDownloadInfo>> iterator = infoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, XmDownloadInfo> next = iterator.next();
                if (next != null && next.getValue() != null) {
                    // Tasks with status 7 or 6 are left out of the list entirely.
                    if (next.getValue().status == 7 || next.getValue().status == 6) {
                        continue;
                    }
                    items.add(DownloadItem.from(next.getValue()));
                }
            }
        }

        // mAdapter is still null if loadData runs before initUi has created it.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up tasks added or changed while the fragment was
        // hidden.
        loadData();
    }

    @Override
    public boolean onBackPressed() {
        toFinish();
        // Returning true reports the back press as consumed, since toFinish already removes the
        // fragment.
        return true;
    }

    @Override
    public void toFinish() {
        // Dismissing first keeps a confirmation dialog from outliving the removed fragment.
        if (mDialogBuilder != null && mDialogBuilder.isShowing()) {
            mDialogBuilder.dismiss();
        }
        ImportSDKHelper.removeFragment(getActivityCompat(), this);
    }


    /**
     * Bytes occupied as last summed by updateSpaceInfo; reset to zero at the start of each sum.
     */
    long totalSize = 0;

    void updateSpaceInfo() {
        // With no items the space bar is hidden and totalSize keeps its previous value.
        if (items == null || items.isEmpty() || items.size() <= 0) {
            mSpaceLayout.setVisibility(View.GONE);
            return;
        }
        mSpaceLayout.setVisibility(View.VISIBLE);
        totalSize = 0;
        for (DownloadItem item : items) {
            if (item != null) {
                // Integer division runs first: totalSize 1050 and progress 50 give 1050 / 100 =
                // 10, then 10 * 50 = 500 bytes; a totalSize under 100 always adds 0.
                totalSize += item.totalSize / 100 * item.progress;
            }
        }

        mSpaceText.setText("已占用" + FileSizeUtil.formatSize(totalSize) + " / "
                + FileSizeUtil.formatSize(getAvailableSize()));
    }

    private long getAvailableSize() {
        // Free space on the data partition is free blocks times block size, e.g. 1000 blocks of
        // 4096 bytes give 4096000 bytes.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }


    @Override
    public void onStart(XmDownloadInfo info, boolean isStart) {
        // Each callback only refreshes a row already in items; a newly added task appears after
        // the next loadData.
        syncTaskInfo(info);
    }

    @Override
    public void onPause(XmDownloadInfo info) {
        syncTaskInfo(info);
    }

    @Override
    public void onRemove(XmDownloadInfo info) {
        // A removed task keeps its row until loadData or a delete rebuilds the list; here only its
        // fields and the select-all icon update.
        syncTaskInfo(info);
        updateSelectAllState();
    }

    @Override
    public void onProgress(XmDownloadInfo info) {
        syncTaskInfo(info);
        updateSelectAllState();
    }

    @Override
    public void onError(XmDownloadInfo info) {
        syncTaskInfo(info);
    }

    @Override
    public void onSuccess(XmDownloadInfo info) {
        syncTaskInfo(info);
    }

    @Override
    public void onInstallBegin(XmDownloadInfo info) {

    }

    @Override
    public void onInstallSuccess(XmDownloadInfo info) {
        syncTaskInfo(info);
    }

    @Override
    public void onOpenApk(XmDownloadInfo info, boolean isSucess) {

    }

    /**
     * Copies status, name, description, icon, size and progress from the task onto the row with
     * the same onlyKey and redraws; null info or an unknown key changes nothing.
     */
    private void syncTaskInfo(XmDownloadInfo info) {
        if (info == null) {
            return;
        }
        DownloadItem item = findItemByKey(info.onlyKey());
        if (item != null) {
            item.status = info.status;
            item.fileName = info.fileName;
            item.desc = info.desc;
            item.icon = info.icon;
            item.totalSize = info.totalSize;
            item.progress = info.progress;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void openUnknownSourcesSettings() {
        // The package: URI opens the unknown-sources setting for this app rather than the general
        // list.
        Uri packageUri = Uri.parse("package:" + getContext().getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivity(intent);
    }

    private View.OnClickListener createItemClickListener(DownloadItem item) {
        // item is captured per bind, so each listener acts on the row's item as of that getView
        // call.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                // 编辑模式，切换选中状态
                if (isManage) {
                    toggleItemSelection(item);
                    return;
                }
                // 非编辑模式，根据状态执行操作
                switch (item.status) {
                    // Status 0 starts, 2 pauses, 3 installs, and 4 or 5 restart; any other code
                    // ignores the tap. Each branch looks the XmDownloadInfo up again by onlyKey so
                    // the manager acts on its own record.
                    case 0:
                        DownloadTaskManager.getInstance().start(getContext(),
                                DownloadTaskManager.getInstance().getDownloadInfoByOnlyKey(item.onlyKey()));
                        break;
                    case 2:
                        DownloadTaskManager.getInstance().pause(getContext(),
                                DownloadTaskManager.getInstance().getDownloadInfoByOnlyKey(item.onlyKey()));
                        break;
                    case 3:
                        DownloadTaskManager.getInstance().install(getContext(),
                                DownloadTaskManager.getInstance().getDownloadInfoByOnlyKey(item.onlyKey()), true);
                        break;
                    case 4:
                    case 5:
                        DownloadTaskManager.getInstance().reStart(getContext(),
                                DownloadTaskManager.getInstance().getDownloadInfoByOnlyKey(item.onlyKey()));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void toggleItemSelection(DownloadItem item) {
        // The flag drives the row's select icon, and selectItems follows it so deletion sees the
        // same set.
        item.selected = !item.selected;
        mAdapter.notifyDataSetChanged();
        if (item.selected) {
            selectItems.add(item);
        } else {
            selectItems.remove(item);
        }
        // Rechecked here so ticking the last unticked row lights the select-all icon, and
        // unticking any row clears it.
        updateSelectAllState();
    }

    final void updateSelectAllState() {
        // Example: 3 of 3 items selected sets the icon; 2 of 3, or 0 of 0, clears it, so an empty
        // list never shows as all selected.
        if (selectItems.size() != 0 && selectItems.size() == items.size()) {
            mSelectIcon.setSelected(true);
            isSelected = true;
        } else {
            mSelectIcon.setSelected(false);
            isSelected = false;
        }
    }

    private void setAllSelected(boolean selected) {
        if (items != null && items.size() > 0) {
            for (DownloadItem item : items) {
                if (item != null) {
                    item.selected = selected;
                    if (item.selected) {
                        // The contains check stops an item being added twice when select-all
                        // follows rows ticked one by one.
                        if (!selectItems.contains(item)) {
                            selectItems.add(item);
                        }
                    } else {
                        selectItems.remove(item);
                    }
                }
            }
        }
    }

    /**
     * 根据特征query查找下载item
     *
     * @param key 特征值
     * @return 查找到的下载item
     */
    private DownloadItem findItemByKey(String key) {
        // A null or empty key matches nothing.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        List<DownloadItem> items = this.items;
        if (items != null && items.size() > 0) {
            // Linear scan that returns the first row in list order whose onlyKey equals the key,
            // skipping null entries.
            for (DownloadItem item : items) {
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(item.onlyKey(), key)) {
                    return item;
                }
            }
        }

        return null;
    }

    void updateEditState() {
        // Redrawing shows or hides each row's select icon in step with the bottom bar and the edit
        // label below.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (isManage) {
            mSelectLayout.setVisibility(View.VISIBLE);
            mEditText.setText("取消");
        } else {
            mSelectLayout.setVisibility(View.GONE);
            mEditText.setText("编辑");
        }
    }

    /**
     * getCount and getView read the enclosing fragment's items rather than ArrayAdapter's own
     * storage, so calling notifyDataSetChanged after changing items is enough to redraw.
     */
    public final class DownloadAdapter extends ArrayAdapter<List<DownloadItem>> {
        public final int VIEW_TYPE_ITEM = 0;
        public final int VIEW_TYPE_EMPTY = 1;

        public DownloadAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            // An empty list still reports one row so getView can draw the placeholder in it.
            return hasItems() != 0 ? items.size() : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // The placeholder is inflated anew on each call and has no holder tag.
            if (hasItems() == 0) {
                // 构建空视图
                convertView = InflaterUtil.wrap(LayoutInflater.from(getContext())).inflate(
                        ResourceUtil.getLayoutId(getContext(), "xm_ad_rv_item_download_empty"), null, false);
                // The height is a fixed 1000 pixels.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
                return convertView;
            }

            // 构建列表项视图; a recycled empty view has no ViewHolder2 tag and is replaced too
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder2)) {
                holder = new ViewHolder2();
                convertView = InflaterUtil.wrap(LayoutInflater.from(getContext())).inflate(
                        ResourceUtil.getLayoutId(getContext(), "xm_ad_rv_item_download_layout"), null, false);

                holder.root = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(getContext(), "xm_ad_rv_item_rl_layout"));
                holder.selectIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(getContext(), "xm_ad_rv_item_iv_select"));
                holder.thumb = (XmAdRoundRectImageView) convertView.findViewById(ResourceUtil.getId(getContext(), "xm_ad_rv_item_iv_img"));
                holder.title = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "xm_ad_rv_item_tv_title"));
                holder.desc = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "xm_ad_rv_item_tv_desc"));
                holder.progressBar = (ProgressBar) convertView.findViewById(ResourceUtil.getId(getContext(), "xm_ad_rv_item_pb_progress"));
                holder.sizeText = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "xm_ad_rv_item_tv_size"));
                holder.percentText = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "xm_ad_rv_item_tv_pro"));
                holder.actionButton = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "xm_ad_rv_item_btn"));
                // The tag lets later calls reuse the looked-up child views instead of searching
                // again.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            // 绑定数据
            DownloadItem item = items.get(position);
            // A null item leaves the row unbound.
            if (item == null || holder == null) {
                return convertView;
            }

            // 设置选中状态
            if (isManage) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setSelected(item.selected);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            // 设置按钮文本和大小前缀; the row is shown again unless status 6 hides it
            holder.root.setVisibility(View.VISIBLE);
            String sizePrefix = "";
            // The status picks both the button label and the size-line prefix; status 6 hides the
            // whole row even though it still counts in getCount, and unknown codes fall back to
            // the continue label.
            switch (item.status) {
                case 0:
                    holder.actionButton.setText("下载");
                    sizePrefix = "";
                    break;
                case 2:
                    holder.actionButton.setText("暂停");
                    sizePrefix = "下载中 ";
                    break;
                case 4:
                    holder.actionButton.setText("继续");
                    sizePrefix = "暂停下载 ";
                    break;
                case 3:
                    holder.actionButton.setText("安装");
                    holder.actionButton.setVisibility(View.VISIBLE);
                    sizePrefix = "下载完成 ";
                    break;
                case 5:
                    holder.actionButton.setText("重试");
                    holder.actionButton.setVisibility(View.VISIBLE);
                    sizePrefix = "下载失败 ";
                    break;
                case 6:
                    // 不显示
                    holder.root.setVisibility(View.GONE);
                    sizePrefix = "下载中  ";
                    break;
                default:
                    holder.actionButton.setText("继续");
                    sizePrefix = "下载中  ";
                    break;
            }

            // 设置监听器
            holder.root.setOnClickListener(createItemClickListener(item));

            // 设置标题
            holder.title.setText(item.fileName);

            // 设置描述
            if (TextUtils.isEmpty(item.desc)) {
                holder.desc.setVisibility(View.GONE);
            } else {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(item.desc);
            }

            // 设置大小信息
            String sizeText = sizePrefix + "  " + FileSizeUtil.formatSize(item.totalSize / 100 * item.progress)
                    + "/" + FileSizeUtil.formatSize(item.totalSize);
            holder.sizeText.setText(sizeText);

            // 设置图标
            if (TextUtils.isEmpty(item.icon)) {
                // Without an icon URL the bundled launcher drawable is shown; with one, the SDK's
                // image source loads it when that source exists.
                holder.thumb.setVisibility(View.VISIBLE);
                holder.thumb.setImageResource(ResourceUtil.getDrawableId(getContext(), "xm_ad_ic_launcher_ting"));
            } else {
                holder.thumb.setVisibility(View.VISIBLE);
                if (XmAdSdk.InstanceHolder.get().getImageSource2() != null) {
                    XmAdSdk.InstanceHolder.get().getImageSource2().displayImage(item.icon, holder.thumb, null, null);
                }
            }

            // 设置进度
            String percentStr = item.progress + "%";
            holder.percentText.setText(percentStr);
            holder.progressBar.setProgress(item.progress);

            return convertView;
        }

        /**
         * Returns 1 or 0 rather than a boolean; both callers compare the result with 0.
         */
        private int hasItems() {
            return (items != null && items.size() > 0) ? 1 : 0;
        }

        /**
         * Caches a row's child views so a recycled row skips the findViewById lookups.
         */
        final class ViewHolder2 {
            ImageView selectIcon;
            XmAdRoundRectImageView thumb;
            TextView title;
            TextView desc;
            ProgressBar progressBar;
            TextView sizeText;
            TextView percentText;
            TextView actionButton;
            RelativeLayout root;
        }
    }
}
