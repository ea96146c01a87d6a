/*
 * Builds the same JSON-shaped message as for modules from the toString of the existing and the
 * newly added ServiceHolder.
 */
package lol.clann.clannboot.module.exception;

import lol.clann.clannboot.module.svc.ServiceHolder;

public class ServiceDuplicateException extends RuntimeException {
    public ServiceDuplicateException(ServiceHolder exist, ServiceHolder add) {
        super(String.format("{\"exist\":%s,\"new\":%s}", exist.toString(), add.toString()));
    }
}
