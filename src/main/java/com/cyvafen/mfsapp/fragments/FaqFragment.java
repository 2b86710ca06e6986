/*
 * Shows the FAQ layout and holds no state; the view is inflated without attaching to the
 * container, because the fragment framework adds it itself.
 */
package com.cyvafen.mfsapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.BaseFragment;

public class FaqFragment extends BaseFragment {

	public FaqFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_faq, container,
				false);

		return view;
	}

}
