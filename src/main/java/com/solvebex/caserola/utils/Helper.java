package com.solvebex.caserola.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.solvebex.caserola.R;

public class Helper {

    public static float convertDpToPixel(float dp, Context context) {
        // Scales by densityDpi over 160, so 160 dpi maps one to one. For example, 16 dp at 480 dpi
        // gives 48 px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static boolean fieldIsEmpty(EditText editText) {
        // Only zero length counts as empty, so a field holding just spaces passes.
        return editText.getText().length() < 1;
    }

    public static boolean checkFieldAndSetError(EditText editText) {
        // On a filled field this returns true without clearing an error set earlier.
        if (fieldIsEmpty(editText)) {
            editText.setError(editText.getContext().getString(R.string.necesarry_field));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Method for passing the 2 views (from and to) and
     * making a crossfade ViewAnimation. There is no check for
     * animations as it is assumed they are the same
     * (defined in the usual animation provided by Android).
     *
     * @param from the view that fades out
     * @param to   the view that fades in
     */
    public static void crossFradeViews(final View from, final View to) {
        /**
         * --> If from is GONE and to is VISIBLE, then do nothing
         */
        if (from.getVisibility() == View.GONE && to.getVisibility() == View.VISIBLE) {
            // Skips only when the crossfade has already finished. Any other state, including from
            // already GONE, restarts both animations.
            return;
        }

        /**
         * --> From goes to GONE, with fade animation
         */
        from.setAlpha(1f);
        // The fading view is shown at full alpha first, so the fade always starts from visible.
        from.setVisibility(View.VISIBLE);
        from.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE at the end stops the faded view from taking layout space and touches.
                from.setVisibility(View.GONE);
            }
        });

        /**
         * --> To goes graduallly from 0.0 to 1.0 visibility VISIBLE
         */
        to.setVisibility(View.VISIBLE);
        to.setAlpha(0f);
        // Clearing the listener stops one left on this view by an earlier fade-out from hiding it
        // when this animation ends.
        to.animate().alpha(1f).setDuration(500).setListener(null);
    }

}
