/*
 * Subclasses ax with no added behaviour; its one constructor hands the application and callback
 * unchanged to the ax constructor.
 */
package app.ads;

import callbacks.Callback;
import com.lanrevo.android.goldanlage.MyApplication;
import com.google.android.gms.internal.ads.ax;

public final class ApplicationAdLoader extends ax {
	public ApplicationAdLoader(MyApplication application, Callback builder) {
		super(application,builder);
	}
}
