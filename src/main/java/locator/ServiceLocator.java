/*
 * Looks up instances by class, passing each request to the ServiceResolver supplied at
 * construction.
 */
package locator;

import service.ServiceResolver;

public class ServiceLocator {
    private ServiceResolver service;

    public ServiceLocator(ServiceResolver service){
        this.service = service;
    }

    public <T> T get(Class<T> tClass) {
        return service.resolve(tClass);
    }
}
