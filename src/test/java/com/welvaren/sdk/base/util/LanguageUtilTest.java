/*
 * Stores region codes in the "language" shared preferences and checks the language, tag and
 * spec_lang string that LanguageUtil derives from them. English is the result both before any
 * region is stored and for an unknown region.
 */
package com.welvaren.sdk.base.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void setRegion(String region) {
        // commit writes at once, so the next LanguageUtil call reads the new value; mode 0 is
        // MODE_PRIVATE.
        context.getSharedPreferences("language", 0).edit().putString("language", region).commit();
    }

    @Test
    public void regionMapsToLanguageAndTag() {
        assertEquals("spec_lang=en", LanguageUtil.getSpecLang(context));
        setRegion("5");
        assertEquals("th", LanguageUtil.getLanguage(context));
        setRegion("8");
        assertEquals("vn", LanguageUtil.getLanguage(context));
        // Region 8 gives "vn" as the language but "vi" as the tag, so the two methods map regions
        // separately.
        assertEquals("vi", LanguageUtil.getLanguageTag(context));
        setRegion("99");
        assertEquals("en", LanguageUtil.getLanguage(context));
    }
}
