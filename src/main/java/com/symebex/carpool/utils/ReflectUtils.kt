/*
 * Collects an object's instance fields into a map. It walks from the object's class up to, but not
 * including, Object, makes each field accessible, and skips static fields, synthetic fields and
 * null values.
 */
package com.symebex.carpool.utils

import java.lang.reflect.Modifier

/**
 * 反射工具
 */
object ReflectUtils {

    /**
     * 对象的字段（含父类，不含静态字段）转为 字段名 -> 值，值为 null 的字段不放入
     */
    fun toFieldMap(obj: Any): MutableMap<String, Any> {
        val map = HashMap<String, Any>()
        var cls: Class<*>? = obj.javaClass
        while (cls != null && cls != Any::class.java) {
            for (field in cls.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic) continue
                field.isAccessible = true
                val value = field.get(obj) ?: continue
                // The subclass is visited first, so putIfAbsent keeps its value when a superclass
                // declares a field with the same name.
                map.putIfAbsent(field.name, value)
            }
            cls = cls.superclass
        }
        return map
    }
}
