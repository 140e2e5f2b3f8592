/*
 * Shows an available app version and downloads it on request. getIntent reads a
 * BasicClientVersionDTO from the versionData extra, initView and initListener bind the views, and
 * initData fills in the version, the description and the button text according to the forceupdate
 * flag. initData needs clientVersionDTO to be set first. Pressing update hides the button, picks a
 * target directory and passes the URL to UpdateAppManager.download, whose callback drives the
 * progress bar. For a forced update the close icon is hidden and Back is swallowed.
 */
package com.jalmeto.telconf.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.response.BasicClientVersionDTO;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.utils.ToastUtils;
import com.qunxun.baselib.utils.UpdateAppHttpUtil;
import com.qunxun.baselib.utils.ViewFindUtils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;
import com.vector.update_app.view.NumberProgressBar;

import java.io.File;

public class VersionUpdateActivity extends BaseMvpActivity implements View.OnClickListener {
    private BasicClientVersionDTO clientVersionDTO;
    private TextView mTvVersion, mTvUpdateDesc;
    private Button mBtnUpdate;
    private ImageView mIvCancel;
    private NumberProgressBar progressBar;

    @Override
    protected void getIntent(Intent intent) {
        // This is null if the extra is absent, yet initData, onKeyDown and versionUpdate all
        // dereference it.
        clientVersionDTO = (BasicClientVersionDTO) intent.getSerializableExtra("versionData");
    }

    @Override
    protected void initView() {
        mTvVersion = ViewFindUtils.find(getDecorView(), R.id.tv_version);
        mTvUpdateDesc = ViewFindUtils.find(getDecorView(), R.id.tv_update_desc);
        mBtnUpdate = ViewFindUtils.find(getDecorView(), R.id.btn_update);
        mIvCancel = ViewFindUtils.find(getDecorView(), R.id.iv_cancel);
        progressBar = ViewFindUtils.find(getDecorView(), R.id.horizontal_progress);
    }

    @Override
    protected void initListener() {
        mBtnUpdate.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTvVersion.setText(clientVersionDTO.getVersion());
        String description = clientVersionDTO.getDescription();
        if (!TextUtils.isEmpty(description)) {
            // Turns each literal backslash-n pair in the description into a real line break. An
            // empty description leaves the layout's own text.
            mTvUpdateDesc.setText(description.replace("\\n", "\n"));
        }
        if (clientVersionDTO.isForceupdate()) {
            mBtnUpdate.setText(R.string.update_now_force);
            mIvCancel.setVisibility(View.GONE);
        } else {
            mBtnUpdate.setText(R.string.update_now);
            mIvCancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                versionUpdate();
                break;

            case R.id.iv_cancel:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A forced update cannot be dismissed with the back key
        if (keyCode == KeyEvent.KEYCODE_BACK && clientVersionDTO.isForceupdate()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void versionUpdate() {
        // The button is hidden so the download cannot start twice, and onError shows it again.
        mBtnUpdate.setVisibility(View.GONE);
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setApkFileUrl(clientVersionDTO.getUrl());
        String target = "";
        // The internal cache is used only when external storage is both unmounted and removable.
        // Otherwise the external cache is tried, with the public Downloads directory as the
        // fallback.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable()) {
            target = getCacheDir().getAbsolutePath();
        } else {
            try {
                // getExternalCacheDir can return null. The resulting NullPointerException is
                // caught, target stays empty, and the fallback below applies.
                target = this.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(target)) {
                target = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        }
        updateAppBean.setTargetPath(target);
        updateAppBean.setHttpManager(new UpdateAppHttpUtil());
        UpdateAppManager.download(this, updateAppBean, new DownloadService.DownloadCallback() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                // Progress is scaled by 100 and rounded for the bar, so 0.425 becomes 42.5 and
                // shows as 43.
                float percent = progress * 100;
                Log.e("updateProgress", "progress : " + progress + "totalSize:" + totalSize + "---" + Math.round(percent));
                progressBar.setProgress(Math.round(percent));
            }

            @Override
            public void setMax(long totalSize) {

            }

            @Override
            public boolean onFinish(File file) {
                return true;
            }

            @Override
            public void onError(String msg) {
                // The button comes back, so the download can be tried again, even when forced.
                progressBar.setVisibility(View.GONE);
                mBtnUpdate.setVisibility(View.VISIBLE);
                ToastUtils.showShort(msg);
            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                return false;
            }
        });
    }

    @Override
    public void showMsg(String code, String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_update;
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter, because this screen never calls a model.
        return null;
    }

}
