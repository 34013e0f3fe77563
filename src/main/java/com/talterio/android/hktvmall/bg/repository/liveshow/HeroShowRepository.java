/*
 * Fetches hero show data for a number of location IDs and a language code, and reports the outcome
 * through HeroShowCallback. The caller's response bundle goes to the parser, and the parser's DTO
 * reaches onSuccess only when it is non-null. Both callbacks are set on the shared caller and
 * parser before fetch, replacing any left from an earlier call.
 */
package com.talterio.android.hktvmall.bg.repository.liveshow;

import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser;

public class HeroShowRepository {
    private static final String TAG = "HeroShowRepository";

    public interface HeroShowCallback {
        void onSuccess(HeroShowDto dto);
        void onFailure(Exception ex);
    }

    private final GetHeroShowCaller mGetHeroShowCaller;
    private final GetHeroShowParser mGetHeroShowParser;
    private final MutableLiveData<HeroShowDto> heroShowLiveData = new MutableLiveData<>();
    private final MutableLiveData<Exception> errorLiveData = new MutableLiveData<>();

    public HeroShowRepository(final GetHeroShowCaller getHeroShowCaller, final GetHeroShowParser getHeroShowParser) {
        this.mGetHeroShowCaller = getHeroShowCaller;
        this.mGetHeroShowParser = getHeroShowParser;
    }

    /**
     * A missing caller or parser fails at once with IllegalArgumentException, before any callbacks
     * are set.
     */
    public void getHeroShow(String numOfLocationIDs, String langCode, HeroShowCallback heroShowCallback) {
        if (mGetHeroShowCaller == null) {
            heroShowCallback.onFailure(new IllegalArgumentException("getHeroShowCaller is null!!"));
            return;
        }

        if (mGetHeroShowParser == null) {
            heroShowCallback.onFailure(new IllegalArgumentException("getHeroShowParser is null!!"));
            return;
        }

        mGetHeroShowCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetHeroShowParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception ex) {
                // Network and parse errors are both wrapped in IllegalArgumentException with the
                // original error as its cause, so onFailure always gets that type and getCause()
                // gives the underlying error.
                heroShowCallback.onFailure(new IllegalArgumentException(ex));
            }
        });

        mGetHeroShowParser.setCallback(new GetHeroShowParser.Callback() {
            @Override
            public void onSuccess(HeroShowDto heroShowDto) {
                if (heroShowDto != null) {
                    heroShowCallback.onSuccess(heroShowDto);
                } else {
                    // A parser success with a null DTO is reported as a NullPointerException
                    // failure, so onSuccess never receives null.
                    heroShowCallback.onFailure(new NullPointerException("Parsed DTO is null"));
                }
            }

            @Override
            public void onFailure(Exception ex) {
                heroShowCallback.onFailure(new IllegalArgumentException(ex));
            }
        });

        // Starts the request only after both callbacks are in place.
        mGetHeroShowCaller.fetch(numOfLocationIDs, langCode);
    }
}
