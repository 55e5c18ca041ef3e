package com.belvelia.zc.model_comm.base

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.belvelia.zc.model_comm.R
import com.belvelia.zc.model_comm.adapter.CommunityAdapter
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.callbacks.BaseComDialogCallBack
import com.belvelia.zc.model_comm.model.CommunityEntity
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.ConventRespUtils
import com.belvelia.zc.model_comm.util.LiveDataBus

/**
 * Base of the app's screens: inflates the screen's data-binding layout under an optional top bar,
 * creates its view model, keeps the activity in the application's list (for logout) and offers
 * the common dialogs. A server answer that the login is no longer valid calls reLogin().
 */
abstract class BaseActivity<VM : BaseViewModel?, VDB : ViewDataBinding?> : AppCompatActivity() {

    val TAG: String = javaClass.simpleName

    /**
     * Null until onCreate runs.
     */
    var mBinding: VDB? = null
    var mViewModel: VM? = null

    private var topBar: View? = null
    private var topTitle: TextView? = null
    private var topRightBtn: TextView? = null
    private var loadingDialog: Dialog? = null
    private var progressDialog: Dialog? = null

    abstract fun getLayoutId(): Int

    /** Runs once the layout and view model are ready. */
    abstract fun processLogic()

    /** The login is no longer valid: the screen sends the user to sign in again. */
    abstract fun reLogin()

    abstract fun findViewModelClass(): Class<VM>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        topBar = findViewById(R.id.base_top_bar)
        topTitle = findViewById(R.id.base_top_title)
        topRightBtn = findViewById(R.id.base_top_right)
        findViewById<View>(R.id.base_top_back).setOnClickListener { finish() }
        val content: ViewGroup = findViewById(R.id.base_content)
        mBinding = DataBindingUtil.inflate(layoutInflater, getLayoutId(), content, true)
        mBinding!!.lifecycleOwner = this
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProvider(this).get(findViewModelClass() as Class<BaseViewModel>) as VM
        BaseApplication.instance?.actList?.add(this)
        LiveDataBus.get().with(ConventRespUtils.RE_LOGIN).observe(this, Observer { reLogin() })
        processLogic()
    }

    override fun onDestroy() {
        BaseApplication.instance?.actList?.remove(this)
        hideLoading()
        hideProgress()
        super.onDestroy()
    }

    /** Shows the top bar (with its back button) under this title. */
    fun setTopTitle(title: String) {
        topBar!!.visibility = View.VISIBLE
        topTitle!!.text = title
    }

    /** Shows a text button at the right of the top bar; a tap calls onclickTopRightBtn(). */
    fun setTopRightBtn(text: String) {
        topBar!!.visibility = View.VISIBLE
        topRightBtn!!.text = text
        topRightBtn!!.visibility = View.VISIBLE
        topRightBtn!!.setOnClickListener { onclickTopRightBtn() }
    }

    open fun onclickTopRightBtn() {
    }

    fun setTopBarWhiteBg() {
        topBar!!.setBackgroundColor(Color.WHITE)
        topTitle!!.setTextColor(Color.parseColor("#333333"))
        topRightBtn!!.setTextColor(Color.parseColor("#333333"))
        findViewById<ImageView>(R.id.base_top_back).setColorFilter(Color.parseColor("#333333"))
    }

    fun startActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }

    fun startActivity(cls: Class<*>, key: String, value: Int) {
        val intent = Intent(this, cls)
        intent.putExtra(key, value)
        startActivity(intent)
    }

    /** A modal spinner with a message, until hideLoading(). */
    fun showLoading(msg: String) {
        hideLoading()
        loadingDialog = waitDialog(msg)
        loadingDialog!!.show()
    }

    fun hideLoading() {
        if (loadingDialog?.isShowing == true) loadingDialog!!.dismiss()
        loadingDialog = null
    }

    /** Like showLoading, but a second call while it shows only replaces the message. */
    fun showProgress(msg: String) {
        if (progressDialog?.isShowing == true) {
            progressDialog!!.findViewById<TextView>(R.id.base_wait_text).text = msg
            return
        }
        progressDialog = waitDialog(msg)
        progressDialog!!.show()
    }

    fun hideProgress() {
        if (progressDialog?.isShowing == true) progressDialog!!.dismiss()
        progressDialog = null
    }

    private fun waitDialog(msg: String): Dialog {
        val box = LinearLayout(this)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        val pad = CommUtil.dip2px(20f)
        box.setPadding(pad, pad, pad, pad)
        box.setBackgroundColor(Color.WHITE)
        box.addView(ProgressBar(this))
        val text = TextView(this)
        text.id = R.id.base_wait_text
        text.setTextColor(Color.parseColor("#333333"))
        text.text = msg
        box.addView(text)
        val dialog = Dialog(this)
        dialog.setContentView(box)
        dialog.setCancelable(false)
        return dialog
    }

    /**
     * A dialog with a title and a text; commit reports (true, text) and cancel (false, ""). With
     * buttons < 2 there is only the commit button.
     */
    fun createComOneTextDialog(
        title: String,
        content: SpannableString,
        buttons: Int,
        callBack: BaseComDialogCallBack
    ) {
        NiceDialog.init().setLayoutId(R.layout.dialog_one_text_layout)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.setText(R.id.title, title)
                    holder.getView<TextView>(R.id.edit_content).text = content
                    val cancel: View = holder.getView(R.id.cancel)
                    cancel.visibility = if (buttons < 2) View.GONE else View.VISIBLE
                    cancel.setOnClickListener {
                        callBack.callBack(false, "");dialog.dismiss()
                    }
                    holder.getView<View>(R.id.commit).setOnClickListener {
                        callBack.callBack(true, content.toString());dialog.dismiss()
                    }
                }
            }).setMargin(40).setOutCancel(false).show(supportFragmentManager)
    }

    /** Lets the user pick one of two options; the callback gets 0 for the first, 1 for the second. */
    fun showChoosePic(first: String, second: String, callBack: BaseCallBack<Int>) {
        AlertDialog.Builder(this)
            .setItems(arrayOf(first, second)) { _, which -> callBack.callBack(which) }
            .show()
    }

    /** The community groups in a list dialog; each row copies its number. Closing calls back with null. */
    fun showListPw(
        title: String,
        list: List<CommunityEntity.DataBean>,
        callBack: BaseCallBack<CommunityEntity.DataBean?>
    ) {
        NiceDialog.init().setLayoutId(R.layout.dialog_list_layout)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.setText(R.id.title, title)
                    val rv: RecyclerView = holder.getView(R.id.rv_dialog)
                    rv.layoutManager = LinearLayoutManager(this@BaseActivity)
                    rv.adapter = CommunityAdapter(list)
                    val close = View.OnClickListener {
                        dialog.dismiss()
                        callBack.callBack(null)
                    }
                    holder.getView<View>(R.id.cancel).setOnClickListener(close)
                    holder.getView<View>(R.id.commit).setOnClickListener(close)
                }
            }).setMargin(30).setOutCancel(true).show(supportFragmentManager)
    }
}
