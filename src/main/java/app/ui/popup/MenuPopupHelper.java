/*
 * Builds and shows a menu popup anchored to a view. getPopup creates the popup lazily: it picks g
 * when the display's smaller side reaches the cascading-menu minimum width and d0_2 otherwise. It
 * then copies the current menu, listener, anchor, callback, icon flag and gravity into the popup
 * and caches it. Fields changed after that do not reach the cached popup until onDismiss clears
 * it. showAt can place the popup and its epicenter around (x, y), and then calls f.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanrevo.android.goldanlage.R;

import app.ui.popup.d0_2;
import app.ui.popup.g;
import app.ui.popup.m_2;
import app.ui.popup.u_2;
import app.ui.popup.v;
import app.ui.popup.x_2;

public class MenuPopupHelper {
    public final Context context;
    public final boolean overflowOnly;
    public final int defStyleAttr;
    public final m_2 menu;
    public View anchorView;
    public u_2 popup;
    public x_2 callback;
    public PopupWindow.OnDismissListener dismissListener;
    public boolean forceShowIcon;
    public int gravity = Gravity.START;
    public final v popupListener = new v(this);

    public MenuPopupHelper(
        Context context,
        m_2 menu,
        View anchorView,
        boolean overflowOnly,
        int defStyleAttr,
        int defStyleRes
    ) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.defStyleAttr = defStyleAttr;
    }

    public final u_2 getPopup() {
        if(this.popup == null) {
            Context context = this.context;
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point displayPoint = new Point();
            display.getRealSize(displayPoint);
            // Using the smaller side makes the choice the same in either orientation: a 1080x2340
            // display gives 1080 both ways.
            int smallestWidth = Math.min(displayPoint.x, displayPoint.y);
            // getDimensionPixelSize converts the resource to pixels, so it compares directly with
            // the pixel size from getRealSize.
            int minSmallestWidthCascading = context.getResources().getDimensionPixelSize(
                R.dimen.abc_cascading_menus_min_smallest_width
            );
            u_2 newPopup;
            if(smallestWidth >= minSmallestWidthCascading) {
                newPopup = new g(this.context, this.anchorView, this.defStyleAttr, this.overflowOnly);
            } else {
                newPopup = new d0_2(
                    this.context, this.menu, this.anchorView, this.defStyleAttr, this.overflowOnly
                );
            }

            // These settings are copied only once, when the popup is created; d0_2 also receives
            // the menu in its constructor.
            newPopup.l(this.menu);
            newPopup.r(this.popupListener);
            newPopup.n(this.anchorView);
            newPopup.g(this.callback);
            newPopup.o(this.forceShowIcon);
            newPopup.p(this.gravity);
            this.popup = newPopup;
        }

        return this.popup;
    }

    public final boolean isShowing() {
        return this.popup != null && this.popup.a();
    }

    /**
     * Clearing popup makes the next getPopup build a new one from the current field values, and
     * dismissListener runs after that if it is set.
     */
    public void onDismiss() {
        this.popup = null;
        if(this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useOffsets, boolean overlapAnchor) {
        u_2 popupWrapper = this.getPopup();
        popupWrapper.s(overlapAnchor);
        if(useOffsets) {
            int halfSize;
            // Masks the horizontal gravity bits after resolving START and END against the anchor's
            // layout direction.
            if((
                Gravity.getAbsoluteGravity(
                    this.gravity, this.anchorView.getLayoutDirection()
                ) & Gravity.HORIZONTAL_GRAVITY_MASK
            )
            == Gravity.RIGHT) {
                // When the gravity resolves to right, x is reduced by the anchor width, so x 0
                // with a 200 px anchor becomes -200.
                x -= this.anchorView.getWidth();
            }

            popupWrapper.q(x);
            popupWrapper.t(y);
            // halfSize is half of 48 dp in pixels: at density 2.0 it is 48, which makes the
            // epicenter a 96x96 px square centered on (x, y).
            halfSize = (int)(this.context.getResources().getDisplayMetrics().density * 48.0F / 2.0F);
            Rect epicenter = new Rect(
                x - halfSize,
                y - halfSize,
                x + halfSize,
                y + halfSize
            );
            popupWrapper.r = epicenter;
        }

        // f runs whether or not offsets were applied; without useOffsets the cached popup keeps
        // whatever offsets and epicenter it had before.
        popupWrapper.f();
    }
}
