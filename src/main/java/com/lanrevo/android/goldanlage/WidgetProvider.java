package com.lanrevo.android.goldanlage;

import android.appwidget.AppWidgetProvider;

/**
 * Home-screen widget provider; Spot refreshes it when opened as the widget's configuration.
 */
public class WidgetProvider extends AppWidgetProvider {
}
