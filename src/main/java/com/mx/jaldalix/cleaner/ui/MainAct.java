package com.mx.jaldalix.cleaner.ui;

import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.base.IBaseActivity;

public class MainAct extends IBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {


    }

}
