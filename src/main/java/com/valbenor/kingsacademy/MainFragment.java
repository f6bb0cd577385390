package com.valbenor.kingsacademy;

import androidx.fragment.app.Fragment;

/**
 * Fragment that handles back presses itself.
 */
public abstract class MainFragment extends Fragment  {


    public abstract boolean onBackPressed();
    
}
