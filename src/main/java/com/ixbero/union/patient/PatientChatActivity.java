/*
 * Declares a BaseActivity subclass whose content setup hook is left empty.
 */
package com.ixbero.union.patient;

import android.os.Bundle;

import com.ixbero.union.base.BaseActivity;

public class PatientChatActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
    }

}
