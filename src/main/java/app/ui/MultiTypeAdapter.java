/*
 * Fills list rows for four screens from one ArrayAdapter, with kind choosing the host activity
 * type, row layout and item type getView uses. Kind 0 casts items to Product and fills an article
 * row; kind 1, kind 2 and any other value cast items to ProductSource and fill a category, country
 * link or main row. Each row carries its item or link as view tag and sends clicks to the host,
 * which must therefore be a View.OnClickListener. A recycled NativeAdView is never filled as a
 * row.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;
import com.lanrevo.android.goldanlage.activity.Categories;
import com.lanrevo.android.goldanlage.activity.GovernmentLinks;
import com.lanrevo.android.goldanlage.activity.Main;

import app.product.Product;
import app.product.ProductSource;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link ArrayAdapter} fuer die Listen von ArticleTable, Categories, GovernmentLinks und Main.
 *
 * <p>Der Adapter-Typ bestimmt das Zeilen-Layout und die Befuellung der Zeile;
 * Klicks werden an die Host-Activity weitergereicht.</p>
 */
public final class MultiTypeAdapter extends ArrayAdapter {

    /**
     * getView casts host to ArticleTable, Categories, GovernmentLinks or Main according to kind,
     * so a host of another type throws ClassCastException there.
     */
    public final AppCompatActivity host;
    public final int kind;

    /**
     * @param host        Host-Activity fuer LayoutInflater &amp; Dispatch
     * @param context     Context fuer den Adapter (meist {@code host})
     * @param data        Datenquelle
     * @param kind    Adapter-Typ: 0=ArticleTable, 1=Categories, 2=GovernmentLinks, sonst Main
     */
    public MultiTypeAdapter(final AppCompatActivity host, final AppCompatActivity context,
                            final ArrayList data, int kind) {
        // The layout given here is only the ArrayAdapter default. getView inflates the row layout
        // itself for each kind. A kind outside 0..2 selects the Main rows.
        super(context, R.layout.main_row, data);
        this.kind = kind;
        this.host = host;
    }

    /**
     * Fixes kind to 2, so getView treats host as GovernmentLinks and each item as a ProductSource.
     */
    public MultiTypeAdapter(final GovernmentLinks host, final GovernmentLinks context,
                            final ArrayList data) {
        super(context, R.layout.links_child_item, data);
        this.kind = 2;
        this.host = host;
    }

    /**
     * Fixes kind to 0 for article rows; the items must be Product objects, and SearchTask builds
     * its adapter this way.
     */
    public MultiTypeAdapter(final ArticleTable host, final ArticleTable context,
                            final List data) {
        super(context, R.layout.article, data);
        this.kind = 0;
        this.host = host;
    }

    /**
     * Never calls super.getView: each branch inflates its own layout when convertView is null or a
     * NativeAdView and otherwise refills the recycled row in place, so any field not set here
     * keeps the value of the row it was recycled from.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (kind) {
            case 0:
                ArticleTable articleTable = (ArticleTable) host;
                Product article = (Product) getItem(position);
                // Filling is skipped only when the item is null and the recycled view is a
                // NativeAdView; that ad view is then returned unchanged.
                if (article != null || !(convertView instanceof NativeAdView)) {
                    if (convertView == null || convertView instanceof NativeAdView) {
                        LayoutInflater li = (LayoutInflater) articleTable.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = li.inflate(R.layout.article, parent, false);
                    }
                    LinearLayout linearLayout = ((LinearLayout) convertView);
                    ImageView image = ((ImageView) linearLayout.findViewById(R.id.image));
                    String url = article.imageUrl;
                    String[] priceArray = article.prices;
                    // Picasso loads only URLs starting with http and only when the layout has an
                    // image view, showing R.drawable.empty while loading and scaling the picture
                    // to fill the view with a centre crop.
                    if (url != null && url.startsWith("http") && image != null) {
                        RequestCreator request = Picasso.with(articleTable).load(article.imageUrl);
                        request.placeholder(R.drawable.empty);
                        request.fit();
                        request.centerCrop();
                        request.into(image);
                    }
                    // The image tag is the whole Product, whereas the row tag set further down is
                    // only the link string.
                    image.setOnClickListener(articleTable);
                    image.setTag(article);

                    String titleName = article.name;
                    TextView textViewName = ((TextView) linearLayout.findViewById(R.id.text_name));
                    textViewName.setText(titleName);

                    String titleDescription = article.description;
                    TextView textViewDescription = ((TextView) linearLayout.findViewById(R.id.text_description));

                    if (titleDescription != null) {
                        // While the last ". " lies beyond index 500 and name plus description
                        // exceed 220 characters, the description is cut back to end with that
                        // period.
                        int positionPoint = titleDescription.lastIndexOf(". ");
                        // kuerzer
                        while (positionPoint > 500
                                && titleName.length() + titleDescription.length() > 220) {
                            positionPoint++;
                            titleDescription = titleDescription.substring(0, positionPoint);
                            positionPoint = titleDescription.lastIndexOf(". ");
                        }
                        // Example: name 20 chars, description 800 with ". " at 300 and 600: the
                        // loop cuts to 601 chars and stops at 300; 20+601 exceeds 220, so the text
                        // is cut at the last space below index 200 and gets "...".
                        if (titleName.length() + titleDescription.length() > 220) {
                            positionPoint = titleDescription.substring(0,
                                    220 - titleName.length()).lastIndexOf(" ");
                            titleDescription = titleDescription.substring(0, positionPoint) + "...";
                        }
                        textViewDescription.setText(titleDescription);
                        textViewDescription.setVisibility(View.VISIBLE);
                    } else {
                        textViewDescription.setVisibility(View.GONE);
                    }

                    TextView textViewPriceBuy
                            = ((TextView) linearLayout.findViewById(R.id.text_price_buy));

                    // prices must hold at least two entries; index 0 fills text_price_buy and
                    // index 1 text_price, each hidden when null or empty.
                    if (priceArray[0] != null && !priceArray[0].isEmpty()) {
                        textViewPriceBuy.setText(priceArray[0]);
                        textViewPriceBuy.setVisibility(View.VISIBLE);
                    } else {
                        textViewPriceBuy.setVisibility(View.GONE);
                    }

                    TextView textViewPrice = ((TextView) linearLayout.findViewById(R.id.text_price));
                    if (priceArray[1] != null && !priceArray[1].isEmpty()) {
                        textViewPrice.setText(priceArray[1]);
                        textViewPrice.setVisibility(View.VISIBLE);
                    } else {
                        textViewPrice.setVisibility(View.GONE);
                    }

                    TextView textViewCurrency = ((TextView) linearLayout.findViewById(R.id.text_curr));
                    // The source currency shows whenever at least one of the two prices shows, and
                    // is hidden otherwise.
                    if (priceArray[0] != null && !priceArray[0].isEmpty()) {
                        textViewCurrency.setText(articleTable.source.currency);
                        textViewCurrency.setVisibility(View.VISIBLE);
                    } else if (priceArray[1] != null && !priceArray[1].isEmpty()) {
                        textViewCurrency.setText(articleTable.source.currency);
                        textViewCurrency.setVisibility(View.VISIBLE);
                    } else {
                        textViewCurrency.setVisibility(View.GONE);
                    }
                    TextView textViewShipping = ((TextView) linearLayout.findViewById(R.id.text_shipping));
                    textViewShipping.setVisibility(View.GONE);
                    linearLayout.setOnClickListener(articleTable);
                    linearLayout.setTag(article.link);
                }
                return convertView;


            // Category rows have no null check and always use main_row, whose root must be a
            // TextView because the view is cast to it directly.
            case 1:
                Categories categories = (Categories) host;
                ProductSource sourceItem = (ProductSource) getItem(position);
                // find the right view
                if (convertView == null || convertView instanceof NativeAdView) {
                    LayoutInflater li = (LayoutInflater) categories.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = li.inflate(R.layout.main_row, parent, false);
                }
                // set data
                TextView textViewCategories = (TextView) convertView;
                // A categoriesResId of 0 means the title is shown. Otherwise the title is taken from that
                // string array at this row's position, so the array must be at least as long as
                // the list and in the same order.
                String value = sourceItem.categoriesResId == 0
                        ? sourceItem.title
                        : categories.getResources().getStringArray(sourceItem.categoriesResId)[position];
                textViewCategories.setText(value);
                textViewCategories.setTag(sourceItem);
                // logo
                textViewCategories.setCompoundDrawablesWithIntrinsicBounds(sourceItem.logoRes, 0, 0, 0);
                textViewCategories.setOnClickListener(categories);
                return convertView;


            // Country link rows put getCountryName in text_name and the nameRes string in
            // text_orig, and use logo and flag as button backgrounds.
            case 2:
                GovernmentLinks links = (GovernmentLinks) host;
                ProductSource linkSource = (ProductSource) getItem(position);
                if (linkSource != null || !(convertView instanceof NativeAdView)) {

                    if (convertView == null || convertView instanceof NativeAdView) {
                        LayoutInflater li = (LayoutInflater) links.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = li.inflate(R.layout.links_child_item, parent, false);
                    }

                    // Unlike the expandable links list, which tags rows with websiteUrl, these
                    // rows carry the whole ProductSource.
                    convertView.setTag(linkSource);
                    convertView.setOnClickListener(links);

                    TextView textViewLinks = (TextView) convertView.findViewById(R.id.text_name);
                    textViewLinks.setText(GovernmentLinks.getCountryName(linkSource));

                    TextView textViewOrgLinks = (TextView) convertView.findViewById(R.id.text_orig);
                    textViewOrgLinks.setText(linkSource.nameRes);

                    Button buttonLogo = (Button) convertView.findViewById(R.id.btn_logo);
                    buttonLogo.setBackgroundResource(linkSource.logoRes);

                    Button buttonLogoFlag = (Button) convertView.findViewById(R.id.btn_flag);
                    buttonLogoFlag.setBackgroundResource(linkSource.flagRes);
                }
                return convertView;


            // Any kind outside 0 to 2 lands here and treats host as Main.
            default: // Main
                Main main = (Main) host;
                ProductSource pS = (ProductSource) getItem(position);
                if (pS != null || !(convertView instanceof NativeAdView)) {
                    if (convertView == null || convertView instanceof NativeAdView) {
                        LayoutInflater li = (LayoutInflater) main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = li.inflate(R.layout.main_row, parent, false);
                    }
                    // set data
                    TextView textView = (TextView) convertView;
                    // The logo goes to the left drawable and the flag to the right one, since the
                    // four arguments are left, top, right and bottom.
                    textView.setText(pS.nameRes);
                    textView.setTag(pS);
                    // logo
                    textView.setCompoundDrawablesWithIntrinsicBounds(pS.logoRes, 0, pS.flagRes, 0);
                    textView.setOnClickListener(main);
                }
                return convertView;
        }// switch
    }// getView
}
