/*
 * Carries a context, a list of mediation configurations, an extras bundle and an ad size in one
 * object. All four fields are final, so the constructor is the only place they are set, and only d
 * lacks the non-null annotation.
 */
package com.google.android.gms.ads.mediation.rtb;

import com.google.android.gms.ads.mediation.MediationConfiguration;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

import com.google.android.gms.ads.AdSize;

public class RtbSignalData {

    private final List<MediationConfiguration> entries;

    private final Context context;

    private final Bundle extras;

    private final AdSize d;

    /**
     * The arguments are stored as passed, with no checks, and nothing in this class reads them
     * back.
     */
    public RtbSignalData(@RecentlyNonNull Context context, @RecentlyNonNull List<MediationConfiguration> entries, @RecentlyNonNull Bundle extras, AdSize d) {

        this.context = context;
        this.entries = entries;
        this.extras = extras;
        this.d = d;
    }

}
