/*
 * Builds and starts groups of float property animations through a fluent chain. animate() opens an
 * AnimatorExecutor that posts its play step to the first view at once, so the caller adds
 * properties, durations and listeners in the same turn of that view's queue. When the posted step
 * runs, everything collected plays together in one AnimatorSet. waitForSize defers work until the
 * view has a measured size.
 */
package net.belbetec.lib.player.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains property animations of one or more views. The animations of a chain play together; they
 * start once the chain has been built (on the next turn of the first view's message queue).
 */
public class ViewAnimator {

    private final View view;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator putOn(View view) {
        return new ViewAnimator(view);
    }

    public AnimatorExecutor animate() {
        return new AnimatorExecutor(view);
    }

    /**
     * Calls the listener once the view has been measured, so that animations can use its size.
     */
    public void waitForSize(SizeListener listener) {
        // A non-zero width or height alone counts as measured; otherwise the listener waits for
        // the next global layout pass.
        if (view.getWidth() > 0 || view.getHeight() > 0) {
            listener.onSize(this);
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The layout listener removes itself first so the callback fires once, not on
                // every later layout.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onSize(ViewAnimator.this);
            }
        });
    }

    public interface SizeListener {
        void onSize(ViewAnimator animator);
    }

    public interface Listeners {

        interface Start {
            void onStart();
        }

        interface End {
            void onEnd();
        }
    }

    public static class AnimatorExecutor {

        /**
         * Animations collected until play runs; any added after that are not in the started set.
         */
        private final List<Animator> animators = new ArrayList<>();
        /**
         * View the next property call animates; andAnimate switches it, so later calls apply to
         * the new view while earlier animators keep theirs.
         */
        private View target;
        private Listeners.Start startListener;
        private Listeners.End endListener;

        AnimatorExecutor(View view) {
            target = view;
            // Posting defers play to a later message, which is what lets the caller finish the
            // chain before the set is built.
            view.post(this::play);
        }

        public AnimatorExecutor andAnimate(View view) {
            target = view;
            return this;
        }

        public AnimatorExecutor translationX(float... values) {
            return property("translationX", values);
        }

        public AnimatorExecutor translationY(float... values) {
            return property("translationY", values);
        }

        public AnimatorExecutor alpha(float... values) {
            return property("alpha", values);
        }

        /**
         * Sets the duration of the animation added last.
         */
        public AnimatorExecutor duration(long duration) {
            // Needs at least one earlier property call; on an empty chain the index is -1 and get
            // throws IndexOutOfBoundsException.
            animators.get(animators.size() - 1).setDuration(duration);
            return this;
        }

        public AnimatorExecutor start(Listeners.Start listener) {
            startListener = listener;
            return this;
        }

        public AnimatorExecutor end(Listeners.End listener) {
            endListener = listener;
            return this;
        }

        private AnimatorExecutor property(String name, float... values) {
            // The values go to ObjectAnimator.ofFloat as given, e.g. alpha(0f, 1f) fades in; a
            // single value animates from the property's current value.
            animators.add(ObjectAnimator.ofFloat(target, name, values));
            return this;
        }

        private void play() {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Listeners are read at callback time, so start and end may come anywhere in
                    // the chain.
                    if (startListener != null) {
                        startListener.onStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (endListener != null) {
                        endListener.onEnd();
                    }
                }
            });
            set.start();
        }
    }
}
