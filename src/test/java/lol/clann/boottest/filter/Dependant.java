/*
 * A service that depends on Dropped, so it is left out when Dropped is.
 */
package lol.clann.boottest.filter;

import lol.clann.clannboot.annotation.svc.Service;

@Service(depend = Dropped.class)
public class Dependant {
}
