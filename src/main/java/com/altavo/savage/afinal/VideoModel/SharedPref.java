/*
 * Keeps one integer theme in a private preferences file: settingTheme writes it and loading reads
 * it back.
 */
package com.altavo.savage.afinal.VideoModel;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    SharedPreferences mySharedPref;

    public SharedPref(Context context){
        mySharedPref=context.getSharedPreferences("filename",Context.MODE_PRIVATE);

    }

    //this method will save the selected theme
    public void settingTheme(int theme){
        SharedPreferences.Editor editor=mySharedPref.edit();
        editor.putInt("theme",theme);
        editor.commit();

    }
    public int loading(){
        // Falls back to 0 until any theme has been saved.
        return mySharedPref.getInt("theme",0);

    }
}
