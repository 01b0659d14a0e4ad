/*
 * Maps the binary names of ServiceCenterTest's interfaces to implementation class names. Greeter
 * gets a real class and Broken gets a class that does not exist, so looking up Broken fails.
 */
package com.q1.base.annotation.service.gen;

import java.util.Map;

/** Test-side stand-in for the route table an annotation processor generates: the test's own services. */
public class ServiceRouteLoader {
    public static void load(Map<String, String> routes) {
        routes.put("com.q1.basebiz.api.ServiceCenterTest$Greeter", "com.q1.basebiz.api.ServiceCenterTest$GreeterImpl");
        routes.put("com.q1.basebiz.api.ServiceCenterTest$Broken", "com.q1.basebiz.api.ServiceCenterTest$NoSuchImpl");
    }
}
