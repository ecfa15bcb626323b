/*
 * Checks the modem MCC lookup: a property value of 262 maps to the country code "de", a value of
 * "00" reads back as empty, and an unknown MCC such as 999 gives an empty code.
 */
package com.mobile.cos.fendevex.client.util;

import static org.junit.Assert.assertEquals;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryCodesTest {

    @Test
    public void countryOfTheModemMcc() {
        SystemProperties.set("persist.radio.vivo.mcc", "262");
        assertEquals("de", CountryCodes.getCountryIsoByMcc(Integer.parseInt(CountryCodes.getVivoMcc())));
        SystemProperties.set("persist.radio.vivo.mcc", "00");
        assertEquals("", CountryCodes.getVivoMcc());
        assertEquals("", CountryCodes.getCountryIsoByMcc(999));
    }
}
