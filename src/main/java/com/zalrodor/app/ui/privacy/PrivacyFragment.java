/*
 * Shows a privacy text read from the app's assets: the English asset when the device language is
 * English, the Arabic one for any other language. onCreate stores the activity as context and
 * onCreateView inflates the binding; onViewCreated needs both. It reads the whole asset on the
 * main thread and puts the text in the text view. A read error is only logged, leaving the text
 * view as the layout set it, and the reader is closed in finally whether reading succeeded or not.
 */
package com.zalrodor.app.ui.privacy;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalrodor.app.databinding.FragmentPrivacyBinding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class PrivacyFragment extends Fragment {

    private static final String TAG = "PrivacyFragment";
    private FragmentPrivacyBinding binding;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPrivacyBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // read the privacy text for the current language from the assets folder
        BufferedReader reader = null;

        try {
            // getLanguage gives a code such as "en" or "fr"; "fr", like any code but "en", selects
            // privacy_ar.
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(Locale.getDefault().getLanguage().equals("en") ? "privacy_en" : "privacy_ar")));

            // read line by line until end of file
            String mLine;
            StringBuilder text = new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets "\n" back; the final text ends
                // with a newline.
                text.append(mLine + "\n");
            }
            Log.d(TAG, "onViewCreated:w " + text.toString());
            binding.text.setText(text.toString());
        } catch (IOException ex) {
            Log.d(TAG, "onViewCreated:q " + ex.getLocalizedMessage());
        } finally {
            if (reader != null) {
                try {
                    // Closing the BufferedReader also closes the InputStreamReader and the asset
                    // stream beneath it.
                    reader.close();
                } catch (IOException e) {
                    Log.d(TAG, "onViewCreated:3 " + e.getLocalizedMessage());
                }
            }
        }
    }
}
