/*
 * Runs the Google Play in-app review for the expand module. Both entries, the GoogleExtra method
 * and a requestApi call naming METHOD_REVIEW, end in review. review needs the current top
 * Activity, asks Play for a ReviewInfo, then launches the flow with it. Every failure goes through
 * answer, which logs a warning and reports the error code when a callback was supplied.
 */
package com.q1.sdk.expand.platform.google;

import android.app.Activity;

import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.expand.ExpandPlatform;
import com.q1.sdk.expand.server.ext.GoogleExtra;

/** Google Play in-app review (com.google.android.play:review): asks Play for a review flow and launches it. */
public class GoogleSDK extends ExpandPlatform implements GoogleExtra {
    /** requestApi method that starts the review and answers how it ended. */
    public static final String METHOD_REVIEW = "startGooglePlayReview";

    @Override
    public PlatformConstants getPlatform() {
        return PlatformConstants.GOOGLE;
    }

    @Override
    public void startGooglePlayReview() {
        // Passes no callback, so the outcome is only logged.
        review(null);
    }

    @Override
    public void requestApi(ExpandData data, ExpandCallback callback) {
        // requests are also broadcast to every platform: answer only the ones meant for this one
        if (data != null && METHOD_REVIEW.equals(data.getMethod())) {
            review(callback);
        }
    }

    /**
     * Both Play calls are asynchronous. The launch starts only inside the first listener, because
     * it needs the ReviewInfo that the request produced.
     */
    private void review(ExpandCallback callback) {
        Activity activity = Q1ContextWrapper.getTopActivity();
        if (activity == null) {
            answer(callback, -1, "no activity");
            return;
        }
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(request -> {
            if (!request.isSuccessful()) {
                Exception e = request.getException();
                // A Play failure carries a ReviewException error code; any other or missing
                // exception is reported as -1.
                int code = e instanceof ReviewException ? ((ReviewException) e).getErrorCode() : -1;
                answer(callback, code, "requestReviewFlow failed: " + (e == null ? "" : e.getMessage()));
                return;
            }
            ReviewInfo info = request.getResult();
            manager.launchReviewFlow(activity, info).addOnCompleteListener(launch -> {
                // Success means the flow finished. Play does not say whether the user actually
                // left a review, so "done" is all that is reported.
                if (launch.isSuccessful()) {
                    SDKLogger.d("google review flow done");
                    if (callback != null) callback.onSuccess("done");
                } else {
                    answer(callback, -1, "launchReviewFlow failed");
                }
            });
        });
    }

    private void answer(ExpandCallback callback, int code, String msg) {
        SDKLogger.w("google review: " + code + " " + msg);
        if (callback != null) callback.onError(code, msg);
    }
}
