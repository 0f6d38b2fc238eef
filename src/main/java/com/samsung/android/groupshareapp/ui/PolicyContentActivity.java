/*
 * Shows a full-screen policy page. onCreate maps the id extra to a pair of title and text strings,
 * puts them into the action bar title and the body, hides the done button and makes the back
 * button act like system back.
 */
package com.samsung.android.groupshareapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.samsung.android.groupshareapp.R;

/**
 * Shows one policy, chosen by the "privacy_id" extra: 1 end user terms, 2 privacy policy, 3
 * diagnostic data.
 */
public class PolicyContentActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.policy_content_layout);
        // The end user terms serve both for id 1, which is the extra's default, and for any id not
        // matched below, e.g. a missing extra or 4.
        int title = R.string.terms_of_service;
        int text = R.string.end_user_text_content_text;
        switch (getIntent().getIntExtra(UiConstants.PRIVACY_ID, UiConstants.LEGAL_ID_1)) {
            case UiConstants.LEGAL_ID_2:
                title = R.string.privacy_user_text;
                text = R.string.privacy_user_text_content_text;
                break;
            case UiConstants.LEGAL_ID_3:
                title = R.string.google_private_policy_text;
                text = R.string.diagnostic_user_text_content_text;
                break;
            default:
                break;
        }
        View actionBarLayout = findViewById(R.id.action_bar_layout);
        actionBarLayout.findViewById(R.id.actionbar_done_btn).setVisibility(View.GONE);
        actionBarLayout.findViewById(R.id.actionbar_back_button).setOnClickListener(this);
        ((TextView) actionBarLayout.findViewById(R.id.action_bar_title_text)).setText(title);
        ((TextView) findViewById(R.id.policy_content_text)).setText(text);
    }

    @Override
    public void onClick(View view) {
        // The action bar's back button takes the same path as system back and closes this page.
        onBackPressed();
    }
}
