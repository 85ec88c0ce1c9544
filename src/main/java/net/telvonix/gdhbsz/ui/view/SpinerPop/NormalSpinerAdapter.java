/*
 * A String-typed spinner adapter that only passes the context up.
 */
package net.telvonix.gdhbsz.ui.view.SpinerPop;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
		
	}

}
