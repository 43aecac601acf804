/*
 * Shows the first of two screens in a navigation graph: it inflates fragment_first and, when
 * button_first is tapped, moves to the second screen, which offers the reverse move.
 */
package com.kotlin.idc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

public final class FirstFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to container
    // itself.
    return inflater.inflate(R.layout.fragment_first, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.button_first).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // findNavController walks up to the NavHostFragment that hosts this fragment and runs the
        // graph action from there.
        NavHostFragment.findNavController(FirstFragment.this).navigate(R.id.action_FirstFragment_to_SecondFragment);
      }
    });
  }
}
