/*
 * Gives fragments a shared base that inflates a data-binding layout, attaches a ViewModel, saves
 * bitmaps to storage and shows popup dialogs built with NiceDialog. In onCreateView the binding is
 * inflated from getLayoutId and given this fragment as lifecycle owner, then the ViewModel of the
 * class from findViewModelClass is fetched, and only after that are initView, initData and
 * initEvent called in that order, so subclasses can use mBinding and mViewModel in all three. Each
 * dialog helper reports its outcome through BaseComDialogCallBack as a boolean (true for commit,
 * false for cancel) plus a string, then dismisses itself; none closes on an outside touch.
 */
package com.belvelia.zc.model_comm.base

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.belvelia.zc.model_comm.R
import com.belvelia.zc.model_comm.callbacks.BaseComDialogCallBack
import com.belvelia.zc.model_comm.databinding.ItemDialogGroupBinding
import com.belvelia.zc.model_comm.model.CommDialogModel
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.CopyButtonLibrary
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

abstract class BaseFragment<VM : BaseViewModel, VDB : ViewDataBinding> : Fragment() {

    /**
     * Simple name of the runtime subclass, so log lines from saveToLocal carry the concrete
     * fragment's name.
     */
    val TAG = javaClass.simpleName!!

    /**
     * Both stay null until onCreateView runs; code that runs later reaches them through !!.
     */
    var mViewModel: VM? = null
    var mBinding: VDB? = null

    //加载视图
    abstract fun getLayoutId(): Int

    //初始化控件
    abstract fun initView()

    //初始化数据
    abstract fun initData()

    //初始化事件
    abstract fun initEvent()

    /**
     * The provider is scoped to this fragment, so the same ViewModel instance is returned while
     * the fragment's ViewModelStore lives.
     */
    abstract fun findViewModelClass(): Class<VM>

    /**
     * Writes the bitmap as a PNG under an "nft" folder at the external storage root, asks the
     * media scanner to index it and toasts the result; any failure is logged and toasted instead
     * of thrown.
     */
    fun saveToLocal(bitmap: Bitmap) {
        try {
            val appDir = File(Environment.getExternalStorageDirectory(), "nft")
            if (!appDir.exists()) {
                // Creates only one directory level. If this fails, opening the stream throws and
                // the inner catch logs it and shows a failure toast.
                appDir.mkdir()
            }
            // A timestamp keeps names distinct between saves, e.g. currentTimeMillis 12345 gives
            // view_12345.png.
            val file = File(appDir, "view_" + System.currentTimeMillis() + ".png")
            try {
                val fos = FileOutputStream(file)
                fos.use {
                    // PNG is lossless, so the quality value 90 has no effect. If compress returns
                    // false, neither the scan broadcast nor any toast happens.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                        fos.flush()
                        fos.close()
                        val uri = Uri.fromFile(file)
                        // Lets gallery apps find the new file. If the fragment is detached,
                        // context!! throws a NullPointerException after the file is written; the
                        // outer catch then shows the failure toast.
                        context!!.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                        CommUtil.ToastU.showToast("保存成功")
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Log.i(TAG, "saveToLocal: mBitmap IOException err $e")
                CommUtil.ToastU.showToast("保存失败")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i(TAG, "saveToLocal: mBitmap err $e")
            CommUtil.ToastU.showToast("保存失败")
        }
    }

    /**
     * Single-line input dialog. Commit checks the untrimmed length but returns trimmed text: with
     * lengthLimit 5, "abc   " has length 6 and is rejected with a toast while the dialog stays
     * open, even though the trimmed "abc" would fit.
     */
    fun createComInputDialog(
        title: String,
        hint: String,
        lengthLimit: Int,
        callback: BaseComDialogCallBack
    ) {
        NiceDialog.init().setLayoutId(R.layout.dialog_one_input_layout)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val editText: EditText = holder.getView(R.id.edit_content)
                    editText.hint = hint
                    val cancel: ImageView = holder.getView(R.id.cancel)
                    val title2: TextView = holder.getView(R.id.title)
                    title2.text = title
                    cancel.setOnClickListener {
                        // Cancel always reports false with an empty string.
                        callback.callBack(false, "");dialog.dismiss()
                    }
                    val view: View = holder.getView(R.id.commit)
                    view.setOnClickListener {
                        if (editText.text.toString().length > lengthLimit) {
                            CommUtil.ToastU.showToast("长度限制$lengthLimit");return@setOnClickListener
                        }
                        callback.callBack(true, editText.text.toString().trim());dialog.dismiss()
                    }
                }
            }).setMargin(40).setOutCancel(false).show(this.fragmentManager)
    }


    /**
     * Works like createComInputDialog, but it also shows a tips line, has no length check and
     * returns the text untrimmed.
     */
    fun createComTipsInputDialog(
        title: String,
        hint: String,
        tips: String,
        callback: BaseComDialogCallBack
    ) {
        NiceDialog.init().setLayoutId(R.layout.dialog_one_tips_input_layout)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val editText: EditText = holder.getView(R.id.edit_content)
                    editText.hint = hint
                    val cancel: ImageView = holder.getView(R.id.cancel)
                    val title2: TextView = holder.getView(R.id.title)
                    val tips2: TextView = holder.getView(R.id.text_content)
                    title2.text = title
                    tips2.text = tips
                    cancel.setOnClickListener {
                        callback.callBack(false, "");dialog.dismiss()
                    }
                    val view: View = holder.getView(R.id.commit)
                    view.setOnClickListener {
                        callback.callBack(true, editText.text.toString());dialog.dismiss()
                    }
                }
            }).setMargin(40).setOutCancel(false).show(this.fragmentManager)
    }

    /**
     * The parameter named context holds the body text and shadows Fragment.context inside this
     * method. Commit echoes that text back with true.
     */
    fun createComOneTextDialog(title: String, context: String, callback: BaseComDialogCallBack) {
        NiceDialog.init().setLayoutId(R.layout.dialog_one_text_layout)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val editText: TextView = holder.getView(R.id.edit_content)
                    editText.setText(context)
                    val cancel: ImageView = holder.getView(R.id.cancel)
                    val title2: TextView = holder.getView(R.id.title)
                    title2.text = title
                    cancel.setOnClickListener {
                        callback.callBack(false, "");dialog.dismiss()
                    }
                    val view: View = holder.getView(R.id.commit)
                    view.setOnClickListener {
                        callback.callBack(true, editText.text.toString());dialog.dismiss()
                    }
                }
            }).setMargin(40).setOutCancel(false).show(this.fragmentManager)
    }

    /**
     * Shows each CommDialogModel as a row with a title, content and a copy button. Commit reports
     * true with an empty string, so no selection is passed back.
     */
    fun createComListDialog(
        title: String,
        datas: MutableList<CommDialogModel>,
        callback: BaseComDialogCallBack
    ) {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_list_layout)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.getView<TextView>(R.id.title).text = title
                    val cancel: ImageView = holder.getView(R.id.cancel)
                    val rv: RecyclerView = holder.getView(R.id.rv_dialog)
                    val adapter = object : BindBaseAdapter<CommDialogModel>(datas) {
                        override fun getLayoutId(): Int {
                            return R.layout.item_dialog_group
                        }

                        override fun onBindViewHolder(holder: BindBaseViewHolder, position: Int) {
                            // Rows read from the captured datas list, so changes made to it after
                            // the dialog opens appear when a row is bound again.
                            val data = datas[position]
                            // This cast holds only because getLayoutId above inflates
                            // item_dialog_group.
                            val v = holder.binding as ItemDialogGroupBinding
                            v.title.text = data.title
                            v.content.text = data.content
                            val copy: TextView = v.copy
                            copy.setOnClickListener {
                                // Hands the row's content to CopyButtonLibrary together with the
                                // fragment's context, which is null if the fragment is detached.
                                CopyButtonLibrary(
                                    this@BaseFragment.context,
                                    data.content
                                )
                            }
                        }
                    }
                    rv.layoutManager = LinearLayoutManager(this@BaseFragment.context)
                    rv.adapter = adapter
                    cancel.setOnClickListener {
                        callback.callBack(false, "");dialog.dismiss()
                    }
                    val view: View = holder.getView(R.id.commit)
                    view.setOnClickListener {
                        callback.callBack(true, "");dialog.dismiss()
                    }
                }
            }).setMargin(40).setOutCancel(false).show(this.fragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Lets LiveData bound in the layout update the views without manual observers.
        mBinding!!.lifecycleOwner = this
        mViewModel = ViewModelProvider(this).get(findViewModelClass())
        initView()
        initData()
        initEvent()
        return mBinding!!.root
    }

}
