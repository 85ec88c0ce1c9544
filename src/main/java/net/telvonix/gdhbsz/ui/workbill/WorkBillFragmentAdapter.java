/*
 * Supplies the three pages of the work bill list pager. Each page is a WorkBillListFragment whose
 * "queryTyp" argument selects the list it loads, and each is built on the first request for its
 * position and reused afterwards.
 */
package net.telvonix.gdhbsz.ui.workbill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class WorkBillFragmentAdapter extends FragmentPagerAdapter {
	 
    private static final int TAB_COUNT = 3;
    WorkBillListFragment workbillWaitFragment;
    WorkBillListFragment workbillDutyFragment;
    WorkBillListFragment workbillMeFragment;
 
    public WorkBillFragmentAdapter(FragmentManager fm) {
         super(fm);
    }
 
	@Override
	public Fragment getItem(int id) {
		Fragment fragment = null;
		switch (id) {
		case 0:
			// Arguments are set only when the fragment is created, before it is handed to the
			// pager; later calls return the same instance.
			if(workbillWaitFragment == null){
				workbillWaitFragment = new WorkBillListFragment();
				Bundle bundle = new Bundle();
				// Position 0 uses query type "02", position 1 uses "03" and position 2 uses "01".
				bundle.putString("queryTyp", "02");
				workbillWaitFragment.setArguments(bundle);
			}
			fragment = workbillWaitFragment;
			break;
		case 1:
			if(workbillDutyFragment == null){
				workbillDutyFragment = new WorkBillListFragment();
				Bundle bundle = new Bundle();
				bundle.putString("queryTyp", "03");
				workbillDutyFragment.setArguments(bundle);
			}
			fragment = workbillDutyFragment;
			break;
		case 2:
			if(workbillMeFragment == null){
				workbillMeFragment = new WorkBillListFragment();
				Bundle bundle = new Bundle();
				bundle.putString("queryTyp", "01");
				workbillMeFragment.setArguments(bundle);
			}
			fragment = workbillMeFragment;
			break;
		// Any position outside 0 to 2 returns null; getCount keeps the pager inside that range.
		default:
			break;
		}
		return fragment;
	}
	@Override
    public int getCount() {
		return TAB_COUNT;
    }
}
