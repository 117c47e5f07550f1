/*
 * An empty support-library fragment with no layout or behaviour of its own.
 */
package com.ixtatro.mybus.fragment;

import android.support.v4.app.Fragment;

public class LoginFragment extends Fragment {

}
