/*
 * Base activity that stores itself as a Context field, which subclasses can use directly and
 * others can read through getContext.
 */
package com.brirovel.screen.Views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The field is assigned before super.onCreate runs, so it is already non-null for the rest
        // of creation.
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    public Context getContext() {
        return mContext;
    }
}
