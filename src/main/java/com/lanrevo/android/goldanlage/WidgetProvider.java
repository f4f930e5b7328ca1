package com.lanrevo.android.goldanlage;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.gold.ActivityRefreshTask;

/**
 * Home-screen widget provider; Spot refreshes it when opened as the widget's configuration.
 * ActivityRefreshTask kind 0 fills the widget's four slots with the EUR prices of symbols.
 */
public class WidgetProvider extends AppWidgetProvider {

    public static final String[] symbols = {"XAU/EUR", "XAG/EUR", "XPT/EUR", "XPD/EUR"};
    public static final int[] labelIds = {R.id.widget_label_0, R.id.widget_label_1, R.id.widget_label_2, R.id.widget_label_3};
    public static final int[] valueIds = {R.id.widget_value_0, R.id.widget_value_1, R.id.widget_value_2, R.id.widget_value_3};

    public Context context;
    public AppWidgetManager appWidgetManager;
    public int[] appWidgetIds;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetIds = appWidgetIds;
        new ActivityRefreshTask(0, this).execute();
    }
}
