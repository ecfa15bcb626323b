/*
 * Bound service that dispatches incoming calls to skill methods by reflection. Subclasses fill a
 * registry in onCreate. For each connect call, the service parses the JSON arg and looks up the
 * '#'-joined descriptor. It then finds the named method, builds its arguments through
 * fillParamValue and invokes it on a fresh instance. Every failure path logs, sends
 * StatusCode.FAILED through the SkillCallback wrapper and returns null.
 */
package com.vivo.intentionkit.skill

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import com.google.gson.Gson
import welbezo.WelbeZoCallback
import welbezo.WelbeZoRequest
import welbezo.WelbeZoService
import welbezo.ReflectUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import skillcallback.SkillCallback
import skilllog.SkillLogger

abstract class AbsSkillProviderService : Service() {

    companion object {
        private const val TAG = "SkillProviderService"
    }

    /**
     * Filled only by registerSkills during onCreate and read by every connect call; keys are
     * serviceId/operationId/version, and values follow the layout commented inside connect.
     */
    private val registry: MutableMap<String, String> = mutableMapOf()

    override fun onCreate() {
        super.onCreate()
        // Runs before any bind is served, so connect sees the subclass's entries.
        registerSkills(registry)
        SkillLogger.debug(TAG, "onCreate..")
        SkillLogger.info(TAG, "AbsSkillProviderService onCreate(),INTENT_KIT_VERSION_NAME=0.1.4.1,INTENT_KIT_VERSION_BUILD_ID=240710_79d992ca")
    }

    /**
     * Implementations add one entry per exposed skill method, for example key a/b/1 mapped to a
     * descriptor whose fourth part is a JSON array of parameter descriptors.
     */
    protected abstract fun registerSkills(registry: MutableMap<String, String>)

    override fun onBind(intent: Intent): IBinder? {
        return binder;
    }

    override fun onUnbind(intent: Intent?): Boolean {
        SkillLogger.debug(TAG, "onUnbind: intent=$intent, skillServiceMonitor=null")
        return super.onUnbind(intent)
    }

    private val binder = object: WelbeZoService.WelbeZoServiceStub() {
        override fun connect(
            method: String?,
            arg: String?,
            extra: Bundle?,
            callback: WelbeZoCallback?
        ): WelbeZoRequest? {
            SkillLogger.debug(TAG, "method:$method, arg=$arg, extra=$extra")
            // Wrapping the raw callback gives the failure paths one place to report
            // StatusCode.FAILED; the success path without a callback uses the raw callback
            // directly.
            val skillCallback = SkillCallback(callback)

            if(!TextUtils.isEmpty(arg)){
                try {
                    val jsonObject = JSONObject(arg)
                    val serviceId = jsonObject.getString("serviceId")
                    val operationId = jsonObject.getString("operationId")
                    // A missing version defaults to 1, so {"serviceId":"a","operationId":"b"}
                    // looks up key a/b/1; a missing serviceId or operationId makes getString throw
                    // into the outer catch.
                    val version = jsonObject.optInt("version", 1)
                    if(registry[serviceId + "/" + operationId + "/" + version] == null){
                        val logMsg = "can not find the registry info corresponding to $serviceId/$operationId/${version}"
                        SkillLogger.error(TAG, logMsg, null)
                        val bundle = Bundle().apply { putString("log", logMsg) }
                        skillCallback.onResult(null, StatusCode.FAILED, bundle)
                        return null
                    }
                    // Registry value layout: className#methodName#requireCallback#paramNameTypesJson
                    val tmpMapped = registry[serviceId + "/" + operationId + "/" + version]!!.split("#")
                    SkillLogger.debug(TAG, "mapped items: $tmpMapped")
                    val skillClassName = tmpMapped[0];
                    val skillMethodName = tmpMapped[1];
                    // Any text other than a case-insensitive "true" parses as false; a descriptor
                    // with fewer than four parts throws on indexing and is reported by the outer
                    // catch.
                    val requireCallback = java.lang.Boolean.parseBoolean(tmpMapped[2]);

                    val clz = Class.forName(skillClassName!!)
                    var paramClassArray: Array<Class<*>>? = null
                    // Takes the first declared method with a matching name. The order of
                    // declaredMethods is not specified, so with overloads the picked signature is
                    // not fixed, and inherited methods are not searched.
                    for (tmpM in clz.declaredMethods) {
                        if (tmpM.name == skillMethodName) {
                            paramClassArray = tmpM.parameterTypes
                            break
                        }
                    }
                    if (paramClassArray == null) {
                        val logMsg = "can not find the method corresponding to $skillMethodName"
                        SkillLogger.error(TAG, logMsg, null)
                        val bundle = Bundle().apply { putString("log", logMsg) }
                        skillCallback.onResult(null, StatusCode.FAILED, bundle)
                        return null
                    }

                    // A new instance is created per call, so skill classes keep no state between
                    // requests through this path.
                    val skillImpl = ReflectUtils.newInstance(clz)

                    val jsonArrayOfParamNames = JSONArray(tmpMapped[3])
                    val paramValueCount = paramClassArray.size
                    // Slots start as Unit and are overwritten by position: descriptor i fills
                    // parameter i, and the callback, when required, takes the last slot.
                    val paramValueArray = Array<Any?>(paramValueCount) { Unit }

                    val incomeParamValuesJsonObj = jsonObject.getJSONObject("params")
                    SkillLogger.debug(TAG, "methodParamLen=" + paramValueCount
                            + ", paramNameTypes.len=" + jsonArrayOfParamNames.length()
                            + ", paramNameTypes=" + jsonArrayOfParamNames
                            + ", incomeParamValuesJsonObj=" + incomeParamValuesJsonObj)

                    // Descriptors are matched to parameters by position, not by name; jsonField
                    // only chooses which key of params is read.
                    for (i in 0 until jsonArrayOfParamNames.length()) {
                        val paramNameType = jsonArrayOfParamNames.getJSONObject(i)
                        val jsonField = paramNameType.getString("jsonField")
                        val componentTypeStr = paramNameType.getString("componentType")
                        val required = paramNameType.getBoolean("required")
                        try {
                            fillParamValue(i, jsonField, componentTypeStr, required, incomeParamValuesJsonObj, paramClassArray, paramValueArray)
                        } catch (t: Exception) {
                            val logMsg = "failed to fill parameter value for $jsonField"
                            SkillLogger.error(TAG, logMsg, t)
                            val logBundle = Bundle().apply { putString("log", logMsg) }
                            skillCallback.onResult(null, StatusCode.FAILED, logBundle)
                            return null
                        }
                    }

                    if (requireCallback) {
                        SkillLogger.debug(TAG, "set for skill callback...")
                        // The callback always takes the final parameter, so a skill needing it
                        // must declare it last; any value a descriptor filled into that slot is
                        // replaced.
                        paramValueArray[paramValueCount - 1] = skillCallback
                    }
                    val rstObj = ReflectUtils.invokeMethod(
                        skillImpl,
                        skillMethodName,
                        paramClassArray,
                        *paramValueArray
                    )
                    SkillLogger.debug(TAG, "After call $skillMethodName, result=$rstObj")

                    val bundle = Bundle().apply {
                        putInt("retCode", 0)
                        putString("resultType", "3rd_app_call")
                    }
                    // Without a callback the return value must be a String; a null or other type
                    // makes the cast throw, and the outer catch turns that into FAILED after the
                    // skill already ran.
                    if (!requireCallback) {
                        bundle.putString("output", rstObj as String)
                        callback?.onResult(null, true, bundle)
                        return null
                    } else {
                        // With a callback, the skill's return value goes back to the binder
                        // caller. It must be a WelbeZoRequest; any other value, including null,
                        // throws into the outer catch.
                        return rstObj as WelbeZoRequest
                    }
                } catch (e: Exception) {
                    // Catches JSON, reflection and cast failures from every step above and reports
                    // them with the exception message.
                    val logMsg = "failed to call $method, ${e.message}"
                    SkillLogger.error(TAG, logMsg, e)
                    val bundle = Bundle().apply { putString("log", logMsg) }
                    skillCallback.onResult(null, StatusCode.FAILED, bundle)
                    return null
                }

            } else {
                val logMsg = "The second param(arg) of call is empty!"
                SkillLogger.error(TAG, logMsg, null)
                val bundle = Bundle().apply { putString("log", logMsg) }
                skillCallback.onResult(null, StatusCode.FAILED, bundle)
                return null
            }
        }

    }

    /**
     * Converts params[name] into the type of parameter i and stores it in paramValueArray[i].
     * Required fields use the throwing get accessors, so a missing or mistyped value raises
     * JSONException. Optional fields fall back to zero, false, an empty string, a space or null.
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class, JSONException::class)
    fun fillParamValue(
        i: Int,
        name: String,
        componentTypeStr: String,
        required: Boolean,
        incomeParamsJsonObj: JSONObject,
        paramClassArray: Array<Class<*>>,
        paramValueArray: Array<Any?>
    ) {
        val gson = Gson()

        val paramClass = paramClassArray[i]
        if (paramClass == Byte::class.javaPrimitiveType || paramClass == Byte::class.javaObjectType) {
            // Narrowing keeps the low 8 bits, so 300 becomes 44 and 200 becomes -56.
            paramValueArray[i] =
                if (required) incomeParamsJsonObj.getInt(name).toByte() else incomeParamsJsonObj.optInt(
                    name,
                    0
                ).toByte()
            return
        } else if (paramClass == Short::class.javaPrimitiveType || paramClass == Short::class.javaObjectType) {
            paramValueArray[i] =
                if (required) incomeParamsJsonObj.getInt(name).toShort() else incomeParamsJsonObj.optInt(
                    name,
                    0
                ).toShort()
            return
        } else if (paramClass == Int::class.javaPrimitiveType || paramClass == Int::class.javaObjectType) {
            paramValueArray[i] =
                if (required) incomeParamsJsonObj.getInt(name) else incomeParamsJsonObj.optInt(
                    name,
                    0
                )
            return
        } else if (paramClass == Long::class.javaPrimitiveType || paramClass == Long::class.javaObjectType) {
            // Longs are read through a string, so 5000000000 parses exactly and a JSON number 5
            // reads as "5"; non-integer text such as "5.5" throws NumberFormatException.
            paramValueArray[i] =
                if (required) incomeParamsJsonObj.getString(name)
                    .toLong() else incomeParamsJsonObj.optString(name, "0").toLong()
            return
        } else if (paramClass == Boolean::class.javaPrimitiveType || paramClass == Boolean::class.javaObjectType) {
            paramValueArray[i] =
                if (required) incomeParamsJsonObj.getBoolean(name) else incomeParamsJsonObj.optBoolean(
                    name,
                    false
                )
            return
        } else if (paramClass == Float::class.javaPrimitiveType || paramClass == Float::class.javaObjectType) {
            paramValueArray[i] =
                if (required) incomeParamsJsonObj.getDouble(name)
                    .toFloat() else incomeParamsJsonObj.optDouble(name, 0.0).toFloat()
            return
        } else if (paramClass == Double::class.javaPrimitiveType || paramClass == Double::class.javaObjectType) {
            paramValueArray[i] =
                if (required) incomeParamsJsonObj.getDouble(name) else incomeParamsJsonObj.optDouble(
                    name,
                    0.0
                )
            return
        } else if (paramClass == Char::class.javaPrimitiveType || paramClass == Char::class.javaObjectType) {
            // Only the first character is kept, so "yes" gives 'y'; an empty value, or an absent
            // optional one, becomes a space.
            paramValueArray[i] =
                if (required) if (incomeParamsJsonObj.getString(name).length > 0) incomeParamsJsonObj.getString(
                    name
                )[0] else ' ' else if (incomeParamsJsonObj.optString(name, "")
                    .length > 0
            ) incomeParamsJsonObj.optString(name, "")[0] else ' '
            return
        } else if (paramClass == String::class.java) {
            paramValueArray[i] =
                if (required) incomeParamsJsonObj.getString(name)
                else incomeParamsJsonObj.optString(name, "")
            return
        } else if (paramClassArray[i].isArray) {
            // Gson deserializes the whole JSON array into the declared array type; an absent
            // optional field leaves null.
            val tmpJsonVal =
                if (required) incomeParamsJsonObj.getJSONArray(name) else incomeParamsJsonObj.optJSONArray(
                    name
                )
            if (tmpJsonVal != null) {
                paramValueArray[i] = gson.fromJson(tmpJsonVal.toString(), paramClassArray[i])
            } else {
                paramValueArray[i] = null
            }
            return
        } else if (Iterable::class.java.isAssignableFrom(paramClassArray[i])) {
            val tmpJsonVal =
                if (required) incomeParamsJsonObj.getJSONArray(name) else incomeParamsJsonObj.optJSONArray(
                    name
                )
            if (tmpJsonVal != null) {
                // Parse through a typed array of the declared element class, then copy into the collection
                val dataArray = java.lang.reflect.Array.newInstance(
                    Class.forName(componentTypeStr!!),
                    tmpJsonVal.length()
                )

                val dealObj = gson.fromJson(tmpJsonVal.toString(), dataArray.javaClass) as Array<Any>
                // Interface types get a default implementation. Set becomes a LinkedHashSet that
                // keeps first-seen order and drops duplicates, so [1,1,2] gives {1,2}. List
                // becomes an ArrayList, and other interfaces such as Collection throw.
                if (paramClassArray[i].isInterface) {
                    if (Set::class.java.isAssignableFrom(paramClassArray[i])) {
                        val set = LinkedHashSet<Any?>()
                        set.addAll(dealObj)
                        paramValueArray[i] = set
                    } else if (List::class.java.isAssignableFrom(paramClassArray[i])) {
                        val list = ArrayList<Any?>()
                        list.addAll(dealObj)
                        paramValueArray[i] = list
                    } else {
                        throw RuntimeException("not support class " + paramClassArray[i])
                    }
                } else {
                    // Concrete collection classes need an accessible no-argument constructor or
                    // newInstance throws; a class that is neither Set nor List is rejected.
                    val tmpCollectionObj = paramClassArray[i].newInstance()
                    if (Set::class.java.isAssignableFrom(paramClassArray[i])) {
                        (tmpCollectionObj as MutableSet<Any>).addAll(dealObj)
                        paramValueArray[i] = tmpCollectionObj
                    } else if (List::class.java.isAssignableFrom(paramClassArray[i])) {
                        (tmpCollectionObj as MutableList<Any>).addAll(dealObj)
                        paramValueArray[i] = tmpCollectionObj
                    } else {
                        throw RuntimeException("not support class " + paramClassArray[i])
                    }
                }
            } else {
                paramValueArray[i] = null
            }
            return
        } else {
            // Everything else is treated as a JSON object and bound by Gson to the parameter
            // class.
            val tmpJsonVal =
                if (required) incomeParamsJsonObj.getJSONObject(name) else incomeParamsJsonObj.optJSONObject(
                    name
                )
            if (tmpJsonVal != null) {
                paramValueArray[i] = gson.fromJson(tmpJsonVal.toString(), paramClassArray[i])
            } else {
                paramValueArray[i] = null
            }
            return
        }
    }
}
