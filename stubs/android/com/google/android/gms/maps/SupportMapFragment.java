// Stand-in for play-services-maps' SupportMapFragment (the served 19.0.0 class runs here, but its map comes
// from the renderer inside the Google Play services app, which is absent, so getMapAsync never answers).
// It shows a plain empty view and hands each getMapAsync callback this fragment's GoogleMap stand-in on the
// main thread once the view exists, as the real one does when its map is ready; nothing is drawn.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap();
        View view = new FrameLayout(inflater.getContext());
        view.post(this::ready);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (getView() != null) {
            getView().post(this::ready);
        }
    }

    private void ready() {
        while (map != null && !waiting.isEmpty()) {
            waiting.remove(0).onMapReady(map);
        }
    }
}
