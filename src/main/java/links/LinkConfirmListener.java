/*
 * Dialog click handler that sends an ACTION_VIEW intent for a product source's web site address,
 * so that the system picks an app to show it.
 */
package links;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.product.ProductSource;

/**
 * "Yes" of the external-link dialog: opens the source's web site in the browser.
 */
public final class LinkConfirmListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final ProductSource link;

    public LinkConfirmListener(Activity activity, ProductSource link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // websiteUrl is parsed as it stands; startActivity throws ActivityNotFoundException when
        // no app handles the URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.websiteUrl)));
    }
}
