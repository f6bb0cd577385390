package com.valbenor.kingsacademy;

import android.support.v4.app.Fragment;

/**
 * Fragment that handles back presses itself.
 */
public abstract class MainFragment extends Fragment  {


    public abstract boolean onBackPressed();
    
}
