package c2;

import a2.j_2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

import p1.g_2;

public class a_2 {

    private final List<j_2> entries;

    private final Context context;

    private final Bundle extras;

    private final g_2 d;

    /**
     * The arguments are stored as passed, with no checks, and nothing in this class reads them
     * back.
     */
    public a_2(@RecentlyNonNull Context context, @RecentlyNonNull List<j_2> entries, @RecentlyNonNull Bundle extras, g_2 d) {

        this.context = context;
        this.entries = entries;
        this.extras = extras;
        this.d = d;
    }

}
