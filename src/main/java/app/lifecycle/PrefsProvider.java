/*
 * An r_2 that also exposes a p0_2 through getPrefs.
 */
package app.lifecycle;

import a3.p0_2;

import androidx.lifecycle.r_2;

public interface PrefsProvider extends r_2 {
    p0_2 getPrefs();
}
