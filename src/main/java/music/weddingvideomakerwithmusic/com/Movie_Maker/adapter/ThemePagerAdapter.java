/*
 * Supplies ViewPager pages whose count is fixed by the constructor; positions 0 to 3 each get a
 * new StickerFragment built with that position, and any other position gets null, so a page count
 * above 4 would ask for a null fragment.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import music.weddingvideomakerwithmusic.com.Movie_Maker.fragment.StickerFragment;

public class ThemePagerAdapter extends FragmentPagerAdapter {
    private int pageCount;

    public ThemePagerAdapter(FragmentManager fragmentManager, int i) {
        super(fragmentManager);
        this.pageCount = i;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new StickerFragment(i);
            case 1:
                return new StickerFragment(i);
            case 2:
                return new StickerFragment(i);
            case 3:
                return new StickerFragment(i);
            default:
                return null;
        }
    }
}
