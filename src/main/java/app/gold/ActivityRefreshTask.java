/*
 * Loads price data off the UI thread for one of several screens, a home screen widget or a search
 * page, then paints it into that target's views. A task is built with a kind number and a target
 * object. doInBackground uses kind to cast target and ask its source for rates, cached items or
 * filtered products. onPostExecute uses the same kind to cast result and target back, fill text
 * views, hide unused rows and react to empty results. Kinds 0 to 7 pick the screens; any other
 * kind builds a search URL and loads it into the request's WebView.
 */
package app.gold;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.WidgetProvider;
import com.lanrevo.android.goldanlage.activity.BankOfChina;
import com.lanrevo.android.goldanlage.activity.BullionVault;
import com.lanrevo.android.goldanlage.activity.Centralbank;
import com.lanrevo.android.goldanlage.activity.Form;
import com.lanrevo.android.goldanlage.activity.Multiple;
import com.lanrevo.android.goldanlage.activity.Sberbank;
import com.lanrevo.android.goldanlage.activity.Spot;
import com.google.android.gms.internal.ads.Flag;

import app.product.Product;
import app.product.ProductSource;
import app.ads.SearchParams;
import coin.sources.CurrencyRateSource;
import android.util.Log;

import text.TextFormat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.google.android.gms.internal.ads.SearchRequest;

/**
 * AsyncTask runs doInBackground on a worker thread and onPostExecute on the UI thread, so the
 * first half only fetches and the second only touches views. kind and target must match, because
 * each case casts target to its own type and a mismatch throws ClassCastException.
 */
public final class ActivityRefreshTask extends AsyncTask {
    /**
     * Case selector shared by both halves: values 0 to 7 are screens, and any other value takes
     * the search branch.
     */
    public final int kind;
    /**
     * Widget provider, screen or search request that the kind works on; it also supplies the data
     * source for the background call.
     */
    public final Object target;

    /**
     * Both values are final, so a task serves one kind and one target; an AsyncTask instance can
     * be executed only once anyway.
     */
    public ActivityRefreshTask(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    // kind selects the screen (or widget / search view) the task loads data for
    @Override
    public final Object doInBackground(Object[] params) {
        // The returned object is what onPostExecute receives: a Map for kinds 0, 2, 3, 6 and 7, a
        // List for kinds 1, 4 and 5, and a String URL for any other kind.
        switch (kind) {
            case 0: {
                // Widget rates come from the registry's source under the empty key, quoted in EUR
                // and fetched with the widget provider's context.
                return ((CurrencyRateSource) SourceRegistry.getSource("")).fetchRates(((WidgetProvider) target).context, "EUR");
            }
            case 1: {
                BankOfChina china = (BankOfChina) target;
                // Passes the activity itself and two null filter arguments; onPostExecute lays out
                // the returned list by category.
                return china.source.filterItems(china, null, null);
            }
            case 2: {
                // Cached items are keyed by label/metal/currency strings, the form onPostExecute
                // uses to read them back.
                return ((BullionVault) target).source.getCachedItems();
            }
            case 3: {
                return ((Centralbank) target).source.getCachedItems();
            }
            case 4: {
                Form form = (Form) target;
                // Same call as kind 1, but with the string "Name A-Z" as the second argument.
                return form.source.filterItems(form, "Name A-Z", null);
            }
            case 5: {
                Multiple multiple = (Multiple) target;
                return multiple.source.filterItems(multiple, null, null);
            }
            case 6: {
                return ((Sberbank) target).source.getCachedItems();
            }
            case 7: {
                Spot spot = (Spot) target;
                // No context is passed here, unlike the widget. Rates are asked for in the
                // screen's local currency, which onPostExecute swaps for EUR when a lookup misses.
                return spot.rateSource.fetchRates(null, spot.localCurrency);
            }
            default: {
                Void[] voids = (Void[]) params;
                SearchRequest request = (SearchRequest) target;
                // Calling getClass() on a null request throws NullPointerException here, before
                // any URL work starts.
                request.getClass();
                Uri.Builder builder = new Uri.Builder();
                // The path segment comes from a flag value and is appended as already encoded, so
                // it is not escaped again.
                builder.scheme("https://").appendEncodedPath((String) Flag.SEARCH_ADS_URL_PATH.get());
                SearchParams searchParams = request.params;
                // The fixed parameters go first in this order; appendQueryParameter encodes each
                // key and value.
                builder.appendQueryParameter("query", (String) searchParams.query);
                builder.appendQueryParameter("pubId", (String) searchParams.pubId);
                builder.appendQueryParameter("mappver", (String) searchParams.mappVersion);
                TreeMap extraParams = (TreeMap) searchParams.extraParams;
                // A TreeMap iterates its keys in sorted order, so extra keys "b" and "a" are
                // always written as a, then b.
                for (String key : (Set<String>) extraParams.keySet()) {
                    builder.appendQueryParameter(key, (String) extraParams.get(key));
                }
                Uri uri = builder.build();
                String baseUrl = request.getBaseUrl();
                // Only the encoded query of the built Uri is used; the base URL comes from the
                // request instead.
                String encodedQuery = uri.getEncodedQuery();
                // The capacity covers the base URL, one separator character and the query.
                // String.valueOf turns a null query into "null", so the length call cannot throw.
                StringBuilder sb = new StringBuilder(baseUrl.length() + 1 + String.valueOf(encodedQuery).length());
                // Hands the builder, the base URL, "#" and the encoded query to TextFormat.join;
                // its String result is the URL that onPostExecute loads.
                return TextFormat.join(sb, baseUrl, "#", encodedQuery);
            }
        }
    }

    /**
     * Runs on the UI thread with the background result. Null or empty results end early, either
     * silently (widget, spot rates, form, search) or with a toast. The two list screens, kinds 1
     * and 5, also close themselves.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0: {
                Map map = (Map) result;
                WidgetProvider provider = (WidgetProvider) target;
                // A null map leaves the widget as it was, and no views are built.
                if (map != null) {
                    RemoteViews remoteViews = new RemoteViews(provider.context.getPackageName(), R.layout.widget);
                    int index = 0;
                    // Exactly four slots are filled, so the symbols, labelIds and valueIds arrays
                    // each need at least four entries.
                    while (index < 4) {
                        String[] symbols = WidgetProvider.symbols;
                        // The label is the symbol's second character followed by its third in
                        // lower case, so a symbol "ABCD" becomes "Bc"; a symbol shorter than three
                        // characters throws here.
                        String label = symbols[index].charAt(1) + symbols[index].substring(2, 3).toLowerCase(Locale.ENGLISH);
                        remoteViews.setTextViewText(WidgetProvider.labelIds[index], label);
                        String value = (String) map.get(symbols[index]);
                        // Values longer than eight characters are cut to fit, so "1234.56789"
                        // becomes "1234.567". A missing value is set as null text.
                        if (value != null && value.length() > 8) {
                            value = value.substring(0, 8);
                        }
                        remoteViews.setTextViewText(WidgetProvider.valueIds[index], value);
                        index++;
                    }
                    Intent intent = new Intent(provider.context, Spot.class);
                    Bundle bundle = new Bundle();
                    // The widget ids travel as an extra, so the opened activity receives them.
                    bundle.putIntArray("appWidgetIds", provider.appWidgetIds);
                    intent.putExtras(bundle);
                    // FLAG_UPDATE_CURRENT replaces the extras of a matching existing intent, so
                    // the latest ids are used. Recent Android versions require FLAG_IMMUTABLE (or
                    // its mutable counterpart) on PendingIntents.
                    remoteViews.setOnClickPendingIntent(R.id.layout_widget, PendingIntent.getActivity(provider.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    // Every listed widget instance gets the same views in one update.
                    provider.appWidgetManager.updateAppWidget(provider.appWidgetIds, remoteViews);
                    return;
                }
                return;
            }
            case 1: {
                List list = (List) result;
                BankOfChina china = (BankOfChina) target;
                // The progress indicator is cleared before the empty check, so it stops on both
                // paths.
                china.setProgressBarIndeterminateVisibility(false);
                // Per-category row counters owned by the activity; they are read and advanced here
                // to choose each product's row.
                int[] counts = china.counts;
                // An empty or null list shows a toast and closes the screen.
                if (list == null || list.isEmpty()) {
                    Toast.makeText(china, R.string.nothing_found, Toast.LENGTH_SHORT).show();
                    china.finish();
                    return;
                }
                ((TextView) china.findViewById(R.id.datetime)).setText(china.source.date);
                for (Product product : (List<Product>) list) {
                    String name = product.name;
                    String[] prices = product.prices;
                    String lowerName = name.toLowerCase(Locale.ENGLISH);
                    String[] categories = BankOfChina.categories;
                    int category = 0;
                    // All five categories are tested and the last match wins; a name matching none
                    // lands in category 0. A name containing the texts of categories 1 and 3 goes
                    // to 3.
                    for (int index = 0; index < 5; index++) {
                        if (lowerName.contains(categories[index].toLowerCase(Locale.ENGLISH))) {
                            category = index;
                        }
                    }
                    // each category owns seven rows; its counter points to the next free one, and
                    // articles of a category beyond them are left out
                    if (counts[category] >= 7) continue;
                    // The slot is category times 7 plus the counter, which is then incremented.
                    // Category 2 with counter 3 gives slot 17, and the counter becomes 4.
                    int slot = category * 7 + counts[category]++;
                    if (product.name != null) {
                        TextView textView = (TextView) china.findViewById(PriceUtils.nameBIds[slot]);
                        // The category text is removed case-sensitively, while the match above
                        // ignored case, so text matched only in another case stays in the title.
                        String title = product.name.replace(categories[category], "").trim();
                        if (product.description != null) {
                            title = title + " " + product.description;
                        }
                        textView.setText(title);
                    }
                    ((TextView) china.findViewById(PriceUtils.buyIds[slot])).setText(prices[0]);
                    ((TextView) china.findViewById(PriceUtils.sellIds[slot])).setText(prices[1]);
                    // The row becomes clickable with the activity as listener and carries the
                    // product link as its tag.
                    LinearLayout row = (LinearLayout) china.findViewById(PriceUtils.lilabIds[slot]);
                    row.setOnClickListener(china);
                    row.setTag(product.link);
                }
                // Rows past each category's counter stayed empty, so they are hidden; a counter of
                // 7 hides nothing in that category.
                for (int category = 0; category < 5; category++) {
                    for (int rowIndex = counts[category]; rowIndex < 7; rowIndex++) {
                        china.findViewById(PriceUtils.lilabIds[(category * 7) + rowIndex]).setVisibility(View.GONE);
                    }
                }
                return;
            }
            case 2: {
                Map map = (Map) result;
                BullionVault bullionVault = (BullionVault) target;
                bullionVault.setProgressBarIndeterminateVisibility(false);
                // Missing data shows a no-server toast; unlike the list screens, this screen stays
                // open.
                if (map == null || map.isEmpty()) {
                    Toast.makeText(bullionVault, R.string.no_server, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each slash-separated label is one row. The lookup key is label/metal/currency,
                // so label "X", metal "M" and currency "C" give "X/M/C".
                String[] symbols = bullionVault.source.metalsLabel.split("/");
                // One icon per metal is used for the button of every filled row.
                int iconId = PriceUtils.getIconId(bullionVault.metal);
                // These track the best quotes across rows: the lowest column 1 price and the
                // highest column 0 price. They are compared with BigDecimal, so "9.5" ranks below
                // "10".
                String lowestSecond = null;
                String highestFirst = null;
                int index = 0;
                while (true) {
                    if (index >= symbols.length) {
                        break;
                    }
                    Product product = (Product) map.get(symbols[index] + "/" + bullionVault.metal + "/" + bullionVault.source.currency);
                    View group = bullionVault.findViewById(PriceUtils.rowIds[index]);
                    View divider = bullionVault.findViewById(PriceUtils.lineIds[index]);
                    // A row stays hidden unless at least one of its two prices is non-empty; a
                    // null product or two empty prices hide both the row and its divider.
                    int visibility = View.GONE;
                    if (product != null) {
                        ((Button) bullionVault.findViewById(PriceUtils.buttonIds[index])).setBackgroundResource(iconId);
                        for (int column = 0; column < 2; column++) {
                            String price = product.prices[column];
                            if (price == null) {
                                price = "";
                            }
                            // Price views sit two per row, so row r, column c uses rateIds[r*2+c];
                            // row 2, column 1 is index 5.
                            TextView priceView = (TextView) bullionVault.findViewById(PriceUtils.rateIds[(index * 2) + column]);
                            priceView.setText(price);
                            // Every price starts black; the second pass recolours only the
                            // extremes.
                            priceView.setTextColor(Color.BLACK);
                            if (price.length() > 0) {
                                // Non-empty prices must parse as BigDecimal, or the constructor
                                // throws NumberFormatException.
                                if (column == 0 && (highestFirst == null || new BigDecimal(price).compareTo(new BigDecimal(highestFirst)) > 0)) {
                                    highestFirst = price;
                                } else if (column == 1 && (lowestSecond == null || new BigDecimal(price).compareTo(new BigDecimal(lowestSecond)) < 0)) {
                                    lowestSecond = price;
                                }
                                visibility = View.VISIBLE;
                            }
                        }
                    }
                    group.setVisibility(visibility);
                    divider.setVisibility(visibility);
                    index++;
                }
                // highlight the highest first price and the lowest second price
                for (int row = 0; row < symbols.length; row++) {
                    // Rows are read again in the same order. Every price equal to an extreme is
                    // coloured, so ties mark several rows.
                    Product product = (Product) map.get(symbols[row] + "/" + bullionVault.metal + "/" + bullionVault.source.currency);
                    if (product != null) {
                        for (int column = 0; column < 2; column++) {
                            String price = product.prices[column];
                            if (price == null) {
                                price = "";
                            }
                            TextView priceView = (TextView) bullionVault.findViewById(PriceUtils.rateIds[(row * 2) + column]);
                            priceView.setText(price);
                            // This comparison is by string, so "10.0" and "10.00" count as
                            // different here, though they compared equal numerically above.
                            if (column == 0 && price.equals(highestFirst)) {
                                priceView.setTextColor(Color.RED);
                            } else if (column == 1 && price.equals(lowestSecond)) {
                                priceView.setTextColor(Color.GREEN);
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                Map map = (Map) result;
                Centralbank centralbank = (Centralbank) target;
                centralbank.setProgressBarIndeterminateVisibility(false);
                if (map == null || map.isEmpty()) {
                    Toast.makeText(centralbank, R.string.no_server, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The activity's source supplies the date for the header.
                centralbank.dateView.setText(centralbank.source.date);
                TextView currencyView = (TextView) centralbank.findViewById(R.id.tv_currency);
                ProductSource productSource = centralbank.source;
                int currencyNameRes = productSource.currencyNameRes;
                // A resource id of 0 means no localized name, so the raw currency code is shown
                // instead.
                String currencyName = currencyNameRes == 0 ? productSource.currency : centralbank.getString(currencyNameRes);
                currencyView.setText(centralbank.getString(R.string.currency) + ": " + currencyName);
                // getClass() throws NullPointerException right here if the source is null.
                centralbank.source.getClass();
                String[] symbols = centralbank.source.metalsLabel.split("/");
                // Rows run over metalCodes, not over the labels; a row without a label, and so
                // without a product, is hidden.
                for (int row = 0; row < centralbank.source.metalCodes.length; row++) {
                    View group = centralbank.findViewById(PriceUtils.rowIds[row]);
                    View divider = centralbank.findViewById(PriceUtils.lineIds[row]);
                    int visibility = View.GONE;
                    if (row < symbols.length) {
                        Product product = (Product) map.get(symbols[row]);
                        if (product != null) {
                            for (int column = 0; column < 2; column++) {
                                String price = product.prices[column];
                                // a missing price is derived from the other one with the factor
                                if (price == null) {
                                    BigDecimal derived = null;
                                    if (column == 0) {
                                        String other = product.prices[1];
                                        if (other != null && !other.isEmpty()) {
                                            // A non-numeric second price is ignored silently, and
                                            // column 0 stays empty.
                                            try {
                                                BigDecimal otherValue = new BigDecimal(other);
                                                // The result keeps the other price's scale, rounded
                                                // HALF_UP; a second price "12.345" gives a first
                                                // price with three decimals.
                                                derived = otherValue.multiply(Centralbank.FACTOR).setScale(otherValue.scale(), RoundingMode.HALF_UP);
                                            } catch (NumberFormatException ignored) {
                                            }
                                        }
                                        if (derived != null) {
                                            price = derived.toString();
                                        }
                                    } else {
                                        String other = product.prices[0];
                                        if (other != null && !other.isEmpty()) {
                                            try {
                                                BigDecimal otherValue = new BigDecimal(other);
                                                // The scale is given explicitly, so a
                                                // non-terminating quotient does not throw
                                                // ArithmeticException; "10.00" yields a result
                                                // rounded to two decimals.
                                                derived = otherValue.divide(Centralbank.FACTOR, otherValue.scale(), RoundingMode.HALF_UP);
                                            } catch (NumberFormatException e) {
                                                // A non-numeric first price is logged with the price
                                                // text as its tag, and column 1 stays empty.
                                                Log.e(other, e.getMessage());
                                            }
                                        }
                                        if (derived != null) {
                                            price = derived.toString();
                                        }
                                    }
                                }
                                TextView priceView = (TextView) centralbank.findViewById(PriceUtils.rateIds[(row * 2) + column]);
                                // A price that is neither given nor derivable shows as empty and
                                // does not make the row visible.
                                if (price == null) {
                                    price = "";
                                }
                                priceView.setText(price);
                                if (price != null && !price.isEmpty()) {
                                    visibility = View.VISIBLE;
                                }
                            }
                        }
                    }
                    group.setVisibility(visibility);
                    divider.setVisibility(visibility);
                }
                return;
            }
            case 4: {
                List list = (List) result;
                Form form = (Form) target;
                // A null list leaves the spinner and its row untouched.
                if (list == null) {
                    return;
                }
                TreeSet manufacturerSet = new TreeSet();
                for (Product product : (List<Product>) list) {
                }
                // The activity's list is refilled in place, and the adapter built below is given
                // this same list.
                ArrayList manufacturers = form.manufacturers;
                manufacturers.clear();
                // The "all" entry always comes first, so selection 0 picks it.
                manufacturers.add(form.getString(R.string.all));
                // A TreeSet yields names sorted and without duplicates, after the fixed first
                // entry.
                manufacturers.addAll(manufacturerSet);
                Spinner spinner = (Spinner) form.findViewById(R.id.spinner_manufacturer);
                ArrayAdapter adapter = new ArrayAdapter(form, android.R.layout.simple_spinner_item, manufacturers);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setSelection(0);
                // The manufacturer row is shown only once a list has arrived.
                form.findViewById(R.id.row_manufacturer).setVisibility(View.VISIBLE);
                return;
            }
            case 5: {
                List list = (List) result;
                Multiple multiple = (Multiple) target;
                // As in kind 1, the progress indicator stops before the empty check.
                multiple.setProgressBarIndeterminateVisibility(false);
                if (list == null || list.isEmpty()) {
                    Toast.makeText(multiple, R.string.nothing_found, Toast.LENGTH_SHORT).show();
                    multiple.finish();
                    return;
                }
                ((TextView) multiple.findViewById(R.id.datetime)).setText(multiple.source.date);
                // Both indexes start at -1, so the first named product moves the group to 0 and
                // its first item to 0.
                int groupIndex = -1;
                int itemIndex = -1;
                String lastName = null;
                // items arrive grouped by name; each new name opens the next group of twelve rows
                for (Product product : (List<Product>) list) {
                    if (product != null) {
                        String[] prices = product.prices;
                        String name = product.name;
                        // A name that differs from the previous one starts a new group. A null
                        // name keeps the current group, so that product joins it as one more item.
                        if (name != null && !name.equals(lastName)) {
                            groupIndex++;
                            TextView titleView = (TextView) multiple.findViewById(PriceUtils.headIds[groupIndex]);
                            titleView.setText(product.name);
                            multiple.findViewById(PriceUtils.rowIds[groupIndex]).setVisibility(View.VISIBLE);
                            multiple.findViewById(PriceUtils.lineIds[groupIndex]).setVisibility(View.VISIBLE);
                            lastName = product.name;
                            // The item counter is reset so the new group's first product gets item
                            // 0.
                            itemIndex = -1;
                        }
                        itemIndex++;
                        // imageRes holds a resource id as text: parseInt throws on non-numeric
                        // text, and a value of 0 or less leaves the group image as it was.
                        int imageRes = Integer.parseInt(product.imageRes);
                        if (imageRes > 0) {
                            ((ImageView) multiple.findViewById(PriceUtils.imageIds[groupIndex])).setBackgroundResource(imageRes);
                        }
                        // There are twelve slots per group, so group 1, item 3 gives slot 15; at
                        // most twelve items fit one group.
                        int slot = (groupIndex * 12) + itemIndex;
                        ((TextView) multiple.findViewById(PriceUtils.nameMIds[slot])).setText(product.weight);
                        ((TextView) multiple.findViewById(PriceUtils.leftIds[slot])).setText(prices[0]);
                        ((TextView) multiple.findViewById(PriceUtils.middleIds[slot])).setText(prices[1]);
                        ((TextView) multiple.findViewById(PriceUtils.rightIds[slot])).setText(prices[2]);
                        LinearLayout row = (LinearLayout) multiple.findViewById(PriceUtils.lilaIds[slot]);
                        row.setOnClickListener(multiple);
                        row.setTag(product.link);
                    }
                }
                // A row is hidden while its tag is null. This also hides a filled row whose
                // product.link is null.
                for (int group = 0; group < 6; group++) {
                    for (int item = 0; item < 12; item++) {
                        LinearLayout row = (LinearLayout) multiple.findViewById(PriceUtils.lilaIds[(group * 12) + item]);
                        if (row.getTag() == null) {
                            row.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            }
            case 6: {
                Map map = (Map) result;
                Sberbank sberbank = (Sberbank) target;
                sberbank.setProgressBarIndeterminateVisibility(false);
                // Missing data shows the no-server toast, and the screen stays open.
                if (map == null || map.isEmpty()) {
                    Toast.makeText(sberbank, R.string.no_server, Toast.LENGTH_SHORT).show();
                    return;
                }
                ((TextView) sberbank.findViewById(R.id.datetime)).setText(sberbank.source.date);
                ((TextView) sberbank.findViewById(R.id.datetime_add)).setText(sberbank.source.date);
                // Rows follow metalCodes, and symbols[row] is read without a bounds check, so the
                // label list must be at least as long as metalCodes.
                String[] symbols = sberbank.source.metalsLabel.split("/");
                for (int row = 0; row < sberbank.source.metalCodes.length; row++) {
                    Product product = (Product) map.get(symbols[row]);
                    View group = sberbank.findViewById(PriceUtils.rowIds[row]);
                    View divider = sberbank.findViewById(PriceUtils.lineIds[row]);
                    // As in the other tables, a row shows only when at least one of its prices is
                    // non-empty.
                    int visibility = View.GONE;
                    if (product != null) {
                        for (int column = 0; column < 2; column++) {
                            String price = product.prices[column];
                            TextView priceView = (TextView) sberbank.findViewById(PriceUtils.rateIds[(row * 2) + column]);
                            if (price == null) {
                                price = "";
                            }
                            priceView.setText(price);
                            if (price != null && !price.isEmpty()) {
                                visibility = View.VISIBLE;
                            }
                        }
                    }
                    group.setVisibility(visibility);
                    divider.setVisibility(visibility);
                }
                return;
            }
            case 7: {
                Map map = (Map) result;
                Spot spot = (Spot) target;
                // A null map keeps the progress indicator running and the date unchanged.
                if (map != null) {
                    spot.setProgressBarIndeterminateVisibility(false);
                    spot.dateView.setText(spot.rateSource.date);
                    // Each returned symbol is matched to its text view through the screen's
                    // symbol-to-view table.
                    for (String symbol : (Set<String>) map.keySet()) {
                        Integer viewId = (Integer) Spot.viewIdsBySymbol.get(symbol);
                        if (viewId == null) {
                            // The lookup is retried with the local currency replaced by "EUR".
                            // For example, local "JPY" turns "XAU/JPY" into "XAU/EUR". Symbols
                            // matching neither key are skipped.
                            viewId = (Integer) Spot.viewIdsBySymbol.get(symbol.replace(spot.localCurrency, "EUR"));
                        }
                        // Only symbols that resolved to a view id get their value shown.
                        if (viewId != null) {
                            ((TextView) spot.findViewById(viewId.intValue())).setText((CharSequence) map.get(symbol));
                        }
                    }
                    return;
                }
                return;
            }
            default: {
                // The built URL is loaded only when the request has a WebView and the background
                // step produced a URL.
                WebView webView = ((SearchRequest) target).webView;
                String url = (String) result;
                if (webView == null || url == null) {
                    return;
                }
                webView.loadUrl(url);
                return;
            }
        }
    }
}
