/*
 * Main screen: lists the user's active price sources and opens a source's own screen when a row is
 * tapped. onCreate resolves the Firebase Realtime Database handle into PriceUtils.database, queues
 * a consent information update, registers a back-press callback, fills the list and loads an
 * interstitial ad. Choosing the sources menu entry starts SourceConfiguration for a result; a
 * successful result shows the interstitial if one has loaded, then rebuilds the list from
 * preferences. startFormBuild wires the consent form presenter from the consent component's
 * providers and loads it on the main thread.
 */
package com.lanrevo.android.goldanlage.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.consent_sdk.CachedProvider;
import com.google.android.gms.internal.consent_sdk.ConsentComponent;
import com.google.android.gms.internal.consent_sdk.ConsentInfoUpdateTask;
import com.google.android.gms.internal.consent_sdk.DelegatingProvider;
import com.google.android.gms.internal.consent_sdk.ExecutorProvider;
import com.google.android.gms.internal.consent_sdk.FormCallback;
import com.google.android.gms.internal.consent_sdk.FormFactory;
import com.google.android.gms.internal.consent_sdk.FormLoader;
import com.google.android.gms.internal.consent_sdk.FormPresenter;
import com.google.android.gms.internal.consent_sdk.InstanceProvider;
import com.google.android.gms.internal.consent_sdk.LoadedForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.FirebaseDatabaseComponent;
import com.google.firebase.database.core.utilities.ParsedUrl;
import com.google.firebase.database.core.utilities.Utilities;
import com.lanrevo.android.goldanlage.About;
import com.lanrevo.android.goldanlage.R;

import androidx.appcompat.app.AppCompatActivity;

import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.gold.SourceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;

import app.ui.MainAdLoadCallback;
import app.ui.MultiTypeAdapter;
import app.product.ProductSource;

public class Main extends AppCompatActivity implements View.OnClickListener 
{

    /**
     * Static, so it is shared across instances; while null, onActivityResult skips showing an ad.
     */
    public static InterstitialAd interstitial;
    public ConsentInformation consentInformation;

    /**
     * "No" has a null listener and only closes the dialog; "Yes" is handled by
     * ExitDialogYesListener with this activity.
     */
    public final void showExitDialog() 
    {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage(R.string.confirm);
        b.setNegativeButton(R.string.no, null);
        b.setPositiveButton(R.string.yes, new ExitDialogYesListener(3, this));
        b.show();
    }

    public final void startFormBuild()
    {   
        ConsentFormDismissedListener dismissListener = new ConsentFormDismissedListener(this);
        ConsentFormErrorListener errorListener = new ConsentFormErrorListener(21);
        FormLoader formLoader = (FormLoader) ((CachedProvider) ConsentComponent.get(this).formLoader).get();
        // getClass() here only forces a NullPointerException when the loader is null.
        formLoader.getClass();
        // Must run on the main thread; on any other thread it throws before anything is built.
        if (Looper.myLooper() != Looper.getMainLooper()) 
        {
            throw new IllegalStateException("Method must be call on main thread.");
        }
        LoadedForm loadedForm = formLoader.loadedForm.get();
        // No form has been loaded yet: a FormError is reported and nothing is shown.
        if (loadedForm == null) 
        {
            new FormError("No available form can be built.", 3).report();
            return;
        }
        DelegatingProvider componentHolder = (DelegatingProvider) formLoader.componentProvider.get();
        componentHolder.getClass();
        ConsentComponent component = (ConsentComponent) componentHolder.delegate;
        InstanceProvider contextProvider = (InstanceProvider) component.applicationProvider;
        CachedProvider activityProvider = CachedProvider.of(new InstanceProvider(15, contextProvider));
        InstanceProvider formProvider = new InstanceProvider(16, loadedForm);
        // Created empty and handed to formFactory; the presenter provider is stored in it
        // afterwards. This breaks the cycle where the presenter depends on formCallback, which
        // depends on formFactory, which needs the presenter.
        DelegatingProvider delegateHolder = new DelegatingProvider('\0', 15);
        InstanceProvider applicationProvider = (InstanceProvider) component.applicationProvider;
        CachedProvider handlerProvider = (CachedProvider) component.handlerProvider;
        ExecutorProvider executorProvider = (ExecutorProvider) component.executorProvider;
        CachedProvider consentProvider = (CachedProvider) component.executor;
        FormFactory formFactory = new FormFactory(applicationProvider, activityProvider, handlerProvider, executorProvider, delegateHolder, consentProvider, 2);
        FormCallback formCallback = new FormCallback(14, activityProvider, formFactory, false);
        CachedProvider storeProvider = (CachedProvider) component.storeProvider;
        CachedProvider presenterProvider = CachedProvider.of(new FormFactory(applicationProvider, storeProvider, activityProvider, consentProvider, formProvider, formCallback, 1));
        // The holder may be filled only once; a second assignment throws.
        if (delegateHolder.delegate != null) 
        {
            throw new IllegalStateException();
        }
        delegateHolder.delegate = presenterProvider;
        ((FormPresenter) delegateHolder.get()).load(dismissListener, errorListener);
    }

    /**
     * Reads the comma-separated "active_sources" preference; when missing or empty, the region's
     * default list from PriceUtils is used.
     */
    public final void loadSources()
    {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String list = prefs.getString("active_sources", null);
        if(list == null || list.isEmpty())
            {
            list = PriceUtils.getSymbolsForRegion();
            }

        final ArrayList sourceList = new ArrayList();
        HashMap sources = SourceRegistry.sources;

        for (final Iterator<String> i = sources.keySet().iterator(); i.hasNext(); ) {
            final String key = i.next();

            // Registry keys starting with "e" are never listed here, whatever the preference
            // holds.
            if(key.startsWith("e")) continue;
            // A key counts as active when it is followed by a comma or ends the list. For example,
            // with "x_a,y_b", x_a matches through "x_a," and y_b through endsWith.
            if(
                list.contains(key + ",")
                || list.endsWith(key)               
            )
                {
                sourceList.add((ProductSource) sources.get(key));
                }
            }

        // Uses ProductSource's natural ordering, so the elements must be Comparable.
        Collections.sort(sourceList);

        // A new adapter replaces the old one each call, so calling this again after configuration
        // fully rebuilds the list.
        final MultiTypeAdapter adapter = new MultiTypeAdapter(Main.this, Main.this, sourceList, 3);
        final ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code used when starting SourceConfiguration in onOptionsItemSelected.
        if ((123 == requestCode) && (resultCode == RESULT_OK)) {
            InterstitialAd ad = interstitial;
            if (ad != null) {
                ad.show(this);            
                }
            loadSources();
            }
    }

    @Override
    public void onClick(final View view) 
    {
        // Row tags must be ProductSource objects; each source builds the intent for its own
        // screen.
        startActivity(((ProductSource) view.getTag()).createIntent(this));
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) 
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.icon);

        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        firebaseApp.checkNotDeleted();
        // Without a configured database URL, one is built from the project id plus the default
        // realtime database host suffix; with no project id either, a DatabaseException is thrown.
        String dbUrl = firebaseApp.options.databaseUrl;
        if (dbUrl == null) {
            firebaseApp.checkNotDeleted();
            if (firebaseApp.options.projectId == null) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
            }
            StringBuilder sb = new StringBuilder("https://");
            firebaseApp.checkNotDeleted();
            sb.append(firebaseApp.options.projectId);
            sb.append("-default-rtdb.firebaseio.com");
            dbUrl = sb.toString();
        }

        FirebaseDatabase database;
        // The URL must name the database root: any path component throws. The instance for that
        // repo is fetched from the app's database component under the class lock.
        synchronized (FirebaseDatabase.class)
        {
            if (TextUtils.isEmpty(dbUrl)) 
            {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }
            firebaseApp.checkNotDeleted();
            FirebaseDatabaseComponent component = (FirebaseDatabaseComponent) firebaseApp.componentRuntime.get(FirebaseDatabaseComponent.class);
            Preconditions.checkNotNull(component, "Firebase Database component is not present.");

            ParsedUrl parsedUrl = Utilities.parseUrl(dbUrl);
            if (!parsedUrl.path.isEmpty()) {
                throw new DatabaseException("Specified Database URL '" + dbUrl + "' is invalid. It should point to the root of a Firebase Database but it includes a path: " + parsedUrl.path);
            }
            database = component.get(parsedUrl.repoInfo);
        }
        // Stored statically so other code can reach the database through PriceUtils.
        PriceUtils.database = database;

        final ConsentUpdateFailureListener request = new ConsentUpdateFailureListener(22);
        ConsentInformation consentInformation = (ConsentInformation) ((CachedProvider) ConsentComponent.get(this).consentInformation).get();
        this.consentInformation = consentInformation;
        final ConsentInfoUpdatedListener updatedListener = new ConsentInfoUpdatedListener(this);
        final ConsentUpdateFailureListener updateFailureListener = new ConsentUpdateFailureListener(20);
        // The update flag is set under the consent object's lock before the update task is queued.
        synchronized (consentInformation.lock) {
            consentInformation.updateRequested = true;
        }
        ConsentComponent consentComponent = consentInformation.component;
        consentComponent.getClass();
        ConsentInfoUpdateTask update = new ConsentInfoUpdateTask(consentComponent, this, request, updatedListener, updateFailureListener, 0);
        ((Executor) consentComponent.executor).execute(update);
        // Registered at the end of onCreate with this activity as lifecycle owner, so it applies
        // only while the activity is alive.
        ExitOnBackPressedCallback handler = new ExitOnBackPressedCallback(this);
        
        PriceUtils.initLocale();
        HttpHelper.instance.activity = this;
        // Runs after HttpHelper's shared instance has been pointed at this activity.
        this.loadSources();

        if (getActionBar() != null) getActionBar().setDisplayHomeAsUpEnabled(true);
        // Home/Up is answered by the exit dialog in onOptionsItemSelected, not by finishing.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getOnBackPressedDispatcher().addCallback(this, handler);

        AdRequest.Builder requestBuilder = new AdRequest.Builder(2);
        AdRequest adRequest = new AdRequest(requestBuilder);
        // The ad unit id comes from R.string.admob; MainAdLoadCallback receives the load result.
        InterstitialAd.load(this, getString(R.string.admob), adRequest, new MainAdLoadCallback());
        

        PriceUtils.showAdBanner(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) 
    {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) 
    {
        final int id = item.getItemId();
       

        // Only the source settings screen is started for a result; spot and London fix open
        // registry sources by key, the spot one under an empty key.
        if (id == R.id.menu_about) 
            startActivity(new Intent(this, About.class));
        else if (id == R.id.menu_links) 
            startActivity(new Intent(this, Links.class));
        else if (id == R.id.menu_govlinks) 
            startActivity(new Intent(this, GovernmentLinks.class));
        else if (id == R.id.menu_sources) {
            Intent intent = new Intent(this, SourceConfiguration.class);
            startActivityForResult(intent, 123);
            }
        else if (id == R.id.menu_spot)
            startActivity(SourceRegistry.getSource("").createIntent(this));
        else if (id == R.id.menu_london_fix)
            startActivity(SourceRegistry.getSource("0_london_gb").createIntent(this));
        else if ((id == R.id.menu_exit) || (id == android.R.id.home)) // Respond to the action bar's Up/Home button
            {
            showExitDialog();
            }
        // Super is called for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }
}
