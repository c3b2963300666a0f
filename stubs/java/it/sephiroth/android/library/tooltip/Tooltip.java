/**
 * Stand-in for target-tooltip (library not available here): shows the text above the anchor in a
 * PopupWindow. Arrow, overlay and floating animation are accepted but ignored.
 */
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {
    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public enum Gravity { TOP }

    /** Accepted and ignored: the stand-in does not animate. */
    public static final class AnimationBuilder {
        public static final AnimationBuilder SLOW = new AnimationBuilder();
    }

    public static final class ClosePolicy {
        boolean insideClose, outsideClose; // "consume" is ignored, see showNow()

        public ClosePolicy insidePolicy(boolean close, boolean consume) { insideClose = close; return this; }
        public ClosePolicy outsidePolicy(boolean close, boolean consume) { outsideClose = close; return this; }
    }

    public static final class Builder {
        View anchor;
        ClosePolicy policy = new ClosePolicy();
        long closeTimeout, activateDelay, showDelay;
        int styleId, maxWidth;
        CharSequence text;

        /** The id is accepted and unused. */
        public Builder(int id) {
        }

        /** Only TOP exists: the tooltip goes above the anchor. */
        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            return this;
        }

        /** timeout <= 0 means no automatic close. */
        public Builder closePolicy(ClosePolicy policy, long timeout) {
            this.policy = policy;
            closeTimeout = timeout;
            return this;
        }

        public Builder activateDelay(long ms) { activateDelay = ms; return this; }
        public Builder showDelay(long ms) { showDelay = ms; return this; }
        public Builder withStyleId(int id) { styleId = id; return this; }
        public Builder text(CharSequence text) { this.text = text; return this; }
        public Builder maxWidth(int px) { maxWidth = px; return this; }
        public Builder withArrow(boolean arrow) { return this; }
        public Builder withOverlay(boolean overlay) { return this; }
        public Builder floatingAnimation(AnimationBuilder animation) { return this; }
        public Builder build() { return this; }
    }

    public static final class TooltipView {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Context context;
        private final Builder b;
        private PopupWindow popup;
        private boolean active;
        private final Runnable showRunnable = this::showNow;
        private final Runnable activateRunnable = () -> active = true;
        private final Runnable hideRunnable = this::hide;

        TooltipView(Context context, Builder builder) {
            this.context = context;
            this.b = builder;
        }

        /** Shows the tooltip after the show delay; touches count only after the activate delay. */
        public void show() {
            handler.postDelayed(showRunnable, b.showDelay);
        }

        public void hide() {
            handler.removeCallbacks(showRunnable);
            handler.removeCallbacks(activateRunnable);
            handler.removeCallbacks(hideRunnable);
            if (popup != null && popup.isShowing()) popup.dismiss();
            popup = null;
        }

        private void showNow() {
            View anchor = b.anchor;
            if (popup != null || anchor == null || anchor.getWindowToken() == null) return;
            // The style id becomes the TextView's default style resource, so only TextView
            // attributes in that style apply. The library's tooltip draws its own bubble
            // background, which this stub does not.
            TextView text = new TextView(context, null, 0, b.styleId);
            if (b.maxWidth > 0) text.setMaxWidth(b.maxWidth);
            text.setText(b.text);
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            text.measure(unspecified, unspecified);
            int w = text.getMeasuredWidth(), h = text.getMeasuredHeight();
            popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not focusable, so the screen below keeps working. Touches on the popup are always
            // consumed and outside ones (ACTION_OUTSIDE) never are: both "consume" flags are ignored.
            popup.setOutsideTouchable(true);
            popup.setTouchInterceptor((v, e) -> {
                boolean outside = e.getAction() == MotionEvent.ACTION_OUTSIDE;
                if (e.getAction() != MotionEvent.ACTION_DOWN && !outside) return true;
                if (active && (outside ? b.policy.outsideClose : b.policy.insideClose)) hide();
                return true;
            });
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            int x = Math.max(0, loc[0] + (anchor.getWidth() - w) / 2);
            int y = Math.max(0, loc[1] - h);
            popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, y);
            active = false;
            handler.postDelayed(activateRunnable, b.activateDelay);
            if (b.closeTimeout > 0) handler.postDelayed(hideRunnable, b.closeTimeout);
        }
    }
}
