/*
 * Keeps a registry that maps service interface names to implementation class names and lazily
 * creates one cached instance per interface. init fills the route map by reflectively calling a
 * static load(Map) method on a generated loader class, and startService calls it on demand.
 * startService builds the implementation with its no-argument constructor, runs onCreate for
 * AbsXService subclasses and caches it; stopService removes the cached instance and runs
 * onDestroy, so a later getService builds a fresh one.
 */
package com.q1.basebiz.api;

import com.q1.base.annotation.AbsXService;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 中央注册和路由管理类
 * 它扮演一个“服务注册表”的角色，就像电话本一样，记录着每个服务的名字和号码。
 */
public class ServiceCenter {
    private static final String TAG = "【ServiceCenter】";
    // 路由表加载类
    private static final String SERVICE_GEN_CLASS = "com.q1.base.annotation.service.gen.ServiceRouteLoader";
    private static final String SERVICE_GEN_CLASS_FUN = "load";

    // 存储<接口名, 实现类名>的映射
    private static final Map<String, String> routeMap = new ConcurrentHashMap<>();
    // 服务实例缓存
    private static final Map<String, Object> services = new ConcurrentHashMap<>();
    /**
     * Set only after load succeeds, so a failed init is tried again on the next startService call.
     */
    private static boolean isInitialized = false;

    /**
     * 通过反射加载路由表，成功后不再重复加载
     */
    public static void init() {
        if (isInitialized) {
            return;
        }
        try {
            // 通过反射调用生成的 ServiceRouteLoader 类
            Class<?> clazz = Class.forName(SERVICE_GEN_CLASS);
            Method loadMethod = clazz.getMethod(SERVICE_GEN_CLASS_FUN, Map.class);
            // 将 routeMap 传递给 load 方法填充（route：路由）
            loadMethod.invoke(null, routeMap);
            isInitialized = true;
            System.out.println(TAG + "初始化成功！加载了 " + routeMap.size() + " 个服务。");
        } catch (ClassNotFoundException e) {
            System.out.println(TAG + "初始化失败：找不到路由表类 " + "ServiceRouteLoader");
        } catch (Exception e) {
            System.out.println(TAG + "初始化异常：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 按照服务接口启动服务
     * 有缓存，缓存<接口名, 实现类>的映射
     */
    public static synchronized void startService(Class<?> serviceInterface) {
        if (serviceInterface == null) {
            return;
        }
        if(!isInitialized)
        {
            init();
        }
        String key = serviceInterface.getName();
        // Keys are fully qualified interface names, so each interface has at most one cached
        // instance until stopService removes it.
        if (services.containsKey(key)) {
            return;
        }
        String implClassName = routeMap.get(key);
        // An interface with no route is ignored without error, and getService then returns null
        // for it.
        if (implClassName == null) {
            return;
        }
        try {
            Class<?> implClass = Class.forName(implClassName);
            Object instance = implClass.getDeclaredConstructor().newInstance();
            // The instance is cached only after onCreate returns; if construction or onCreate
            // throws, nothing is cached and the failure is rethrown as a RuntimeException naming
            // the implementation class.
            if (instance instanceof AbsXService) {
                ((AbsXService) instance).onCreate();
            }
            // 放入缓存，下次也省事
            services.put(key, instance);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Start service failed: " + implClassName, e);
        }
    }

    /**
     * 获取服务实例，未启动时先启动
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceInterface) {
        String key = serviceInterface.getName();
        // This check runs outside the synchronized startService, which checks the cache again, so
        // concurrent first calls still create one instance.
        if (!services.containsKey(key)) {
            startService(serviceInterface);
        }
        return (T) services.get(key);
    }

    /**
     * 停止服务，在适当的时机主动调用
     */
    public static void stopService(Class<?> serviceInterface) {
        String key = serviceInterface.getName();
        Object instance = services.remove(key);
        if (instance instanceof AbsXService) {
            ((AbsXService) instance).onDestroy();
        }
    }
}
