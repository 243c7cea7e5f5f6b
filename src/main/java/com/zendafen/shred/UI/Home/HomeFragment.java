/*
 * Builds the home screen list. The fragment reads a drawable array and a title array from
 * resources, pairs them by index into IconLabel items, and shows them in a vertical RecyclerView
 * through HomeAdapter. It then registers itself as that adapter's listener.
 */
package com.zendafen.shred.UI.Home;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeAdapter;
import app.home.ui.HomeViewModel;
import app.model.IconLabel;

import com.zendafen.shred.R;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements HomeAdapter.HomeListener{

    public RecyclerView recyclerView;
    public HomeAdapter adapter;
    public ArrayList<IconLabel> items;
    /**
     * Holds the images only while onCreateView fills the list; it is recycled there, so it must
     * not be read afterwards.
     */
    public TypedArray itemImages;
    public String[] itemTitles;
    public Intent intent;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HomeViewModel homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = root.findViewById(R.id.home_view_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        items = new ArrayList<>();

        itemImages = requireActivity().getResources().obtainTypedArray(R.array.main_item_images);

        itemTitles = requireActivity().getResources().getStringArray(R.array.main_item_titles);
        // Index i pairs title i with image i, so the image array needs at least as many entries as
        // the title array.
        for (int i = 0; i < itemTitles.length; i ++) items.add(new IconLabel(itemImages.getDrawable(i), itemTitles[i]));
        // Runs only after every drawable has been read, since a recycled TypedArray must not be
        // read again.
        itemImages.recycle();

        adapter = new HomeAdapter(items);
        recyclerView.setAdapter(adapter);
        // The adapter's listener field now points at this fragment, so callbacks from the list
        // come here.
        adapter.listener = this;

        return root;
    }
}
