/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): what its banner,
 * native and interstitial ads share. Showing puts a plain coloured "AD" view into the ad's
 * container and reports shown; a click or a close comes only when something calls the listener,
 * as a person would.
 */
package com.xiaomi.ad.mediation;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class MMViewAd {

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClosed();
    }

    /** The listener of the latest show; a person's close reaches the app through it. */
    public AdInteractionListener listener;
    private final ViewGroup container;
    private final int color;

    protected MMViewAd(ViewGroup container, int color) {
        this.container = container;
        this.color = color;
    }

    public void show(AdInteractionListener listener) {
        this.listener = listener;
        TextView view = new TextView(container.getContext());
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        listener.onAdShow();
    }
}
