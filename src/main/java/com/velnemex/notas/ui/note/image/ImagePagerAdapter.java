package com.velnemex.notas.ui.note.image;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager adapter whose pages each show one image loaded from a URL; the list passed in is kept and
 * changed in place, not copied.
 */
public final class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> urls;

    public ImagePagerAdapter(FragmentManager fm, List<String> urls) {
        // 1: only the current page is resumed
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.urls = urls;

    }

    // Page count
    @Override public int getCount() {
        return urls.size();
    }

    // -2 (POSITION_NONE) makes the pager recreate its pages after a change
    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // Creates the fragment for a page
    @Override public Fragment getItem(int position) {
        return ImageFragment.Companion.newInstance(urls.get(position));
    }

    /**
     * Clears and refills the list held by the adapter, so the list the caller passed to the
     * constructor is changed as well.
     */
    public final void setUrls(List<String> list) {
        urls.clear();
        urls.addAll(list);
        // Notifies the pager that the data changed
        notifyDataSetChanged();
    }
}
