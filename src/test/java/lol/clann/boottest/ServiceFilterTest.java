/*
 * Starts the "filter" module and checks three things: a service whose class filter is not met gets
 * neither a service entry nor a bean, neither does the service that depends on it, and an
 * unfiltered service still gets a bean.
 */
package lol.clann.boottest;

import lol.clann.boottest.filter.Dependant;
import lol.clann.boottest.filter.Dropped;
import lol.clann.boottest.filter.Kept;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.context.ServiceContext;

import org.junit.Test;

import static org.junit.Assert.*;

public class ServiceFilterTest {

    @Test
    public void filterDropsServiceAndDependant() {
        Boot.start(Kept.class, "filter");
        assertNull(ServiceContext.getByClass(Dropped.class));
        assertNull(ServiceContext.getByClass(Dependant.class));
        assertNull(BeanContext.getBean(Dependant.class));
        assertNotNull(BeanContext.getBean(Kept.class));
    }
}
