// Stand-in for Moxy (com.arellomobile.mvp), written for this app with only the members it calls.
package com.arellomobile.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Support Fragment whose presenters are bound in onCreate and see the fragment while it is started. */
public class MvpAppCompatFragment extends Fragment {
    private final MvpDelegate<MvpAppCompatFragment> mvpDelegate = new MvpDelegate<>(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mvpDelegate.onAttach();
    }

    @Override
    public void onStop() {
        mvpDelegate.onDetach();
        super.onStop();
    }
}
