/*
 * Drives the settings screen: a notification switch tied to a stored "notificationStatus" flag and
 * a messaging topic, a language dialog, the app version label, links to the privacy screen and to
 * a support URL, and a button that asks the launcher to pin the play/pause widget. onCreateView
 * inflates the binding and obtains SettingViewModel, and onViewCreated then wires every control,
 * so the binding and context must exist before it runs. The support URL arrives asynchronously
 * through the view model's LiveData and is read only when the support row is clicked. The dialog's
 * radio listener sets "selected", which its confirm button reads to apply the language and reload
 * the activity.
 */
package com.zalrodor.app.ui.Settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalrodor.PlayPauseWidget;
import com.zalrodor.app.LocaleHelper;
import com.zalrodor.app.R;
import com.zalrodor.app.Retrofit.Models.GetLinkResponse;
import com.zalrodor.app.SharedPreferenceClass;
import com.zalrodor.app.databinding.FragmentSettingBinding;

import java.util.Locale;

public class SettingFragment extends Fragment {

    FragmentSettingBinding binding;
    SharedPreferenceClass myPrefrences = new SharedPreferenceClass();
    private SettingViewModel settingViewModel;
    private Context context;
    /**
     * 0 until a language radio is tapped, then 1 for Arabic or 2 for English. It lives on the
     * fragment, so a choice made in an earlier dialog still counts on a later confirm.
     */
    int selected;
    /**
     * Null until the link request delivers a response; the support row reads it at click time.
     */
    String url;
    boolean switchStatus = true;
    boolean connected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentSettingBinding.inflate(inflater, container, false);
        // Scoped to this fragment, so the same view model and its LiveData survive a configuration
        // change.
        settingViewModel =
                new ViewModelProvider(this).get(SettingViewModel.class);
        context = getContext();
        return binding.getRoot();


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferenceClass sharedPreferenceClass = new SharedPreferenceClass();
        switchStatus = sharedPreferenceClass.getbooleanStoredKey(context, "notificationStatus");
        // The switch listener is attached only at the end of this method, so restoring the stored
        // state here neither resubscribes nor rewrites the preference.
        binding.notificationSwitch.setChecked(switchStatus);

        // The legacy mobile and Wi-Fi network types are checked. The device counts as
        // connected when either reports CONNECTED; a device without one has no info for it.
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        //noinspection deprecation
        connected = (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);

        // The request runs asynchronously. The observer below is tied to the view lifecycle, so a
        // response that arrives after the view is destroyed is not delivered to it.
        settingViewModel.getlink(getActivity());
        settingViewModel.getGetLinkResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<GetLinkResponse>() {
            @Override
            public void onChanged(GetLinkResponse getLinkResponse) {
                if(!getLinkResponse.equals(null)) {
                    url = getLinkResponse.getData();
                } else {
                    connected = false;
                }
            }
        });



        binding.tvLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();

            }
        });

        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(
                    getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String versionName =String.valueOf( info.versionName);
        // Shows this package's own version name with a trailing V, so a version name of 1.4
        // displays as 1.4V.
        binding.tvVersionNumTxt.setText(versionName + "V");


        binding.tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.navigation_privacy);


            }
        });
        binding.tvSupportApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building or starting the view intent, for example when no app
                // can handle it, is swallowed and the click does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        // Pinning widgets needs API 26, so below that the row and its divider are removed.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            binding.pinWidget.setVisibility(View.GONE);
            binding.divider3.setVisibility(View.GONE);
        }

        final SharedPreferences widgetInstaled = context.getSharedPreferences("widget_data", Context.MODE_PRIVATE);

        // When the "widget" flag in the "widget_data" preferences is set, the row starts dimmed
        // and disabled.
        if(widgetInstaled.getBoolean("widget", false)) {
            binding.pinWidget.setAlpha(0.5f);
            binding.pinWidget.setEnabled(false);
        }
        binding.pinWidget.setOnClickListener(view1 -> {

            // On API 31 and up the exact-alarm permission is requested if it is missing. The
            // request does not wait for an answer, and pinning goes on either way.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && (requireActivity().checkSelfPermission(Manifest.permission.SCHEDULE_EXACT_ALARM) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.SCHEDULE_EXACT_ALARM}, 1);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);
                ComponentName myWidget = new ComponentName(context, PlayPauseWidget.class);
                Bundle extras = new Bundle();

                // When the launcher cannot pin, no request is made, but the row is still disabled
                // below.
                if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                    Intent pinIntent = new Intent(context, PlayPauseWidget.class);

                    PendingIntent pendingIntent = null;

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // The broadcast to PlayPauseWidget is the callback the system sends once
                        // the pin is accepted. API 31 requires an explicit mutability flag, hence
                        // FLAG_IMMUTABLE there.
                        pendingIntent = PendingIntent.getBroadcast(context, 0, pinIntent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(context, 0, pinIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    appWidgetManager.requestPinAppWidget(myWidget, extras, pendingIntent);
                }
                // Dimmed and disabled right after asking, whether or not the user accepts the pin.
                binding.pinWidget.setAlpha(0.5f);
                binding.pinWidget.setEnabled(false);
            }
        });


        // The toggle maps directly to the "zalrodor-app" topic and stores the new state under
        // "notificationStatus".
        binding.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    unSubscribeTopic("zalrodor-app");
                }else{
                    subscribeTopic("zalrodor-app");
                }
                // Saved on every change, so the next onViewCreated restores the switch to this
                // state.
                sharedPreferenceClass.storeKey(context, "notificationStatus",isChecked);
            }
        });


    }

    /**
     * Language picker. It preselects the current language, saves a new choice as soon as a radio
     * is tapped, and restarts the activity on confirm once one was chosen.
     */
    @SuppressLint("SetTextI18n")
    private void showAlertDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomAlertDialog);
        // Must come before setContentView, which fixes the window's features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.choose_language_dialog);


        final Button btConfirmation = dialog.findViewById(R.id.btn_confirm);
        final Button btCancel = dialog.findViewById(R.id.btn_cancel);



        final RadioGroup radioGroup = dialog.findViewById(R.id.radio_group_lang);

        final RadioButton radio_arabic = dialog.findViewById(R.id.radio_arabic);
        final RadioButton radio_english = dialog.findViewById(R.id.radio_english);


        // The device's language, without its region, preselects its radio.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Locale.getDefault().getLanguage().equals("ar")) {
                radio_arabic.setChecked(true);
            } else if (Locale.getDefault().getLanguage().equals("en")) {
                radio_english.setChecked(true);

            }
        }


        // A stored "Lang" choice is applied after the device language, so it wins. Both
        // preselections happen before the radio listener is attached, so they neither save
        // anything nor set selected.
        if (!myPrefrences.getStoredKey(context, "Lang").isEmpty()) {
            if (myPrefrences.getStoredKey(context, "Lang").equals("ar")) {
                radio_arabic.setChecked(true);
            } else if (myPrefrences.getStoredKey(context, "Lang").equals("en")) {
                radio_english.setChecked(true);
            }
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tap saves the language and updates the label at once, even if the dialog is
                // then cancelled; only the confirm button sets the locale and reloads.
                if (checkedId == R.id.radio_arabic) {
                    myPrefrences.storeKey(context, "Lang", "ar");

                    binding.tvLangString.setText("العربية");
                    selected = 1;
                } else if (checkedId == R.id.radio_english) {
                    myPrefrences.storeKey(context, "Lang", "en");
                    binding.tvLangString.setText("English");
                    selected = 2;
                }
            }
        });

        // Recreating the activity reloads resources in the chosen language, once. With no radio
        // tapped, confirm only closes the dialog.
        btConfirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Locale currentLocale = getResources().getConfiguration().locale;
                if (selected == 1) {
                    LocaleHelper.setLocale(getActivity(), "ar");
                    // The locale string includes any region, so "en_US" does not match "en", and
                    // that case falls through to the recreate at the end.
                    if (currentLocale.toString().equals("en")) {
                        getActivity().recreate();
                        return;
                    }

                } else if (selected == 2) {
                    LocaleHelper.setLocale(getActivity(), "en");
                    if (currentLocale.toString().equals("ar")) {
                        getActivity().recreate();
                        return;
                    }
                }
                else {
                    dialog.dismiss();
                    return;
                }

                 // Reached when a choice was made but the early check did not match, e.g. Arabic
                 // chosen while the locale string is already "ar" or is "en_US". The activity is
                 // recreated here too, so every confirmed choice reloads it.
                 getActivity().recreate();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without setting the locale.
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * The Task returned by the messaging library is not observed here or in subscribeTopic, so a
     * failed topic change goes unreported.
     */
    private void unSubscribeTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    private void subscribeTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

}
