package app.ebay.listing;

import android.content.Context;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.Form;
import com.lanrevo.android.goldanlage.model.Article;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceEbay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.product.Product;
import app.product.ProductSource;

/**
 * An eBay site searched through eBay's listing feed. The search itself is the older version's
 * reader of that feed (source/xml/ebay, SourceEbay and its site classes): it builds the request
 * from freetext, minprice, maxprice and sortPos, downloads and parses it; this class hands it the
 * search form's values and turns its Articles into Products. The registry entry opens the search
 * form (Form), which opens the result list (ArticleTable).
 */
public abstract class EbaySource extends ProductSource {

    /** The older version's reader of this site's feed; it keeps its own copy of the feed url. */
    public final SourceEbay feed;

    /**
     * Takes name, logo, flag, currency and feed url from the old reader; the site class sets
     * key, continent, currency name and homepage.
     */
    protected EbaySource(SourceEbay feed) {
        this.feed = feed;
        nameRes = feed.getNameId();
        logoRes = feed.getIconId();
        flagRes = feed.getFlagId();
        currency = feed.getCurrency();
        url = feed.getUrl();
        title = "eBay";
        // Form fills its sort spinner from this array; position i is the old reader's sort i.
        sortArrayRes = R.array.sort_ebay_typ;
        activityClass = Form.class;
    }

    /**
     * Searches the feed with the form's values (freetext, minprice, maxprice, sortPos) and
     * returns its items as Products.
     */
    @Override
    public ArrayList<Product> getItems(Context context, Map<String, String> params) {
        List<Article> articles = feed.getSortedArticleList(context, null, params);
        date = feed.getDatetime();
        ArrayList<Product> items = new ArrayList<>();
        for (Article article : articles) {
            items.add(toProduct(article));
        }
        return items;
    }

    /** The list shows prices[1] as the price and prices[0] as a second (buy) price. */
    public static Product toProduct(Article article) {
        Product product = new Product();
        product.name = article.name == null ? "" : article.name;
        product.description = article.description;
        product.prices[0] = article.priceBuy;
        product.prices[1] = article.price;
        product.imageUrl = article.smallImage;
        product.thumbUrl = article.smallImage;
        product.link = article.deepLink;
        // the listing's end time
        product.date = article.lastModified;
        return product;
    }

    /**
     * The old reader for a site the older version has no class for: the same feed with this
     * site's name, flag, currency, eBay program id and search keyword (url-encoded).
     */
    protected static final class Site extends SourceEbay {
        public Site(String country, int nameRes, int flagRes, String currency, int programId, String keyword) {
            nameId = nameRes;
            flagId = flagRes;
            this.currency = currency;
            programid = programId;
            this.keyword = keyword;
            // the old reader keeps each download in this file
            filename = "ebay_" + country + ".xml";
        }
    }
}
