/*
 * Shows the invite page with a QR code, invite text colored partly from a palette of a bundled
 * image, and a particle animation, and saves a snapshot of the page. Saving starts from the
 * top-right button or a long press on the QR image. It first requests storage permissions, then
 * createImage captures the root layout's drawing cache, then saveToLocal writes it as a PNG and
 * asks the media scanner to index it. Failures while writing end in a toast instead of a crash.
 */
package com.zc.bugsmis.ui.activities

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.content.Intent
import android.util.Log
import com.plattysoft.leonids.ParticleSystem
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ActivityInviteBinding
import com.zc.bugsmis.vm.VMInvite
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.util.ButtonUtil
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.CopyButtonLibrary
import com.belvelia.zc.model_comm.util.PaletteHelper
import com.belvelia.zc.model_comm.util.ZXingUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class InviteActivity:BaseActivity<VMInvite,ActivityInviteBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_invite

    override fun processLogic() {
        try {
            setTopTitle("邀请福利")
            setTopRightBtn("保存")

            mBinding?.apply {
                imgBackBtn.setOnClickListener { this@InviteActivity.finish() }
                // Returning false leaves the long press unconsumed, so the view's other click
                // handling can still run.
                shareImg.setOnLongClickListener {
                    Log.i(TAG, "processLogic: s")
                    onclickTopRightBtn()
                    return@setOnLongClickListener false
                }

                tvInvite.setOnClickListener {
                    // The copy runs only when isFastDoubleClick returns true for this tap.
                    if (ButtonUtil.isFastDoubleClick()) {
                        CopyButtonLibrary(this@InviteActivity, tvInvite.text.toString())
                    }
                }

                shareImg?.setImageBitmap(ZXingUtils.createQRCode("123456", CommUtil.dip2px(110f)))
                var inviteBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_invite_mate)
                // The callback receives a list of colors taken from the decoded image; only index
                // 3 is used, for the title.
                PaletteHelper.setPaletteColor(inviteBitmap, object : PaletteHelper.PaletteCallBack {
                    override fun callBack(data: MutableList<Int>?) {
                        data?.let {
                            try {
                                // A list with fewer than four entries throws here, and the catch
                                // logs it, which also skips the three fixed colors below.
                                tvTitle.setTextColor(data!!.get(3))
                                val color1 = Color.rgb(95, 117, 230)
                                val color2 = Color.rgb(96, 172, 227)
                                tvInvite.setTextColor(color1)
                                tvInviteComm.setTextColor(color2)
                                tvInviteComm1.setTextColor(color2)
                            } catch (e: Exception) {
                                Log.i(TAG, "callBack:setTextColor  e $e")
                            }
                        }
                    }
                })

                // Leonids setup: at most 1000 particles of ic_liuxing, each living 6000 ms.
                var particleSystem = ParticleSystem(this@InviteActivity, 1000, R.drawable.ic_liuxing, 6000L)
                particleSystem.setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
                        .setRotationSpeed(0f)
                        .setAcceleration(0.0005f, 130)
                        .emit(1200, 40, 3, 6000)
            }


        } catch (e: Throwable) {
            throw e
        }
    }



    override fun onclickTopRightBtn() {
        super.onclickTopRightBtn()
        // RxPermissions emits a single true only when both storage permissions are granted; any
        // denial yields false and the failure toast.
        val permissions = RxPermissions(this)
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {
                        //已授权，处理具体业务逻辑
                        save()
                    } else {
                        CommUtil.ToastU.showToast("缺少存储权限，图片保存失败")
                    }
                }
    }

    fun save() {
        Log.i(TAG, "saveImg: mBitmap ")
        saveToLocal(createImage()) //生成bitmap
    }

    /**
     * 由根布局的绘制缓存生成图片
     */
    fun createImage(): Bitmap {
        // drawingCache is only built while caching is enabled, so the flag is set before the read
        // below.
        mBinding?.rlRoot!!.isDrawingCacheEnabled = true
        return mBinding?.rlRoot!!.drawingCache
    }


    fun saveToLocal(bitmap: Bitmap) {
        try {
            //首先保存图片
            val path = Environment.getExternalStorageDirectory().toString() + "/BugsM"
            val appDir = File(path)
            if (!appDir.exists()) {
                appDir.mkdir()
            }
            // The millisecond timestamp gives each save its own name, such as share_<millis>.png.
            val fileName = "share_" + System.currentTimeMillis() + ".png"
            val file = File(appDir, fileName)
            try {
                FileOutputStream(file).use { fos ->
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                    fos.flush()
                    fos.close()
                    val uri = Uri.fromFile(file)
                    // The scan broadcast makes the gallery index the new file so it shows up
                    // there.
                    val broadcastIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                    this.sendBroadcast(broadcastIntent) //这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了
                    CommUtil.ToastU.showToast("保存成功")
                }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Log.i(TAG, "saveToLocal: mBitmap IOException err $e")
                CommUtil.ToastU.showToast("保存失败")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.i(TAG, "saveToLocal: mBitmap err $e")
            CommUtil.ToastU.showToast("保存失败")
        }
    }


    override fun reLogin() {
        // Only opens the login screen; unlike FillInviterActivity, it does not call logOut.
        startActivity(WXLoginAtivity::class.java)
    }

    override fun findViewModelClass(): Class<VMInvite> = VMInvite::class.java

}
