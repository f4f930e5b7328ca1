package com.lanrevo.android.goldanlage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base for screens that share the options menu; each entry opens its screen unless that screen is
 * already the current class (for the London fix: the Sberbank screen showing the London fix).
 */
public abstract class MenuActivity extends Activity {
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();
		switch (itemId) {
		case R.id.menu_sources:
			// Started for a result so the caller can react to changed sources.
			startActivityForResult(new Intent(this, SourceConfiguration.class), Main.SOURCE_CONFIG);
			break;
		case R.id.menu_about:
			if (!About.class.equals(getClass())) { // wenn nicht auf About
				startActivity(new Intent(this, About.class));
			}
			break;
		case R.id.menu_spot:
			if (!Spot.class.equals(getClass())) { // wenn nicht auf Spot
				startActivity(new Intent(this, Spot.class));
			}
			break;
		case R.id.menu_london_fix:
			// not when the Sberbank screen already shows the London fix
			if (!Sberbank.class.equals(getClass()) || !"0_london_gb".equals(getIntent().getStringExtra("source"))) {
				// The London fix reuses the Sberbank screen, with the source chosen by the
				// "source" extra.
				final Intent intent = new Intent(this, Sberbank.class);
				final Bundle bundle = new Bundle();
				bundle.putInt("caticonId", R.drawable.logo_london);
				bundle.putString("source", "0_london_gb");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
