/*
 * Holds the fragment, a list, twelve check boxes and a dialog captured when the listener is made.
 * On each click it passes all of them, plus the clicked view, to
 * HomeFragment.handleSoundsDialogClick. The listener keeps no state beyond these final references,
 * so what a click does is decided by that fragment method.
 */
package com.zalrodor.app.ui.home;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

public final class SoundsDialogClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;
    /**
     * A raw ArrayList passed through unchanged; its element type is whatever
     * handleSoundsDialogClick works with.
     */
    public final ArrayList list;
    /**
     * The check boxes are kept in order 1 to 12 and forwarded in that same order, so their
     * positions must line up with handleSoundsDialogClick's parameters.
     */
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox4;
    public final CheckBox checkBox5;
    public final CheckBox checkBox6;
    public final CheckBox checkBox7;
    public final CheckBox checkBox8;
    public final CheckBox checkBox9;
    public final CheckBox checkBox10;
    public final CheckBox checkBox11;
    public final CheckBox checkBox12;
    public final Dialog dialog;

    public SoundsDialogClickListener(HomeFragment homeFragment, ArrayList list,
                                     CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5,
                                     CheckBox checkBox6, CheckBox checkBox7, CheckBox checkBox8, CheckBox checkBox9, CheckBox checkBox10, CheckBox checkBox11,
                                     CheckBox checkBox12, Dialog dialog) {
        this.homeFragment = homeFragment;
        this.list = list;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
        this.checkBox5 = checkBox5;
        this.checkBox6 = checkBox6;
        this.checkBox7 = checkBox7;
        this.checkBox8 = checkBox8;
        this.checkBox9 = checkBox9;
        this.checkBox10 = checkBox10;
        this.checkBox11 = checkBox11;
        this.checkBox12 = checkBox12;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // References are forwarded, not check states, so any reading of the boxes happens at click
        // time, not when the listener was built.
        this.homeFragment.handleSoundsDialogClick(this.list, this.checkBox1, this.checkBox2, this.checkBox3, this.checkBox4, this.checkBox5, this.checkBox6, this.checkBox7, this.checkBox8, this.checkBox9, this.checkBox10, this.checkBox11, this.checkBox12, this.dialog, view);
    }
}
