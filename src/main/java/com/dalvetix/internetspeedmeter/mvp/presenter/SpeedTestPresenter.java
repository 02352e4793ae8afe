/*
 * Runs one combined ping and throughput test per startTest call and drives the dial, live readouts
 * and result animations of a MainContentlayout. startTest launches a PingTest and a SpeedTest.
 * Both listeners write into one shared results map and one HistoryRecordItem. Whichever finish
 * callback finds the other's data already present shows the results and saves the record to
 * HistoryStore. During the test, progress updates move the needle through updateGauge. Once
 * results are shown, an animation chain runs: the dial shrinks, then the suggestion text, speed
 * panel and retest button appear in turn. The flags testing, hasRun, testCompleted and resultShown
 * are shared between these callbacks and the fragment's click handler.
 */
package com.dalvetix.internetspeedmeter.mvp.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.network.speed.SpeedTask;
import com.network.speed.SpeedTest;
import com.network.speed.ping.PingListener;
import com.network.speed.ping.PingResult;
import com.network.speed.ping.PingTest;
import com.dalvetix.internetspeedmeter.base.activity.BaseSlidingActivity;
import com.dalvetix.internetspeedmeter.base.mvp.presenter.BasePresenter;
import com.dalvetix.internetspeedmeter.data.HistoryStore;
import com.dalvetix.internetspeedmeter.mvp.model.HistoryRecordItem;
import com.dalvetix.internetspeedmeter.mvp.view.MainContentlayout;
import com.dalvetix.internetspeedmeter.pro.R;
import com.dalvetix.internetspeedmeter.rating.RatingPrompt;
import com.dalvetix.internetspeedmeter.utils.CacheUtils;
import com.dalvetix.internetspeedmeter.utils.UiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpeedTestPresenter extends BasePresenter<MainContentlayout> {

    /**
     * Taken from the view in attachView. It is used for strings and animations, and for
     * onTestFinished when it is a BaseSlidingActivity.
     */
    private Context context;

    /**
     * Makes showResults act only once per test. startTest clears it.
     */
    private boolean resultShown = false;
    /**
     * Set by the first startTest. Every later start resets the layout before running.
     */
    public boolean hasRun;
    /**
     * Public because the fragment reads it to ignore taps. It is true from startTest until
     * showResults.
     */
    public boolean testing;
    /**
     * Cleared when the speed test starts and set when it finishes. The ping's onFinish reads it to
     * decide whether it should show the results.
     */
    private boolean testCompleted;

    /**
     * Needle angle after the previous update and the start of the next rotation. It is not reset
     * between tests, so a new test's needle starts where the last one stopped.
     */
    private float lastAngle;
    private float currentAngle;

    @Override
    public void attachView(MainContentlayout baseView) {
        super.attachView(baseView);

        if (baseView != null) {
            context = baseView.getContext();
            // The sizes are captured before any shrink animation, so resetLayout can put the dial
            // back to this size.
            dialWidth = baseView.dial.getLayoutParams().width;
            dialHeight = baseView.dial.getLayoutParams().height;
            innerWidth = baseView.innerDial.getLayoutParams().width;
            innerHeight = baseView.innerDial.getLayoutParams().height;
        }
    }

    private int dialWidth;
    private int dialHeight;
    private int innerWidth;
    private int innerHeight;

    public void startTest() {

        // The view is used without a null check, so startTest needs an attached view.
        final MainContentlayout contentlayout = view.get();
        // One record per test. Ping, speeds and time are filled in by both listeners before it is
        // saved.
        HistoryRecordItem record = new HistoryRecordItem();

        if (hasRun) {
            resetLayout(contentlayout);
        }

        hasRun = true;
        testing = true;
        contentlayout.retestButton.setVisibility(View.GONE);

        // Keys used: ping, down, up, downUnit and upUnit.
        final Map<String, String> results = new HashMap<>();
        final ArrayList<Float> pingSamples = new ArrayList<>();

        resultShown = false;

        PingTest pingTest = new PingTest();
        pingTest.setListener(new PingListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(PingResult pingResult) {
                // Samples with zero latency are left out of the average.
                if (pingResult.getLatency() != 0f)
                    pingSamples.add((float) pingResult.getLatency());
            }

            @Override
            public void onFinish() {
                float totalLatency = 0;
                for (int i = 0; i < pingSamples.size(); i++)
                    totalLatency += pingSamples.get(i);

                // With no samples this is 0f/0, which is NaN. NaN > 0 is false, so ping shows "0"
                // and the record's ping stays unset. Samples of 20 and 31 average 25.5, which is
                // stored and shown as 25.
                float avg = totalLatency / pingSamples.size();
                String pingValue;
                if (avg > 0) {
                    record.setPing((long) avg);
                    pingValue = (long) avg + "";
                } else {
                    pingValue = "0";
                }
                results.put("ping", pingValue);

                // Results are shown and saved here only if the speed test has already finished
                // without showing them. Otherwise the speed test's onFinish shows and saves them.
                if (testCompleted && !resultShown) {
                    showResults(results);
                    record.setTime(System.currentTimeMillis());
                    HistoryStore.getInstance().saveRecord(record);
                    if (context instanceof BaseSlidingActivity) {
                        ((BaseSlidingActivity) context).onTestFinished();
                    }
                }
            }
        });

        SpeedTest speedTest = new SpeedTest();
        speedTest.setListener(new SpeedTask.Listener() {
            @Override
            public void onStart() {
                testCompleted = false;
            }

            @Override
            public void onProgress(final SpeedTask.Result speedResult) {
                // No subscribeOn is used, so map runs on the thread that delivered the progress.
                // Only the consumer runs on the main thread.
                Observable.just(speedResult).map(new Function<SpeedTask.Result, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(SpeedTask.Result value) throws Exception {
                        Map<String, String> ret = new HashMap<String, String>();

                        String downSpeed;
                        String downSpeedUnit;
                        String upSpeed;
                        String upSpeedUnit;

                        long down = speedResult.downloadSpeed;
                        long up = speedResult.uploadSpeed;

                        // Under 1024 B/s the raw bytes are shown. From 1024 B/s up to 1 MiB/s,
                        // whole KiB are shown, e.g. 5000 B/s gives "4 " K/s. From 1 MiB/s, MiB with
                        // two decimals, e.g. 1.5 MiB/s gives "1.50 ". Every value ends with a space
                        // before its unit.
                        if (down / 1024L < 1L) {
                            downSpeed = down + " ";
                            downSpeedUnit = "B/s";
                        } else if (down / 1024L / 1024L < 1L) {
                            downSpeed = down / 1024L + " ";
                            downSpeedUnit = "K/s";
                        } else {
                            // String.format uses the default locale, so the decimal separator can
                            // be a comma.
                            downSpeed = String.format("%.2f ", down / 1024f / 1024f);
                            downSpeedUnit = "M/s";
                        }

                        if (up / 1024L < 1L) {
                            upSpeed = up + " ";
                            upSpeedUnit = "B/s";
                        } else if (up / 1024L / 1024L < 1L) {
                            upSpeed = up / 1024L + " ";
                            upSpeedUnit = "K/s";
                        } else {
                            upSpeed = String.format("%.2f ", up / 1024f / 1024f);
                            upSpeedUnit = "M/s";
                        }
                        ret.put("down", downSpeed);
                        ret.put("downUnit", downSpeedUnit);
                        ret.put("up", upSpeed);
                        ret.put("upUnit", upSpeedUnit);

                        return ret;
                    }

                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> map) {
                        // The latest progress values are also copied into results. So the last
                        // progress update is what the final result screen shows.
                        contentlayout.liveDown.setText(map.get("down"));
                        contentlayout.liveDownUnit.setText(map.get("downUnit"));
                        contentlayout.liveUp.setText(map.get("up"));
                        contentlayout.liveUpUnit.setText(map.get("upUnit"));
                        results.put("down", map.get("down"));
                        results.put("up", map.get("up"));
                        results.put("downUnit", map.get("downUnit"));
                        results.put("upUnit", map.get("upUnit"));
                        // Only the download speed moves the needle.
                        updateGauge(contentlayout.innerDial, speedResult.downloadSpeed);
                    }
                });
            }

            @Override
            public void onFinish(final SpeedTask.Result speedResult) {
                // A null result ends here. Results are not shown, the record is not saved and
                // onTestFinished is not called.
                if (speedResult != null) {

                    Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            // 0.3 * 1024 * 1024 is about 314573 B/s. For example, 1.5 MiB/s is at
                            // least that but below 2 MiB/s, so it gets the soso text.
                            if (speedResult.downloadSpeed < 0.3 * 1024 * 1024) {
                                contentlayout.suggestionText.setText(
                                        Html.fromHtml(context.getString(R.string.textview_suggestion_after_test_slow))
                                );
                            } else if (speedResult.downloadSpeed < 2 * 1024 * 1024) {
                                contentlayout.suggestionText.setText(
                                        Html.fromHtml(context.getString(R.string.textview_suggestion_after_test_soso))
                                );
                            } else if (speedResult.downloadSpeed < 10 * 1024 * 1024) {
                                contentlayout.suggestionText.setText(
                                        Html.fromHtml(context.getString(R.string.textview_suggestion_after_test_well))
                                );
                            } else {
                                contentlayout.suggestionText.setText(
                                        Html.fromHtml(context.getString(R.string.textview_suggestion_after_test_fast))
                                );
                            }
                        }
                    });

                    record.setDownload(speedResult.downloadSpeed);
                    record.setUpload(speedResult.uploadSpeed);

                    // This is set before the size check, so if ping has not finished yet, the
                    // ping's onFinish sees it and shows the results itself.
                    testCompleted = true;
                    // Five entries means at least one progress update has filled in down, up and
                    // their units, and the ping has finished. Ping alone adds only one key.
                    if (results.size() >= 5) {
                        showResults(results);
                        record.setTime(System.currentTimeMillis());
                        HistoryStore.getInstance().saveRecord(record);
                    }
                    // Called for every non-null result, whether or not the results have been shown
                    // yet.
                    if (context instanceof BaseSlidingActivity) {
                        ((BaseSlidingActivity) context).onTestFinished();
                    }
                }
            }
        });

        // Both tests are started back to back, and their callbacks may arrive in either order.
        pingTest.start();
        speedTest.startTest();
    }

    /**
     * Undoes the previous test's end state by hiding the results and restoring the dial sizes
     * captured in attachView. It then fades the dial and Start button back in.
     */
    private void resetLayout(final MainContentlayout contentlayout) {
        // hide results
        contentlayout.speedPanel.setVisibility(View.GONE);
        contentlayout.startButton.setVisibility(View.VISIBLE);
        contentlayout.suggestionText.setVisibility(View.GONE);

        ViewGroup.LayoutParams dialParams = contentlayout.dial.getLayoutParams();
        ViewGroup.LayoutParams innerDialParams = contentlayout.innerDial.getLayoutParams();

        dialParams.width = dialWidth;
        dialParams.height = dialHeight;
        innerDialParams.width = innerWidth;
        innerDialParams.height = innerHeight;

        // setLayoutParams is needed for the restored sizes to take effect in layout.
        contentlayout.dial.setLayoutParams(dialParams);
        contentlayout.innerDial.setLayoutParams(innerDialParams);

        // Each showButton call can also open the rating prompt.
        showButton(contentlayout.dial);
        showButton(contentlayout.startButton);
    }

    /**
     * testing is cleared at once, on the calling thread, while the view update is posted to the
     * main thread, because this is called from test callbacks.
     */
    private void showResults(final Map<String, String> results) {
        if (!resultShown) {
            resultShown = true;
            testing = false;
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MainContentlayout main = view.get();
                    if (main != null) {
                        main.resultDown.setText(results.get("down"));
                        main.resultUp.setText(results.get("up"));
                        main.resultUpUnit.setText(results.get("upUnit"));
                        main.resultDownUnit.setText(results.get("downUnit"));
                        // If ping has not reported, "0" is shown rather than an empty field.
                        if (TextUtils.isEmpty(results.get("ping"))) {
                            main.pingText.setText("0");
                        } else {
                            main.pingText.setText(results.get("ping"));
                        }
                        main.progressView.setVisibility(View.GONE);
                        main.retestButton.setVisibility(View.GONE);
                        main.startButton.setVisibility(View.GONE);

                        // Starts the chain of animations: shrink, then suggestion, then speed
                        // panel, then retest button.
                        shrinkContent(main);
                    }
                }
            });
        }
    }

    /**
     * Scales the dial and inner dial to 80% of their current size over 600 ms. Because it starts
     * from the current size, resetLayout must restore the original size first, or repeated tests
     * would keep shrinking the dial.
     */
    private void shrinkContent(final MainContentlayout contentlayout) {
        final View dialView = contentlayout.dial;
        final View innerView = contentlayout.innerDial;
        final RelativeLayout.LayoutParams dialParams = (RelativeLayout.LayoutParams) dialView.getLayoutParams();
        final FrameLayout.LayoutParams innerParams = (FrameLayout.LayoutParams) innerView.getLayoutParams();
        final int origDialWidth = dialParams.width;
        final int origDialHeight = dialParams.height;

        final int origInnerWidth = innerParams.width;
        final int origInnerHeight = innerParams.height;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // At ratio 0.5 a 300 px dial is 300 * 0.9 = 270 px, and at the end it is 240 px.
                dialParams.width = (int) (origDialWidth * (1 - ratio * 0.2));
                dialParams.height = (int) (origDialHeight * (1 - ratio * 0.2));
                innerParams.width = (int) (origInnerWidth * (1 - ratio * 0.2));
                innerParams.height = (int) (origInnerHeight * (1 - ratio * 0.2));
                dialView.setLayoutParams(dialParams);
                innerView.setLayoutParams(innerParams);
            }
        });
        animator.setDuration(600);
        animator.start();
        // When the shrink ends, the suggestion text is shown.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showSuggestion(contentlayout);
            }
        });
    }

    /**
     * Fades the suggestion text in. When that animation ends, the speed panel is shown.
     */
    private void showSuggestion(final MainContentlayout contentlayout) {
        contentlayout.suggestionText.setVisibility(View.VISIBLE);
        Animation inAnimation =
                AnimationUtils.loadAnimation(context, R.anim.push_left_alpha_in);
        contentlayout.suggestionText.startAnimation(inAnimation);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each step starts only when the previous animation has ended.
                showSpeedPanel(contentlayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Slides in the speed panel. When it ends, the retest button is shown.
     */
    private void showSpeedPanel(final MainContentlayout contentlayout) {
        contentlayout.speedPanel.setVisibility(View.VISIBLE);
        Animation inRightAnimation =
                AnimationUtils.loadAnimation(context, R.anim.push_right_alpha_in);
        contentlayout.speedPanel.startAnimation(inRightAnimation);
        inRightAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showRetestLabel(contentlayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Sets the button text to the retest label and then fades the button in.
     */
    private void showRetestLabel(MainContentlayout contentlayout) {
        contentlayout.retestButton.setText(context.getResources().getString(R.string.retest));
        showButton(contentlayout.retestButton);
    }

    /**
     * Makes a view visible with a fade-in. It also shows the rating prompt when the "rateUs" cache
     * entry is null.
     */
    private void showButton(View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.btn_alpha_in));
        // Ask for a rating unless the user has already been through that.
        try {
            if (CacheUtils.load(view.getContext(), "rateUs") == null) {
                RatingPrompt.show(view.getContext(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The prompt is also shown when reading that entry throws.
            RatingPrompt.show(view.getContext(), 1);
        }
    }

    // Maps the download speed in bytes per second onto the gauge angle, 30 degrees per range.
    private void updateGauge(View needle, long down) {
        // Each range covers 30 degrees. Below 64 KiB/s the angle is negative, so 0 gives -30 and
        // 32 KiB/s gives -15. The top is 210 degrees, reached from 100 MiB/s upward. For example,
        // 3 MiB/s falls in the 1 to 5 MiB range and gives 120 + 2 * 30 / 4 = 135. The ranges join
        // without jumps, because each one starts where the one before ends.
        if (down < 64L * 1024) {
            currentAngle = -(64L * 1024 - down) * 30f / 64 / 1024;
        } else if (down < 128L * 1024) {
            currentAngle = (down - 64 * 1024L) * 30f / 64 / 1024;
        } else if (down < 256L * 1024) {
            currentAngle = 30f + (down - 128 * 1024L) * 30F / 128 / 1024;
        } else if (down < 512L * 1024) {
            currentAngle = 60f + (down - 256 * 1024L) * 30F / 256 / 1024;
        } else if (down < 1 * 1024L * 1024) {
            currentAngle = 90f + (down - 512 * 1024L) * 30F / 512 / 1024;
        } else if (down < 5 * 1024L * 1024) {
            currentAngle = 120f + (down - 1 * 1024L * 1024) * 30F / 4 / 1024 / 1024f;
        } else if (down < 10 * 1024L * 1024) {
            currentAngle = 150f + (down - 5 * 1024L * 1024) * 30F / 5 / 1024 / 1024f;
        } else if (down < 100 * 1024L * 1024) {
            currentAngle = 180f + (down - 10 * 1024L * 1024) * 30F / 90 / 1024 / 1024f;
        } else {
            currentAngle = 210f;
        }

        // The rotation starts from the previous angle, so the needle moves from where it was
        // rather than jumping.
        animateRotation(needle, lastAngle, currentAngle);
        lastAngle = currentAngle;
    }

    private void animateRotation(View needle, float from, float to) {

        // Animates the view's rotation property over 300 ms with a bounce at the end.
        ObjectAnimator animation = ObjectAnimator.ofFloat(needle, "rotation", from, to);
        animation.setDuration(300);
        animation.setInterpolator(new BounceInterpolator());
        animation.start();
    }
}
