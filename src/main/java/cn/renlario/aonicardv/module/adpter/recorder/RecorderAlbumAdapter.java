/*
 * Backs a three-page pager whose pages are the video, urgent and photo fragments, with titles at
 * the same indexes. All three fragments are created once in the constructor, and getItem hands
 * back those same instances. Any index outside 0 to 2 throws from the array access.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.recorder.RecorderPhotoFragment;
import cn.renlario.aonicardv.module.ui.recorder.RecorderUrgentFragment;
import cn.renlario.aonicardv.module.ui.recorder.RecorderVideoFragment;

public class RecorderAlbumAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments = new Fragment[3];
    private String[] titles = new String[3];
    private Context context;

    public RecorderAlbumAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        fragments[0] = new RecorderVideoFragment();
        fragments[1] = new RecorderUrgentFragment();
        fragments[2] = new RecorderPhotoFragment();
        titles[0] = context.getString(R.string.video);
        titles[1] = context.getString(R.string.urgent);
        titles[2] = context.getString(R.string.photo);
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments[i];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
