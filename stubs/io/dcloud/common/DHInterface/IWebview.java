package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

/**
 * Plain stand-in for the hybrid-app runtime's page, which the runtime hands to every feature call.
 */
public interface IWebview {
    Context getContext();

    Activity getActivity();

    void loadUrl(String url);
}
