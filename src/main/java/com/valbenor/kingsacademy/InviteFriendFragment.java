package com.valbenor.kingsacademy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Offers the three ways to invite a friend; its buttons call MainActivity's sms, gmail and
 * facebook.
 */
public class InviteFriendFragment extends MainFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_invite_friend, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity)getActivity()).setPanelNameFromFragment("Invite Friend", true);
	}

	/**
	 * Declines the key, so MainActivity restarts itself.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}
}
