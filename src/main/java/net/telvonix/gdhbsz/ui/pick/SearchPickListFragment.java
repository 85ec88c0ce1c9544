/*
 * Specializes PickListFragment for the pick search. newInstance stores six query strings in the
 * fragment arguments, initData copies them into fields, and onUserFirstVisible sends them as body
 * parameters to the inherited getPickList under the action name "searchPickList". The keys used in
 * all three places are the same.
 */
package net.telvonix.gdhbsz.ui.pick;

import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;

public class SearchPickListFragment extends PickListFragment {

    String pickdeptno, picktypno, businesstypno, projectno, starttime, endtime;

    /**
     * Arguments are used rather than constructor fields so the values are kept in the fragment's
     * saved arguments.
     */
    public static SearchPickListFragment newInstance(String pickdeptno, String
            picktypno, String businesstypno, String projectno, String starttime, String
                                                             endtime) {
        Bundle args = new Bundle();
        args.putString("pickdeptno", pickdeptno);
        args.putString("picktypno", picktypno);
        args.putString("businesstypno", businesstypno);
        args.putString("projectno", projectno);
        args.putString("starttime", starttime);
        args.putString("endtime", endtime);
        SearchPickListFragment fragment = new SearchPickListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // The superclass setup runs first, then the six query values are read from the arguments.
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments the six fields stay null, and those nulls are then added as request
        // parameters.
        if (bundle != null) {
            pickdeptno = bundle.getString("pickdeptno");
            picktypno = bundle.getString("picktypno");
            businesstypno = bundle.getString("businesstypno");
            projectno = bundle.getString("projectno");
            starttime = bundle.getString("starttime");
            endtime = bundle.getString("endtime");
        }
    }

    @Override
    protected void onUserFirstVisible() {
        // Each condition is added as a body parameter, even when it is null or empty, under the
        // same key it used in the bundle.
        RequestParams params = new RequestParams();
        params.addBodyParameter("pickdeptno", pickdeptno);
        params.addBodyParameter("picktypno", picktypno);
        params.addBodyParameter("businesstypno", businesstypno);
        params.addBodyParameter("projectno", projectno);
        params.addBodyParameter("starttime", starttime);
        params.addBodyParameter("endtime", endtime);
        getPickList("searchPickList", params);
    }
}
