package com.welvaren.utils.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
	/**
	 * 在基础工具类中，通过反射实现获取静态域的值
	 *  public static Object getField(String classFullName, String fieldName, Object defaultValue)
	 * 
	 * @param classFullName: 类的全名
	 * @param fieldName:     反射的域
	 * @param defaultValue:  当获取到的值为null, 使用默认值字段代替
	 * @return Object:  获取到的值
	 */
	public static Object getField(String classFullName, String fieldName, Object defaultValue) {
		return readField(null, classFullName, null, null, fieldName, true, defaultValue);
	}
	
	/**
	 * 在基础工具类中，通过反射实现获取静态域的值 （得到的是浮点 Double）
	 *  public static double getDoubleField(String classFullName, String fieldName, double defaultValue)
	 * 
	 * @param classFullName: 类的全名
	 * @param fieldName:     反射的域
	 * @param defaultValue:  当获取到的值为null, 使用默认值字段代替
	 * @return double:  获取到的值
	 */
	public static double getDoubleField(String classFullName, String fieldName, double defaultValue) {
		try {
			return (Double) ReflectUtils.getField(classFullName, fieldName, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 在基础工具类中，通过反射实现获取静态域的值 （得到的是整型 Integer）
	 * 
	 * @param classFullName: 类的全名
	 * @param fieldName:     反射的域
	 * @param defaultValue:  当获取到的值为null, 使用默认值字段代替
	 * @return int:  获取到的值
	 */
	public static int getIntField(String classFullName, String fieldName, int defaultValue) {
		try {
			return (Integer) ReflectUtils.getField(classFullName, fieldName, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 在基础工具类中，通过反射实现获取静态域的值 （得到的是布尔 Boolean）
	 * 
	 * @param classFullName: 类的全名
	 * @param fieldName:     反射的域
	 * @param defaultValue:  当获取到的值为null, 使用默认值字段代替
	 * @return boolean:  获取到的值
	 */
	public static boolean getBooleanField(String classFullName, String fieldName, boolean defaultValue) {
		try {
			return (Boolean) ReflectUtils.getField(classFullName, fieldName, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	/**
	 * 在基础工具类中，通过反射实现获取静态域的值 （得到的是字符串 String）
	 * 
	 * @param classFullName: 类的全名
	 * @param fieldName:     反射的域
	 * @param defaultValue:  当获取到的值为null, 使用默认值字段代替
	 * @return String:  获取到的值
	 */
	public static String getStringField(String classFullName, String fieldName, String defaultValue) {
		String result = defaultValue;
		try {
			result = (String) ReflectUtils.getField(classFullName, fieldName, defaultValue);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 在基础工具类中，通过反射实现获取在某个类加载器成员变量的值
	 *     public static Object getFieldWithLoader(ClassLoader classLoader, String classFullName, String fieldName, Object defaultValue)
	 * 
	 * @param classFullName: 类的全名
	 * @param fieldName:     反射的域
	 * @param defaultValue:  当获取到的值为null, 使用默认值字段代替
	 * @return Object:  获取到的值
	 */
	public static Object getFieldWithLoader(ClassLoader classLoader, String classFullName, String fieldName, Object defaultValue) {
		return readField(classLoader, classFullName, null, null, fieldName, true, defaultValue);
	}

	/**
	 *
	 * @param className 完全限定类名
	 * @param fieldName 成员变量名
	 * @param object 设置的值
	 */
	public static void setStaticField(String className, String fieldName, Object object) {
		if (StringUtil.isEmpty(className) || StringUtil.isEmpty(fieldName)) {
			return;
		}

		try {
			Class clazz = Class.forName(className);
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(null, object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过反射读取字段值, 这个方法可以读取任意类型的框架类和成员字段的值
	 * 
	 * @param classLoader:  目标类所依赖的ClassLoader对象
	 * @param classFullName:目标类的完全限定名
	 * @param paramTypes:   目标类构造方法的参数类型数组
	 * @param params:       目标类构造方法参数
	 * @param fieldName:    目标字段名
	 * @param isStatic:     目标字段是否为静态字段
	 * @param defaultValue: 默认返回值
	 * @return Object: 目标字段的值
	 */
	public static Object readField(ClassLoader classLoader, String classFullName, Class[] paramTypes, Object[] params, String fieldName, boolean isStatic, Object defaultValue) {
		Object result = null;
		if (((paramTypes != null) && (paramTypes.length > 0) && (params != null) && (params.length == paramTypes.length) || (paramTypes == null || paramTypes.length <= 0)) && (!StringUtil.isEmpty(classFullName))) {
			if (!StringUtil.isEmpty(fieldName)) {
				try {
					Object targetObject = null;
					Class targetClass;
					
					if (classLoader != null) {
						targetClass = Class.forName(classFullName, true, classLoader);
					} else {
						targetClass = Class.forName(classFullName);
					}

					if ((paramTypes != null) && (paramTypes.length > 0)) {
						Constructor constructor = targetClass.getConstructor(paramTypes);
						if (!isStatic) {
							targetObject = constructor.newInstance(params);
						}
					} else {
						if (!isStatic) {
							targetObject = targetClass.newInstance();
						}
					}
					
					Field field = targetClass.getDeclaredField(fieldName);
					if (!field.isAccessible()) {
						field.setAccessible(true);
					}

					result = field.get(targetObject);
				} catch (Exception e) {
					result = defaultValue;
				}
			} else {
				result = defaultValue;
			}
		} else {
			result = defaultValue;
		}

		return (result != null) ? result : defaultValue;
	}


	/**
	 * [封装]通过反射调用某个类的某个方法,并返回调用结果 （静态方法）
	 * 
	 * @param classFullName: 类的全名
	 * @param methodName:    方法名
	 * @param defaultValue:  当返回结果为null,就以这个默认值代替
	 * @return 目标方法返回值或默认值（defaultValue)  
	 */
	public static Object invokeMethod(String classFullName, String methodName, Object defaultValue) {
		return ReflectUtils.invokeMethodWithLoader(null, classFullName, null, null, methodName, true, defaultValue, new Class[0], new Object[0]);
	}
	
	/**
	 * [封装]通过反射调用某个类的某个带参数方法,并返回调用结果
	 *     public static Object invokeMethodWithArgs(String classFullName, String methodName, Object defaultValue,
			Class[] paramTypes, Object... params)

	 * @param classFullName:   类的全名
	 * @param methodName:      方法名
	 * @param defaultValue:    当返回结果为null,就以这个默认值代替
	 * @param paramTypes:      参数类型的数组
	 * @param params:          参数值的数组
	 * @return 目标方法返回值或默认值（defaultValue)  
	 */
	public static Object invokeMethodWithArgs(String classFullName, String methodName, Object defaultValue, Class[] paramTypes, Object... params) {
		return ReflectUtils.invokeMethodWithLoader(null, classFullName, null, null, methodName, true, defaultValue, paramTypes, params);
	}

	/**
	 * 链式调用
	 * @param classFullName
	 * @param middleMethod
	 * @param realMethod
	 * @param defaultValue
	 * @return
	 */
	public static Object invokeChain(String classFullName, String middleMethod, String realMethod, Object defaultValue)
	{
		try{
			Class clz = null;
			Object target = null;
			Object value = null;
			Method method = null;
			clz = Class.forName(classFullName);
			target = clz.newInstance();
			method = clz.getMethod(middleMethod);
			value = method.invoke(target);
			//value haven't check as clz / method ...
			method = clz.getMethod(realMethod);
			value = method.invoke(value);
			defaultValue = value;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return defaultValue;
	}

	/**
	 * 调用已声明的方法
	 * @param classFullName
	 * @param target
	 * @param methodName
	 * @param defaultValue
	 * @param paramTypes
	 * @param params
	 * @return
	 */
	public static Object invokeDeclaredMethod(String classFullName, Object target, String methodName, Object defaultValue, Class[] paramTypes, Object... params)
	{
		try {
			Class<?> clz = Class.forName(classFullName);
			Method matchMethod = clz.getDeclaredMethod(methodName, paramTypes);
			matchMethod.setAccessible(true);
			Object value = matchMethod.invoke(target, params);
			if (value != null)
				defaultValue = value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	/**
	 * [封装]通过反射调用目标类的某个带参数方法,并返回调用结果
	 *     public static Object invokeMethodWithLoader(ClassLoader classLoader, String classFullName, Class[] constructorParamTypes,
			Object[] contructorParams, String methodName, boolean isStatic, Object defaultValue, Class[] paramTypes, Object... params)
	 * 
	 * @param classLoader:             类加载器
	 * @param classFullName:           类的全名
	 * @param constructorParamTypes:   构造方法的参数类型数组
	 * @param contructorParams:        构造方法的参数值数组
	 * @param methodName:              方法名
	 * @param isStatic:                目标方法是否为静态方法
	 * @param defaultValue:            当返回结果为null,就以这个默认值代替
	 * @param paramTypes:              参数类型的数组
	 * @param params:                  参数值的数组
	 * @return 目标方法返回值或默认值（defaultValue)  
	 */
	public static Object invokeMethodWithLoader(ClassLoader classLoader, String classFullName, Class[] constructorParamTypes, Object[] contructorParams, String methodName,
			boolean isStatic, Object defaultValue, Class[] paramTypes, Object... params) {
		Object result = null;
		if (((constructorParamTypes != null) && (constructorParamTypes.length > 0) && (contructorParams != null) && (contructorParams.length == constructorParamTypes.length)
				|| (constructorParamTypes == null || constructorParamTypes.length <= 0))
				&& ((paramTypes != null && paramTypes.length > 0 && params != null && params.length == paramTypes.length) || (paramTypes == null || paramTypes.length <= 0))
				&& (!StringUtil.isEmpty(classFullName))) {
			if (!StringUtil.isEmpty(methodName)) {

				try {
					Object targetObject = null;
					Class targetClass;
					if (classLoader != null) {
						targetClass = Class.forName(classFullName, true, classLoader);
					} else {
						targetClass = Class.forName(classFullName);
					}
					if ((constructorParamTypes != null) && (constructorParamTypes.length > 0)) {
						Constructor constructor = targetClass.getConstructor(constructorParamTypes);
						if (!isStatic) {
							targetObject = constructor.newInstance(contructorParams);
						}
					} else {
						if (!isStatic) {
							targetObject = targetClass.newInstance();
						}
					}

					Method method;
					if ((paramTypes != null) && (paramTypes.length > 0)) {
						method = targetClass.getDeclaredMethod(methodName, paramTypes);
					} else {
						method = targetClass.getDeclaredMethod(methodName);
					}
					if (!method.isAccessible()) {
						method.setAccessible(true);
					}
					if (targetObject != null) {
						if ((paramTypes != null) && (paramTypes.length > 0)) {
							result = method.invoke(targetObject, params);
						} else {
							result = method.invoke(targetObject);
						}
					} else {
						if ((paramTypes != null) && (paramTypes.length > 0)) {
							result = method.invoke(targetClass, params);
						} else {
							result = method.invoke(targetClass);
						}
					}
				} catch (Exception e) {
					result = defaultValue;
				}
			} else {
				result = defaultValue;
			}
		} else {
			result = defaultValue;
		}
		return (result != null) ? result : defaultValue;
	}
}
