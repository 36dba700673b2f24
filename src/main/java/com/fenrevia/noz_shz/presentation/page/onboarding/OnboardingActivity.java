package com.fenrevia.noz_shz.presentation.page.onboarding;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import de.dk.newsapp.R;

/**
 * The launcher. Its navigation host (xml/onboarding_navigation) shows the splash screen first,
 * then welcome, consent, local edition and push, and hands on to MainActivity. rootLayout is the
 * screen's background, which the consent screen blurs while its message is shown.
 */
public class OnboardingActivity extends AppCompatActivity {

    public View rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        rootLayout = findViewById(R.id.root_layout);
    }
}
