package com.cytalia.uicommon.base;

import androidx.fragment.app.Fragment;

/**
 * Common parent of the app's fragments; each fragment builds its own view in onCreateView.
 */
public class BaseFragment extends Fragment {
}
