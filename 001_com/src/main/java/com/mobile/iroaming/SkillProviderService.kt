/*
 * Registers three skills by filling skillClassMap. Each key names a skill and its version. Each
 * value packs a target class, a method, a true/false flag and a JSON array of parameter
 * descriptors, separated by '#'.
 */
package com.mobile.iroaming

import com.vivo.intentionkit.skill.AbsSkillProviderService

class SkillProviderService:AbsSkillProviderService() {
    override fun registerSkills(skillClassMap: MutableMap<String, String>) {
       //获取全部套餐信息
       skillClassMap["com.mobile.iroaming/getAllUsefulOrderList/1"] = "com.mobile.iroaming.skill.OrderSkill#getAllUsefulOrderList#false#[]"

        // openPlan requires both orderId and slotId, while closePlan below requires only orderId.
        skillClassMap["com.mobile.iroaming/openPlan/1"] = "com.mobile.iroaming.skill.OrderSkill#openPlan#true#[" +
                "{\"componentType\":\"\",\"jsonField\":\"orderId\",\"required\":true}," +
                "{\"componentType\":\"\",\"jsonField\":\"slotId\",\"required\":true}]"

        skillClassMap["com.mobile.iroaming/closePlan/1"] = "com.mobile.iroaming.skill.OrderSkill#closePlan#true#[" +
                "{\"componentType\":\"\",\"jsonField\":\"orderId\",\"required\":true}]"

    }

}
