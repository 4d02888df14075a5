/*
 * Routes window inset callbacks to one of three static handlers chosen by kind: 0 goes to
 * RootBottomInsetsApplier, 1 goes to So, and any other value goes to com.applovin.impl.j8.b. In
 * each case target is cast to the class that handler expects, and the handler's WindowInsets
 * result is returned as is.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import com.inmobi.media.So;
import com.zmaticoo.sdk.flow.components.RootBottomInsetsApplier;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public WindowInsetsListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        switch (this.kind) {
            case 0:
                return RootBottomInsetsApplier.a((RootBottomInsetsApplier.EnabledGetter) this.target, view, insets);
            case 1:
                return So.a((So) this.target, view, insets);
            default:
                return com.applovin.impl.j8.b((com.applovin.impl.sdk.l) this.target, view, insets);
        }
    }
}
