/*
 * Checks that CardForwardUtils maps a SIM operator code to a carrier type. Each type's call text
 * is a format string that takes the forward-to number, and callPhone starts an ACTION_CALL for the
 * formatted code.
 */
package com.pelbevan.crmcaller.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7/J11: call-forward dialling picks its codes by the SIM's operator and dials them as a tel: URI. */
@RunWith(RobolectricTestRunner.class)
public class CardForwardUtilsTest {

    private CardForwardUtils.CardType cardFor(String operator) {
        Context context = RuntimeEnvironment.getApplication();
        // The SIM operator is set on the shadow TelephonyManager before each lookup, so every call
        // reads only the code it was given.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
        return CardForwardUtils.getInstance().getLocalPhoneCardType(context);
    }

    @Test
    public void operatorCodePicksTheForwardingCodes() {
        assertEquals(CardForwardUtils.CardType.DIANXIN, cardFor("46011"));
        // The type's format string takes the number in its placeholder: "*72" followed by
        // 13800000000.
        assertEquals("*7213800000000", String.format(cardFor("46003").getCallTxt(), "13800000000"));
        assertEquals(CardForwardUtils.CardType.YIDONG, cardFor("46007"));
        assertEquals(CardForwardUtils.CardType.LIANTONG, cardFor("46009"));
        assertEquals(CardForwardUtils.CardType.OTHER, cardFor("31026"));
    }

    @Test
    public void forwardingCodeIsDialledWithItsHashEncoded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String code = String.format(CardForwardUtils.CardType.YIDONG.getCallTxt(), "13800000000");
        CardForwardUtils.getInstance().callPhone(activity, code, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The "#" in the code appears as %23, because an unencoded "#" would begin the URI's
        // fragment and be cut from the dialled number.
        assertEquals("tel:**21*13800000000%23", call.getDataString());
    }
}
