/*
 * Reads generic type arguments from a class's generic superclass through reflection, handling
 * parameterized types, generic arrays and type variables. Type variables are resolved through
 * their first bound, recursively. The file also holds small helpers: a network-availability check,
 * null-safe stream closing and a null guard. getFirstTypeArgument falls back to RequestBody.class
 * when no argument can be found.
 */
package app.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 泛型工具类
 */
public class TypeUtils {

    /**
     * Uses the application context. Returns false when there is no connectivity service or no
     * active network, and otherwise reports whether the active network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager mgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }

        //获取NetworkInfo对象
        NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
        //判断NetworkInfo对象是否为空
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * The cast throws ClassCastException if the superclass is not parameterized; for A extends
     * Base<List<String>> the result is List.class.
     */
    public static <T> Type getSuperclassTypeArgument(Class<T> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        return getTypeArgument((ParameterizedType) superclass, 0);
    }

    /**
     * With one argument it is returned as is. With more than one, the first must be parameterized
     * and its own first argument is returned, so Base<Wrapper<User>, X> gives User. Otherwise this
     * throws IllegalStateException.
     */
    public static <T> Type getGenericTypeArgument(Class<T> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        Type[] types = ((ParameterizedType) superclass).getActualTypeArguments();
        Type representsType = types[0];
        if (types.length > 1) {
            if (representsType instanceof ParameterizedType) {
                representsType = ((ParameterizedType) representsType).getActualTypeArguments()[0];
            } else {
                throw new IllegalStateException("没有填写泛型参数");
            }
        }
        return representsType;
    }

    /**
     * Reduces the chosen argument: a parameterized type gives its raw type, a generic array T[]
     * gives T, and a type variable gives the raw class of its first bound. Any other type is
     * returned unchanged.
     */
    public static Type getTypeArgument(ParameterizedType type, int index) {
        Type typeArgument = type.getActualTypeArguments()[index];
        if (typeArgument instanceof ParameterizedType) {
            return ((ParameterizedType) typeArgument).getRawType();
        } else if (typeArgument instanceof GenericArrayType) {
            return ((GenericArrayType) typeArgument).getGenericComponentType();
        } else if (typeArgument instanceof TypeVariable) {
            return resolveRawClass(((TypeVariable) typeArgument).getBounds()[0], 0);
        }
        return typeArgument;
    }

    /**
     * Same cases as getTypeArgument, but every result is cast to Class.
     */
    public static Class getRawTypeArgument(ParameterizedType subclass, int index) {
        Type type = subclass.getActualTypeArguments()[index];
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            return (Class) ((GenericArrayType) type).getGenericComponentType();
        } else if (type instanceof TypeVariable) {
            //泛型擦除会导致Object为实际的泛型类型
            return resolveRawClass(((TypeVariable) type).getBounds()[0], 0);
        } else {
            return (Class) type;
        }
    }

    /**
     * Unlike resolveType, a parameterized type yields its argument unreduced, so List<Map<K,V>>
     * with index 0 gives Map<K,V> rather than Map.
     */
    public static Type resolveTypeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[index];
        }
        //泛型擦除会导致Object为实际的泛型类型
        if (type instanceof TypeVariable) {
            return resolveType(((TypeVariable) type).getBounds()[0], 0);
        }
        return type;
    }

    /**
     * A parameterized type is reduced through getTypeArgument to a raw type; a type variable
     * follows its first bound, always with index 0.
     */
    public static Type resolveType(Type type, int index) {
        if (type instanceof ParameterizedType) {
            return getTypeArgument((ParameterizedType) type, index);
        }
        //泛型擦除会导致Object为实际的泛型类型
        if (type instanceof TypeVariable) {
            return resolveType(((TypeVariable) type).getBounds()[0], 0);
        }
        return type;
    }

    /**
     * Follows bounds until a non-variable type: <T extends Number> gives Number.class, and an
     * unbounded variable gives Object.class.
     */
    public static Class resolveRawClass(Type type, int index) {
        if (type instanceof ParameterizedType) {
            return getRawTypeArgument((ParameterizedType) type, index);
        }
        //泛型擦除会导致Object为实际的泛型类型
        if (type instanceof TypeVariable) {
            return resolveRawClass(((TypeVariable) type).getBounds()[0], 0);
        }
        return (Class) type;
    }

    public static void closeStream(Closeable stream) throws IOException {
        if (stream != null) {
            stream.close();
        }
    }

    /**
     * Any IOException from closing is swallowed; null is accepted.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            closeStream(closeable);
        } catch (IOException ioe) {
            // ignore
        }
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * Returns null when the superclass is not parameterized. Nesting is flattened one level only:
     * Base<Map<K,V>, String> gives [Map<K,V>, K, V, String].
     */
    public static <T> List<Type> getSuperclassTypeArguments(Class<T> subclass) {
        Type type = subclass.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        List<Type> types = new ArrayList<>();
        for (Type temp : ((ParameterizedType) type).getActualTypeArguments()) {
            types.add(temp);
            if (temp instanceof ParameterizedType) {
                Collections.addAll(types, ((ParameterizedType) temp).getActualTypeArguments());
            }
        }
        return types;
    }

    /**
     * Falls back to RequestBody.class when there are no arguments; otherwise returns the first
     * entry as is, so it may be a parameterized type.
     */
    public static <R> Type getFirstTypeArgument(Class<R> subclass) {
        List<Type> types = getSuperclassTypeArguments(subclass);
        if (types == null || types.isEmpty()) {
            return RequestBody.class;
        }
        return types.get(0);
    }
}
