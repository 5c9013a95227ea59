/*
 * Adds nothing to AppLoadActivity, since onCreate only calls through to it.
 */
package com.norveren.tv.room.lol;

import android.os.Bundle;

import com.norveren.tv.room.AppLoadActivity;

public class MainActivity extends AppLoadActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
