// Stand-in for the maker's activity launcher: builds an Intent and starts it from a context or fragment.
package com.songbai.apparms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class Launcher {
    private final Context mContext;
    private final Fragment mFragment;
    private final Intent mIntent;

    private Launcher(Context context, Fragment fragment, Class<?> clazz) {
        mContext = context;
        mFragment = fragment;
        mIntent = new Intent(context, clazz);
    }

    public static Launcher with(Context context, Class<?> clazz) {
        return new Launcher(context, null, clazz);
    }

    public static Launcher with(Fragment fragment, Class<?> clazz) {
        return new Launcher(fragment.requireContext(), fragment, clazz);
    }

    public Launcher putExtra(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public Launcher putExtra(String key, int value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public Launcher putExtra(String key, boolean value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public Launcher putExtra(String key, long value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public Launcher putExtra(String key, Parcelable value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public Launcher putExtra(String key, Serializable value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public Launcher setFlags(int flags) {
        mIntent.setFlags(flags);
        return this;
    }

    public void execute() {
        if (mFragment != null) {
            mFragment.startActivity(mIntent);
        } else {
            if (!(mContext instanceof Activity)) mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        }
    }

    public void execute(int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(mIntent, requestCode);
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(mIntent, requestCode);
        } else {
            execute();
        }
    }
}
