/*
 * Inflates the tobeshippedfragment layout and returns it with no other setup; attachToRoot is
 * false because the fragment manager adds the view to its container itself.
 */
package com.example.artsquare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.artsquare.R;

public class ToBeShippedFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tobeshippedfragment, container, false);
        return view;
    }
}
