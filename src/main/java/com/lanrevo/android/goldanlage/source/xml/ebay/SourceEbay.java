/*
 * Fetches eBay search results as an RSS document and turns each item element into an Article. The
 * subclasses differ only in the fields their constructors set. getUrl(Map) builds the query from
 * url plus keyword, programid, sort order and optional price bounds, and fillArticleList reads the
 * document through the inherited readXml with the same parameters. This constructor runs before a
 * subclass constructor, so every field a subclass assigns replaces the default set here.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import android.content.Context;
import android.net.Uri;

import com.lanrevo.android.goldanlage.Helps;
import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.model.Article;
import com.lanrevo.android.goldanlage.source.xml.SourceArticleXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract class for all Ebay Platforms
 */
public abstract class SourceEbay extends SourceArticleXml {
    /**
     * The order matters because the sortPos parameter indexes this array: "0" gives BestMatch and
     * "3" gives PricePlusShippingLowest.
     */
    private static String[] SORT_VALUES = new String[]{
            "BestMatch", "EndTimeSoonest", "StartTimeNewest", "PricePlusShippingLowest", "PricePlusShippingHighest"
    };

    /**
     * Used only when freetext is null or empty; Spain and Italy use "oro" and France uses "or".
     */
    protected String keyword;
    /**
     * Appended unchanged as the programid query parameter; each subclass sets its own value.
     */
    protected int programid;

    public SourceEbay() {
        currency = "EUR";
        iconId = R.drawable.ebay;
        showShipping = true;
        this.imageCached = false;
        keyword = "gold";
        // Has no keyword, programid, sortOrder or price yet; getUrl appends them. Only
        // SourceIEebay replaces it, asking for 20 entries per page instead of 19.
        url = "http://rest.ebay.com/epn/v1/find/item.rss?categoryId1=11116&campaignid=YOUR_CAMPAIGN_ID" +
                "&toolid=10039&listingType1=All&lgeo=1&feedType=rss&pageNumber=1&entriesPerPage=19";
    }

    @Override
    protected List<Article> fillArticleList(Context context, Map<String, String> mapParams) {
        List<Article> articleList = new ArrayList<Article>();
        // When no document is read, the method returns an empty list, never null, and datetime is
        // left unchanged.
        Document dom = readXml(context, mapParams);

        if (dom != null) {
            this.datetime = Helps.formatDatetime(null, 0);

            //get a nodelist of elements
            NodeList items = dom.getDocumentElement().getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                Node node = items.item(i);
                // Whitespace text and other non-element children of the root are skipped.
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element rssItem = (Element) node;
                    Article art = new Article();

                    NodeList nlist = rssItem.getChildNodes();

                    // fill article
                    for (int ii = 0; ii < nlist.getLength(); ii++) {
                        node = nlist.item(ii);
                        // Empty elements are skipped so that getFirstChild below is never null;
                        // only the first child's text is read.
                        if (node.getNodeType() == Node.ELEMENT_NODE && node.getFirstChild() != null) {
                            node = nlist.item(ii);
                            String key = node.getNodeName();
                            String value = node.getFirstChild().getTextContent();
                            if ("title".equals(key)) {
                                art.name = Helps.getQuotedString(value);
                            } else if ("description".equals(key)) {
                                // A smallImage element that comes later in the same item
                                // overwrites this image URL, so child order decides which one
                                // wins.
                                art.smallImage = Helps.getSubstring(value, "<img src='", "'");
                                art.description = Helps.stripAllHtml(Helps.getSubstring(value, "<br>", "<br>"));
                            } else if ("e:CurrentPrice".equals(key)) {
                                art.price = value;
                                // Pads prices that have one decimal: "12.5" has '.' at index 2 and
                                // becomes "12.50"; "10" and "12.50" stay unchanged, and ".5" is
                                // too short to be padded.
                                if (art.price.length() > 2 && art.price.charAt(art.price.length() - 2) == '.') {
                                    art.price += "0";  // 9.9 --> 9.90
                                }
                            } else if ("smallImage".equals(key)) {
                                art.smallImage = value;
                            } else if ("link".equals(key)) {
                                art.deepLink = value;
                            } else if ("e:ListingEndTime".equals(key)) {
                                art.lastModified = value;
                            }
                        }
                    }

                    // Each item element adds one article, even when none of its children matched
                    // and every field keeps its default.
                    articleList.add(art);
                }
            }
        }

        return articleList;
    }

    /**
     * A null or empty freetext falls back to the site keyword. Freetext is percent-encoded in
     * UTF-8, so a space becomes %20 and '&' %26. Each price bound is appended only when non-empty.
     */
    private String getUrl(String freetext, String sortOrder, String minPrice, String maxPrice) {
        // Starting from url means a subclass's replacement url is used.
        StringBuilder stb = new StringBuilder(url);
        String keyword2Use;

        if (freetext == null || freetext.length() <= 0) {
            // The site keyword is appended as it stands, without encoding.
            keyword2Use = keyword;
        } else {
            keyword2Use = Uri.encode(freetext);
        }

        // create unique url
        stb.append("&keyword=" + keyword2Use);
        stb.append("&programid=" + programid);
        // sortOrder is not checked for null here; the Map overload always passes an entry from
        // SORT_VALUES.
        stb.append("&sortOrder=" + sortOrder);
        if (minPrice != null && minPrice.length() > 0) {
            stb.append("&minPrice=" + minPrice);
        }
        if (maxPrice != null && maxPrice.length() > 0) {
            stb.append("&maxPrice=" + maxPrice);
        }

        return stb.toString();
    }

    @Override
    protected String getUrl(Map<String, String> mapParams) {
        // With no parameters, no URL is built.
        if (mapParams == null) {
            return null;
        } else {
            // sortPos must be a numeric string from 0 to 4, otherwise parseInt or the array access
            // throws. Example for the German site with freetext "gold coin", sortPos "3" and
            // minprice "100": url +
            // "&keyword=gold%20coin&programid=11&sortOrder=PricePlusShippingLowest&minPrice=100".
            return getUrl(mapParams.get("freetext"), SORT_VALUES[Integer.parseInt(mapParams.get("sortPos"))],
                    mapParams.get("minprice"), mapParams.get("maxprice"));
        }
    }

}
