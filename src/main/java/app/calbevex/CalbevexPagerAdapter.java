package app.calbevex;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.AladinTabFragment;
import calbevex.CalbevexType;

/**
 * Pages of the Aladin screen: one page per meteogram type, in CalbevexType order. The page index
 * is what AladinViewModel.setLocalityIndex stores as the last selected meteogram.
 */
public final class CalbevexPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;

    public CalbevexPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return AladinTabFragment.newInstance(CalbevexType.values()[position].getDbId());
    }

    @Override
    public int getCount() {
        return CalbevexType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(CalbevexType.values()[position].getTitleRes());
    }
}
