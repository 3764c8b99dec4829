/*
 * Serves fragments to a ViewPager from a list of Page wrappers, each holding the fragment for its
 * index. When updateAlways is false, which the two-argument constructor passes, getItemPosition
 * returns POSITION_NONE. Every notifyDataSetChanged then rebuilds all pages; when it is true, the
 * superclass result is kept.
 */
package com.quavavel.emojistemplate.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's list is held as is, so getCount and getItem reflect later changes to it.
     */
    final ArrayList<Page> mPages;
    final boolean mUpdateAlways;

    public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<Page> pages) {
        this(fm, pages, false);
    }

    public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<Page> pages, boolean updateAlways){
        super(fm);
        mPages = pages;
        mUpdateAlways = updateAlways;
    }


    @Override
    public Fragment getItem(int i) {
        return mPages.get(i).getFragment();
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return mUpdateAlways ? super.getItemPosition(object) : POSITION_NONE;
    }

    /**
     * Wraps a single fragment handed out by getItem.
     */
    public static class Page{
        private Fragment fragment;

        public Page(Fragment fragment){

            this.fragment = fragment;
        }

        public Fragment getFragment(){
            return fragment;
        }


    }


}
