package com.fenrevia.noz_shz.presentation.lib.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import logging.Logger;

/**
 * Base of the app's activities: an AppCompatActivity that can share an article.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Offers the article's title and link to the apps that take shared text. Nothing happens when
     * no such app is installed.
     */
    public final void shareArticle(String title, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        try {
            startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            Logger.log(e);
        }
    }
}
