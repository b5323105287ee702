/*
 * Keeps one shared set of four platform audio effects (equalizer, bass boost, virtualizer and
 * preset reverb) attached to the current audio session, and applies the saved settings to them.
 * The values read from EqDataUtil at construction are cached in fields. Each setter stores its
 * value first and only touches the device while the enabled state is on, opening its effect on
 * demand. No effect can be created until init supplies a session; before that, setEnable(true) and
 * the setters only record state. setEnable(false) releases and nulls all four effects, so the next
 * enable builds fresh instances.
 */
package com.sky.free.music.eq.bean;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import androidx.annotation.NonNull;

import com.sky.free.music.App;

import java.util.ArrayList;

/**
 * 各个效果配置
 */
public class AudioEffectUtil {
    /**
     * Each effect is null until it is opened on a session, and is null again after
     * setEnable(false).
     */
    private Equalizer mEqualizer = null;
    private BassBoost mBassBoost = null;
    private Virtualizer mVirtualizer = null;
    private PresetReverb mPresetReverb = null;
    /**
     * Null until init runs; each open method returns before construction while it is null.
     */
    private Integer audioSession = null;

    /**
     * Absolute value of the equalizer's lowest band level, taken when the equalizer opens and used
     * as the full-scale level for preset values; it stays 0 until then, which makes every computed
     * band level 0.
     */
    private short mBandLevelRange = 0;

    @NonNull
    private EqPreset mEqualizerValue = EqDataUtil.getCurrentEqPreset();
    private int mBassBoostValue = (short) EqDataUtil.getBassBoost();
    private int mVirtualizerValue = (short) EqDataUtil.getVirtualizer();
    @NonNull
    private PrPreset mPresetReverbValue = EqDataUtil.getPresetReverb();

    // 是否打开
    private boolean enableState = EqDataUtil.isOpen();

    /**
     * Full-scale preset value: a band value of 15 maps to the whole mBandLevelRange.
     */
    private static final int EqParameterMax = 15;
    //BassBoost的基础值
    private static final short BASE_BOOST_MULTIPLY = 10;

    private static AudioEffectUtil instance; // 单例

    /**
     * Lazily creates the single instance, checking again under the class lock before constructing
     * it.
     */
    public static AudioEffectUtil getInstance() {
        if (instance == null) {
            synchronized (AudioEffectUtil.class) {
                if (instance == null) {
                    instance = new AudioEffectUtil();
                }
            }
        }
        return instance;
    }

    private AudioEffectUtil() {
    }

    /**
     * 检查音频效果是否打开
     */
    private boolean checkAudioEffectIsOpen(AudioEffect effect) {
        // A null effect and a disabled one both count as not open, so the open methods rebuild in
        // either case.
        boolean isOpen = effect != null && effect.getEnabled();
        if (effect != null) App.logJ(
                "checkAudioEffectIsOpen : "+effect.getClass().getSimpleName()+" - isOpen : " + isOpen);
        return isOpen;
    }

    /**
     * 关闭音频效果
     */
    private void closeAudioEffect(AudioEffect effect) {
        // Disables before release; the field still points at the released object, so callers that
        // need it gone must null it themselves.
        if (effect != null) {
            effect.setEnabled(false);
            effect.release();
        }
    }

    /**
     * 打开 BassBoost
     */
    private void openBassBoost() {
        if (checkAudioEffectIsOpen(mBassBoost)) return;

        // Reached only when the effect is null or disabled; any old instance is released before a
        // new one is built on the session.
        closeAudioEffect(mBassBoost);

        if (audioSession == null) return;

        // Integer.MAX_VALUE is passed as the priority, asking for the highest control priority
        // over this session's effect.
        mBassBoost = new BassBoost(Integer.MAX_VALUE, audioSession);
        App.logJ("openBassBoost : " + mBassBoost.setEnabled(true));
    }

    /**
     * 打开 EQ
     */
    private void openEqualizer() {
        if (checkAudioEffectIsOpen(mEqualizer)) return;

        closeAudioEffect(mEqualizer);

        if (audioSession == null) return;

        mEqualizer = new Equalizer(Integer.MAX_VALUE, audioSession);

        // Index 0 holds the minimum level, normally negative, so its absolute value serves as a
        // symmetric range, e.g. {-1500, 1500} gives 1500.
        short[] bandLevelRange = mEqualizer.getBandLevelRange();
        if (bandLevelRange.length > 0) {
            mBandLevelRange = (short) Math.abs(bandLevelRange[0]);
        }

        App.logJ("openEqualizer : " + mEqualizer.setEnabled(true));
    }

    /**
     * 打开 PresetReverb
     */
    private void openPresetReverb() {
        if (checkAudioEffectIsOpen(mPresetReverb)) return;

        closeAudioEffect(mPresetReverb);

        if (audioSession == null) return;

        mPresetReverb = new PresetReverb(Integer.MAX_VALUE, audioSession);
        App.logJ("openPresetReverb : " + mPresetReverb.setEnabled(true));
    }

    /**
     * 打开 Virtualizer
     */
    private void openVirtualizer() {
        if (checkAudioEffectIsOpen(mVirtualizer)) return;

        closeAudioEffect(mVirtualizer);

        if (audioSession == null) return;

        mVirtualizer = new Virtualizer(Integer.MAX_VALUE, audioSession);
        App.logJ("openVirtualizer : " + mVirtualizer.setEnabled(true));
    }

    /**
     * 初始化
     */
    public void init(int audioSession) {
        App.logJ("init audioSession : " + audioSession);

        // The same session twice is ignored so running effects are not rebuilt; on a new session
        // the effects of the old one are released and reopened on the new one.
        if (this.audioSession != null && audioSession == this.audioSession) return;

        // The saved flag is read before setEnable(false) overwrites it, so effects reopen on the
        // new session only if they were on.
        boolean open = enableState;
        setEnable(false);
        this.audioSession = audioSession;
        if (!open) return;

        setEnable(true);
    }

    /**
     * 设置 BassBoost
     */
    public void setBassBoost(int value) {
        this.mBassBoostValue = value;
        // The value is kept even while disabled so a later setEnable(true) applies it.
        if (!enableState) return;

        openBassBoost();
        if (!checkAudioEffectIsOpen(mBassBoost)) return;

        try {
            int config = BASE_BOOST_MULTIPLY * value;
            App.logJ("setBassBoost : " + config);
            mBassBoost.setStrength((short) config);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 设置 EQ 打开状态
     */
    public void setEnable(boolean open) {
        this.enableState = open;

        // Without a session nothing opens, but enableState stays true so a later init builds the
        // effects.
        if (enableState) {
            if (audioSession == null) return;

            // Each open is followed by its setter to apply the cached value; the setter's own open
            // call then finds the effect enabled and returns at once.
            openEqualizer();
            setEqualizer(mEqualizerValue);

            openBassBoost();
            setBassBoost(mBassBoostValue);

            openVirtualizer();
            setVirtualizer(mVirtualizerValue);

            openPresetReverb();
            setPresetReverb(mPresetReverbValue);

        } else {
            // Releases all four and drops the references, so the next enable constructs new
            // instances.
            closeAudioEffect(mEqualizer);
            closeAudioEffect(mBassBoost);
            closeAudioEffect(mVirtualizer);
            closeAudioEffect(mPresetReverb);

            mEqualizer = null;
            mBassBoost = null;
            mVirtualizer = null;
            mPresetReverb = null;
        }
    }

    /**
     * 设置 Equalizer 参数
     */
    public void setEqualizer(@NonNull EqPreset eqPreset) {
        this.mEqualizerValue = eqPreset;
        if (!enableState) return;

        openEqualizer();
        if (!checkAudioEffectIsOpen(mEqualizer)) return;

        try {
            short numberOfBands = mEqualizer.getNumberOfBands();
            ArrayList<Integer> data = eqPreset.data;
            int win = data.size();
            for (int i = 0; i < win; i++) {
                // Scales the preset value to device millibels, e.g. value 10 with a range of 1500
                // gives 10 * 1500 / 15 = 1000.
                short level = (short) (data.get(i) * mBandLevelRange / EqParameterMax);
                // With a matching band count the index is used directly; otherwise it is spread
                // across the device bands, e.g. index 3 of 5 on 10 bands goes to band 6, capped at
                // the last band.
                if (win == numberOfBands) {
                    mEqualizer.setBandLevel((short) i, level);
                } else {
                    short band = (short) Math.min(numberOfBands - 1, Math.round(i * numberOfBands * 1.0f / win));
                    mEqualizer.setBandLevel(band, level);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 设置 Equalizer 参数
     */
    public void setEqualizerParameter(EqPreset eqPreset, int index) {
        this.mEqualizerValue = eqPreset;
        if (!enableState) return;

        openEqualizer();
        if (!checkAudioEffectIsOpen(mEqualizer)) return;

        try {
            short numberOfBands = mEqualizer.getNumberOfBands();
            ArrayList<Integer> data = mEqualizerValue.data;
            int win = data.size();
            if (index < win) {
                short level = (short) (data.get(index) * mBandLevelRange / EqParameterMax);
                if (win == numberOfBands) {
                    mEqualizer.setBandLevel((short) index, level);
                } else {
                    short band = (short) Math.min(numberOfBands - 1, Math.round(index * numberOfBands * 1.0f / win));
                    mEqualizer.setBandLevel(band, level);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 设置 PresetReverb
     */
    public void setPresetReverb(@NonNull PrPreset prPreset) {
        this.mPresetReverbValue = prPreset;
        if (!enableState) return;

        openPresetReverb();
        if (!checkAudioEffectIsOpen(mPresetReverb)) return;

        try {
            App.logJ("setPresetReverb : " + prPreset.getShowName());
            // prPreset.data is passed straight to setPreset as the platform preset number.
            mPresetReverb.setPreset(prPreset.data);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 设置 Virtualizer
     */
    public void setVirtualizer(int value) {
        this.mVirtualizerValue = value;
        if (!enableState) return;

        openVirtualizer();
        if (!checkAudioEffectIsOpen(mVirtualizer)) return;

        try {
            int config = BASE_BOOST_MULTIPLY * value;
            App.logJ("setVirtualizer : " + config);
            mVirtualizer.setStrength((short) config);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
