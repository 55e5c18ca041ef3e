/*
 * Drives the settings screen: it shows the fixed local version "1.01", opens the provision and
 * feedback screens, and asks VMSettings for the latest version on start. Each version result is
 * stored in versionData through setAndrefresh, and the version row reads it to choose between an
 * update dialog, an up-to-date toast, or a fresh check. Accepting the dialog downloads the APK
 * with OkGo; the download callbacks post message codes to handler, which turns them into
 * progress-dialog changes. A finished file is installed only after its package name and signing
 * certificates match this app.
 */
package com.zc.bugsmis.ui.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.core.content.FileProvider

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.base.Request
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ActivitySettingsBinding
import com.zc.bugsmis.model.AppVersionInfoBean
import com.zc.bugsmis.vm.VMSettings
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.util.ButtonUtil
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.GlideUtils

import java.io.File

class SettingsActivity : BaseActivity<VMSettings, ActivitySettingsBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    override fun processLogic() {
        setTopTitle("设置")
        // All click handlers are attached inside this block, so if mBinding is null none are set,
        // while the version check below still runs.
        mBinding?.let { binding ->
            GlideUtils.getRoundCropImg(this,binding.appIcon,R.drawable.ic_app_logo,10)
            mBinding?.tvVersion!!.text = "1.01"
            binding.tvVersion1.text = "1.01"
            //隐私政策
            binding.llPrivacy.setOnClickListener {
                val intent = Intent(this, ProvisionActivity::class.java)
                // Per the comments, provisionType 1 opens the privacy text and 0 the terms; the ys
                // and xy views below repeat the same two targets.
                intent.putExtra("provisionType", 1)
                startActivity(intent)
            }
            //服务条款
            binding.llProvision.setOnClickListener {
                val intent = Intent(this, ProvisionActivity::class.java)
                intent.putExtra("provisionType", 0)
                startActivity(intent)
            }
            //隐私政策
            binding.ys.setOnClickListener {
                val intent = Intent(this, ProvisionActivity::class.java)
                intent.putExtra("provisionType", 1)
                startActivity(intent)
            }
            //服务条款
            binding.xy.setOnClickListener {
                val intent = Intent(this, ProvisionActivity::class.java)
                intent.putExtra("provisionType", 0)
                startActivity(intent)
            }
            //用户反馈
            binding.llFeedback.setOnClickListener {
                val intent = Intent(this, FeedbackActivity::class.java)
                startActivity(intent)
            }
            binding.llVersion.setOnClickListener {
                // A second tap that comes too soon is dropped, so one gesture cannot open two
                // dialogs or start two checks.
                if(ButtonUtil.isFastDoubleClick())return@setOnClickListener
                if (versionData != null) {
                    // The server version is compared as a number against the local 1.01: for
                    // example 1.02 opens the update dialog, while 1.01 or 1.0 only shows the
                    // up-to-date toast.
                    if (versionData!!.data.versionCode > "1.01".toDouble()) {
                        showUpdateDialog(versionData!!.data)
                    } else {
                        CommUtil.ToastU.showToast("当前版本已是最新~！")
                    }
                }else{
                    // The start-up check has not returned yet, so another check is started; its
                    // result also goes through setAndrefresh, so a later tap can use it.
                    CommUtil.ToastU.showToast("正在获取版本号请稍后~")
                    mViewModel?.let {
                        it.checkVersion("1.01",object : BaseCallBack<AppVersionInfoBean> {
                            override fun callBack(data: AppVersionInfoBean?) {
                                setAndrefresh(data)
                            }
                        })
                    }
                }
            }
        }
        mViewModel?.let {
            // Start-up check: its result only fills versionData and the version labels, and no
            // dialog opens here.
            it.checkVersion("1.01") { data ->
                Log.i(TAG, "callBack: ")
                setAndrefresh(data)
            }
        }
    }

    /**
     * Null until a version check returns a non-null result; the version row treats null as still
     * loading.
     */
    var versionData:AppVersionInfoBean?=null

    /**
     * Shared by both version checks. A null result sets versionData to null and leaves the labels
     * unchanged.
     */
    fun setAndrefresh(data:AppVersionInfoBean?){
        versionData = data
        //设置是否需要更新
        if(data!=null){
            if(data!!.data.versionCode > "1.01".toDouble()){//需要更新
                // When an update exists, tvVersion shows the server version (e.g. 1.02),
                // tvVersion1 keeps the local 1.01, and the tips view is shown.
                mBinding?.tvVersionTips!!.visibility = View.VISIBLE
                mBinding?.tvVersion!!.text = "${versionData!!.data.versionCode}"
                mBinding?.tvVersion1!!.text = "1.01"
            }else{
                mBinding?.tvVersionTips!!.visibility = View.GONE
            }
        }
    }

    override fun reLogin() {

    }

    override fun findViewModelClass(): Class<VMSettings> {
        return VMSettings::class.java
    }
    //定义 Handler 对象
    private val START = 1 //开始下载
    private val PROGRESS = 2 //正在下载
    private val SUCCESS = 3 //下载完成
    private val ERROR = 4 //下载失败
    private val HIDE_LOADING = 5 //隐藏加载框

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * download callbacks reach the progress dialog through that thread.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                START -> {
                    showProgress("开始下载")
                }
                PROGRESS -> {
                    // obj carries the whole-number percent built in downloadProgress, e.g. 45 for
                    // a fraction of 0.456.
                    val pro = msg.obj.toString()
                    Log.i("TAG", "handleMessage: pro $pro")
                    try{
                        showProgress("正在下载中 \n 已下载 $pro%")
                    }catch (e:Exception){}
                }
                SUCCESS -> {
                    hideProgress()
                }
                ERROR -> {
                    CommUtil.ToastU.showToast("下载失败！请检查手机网络以及内存状态")
                    hideProgress()
                }
                HIDE_LOADING -> {
                    hideLoading()
                }
                else ->{}
            }
        }
    }

    /**
     * The confirm button starts the download with androidUrl and then closes the dialog; progress
     * is reported through handler from then on.
     */
    fun showUpdateDialog(data: AppVersionInfoBean.DataBean) {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_one_text_layout)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.getView<View>(R.id.commit).setOnClickListener {
                        downloadApk(data.androidUrl)
                        dialog.dismiss()
                    }
                    holder.getView<View>(R.id.cancel).setOnClickListener {
                        dialog.dismiss()
                    }
                    holder.getView<TextView>(R.id.title).text = "更新内容"
                    holder.getView<TextView>(R.id.edit_content)
                        .text = data.content
                }
            })
            .setMargin(10).setOutCancel(false)
            .show(supportFragmentManager)
    }
    /**
     * 下载 APK，完成后自动调起安装
     */
    fun downloadApk(url: String) {
        val downloadRequest: GetRequest<File> = OkGo.get<File>(url).tag(this)
        downloadRequest.execute(object : FileCallback() {
            override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>) {
                super.onStart(request)
                handler.sendEmptyMessage(START)
            }

            override fun onError(response: Response<File>) {
                super.onError(response)
                handler.sendEmptyMessage(ERROR)
            }

            // The file must pass isSignedLikeThisApp before install; on a mismatch the same ERROR
            // message as a network failure is sent and the file is not opened.
            override fun onSuccess(response: Response<File>) {
                val filePath: String = response.body().absolutePath
                Log.i("TAG", "download onSuccess: filePath $filePath")
                if (!isSignedLikeThisApp(response.body())) {
                    handler.sendEmptyMessage(ERROR)
                    return
                }
                handler.sendEmptyMessage(SUCCESS)
                //下载完成 自动安装
                installAPK(response.body())
            }

            override fun downloadProgress(progress: Progress) {
                super.downloadProgress(progress)
                Log.i("TAG", "download Progress: " + progress.fraction)
                // fraction runs from 0 to 1; multiplying by 100 and truncating gives 0 to 100,
                // e.g. 0.999 becomes 99.
                handler.sendMessage(handler.obtainMessage(PROGRESS, (progress.fraction * 100).toInt()))
            }
        })
    }
    @Suppress("DEPRECATION")
    private fun isSignedLikeThisApp(apk: File): Boolean {
        return try {
            val pm = packageManager
            val archive = pm.getPackageArchiveInfo(apk.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != packageName) return false
            val installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val apkSigs = archive.signatures?.map { it.toCharsString() }?.toSet()
            val appSigs = installed.signatures?.map { it.toCharsString() }?.toSet()
            !apkSigs.isNullOrEmpty() && apkSigs == appSigs
        } catch (e: Exception) {
            false
        }
    }
    private fun installAPK(savedFile: File) {
        //创建Intent意图
        val intent = Intent(Intent.ACTION_VIEW)
        //源apk文件的Uri
        val data: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //大于等于版本7.0，做适配
            data = FileProvider.getUriForFile(this, "com.zc.bugsmis.fileprovider",savedFile) //得到Uri
            Log.e("AutoUpdate", "7.0data=$data")
        } else {
            data = Uri.fromFile(savedFile) //得到Uri
            Log.e("AutoUpdate", "111data=$data")
        }
        //为Intent意图设置Uri和类型
        intent.setDataAndType(data, "application/vnd.android.package-archive")
        //授予临时读取权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        //打开Intent意图
        startActivity(intent)
    }
}
