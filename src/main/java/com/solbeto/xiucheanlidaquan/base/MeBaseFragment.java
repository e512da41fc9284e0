/*
 * Fragment base holding a MsgHelper, set from outside, for subclasses to send messages.
 */
package com.solbeto.xiucheanlidaquan.base;

import android.support.v4.app.Fragment;

public class MeBaseFragment extends Fragment {

	protected MsgHelper fragmentHelper;

	public void setFragmentHelper(MsgHelper helper) {
		this.fragmentHelper = helper;
	}

}
