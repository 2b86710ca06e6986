package com.cyvafen.mfsapp.core;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvafen.mfsapp.account.ChangePincodeFragment;

/**
 * Dialog that hosts a ChangePincodeFragment as a child. The fragment reference is passed through
 * the constructor, not the arguments, so it is not restored after recreation. Public, as the
 * fragment manager refuses to show a fragment class that is not.
 */
public class ChangePinDialog extends DialogFragment {
    final ResultAwareFragment fragment;

    public ChangePinDialog() {
        this(null);
    }

    ChangePinDialog(ResultAwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main = new FrameLayout(getActivity());
        // A fixed id is needed so the child transaction has a container to add into.
        main.setId(android.R.id.custom);

        ChangePincodeFragment frag = new ChangePincodeFragment();
        Bundle args = new Bundle();
        // Passes 1 under "key" to the child. Its meaning is decided by ChangePincodeFragment.
        args.putInt("key", 1);
        frag.setArguments(args);
        frag.setFinishCallback(new ChangePinChildCallback(ChangePinDialog.this));

        FragmentTransaction fm = getChildFragmentManager().beginTransaction();

        fm.add(main.getId(), frag);
        fm.commit();

        return main;
    }
}
