package com.solvebex.caserola.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Common base of the account and cart screens hosted by AccountActivity.
 */
public class BaseFragment extends Fragment {
}
