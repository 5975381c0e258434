/*
 * Backs a tabbed pager from a list of string resource ids. The list's size is the page count, and
 * each entry is a page title. Page 0 is a FirstFragment and later pages are FirstFragment2.
 * removeItem and addItem edit the list, then notify the pager.
 */
package com.beldevia.bbcspanish;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SectionsPagerAdapter extends FragmentPagerAdapter  {

    private final Context mContext;
    /**
     * Same list object as MainActivity.mainTitles, so changes made here show up there and changes
     * there show up here.
     */
    static List<Integer> titles = MainActivity.mainTitles;
    private boolean removing;

    static Integer secnum = 5;
    static Integer remi;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
        {
            return new FirstFragment();
        } else {
            return new FirstFragment2();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mContext.getResources().getString(titles.get(position));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // removing is true only during removeItem's notify, so every page reports POSITION_NONE
        // and the pager rebuilds them all.
        if (removing) {
            return POSITION_NONE;
        }
        int index = titles.indexOf(object);
        if (index == -1) {
            return POSITION_NONE;
        } else {
            return index;
        }

    }

    public void removeItem(int position){
        // Both removals are by index, so [tab1, A, B] with position 2 becomes [tab1, A] and then
        // [A].
        if (titles.size() == 3){
            titles.remove(position);
            titles.remove(0);
        }else {
            titles.remove(position);
        }
        removing = true;
        notifyDataSetChanged();
        removing = false;
    }

    public void addItem(int position, int title){
        titles.add(title);
        // The title is appended, and when the list reaches two entries tab1 goes in front, so [A]
        // plus B gives [tab1, A, B].
        if (titles.size() == 2) {
            titles.add(0, R.string.tab1);

        }
        notifyDataSetChanged();
    }
}
