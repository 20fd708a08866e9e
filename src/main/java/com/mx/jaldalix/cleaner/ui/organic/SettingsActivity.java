/*
 * Hosts one SettingsFragment in the container view and keeps that same fragment across recreation.
 * initView first makes sure a fragment object exists, then stateCheck either adds it on a fresh
 * start or recovers the instance stored under the key "myFragment". onSaveInstanceState writes
 * under that key, so both places must use the same key.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.base.IBaseActivity;
import com.mx.jaldalix.cleaner.ui.organic.fragment.SettingsFragment;

public class SettingsActivity extends IBaseActivity {
    Fragment mContent;
    SettingsFragment myFragment;


    @Override
    protected void initView() {
        initFragment();
        stateCheck(mSavedInstanceState);
    }

    private void initFragment() {
        // Creates the fragment only when none is held, giving it a "type" argument of
        // "mainFragment"; a repeat call does nothing.
        if (myFragment == null){
            myFragment = SettingsFragment.newInstance();
            Bundle args = new Bundle();
            args.putString("type", "mainFragment");
            myFragment.setArguments(args);
        }
    }

    private void stateCheck(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mContent = myFragment;
            transaction.add(R.id.container, mContent);
            transaction.commit();
        } else {
            // On restore, initFragment has already built a new instance. The saved fragment
            // replaces it, so this field and the fragment manager refer to the same object, and
            // the new instance is dropped.
            SettingsFragment mainFragment = (SettingsFragment) getSupportFragmentManager().getFragment(savedInstanceState, "myFragment");
            if (mainFragment != null) {
                myFragment = mainFragment;
                getSupportFragmentManager().beginTransaction().show(mainFragment).commit();
            } else {
                // If nothing was saved under the key, myFragment is already non-null from
                // initView, so this call does nothing and that earlier instance is the one added.
                initFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                mContent = myFragment;
                transaction.add(R.id.container, mContent);
                transaction.commit();
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return 2131492903;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // putFragment needs the fragment to be attached to this manager. myFragment is the
        // instance that stateCheck added or restored.
        if (myFragment != null){
            getSupportFragmentManager().putFragment(outState, "myFragment", myFragment);
        }

    }
}
