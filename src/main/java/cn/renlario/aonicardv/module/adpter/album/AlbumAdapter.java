/*
 * Backs the album pager with three fixed pages, video, urgent and photo, each paired with a
 * localized title at the same array index.
 */
package cn.renlario.aonicardv.module.adpter.album;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.renlario.aonicardv.app.R;
import cn.renlario.aonicardv.module.ui.album.PhotoFragment;
import cn.renlario.aonicardv.module.ui.album.UrgentFragment;
import cn.renlario.aonicardv.module.ui.album.VideoFragment;

/**
 * 相册FragmentAdapter
 */
public class AlbumAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments = new Fragment[3];
    private String[] titles = new String[3];

    /**
     * All three fragments are created once here and the same instances are returned by getItem;
     * titles are resolved from the given Context at construction.
     */
    public AlbumAdapter(FragmentManager fm, Context context) {
        super(fm);
        fragments[0] = new VideoFragment();
        fragments[1] = new UrgentFragment();
        fragments[2] = new PhotoFragment();
        titles[0] = context.getString(R.string.video);
        titles[1] = context.getString(R.string.urgent);
        titles[2] = context.getString(R.string.photo);
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0..2 throw ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
