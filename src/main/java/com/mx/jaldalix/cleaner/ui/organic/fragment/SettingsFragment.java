/*
 * Inflates fragment_settings, looks up its three text rows and gives each a click listener that
 * starts one activity. onCreateView calls initView before initListener because the listeners are
 * set on the fields that initView fills. Each tap builds an explicit Intent from the hosting
 * activity with no extras, and returns nothing to this fragment.
 */
package com.mx.jaldalix.cleaner.ui.organic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytalia.uicommon.base.BaseFragment;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.organic.FeedBackActivity;
import com.mx.jaldalix.cleaner.ui.organic.PrivatePolicyAct;
import com.mx.jaldalix.cleaner.ui.organic.UserAgreementAct;

/**
 * Settings list hosted by SettingsActivity. Its rows open feedback, the privacy policy and the
 * user agreement.
 */
public class SettingsFragment extends BaseFragment {

    private TextView tv_feedback;
    private TextView tv_private_policy;
    private TextView tv_user_agreement;

    /**
     * No arguments Bundle is set, so the fragment carries no state into a recreated instance.
     */
    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        initView(rootView);
        // Must follow initView, or the setOnClickListener calls would run on null fields.
        initListener();
        return rootView;
    }

    private void initView(View rootView) {
        tv_feedback = rootView.findViewById(R.id.tv_feedback);
        tv_private_policy = rootView.findViewById(R.id.tv_private_policy);
        tv_user_agreement = rootView.findViewById(R.id.tv_user_agreement);
    }

    private void initListener() {
        tv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is non-null here because a click can only reach a view of an
                // attached fragment.
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        });
        tv_private_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PrivatePolicyAct.class));
            }
        });
        tv_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserAgreementAct.class));
            }
        });
    }
}
