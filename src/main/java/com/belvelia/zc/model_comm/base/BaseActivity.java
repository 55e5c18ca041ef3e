package com.belvelia.zc.model_comm.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelia.zc.model_comm.R;
import com.belvelia.zc.model_comm.adapter.CommunityAdapter;
import com.belvelia.zc.model_comm.callbacks.BaseCallBack;
import com.belvelia.zc.model_comm.callbacks.BaseComDialogCallBack;
import com.belvelia.zc.model_comm.model.CommunityEntity;
import com.belvelia.zc.model_comm.util.CommUtil;
import com.belvelia.zc.model_comm.util.ConventRespUtils;
import com.belvelia.zc.model_comm.util.LiveDataBus;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

import java.util.List;

/**
 * Base of the app's screens: inflates the screen's data-binding layout under an optional top bar,
 * creates its view model, keeps the activity in the application's list (for logout) and offers
 * the common dialogs. A server answer that the login is no longer valid calls reLogin().
 */
public abstract class BaseActivity<VM extends BaseViewModel, VDB extends ViewDataBinding> extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    protected VDB mBinding;
    protected VM mViewModel;

    private View topBar;
    private TextView topTitle;
    private TextView topRightBtn;
    private Dialog loadingDialog;
    private Dialog progressDialog;

    public abstract int getLayoutId();

    /** Runs once the layout and view model are ready. */
    public abstract void processLogic();

    /** The login is no longer valid: the screen sends the user to sign in again. */
    public abstract void reLogin();

    public abstract Class<VM> findViewModelClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        topBar = findViewById(R.id.base_top_bar);
        topTitle = findViewById(R.id.base_top_title);
        topRightBtn = findViewById(R.id.base_top_right);
        findViewById(R.id.base_top_back).setOnClickListener(v -> finish());
        ViewGroup content = findViewById(R.id.base_content);
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), content, true);
        mBinding.setLifecycleOwner(this);
        mViewModel = new ViewModelProvider(this).get(findViewModelClass());
        BaseApplication app = BaseApplication.Companion.getInstance();
        if (app != null) app.getActList().add(this);
        LiveDataBus.get().with(ConventRespUtils.RE_LOGIN).observe(this, v -> reLogin());
        processLogic();
    }

    @Override
    protected void onDestroy() {
        BaseApplication app = BaseApplication.Companion.getInstance();
        if (app != null) app.getActList().remove(this);
        hideLoading();
        hideProgress();
        super.onDestroy();
    }

    public VDB getMBinding() {
        return mBinding;
    }

    public VM getMViewModel() {
        return mViewModel;
    }

    public String getTAG() {
        return TAG;
    }

    /** Shows the top bar (with its back button) under this title. */
    public void setTopTitle(String title) {
        topBar.setVisibility(View.VISIBLE);
        topTitle.setText(title);
    }

    /** Shows a text button at the right of the top bar; a tap calls onclickTopRightBtn(). */
    public void setTopRightBtn(String text) {
        topBar.setVisibility(View.VISIBLE);
        topRightBtn.setText(text);
        topRightBtn.setVisibility(View.VISIBLE);
        topRightBtn.setOnClickListener(v -> onclickTopRightBtn());
    }

    public void onclickTopRightBtn() {
    }

    public void setTopBarWhiteBg() {
        topBar.setBackgroundColor(Color.WHITE);
        topTitle.setTextColor(Color.parseColor("#333333"));
        topRightBtn.setTextColor(Color.parseColor("#333333"));
        ((ImageView) findViewById(R.id.base_top_back)).setColorFilter(Color.parseColor("#333333"));
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, String key, int value) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /** A modal spinner with a message, until hideLoading(). */
    public void showLoading(String msg) {
        hideLoading();
        loadingDialog = waitDialog(msg);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        loadingDialog = null;
    }

    /** Like showLoading, but a second call while it shows only replaces the message. */
    public void showProgress(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            ((TextView) progressDialog.findViewById(R.id.base_wait_text)).setText(msg);
            return;
        }
        progressDialog = waitDialog(msg);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }

    private Dialog waitDialog(String msg) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = CommUtil.dip2px(20);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.WHITE);
        box.addView(new ProgressBar(this));
        TextView text = new TextView(this);
        text.setId(R.id.base_wait_text);
        text.setTextColor(Color.parseColor("#333333"));
        text.setText(msg);
        box.addView(text);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A dialog with a title and a text; commit reports (true, text) and cancel (false, ""). With
     * buttons < 2 there is only the commit button.
     */
    public void createComOneTextDialog(String title, SpannableString content, int buttons, BaseComDialogCallBack callBack) {
        NiceDialog.init().setLayoutId(R.layout.dialog_one_text_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        holder.setText(R.id.title, title);
                        TextView text = holder.getView(R.id.edit_content);
                        text.setText(content);
                        View cancel = holder.getView(R.id.cancel);
                        cancel.setVisibility(buttons < 2 ? View.GONE : View.VISIBLE);
                        cancel.setOnClickListener(v -> {
                            callBack.callBack(false, "");
                            dialog.dismiss();
                        });
                        holder.getView(R.id.commit).setOnClickListener(v -> {
                            callBack.callBack(true, content.toString());
                            dialog.dismiss();
                        });
                    }
                })
                .setMargin(40).setOutCancel(false).show(getSupportFragmentManager());
    }

    /** Lets the user pick one of two options; the callback gets 0 for the first, 1 for the second. */
    public void showChoosePic(String first, String second, BaseCallBack<Integer> callBack) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{first, second}, (dialog, which) -> callBack.callBack(which))
                .show();
    }

    /** The community groups in a list dialog; each row copies its number. Closing calls back with null. */
    public void showListPw(String title, List<CommunityEntity.DataBean> list, BaseCallBack<CommunityEntity.DataBean> callBack) {
        NiceDialog.init().setLayoutId(R.layout.dialog_list_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        holder.setText(R.id.title, title);
                        RecyclerView rv = holder.getView(R.id.rv_dialog);
                        rv.setLayoutManager(new LinearLayoutManager(BaseActivity.this));
                        rv.setAdapter(new CommunityAdapter(list));
                        View.OnClickListener close = v -> {
                            dialog.dismiss();
                            callBack.callBack(null);
                        };
                        holder.getView(R.id.cancel).setOnClickListener(close);
                        holder.getView(R.id.commit).setOnClickListener(close);
                    }
                })
                .setMargin(30).setOutCancel(true).show(getSupportFragmentManager());
    }
}
