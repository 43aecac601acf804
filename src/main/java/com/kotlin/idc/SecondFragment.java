/*
 * Shows the second screen of a navigation pair: it inflates fragment_second and, when
 * button_second is tapped, runs the graph action back to FirstFragment.
 */
package com.kotlin.idc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

public final class SecondFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework attaches the returned view to
    // container.
    return inflater.inflate(R.layout.fragment_second, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.button_second).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // findNavController finds the hosting NavHostFragment; the action id must exist in its
        // graph, or navigate throws.
        NavHostFragment.findNavController(SecondFragment.this).navigate(R.id.action_SecondFragment_to_FirstFragment);
      }
    });
  }
}
