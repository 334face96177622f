/*
 * Hosts the game view and connects it to Android services. onCreate asks the User Messaging
 * Platform for a consent update, and either outcome posts checkConsentStatus, which sets noAds and
 * posts setupGameView. setupGameView attaches the view, makes this activity its listener, starts
 * ad loading when ads are allowed, and loads the saved chips and sound flag into GameState.
 * Listener callbacks are posted to a main-thread handler, and restart requests pass through
 * maybeShowInterstitial. The static sound pools are rebuilt in onResume and released in onPause.
 */
package com.cyrerel.blackjack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowMetrics;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Each GameView callback below only posts a prebuilt Runnable to the main-looper handler, so
 * dialogs, preference writes and activity calls run on the UI thread whatever thread made the
 * callback.
 */
public class MainActivity extends Activity implements GameView.GameViewListener {

    /**
     * Counts calls to maybeShowInterstitial in this activity instance, plus one extra step each
     * time a due ad was not loaded. Only the values 1 and 5 can show an ad.
     */
    public int interstitialCount = 0;
    boolean adPending = false; //true if no interstitial was shown and the game restarts directly
    /**
     * A non-null builder is the "dialog is open" flag: dispatchKeyEvent checks exitDialogBuilder,
     * and showPromptDialogIfNeeded checks promptDialogBuilder.
     */
    AlertDialog.Builder exitDialogBuilder;
    AlertDialog exitDialog;
    AlertDialog.Builder promptDialogBuilder;
    AlertDialog promptDialog;
    /**
     * Set true once setupGameView has run.
     */
    boolean initialized = false;
    RelativeLayout rootLayout;
    private GameView gameView;
    private AdView adView;
    static boolean noAds; //set from the consent status; true disables banner and interstitial ads
    ConsentInformation consentManager;
    private InterstitialAd interstitialAd;

    /**
     * The method references are held in fields, so every handler post reuses one Runnable per
     * action instead of creating a new one for each callback.
     */
    private final Runnable saveSoundRunnable = this::saveSoundPref;
    private final Runnable loadScoreRunnable = this::loadScore;
    private final Runnable openStoreRunnable = this::openDeveloperPage;
    private final Runnable saveScoreRunnable = this::saveScore;
    private final Runnable checkConsentRunnable = this::checkConsentStatus;
    private final Runnable showPromptRunnable = this::showPromptDialogIfNeeded;
    private final Runnable finishRunnable = this::closeActivity;
    private final Runnable showInterstitialRunnable = this::onShowInterstitialRequest;
    private final Runnable openPrivacyRunnable = this::openPrivacyPolicy;

    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread in the order it was
     * posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The Back key opens the exit dialog instead of closing the activity
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            // While the exit dialog is up the builder is non-null, so further Back presses are
            // consumed without stacking a second dialog.
            if (exitDialogBuilder == null) {
                showExitDialog();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void showExitDialog() {

        exitDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder.setTitle(StringIds.exitTitle); //actually closes app
        exitDialogBuilder.setPositiveButton(StringIds.exitConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // All three dismiss paths clear both fields. If one path missed the builder, it
                // would stay non-null and Back would never open the dialog again.
                exitDialogBuilder = null;
                exitDialog = null;
                MainActivity.this.finish();
            }
        });
        exitDialogBuilder.setNegativeButton(StringIds.exitCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitDialogBuilder = null;
                exitDialog = null;
            }
        });
        exitDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                exitDialogBuilder = null;
                exitDialog = null;
            }
        });
        // No dialog is shown once the activity is finishing; exitDialog then stays null.
        if (!isFinishing()) exitDialog = exitDialogBuilder.show();
    }

    private void showPromptDialog() {

        // Same open-flag scheme as the exit dialog: the builder stays non-null until OK or cancel
        // clears it.
        promptDialogBuilder = new AlertDialog.Builder(this);
        promptDialogBuilder.setMessage(StringIds.promptMessage);
        promptDialogBuilder.setPositiveButton(StringIds.promptOk, (dialog, which) -> {
            dialog.dismiss();
            promptDialogBuilder = null;
            promptDialog = null;
        });
        promptDialogBuilder.setOnCancelListener(dialog -> {
            dialog.dismiss();
            promptDialogBuilder = null;
            promptDialog = null;
        });
        if (!isFinishing()) promptDialog = promptDialogBuilder.show();
    }



    private static void onAdsInitialized(InitializationStatus initializationStatus) {
        // Any necessary post-initialization work can be done here.
    }

    private void initializeAds() {
        // Initialize the Mobile Ads SDK; called on a background thread.
        MobileAds.initialize(this, initializationStatus -> onAdsInitialized(initializationStatus));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityLayoutIds.mainLayout);
        this.rootLayout = findViewById(ViewIds.rootLayout);
        // The view is only created here. It is added to the layout in setupGameView, after the
        // consent check.
        this.gameView = new GameView(this);
        interstitialCount = 0;
        initialized = false;

        // The request marks the user as not under the age of consent.
        ConsentRequestParameters requestConfiguration = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        this.consentManager = UserMessagingPlatform.getConsentInformation(this);
        // Both the success callback and the error callback end in checkConsentStatus through the
        // handler, so setup still runs when the consent update fails. noAds then follows whatever
        // status the consent information reports.
        this.consentManager.requestConsentInfoUpdate(this, requestConfiguration, () -> MainActivity.this.postCheckConsent(), formError -> MainActivity.this.onConsentFormError(formError));

    }

    @Override
    public void onPromptRequested() {
        this.handler.post(this.showPromptRunnable);
    }

    @Override
    public void onFinishRequested() {
        this.handler.post(this.finishRunnable);
    }

    @Override
    public void onRestartRequested() {
        // A restart goes through the interstitial logic, which either shows an ad or resets chips
        // and starts a new game directly.
        this.handler.post(this.showInterstitialRunnable);
    }

    @Override
    public void onSoundChanged() {
        this.handler.post(this.saveSoundRunnable);
    }

    @Override
    public void onScoreChanged() {
        // Chips are written on each score change, so loadScore on the next setup reads the last
        // value posted.
        this.handler.post(this.saveScoreRunnable);
    }

    @Override
    public void onStoreRequested() {
        this.handler.post(this.openStoreRunnable);
    }

    @Override
    public void onPrivacyRequested() {
        this.handler.post(this.openPrivacyRunnable);
    }

    private void onConsentFormError(FormError consentFormError) {
        // The form error is not inspected; it takes the same path as a successful update.
        this.handler.post(this.checkConsentRunnable);
    }

    private void postCheckConsent() {
        this.handler.post(this.checkConsentRunnable);
    }

    public void checkConsentStatus() {
        // NOT_REQUIRED enables ads; UNKNOWN, REQUIRED and OBTAINED disable them. Any other value
        // leaves noAds as it was.
        if (this.consentManager.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            MainActivity.noAds = false;
        } else if (this.consentManager.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED
                || this.consentManager.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN
                || this.consentManager.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            MainActivity.noAds = true;
        }
        // Posted to the root layout so setup runs on the UI thread after the current message, once
        // noAds has been decided.
        rootLayout.post(this::setupGameView);
    }

    public void showPromptDialogIfNeeded() {
        if (this.promptDialogBuilder == null) {
            this.showPromptDialog();
        }
    }

    public void closeActivity() {
        this.finish();
    }

    public void setupGameView() {
        initialized = true;


        // Removing first lets a repeated setup re-add the view. A view that already has a parent
        // would make addView throw.
        this.rootLayout.removeView(this.gameView);
        this.rootLayout.addView(this.gameView);
        RelativeLayout.LayoutParams paramsGL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsGL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsGL.addRule(RelativeLayout.CENTER_IN_PARENT);

        // SDK initialization runs on its own thread. The banner and interstitial loads below start
        // without waiting for it to finish.
        if (!noAds) {
            new Thread(() -> {
                // Initialize the Google Mobile Ads SDK on a background thread.
                this.initializeAds();
            }).start();
        }

        if (!noAds) {
            rootLayout.post(() -> loadBannerAd());
            loadInterstitialAd();
        }

        // Hardware volume keys then adjust the music stream while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The activity becomes GameView's listener only at this point, after the consent status is
        // known.
        this.gameView.setInterface(this);

        // Overwrites GameState's initial chips and sound flag with the saved values.
        loadScore();
        loadSoundPref();

    }

    private void loadBannerAd() {
        if (noAds) {
            return;
        }
        // A new AdView is created on each call. It is anchored to the bottom of the root layout,
        // on top of the full-size game view.
        this.adView = new AdView(this);
        this.adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");


        RelativeLayout.LayoutParams paramsAD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramsAD.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        this.rootLayout.addView(this.adView, paramsAD);


        // The size is set after adding the view to the layout but before loadAd, because a banner
        // needs a size before it loads.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);


        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);

    }

    public AdSize getAdSize() {
        // Use the window width in dp as the ad width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidthPixels = displayMetrics.widthPixels;

        // From API 30 the current window bounds replace the display width, so in multi-window the
        // banner matches the window. Example: 1080 px at density 2.625 gives 1080 / 2.625 = 411 dp
        // after truncation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            adWidthPixels = windowMetrics.getBounds().width();
        }

        float density = displayMetrics.density;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadInterstitialAd() {
        if (noAds) {
            return;
        }
        InterstitialAd.load(this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        // On dismiss or failure the ad is cleared, the next one is loaded for the
                        // fifth call, and maybeShowInterstitial runs again, which then restarts the
                        // game because the count has moved past the show step.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                loadInterstitialAd();
                                maybeShowInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                loadInterstitialAd();
                                maybeShowInterstitial();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Nothing retries here. loadInterstitialAd is called again only from
                        // setupGameView and from the dismiss and show-failure callbacks.
                        interstitialAd = null;
                    }
                });

    }

    public void onShowInterstitialRequest() {
        triggerInterstitial();
    }

    public void triggerInterstitial() {
        maybeShowInterstitial();
    }

    public void loadSoundPref() {
        SharedPreferences prefs = getSharedPreferences("prefSound",
                Context.MODE_PRIVATE);

        // The current GameState.soundOn is the default, so with nothing saved the flag keeps the
        // value it already has.
        GameState.soundOn = prefs.getBoolean("prefSound", GameState.soundOn);
    }

    public void openDeveloperPage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        startActivity(browserIntent);
    }

    public void maybeShowInterstitial() {

        //With ads enabled, an interstitial is shown on the first and fifth call if one is loaded.
        //Otherwise the game restarts directly with fresh chips.
        adPending = false;
        // Trace with ads on and every ad loaded: call 1 shows an ad, and its dismissal makes call
        // 2, which restarts. Calls 3 and 4 restart directly. Call 5 shows the second ad, and call
        // 6 from its dismissal restarts, as does every later call.
        interstitialCount++;

        if (!noAds) {
            if (interstitialCount == 1) {
                if (this.interstitialAd != null) {
                    interstitialAd.show(this);
                }
                else {
                    adPending = true;
                    // The extra step keeps the next call off a show value. A miss on call 1 makes
                    // the next call count 3, and a miss on call 5 makes it 7.
                    interstitialCount += 1;
                }
            }
            else if (interstitialCount == 5) {
                if (this.interstitialAd != null) {
                    interstitialAd.show(this);
                }
                else {
                    adPending = true;
                    interstitialCount += 1;
                }
            }
            else {
                // Any count other than 1 or 5 restarts at once.
                adPending = true;
            }
        }
        else {
            adPending = true;
        }

        // Only direct restarts reset chips to 100 here. When an ad is shown, the reset happens in
        // the follow-up call from its dismiss or failure callback.
        if (adPending) {
            GameState.chips = 100;
            GameState.startNewGame();
            // Asks the game view for a new frame so the new game state is drawn.
            gameView.requestRender();
        }

    }

    public void loadScore() {
        SharedPreferences scorePrefs = getPreferences(Context.MODE_PRIVATE);
        // Stored under "intscore" in this activity's own preferences; 100 when nothing is saved.
        GameState.chips = scorePrefs.getInt("intscore", 100);
        // The cap is 99999999, and a zero or negative balance becomes 100, so a saved broke state
        // starts fresh. Example: a stored -5 loads as 100.
        if (GameState.chips >= 99999999) GameState.chips = 99999999;
        if (GameState.chips <= 0) GameState.chips = 100;
    }

    public void openPrivacyPolicy() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.studio.example/privacypolicy.html"));
        startActivity(browserIntent);
    }

    public void saveScore() {
        SharedPreferences scorePrefs = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor scoreEditor = scorePrefs.edit();
        scoreEditor.putInt("intscore", GameState.chips);
        // apply queues the write without blocking the UI thread.
        scoreEditor.apply();
    }

    public void saveSoundPref() {
        // The sound flag uses a separate preference file named "prefSound" with a key of the same
        // name, matching loadSoundPref.
        SharedPreferences prefs = getSharedPreferences("prefSound",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean("prefSound", GameState.soundOn);
        prefEditor.apply();
    }

    @Override
    public void onDestroy() {
        if (!noAds) {
            if (this.adView != null) {
                // Banners are only created when ads are allowed, so the null check covers the
                // no-ads case and an unfinished setup.
                this.adView.destroy();
            }
        }
        this.gameView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The game view is paused first, then the ad, the six sound pools and any open dialogs.
        this.gameView.onPause();
        if (!noAds) {
            if (this.adView != null) {
                this.adView.pause();
            }
        }
        // Every pool is released on pause and rebuilt in onResume. The sound ids belong to their
        // pools and are reloaded with them.
        if (winSoundPool != null) {
            winSoundPool.release();
        }
        if (loseSoundPool != null) {
            loseSoundPool.release();
        }
        if (clickSoundPool != null) {
            clickSoundPool.release();
        }
        if (shuffleSoundPool != null) {
            shuffleSoundPool.release();
        }

        if (chipSoundPool != null) {
            chipSoundPool.release();
        }

        if (cardSoundPool != null) {
            cardSoundPool.release();
        }

        // Clearing the builders and dismissing the dialogs lets Back and prompt requests open
        // fresh dialogs after resume.
        if (this.exitDialogBuilder != null) {
            exitDialogBuilder = null;
        }
        if (this.exitDialog != null) {
            this.exitDialog.dismiss();
            this.exitDialog = null;
        }
        if (this.promptDialogBuilder != null) {
            promptDialogBuilder = null;
        }
        if (this.promptDialog != null) {
            this.promptDialog.dismiss();
            this.promptDialog = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.gameView.onResume();
        if (!noAds) {
            if (this.adView != null) {
                this.adView.resume();
            }
        }

        AudioAttributes audioAttributes;
        audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

        // Each sound has its own pool capped at one stream, so replaying a sound can stop the copy
        // of it still playing, while different sounds can overlap.
        chipSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();

        // load is asynchronous. The returned id is usable at once, but playback only works after
        // loading finishes.
        chipSoundId = chipSoundPool.load(this, SoundIds.chipSound, 1);


        audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

        cardSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();

        cardSoundId = cardSoundPool.load(this, SoundIds.cardSound, 1);

        audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

        winSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();


        winSoundId = winSoundPool.load(this, SoundIds.winSound, 1);

        audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

        loseSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();

        loseSoundId = loseSoundPool.load(this, SoundIds.loseSound, 1);

        audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

        clickSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();

        clickSoundId = clickSoundPool.load(this, SoundIds.clickSound, 1);


        audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

        shuffleSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();

        shuffleSoundId = shuffleSoundPool.load(this, SoundIds.shuffleSound, 1);

    }

    /**
     * Static so code outside this activity can play sounds through them. The pool and id for each
     * sound are replaced together in onResume.
     */
    public static SoundPool cardSoundPool;
    public static int cardSoundId;

    static SoundPool chipSoundPool;
    static int chipSoundId;

    public static SoundPool winSoundPool;
    public static int winSoundId;

    public static SoundPool loseSoundPool;
    public static int loseSoundId;

    public static SoundPool clickSoundPool;
    public static int clickSoundId;
    static int chipStreamId;

    public static SoundPool shuffleSoundPool;
    public static int shuffleSoundId;

    public static int winStreamId;
    public static int shuffleStreamId;
    public static int clickStreamId;
    public static int loseStreamId;
    public static int cardStreamId;

}
