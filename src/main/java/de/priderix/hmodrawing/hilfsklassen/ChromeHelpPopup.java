/*
 * Builds a dark grey popup with white hint text and shows it at given window coordinates. A tap on
 * the text or outside the popup closes it. Any dismissal makes the side-bar handler invalidate, so
 * the side bar redraws.
 */
package de.priderix.hmodrawing.hilfsklassen;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.SideBarMenuHandler;

/**
 * The tutorial's hint bubble next to a side-bar button; a tap closes it. The anchor view the side
 * bar passes is never attached to a window, so the bubble is placed on the activity's window.
 */
public class ChromeHelpPopup {

    private Activity activity;
    private PopupWindow popupWindow;
    private SideBarMenuHandler sideBarMenuHandler;

    public ChromeHelpPopup(Activity activity, int buttonId, String hintText, SideBarMenuHandler sideBarMenuHandler) {
        this.activity = activity;
        this.sideBarMenuHandler = sideBarMenuHandler;
        TextView textView = new TextView(activity);
        textView.setText(hintText);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(24, 16, 24, 16);
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        // A touch outside the bubble dismisses it.
        popupWindow.setOutsideTouchable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by tap or outside touch, so the side bar is
                // refreshed however the hint closes.
                ChromeHelpPopup.this.sideBarMenuHandler.invalidate();
            }
        });
    }

    /**
     * The anchor argument is not used; x and y are cut to int and measured from the window's
     * top-left.
     */
    public PopupWindow show(View anchor, float x, float y) {
        View window = activity.getWindow().getDecorView();
        // Showing on a window without a token, or on a finishing activity, would throw; in those
        // cases nothing is shown, but the popup is still returned.
        if (window.getWindowToken() != null && !activity.isFinishing()) {
            popupWindow.showAtLocation(window, Gravity.NO_GRAVITY, (int) x, (int) y);
        }
        return popupWindow;
    }
}
