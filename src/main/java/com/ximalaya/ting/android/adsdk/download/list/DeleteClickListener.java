/*
 * Handles a tap on the download list's delete control. With nothing selected it only shows a
 * toast; otherwise it opens a confirmation dialog, unless one is already showing. Confirming
 * removes each selected item from the fragment's list and its task from DownloadTaskManager, then
 * resets selection and edit mode and redraws. All state read or changed here lives in the
 * fragment's package-private fields.
 */
package com.ximalaya.ting.android.adsdk.download.list;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.download.task.DownloadTaskManager;
import com.ximalaya.ting.android.adsdk.view.AlertDialogBuilder;

final class DeleteClickListener implements View.OnClickListener {
    /**
     * The fragment whose selection, item list, adapter and dialog this listener reads and changes.
     */
    final DownloadListFragment fragment;

    DeleteClickListener(DownloadListFragment downloadListFragment) {
        this.fragment = downloadListFragment;
    }

    public void onClick(View view) {
        // An empty selection only produces a short prompt; no dialog is built.
        if (this.fragment.selectItems.size() <= 0) {
            Toast.makeText(this.fragment.getContext(), "请选择任务", Toast.LENGTH_SHORT).show();
        } else if (fragment.mDialogBuilder == null || !fragment.mDialogBuilder.isShowing()) {
            fragment.mDialogBuilder = new AlertDialogBuilder(DeleteClickListener.this.fragment.getActivity());
            fragment.mDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            fragment.mDialogBuilder.setTitle("删除");
            fragment.mDialogBuilder.message = "确认删除所选应用吗？";
            fragment.mDialogBuilder.setOkButton("确认", new AlertDialogBuilder.ActionCallback() {
                public void execute() {
                    // Each selected item leaves the visible list, and its task is looked up again
                    // by onlyKey so the manager removes its own record.
                    for (DownloadItem item : fragment.selectItems) {
                        fragment.items.remove(item);
                        AdLogger.log("---------msg"," 要删除的数据有  app name --- " + item.name );
                        if (item != null) {
                            DownloadTaskManager.getInstance().remove(DeleteClickListener.this.fragment.getContext(), DownloadTaskManager.getInstance().getDownloadInfoByOnlyKey(item.onlyKey()));
                        }
                    }
                    // Cleared only after the loop, because the loop iterates selectItems itself.
                    fragment.selectItems.clear();
                    fragment.mAdapter.notifyDataSetChanged();
                    // Both flags are reset before updateEditState so it hides the bottom bar and
                    // restores the edit label.
                    fragment.isManage = false;
                    fragment.isSelected = false;
                    fragment.updateEditState();
                    fragment.updateSpaceInfo();
                }
            }).setCancelAction("取消", new AlertDialogBuilder.ActionCallback() {
                public void execute() {
                    AdLogger.log("---------msg"," 删除弹窗取消了 " );
                }
            }).showCancelAndOk();
        }
    }


}
