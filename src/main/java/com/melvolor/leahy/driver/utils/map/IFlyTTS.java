/*
 * Speaks text through the platform TextToSpeech engine as one app-wide instance. playText starts
 * the engine on first use; text arriving before onInit waits in pendingText and is spoken once the
 * engine is ready. Each end or failure goes through completed, which clears isPlaying and calls
 * the callback on the main thread. destroy shuts the engine down and drops the instance, so the
 * next getInstance builds a new one.
 */
package com.melvolor.leahy.driver.utils.map;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

/**
 * 语音播报，基于系统 TextToSpeech（中文）。
 * 每段播报结束（或出错）后在主线程回调 ICallBack.onCompleted：0 成功，-1 失败。
 */
public class IFlyTTS implements TTS, TextToSpeech.OnInitListener {

    private static final String UTTERANCE_ID = "IFlyTTS";
    private static IFlyTTS iflyTTS;

    private Context mContext;
    private TextToSpeech mTts;
    private ICallBack mCallBack;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isReady = false;
    private boolean isPlaying = false;
    /** 引擎就绪前收到的文字，就绪后播放 */
    private String pendingText;

    private IFlyTTS(Context context) {
        // Only the application context is kept, so the long-lived instance holds no activity.
        mContext = context.getApplicationContext();
    }

    public static IFlyTTS getInstance(Context context) {
        if (iflyTTS == null) {
            iflyTTS = new IFlyTTS(context);
        }
        return iflyTTS;
    }

    @Override
    public void init() {
        if (mTts == null) {
            mTts = new TextToSpeech(mContext, this);
        }
    }

    @Override
    public void onInit(int status) {
        // The engine may already have been shut down by destroy before initialisation finished.
        if (mTts == null) {
            return;
        }
        if (status == TextToSpeech.SUCCESS) {
            mTts.setLanguage(Locale.CHINA);
            mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    // Progress is reported only because speak passes an utterance id.
                    completed(TextToSpeech.SUCCESS);
                }

                @Override
                public void onError(String utteranceId) {
                    completed(TextToSpeech.ERROR);
                }
            });
            isReady = true;
            if (pendingText != null) {
                String text = pendingText;
                pendingText = null;
                speak(text);
            }
        } else if (pendingText != null) {
            // If the engine failed to start, the waiting text is dropped and reported as a
            // failure.
            pendingText = null;
            completed(TextToSpeech.ERROR);
        }
    }

    @Override
    public void playText(String speech) {
        if (mTts == null) {
            init();
        }
        // Set even before the engine is ready, so isPlaying is true while text waits; a second
        // call before onInit replaces the waiting text.
        isPlaying = true;
        if (isReady) {
            speak(speech);
        } else {
            pendingText = speech;
        }
    }

    @SuppressWarnings("deprecation")
    private void speak(String speech) {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_FLUSH cuts off any speech in progress instead of queueing after it.
            result = mTts.speak(speech, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID);
            result = mTts.speak(speech, TextToSpeech.QUEUE_FLUSH, params);
        }
        // A rejected request never reaches the progress listener, so its failure is reported here.
        if (result != TextToSpeech.SUCCESS) {
            completed(TextToSpeech.ERROR);
        }
    }

    /**
     * 播报结束，回到主线程通知
     */
    private void completed(final int code) {
        // Progress callbacks may arrive on another thread; posting keeps isPlaying and the
        // callback on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isPlaying = false;
                if (mCallBack != null) {
                    mCallBack.onCompleted(code);
                }
            }
        });
    }

    @Override
    public void setCallback(ICallBack iCallBack) {
        mCallBack = iCallBack;
    }

    @Override
    public void stopSpeak() {
        pendingText = null;
        if (mTts != null) {
            mTts.stop();
        }
        isPlaying = false;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void destroy() {
        stopSpeak();
        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
        }
        isReady = false;
        mCallBack = null;
        // Drops completion posts not yet run, so no callback fires after destroy.
        mHandler.removeCallbacksAndMessages(null);
        iflyTTS = null;
    }
}
