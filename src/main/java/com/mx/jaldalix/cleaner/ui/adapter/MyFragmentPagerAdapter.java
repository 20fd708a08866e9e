/*
 * Serves fragments to a ViewPager by position from a list given at construction.
 */
package com.mx.jaldalix.cleaner.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Stored by reference, not copied, and getCount treats null as an empty list.
     */
    private List<Fragment> mList;
    private FragmentManager mFragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mList) {
        super(fm);
        this.mList=mList;

    }
    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {

        // Reads the list directly by index, relying on the pager asking only for positions below
        // getCount.
        return mList.get(position);
    }

}
