package com.example.jacky.base;

/**
 * Base of the fragments shown inside the transparent-status-bar screens; same as BaseFragment.
 */
public class BaseTranFragment extends BaseFragment {
}
