/*
 * Wraps class lookup, public method lookup and reflective invocation so that each returns null
 * instead of throwing. Every call first checks a_2.d for this class and returns null at once when
 * it is true. Expected reflection failures are swallowed silently, while any other Throwable is
 * passed to a_2.b before null is returned. A null result from invokeMethod can mean a failed call
 * or a method that returned null.
 */
package app.reflect

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import o4.a_2

object ReflectionUtils {
    @JvmStatic
    fun forName(className: String): Class<*>? {
        if (a_2.d(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            null
        } catch (th: Throwable) {
            a_2.b(th, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun findMethod(
        clazz: Class<*>,
        methodName: String,
        vararg parameterTypes: Class<*>
    ): Method? {
        if (a_2.d(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            // getMethod sees only public methods, inherited ones included, and needs the parameter
            // types to match exactly.
            clazz.getMethod(methodName, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            null
        } catch (th: Throwable) {
            a_2.b(th, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun invokeMethod(
        clazz: Class<*>,
        method: Method,
        instance: Any?,
        vararg parameters: Any?
    ): Any? {
        if (a_2.d(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            val cast: Any?
            if (instance != null) {
                // A non-null instance that is not a clazz object makes cast throw, which lands in
                // the Throwable branch; null passes through for static methods.
                cast = clazz.cast(instance)
            } else {
                cast = instance
            }
            method.invoke(cast, *parameters)
        } catch (e: IllegalAccessException) {
            null
        } catch (e: InvocationTargetException) {
            // Exceptions thrown by the invoked method itself are dropped here without reaching
            // a_2.b.
            null
        } catch (th: Throwable) {
            a_2.b(th, ReflectionUtils::class.java)
            null
        }
    }
}
