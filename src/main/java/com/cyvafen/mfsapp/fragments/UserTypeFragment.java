/*
 * Lets the user choose a registration role. The agent button sets cashagent and any other click
 * sets cashsubscriber. The role goes in a bundle to the device registration activity, and then the
 * host activity finishes.
 */
package com.cyvafen.mfsapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;

public class UserTypeFragment extends BaseFragment implements View.OnClickListener {

    public final static String KEY_USER_ROLE = "user_rol";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_type_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.agent_button).setOnClickListener(this);
        view.findViewById(R.id.subscriber_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        Bundle args = new Bundle();

        if (v.getId() == R.id.agent_button) {
            args.putString(KEY_USER_ROLE, "cashagent");
        } else {
            args.putString(KEY_USER_ROLE, "cashsubscriber");
        }

        // The role string travels under KEY_USER_ROLE inside the args bundle given to
        // createIntent.
        Intent i = MsfRegisterDeviceActivity.createIntent(getActivity(), args);

        startActivity(i);
        // Finishing the host removes it from the back stack, so pressing back after registration
        // does not return to this choice.
        getActivity().finish();
    }
}
