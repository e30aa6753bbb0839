package com.zalrodor.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Locale;

/**
 * The launcher screen: a bottom bar with the Home, Notifications and Settings tabs over the
 * navigation host. The language stored under "Lang", or else the device's own language, is applied
 * before anything is shown, so the default Locale is then a bare language such as "en".
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String language = new SharedPreferenceClass().getStoredKey(this, "Lang");
        LocaleHelper.setLocale(this, language.isEmpty() ? Locale.getDefault().getLanguage() : language);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_home);
        NavController navController = navHostFragment.getNavController();
        BottomNavigationView navView = findViewById(R.id.nav_view);
        NavigationUI.setupWithNavController(navView, navController);
    }
}
