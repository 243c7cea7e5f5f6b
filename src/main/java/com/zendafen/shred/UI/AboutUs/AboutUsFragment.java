/*
 * The About Us view is a RecyclerView created in code rather than inflated, holding a single
 * AppInfo row that AboutUsAdapter shows. The label, package name and icon are read through
 * PackageManager from this app's own ApplicationInfo.
 */
package com.zendafen.shred.UI.AboutUs;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AboutUsAdapter;
import app.model.AppInfo;

import java.util.ArrayList;

/**
 * Drawer destination nav_aboutus: lists this app with its label, package name and icon.
 */
public class AboutUsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireContext throws when the fragment is not attached, which is never the case while
        // onCreateView runs.
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        PackageManager packageManager = requireContext().getPackageManager();
        ApplicationInfo info = requireContext().getApplicationInfo();
        ArrayList<AppInfo> items = new ArrayList<>();
        items.add(new AppInfo(packageManager.getApplicationLabel(info).toString(), info.packageName,
                packageManager.getApplicationIcon(info)));
        recyclerView.setAdapter(new AboutUsAdapter(items));
        return recyclerView;
    }
}
