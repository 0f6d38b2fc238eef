/*
 * Shows a terms screen with three consent checkboxes and an agree-all box, and moves on to
 * MainActivity only once all three are accepted, storing acceptance through
 * Common.setPolicyPreference. The agree-all listener pushes its state down through enableAgreeAll
 * and disableAgreeAll, while each single-box listener pushes state back up by checking or clearing
 * agree-all and toggling Next, so the listeners trigger one another. When started with the menu
 * extra, the consent controls are hidden and only the text and learn-more links stay usable. The
 * activity handles configuration changes itself, reloading strings on a language or country change
 * and reapplying styles and sizes on font scale, density or screen size changes.
 */
package com.samsung.android.groupshareapp.ui;

import static com.samsung.android.groupshareapp.ui.UiConstants.INTENT_DATA;
import static com.samsung.android.groupshareapp.ui.UiConstants.INTENT_FROM;
import static com.samsung.android.groupshareapp.ui.UiConstants.LEGAL_ID_1;
import static com.samsung.android.groupshareapp.ui.UiConstants.LEGAL_ID_2;
import static com.samsung.android.groupshareapp.ui.UiConstants.LEGAL_ID_3;
import static com.samsung.android.groupshareapp.ui.UiConstants.POLICY_PREF_NAME;
import static com.samsung.android.groupshareapp.ui.UiConstants.PRIVACY_ID;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.utils.Common;

import java.util.Locale;

public class SecurityLegalGuideline extends Activity {

    private TextView mLearnEndUserId, mLearnPrivacyId, mLearnDiagnosticId;

    private CheckBox mAgreeAllCheckBox, mEndUserCheckBox, mPrivacyPlicyCheckBox,
            mDiagnosticDataCheckBox;

    private TextView mNextButtonId;

    private ImageView mNextArrowId;

    private LinearLayout mSecurityGuidelineLayout;

    private TextView mTermsAndConditionsheader, mAgreeAllText, mEndUserHeaderText, mEndUserSubText,
            mPrivacyHeaderText, mPrivacySubText, mDiagnosticHeaderText, mDiagnosticSubText;

    private ScrollView mScrollView;

    private RelativeLayout mNextParentView;

    private GridLayout mAgreeAllGridLayout, mEndUserGridLayout, mPrivacyGridLayout,
            mDiagnosticGridLayout;

    private View mDividerView;

    /**
     * Baseline for Configuration.updateFrom in onConfigurationChanged; it starts as a new empty
     * Configuration rather than a copy of the current one, and each updateFrom call both reports
     * the differing fields and copies the new values in.
     */
    private Configuration mLastConfiguration;

    /**
     * Locale last seen, used to decide whether a configuration change needs the strings reloaded;
     * it is replaced on every change, so it can become null if a new configuration has no locale.
     */
    private Locale mLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the platform rejects the
        // request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.security_guideline_layout);

        mLearnEndUserId = (TextView) findViewById(R.id.end_user_learn_id);
        mLearnPrivacyId = (TextView) findViewById(R.id.privacy_learn_id);
        mLearnDiagnosticId = (TextView) findViewById(R.id.diaognostic_learn_id);

        // OR-ing in the underline flag keeps whatever paint flags the layout already set and only
        // adds the underline to each learn-more link.
        mLearnEndUserId.setPaintFlags(mLearnEndUserId.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        mLearnPrivacyId.setPaintFlags(mLearnPrivacyId.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        mLearnDiagnosticId.setPaintFlags(mLearnDiagnosticId.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);

        mSecurityGuidelineLayout = (LinearLayout) findViewById(R.id.security_guideline_id);

        mAgreeAllGridLayout = (GridLayout) findViewById(R.id.grid_id_1);
        mEndUserGridLayout = (GridLayout) findViewById(R.id.grid_id_2);
        mPrivacyGridLayout = (GridLayout) findViewById(R.id.grid_id_3);
        mDiagnosticGridLayout = (GridLayout) findViewById(R.id.grid_id_4);

        mAgreeAllText = (TextView) findViewById(R.id.text_id_1);
        mEndUserHeaderText = (TextView) findViewById(R.id.text_id_2);
        mEndUserSubText = (TextView) findViewById(R.id.text_id_3);
        mPrivacyHeaderText = (TextView) findViewById(R.id.text_id_4);
        mPrivacySubText = (TextView) findViewById(R.id.text_id_5);
        mDiagnosticHeaderText = (TextView) findViewById(R.id.text_id_6);
        mDiagnosticSubText = (TextView) findViewById(R.id.text_id_7);

        mNextButtonId = (TextView) findViewById(R.id.next_btn);
        mNextArrowId = (ImageView) findViewById(R.id.back_button);

        /* CheckBox */
        mAgreeAllCheckBox = (CheckBox) findViewById(R.id.agree_all_checkbox_id);
        mEndUserCheckBox = (CheckBox) findViewById(R.id.end_user_all_checkbox_id);
        mDiagnosticDataCheckBox = (CheckBox) findViewById(R.id.diagnostic_data_checkbox_id);
        mPrivacyPlicyCheckBox = (CheckBox) findViewById(R.id.privacy_checkbox_id);

        mTermsAndConditionsheader = (TextView) findViewById(R.id.terms_conditions_header);

        mScrollView = (ScrollView) findViewById(R.id.scroll_id);

        mNextParentView = (RelativeLayout) findViewById(R.id.privacy_bottom_id);

        mDividerView = (View) findViewById(R.id.divider_id);

        mLastConfiguration = new Configuration();
        Configuration config = getResources().getConfiguration();
        // Captured at creation so the first configuration change has a locale to compare against.
        mLocale = config.locale;

        // Checking agree-all fills in all three boxes; unchecking it runs disableAgreeAll, which
        // decides whether the three boxes are cleared.
        mAgreeAllCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            enableAgreeAll();
                        } else {
                            disableAgreeAll();
                        }
                    }
                });

        mEndUserCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Each of the three box listeners applies the same rule: Next is enabled
                        // and agree-all checked only when this box and the other two are all
                        // checked. Example: with terms and privacy checked, checking diagnostic
                        // enables Next and checks agree-all, whose listener then runs
                        // enableAgreeAll; unchecking any one box disables Next and clears
                        // agree-all.
                        if (isChecked && mPrivacyPlicyCheckBox.isChecked()
                                && mDiagnosticDataCheckBox.isChecked()) {
                            mNextButtonId.setEnabled(true);
                            mAgreeAllCheckBox.setChecked(true);
                        } else {
                            mNextButtonId.setEnabled(false);
                            mAgreeAllCheckBox.setChecked(false);
                        }
                    }
                });

        mPrivacyPlicyCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Same rule as the end-user box, with this box taking the place of the one
                        // just changed.
                        if (isChecked && mEndUserCheckBox.isChecked()
                                && mDiagnosticDataCheckBox.isChecked()) {
                            mNextButtonId.setEnabled(true);
                            mAgreeAllCheckBox.setChecked(true);
                        } else {
                            mNextButtonId.setEnabled(false);
                            mAgreeAllCheckBox.setChecked(false);
                        }
                    }
                });

        mDiagnosticDataCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Same rule again; the three listeners must stay identical in their
                        // condition or agree-all and Next fall out of step.
                        if (isChecked && mPrivacyPlicyCheckBox.isChecked()
                                && mEndUserCheckBox.isChecked()) {
                            mNextButtonId.setEnabled(true);
                            mAgreeAllCheckBox.setChecked(true);
                        } else {
                            mNextButtonId.setEnabled(false);
                            mAgreeAllCheckBox.setChecked(false);
                        }
                    }
                });

        mLearnEndUserId.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SecurityLegalGuideline.this,
                        PolicyContentActivity.class);
                // If a PolicyContentActivity already exists in the task, the activities above it
                // are closed and it receives this intent instead of a second copy being pushed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(PRIVACY_ID, LEGAL_ID_1); // 1 for end user terms, 2 for
                                                // privacy policy, 3 for
                                                // diagnostic data
                startActivity(intent);
            }
        });

        // Same launch as the end-user link, only the PRIVACY_ID value differs, selecting the
        // privacy page.
        mLearnPrivacyId.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SecurityLegalGuideline.this,
                        PolicyContentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(PRIVACY_ID, LEGAL_ID_2);
                startActivity(intent);
            }
        });

        // Same launch again with the third legal id for the diagnostic data page.
        mLearnDiagnosticId.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SecurityLegalGuideline.this,
                        PolicyContentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(PRIVACY_ID, LEGAL_ID_3);
                startActivity(intent);
            }
        });

        mNextArrowId.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The arrow only moves forward when agree-all is checked, which the box listeners
                // tie to all three boxes being checked; otherwise a tap does nothing.
                if (mAgreeAllCheckBox.isChecked()) {
                    /* Enable PolicyPreference */
                    Common.setPolicyPreference(POLICY_PREF_NAME, true);
                    startActivity(new Intent(SecurityLegalGuideline.this,
                            MainActivity.class));
                    // Finishing after starting MainActivity removes this screen from the back
                    // stack, so Back from the main screen does not return to the terms.
                    finish();
                }
            }
        });

        mNextButtonId.setOnClickListener(new OnClickListener() {
            // No check here: Next relies on its enabled state, which the listeners set only after
            // all three boxes are checked, and a disabled view does not deliver clicks.
            public void onClick(View v) {
                /* Enable PolicyPreference */
                Common.setPolicyPreference(POLICY_PREF_NAME, true);
                startActivity(new Intent(SecurityLegalGuideline.this,
                        MainActivity.class));
                finish();
            }
        });

        /* checking if guideline is opened from menu */
        Intent intent = getIntent();
        // The intent and its extras are both null-checked, since an activity started without
        // extras gets null from getExtras.
        if (intent != null
                && intent.getExtras() != null) {
            String data = intent.getExtras().getString(INTENT_FROM);
            // The marker is compared ignoring case; when it matches, every checkbox, the agree-all
            // row, the divider and the Next bar are hidden, leaving the terms readable with
            // working learn-more links.
            if (data != null && data.equalsIgnoreCase(INTENT_DATA)) {
                mAgreeAllGridLayout.setVisibility(View.GONE);
                mEndUserCheckBox.setVisibility(View.GONE);
                mPrivacyPlicyCheckBox.setVisibility(View.GONE);
                mDiagnosticDataCheckBox.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mNextParentView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * when user selects all checkbox on terms&conditions screen.
     */
    private void enableAgreeAll() {
        // Each setChecked here fires that box's own listener, so Next and agree-all are adjusted
        // along the way; after the third box that listener sees all three checked and enables
        // Next, and the lines below then set the bright colour and icon.
        mEndUserCheckBox.setChecked(true);
        mPrivacyPlicyCheckBox.setChecked(true);
        mDiagnosticDataCheckBox.setChecked(true);
        // Next's text colour and the arrow icon change only in these two methods; the per-box
        // listeners only toggle Next's enabled state.
        mNextButtonId
                .setTextColor(getResources().getColor(R.color.next_text_color));
        mNextButtonId.setEnabled(true);
        mNextArrowId
                .setBackground(getResources().getDrawable(R.drawable.setupwizard_back_icon));

    }

    /**
     * when user unselects any check-box on terms&conditions screen.
     */
    private void disableAgreeAll() {
        if (mEndUserCheckBox.isChecked()) {
            mEndUserCheckBox.setChecked(true);
        } else {
            mEndUserCheckBox.setChecked(false);
        }
        if (mPrivacyPlicyCheckBox.isChecked()) {
            mPrivacyPlicyCheckBox.setChecked(true);
        } else {
            mPrivacyPlicyCheckBox.setChecked(false);
        }
        if (mDiagnosticDataCheckBox.isChecked()) {
            mDiagnosticDataCheckBox.setChecked(true);
        } else {
            mDiagnosticDataCheckBox.setChecked(false);
        }
        // the "all" checkbox itself was unchecked: clear every checkbox
        if (mEndUserCheckBox.isChecked() && mPrivacyPlicyCheckBox.isChecked()
                && mDiagnosticDataCheckBox.isChecked()) {
            // Reached only when all three boxes are still checked, meaning the user unchecked
            // agree-all itself. When agree-all was cleared because a single box was unchecked,
            // that box is already off, this branch is skipped and the other two keep their state.
            mEndUserCheckBox.setChecked(false);
            mPrivacyPlicyCheckBox.setChecked(false);
            mDiagnosticDataCheckBox.setChecked(false);
        }

        // Dims Next and swaps in the dim arrow icon whichever path led here, matching the disabled
        // state set just after.
        mNextButtonId.setTextColor(getResources().getColor(
                R.color.next_text_color_dim));
        mNextButtonId.setEnabled(false);
        mNextArrowId.setBackground(getResources().getDrawable(
                R.drawable.setupwizard_back_icon_dim));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Strings are reloaded only when language or country differ from the stored locale; if
        // either locale is null the comparison is skipped, but mLocale is still replaced below so
        // the next change compares against the new value.
        if (newConfig != null && newConfig.locale != null && mLocale != null) {
            if (!newConfig.locale.getLanguage().equals(
                    mLocale.getLanguage())
                    || !newConfig.locale.getCountry().equals(
                    mLocale.getCountry())) {
                onLanguageChanged();
            }
        }

        if (newConfig != null) {
            mLocale = newConfig.locale;
        }
        // updateFrom returns a bit mask of the fields that differed from the baseline and absorbs
        // the new values, so a change is reported once rather than on every later call.
        int changes = mLastConfiguration.updateFrom(newConfig);
        // Only font scale, density and screen size lead to updateParams; other changes such as
        // orientation leave the sizes and styles untouched.
        if (Common
                .isBitMaskEnabled(
                        changes,
                        android.content.pm.ActivityInfo.CONFIG_FONT_SCALE)
                || Common
                        .isBitMaskEnabled(
                                changes,
                                android.content.pm.ActivityInfo.CONFIG_DENSITY)
                || Common
                        .isBitMaskEnabled(
                                changes,
                                android.content.pm.ActivityInfo.CONFIG_SCREEN_SIZE)) {
            // The activity is not recreated for changes it handles itself, so sizes and styles
            // resolved at inflation stay as they were until they are reapplied here.
            updateParams();
        }
    }

    /**
     * reapplies text styles, margins and sizes after a font scale, density
     * or screen size change.
     */
    private void updateParams() {
        // terms&conditions header title text style
        mTermsAndConditionsheader
                .setTextAppearance(R.style.terms_policy_header_text_style);

        // terms&conditions relative layout parameters
        RelativeLayout.LayoutParams rllayoutParams = (RelativeLayout.LayoutParams) mSecurityGuidelineLayout
                .getLayoutParams();
        // getDimension returns pixels for the current configuration as a float and the int cast
        // truncates, e.g. 16.8 becomes 16. The right margin reuses the left dimension and the
        // bottom margin is zero. The cast above requires this layout's parent to be a
        // RelativeLayout.
        rllayoutParams
                .setMargins(
                        (int) getResources().getDimension(
                                R.dimen.terms_screen_margin_left),
                        (int) getResources().getDimension(
                                R.dimen.terms_screen_margin_top),
                        (int) getResources().getDimension(
                                R.dimen.terms_screen_margin_left), 0);

        // scroll view parameter
        LinearLayout.LayoutParams scrollviewParams = (LinearLayout.LayoutParams) mScrollView
                .getLayoutParams();
        // The cast requires the scroll view's parent to be a LinearLayout, as with the grid rows
        // below.
        scrollviewParams.bottomMargin = (int) getResources().getDimension(
                R.dimen.scroll_bottom_length);

        // grid layout parameters
        LinearLayout.LayoutParams agreeAllGridParam = (LinearLayout.LayoutParams) mAgreeAllGridLayout
                .getLayoutParams();
        // All four grid rows take terms_screen_margin_left as their top margin, so horizontal and
        // vertical spacing come from one value.
        agreeAllGridParam.topMargin = (int) getResources().getDimension(
                R.dimen.terms_screen_margin_left);
        LinearLayout.LayoutParams endUserGridParam = (LinearLayout.LayoutParams) mEndUserGridLayout
                .getLayoutParams();
        endUserGridParam.topMargin = (int) getResources().getDimension(
                R.dimen.terms_screen_margin_left);
        LinearLayout.LayoutParams privacyGridParam = (LinearLayout.LayoutParams) mPrivacyGridLayout
                .getLayoutParams();
        privacyGridParam.topMargin = (int) getResources().getDimension(
                R.dimen.terms_screen_margin_left);
        LinearLayout.LayoutParams diagnosticGridParam = (LinearLayout.LayoutParams) mDiagnosticGridLayout
                .getLayoutParams();
        diagnosticGridParam.topMargin = (int) getResources().getDimension(
                R.dimen.terms_screen_margin_left);

        // agree all text styles
        mAgreeAllText
                .setTextAppearance(R.style.agree_policy_header_text_style);
        // end user policy header text style
        mEndUserHeaderText
                .setTextAppearance(R.style.end_user_policy_header_text_style);
        // end user policy content text style
        mEndUserSubText
                .setTextAppearance(R.style.end_user_policy_content_text_style);
        // privacy policy header text style
        mPrivacyHeaderText
                .setTextAppearance(R.style.end_user_policy_header_text_style);
        // privacy policy content text style
        mPrivacySubText
                .setTextAppearance(R.style.end_user_policy_content_text_style);
        // diagnostic data policy header text style
        mDiagnosticHeaderText
                .setTextAppearance(R.style.end_user_policy_header_text_style);
        // diagnostic data policy content text style
        mDiagnosticSubText
                .setTextAppearance(R.style.end_user_policy_content_text_style);

        // learn more text style
        mLearnEndUserId.setTextAppearance(R.style.learn_more_text_style);
        // The single-argument setTextAppearance is available from API level 23.
        mLearnPrivacyId.setTextAppearance(R.style.learn_more_text_style);
        mLearnDiagnosticId.setTextAppearance(R.style.learn_more_text_style);

        // privacy parent view
        RelativeLayout.LayoutParams rlView = (RelativeLayout.LayoutParams) mNextParentView
                .getLayoutParams();
        // The bottom bar gets a new height and side margins; its top and bottom margins are set to
        // zero.
        rlView.height = (int) getResources().getDimension(
                R.dimen.privacy_screen_bottom_actionbar_height);
        rlView.setMargins(
                (int) getResources().getDimension(
                        R.dimen.bottom_action_bar_start_end),
                0,
                (int) getResources().getDimension(
                        R.dimen.bottom_action_bar_start_end), 0);

        // next or done button style
        mNextButtonId.setTextAppearance(R.style.next_done_button_style);

        // back arrow button style
        LinearLayout.LayoutParams mBackButtonLayoutParams = (LinearLayout.LayoutParams) mNextArrowId
                .getLayoutParams();
        // Width and height read the same dimension, keeping the arrow square.
        mBackButtonLayoutParams.width = (int) getResources().getDimension(
                R.dimen.back_button_view_width_height);
        mBackButtonLayoutParams.height = (int) getResources().getDimension(
                R.dimen.back_button_view_width_height);
    }

    /**
     * on language changed this function is called.
     */
    private void onLanguageChanged() {
        // terms&conditions
        mTermsAndConditionsheader.setText(getResources().getString(
                R.string.terms_conditions_text));
        // agree all
        mAgreeAllText.setText(getResources().getString(R.string.all_text));
        // end user policy header
        mEndUserHeaderText.setText(getResources().getString(
                R.string.terms_of_service));
        // end user policy content
        mEndUserSubText
                .setText(getResources().getString(
                        R.string.end_user_text_content_text));
        // privacy policy header
        mPrivacyHeaderText.setText(getResources().getString(
                R.string.privacy_user_text));
        // privacy policy content
        mPrivacySubText.setText(getResources().getString(
                R.string.privacy_user_text_content_text));
        // diagnostic data policy header
        mDiagnosticHeaderText.setText(getResources().getString(
                R.string.google_private_policy_text));
        // diagnostic data policy content
        mDiagnosticSubText.setText(getResources().getString(
                R.string.diagnostic_user_text_content_text));

        // learn more
        mLearnEndUserId.setText(getResources().getString(R.string.learn_more));
        // getResources resolves each string against the configuration just applied, so setting the
        // text again shows the new language; all three links share one string resource.
        mLearnPrivacyId.setText(getResources().getString(R.string.learn_more));
        mLearnDiagnosticId.setText(getResources().getString(
                R.string.learn_more));

        // next text
        mNextButtonId.setText(getResources().getString(R.string.next));
    }

}
