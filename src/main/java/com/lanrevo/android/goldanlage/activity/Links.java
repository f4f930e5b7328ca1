/*
 * Builds a two-level list of the primary price sources, grouped under their localized continent
 * names and, within each group, ordered by localized source name under the default locale's
 * collator. onCreate does all the building: it sorts the registry's primary sources by display
 * name, files each into a Section per continent, and then builds aligned group and child row maps
 * for the adapter. Clicking any view whose tag holds a URL opens it with ACTION_VIEW. The options
 * menu shares the main menu resource but hides its sources and links entries.
 */
package com.lanrevo.android.goldanlage.activity;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lanrevo.android.goldanlage.About;
import com.lanrevo.android.goldanlage.R;

import app.gold.SourceRegistry;
import app.gold.PriceUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;

import ui.Section;
import app.ui.LinksExpandableAdapter;

import app.product.ProductSource;

public class Links extends ExpandableListActivity implements View.OnClickListener {

    /**
     * Filled from groups.values(), so sections[i] is the group at the same position as groupData
     * and childData entry i.
     */
    public Section[] sections;
    /**
     * Keyed by localized continent name with plain String ordering (not the collator), so group
     * order is by compareTo while entries inside a group follow collator order.
     */
    public final TreeMap groups = new TreeMap();
    public MenuItem linksMenuItem;
    public MenuItem sourcesMenuItem;

    /**
     * The tag must be a String or null, since it is cast; a null tag does nothing.
     */
    public void onClick(final View v) {
        final String url = (String) v.getTag();
        if (url != null) {
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.links);
        Resources rs = getResources();
        
        HashMap sources = SourceRegistry.primarySources;
        // Maps display name to registry key. If two sources share a localized name, the later put
        // replaces the earlier key and only one of them is listed.
        TreeMap sorter = new TreeMap(Collator.getInstance(Locale.getDefault()));
        for (Iterator iterator =  sources.keySet().iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            sorter.put(rs.getString(((ProductSource) sources.get(key)).nameRes), key);
        }

        for (Iterator iterator =  (sorter).keySet().iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();
            ProductSource src = SourceRegistry.getSource((String) sorter.get(name));
            // Sources whose continentRes is zero or negative are never listed.
            if(src.continentRes > 0) {
                int grpId = src.continentRes;
                String grpName = getString(grpId);
                // The first source of a continent creates its Section; later ones append, so each
                // Section's items keep the collator order of the loop.
                Section sc = (Section)groups.get(grpName);
                if (sc == null)
                    {
                    sc = new Section();
                    groups.put(grpName, sc);
                    }
                sc.items.add(src);
                }
            }   

        sections = new Section[groups.size()];
        // toArray fills the presized array in place; values() and keySet() of the same TreeMap
        // iterate in the same order, which keeps the three structures aligned.
        sections = (Section[]) groups.values().toArray(sections);
        final ArrayList<HashMap<String, String>> groupData = new ArrayList<HashMap<String, String>>();
        for (final Iterator iterator = groups.keySet().iterator(); iterator.hasNext(); ) {
            final String groupName = (String) iterator.next();            
            final HashMap<String, String> group = new HashMap<String, String>();
            // "contName" must match the group key array given to the adapter.
            group.put("contName", groupName);
            groupData.add(group);
        }
        final ArrayList<ArrayList<HashMap<String, String>>> childData = new ArrayList<ArrayList<HashMap<String, String>>>();
        for (final Iterator categoryIterator = groups.keySet().iterator(); categoryIterator.hasNext(); ) {
            final String category = (String) categoryIterator.next();
            final ArrayList<HashMap<String, String>> childDataItem = new ArrayList<HashMap<String, String>>();
            final Section section = (Section)groups.get(category);
            final int numberOfPrices = section.items.size();
            ProductSource pr = null;
            for (int j = 0; j < numberOfPrices; j++) {
                pr = (ProductSource)section.items.get(j);
                final HashMap<String, String> childDataItemHashMap = new HashMap<String, String>();
                // Child rows carry the localized name and the source title, under the keys the
                // adapter maps to R.id.text_name and R.id.text_orig.
                childDataItemHashMap.put("name", getString(pr.nameRes));
                childDataItemHashMap.put("origName", pr.title);
                childDataItem.add(childDataItemHashMap);
            }
            childData.add(childDataItem);
        }
        final LinksExpandableAdapter adapter = new LinksExpandableAdapter(
            this,
            this,
            groupData,
            new String[] {"contName"},
            new int[] {R.id.text_name},
            childData,
            new String[] {"name", "origName"},
            new int[] {R.id.text_name, R.id.text_orig}
        );
        setListAdapter(adapter);
        PriceUtils.showAdBanner(this);
        // The Up arrow is answered in onOptionsItemSelected by finishing this activity.
        if (getActionBar() != null) getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Kept so onPrepareOptionsMenu, which runs after the menu is created, can hide them.
        sourcesMenuItem = menu.findItem(R.id.menu_sources);
        linksMenuItem = menu.findItem(R.id.menu_links);
        return true;
    }

    public final boolean onOptionsItemSelected(final MenuItem item) {
        // No return here, so About falls through to the super call.
        if(item.getItemId() == R.id.menu_about) {
            startActivity(new Intent(this, About.class));
        }
        if (item.getItemId() == android.R.id.home) {
           this.finish();
           return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final boolean onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Sources and links entries are hidden on this screen, where they do not apply.
        sourcesMenuItem.setVisible(false);
        linksMenuItem.setVisible(false);
        return true;
    }

    }
