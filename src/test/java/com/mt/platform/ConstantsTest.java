/*
 * Checks that Constants.setLang switches the shared wording fields to the JP or KR set regardless
 * of case, and falls back to the EN set for any other code, such as de.
 */
package com.mt.platform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConstantsTest {
    @Test
    public void setLangPicksTheWording() {
        Constants.setLang("JP");
        assertEquals(Constants.YES_JP, Constants.YES);
        assertEquals(Constants.PLEASE_WAIT_JP, Constants.PLEASE_WAIT);
        Constants.setLang("kr");
        assertEquals(Constants.ARE_YOU_SURE_WANT_TO_QUIT_KR, Constants.ARE_YOU_SURE_WANT_TO_QUIT);
        Constants.setLang("de");
        assertEquals(Constants.CONNECTING_TO_SERVER_EN, Constants.CONNECTING_TO_SERVER);
        assertEquals(Constants.NO_EN, Constants.NO);
    }
}
