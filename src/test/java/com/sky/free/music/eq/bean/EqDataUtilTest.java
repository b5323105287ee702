/*
 * Robolectric tests of the equalizer data layer and of the audio effects. Built-in presets have
 * negative ids and the edit-custom slot has id 0. User presets get their ids from
 * createNewUserCustom and are listed newest first. Name and list lookups answer through a callback
 * that awaitResult waits for on the main looper. The effects test reads AudioEffectUtil's private
 * effect fields by reflection to see which instances are live.
 */
package com.sky.free.music.eq.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.AudioEffect;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EqDataUtilTest {

    /**
     * Filled by the lookup callbacks; it must be cleared between lookups, because awaitResult
     * stops as soon as it holds anything.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * Up to 500 rounds of 10 ms, about 5 s: the sleep gives a background thread time to finish,
     * and idling runs the callback it posts to the main looper. If nothing arrives it returns
     * quietly and the following get(0) fails.
     */
    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void builtInPresetsMapToTheirBandsAndNames() {
        EqPreset rock = EqPreset.getEqPreset(-13);
        assertEquals("Rock", rock.getName());
        assertEquals(List.of(5, 3, -1, 3, 5), rock.getData());
        assertTrue(rock.isDefault());
        assertEquals(List.of(3, 0, 0, 0, 3), EqPreset.getEqPreset(-1).getData());
        assertEquals(14, EqPreset.getEqPresetDefaultList().size());
        // An id with no built-in preset gives null rather than a default.
        assertNull(EqPreset.getEqPreset(-15));
        assertEquals("Large Hall", PrPreset.create((short) 5).getShowName());

        // Saving an edit writes slot 0, which then reads back as the edit-custom preset with those
        // five values.
        EqDataUtil.saveCustomEdit(new ArrayList<>(List.of(1, 2, 3, 4, 5)));
        assertTrue(EqPreset.getEqPreset(0).isEditCustom());
        assertEquals(List.of(1, 2, 3, 4, 5), EqPreset.getEqPreset(0).getData());
    }

    @Test
    public void userPresetsAreStoredNewestFirstAndRoundTrip() {
        // The quotes in the name check that stored names come back unchanged; a two-value list is
        // refused with null.
        EqPreset first = EqDataUtil.createNewUserCustom("Car \"loud\"", new ArrayList<>(List.of(1, 2, 3, 4, 5)));
        EqPreset second = EqDataUtil.createNewUserCustom("Night", new ArrayList<>(List.of(-1, -2, 0, 2, 1)));
        assertNull(EqDataUtil.createNewUserCustom("Short", new ArrayList<>(List.of(1, 2))));
        assertEquals(List.of(second.id, first.id), EqDataUtil.getEqPresetUserCustomIds());

        EqPreset read = EqPreset.getEqPreset(first.id);
        assertEquals("Car \"loud\"", read.getName());
        assertEquals(List.of(1, 2, 3, 4, 5), read.getData());
        assertTrue(read.isCustom());

        second.setName("Late night");
        EqDataUtil.editUserCustomName(second);
        assertEquals("Late night", EqPreset.getEqPreset(second.id).getName());

        // Making a user preset current also makes it the last one chosen by the user. Removing it
        // moves that role to the remaining preset and resets the current preset to the normal one.
        EqDataUtil.setCurrentEqPreset(second);
        assertEquals(second, EqDataUtil.getCurrentEqPreset());
        assertEquals(second, EqDataUtil.getLastCustomByUser());
        EqDataUtil.removeUserCustom(second);
        assertEquals(List.of(first.id), EqDataUtil.getEqPresetUserCustomIds());
        assertEquals(first, EqDataUtil.getLastCustomByUser());
        assertEquals(EqPreset.getNormalEqPreset(), EqDataUtil.getCurrentEqPreset());
    }

    @Test
    public void presetByNameAnswersOnTheMainThreadWithNullForAnUnknownName() throws Exception {
        EqDataUtil.createNewUserCustom("Night", new ArrayList<>(List.of(-1, -2, 0, 2, 1)));
        EqDataUtil.getEqPresetByName("Night", results::add, null);
        awaitResult();
        assertEquals("Night", ((EqPreset) results.get(0)).getName());

        results.clear();
        // String.valueOf(null) gives "null", so the list proves the callback ran and was handed
        // null.
        EqDataUtil.getEqPresetByName("Day", preset -> results.add(String.valueOf(preset)), null);
        awaitResult();
        assertEquals(List.of("null"), results);

        results.clear();
        EqDataUtil.getEqPresetList(results::add);
        awaitResult();
        List<?> list = (List<?>) results.get(0);
        // Fifteen entries, led by the edit-custom slot.
        assertEquals(15, list.size());
        assertTrue(((EqPreset) list.get(0)).isEditCustom());
    }

    /**
     * Public and static so the equalizer screen test can use it too; the field name picks one of
     * the four effects.
     */
    public static AudioEffect effect(String name) throws Exception {
        Field field = AudioEffectUtil.class.getDeclaredField(name);
        field.setAccessible(true);
        return (AudioEffect) field.get(AudioEffectUtil.getInstance());
    }

    @Test
    public void aNewAudioSessionMovesTheEffects() throws Exception {
        AudioEffectUtil effects = AudioEffectUtil.getInstance();
        effects.setEnable(true);
        // With effects enabled, init on session 11 creates all four effects, each enabled.
        effects.init(11);
        List<AudioEffect> before = new ArrayList<>();
        for (String name : EFFECTS) {
            before.add(effect(name));
            assertTrue(effect(name).getEnabled());
        }

        // A new session gives four new instances, still enabled. The old ones throw
        // IllegalStateException when asked, as released effects do.
        effects.init(12);
        for (int i = 0; i < EFFECTS.length; i++) {
            assertNotSame(before.get(i), effect(EFFECTS[i]));
            assertTrue(effect(EFFECTS[i]).getEnabled());
            assertThrows(IllegalStateException.class, before.get(i)::getEnabled);
        }

        effects.setEnable(false);
        assertNull(effect("mEqualizer"));
    }

    /**
     * Names of AudioEffectUtil's private fields; the before list keeps this order, so index i
     * pairs old and new instances.
     */
    static final String[] EFFECTS = {"mEqualizer", "mBassBoost", "mVirtualizer", "mPresetReverb"};
}
