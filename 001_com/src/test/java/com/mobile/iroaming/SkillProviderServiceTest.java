/*
 * Checks that SkillProviderService.registerSkills puts three entries in the given map. Each is
 * keyed by package, method and version, and each value is a '#'-separated string whose fourth
 * field is a JSON array of parameters.
 */
package com.mobile.iroaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SkillProviderServiceTest {

    @Test
    public void registersTheThreeOrderSkills() throws Exception {
        Map<String, String> registry = new HashMap<>();
        // The service fills any map it is given, so a plain HashMap is enough to capture its
        // output.
        new SkillProviderService().registerSkills(registry);

        assertEquals(3, registry.size());
        // Only the prefix is checked: the part after the last '#' is the parameter JSON.
        assertTrue(registry.get("com.mobile.iroaming/getAllUsefulOrderList/1")
                .startsWith("com.mobile.iroaming.skill.OrderSkill#getAllUsefulOrderList#false#"));
        // Layout read by the service: class#method#requireCallback#params
        String[] openPlan = registry.get("com.mobile.iroaming/openPlan/1").split("#");
        // Index 0 holds the class, so the method name sits at index 1.
        assertEquals("openPlan", openPlan[1]);
        assertEquals("true", openPlan[2]);
        // The params field parses as a JSON array of objects; order matters, with orderId before
        // slotId.
        JSONArray params = new JSONArray(openPlan[3]);
        assertEquals("orderId", params.getJSONObject(0).getString("jsonField"));
        assertEquals("slotId", params.getJSONObject(1).getString("jsonField"));
        String[] closePlan = registry.get("com.mobile.iroaming/closePlan/1").split("#");
        // closePlan takes a single parameter.
        assertEquals(1, new JSONArray(closePlan[3]).length());
    }
}
