/*
 * Checks that a skill provider service, bound in the same process, sends a JSON "call" request to
 * the skill method registered for its serviceId/operationId/version key and answers through the
 * callback Bundle. TestService registers one entry. bind() wraps the service's binder in the
 * WelbeZoService interface. call() sends the request and returns the single result Bundle.
 */
package com.vivo.intentionkit.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import welbezo.WelbeZoCallback;
import welbezo.WelbeZoRequest;
import welbezo.WelbeZoService;

@RunWith(RobolectricTestRunner.class)
public class AbsSkillProviderServiceTest {

    /**
     * This is the registered target: it repeats text the given number of times, so "ab" with 3
     * gives "ababab"; a count of zero or less gives an empty string.
     */
    public static class EchoSkill {
        public String echo(String text, int times) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < times; i++) {
                sb.append(text);
            }
            return sb.toString();
        }
    }

    public static class TestService extends AbsSkillProviderService {
        @Override
        protected void registerSkills(Map<String, String> registry) {
            // The key joins serviceId, operationId and version with slashes, as the two tests'
            // requests show. The value names the class, the method, a flag and the JSON fields,
            // listed in the order of echo's parameters.
            registry.put("test/echo/1", EchoSkill.class.getName() + "#echo#false#["
                    + "{\"componentType\":\"\",\"jsonField\":\"text\",\"required\":true},"
                    + "{\"componentType\":\"\",\"jsonField\":\"times\",\"required\":true}]");
        }
    }

    private WelbeZoService bind() {
        TestService service = Robolectric.setupService(TestService.class);
        IBinder binder = service.onBind(new Intent());
        return WelbeZoService.WelbeZoServiceStub.asInterface(binder);
    }

    private Bundle call(String arg) throws Exception {
        final List<Bundle> results = new ArrayList<>();
        bind().connect("call", arg, new Bundle(), new WelbeZoCallback() {
            @Override
            public void onResult(WelbeZoRequest request, boolean success, Bundle data) {
                results.add(data);
            }
        });
        // Exactly one result must already be there when connect returns, so the callback has to
        // run on the calling thread.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void callsTheRegisteredSkillWithItsJsonParams() throws Exception {
        JSONObject arg = new JSONObject()
                .put("serviceId", "test").put("operationId", "echo").put("version", 1)
                .put("params", new JSONObject().put("text", "ab").put("times", 3));
        Bundle result = call(arg.toString());
        assertEquals(0, result.getInt("retCode"));
        assertEquals("3rd_app_call", result.getString("resultType"));
        assertEquals("ababab", result.getString("output"));
    }

    @Test
    public void unknownSkillAnswersFailed() throws Exception {
        JSONObject arg = new JSONObject()
                .put("serviceId", "test").put("operationId", "missing").put("version", 1)
                .put("params", new JSONObject());
        Bundle result = call(arg.toString());
        // retCode 1 means the call failed. The log names the missing key "test/missing/1", which
        // is built the same way as the registered key.
        assertEquals(1, result.getInt("retCode"));
        assertTrue(result.getString("log").contains("test/missing/1"));
    }
}
