/*
 * Supplies the five device ledger pages to a ViewPager in this order: ElcBaseDetailFragment,
 * ElcDefectHistoryFragment, ElcTicketFragment, ElcRealTimeFragment, ElcRequireFragment. Each page
 * is created the first time it is asked for, given the current elcno and elcid as arguments, and
 * kept in a field so later requests get the same instance. The setters must therefore run before a
 * page is first requested, because later values never reach pages that already exist.
 */
package net.telvonix.gdhbsz.ui.deviceledger.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseFragment;
import net.telvonix.gdhbsz.ui.deviceledger.view.ElcBaseDetailFragment;
import net.telvonix.gdhbsz.ui.deviceledger.view.ElcDefectHistoryFragment;
import net.telvonix.gdhbsz.ui.deviceledger.view.ElcRealTimeFragment;
import net.telvonix.gdhbsz.ui.deviceledger.view.ElcRequireFragment;
import net.telvonix.gdhbsz.ui.deviceledger.view.ElcTicketFragment;

/**
 * @description: 设备台帐viewpager适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Both keys start as empty strings, so a page created before the setters run receives ""
	 * rather than null.
	 */
	private String elcno = "";
	private String elcid="";
	/**
	 * Cached page instances, each null until its position is first requested.
	 */
	private ElcBaseDetailFragment baseDetailFragment;
	private ElcDefectHistoryFragment defectHistoryFragment;
	private ElcRequireFragment requireFragment;
	private ElcTicketFragment ticketFragment;
	private ElcRealTimeFragment realTimeFragment;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Affects only pages not yet created, since arguments are attached when a page is created.
	 */
	public void setElcno(String elcno) {
		this.elcno = elcno;
	}

	public void setElcid(String elcid) {
		this.elcid = elcid;
	}

	@Override
	public Fragment getItem(int position) {
		DeviceBaseFragment baseFragment = null;
		// A fresh bundle is built on every call but attached only when a page is created; for a
		// page already cached it is thrown away.
		Bundle bundle = new Bundle();
		bundle.putString("elcno", elcno);
		bundle.putString("elcid", elcid);
		// Positions 0 to 4 match getCount. Any other position returns null.
		switch (position) {
		case 0:
			// Created once per adapter, so this fragment keeps its first arguments even if elcno
			// or elcid change later; the other four cases work the same way.
			if (baseDetailFragment == null) {
				baseDetailFragment = new ElcBaseDetailFragment();
				baseDetailFragment.setArguments(bundle);
			}
			baseFragment = baseDetailFragment;
			break;
		case 1:
			if (defectHistoryFragment == null) {
				defectHistoryFragment = new ElcDefectHistoryFragment();
				defectHistoryFragment.setArguments(bundle);
			}
			baseFragment = defectHistoryFragment;
			break;
		case 2:
			if (ticketFragment == null) {
				ticketFragment = new ElcTicketFragment();
				ticketFragment.setArguments(bundle);
			}
			baseFragment = ticketFragment;
			break;
		case 3:
			if (realTimeFragment == null) {
				realTimeFragment = new ElcRealTimeFragment();
				realTimeFragment.setArguments(bundle);
			}
			baseFragment = realTimeFragment;
			break;
		case 4:
			if (requireFragment == null) {
				requireFragment = new ElcRequireFragment();
				requireFragment.setArguments(bundle);
			}
			baseFragment = requireFragment;
			break;
		default:
			break;
		}
		return baseFragment;
	}

	@Override
	public int getCount() {
		return 5;
	}
}
