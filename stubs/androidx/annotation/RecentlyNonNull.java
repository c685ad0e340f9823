/* Stand-in for androidx.annotation.RecentlyNonNull, which ships only inside the Android SDK's android.jar. */
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
