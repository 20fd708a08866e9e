package com.cytalia.uicommon.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's activities: sets the layout from getLayoutId(), binds the ButterKnife views,
 * then runs getIntent(Intent), initView(), initData() and initListener() in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Bundle mSavedInstanceState;
    /**
     * Delayed work checks this before it runs; subclasses clear it in onDestroy.
     */
    protected boolean execHandler = true;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        // Window features must be requested before the content is set.
        removeStatusBar();
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        getIntent(getIntent());
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Hook for reading the start intent; runs before initView.
     */
    protected void getIntent(Intent intent) {
    }

    /**
     * Drops the window title bar; subclasses that want a full-screen window also call remove().
     */
    protected void removeStatusBar() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Hides the status bar and makes the window full screen.
     */
    protected void remove() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * Back press handling; the default finishes as a plain back press would.
     */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
