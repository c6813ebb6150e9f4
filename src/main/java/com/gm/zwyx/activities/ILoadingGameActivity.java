/*
 * Contract for activities that load games. It gives helpers such as StaticLoadGameActivity the
 * fragment manager, the context, access to the Zwyx Pro page, and control over the load and
 * progress dialogs.
 */
package com.gm.zwyx.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.gm.zwyx.dialogs.LoadGameProgressDialog;

public interface ILoadingGameActivity {

    FragmentManager getSupportFragmentManager();

    void openZwyxProPage(String whereFrom);

    void showLoadGameDialog();

    void gameLoaded(Intent data);

    Context getContext();

    LoadGameProgressDialog createLoadGameProgressDialog();

    BaseActivity getBaseActivity();

    LoadGameProgressDialog getProgressDialog();

    void hideLoadGameDialog();
}
