// Stand-in for the push-message SDK behind core.push.PushService: a push service is not rebuilt
// here; the builder keeps its settings and init() registers nothing.
package core.push;

import android.content.Context;

/**
 * Push start-up, configured through a builder in Application.onCreate.
 */
public class PushService {

    /** How received messages are presented. */
    public enum DisplayOption {
        Notification
    }

    private PushService() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private DisplayOption displayOption;
        private boolean enabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setDisplayOption(DisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /** There is no push service to register with, so the settings stay as they are. */
        public void init() {
        }
    }
}
