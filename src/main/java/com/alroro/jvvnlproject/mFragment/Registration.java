/*
 * Tab fragment that switches the frame_register container between the existing-connection and
 * new-connection registration forms. onCreateView binds views in init, wires the two tab layouts
 * l1 and l2 in listener, then loads ExistingRegistrationFragment as the default tab. Each tap
 * builds a fresh child fragment and replaces the current one, so text typed in the other tab is
 * not kept. The tap also swaps the two tabs' background drawables to mark the active one.
 */
package com.alroro.jvvnlproject.mFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;

import org.json.JSONObject;

public class Registration extends Fragment {
    private TextView newConnect;
    private TextView existConnect;
    private LinearLayout l1,l2;
    private JSONObject object;
    private Context context;
    private View view;
    private ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.register_tab_layout, container, false);
        init();
        listener();
        // The default tab is loaded without touching the backgrounds, so the layout's initial
        // drawables must already mark l1 as selected.
        loadFragment(new ExistingRegistrationFragment());
        return view;
    }

    private void listener() {
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodsUtils.enableMultiClick(l1);
                loadFragment(new ExistingRegistrationFragment());
                l1.setBackgroundResource(R.drawable.tab_filled_opposite);
                l2.setBackgroundResource(R.drawable.border_opposite);
            }
        });
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodsUtils.enableMultiClick(l2);
                loadFragment(new NewConnectionRegistrationFragment());
                l1.setBackgroundResource(R.drawable.border);
                l2.setBackgroundResource(R.drawable.tab_filled);
            }
        });
    }

    private void loadFragment(Fragment fragment) {
        // Uses the host activity's fragment manager, so getActivity() must be non-null; the
        // fragment has to be attached when a tab is tapped.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_register, fragment);
        // commitAllowingStateLoss doesn't throw if the activity has already saved its state, but
        // such a switch may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void init() {
        context=getActivity();
        progressBar=view.findViewById(R.id.progress);
        newConnect=view.findViewById(R.id.newConnect);
        existConnect=view.findViewById(R.id.existConnect);
        l1=view.findViewById(R.id.l1);
        l2=view.findViewById(R.id.l2);

    }

}
