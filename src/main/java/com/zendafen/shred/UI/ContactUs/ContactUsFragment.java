/*
 * Builds the Contact Us page as one padded TextView created in code, holding the contact_us_text
 * string.
 */
package com.zendafen.shred.UI.ContactUs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zendafen.shred.R;

/**
 * Drawer destination nav_contactus: shows how to reach the developers.
 */
public class ContactUsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        // setPadding takes pixels, so the 32 on each side is not scaled by screen density.
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.contact_us_text);
        return text;
    }
}
