/*
 * Shows the app's about screen: a full-screen layout with a custom action bar, a version line, and
 * links to the app settings and to PolicyContentActivity for the terms, privacy and licence texts.
 * onCreate sets the content view, records the current locale and builds the views; initLayoutView
 * calls loadToolbar first and updateViewParams last. Configuration changes are then handled in
 * place: a language or country change reloads every string, and a font scale, density or screen
 * size change reapplies sizes and text styles. mLocale and mLastConfiguration carry state between
 * those callbacks.
 */
package com.samsung.android.groupshareapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.utils.Common;

import java.util.Locale;

public class AboutGroupShareActivity extends Activity implements View.OnClickListener {

    private TextView mActionBarTitle;
    private ImageView mActionBarBackBtn;
    private TextView mActionBarDoneBtn;
    private View mActionBarLayout;
    /**
     * Fraction of the window height used as the top margin of the content block in portrait; with
     * a 2000 px tall window the margin is (int)(2000 * 0.0763) = 152 px.
     */
    private static final double MARGIN_LEFT = 0.07629999999999999;

    private TextView mAboutGroupShareText;
    private TextView mAboutAppInfoText;
    private TextView mAboutVersionText;
    private TextView mAboutTermsAndConditionsText;
    private TextView mAboutPrivacyPolicyText;
    private TextView mAboutOpenSorceLicenceText;
    private LinearLayout mAboutGroupShareLayout;
    private ImageView mGroupShareIcon;
    /**
     * Icon size before conversion through Common.getPx, applied each time updateViewParams runs.
     */
    private static final float GROUP_SHARE_ICON_WIDTH = 86;
    private static final float GROUP_SHARE_ICON_HEIGHT = 97;
    /**
     * Starts blank and takes on each new configuration, so updateFrom reports only the fields that
     * differ from the last one seen.
     */
    private Configuration mLastConfiguration;
    /**
     * Locale last applied, compared with incoming configurations to decide whether the texts need
     * reloading.
     */
    private Locale mLocale;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.about_group_share_layout);
        Configuration config = getResources().getConfiguration();
        mLocale = config.locale;
        mLastConfiguration = new Configuration();
        initLayoutView();
    }

    private void initLayoutView() {
        loadToolbar();
        mAboutGroupShareText = (TextView)findViewById(R.id.about_group_share_text);
        mAboutAppInfoText = (TextView)findViewById(R.id.app_info_btn);
        mAboutVersionText = (TextView)findViewById(R.id.version_code);
        mAboutTermsAndConditionsText = (TextView)findViewById(R.id.about_terms_and_conditions);
        mAboutPrivacyPolicyText = (TextView)findViewById(R.id.about_privacy_policy);
        mAboutOpenSorceLicenceText =  (TextView)findViewById(R.id.about_open_sourcrlicenses);
        mAboutGroupShareLayout = (LinearLayout)findViewById(R.id.about_group_share_layout);
        // The label is the localized prefix followed by a fixed version string, and
        // onLanguageChanged rebuilds it the same way.
        mAboutVersionText.setText(getResources().getString(R.string.version_code) + " 2.5.47");
        mGroupShareIcon = (ImageView)findViewById(R.id.about_group_share_icon);

        Drawable backButton = getResources().getDrawable(R.drawable.tw_ic_ab_back_mtrl);
        backButton.setAutoMirrored(true);
        // The three policy links are underlined so they read as tappable; these links, the app
        // info text and the back button all share this activity's onClick.
        mAboutTermsAndConditionsText.setPaintFlags(mAboutTermsAndConditionsText.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        mAboutPrivacyPolicyText.setPaintFlags(mAboutPrivacyPolicyText.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        mAboutOpenSorceLicenceText.setPaintFlags(mAboutOpenSorceLicenceText.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        mAboutAppInfoText.setOnClickListener(this);
        mAboutPrivacyPolicyText.setOnClickListener(this);
        mAboutOpenSorceLicenceText.setOnClickListener(this);
        mAboutTermsAndConditionsText.setOnClickListener(this);
        // Runs last because updateViewParams dereferences view fields that are only assigned
        // above.
        updateViewParams();
    }

    private void updateViewParams() {
        // Only portrait gets the proportional top margin; in landscape the margin already on the
        // layout is left as it is.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams aboutGroupShareLayoutparams = (RelativeLayout.LayoutParams) mAboutGroupShareLayout.getLayoutParams();
            aboutGroupShareLayoutparams.setMargins(0, (int) (Common.getWindowHeight(this) * MARGIN_LEFT), 0, 0);
            mAboutGroupShareLayout.setLayoutParams(aboutGroupShareLayoutparams);
        }
        mGroupShareIcon.getLayoutParams().width = Common.getPx(this, GROUP_SHARE_ICON_WIDTH);
        mGroupShareIcon.getLayoutParams().height = Common.getPx(this, GROUP_SHARE_ICON_HEIGHT);
        // Reapplying text appearances here lets a font scale or density change restyle the texts
        // when onConfigurationChanged calls this again.
        mAboutTermsAndConditionsText.setTextAppearance(R.style.about_terms_and_conditions);
        mAboutOpenSorceLicenceText.setTextAppearance(R.style.about_terms_and_conditions);
        mAboutPrivacyPolicyText.setTextAppearance(R.style.about_terms_and_conditions);
        mAboutGroupShareText.setTextAppearance(R.style.about_group_share_text);
        mAboutVersionText.setTextAppearance(R.style.about_version_text);
        mAboutAppInfoText.setTextAppearance(R.style.about_app_info_text);
    }

    private void loadToolbar() {
        mActionBarLayout = findViewById(R.id.action_bar_layout);
        mActionBarBackBtn = (ImageView) mActionBarLayout.findViewById(R.id.actionbar_back_button);
        mActionBarDoneBtn = (TextView) mActionBarLayout.findViewById(R.id.actionbar_done_btn);
        mActionBarDoneBtn.setVisibility(View.GONE);
        mActionBarTitle = (TextView) mActionBarLayout.findViewById(R.id.action_bar_title_text);
        // Both the about-menu pattern and the app name are upper-cased before formatting, so the
        // title is shown fully in capitals.
        String sAboutApp = String.format(getResources().getString(R.string.menu_item_about_app).toUpperCase(),
                getResources().getString(R.string.group_share_text).toUpperCase());
        mActionBarTitle.setText(sAboutApp);
        mActionBarTitle.setVisibility(View.VISIBLE);
        mActionBarBackBtn.setOnClickListener(this);
        Drawable backButton = getResources().getDrawable(R.drawable.tw_ic_ab_back_mtrl);
        backButton.setAutoMirrored(true);
        updateActionBarParams();
    }

    /**
     * Restyles the title only when the toolbar view exists.
     */
    private void updateActionBarParams() {
        if(mActionBarTitle != null){
            mActionBarTitle.setTextAppearance(R.style.action_bar_title_style);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id, so each listener set in initLayoutView and loadToolbar maps to
        // one branch; unmatched ids do nothing.
        if (view.getId() == R.id.actionbar_back_button) {
            onBackPressed();
        } else if (view.getId() == R.id.app_info_btn) {
            // Opens the system details screen for this package, and NEW_TASK lets that settings
            // screen run as a separate task.
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + getPackageName())); // Intent.setData() is used to specify the package.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        else if (view.getId() == R.id.about_open_sourcrlicenses) {
            // The three policy branches differ only in the privacy_id extra passed to
            // PolicyContentActivity: 3 for licences, 2 for privacy and 1 for terms. CLEAR_TOP
            // removes any activities above an existing PolicyContentActivity in this task.
            Intent intent = new Intent(this, PolicyContentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("privacy_id", 3);
            startActivity(intent);
        }
        else if (view.getId() == R.id.about_privacy_policy) {
            Intent intent = new Intent(this, PolicyContentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("privacy_id", 2);
            startActivity(intent);
        }
        else if (view.getId() == R.id.about_terms_and_conditions) {
            Intent intent = new Intent(this, PolicyContentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("privacy_id", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen, whether it comes from the system key or the toolbar button.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Texts are reloaded when the language or the country differs, for example en-US to en-GB;
        // a null locale on either side skips the check.
        if ((newConfig != null && newConfig.locale != null && mLocale != null) && (!newConfig.locale.getLanguage().equals(mLocale.getLanguage()) ||
                !newConfig.locale.getCountry().equals(mLocale.getCountry()))) {
            onLanguageChanged();
        }
        // mLocale is replaced after the comparison, so the next change is measured against this
        // one.
        if(newConfig != null) {
            mLocale = newConfig.locale;
        }
        // updateFrom copies the new values into mLastConfiguration and returns a bit mask of the
        // fields that changed; only font scale, density or screen size bits trigger restyling.
        int changes = mLastConfiguration.updateFrom(newConfig);
        if (Common.isBitMaskEnabled(changes,ActivityInfo.CONFIG_FONT_SCALE) ||
                Common.isBitMaskEnabled(changes,ActivityInfo.CONFIG_DENSITY) ||
                Common.isBitMaskEnabled(changes,ActivityInfo.CONFIG_SCREEN_SIZE)) {
            updateActionBarParams();
            updateViewParams();
        }
    }

    /**
     * Because the activity is kept rather than recreated when this callback runs, its views still
     * hold the old strings, so every label is reread from resources.
     */
    private void onLanguageChanged() {
        mAboutGroupShareText.setText(getResources().getString(R.string.group_share_text));
        mAboutAppInfoText.setText(getResources().getString(R.string.app_info));
        mAboutVersionText.setText((getResources().getString(R.string.version_code) + " 2.5.47"));
        mAboutTermsAndConditionsText.setText(getResources().getString(R.string.terms_of_service));
        mAboutPrivacyPolicyText.setText(getResources().getString(R.string.privacy_user_text));
        mAboutOpenSorceLicenceText.setText(getResources().getString(R.string.google_private_policy_text));
        String sAboutApp = String.format(getResources().getString(R.string.menu_item_about_app).toUpperCase(),
                getResources().getString(R.string.group_share_text).toUpperCase());
        // Rebuilt with the same upper-cased format as in loadToolbar, so the title looks the same
        // on both paths.
        mActionBarTitle.setText(sAboutApp);
    }
}
