/*
 * Runs a home screen where the user picks reminder sounds and a repeat interval, saves them to
 * shared preferences, and schedules a broadcast to AlarmReceiver through AlarmManager.
 * onViewCreated restores the saved labels, subscribes to or leaves the messaging topic according
 * to the stored notification flag, wires the two cards to the sound and interval dialogs, and
 * reads a Realtime Database "check" flag that may start a version check in HomeViewModel. The
 * interval dialog only changes fields and the label, while the sound dialog writes the per-sound
 * flags and its label straight away. The main save button persists the interval and then calls
 * setAlarm, which reads it back from preferences. Every alarm uses an AlarmReceiver broadcast with
 * request code 12, which is what lets the zero interval cancel one scheduled earlier.
 */
package com.zalrodor.app.ui.home;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalrodor.app.R;
import com.zalrodor.app.Retrofit.Models.CheckVersionResponse;
import com.zalrodor.app.SharedPreferenceClass;
import com.zalrodor.app.databinding.FragmentHomeBinding;

import java.util.ArrayList;
import java.util.Calendar;

public class HomeFragment extends Fragment {

    /**
     * Obtained from ViewModelProvider(getActivity()), so it is scoped to the activity and is
     * created in onActivityCreated, before the database callback can use it.
     */
    private HomeViewModel homeViewModel;
    String soundType;
    SharedPreferenceClass sharedPreferenceClass = new SharedPreferenceClass();
    /**
     * Holds the id of the checked radio button in the interval dialog, not a duration; it is saved
     * under "timeSelceted" and handed back to RadioGroup.check when the dialog reopens.
     */
    int timeSelected;
    PendingIntent pendingIntent;
    Intent intent;
    public AlarmManager alarmManager;
    /**
     * Interval number taken from the interval dialog: 0 means none, 1, 3, 6 and 24 are read by
     * setAlarm as hours, and 2, 5, 10, 15 and 30 as minutes.
     */
    public int timeToAlarm;
    private static final String TAG = "HomeFragment";
    FragmentHomeBinding binding;
    String selectedSound;
    /**
     * Set in onViewCreated and used for every dialog and preference call afterwards, so the card
     * listeners rely on onViewCreated having run first.
     */
    Context context;
    /**
     * Starts as true but is overwritten in onViewCreated by the stored "notificationStatus" flag.
     */
    boolean isChecked = true;
    public static ArrayList<String> sounds = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because the dialogs and listeners later write its labels
        // and enable its save button.
        binding =  FragmentHomeBinding.inflate(inflater , container , false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeViewModel =
                new ViewModelProvider(getActivity()).get(HomeViewModel.class);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored flag decides the topic subscription each time the view is created.
        isChecked = sharedPreferenceClass.getbooleanStoredKey(getActivity(), "notificationStatus");

        if(!isChecked){
            unSubscribeTopic("zalrodor-app");
        }else {
            subscribeTopic("zalrodor-app");
        }

        context = getActivity();
        // Loading both saved values means pressing save without opening the interval dialog stores
        // back the same choice instead of zero.
        timeToAlarm = sharedPreferenceClass.getintStoredKey(getActivity() , "timeToAlarm") ;
        timeSelected = sharedPreferenceClass.getintStoredKey(context,"timeSelceted");
        // An empty stored label leaves the layout's default text in place.
        if(!sharedPreferenceClass.getStoredKey(getActivity() ,"selectedSound").isEmpty())
            binding.tvSoundSet.setText(sharedPreferenceClass.getStoredKey(getActivity() , "selectedSound"));
        int savedTime = sharedPreferenceClass.getintStoredKey(context, "timeToAlarm");
        // Nothing for 0; singular hour for 1 and 24, plural for 3 and 6, minutes for every other
        // value.
        if (savedTime == 0) {
            binding.tvTimeSet.setText("");
        } else if (savedTime == 1 || savedTime == 24) {
            binding.tvTimeSet.setText(savedTime + getString(R.string.hour));
        } else if (savedTime == 3 || savedTime == 6) {
            binding.tvTimeSet.setText(savedTime + getString(R.string.hours));
        } else {
            binding.tvTimeSet.setText(savedTime + getString(R.string.minutes));
        }
        binding.cardSetAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlarmDialog();
            }
        });
        binding.cardSetSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSoundsDialog();
            }
        });

        // The installed versionName is passed as the version argument to
        // HomeViewModel.checkVersion.
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo =null;
        try {
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName() , 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String myVersion =String.valueOf( packageInfo.versionName);
        // One-shot read of the "check" node; only the string "true", in any letter case, starts
        // the version request.
        FirebaseDatabase.getInstance().getReference("check").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The answer can arrive after the view is gone, and getViewLifecycleOwner throws
                // when there is no view, so the callback stops there.
                if(getView()==null){
                    return;
                }
                 if (snapshot.exists()&&snapshot.getValue()!=null){
                    String value = snapshot.getValue(String.class);
                    if(value.equalsIgnoreCase("true")){
                        homeViewModel.checkVersion(context , myVersion);
                    }
                     // The observer is attached whatever the flag says, but the LiveData only
                     // receives a value after checkVersion runs and the server answers with status
                     // 2.
                     homeViewModel.getDataMutableLiveData().observe(getViewLifecycleOwner(), new Observer<CheckVersionResponse.Data>() {
                         @Override
                         public void onChanged(CheckVersionResponse.Data data) {

                             // Only a link containing the app's package string opens the update
                             // dialog; because it is not cancelable, its button, which opens the
                             // link with ACTION_VIEW and then closes the dialog, is the way out.
                             if (data.getLink().contains("com.zalrodor.app")) {
                                 Dialog dialog_update = new Dialog(context,R.style.CustomAlertDialog);
                                 dialog_update.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                 dialog_update.setContentView(R.layout.dialog_update);
                                 Button btn_update = dialog_update.findViewById(R.id.btn_confirm);
                                 final TextView tv_msg  = dialog_update.findViewById(R.id.tv_msg);
                                 tv_msg.setText(data.getMsg());
                                 dialog_update.setCancelable(false);
                                 btn_update.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getLink())));
                                         dialog_update.cancel();
                                     }
                                 });
                                 // show is wrapped so that an exception from the window is printed
                                 // rather than ending the app.
                                 try {
                                     dialog_update.show();
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                         }
                     });

                 }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Saving needs a non-empty stored sound label; the two interval values are stored before
        // setAlarm because setAlarm reads "timeToAlarm" from preferences, not from the field.
        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!sharedPreferenceClass.getStoredKey(context,"selectedSound").equals("")){
                    sharedPreferenceClass.storeKey(context, "timeToAlarm", timeToAlarm);
                    sharedPreferenceClass.storeKey(context, "timeSelceted", timeSelected);
                    Toast.makeText(context ,  R.string.saved  , Toast.LENGTH_SHORT).show();
                    setAlarm();

                }else {
                    // Without a chosen sound nothing is stored and no alarm is touched; only this
                    // message is shown.
                    Toast.makeText(context, getResources().getString(R.string.choose_zekr), Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    /**
     * Builds the sound dialog with a master box and twelve boxes whose order in checkBoxes matches
     * the preference keys sound0 to sound11.
     */
    private void openSoundsDialog() {   //-----------------------sounds dialog------------------

        Dialog dialog = new Dialog(context,R.style.CustomAlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sounds_dialog);
        Button btn_save = dialog.findViewById(R.id.btn_save);
        CheckBox checkBoxAll = dialog.findViewById(R.id.checkbox_all);
        CheckBox checkBoxOne = dialog.findViewById(R.id.checkbox_1);
        CheckBox checkBoxTwo = dialog.findViewById(R.id.checkbox_2);
        CheckBox checkBoxThree = dialog.findViewById(R.id.checkbox_3);
        CheckBox checkBoxFour = dialog.findViewById(R.id.checkbox_4);
        CheckBox checkBoxFive = dialog.findViewById(R.id.checkbox_5);
        CheckBox checkBoxSix = dialog.findViewById(R.id.checkbox_6);
        CheckBox checkBoxSeven = dialog.findViewById(R.id.checkbox_7);
        CheckBox checkBoxEight = dialog.findViewById(R.id.checkbox_8);
        CheckBox checkBoxNine = dialog.findViewById(R.id.checkbox_9);
        CheckBox checkBoxTen = dialog.findViewById(R.id.checkbox_10);
        CheckBox checkBoxEleven = dialog.findViewById(R.id.checkbox_11);
        CheckBox checkBoxTwelve = dialog.findViewById(R.id.checkbox_12);
        ArrayList <CheckBox> checkBoxes = new ArrayList<>();
        ArrayList <CheckBox> checkBoxes_selected = new ArrayList<>();
        checkBoxes.add(checkBoxOne);
        checkBoxes.add(checkBoxTwo);
        checkBoxes.add(checkBoxThree);
        checkBoxes.add(checkBoxFour);
        checkBoxes.add(checkBoxFive);
        checkBoxes.add(checkBoxSix);
        checkBoxes.add(checkBoxSeven);
        checkBoxes.add(checkBoxEight);
        checkBoxes.add(checkBoxNine);
        checkBoxes.add(checkBoxTen);
        checkBoxes.add(checkBoxEleven);
        checkBoxes.add(checkBoxTwelve);


        // Registered before the saved states are loaded, so when the load loop checks the master
        // box this runs too and sets all twelve boxes to that value.
        checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                for (int i = 0; i < checkBoxes.size(); i++) {
                    checkBoxes.get(i).setChecked(b);
                }
            }

        });

        // Restores each box from its key; the all-twelve test can only pass once the last box is
        // loaded, for example at i = 11 with every key true, where it checks the master box and
        // sets the label to the "all" text.
        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setChecked(sharedPreferenceClass.getbooleanStoredKey(context,"sound"+i));
            if (checkBoxOne.isChecked() && checkBoxTwo.isChecked() && checkBoxThree.isChecked() && checkBoxFour.isChecked() && checkBoxFive.isChecked() && checkBoxSix.isChecked() && checkBoxSeven.isChecked() && checkBoxEight.isChecked() && checkBoxNine.isChecked() && checkBoxTen.isChecked() && checkBoxEleven.isChecked() && checkBoxTwelve.isChecked()) {

                checkBoxAll.setChecked(true);
                selectedSound = getResources().getString(R.string.all);
            }
            // checkBoxes_selected keeps the checked boxes in list order, so its last entry is the
            // highest-numbered checked box.
            if (checkBoxes.get(i).isChecked()){
                checkBoxes_selected.add(checkBoxes.get(i));
            }
        }
        // With some but not all boxes checked, the last checked box's text becomes the label; with
        // all twelve it is the "all" text set above.
        if(checkBoxes_selected.size()>0 && checkBoxes_selected.size()<checkBoxes.size()) {
            selectedSound =(String) checkBoxes_selected.get( checkBoxes_selected.size()-1).getText();
        }
        // With at least one box checked the recomputed label is written back and the main save
        // button is enabled; with none, nothing is stored here and the button state is left alone.
        if (checkBoxOne.isChecked() || checkBoxTwo.isChecked() || checkBoxThree.isChecked() || checkBoxFour.isChecked() || checkBoxFive.isChecked() || checkBoxSix.isChecked() || checkBoxSeven.isChecked() || checkBoxEight.isChecked() || checkBoxNine.isChecked() || checkBoxTen.isChecked() || checkBoxEleven.isChecked() || checkBoxTwelve.isChecked()) {
            sharedPreferenceClass.storeKey(context, "selectedSound", selectedSound);
            binding.btnSave.setEnabled(true);
        }


        // The listener object is built with this fragment, the list, the twelve boxes and the
        // dialog, the same values handleSoundsDialogClick takes apart from the clicked view.
        btn_save.setOnClickListener(new SoundsDialogClickListener(this, checkBoxes, checkBoxOne, checkBoxTwo, checkBoxThree, checkBoxFour, checkBoxFive, checkBoxSix, checkBoxSeven, checkBoxEight, checkBoxNine, checkBoxTen, checkBoxEleven, checkBoxTwelve, dialog));
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The sounds dialog's save: stores the twelve choices and the label that matches them.
     */
    void handleSoundsDialogClick(ArrayList<CheckBox> checkBoxes, CheckBox checkBoxOne, CheckBox checkBoxTwo, CheckBox checkBoxThree, CheckBox checkBoxFour, CheckBox checkBoxFive, CheckBox checkBoxSix, CheckBox checkBoxSeven, CheckBox checkBoxEight, CheckBox checkBoxNine, CheckBox checkBoxTen, CheckBox checkBoxEleven, CheckBox checkBoxTwelve, Dialog dialog, View view) {
        ArrayList<CheckBox> checkBoxes_selected = new ArrayList<>();
        for (int i = 0; i < checkBoxes.size(); i++) {
            // Each box's state goes to key "sound" + index, the keys this dialog reloads and
            // getChannelID reads.
            sharedPreferenceClass.storeKey(context, "sound" + i, checkBoxes.get(i).isChecked());
            if (checkBoxes.get(i).isChecked()) {
                checkBoxes_selected.add(checkBoxes.get(i));
            }
        }
        // Resets the counter that getChannelID advances, so the next pick after a save starts
        // again from the beginning of the list.
        sharedPreferenceClass.storeKey(context,"soundID2",1 );

        if (checkBoxOne.isChecked() || checkBoxTwo.isChecked() || checkBoxThree.isChecked() || checkBoxFour.isChecked() || checkBoxFive.isChecked() || checkBoxSix.isChecked() || checkBoxSeven.isChecked() || checkBoxEight.isChecked() || checkBoxNine.isChecked() || checkBoxTen.isChecked() || checkBoxEleven.isChecked() || checkBoxTwelve.isChecked()) {

            // All twelve give the "all" text, otherwise the last checked box's text.
            selectedSound = checkBoxes_selected.size() == checkBoxes.size() ? getResources().getString(R.string.all)
                    : (String) checkBoxes_selected.get(checkBoxes_selected.size() - 1).getText();
            sharedPreferenceClass.storeKey(context, "selectedSound", selectedSound);
            binding.tvSoundSet.setText(selectedSound);
            binding.btnSave.setEnabled(true);
        }else{
            // Clearing the stored label makes the main save button refuse to save until a sound is
            // chosen again.
            sharedPreferenceClass.storeKey(context,"selectedSound","");
            binding.tvSoundSet.setText(R.string.not_chosen);
        }


        dialog.dismiss();
    }

    /**
     * Picks the next checked sound after the position stored in "soundID2", stores that 1-based
     * position back and returns it; a counter of 13 or below 1 starts again from 1. For example,
     * with sound3 and sound5 true and the counter at 1, i runs 2, 3, 4 and returns 4; the next
     * call starts at 5 and returns 6; the call after that finds nothing from 7 to 12, stores 1 and
     * returns -1.
     */
    private int getChannelID(Context context) {
        SharedPreferenceClass sharedPreferenceClass1 = new SharedPreferenceClass();
        int counter = sharedPreferenceClass1.getintStoredKey(context,"soundID2");
        if(counter==13)
            counter=1;
        if(counter<1)
            counter=1;
        Log.d(TAG, "getChannelID: counter  "+counter);

        for (int i = counter + 1; i <= 12; i++) {
            Log.d(TAG, "getChannelID: i "+i+" , key sound"+(i-1) +sharedPreferenceClass1.getbooleanStoredKey(context,"sound"+(i-1)));
            if (sharedPreferenceClass1.getbooleanStoredKey(context, "sound" + (i - 1))){
                sharedPreferenceClass1.storeKey(context, "soundID2", i);
                Log.d(TAG, "getChannelID: retrn "+ sharedPreferenceClass1.getintStoredKey(context,"soundID2"));
                return i;
            }
        }
        sharedPreferenceClass1.storeKey(context, "soundID2", 1);
        return -1;
    }

    /**
     * Builds the interval dialog; the PendingIntent made here is kept in the field, and the dialog
     * only updates timeToAlarm, timeSelected and the label, leaving saving and scheduling to the
     * main save button.
     */
    private void openAlarmDialog() {

        intent = new Intent(context, AlarmReceiver.class);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(getActivity(), 12, intent, PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getBroadcast(getActivity(), 12, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        }





        Dialog dialog = new Dialog(context,R.style.CustomAlertDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alarm_dialog);
        Button btn_save  = dialog.findViewById(R.id.btn_save);
        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group_alarm_times);
        // A stored id of 0 means nothing was chosen yet, so no radio is checked.
        if(sharedPreferenceClass.getintStoredKey(context,"timeSelceted")!=0) {
            radioGroup.check(sharedPreferenceClass.getintStoredKey(context, "timeSelceted"));
        }
        // Each radio id maps to the number setAlarm understands and records the id itself; for
        // example radio_3_Hour gives 3 and radio_5_min gives 5, while radio_1_min gives 2.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                    if(checkedId == R.id.radio_none){
                        timeToAlarm = 0  ;
                        timeSelected = R.id.radio_none;

                    }if(checkedId == R.id.radio_1_min){
                        timeToAlarm = 2;
                        timeSelected = R.id.radio_1_min;

                    }
                    else if(checkedId == R.id.radio_5_min){
                        timeToAlarm = 5;
                        timeSelected = R.id.radio_5_min;

                    }
                    else if(checkedId == R.id.radio_10_min){
                        timeToAlarm = 10;
                        timeSelected = R.id.radio_10_min;
                    }
                    else if(checkedId == R.id.radio_15_min){
                        timeToAlarm = 15;
                        timeSelected = R.id.radio_15_min;
                    }
                    else if(checkedId == R.id.radio_30_min){
                        timeToAlarm = 30;
                        timeSelected = R.id.radio_30_min;
                    }
                    else if(checkedId == R.id.radio_1_hour){
                        timeToAlarm = 1;
                        timeSelected = R.id.radio_1_hour;

                    }
                    else if(checkedId == R.id.radio_3_Hour){
                        timeToAlarm = 3;
                        timeSelected = R.id.radio_3_Hour;

                    }
                    else if(checkedId == R.id.radio_6_Hour){
                        timeToAlarm = 6;
                        timeSelected = R.id.radio_6_Hour;

                    }
                    else if(checkedId == R.id.radio_24_Hour){
                        timeToAlarm = 24;
                        timeSelected = R.id.radio_24_Hour;

                    }
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Same unit choice as the label restored in onViewCreated, except that 0 falls to
                // the last branch here and shows as zero minutes instead of an empty label.
                if (timeToAlarm==1||timeToAlarm==24) {
                    binding.tvTimeSet.setText(timeToAlarm + getString(R.string.hour));
                }
                else if (timeToAlarm==3||timeToAlarm==6) {
                    binding.tvTimeSet.setText(timeToAlarm + getString(R.string.hours));
                } else {
                    binding.tvTimeSet.setText(timeToAlarm + getString(R.string.minutes));
                }

                dialog.dismiss();


            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Schedules or cancels the reminder from the stored "timeToAlarm" value, not from the field,
     * so it has to run after that key is saved.
     */
    public void setAlarm() {
        alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (!(alarmManager == null)) {
            Calendar calendar = Calendar.getInstance();
            int storedTime = sharedPreferenceClass.getintStoredKey(context , "timeToAlarm");

            intent = new Intent(context, AlarmReceiver.class);
            // The AlarmReceiver intent with request code 12 matches the PendingIntent from
            // openAlarmDialog and the one in the cancel branch, so a newly set alarm replaces the
            // earlier one.
            pendingIntent = PendingIntent.getBroadcast(context, 12, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            long firstTime = calendar.getTimeInMillis();
            // stored value as minutes turned into seconds, or as hours turned into minutes
            int delayInSeconds = storedTime * 60;
            // For hour values this is the delay in milliseconds: 1 gives 60 * 60 * 1000 =
            // 3,600,000 and 24 gives 1,440 * 60 * 1000 = 86,400,000, which still fits in an int.
            long totalDelay =  delayInSeconds * 60 * 1000;
            Log.d(TAG, "setAlarm:  "+ firstTime+ totalDelay);

            Log.d(TAG, "setAlarm: "+ storedTime);


            // Zero cancels any alarm built with the same receiver intent and request code; nothing
            // is scheduled afterwards because 0 is in neither list below.
            if (storedTime==0){
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, AlarmReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 12, intent, PendingIntent.FLAG_IMMUTABLE);
                try {
                    alarmManager.cancel(pendingIntent);
                    Log.e(TAG, "Cancelling all pending intents");
                } catch (Exception e) {
                    Log.e(TAG, "AlarmManager update was not canceled. " + e.toString());
                }
            }
            // Hour values fire totalDelay after now, through setAlarmClock on API 21 and up and an
            // exact RTC wakeup otherwise.
            if (storedTime == 1|| storedTime == 3 ||storedTime == 6  || storedTime == 24){

                calendar.setTimeInMillis(totalDelay);
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + totalDelay, pendingIntent);
                        alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                    }
                    else {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, firstTime + totalDelay, pendingIntent);

                    }

                }
            else if (storedTime == 10||storedTime == 15 || storedTime == 30 || storedTime == 2 || storedTime == 5) {

                // Minute values use delayInSeconds * 1000, for example 5 gives 300 * 1000 =
                // 300,000 ms; a value in neither list, such as 4, schedules nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + delayInSeconds * 1000, pendingIntent);
                    alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + delayInSeconds * 1000, pendingIntent);

                }
            }

        }
    }

    /**
     * Called with "zalrodor-app" when the stored notification flag is false; the returned task is
     * not kept.
     */
    private void unSubscribeTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);

    }

    private void subscribeTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

}
