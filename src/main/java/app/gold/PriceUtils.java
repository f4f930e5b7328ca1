/*
 * Static helpers for a precious-metal price screen: arrays of layout view ids, lookup maps filled
 * once by the static initializer, and small date, locale, text and chart-loading routines.
 * initLocale copies the device's default locale into the shared language and country fields, and
 * getSymbolsForRegion and getCurrencyCode call it first, so each call reads the current locale.
 * loadChart reads metalNames, periodCodes and periodParams to build a chart image URL that Picasso
 * loads into a view. getIconId reads metalIcons and decodeEntities reads htmlEntities. stripHtml
 * calls unwrapElement before removing the remaining tags, and showAdBanner only schedules work on
 * the UI thread.
 */
package app.gold;

import com.google.firebase.database.FirebaseDatabase;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import com.lanrevo.android.goldanlage.R;

import text.TextFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Abstract and holding only static members, so it is used through the class name and cannot be
 * instantiated directly.
 */
public abstract class PriceUtils {

    /**
     * Language code of the default locale; null until initLocale has run once.
     */
    public static String language;
    /**
     * Lower-cased country code of the default locale, rewritten by every initLocale call;
     * getSymbolsForRegion and getCurrencyCode depend on it.
     */
    public static String country;

    /**
     * These maps are raw HashMaps, so every read casts its value: Integer drawable ids for
     * metalIcons, Strings for the other maps.
     */
    public static final HashMap metalIcons = new HashMap();
    /**
     * Only "au" and "ag" get names, so loadChart's first chart source yields nothing for other
     * metals.
     */
    public static final HashMap metalNames = new HashMap();
    /**
     * Period key to the period segment of a chart file name, used when graphPref is 2.
     */
    public static final HashMap periodCodes = new HashMap();
    /**
     * Period key to a query parameter, used when graphPref is 6.
     */
    public static final HashMap periodParams = new HashMap();
    /**
     * Folds several country codes onto one region word, applied both to the device country and to
     * the third part of each source key.
     */
    public static final HashMap countryRegions = new HashMap();
    /**
     * Literal entity text mapped to its replacement, read by decodeEntities.
     */
    public static final HashMap htmlEntities = new HashMap();

    /**
     * Seven ids each; the id whose name ends in _i sits at index i.
     */
    public static final int[] rowIds = new int[]{R.id.row_0, R.id.row_1, R.id.row_2, R.id.row_3, R.id.row_4, R.id.row_5, R.id.row_6};
    public static final int[] lineIds = new int[]{R.id.line_0, R.id.line_1, R.id.line_2, R.id.line_3, R.id.line_4, R.id.line_5, R.id.line_6};
    public static final int[] buttonIds = new int[]{R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5, R.id.button_6};
    /**
     * Two ids per row: kurs_r_0 is at index 2*r and kurs_r_1 at 2*r+1, so kurs_3_1 is at 7.
     */
    public static final int[] rateIds = new int[]{R.id.kurs_0_0, R.id.kurs_0_1, R.id.kurs_1_0, R.id.kurs_1_1, R.id.kurs_2_0, R.id.kurs_2_1, R.id.kurs_3_0, R.id.kurs_3_1, R.id.kurs_4_0, R.id.kurs_4_1, R.id.kurs_5_0, R.id.kurs_5_1, R.id.kurs_6_0, R.id.kurs_6_1};
    /**
     * Five chart buttons, index i matching button_chart i.
     */
    public static final int[] chartButtonIds = new int[]{R.id.button_chart0, R.id.button_chart1, R.id.button_chart2, R.id.button_chart3, R.id.button_chart4};
    /**
     * The image, head and tv_row arrays each hold six ids, indexed by their trailing number.
     */
    public static final int[] imageIds = new int[]{R.id.image_0, R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4, R.id.image_5};
    /**
     * Six groups of twelve in row-major order, so text_namem_r_c sits at index 12*r+c;
     * text_namem_2_5 is at 29.
     */
    public static final int[] nameMIds = new int[]{R.id.text_namem_0_0, R.id.text_namem_0_1, R.id.text_namem_0_2, R.id.text_namem_0_3, R.id.text_namem_0_4, R.id.text_namem_0_5, R.id.text_namem_0_6, R.id.text_namem_0_7, R.id.text_namem_0_8, R.id.text_namem_0_9, R.id.text_namem_0_10, R.id.text_namem_0_11,
            R.id.text_namem_1_0, R.id.text_namem_1_1, R.id.text_namem_1_2, R.id.text_namem_1_3, R.id.text_namem_1_4, R.id.text_namem_1_5, R.id.text_namem_1_6, R.id.text_namem_1_7, R.id.text_namem_1_8, R.id.text_namem_1_9, R.id.text_namem_1_10, R.id.text_namem_1_11,
            R.id.text_namem_2_0, R.id.text_namem_2_1, R.id.text_namem_2_2, R.id.text_namem_2_3, R.id.text_namem_2_4, R.id.text_namem_2_5, R.id.text_namem_2_6, R.id.text_namem_2_7, R.id.text_namem_2_8, R.id.text_namem_2_9, R.id.text_namem_2_10, R.id.text_namem_2_11,
            R.id.text_namem_3_0, R.id.text_namem_3_1, R.id.text_namem_3_2, R.id.text_namem_3_3, R.id.text_namem_3_4, R.id.text_namem_3_5, R.id.text_namem_3_6, R.id.text_namem_3_7, R.id.text_namem_3_8, R.id.text_namem_3_9, R.id.text_namem_3_10, R.id.text_namem_3_11,
            R.id.text_namem_4_0, R.id.text_namem_4_1, R.id.text_namem_4_2, R.id.text_namem_4_3, R.id.text_namem_4_4, R.id.text_namem_4_5, R.id.text_namem_4_6, R.id.text_namem_4_7, R.id.text_namem_4_8, R.id.text_namem_4_9, R.id.text_namem_4_10, R.id.text_namem_4_11,
            R.id.text_namem_5_0, R.id.text_namem_5_1, R.id.text_namem_5_2, R.id.text_namem_5_3, R.id.text_namem_5_4, R.id.text_namem_5_5, R.id.text_namem_5_6, R.id.text_namem_5_7, R.id.text_namem_5_8, R.id.text_namem_5_9, R.id.text_namem_5_10, R.id.text_namem_5_11,};
    /**
     * Five groups of seven, so text_nameb_r_c sits at 7*r+c and the last one, text_nameb_4_6, at
     * 34.
     */
    public static final int[] nameBIds = new int[]{R.id.text_nameb_0_0, R.id.text_nameb_0_1, R.id.text_nameb_0_2, R.id.text_nameb_0_3, R.id.text_nameb_0_4, R.id.text_nameb_0_5, R.id.text_nameb_0_6,
            R.id.text_nameb_1_0, R.id.text_nameb_1_1, R.id.text_nameb_1_2, R.id.text_nameb_1_3, R.id.text_nameb_1_4, R.id.text_nameb_1_5, R.id.text_nameb_1_6,
            R.id.text_nameb_2_0, R.id.text_nameb_2_1, R.id.text_nameb_2_2, R.id.text_nameb_2_3, R.id.text_nameb_2_4, R.id.text_nameb_2_5, R.id.text_nameb_2_6,
            R.id.text_nameb_3_0, R.id.text_nameb_3_1, R.id.text_nameb_3_2, R.id.text_nameb_3_3, R.id.text_nameb_3_4, R.id.text_nameb_3_5, R.id.text_nameb_3_6,
            R.id.text_nameb_4_0, R.id.text_nameb_4_1, R.id.text_nameb_4_2, R.id.text_nameb_4_3, R.id.text_nameb_4_4, R.id.text_nameb_4_5, R.id.text_nameb_4_6};
    public static final int[] headIds = new int[]{R.id.text_head_0, R.id.text_head_1, R.id.text_head_2, R.id.text_head_3, R.id.text_head_4, R.id.text_head_5};
    public static final int[] tvRowIds = new int[]{R.id.tv_row_0, R.id.tv_row_1, R.id.tv_row_2, R.id.tv_row_3, R.id.tv_row_4, R.id.tv_row_5};
    /**
     * Same five-by-seven layout as nameBIds, index 7*r+c.
     */
    public static final int[] buyIds = new int[]{R.id.text_buy_0_0, R.id.text_buy_0_1, R.id.text_buy_0_2, R.id.text_buy_0_3, R.id.text_buy_0_4, R.id.text_buy_0_5, R.id.text_buy_0_6,
            R.id.text_buy_1_0, R.id.text_buy_1_1, R.id.text_buy_1_2, R.id.text_buy_1_3, R.id.text_buy_1_4, R.id.text_buy_1_5, R.id.text_buy_1_6,
            R.id.text_buy_2_0, R.id.text_buy_2_1, R.id.text_buy_2_2, R.id.text_buy_2_3, R.id.text_buy_2_4, R.id.text_buy_2_5, R.id.text_buy_2_6,
            R.id.text_buy_3_0, R.id.text_buy_3_1, R.id.text_buy_3_2, R.id.text_buy_3_3, R.id.text_buy_3_4, R.id.text_buy_3_5, R.id.text_buy_3_6,
            R.id.text_buy_4_0, R.id.text_buy_4_1, R.id.text_buy_4_2, R.id.text_buy_4_3, R.id.text_buy_4_4, R.id.text_buy_4_5, R.id.text_buy_4_6};
    /**
     * Same layout as buyIds, so one index reaches the buy and sell ids of the same cell.
     */
    public static final int[] sellIds = new int[]{R.id.text_sell_0_0, R.id.text_sell_0_1, R.id.text_sell_0_2, R.id.text_sell_0_3, R.id.text_sell_0_4, R.id.text_sell_0_5, R.id.text_sell_0_6,
            R.id.text_sell_1_0, R.id.text_sell_1_1, R.id.text_sell_1_2, R.id.text_sell_1_3, R.id.text_sell_1_4, R.id.text_sell_1_5, R.id.text_sell_1_6,
            R.id.text_sell_2_0, R.id.text_sell_2_1, R.id.text_sell_2_2, R.id.text_sell_2_3, R.id.text_sell_2_4, R.id.text_sell_2_5, R.id.text_sell_2_6,
            R.id.text_sell_3_0, R.id.text_sell_3_1, R.id.text_sell_3_2, R.id.text_sell_3_3, R.id.text_sell_3_4, R.id.text_sell_3_5, R.id.text_sell_3_6,
            R.id.text_sell_4_0, R.id.text_sell_4_1, R.id.text_sell_4_2, R.id.text_sell_4_3, R.id.text_sell_4_4, R.id.text_sell_4_5, R.id.text_sell_4_6};

    /**
     * Six groups of twelve like nameMIds; lila_r_c is at 12*r+c.
     */
    public static final int[] lilaIds = new int[]{R.id.lila_0_0, R.id.lila_0_1, R.id.lila_0_2, R.id.lila_0_3, R.id.lila_0_4, R.id.lila_0_5, R.id.lila_0_6, R.id.lila_0_7, R.id.lila_0_8, R.id.lila_0_9, R.id.lila_0_10, R.id.lila_0_11,
            R.id.lila_1_0, R.id.lila_1_1, R.id.lila_1_2, R.id.lila_1_3, R.id.lila_1_4, R.id.lila_1_5, R.id.lila_1_6, R.id.lila_1_7, R.id.lila_1_8, R.id.lila_1_9, R.id.lila_1_10, R.id.lila_1_11,
            R.id.lila_2_0, R.id.lila_2_1, R.id.lila_2_2, R.id.lila_2_3, R.id.lila_2_4, R.id.lila_2_5, R.id.lila_2_6, R.id.lila_2_7, R.id.lila_2_8, R.id.lila_2_9, R.id.lila_2_10, R.id.lila_2_11,
            R.id.lila_3_0, R.id.lila_3_1, R.id.lila_3_2, R.id.lila_3_3, R.id.lila_3_4, R.id.lila_3_5, R.id.lila_3_6, R.id.lila_3_7, R.id.lila_3_8, R.id.lila_3_9, R.id.lila_3_10, R.id.lila_3_11,
            R.id.lila_4_0, R.id.lila_4_1, R.id.lila_4_2, R.id.lila_4_3, R.id.lila_4_4, R.id.lila_4_5, R.id.lila_4_6, R.id.lila_4_7, R.id.lila_4_8, R.id.lila_4_9, R.id.lila_4_10, R.id.lila_4_11,
            R.id.lila_5_0, R.id.lila_5_1, R.id.lila_5_2, R.id.lila_5_3, R.id.lila_5_4, R.id.lila_5_5, R.id.lila_5_6, R.id.lila_5_7, R.id.lila_5_8, R.id.lila_5_9, R.id.lila_5_10, R.id.lila_5_11};
    /**
     * Five groups of seven like nameBIds; lilab_r_c is at 7*r+c.
     */
    public static final int[] lilabIds = new int[]{R.id.lilab_0_0, R.id.lilab_0_1, R.id.lilab_0_2, R.id.lilab_0_3, R.id.lilab_0_4, R.id.lilab_0_5, R.id.lilab_0_6,
            R.id.lilab_1_0, R.id.lilab_1_1, R.id.lilab_1_2, R.id.lilab_1_3, R.id.lilab_1_4, R.id.lilab_1_5, R.id.lilab_1_6,
            R.id.lilab_2_0, R.id.lilab_2_1, R.id.lilab_2_2, R.id.lilab_2_3, R.id.lilab_2_4, R.id.lilab_2_5, R.id.lilab_2_6,
            R.id.lilab_3_0, R.id.lilab_3_1, R.id.lilab_3_2, R.id.lilab_3_3, R.id.lilab_3_4, R.id.lilab_3_5, R.id.lilab_3_6,
            R.id.lilab_4_0, R.id.lilab_4_1, R.id.lilab_4_2, R.id.lilab_4_3, R.id.lilab_4_4, R.id.lilab_4_5, R.id.lilab_4_6};

    /**
     * The left, middle and right arrays share the six-by-twelve layout, so one index 12*r+c picks
     * the three ids of one cell.
     */
    public static final int[] leftIds = new int[]{R.id.text_left_0_0, R.id.text_left_0_1, R.id.text_left_0_2, R.id.text_left_0_3, R.id.text_left_0_4, R.id.text_left_0_5, R.id.text_left_0_6, R.id.text_left_0_7, R.id.text_left_0_8, R.id.text_left_0_9, R.id.text_left_0_10, R.id.text_left_0_11,
            R.id.text_left_1_0, R.id.text_left_1_1, R.id.text_left_1_2, R.id.text_left_1_3, R.id.text_left_1_4, R.id.text_left_1_5, R.id.text_left_1_6, R.id.text_left_1_7, R.id.text_left_1_8, R.id.text_left_1_9, R.id.text_left_1_10, R.id.text_left_1_11,
            R.id.text_left_2_0, R.id.text_left_2_1, R.id.text_left_2_2, R.id.text_left_2_3, R.id.text_left_2_4, R.id.text_left_2_5, R.id.text_left_2_6, R.id.text_left_2_7, R.id.text_left_2_8, R.id.text_left_2_9, R.id.text_left_2_10, R.id.text_left_2_11,
            R.id.text_left_3_0, R.id.text_left_3_1, R.id.text_left_3_2, R.id.text_left_3_3, R.id.text_left_3_4, R.id.text_left_3_5, R.id.text_left_3_6, R.id.text_left_3_7, R.id.text_left_3_8, R.id.text_left_3_9, R.id.text_left_3_10, R.id.text_left_3_11,
            R.id.text_left_4_0, R.id.text_left_4_1, R.id.text_left_4_2, R.id.text_left_4_3, R.id.text_left_4_4, R.id.text_left_4_5, R.id.text_left_4_6, R.id.text_left_4_7, R.id.text_left_4_8, R.id.text_left_4_9, R.id.text_left_4_10, R.id.text_left_4_11,
            R.id.text_left_5_0, R.id.text_left_5_1, R.id.text_left_5_2, R.id.text_left_5_3, R.id.text_left_5_4, R.id.text_left_5_5, R.id.text_left_5_6, R.id.text_left_5_7, R.id.text_left_5_8, R.id.text_left_5_9, R.id.text_left_5_10, R.id.text_left_5_11};
    public static final int[] middleIds = new int[]{R.id.text_middle_0_0, R.id.text_middle_0_1, R.id.text_middle_0_2, R.id.text_middle_0_3, R.id.text_middle_0_4, R.id.text_middle_0_5, R.id.text_middle_0_6, R.id.text_middle_0_7, R.id.text_middle_0_8, R.id.text_middle_0_9, R.id.text_middle_0_10, R.id.text_middle_0_11,
            R.id.text_middle_1_0, R.id.text_middle_1_1, R.id.text_middle_1_2, R.id.text_middle_1_3, R.id.text_middle_1_4, R.id.text_middle_1_5, R.id.text_middle_1_6, R.id.text_middle_1_7, R.id.text_middle_1_8, R.id.text_middle_1_9, R.id.text_middle_1_10, R.id.text_middle_1_11,
            R.id.text_middle_2_0, R.id.text_middle_2_1, R.id.text_middle_2_2, R.id.text_middle_2_3, R.id.text_middle_2_4, R.id.text_middle_2_5, R.id.text_middle_2_6, R.id.text_middle_2_7, R.id.text_middle_2_8, R.id.text_middle_2_9, R.id.text_middle_2_10, R.id.text_middle_2_11,
            R.id.text_middle_3_0, R.id.text_middle_3_1, R.id.text_middle_3_2, R.id.text_middle_3_3, R.id.text_middle_3_4, R.id.text_middle_3_5, R.id.text_middle_3_6, R.id.text_middle_3_7, R.id.text_middle_3_8, R.id.text_middle_3_9, R.id.text_middle_3_10, R.id.text_middle_3_11,
            R.id.text_middle_4_0, R.id.text_middle_4_1, R.id.text_middle_4_2, R.id.text_middle_4_3, R.id.text_middle_4_4, R.id.text_middle_4_5, R.id.text_middle_4_6, R.id.text_middle_4_7, R.id.text_middle_4_8, R.id.text_middle_4_9, R.id.text_middle_4_10, R.id.text_middle_4_11,
            R.id.text_middle_5_0, R.id.text_middle_5_1, R.id.text_middle_5_2, R.id.text_middle_5_3, R.id.text_middle_5_4, R.id.text_middle_5_5, R.id.text_middle_5_6, R.id.text_middle_5_7, R.id.text_middle_5_8, R.id.text_middle_5_9, R.id.text_middle_5_10, R.id.text_middle_5_11};
    public static final int[] rightIds = new int[]{R.id.text_right_0_0, R.id.text_right_0_1, R.id.text_right_0_2, R.id.text_right_0_3, R.id.text_right_0_4, R.id.text_right_0_5, R.id.text_right_0_6, R.id.text_right_0_7, R.id.text_right_0_8, R.id.text_right_0_9, R.id.text_right_0_10, R.id.text_right_0_11,
            R.id.text_right_1_0, R.id.text_right_1_1, R.id.text_right_1_2, R.id.text_right_1_3, R.id.text_right_1_4, R.id.text_right_1_5, R.id.text_right_1_6, R.id.text_right_1_7, R.id.text_right_1_8, R.id.text_right_1_9, R.id.text_right_1_10, R.id.text_right_1_11,
            R.id.text_right_2_0, R.id.text_right_2_1, R.id.text_right_2_2, R.id.text_right_2_3, R.id.text_right_2_4, R.id.text_right_2_5, R.id.text_right_2_6, R.id.text_right_2_7, R.id.text_right_2_8, R.id.text_right_2_9, R.id.text_right_2_10, R.id.text_right_2_11,
            R.id.text_right_3_0, R.id.text_right_3_1, R.id.text_right_3_2, R.id.text_right_3_3, R.id.text_right_3_4, R.id.text_right_3_5, R.id.text_right_3_6, R.id.text_right_3_7, R.id.text_right_3_8, R.id.text_right_3_9, R.id.text_right_3_10, R.id.text_right_3_11,
            R.id.text_right_4_0, R.id.text_right_4_1, R.id.text_right_4_2, R.id.text_right_4_3, R.id.text_right_4_4, R.id.text_right_4_5, R.id.text_right_4_6, R.id.text_right_4_7, R.id.text_right_4_8, R.id.text_right_4_9, R.id.text_right_4_10, R.id.text_right_4_11,
            R.id.text_right_5_0, R.id.text_right_5_1, R.id.text_right_5_2, R.id.text_right_5_3, R.id.text_right_5_4, R.id.text_right_5_5, R.id.text_right_5_6, R.id.text_right_5_7, R.id.text_right_5_8, R.id.text_right_5_9, R.id.text_right_5_10, R.id.text_right_5_11};

    /**
     * Static, so one handle is shared by every user of this class; it starts out null.
     */
    public static FirebaseDatabase database;

    static {
        HashMap symbolCodes = new HashMap();
        HashMap periodDays = new HashMap();
        // Each call is given two drawable ids and two metal codes for the icon map; iridium is
        // added on its own just below.
        TextFormat.putMetalPair(R.drawable.gold, metalIcons, "au", R.drawable.silver, "ag");
        TextFormat.putMetalPair(R.drawable.platinum, metalIcons, "pt", R.drawable.palladium, "pd");
        TextFormat.putMetalPair(R.drawable.rhodium, metalIcons, "rh", R.drawable.ruthenium, "ru");
        metalIcons.put("ir", R.drawable.iridium);

        // Keys here are the period codes that loadChart receives; a period missing from a map
        // leaves the chart URL unset.
        periodCodes.put("1d", "1d");
        periodCodes.put("1m", "30_day");
        periodCodes.put("2m", "60_day");
        periodCodes.put("1y", "1_year");
        periodCodes.put("2y", "2_year");
        periodCodes.put("5y", "5_year");
        periodParams.put("1d", "day=1");
        periodParams.put("1m", "month=1");
        periodParams.put("2m", "month=2");
        periodParams.put("1y", "year=1");
        periodParams.put("2y", "year=2");
        periodParams.put("5y", "year=5");
        periodDays.put("1y", "0365");
        periodDays.put("2y", "0730");
        periodDays.put("5y", "1825");

        symbolCodes.put("ir", "3");
        symbolCodes.put("rh", "4");
        symbolCodes.put("au", "5");
        symbolCodes.put("ag", "6");
        symbolCodes.put("pt", "7");
        symbolCodes.put("pd", "8");
        symbolCodes.put("ru", "9");
        metalNames.put("au", "gold");
        metalNames.put("ag", "silver");
        countryRegions.put("cn", "cn");
        countryRegions.put("hk", "cn");
        countryRegions.put("tw", "cn");
        countryRegions.put("sg", "cn");
        // Keys are matched as exact, case-sensitive text, which is why upper-case and lower-case
        // forms of each letter are listed separately.
        htmlEntities.put("&quot;", "\"");  // quotation mark = APL quote, U+0022 ISOnum
        htmlEntities.put("&amp;", "&");    // ampersand, U+0026 ISOnum
        htmlEntities.put("&Agrave;", "À"); // latin capital A with grave, U+00C0 ISOlat1
        htmlEntities.put("&Aacute;", "Á"); // latin capital A with acute, U+00C1 ISOlat1
        htmlEntities.put("&Acirc;", "Â");  // latin capital A with circumflex, U+00C2 ISOlat1
        htmlEntities.put("&Atilde;", "Ã"); // latin capital A with tilde, U+00C3 ISOlat1
        htmlEntities.put("&Auml;", "Ä");   // latin capital A with diaeresis, U+00C4 ISOlat1
        htmlEntities.put("&Aring;", "Å");  // latin capital A with ring above = latin capital A ring, U+00C5 ISOlat1
        htmlEntities.put("&AElig;", "Æ");  // latin capital AE = latin capital ligature AE, U+00C6 ISOlat1
        htmlEntities.put("&Ccedil;", "Ç"); // latin capital C with cedilla, U+00C7 ISOlat1
        htmlEntities.put("&Egrave;", "È"); // latin capital E with grave, U+00C8 ISOlat1
        htmlEntities.put("&Eacute;", "É"); // latin capital E with acute, U+00C9 ISOlat1
        htmlEntities.put("&Ecirc;", "Ê");  // latin capital E with circumflex, U+00CA ISOlat1
        htmlEntities.put("&Euml;", "Ë");   // latin capital E with diaeresis, U+00CB ISOlat1
        htmlEntities.put("&Igrave;", "Ì"); // latin capital I with grave, U+00CC ISOlat1
        htmlEntities.put("&Iacute;", "Í"); // latin capital I with acute, U+00CD ISOlat1
        htmlEntities.put("&Icirc;", "Î");  // latin capital I with circumflex, U+00CE ISOlat1
        htmlEntities.put("&Iuml;", "Ï");   // latin capital I with diaeresis, U+00CF ISOlat1
        htmlEntities.put("&ETH;", "Ð");    // latin capital ETH, U+00D0 ISOlat1
        htmlEntities.put("&Ntilde;", "Ñ"); // latin capital N with tilde, U+00D1 ISOlat1
        htmlEntities.put("&Ograve;", "Ò"); // latin capital O with grave, U+00D2 ISOlat1
        htmlEntities.put("&Oacute;", "Ó"); // latin capital O with acute, U+00D3 ISOlat1
        htmlEntities.put("&Ocirc;", "Ô");  // latin capital O with circumflex, U+00D4 ISOlat1
        htmlEntities.put("&Otilde;", "Õ"); // latin capital O with tilde, U+00D5 ISOlat1
        htmlEntities.put("&Ouml;", "Ö");   // latin capital O with diaeresis, U+00D6 ISOlat1
        htmlEntities.put("&Oslash;", "Ø"); // latin capital O with stroke = latin capital O slash, U+00D8 ISOlat1
        htmlEntities.put("&Ugrave;", "Ù"); // latin capital U with grave, U+00D9 ISOlat1
        htmlEntities.put("&Uacute;", "Ú"); // latin capital U with acute, U+00DA ISOlat1
        htmlEntities.put("&Ucirc;", "Û");  // latin capital U with circumflex, U+00DB ISOlat1
        htmlEntities.put("&Uuml;", "Ü");   // latin capital U with diaeresis, U+00DC ISOlat1
        htmlEntities.put("&Yacute;", "Ý"); // latin capital Y with acute, U+00DD ISOlat1
        htmlEntities.put("&THORN;", "Þ");  // latin capital THORN, U+00DE ISOlat1
        htmlEntities.put("&szlig;", "ß");  // latin small sharp s = ess-zed, U+00DF ISOlat1
        htmlEntities.put("&agrave;", "à"); // latin small a with grave = latin small a grave, U+00E0 ISOlat1
        htmlEntities.put("&aacute;", "á"); // latin small a with acute, U+00E1 ISOlat1
        htmlEntities.put("&acirc;", "â");  // latin small a with circumflex, U+00E2 ISOlat1
        htmlEntities.put("&atilde;", "ã"); // latin small a with tilde, U+00E3 ISOlat1
        htmlEntities.put("&auml;", "ä");   // latin small a with diaeresis, U+00E4 ISOlat1
        htmlEntities.put("&aring;", "å");  // latin small a with ring above = latin small a ring, U+00E5 ISOlat1
        htmlEntities.put("&aelig;", "æ");  // latin small ae = latin small ligature ae, U+00E6 ISOlat1
        htmlEntities.put("&ccedil;", "ç"); // latin small c with cedilla, U+00E7 ISOlat1
        htmlEntities.put("&egrave;", "è"); // latin small e with grave, U+00E8 ISOlat1
        htmlEntities.put("&eacute;", "é"); // latin small e with acute, U+00E9 ISOlat1
        htmlEntities.put("&ecirc;", "ê");  // latin small e with circumflex, U+00EA ISOlat1
        htmlEntities.put("&euml;", "ë");   // latin small e with diaeresis, U+00EB ISOlat1
        htmlEntities.put("&igrave;", "ì"); // latin small i with grave, U+00EC ISOlat1
        htmlEntities.put("&iacute;", "í"); // latin small i with acute, U+00ED ISOlat1
        htmlEntities.put("&icirc;", "î");  // latin small i with circumflex, U+00EE ISOlat1
        htmlEntities.put("&iuml;", "ï");   // latin small i with diaeresis, U+00EF ISOlat1
        htmlEntities.put("&eth;", "ð");    // latin small eth, U+00F0 ISOlat1
        htmlEntities.put("&ntilde;", "ñ"); // latin small n with tilde, U+00F1 ISOlat1
        htmlEntities.put("&ograve;", "ò"); // latin small o with grave, U+00F2 ISOlat1
        htmlEntities.put("&oacute;", "ó"); // latin small o with acute, U+00F3 ISOlat1
        htmlEntities.put("&ocirc;", "ô");  // latin small o with circumflex, U+00F4 ISOlat1
        htmlEntities.put("&otilde;", "õ"); // latin small o with tilde, U+00F5 ISOlat1
        htmlEntities.put("&ouml;", "ö");   // latin small o with diaeresis, U+00F6 ISOlat1
        htmlEntities.put("&oslash;", "ø"); // latin small o with stroke, = latin small o slash, U+00F8 ISOlat1
        htmlEntities.put("&ugrave;", "ù"); // latin small u with grave, U+00F9 ISOlat1
        htmlEntities.put("&uacute;", "ú"); // latin small u with acute, U+00FA ISOlat1
        htmlEntities.put("&ucirc;", "û");  // latin small u with circumflex, U+00FB ISOlat1
        htmlEntities.put("&uuml;", "ü");   // latin small u with diaeresis, U+00FC ISOlat1
        htmlEntities.put("&yacute;", "ý"); // latin small y with acute, U+00FD ISOlat1
        htmlEntities.put("&thorn;", "þ");  // latin small thorn, U+00FE ISOlat1
        htmlEntities.put("&yuml;", "ÿ");   // latin small y with diaeresis, U+00FF ISOlat1
        // Dash entities become a plain "-", and "&nbsp;" further down becomes a plain space.
        htmlEntities.put("&ndash;", "-");
        // Symbols beyond Latin-1 are kept as the real character, while curly quotes and dashes are
        // flattened to plain ASCII.
        htmlEntities.put("&reg;", "®");
        htmlEntities.put("&pound;", "£");
        htmlEntities.put("&mdash;", "-");
        htmlEntities.put("&laquo;", "«");
        htmlEntities.put("&raquo;", "»");
        htmlEntities.put("&trade;", "™");
        // Numeric references match only in the exact spellings listed, so both "&#034;" and
        // "&#34;" appear; any other numeric reference stays as is.
        htmlEntities.put("&#034;", "\"");
        htmlEntities.put("&#34;", "\"");
        htmlEntities.put("&#039;", "'");
        htmlEntities.put("&#39;", "'");
        htmlEntities.put("&8211;", "-");
        htmlEntities.put("&#8217;", "'");
        htmlEntities.put("&#8211;", "-");
        htmlEntities.put("&nbsp;", " ");
        htmlEntities.put("&euro;", "€");
        htmlEntities.put("&lsquo;", "'");
        htmlEntities.put("&rsquo;", "'");
        htmlEntities.put("&ldquo;", "\"");
        htmlEntities.put("&#151;", "-");
        htmlEntities.put("&#163;", "£");
        htmlEntities.put("&#174;", "®");
        htmlEntities.put("&#180;", "'");
        htmlEntities.put("&#189;", "½");
        htmlEntities.put("&#225;", "á");
        htmlEntities.put("&#224;", "à");
        htmlEntities.put("&#226;", "â");
        htmlEntities.put("&#227;", "ã");
        htmlEntities.put("&#228;", "ä");
        htmlEntities.put("&#229;", "å");
        htmlEntities.put("&#230;", "æ");
        htmlEntities.put("&#233;", "é");
        htmlEntities.put("&#234;", "ê");
        htmlEntities.put("&#236;", "ì");
        htmlEntities.put("&#237;", "í");
        htmlEntities.put("&#241;", "ñ");
        htmlEntities.put("&#242;", "ò");
        htmlEntities.put("&#248;", "ø");
        htmlEntities.put("&#252;", "ü");
        htmlEntities.put("&times;", "×");
    }

    /**
     * Does nothing when the activity is null or its layout has no ad container.
     */
    public static void showAdBanner(final Activity activity)
    {
        if (activity == null) return;
        // Looked up in the activity's current content view, so this must run after setContentView.
        final FrameLayout view = activity.findViewById(R.id.ad_view_container);
        // Posting runs the AdBanner later on the UI thread through the view's message queue, not
        // during this call.
        if (null != view)
            view.post(new AdBanner(activity, view));
    }

    /**
     * Converts a date string from one format to another; on null input it returns the current time
     * in the output format.
     */
    public static String reformatDate(String datetime, SimpleDateFormat sdfIn, SimpleDateFormat sdfOut)
    {
        if (datetime == null) return sdfOut.format(new Date());
        // Equal formats mean there is nothing to convert, and the input is returned untouched.
        if (! sdfIn.equals(sdfOut))
            try {
                // Parses with sdfIn and formats with sdfOut; if parsing fails this assignment
                // never happens, so the catch falls through to return the original text.
                datetime = sdfOut.format(sdfIn.parse(datetime));
                // a parsed date without a year lands in 1970: use the current year instead
                if (datetime.contains("1970")) {
                    return datetime.replace("1970", ""+ new GregorianCalendar().get(Calendar.YEAR));
                }
            } catch (ParseException e) {
                // The failure is only printed to standard output, and the unconverted string is
                // returned to the caller.
                System.out.println(" sdfIn="+sdfIn.toPattern()+" datetime="+datetime+" e="+e.getMessage());
            }
        return datetime;
    }

    /**
     * Builds a comma-separated list of source keys that fit the device's region, for example
     * "0_london_gb,1_x_cn" when the country is "hk".
     */
    public static String getSymbolsForRegion() {
        // Refreshes country so the region reflects the current default locale.
        initLocale();
        String region = country;
        String regionWord = (String) countryRegions.get(country);
        // Countries without a mapping keep their own code as the region, e.g. "de" stays "de",
        // while "tw" becomes "cn".
        if (regionWord != null) region = regionWord;
        StringBuilder symbols = new StringBuilder();
        // Entries come in the order the map's key set yields them, so the list order follows that
        // map rather than any sort.
        for (String key : (Set<String>) SourceRegistry.sources.keySet()) {
            // Keys are expected to look like prefix_name_region; the third underscore-separated
            // part is the region word.
            String[] words = key.split("_");
            // Keys with fewer than three parts are skipped, including the otherwise
            // always-accepted ones.
            if (words.length > 2) {
                regionWord = words[2];
                String w = (String) countryRegions.get(regionWord);
                // Source regions are folded through the same map as the device country, so a "sg"
                // source matches a "hk" device because both become "cn".
                if (w != null) regionWord = w;
                // A key qualifies when its region word is "rate", when it is the London key, or
                // when its folded region equals the device's.
                if ("rate".equals(regionWord)
                        || "0_london_gb".equals(key)
                        || regionWord.equals(region)) {
                    // Adds a separator only between entries, so the result has no leading or
                    // trailing comma and is empty when nothing qualifies.
                    if (symbols.length() > 0) symbols.append(",");
                    symbols.append(key);
                }
            }
        }
        return symbols.toString();
    }

    /**
     * Picks a currency code from the device country by looking for a code in the slash-separated
     * list that starts with that country's two letters.
     */
    public static String getCurrencyCode() {
        initLocale();
        // A "us" device skips the search and falls straight through to "USD".
        if (! "us".equals(country)) {
            // The search text is "/" plus the upper-cased country, so "ch" looks for "/CH" and
            // first hits "/CHF".
            int pos = "/AFN/ALL/DZD/ARS/AWG/AUD/BSD/BHD/BDT/BBD/BZD/BMD/BTN/BOB/BWP/BRL/GBP/BND/BIF/XOF/XAF/KHR/CAD/CVE/CLP/CNY/COP/KMF/CRC/HRK/CUP/CZK/DKK/DJF/DOP/XCD/EGP/SVC/ETB/EUR/FKP/GMD/GHS/GIP/GTQ/GNF/GYD/HTG/HNL/HKD/HUF/ISK/INR/IDR/IQD/ILS/JMD/JPY/JOD/KZT/KES/KRW/KWD/LAK/LBP/LSL/LRD/LYD/LTL/MOP/MKD/MGA/MWK/MYR/MVR/MRO/MUR/MXN/MDL/MNT/MAD/MZN/MMK/NAD/NPR/NZD/NIO/NGN/KPW/NOK/OMR/XPF/PKR/PAB/PGK/PYG/PEN/PHP/PLN/QAR/RON/RUB/WST/STD/SAR/SCR/SLL/SGD/SBD/SOS/ZAR/LKR/SHP/SDG/SRD/SZL/SEK/TRY/CHF/SYP/TWD/TZS/THB/TOP/TTD/TND/USD/AED/UGX/UAH/UYU/VUV/VES/VND/YER/RSD/ZMK/ZWL/AMD/AOA/AZN/BAM/BGN/BYN/CDF/FJD/GEL/IRR/KGS/RWF/TJS/TMT/UZS/XDR/"
                    .indexOf("/" + country.toUpperCase(Locale.ENGLISH));
            // The code is the three letters after the matched slash: "gb" finds "/GBP" and returns
            // "GBP"; a country with no matching entry, such as "de", gets "USD".
            if (pos > 0)
                return "/AFN/ALL/DZD/ARS/AWG/AUD/BSD/BHD/BDT/BBD/BZD/BMD/BTN/BOB/BWP/BRL/GBP/BND/BIF/XOF/XAF/KHR/CAD/CVE/CLP/CNY/COP/KMF/CRC/HRK/CUP/CZK/DKK/DJF/DOP/XCD/EGP/SVC/ETB/EUR/FKP/GMD/GHS/GIP/GTQ/GNF/GYD/HTG/HNL/HKD/HUF/ISK/INR/IDR/IQD/ILS/JMD/JPY/JOD/KZT/KES/KRW/KWD/LAK/LBP/LSL/LRD/LYD/LTL/MOP/MKD/MGA/MWK/MYR/MVR/MRO/MUR/MXN/MDL/MNT/MAD/MZN/MMK/NAD/NPR/NZD/NIO/NGN/KPW/NOK/OMR/XPF/PKR/PAB/PGK/PYG/PEN/PHP/PLN/QAR/RON/RUB/WST/STD/SAR/SCR/SLL/SGD/SBD/SOS/ZAR/LKR/SHP/SDG/SRD/SZL/SEK/TRY/CHF/SYP/TWD/TZS/THB/TOP/TTD/TND/USD/AED/UGX/UAH/UYU/VUV/VES/VND/YER/RSD/ZMK/ZWL/AMD/AOA/AZN/BAM/BGN/BYN/CDF/FJD/GEL/IRR/KGS/RWF/TJS/TMT/UZS/XDR/"
                        .substring(pos + 1, pos + 1 + 3);
        }
        return "USD";
    }

    /**
     * Returns 0 when the code has no icon; callers must treat 0 as "no drawable".
     */
    public static int getIconId(String code) {
        Integer id = (Integer) metalIcons.get(code);
        return id == null ? 0 : id;
    }

    /**
     * Get string between 2 strings.
     **/
    public static String substringBetween(String text, String sBegin, String sEnd) {
        // Returns the text after the first sBegin up to the next sEnd, e.g. "a[b]c" with "[" and
        // "]" gives "b"; if sEnd never follows, everything after sBegin; if sBegin is absent,
        // null.
        if (text == null) return null;
        int posBegin = text.indexOf(sBegin);
        if (posBegin >= 0) {
            text = text.substring(posBegin + sBegin.length());
            int posEnd = text.indexOf(sEnd);
            return posEnd >= 0 ? text.substring(0, posEnd) : text;
        }
        return null;
    }

    /**
     * Load chart image
     */
    public static void loadChart(ImageView imageView, int graphPref, String symbol, String currency, String period, String unit) {
        // Stays null for any graphPref other than 2 or 6, or when a lookup below fails, and then
        // no image is loaded.
        String url = null;
        switch (graphPref) {
        case 2:
            // Only "au" and "ag" map to a name; any other symbol becomes null here and ends this
            // case.
            symbol = (String) metalNames.get(symbol);
            if (symbol != null) {
                StringBuilder buf = new StringBuilder("https://goldprice.org/charts/");
                buf.append(symbol);
                buf.append("_");
                String code = (String) periodCodes.get(period);
                if (code != null) {
                    buf.append(code);
                    buf.append("_");
                    // A null unit defaults to ounces; only the first letter of the unit goes into
                    // the file name.
                    unit = unit == null ? "oz" : unit;
                    unit = unit.substring(0,1);  // "oz" -> "o"
                    // Silver in grams uses the letter "k" instead of "g".
                    if ("silver".equals(symbol) && "g".equals(unit)) unit = "k";
                    buf.append(unit);
                    buf.append("_");
                    // Intraday charts take the currency as given and end in "_z.png"; other
                    // periods add "x_" and the lower-cased currency, so gold, "1m", "g" and "EUR"
                    // end in "gold_30_day_g_x_eur.png".
                    if ("1d".equals(period)) {
                        buf.append(currency);
                        buf.append("_z.png");
                    } else {
                        buf.append("x_");
                        buf.append(currency.toLowerCase());
                        buf.append(".png");
                    }
                    url = buf.toString();
                }
            }
            break;
        case 6:
            // A substring test on the "#"-joined list, passing for the four codes au, ag, pt and
            // pd.
            if ("au#ag#pt#pd".contains(symbol)) {
                StringBuilder buf = new StringBuilder("https://gs2.xpdaten.de/chart.aspx?symbol=");
                buf.append("X");
                buf.append(symbol.toUpperCase());
                // The symbol reads like XAUEUR for gold in EUR, with the currency appended as
                // given, not lower-cased.
                buf.append(currency);
                String param = (String) periodParams.get(period);
                if (param != null) {
                    buf.append(".FX&");
                    buf.append(param);
                    // Kilograms and grams add a scaling factor; the gram factor is the kilogram
                    // factor divided by 1000, and other units add none.
                    if ("kg".equals(unit))
                        buf.append("&faktor=32.1507225875");
                    if ("g".equals(unit))
                        buf.append("&faktor=0.0321507225875");
                    // For example, "au", "EUR", "1y" and "kg" give
                    // symbol=XAUEUR.FX&year=1&faktor=32.1507225875&name=XAU+in+EUR/kg.
                    buf.append("&name=X");
                    buf.append(symbol.toUpperCase());
                    buf.append("+in+");
                    buf.append(currency);
                    buf.append("/");
                    buf.append(unit);
                    url = buf.toString();
                }
            }
            break;
        }
        if (url != null && url.startsWith("http") && imageView != null) {
            // Picasso loads the image asynchronously, shows the empty drawable until it arrives,
            // and with fit() waits for the view to be measured before scaling the image to its
            // bounds.
            Picasso.with(imageView.getContext()).load(url).placeholder(R.drawable.empty).noFade().fit().centerInside().into(imageView);
        }
    }

    public static void initLocale() {
        // Re-read on every call, so a locale change made while the app runs is picked up the next
        // time a caller runs this method.
        Locale loc = Locale.getDefault();
        language = loc.getLanguage();
        // Lower-casing with a fixed English locale keeps codes such as "it" stable on devices
        // whose own locale has special casing rules.
        country = loc.getCountry().toLowerCase(Locale.ENGLISH);  // de, us, ...
    }

    /**
     * Returns null for null input; otherwise drops a leading fragment before the first tag,
     * removes every tag and trims the result.
     */
    public static String stripHtml(String html) {
        if (html == null)
            return null;
        String text = unwrapElement(html, null);
        // The non-greedy pattern removes each tag on its own, so "<b>1</b> oz" becomes "1 oz"
        // rather than losing the text between tags.
        return text == null ? null : text.replaceAll("\\<.*?\\>", "").trim();
    }

    /**
     * Trims HTML down to the content of one element: first any fragment ending at a leading ">",
     * then everything from the closing tag of the named element onward.
     */
    public static String unwrapElement(String html, String tag) {
        if (html == null) return null;
        int pos1 = html.indexOf("<");
        int pos2 = html.indexOf(">");
        if (pos2 >= 0) {
            // Cuts only when a ">" comes before any "<", as in "p\">text</p>", which becomes
            // "text</p>"; text that starts with a whole tag is left as is.
            if (pos1 < 0 || pos1 > pos2) html = html.substring(pos2 + 1);
        }
        // A null tag skips the cut, which is how stripHtml calls this method.
        if (tag != null) {
            pos1 = html.indexOf("</" + tag + ">");
            // Tries the lower-case closing tag first, then the upper-case one; mixed-case tags
            // such as "</Td>" are not found.
            if (pos1 < 0) {
                tag = tag.toUpperCase(Locale.ENGLISH);
                pos1 = html.indexOf("</" + tag + ">");
            }
            // With "text</p>" and tag "p" the result is "text"; if neither closing tag is present
            // the text is returned without cutting.
            if (pos1 >= 0)
                html = html.substring(0, pos1);
        }
        return html;
    }

    /**
     * Returns null for null input and returns text unchanged unless it contains both "&" and ";".
     */
    public static String decodeEntities(String text) {
        if (text == null) return null;
        if (text.contains("&") && text.contains(";")) {
            // Replacements run in HashMap iteration order, which is unspecified, and each key is
            // replaced as literal text. An entity left behind by another replacement, as when
            // "&amp;" is turned into "&", may or may not be decoded again in the same call.
            for (String key : (Set<String>) htmlEntities.keySet())
                text = text.replace(key, (CharSequence) htmlEntities.get(key));
        }
        return text;
    }

    public static String decodeUnicodeEscapes(String buf) {
        StringBuilder sb = new StringBuilder();
        // The length check must come first so the substring calls never run past the end of a
        // short tail.
        for (int i = 0; i < buf.length(); i++)
            if (buf.length() >= i + 6 && buf.substring(i, i + 2).equals("\\u")
                    && buf.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                int charCode = Integer.parseInt(buf.substring(i + 2, i + 6), 16);
                // Character.toChars yields one char for these four-digit values, appended as is.
                for (char c : Character.toChars(charCode))
                    sb.append(c);
                // Together with the loop's own increment this skips all six characters of the
                // escape.
                i += 5;
            } else sb.append(buf.charAt(i));
        return sb.toString();
    }
}
