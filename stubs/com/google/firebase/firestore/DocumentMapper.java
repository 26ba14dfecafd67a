// Part of the Firestore stand-in (firebase-firestore is not served here): maps app objects to
// document data and back. Objects are read through their public getters (getX/isX) and public
// fields and rebuilt through a no-argument constructor and setters (setX) or public fields; a
// property whose getter, setter or field carries @Exclude is skipped. Stored numbers are Long
// (whole) or Double and are converted back to the property's type; dates are kept as Date.
package com.google.firebase.firestore;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class DocumentMapper {
    private DocumentMapper() {
    }

    /** The data to store for a set/update argument: a Map or a mapped object. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toData(Object data) {
        Object mapped = serialize(data);
        if (!(mapped instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was "
                    + (data == null ? "null" : "of type " + data.getClass().getName()));
        }
        return (Map<String, Object>) mapped;
    }

    private static Object serialize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof FieldValue) {
            return value;
        }
        // Short and Byte are stored as Long here, while Firestore's mapper rejects them and
        // accepts only int, long, float or double.
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // Firestore rejects Character values; this stub stores them as one-character strings.
        if (value instanceof Character) {
            return value.toString();
        }
        // A Date stays a Date here, whereas Firestore stores it as a Timestamp value.
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                map.put((String) entry.getKey(), serialize(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(serialize(element));
            }
            return list;
        }
        // Arrays become lists here; Firestore's mapper refuses arrays and asks for Lists instead.
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(serialize(Array.get(value, i)));
            }
            return list;
        }
        Class<?> type = value.getClass();
        Map<String, Object> map = new TreeMap<>();
        try {
            for (Method method : type.getMethods()) {
                String property = getterProperty(method);
                if (property != null && !isExcluded(type, property)) {
                    map.put(property, serialize(method.invoke(value)));
                }
            }
            for (Field field : type.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !map.containsKey(field.getName()) && !isExcluded(type, field.getName())) {
                    map.put(field.getName(), serialize(field.get(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize object of type " + type.getName(), e);
        }
        return new LinkedHashMap<>(map);
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        return type.cast(convert(data, type));
    }

    private static Object convert(Object value, Type target) {
        if (target instanceof WildcardType) {
            return convert(value, ((WildcardType) target).getUpperBounds()[0]);
        }
        if (target instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) target;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            if (value != null && Collection.class.isAssignableFrom(raw)) {
                List<Object> list = new ArrayList<>();
                for (Object element : (List<?>) expect(value, List.class, raw)) {
                    list.add(convert(element, parameterized.getActualTypeArguments()[0]));
                }
                return list;
            }
            if (value != null && Map.class.isAssignableFrom(raw)) {
                Map<String, Object> map = new LinkedHashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) expect(value, Map.class, raw)).entrySet()) {
                    map.put((String) entry.getKey(), convert(entry.getValue(), parameterized.getActualTypeArguments()[1]));
                }
                return map;
            }
            return convert(value, raw);
        }
        if (!(target instanceof Class)) {
            return value;
        }
        Class<?> type = (Class<?>) target;
        if (value == null || type == Object.class) {
            return value;
        }
        if (type == String.class) {
            return expect(value, String.class, type);
        }
        if (type == boolean.class || type == Boolean.class) {
            return expect(value, Boolean.class, type);
        }
        if (type == int.class || type == Integer.class) {
            // intValue() silently wraps a Long outside the int range, where Firestore throws
            // instead.
            return ((Number) expect(value, Number.class, type)).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) expect(value, Number.class, type)).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) expect(value, Number.class, type)).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) expect(value, Number.class, type)).floatValue();
        }
        // Firestore cannot deserialize into short; this stub narrows the number with shortValue().
        if (type == short.class || type == Short.class) {
            return ((Number) expect(value, Number.class, type)).shortValue();
        }
        if (type == Date.class) {
            return new Date(((Date) expect(value, Date.class, type)).getTime());
        }
        if (type.isEnum()) {
            return enumValue(type, (String) expect(value, String.class, type));
        }
        if (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)) {
            return expect(value, Collection.class.isAssignableFrom(type) ? List.class : Map.class, type);
        }
        return toBean((Map<?, ?>) expect(value, Map.class, type), type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static Object expect(Object value, Class<?> stored, Class<?> target) {
        if (!stored.isInstance(value)) {
            throw new RuntimeException("Failed to convert value of type " + value.getClass().getName() + " to " + target.getName());
        }
        return value;
    }

    /** A new object of the type with each stored field set through its setter or public field; unknown fields are ignored. */
    private static Object toBean(Map<?, ?> data, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : data.entrySet()) {
                String property = (String) entry.getKey();
                if (isExcluded(type, property)) {
                    continue;
                }
                Method setter = setter(type, property);
                if (setter != null) {
                    Object value = convert(entry.getValue(), setter.getGenericParameterTypes()[0]);
                    if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.invoke(bean, value);
                    }
                    continue;
                }
                // An extra stored field passes without the warning Firestore logs, and
                // @ThrowOnExtraProperties is not honored.
                Field field = publicField(type, property);
                if (field != null) {
                    Object value = convert(entry.getValue(), field.getGenericType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(bean, value);
                    }
                }
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Class " + type.getName() + " does not define a no-argument constructor.", e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of type " + type.getName(), e);
        }
    }

    /** The property a public getter reads (getFoo/isFoo -> foo), or null if the method is no getter. */
    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0 || method.isBridge()
                || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return decapitalize(name.substring(3));
        }
        boolean returnsBoolean = method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class;
        if (name.startsWith("is") && name.length() > 2 && returnsBoolean) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    private static Method setter(Class<?> type, String property) {
        for (Method method : type.getMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 1 && !method.isBridge()
                    && method.getName().equals("set" + capitalize(property))) {
                return method;
            }
        }
        return null;
    }

    private static Field publicField(Class<?> type, String property) {
        try {
            Field field = type.getField(property);
            int modifiers = field.getModifiers();
            return Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) ? null : field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /** True when the property's getter, setter or field (declared anywhere up the class chain) has @Exclude. */
    private static boolean isExcluded(Class<?> type, String property) {
        for (Method method : type.getMethods()) {
            boolean accessor = property.equals(getterProperty(method))
                    || (method.getParameterCount() == 1 && method.getName().equals("set" + capitalize(property)));
            if (accessor && method.isAnnotationPresent(Exclude.class)) {
                return true;
            }
        }
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (field.getName().equals(property) && field.isAnnotationPresent(Exclude.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String capitalize(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
